/*
 * Starts a WeChat-channel payment from a GamePay parsed out of the script's nested "item" object.
 * It matches the default branch of AndroidPayProtocol, except that no event is passed in
 * PayParams.
 */
package com.jay.cocos.protocol

import com.jay.cocos.pay.GamePay
import com.xyz.base.channel.Channel
import com.xyz.base.channel.ChannelSDK
import assets.GsonUtils
import org.json.JSONObject
import pay.PayParams

class UnionPayProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "unionPay"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            // The item object is turned back into a string so that GsonUtils can fill GamePay; no
            // other top-level fields are read.
            val gamePay = GsonUtils.fromJson(json.optJSONObject("item")?.toString(), GamePay::class.java)
            val orderId = gamePay.id
            val productName = gamePay.name
            val productDesc = gamePay.desc
            val price = gamePay.price
            val number = gamePay.num
            val unit = gamePay.unit
            ChannelSDK.pay(
                Channel.WECHAT,
                PayParams(
                    orderId = orderId,
                    num = number,
                    price = price,
                    productName = productName,
                    unit = unit,
                    desc = productDesc
                )
            )
        }
    }
}
