/*
 * Wraps the Alipay order string passed to the payment SDK.
 */
package com.jay.official.pays

import java.io.Serializable

data class AliPayInfo(val orderInfo: String) : PayInfo, Serializable {

}
