/*
 * Forwards an activity log entry from the script to XMLogManager. It copies the type, actentryid
 * and subactid fields into an XMActivityBean whose entry type is always "page".
 */
package com.jay.cocos.protocol

import com.xm.xmlog.XMLogManager
import com.xm.xmlog.bean.XMActivityBean
import org.json.JSONObject

class ActivityLogProtocol : BaseProtocol() {

    override fun getProtocolName(): String {
        return "activityLog"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            // optString turns missing keys into empty strings, so the bean is still built and
            // reported.
            val type = json.optString("type")
            val actentryid = json.optString("actentryid")
            val subactid = json.optString("subactid")
            val activityBean = XMActivityBean.Builder()
                .setActentryid(actentryid)
                .setEntrytype("page")
                .setType(type)
                .setSubactid(subactid)
                .build()
            XMLogManager.getInstance().reportActivityLog(activityBean)
        }
    }
}
