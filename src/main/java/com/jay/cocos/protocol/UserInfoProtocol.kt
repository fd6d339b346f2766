/*
 * Saves the script's accid, token and roleId as the stored user info, and sets the in-memory
 * account id.
 */
package com.jay.cocos.protocol

import account.Account
import com.google.gson.Gson
import com.jay.base.storage.StorageFacade
import com.jay.user.bean.UserInfo
import org.json.JSONObject

class UserInfoProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "userInfo"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val userInfo = UserInfo(
                accid = json.optString("accid"),
                token = json.optString("token"),
                roleId = json.optString("roleId")
            )
            // Stored as JSON under "key_user_info", where UserInfoProvider reads it back.
            StorageFacade.put("key_user_info", Gson().toJson(userInfo))
            // The same accid as stored above; a missing accid gives the empty string in both
            // places.
            Account.accid = json.optString("accid")
        }
    }
}
