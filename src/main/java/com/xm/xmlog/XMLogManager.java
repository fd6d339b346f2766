/*
 * A lazily created, single sender of activity log entries. Each report starts from a freshly built
 * common-parameter map, so nothing from one entry carries over into the next.
 */
package com.xm.xmlog;

import com.jay.http.EnvManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmlog.bean.XMActivityBean;

import java.util.Map;

import org.json.JSONObject;

public class XMLogManager {
    private static XMLogManager instance;

    private XMLogManager() {
    }

    public static XMLogManager getInstance() {
        if (instance == null) {
            synchronized (XMLogManager.class) {
                if (instance == null) {
                    instance = new XMLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the common params plus the bean's fields as one gzipped JSON object to the data_center
     * domain. Fire-and-forget: the reply is not used.
     */
    public void reportActivityLog(XMActivityBean bean) {
        Map<String, String> map = XMParam.getAppCommonParamMap();
        // The four bean keys differ from every common key, so nothing is overwritten, and they are
        // added to this request's map only.
        map.put("type", bean.getType());
        map.put("actentryid", bean.getActentryid());
        map.put("subactid", bean.getSubactid());
        map.put("entrytype", bean.getEntrytype());
        XMHttpRequestManager.postWithGzip(EnvManager.INSTANCE.getDataCenterDomain() + "/log/activity",
                new JSONObject(map).toString(), null);
    }
}
