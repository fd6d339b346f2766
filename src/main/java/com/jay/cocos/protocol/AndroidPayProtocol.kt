/*
 * Starts a payment through ChannelSDK, chosen by the script's "type" field. Type "1" passes
 * prepared WeChat order fields straight through, and type "2" hands the payContent string to
 * Alipay as the orderId. Any other value, including a missing type, parses the nested "item"
 * object into a GamePay and pays on the WeChat channel with its product details. Only the first
 * and last branches forward the "event" field.
 */
package com.jay.cocos.protocol

import assets.GsonUtils
import com.jay.cocos.pay.GamePay
import com.xyz.base.channel.Channel
import com.xyz.base.channel.ChannelSDK
import org.json.JSONObject
import pay.PayParams

class AndroidPayProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "androidPay"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val type = json.optString("type")
            // The comparison is on strings; optString converts a numeric 1 in the JSON to "1", so
            // it still matches.
            if (type == "1") {
                // Keys map to PayParams as partnerId to partnerId, prepayId to prepayId and
                // packageValue to packageName.
                val partnerId = json.optString("partnerId")
                val prepayId = json.optString("prepayId")
                val packageValue = json.optString("packageValue")
                val nonceStr = json.optString("nonceStr")
                val sign = json.optString("sign")
                val timeStamp = json.optString("timeStamp")
                val event = json.optString("event")
                ChannelSDK.pay(
                    Channel.WECHAT,
                    PayParams(
                        partnerId = partnerId,
                        prepayId = prepayId,
                        packageName = packageValue,
                        nonceStr = nonceStr,
                        timestamp = timeStamp,
                        sign = sign,
                        event = event
                    )
                )
            } else if (type == "2") {
                val payContent = json.optString("payContent")
                ChannelSDK.pay(Channel.ALIPAY, PayParams(orderId = payContent))
            } else {
                // The item object is turned back into a string so that GsonUtils can map it onto
                // GamePay's id, name, desc, price, num and unit.
                val gamePay = GsonUtils.fromJson(json.optJSONObject("item")?.toString(), GamePay::class.java)
                val orderId = gamePay.id
                val productName = gamePay.name
                val productDesc = gamePay.desc
                val price = gamePay.price
                val number = gamePay.num
                val unit = gamePay.unit
                // event is read from the top level of the message, not from item.
                val event = json.optString("event")
                ChannelSDK.pay(
                    Channel.WECHAT,
                    PayParams(
                        orderId = orderId,
                        num = number,
                        price = price,
                        productName = productName,
                        unit = unit,
                        desc = productDesc,
                        event = event
                    )
                )
            }
        }
    }
}
