/*
 * Supplies the stats reporter with user details. extraUserInfoMap builds a new string map on each
 * read, from the stored user-info JSON plus ChannelSDK params. accid reads Account.
 */
package app

import account.Account
import com.jay.base.storage.StorageFacade
import com.xyz.base.channel.ChannelSDK
import json.parseObject
import stats.UserInfoBase

class UserInfoProvider : UserInfoBase() {
    override val extraUserInfoMap: Map<String, String>
        get() {
            val userInfo = HashMap<String, String>()
            // Stored text that is not valid JSON parses to an empty object, so it adds no entries.
            StorageFacade.getValue("key_user_info", "")?.parseObject()?.let { json ->
                try {
                    json.keys().forEach { key ->
                        json.opt(key)?.toString()?.let { value ->
                            val valueString = if (value.isNotEmpty()) value else null
                            if (valueString != null) {
                                userInfo[key] = valueString
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (ChannelSDK.buildParams().isNotEmpty()) {
                // Channel params go in last, so a key found in both sources takes the channel
                // value.
                userInfo.putAll(ChannelSDK.buildParams())
            }
            return userInfo
        }

    override val accid: String
        get() {
            return Account.accid
        }
}
