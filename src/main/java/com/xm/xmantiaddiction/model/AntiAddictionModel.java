package com.xm.xmantiaddiction.model;

import com.jay.http.EnvManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.util.XMStringUtil;

import org.json.JSONObject;

public class AntiAddictionModel {

    public interface Callback {
        /**
         * data is the socket address (ws:// or wss://).
         */
        void onSuccess(String data);

        void onFail();
    }

    /**
     * GETs the anti-addiction socket address from the data_center domain with the common params.
     * The reply is a JSON object whose "data" holds the address; anything else is a failure.
     * Answers on the main thread.
     */
    public static void fetchSocketAddress(final Callback callback) {
        XMRequestParams params = new XMRequestParams.Builder()
                .setUrl(EnvManager.INSTANCE.getDataCenterDomain() + "/anti-addiction/socket-address")
                .get()
                .setParamMap(XMParam.getAppCommonParamMap())
                .build();
        XMHttpRequestManager.request(params, new XMRequestCallback() {
            @Override
            public void onSuccess(String result) {
                String data = null;
                try {
                    data = new JSONObject(result).optString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (XMStringUtil.isEmpty(data)) {
                    callback.onFail();
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFail();
            }
        });
    }
}
