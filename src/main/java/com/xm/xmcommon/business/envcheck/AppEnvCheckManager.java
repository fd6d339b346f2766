/*
 * Detects a runtime environment by matching a remotely fetched JSON config against the device.
 * tryRequestConfig downloads the config with a GET. On a worker thread,
 * doCheckEmulatorTaskByConfig parses it into entries and tests each entry's class, method, field
 * and file lists in turn. When an entry matches and the result's checkSuccess holds, the entry
 * name and the matched label are saved to shared preferences under fixed keys, and each non-null
 * registered IEmulatorCheckCallback gets onCheckSuccess. The isRequesting and fetchConfigSuccess
 * flags stop overlapping requests, and stop further fetches once a config has parsed.
 */
package com.xm.xmcommon.business.envcheck;

import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.interfaces.IEmulatorCheckCallback;
import com.xm.xmcommon.manager.XMServiceManager;
import com.xm.xmcommon.util.XMFileUtil;
import com.xm.xmcommon.util.XMReflectUtil;
import com.xm.xmcommon.util.XMStringUtil;
import com.xm.xmcommon.util.XMThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppEnvCheckManager {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static AppEnvCheckManager manager;

    /**
     * isRequesting is cleared in onFailure, which XMHttpRequestManager posts to the main thread,
     * or on the XMThreadManager worker after it has set fetchConfigSuccess.
     */
    private boolean isRequesting = false;
    /**
     * Set once a downloaded body parses as a JSON array, whether or not anything matched. It is
     * only held in memory, so it stops further fetches only until the process restarts.
     */
    private boolean fetchConfigSuccess = false;

    private AppEnvCheckManager() {

    }

    /**
     * Tests the lists in a fixed order (class, method, field, file) and returns a label for the
     * first hit, such as "class = X" for the first class name XMReflectUtil.hasClass accepts.
     * Later lists are not looked at once one hits. Null or empty lists are skipped, and a null
     * info or no hit gives null.
     */
    private String checkAssignEmulatorIsMatch(AppEnvConfigInfo info) {
        if (info == null) {
            return null;
        }
        List<String> classList = info.getClassList();
        if (classList != null && classList.size() > 0) {
            for (String cls : classList) {
                if (XMReflectUtil.hasClass(cls)) {
                    return "class = " + cls;
                }
            }
        }

        List<String> methodList = info.getMethodList();
        if (methodList != null && methodList.size() > 0) {
            for (String method : methodList) {
                if (XMReflectUtil.hasMethod(method)) {
                    return "method = " + method;
                }
            }
        }

        List<String> fieldList = info.getFieldList();
        if (fieldList != null && fieldList.size() > 0) {
            for (String field : fieldList) {
                if (XMReflectUtil.hasField(field)) {
                    return "field = " + field;
                }
            }
        }

        List<String> fileList = info.getFileList();
        if (fileList != null && fileList.size() > 0) {
            for (String file : fileList) {
                if (XMFileUtil.isFileExists(file)) {
                    return "file = " + file;
                }
            }
        }

        return null;
    }

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static AppEnvCheckManager getInstance() {
        if (manager == null) {
            synchronized (AppEnvCheckManager.class) {
                if (manager == null) {
                    manager = new AppEnvCheckManager();
                }
            }
        }
        return manager;
    }

    /**
     * Always returns a list, which is empty for a null or empty array, so callers can iterate
     * without null checks.
     */
    private List<String> jsonArray2List(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Returns the first entry, in array order, whose name is non-empty and that has a match.
     * Returns null when nothing matches, or when configArray is null or anything throws.
     */
    public AppEnvCheckResultInfo doCheckEmulatorTaskByConfig(JSONArray configArray) {
        // A null configArray throws on length() here, and the catch below turns that into a null
        // result.
        try {
            List<AppEnvConfigInfo> configList = new ArrayList<>();
            int length = configArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject configObj = configArray.optJSONObject(i);
                // Elements that are not objects are skipped. Missing keys give an empty name and
                // empty lists, so a partial entry never throws.
                if (configObj != null) {
                    AppEnvConfigInfo info = new AppEnvConfigInfo();
                    info.setName(configObj.optString("name"));
                    info.setClassList(jsonArray2List(configObj.optJSONArray("class")));
                    info.setMethodList(jsonArray2List(configObj.optJSONArray("method")));
                    info.setFieldList(jsonArray2List(configObj.optJSONArray("field")));
                    info.setFileList(jsonArray2List(configObj.optJSONArray("file")));
                    configList.add(info);
                }
            }

            // Entries are tried in array order. For [{name:A, file:[f]}, {name:B, class:[c]}] with
            // both f and c present, A wins with "file = f".
            for (AppEnvConfigInfo info : configList) {
                String name = info.getName();
                // Entries with an empty name are ignored even if their lists would match, so a
                // returned result always carries a name.
                if (!XMStringUtil.isEmpty(name)) {
                    String match = checkAssignEmulatorIsMatch(info);
                    if (!XMStringUtil.isEmpty(match)) {
                        AppEnvCheckResultInfo resultInfo = new AppEnvCheckResultInfo();
                        resultInfo.setEmulatorName(info.getName());
                        resultInfo.setEmulatorMatchValue(match);
                        return resultInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getEmulatorMatchValue() {
        // Returns "" until a match has been stored by tryRequestConfig.
        return XMCommonSpManager.getInstance().getString("key_emulator_check_match_value", "");
    }

    public String getEmulatorName() {
        return XMCommonSpManager.getInstance().getString("key_emulator_check_name", "");
    }

    /**
     * Gives no result to the caller; the outcome is visible only through the stored values and the
     * registered callbacks. It returns at once when the url is empty, when a config has already
     * parsed, or when a request is in flight.
     */
    public void tryRequestConfig(String configUrl) {
        if (XMStringUtil.isEmpty(configUrl)) {
            return;
        }
        if (fetchConfigSuccess) {
            return;
        }
        if (isRequesting) {
            return;
        }
        // Set before the request is sent, so a second call made before the response arrives
        // returns at the isRequesting check.
        isRequesting = true;
        XMRequestParams params = new XMRequestParams.Builder()
                .setUrl(configUrl)
                .get()
                .build();
        XMHttpRequestManager.request(params, new XMRequestCallback() {
            @Override
            public void onFailure(String errMsg) {
                // Failure leaves fetchConfigSuccess false, so a later call can try again.
                isRequesting = false;
            }

            @Override
            public void onSuccess(final String result) {
                // Parsing and the reflection and file checks run on the XMThreadManager pool
                // instead of the main thread, where onSuccess is posted.
                XMThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray configArray = new JSONArray(result);
                            // Set before the check, so a config that parses but matches nothing
                            // still stops later fetches. A body that is not a JSON array throws
                            // first and leaves the flag false.
                            fetchConfigSuccess = true;

                            AppEnvCheckResultInfo info = doCheckEmulatorTaskByConfig(configArray);

                            if (info != null) {
                                if (info.checkSuccess()) {
                                    // Stored before the callbacks fire, so a callback can read the
                                    // values back through getEmulatorName and
                                    // getEmulatorMatchValue.
                                    XMCommonSpManager.getInstance().putString("key_emulator_check_name", info.getEmulatorName());
                                    XMCommonSpManager.getInstance().putString("key_emulator_check_match_value", info.getEmulatorMatchValue());
                                    List<IEmulatorCheckCallback> callbackList = XMServiceManager.getInstance().getEmulatorCheckCallbackList();
                                    if (callbackList != null) {
                                        for (IEmulatorCheckCallback callback : callbackList) {
                                            if (callback != null) {
                                                callback.onCheckSuccess();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Reached whether or not the body parsed, because the catch above swallows
                        // every Throwable.
                        isRequesting = false;
                    }
                });
            }
        });
    }
}
