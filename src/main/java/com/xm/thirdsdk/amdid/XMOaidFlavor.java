/*
 * Gets the device OAID from MdidSdkHelper and falls back to IdentifierProviderHelper when that
 * path fails, comes back empty or does not answer within 10 seconds. initOaidSdk arms a
 * main-thread timeout and then calls InitSdk. The SDK's OnSupport either forwards oaid and aaid to
 * the caller or routes to onErrorMsgCallback. The timeout, four listed InitSdk return codes and
 * thrown exceptions take that same route. onErrorMsgCallback cancels the pending timeout and asks
 * the fallback provider, which reports its OAID with an empty aaid after byExtraGet, or passes the
 * first failure message to onError.
 */
package com.xm.thirdsdk.amdid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xm.xmcommon.function.oaid.IdentifierProviderHelper;
import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;

public class XMOaidFlavor implements IOaidFlavor {
    private static final long GLOBAL_TIMEOUT = 10000;//全局设备id获取超时时长

    /**
     * Holds only the timeout runnable, which is why cancelTimeOutTask can clear all of its
     * callbacks and messages at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when the timeout fires and cleared by the next initOaidSdk, so a late OnSupport of the
     * timed-out call is ignored.
     */
    private boolean isInitSdkTimeout = false;

    private XMOaidFlavor() {
    }

    private void cancelTimeOutTask() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The runnable marks the call as timed out before it falls back, so an OnSupport that arrives
     * later returns without calling back a second time.
     */
    private void executeDelayTimeOutTask(Context context, IXMOaIdSupplier callback, String msg) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isInitSdkTimeout = true;
                onErrorMsgCallback(context, callback, msg);
            }
        }, GLOBAL_TIMEOUT);
    }

    private static XMOaidFlavor mInstance;

    public static XMOaidFlavor getInstance() {
        if (mInstance == null) {
            synchronized (XMOaidFlavor.class) {
                if (mInstance == null) {
                    mInstance = new XMOaidFlavor();
                }
            }
        }
        return mInstance;
    }

    /**
     * This is the single failure path. msg reaches the caller only if the fallback provider also
     * fails, either through onError or through an item with an empty OAID.
     */
    private void onErrorMsgCallback(final Context context, final IXMOaIdSupplier callback, final String msg) {
        cancelTimeOutTask();
        IdentifierProviderHelper.init(context, new IIdentifierObtainListener() {
            @Override
            public void onSupport(IdentifierInfoBean item) {
                if (item == null || TextUtils.isEmpty(item.getOaid())) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                    return;
                }
                if (callback != null) {
                    callback.byExtraGet();
                    // The fallback supplies no aaid, so "" is passed together with a new wrapper
                    // on which setSupported is never called.
                    callback.onSupport(item.getOaid(), "", new IdSupplierWrapper());
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    @Override
    public void initOaidSdk(final Context context, final IXMOaIdSupplier callback) {
        isInitSdkTimeout = false;
        try {
            // Armed before InitSdk, so an OnSupport delivered inside InitSdk cancels it.
            executeDelayTimeOutTask(context, callback, "initSdk timeout");
            final int result = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    try {
                        // Cancelled whatever the outcome, so the timeout cannot also fire after a
                        // real answer. If it has already fired, the flag check below stops this
                        // late answer.
                        cancelTimeOutTask();

                        if (isInitSdkTimeout) {
                            return;
                        }

                        //如果返回的是空的,需要兼容采取反射api尝试进行一次兼容还是失败
                        if (idSupplier != null) {
                            IdSupplierWrapper wrapper = new IdSupplierWrapper();
                            wrapper.setSupported(idSupplier.isSupported());

                            String oaid = idSupplier.getOAID();
                            String aaid = idSupplier.getAAID();
                            if (!TextUtils.isEmpty(oaid)) {
                                if (callback != null) {//Tip:面向业务的sdk获取到oaid之后，需要尽快把oaid提供给业务方，回调免得耽误
                                    callback.onSupport(oaid, aaid, wrapper);
                                }
                            } else {
                                onErrorMsgCallback(context, callback, "oaid return empty");
                            }
                        } else {
                            onErrorMsgCallback(context, callback, "idSupplier is null");
                        }
                    } catch (Throwable e) {
                        // This also catches exceptions thrown by callback.onSupport, so the caller
                        // can receive onSupport and then a fallback result.
                        onErrorMsgCallback(context, callback, "onSupport error = " + e.getMessage());
                    }
                }
            });
            // These return codes take the fallback at once, which cancels the timeout. Any other
            // code waits up to GLOBAL_TIMEOUT (10 s) for OnSupport.
            if (result == 1008611 || result == 1008612 || result == 1008613 || result == 1008615) {
                /*
                 * 返回值参考 <b>InitSdk返回值</b>
                 *
                 */
                onErrorMsgCallback(context, callback, "initSdk errorCode = " + result);
            }

        } catch (Throwable e) {
            // Covers exceptions from InitSdk itself. The timeout armed just before the call is
            // cancelled inside onErrorMsgCallback.
            onErrorMsgCallback(context, callback, "initSdk error = " + e.getMessage());
        }

    }
}
