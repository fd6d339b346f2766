package com.xm.xmcommon.function.oaid;

import android.content.Context;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.util.XMStringUtil;

/**
 * Fallback OAID source for when the OAID SDK gives none: the system id provider that some ROMs
 * ship (com.android.id.impl.IdProviderImpl), read by reflection.
 */
public class IdentifierProviderHelper {

    /**
     * Answers at once on the caller's thread: onSupport with the OAID, or onError when the ROM has
     * no such provider or it gives no OAID.
     */
    public static void init(Context context, IIdentifierObtainListener listener) {
        String oaid = null;
        try {
            Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
            Object provider = cls.getConstructor().newInstance();
            oaid = (String) cls.getMethod("getOAID", Context.class).invoke(provider, context);
        } catch (Throwable ignored) {
        }
        if (listener == null) {
            return;
        }
        if (XMStringUtil.isEmpty(oaid)) {
            listener.onError();
        } else {
            IdentifierInfoBean bean = new IdentifierInfoBean();
            bean.setOaid(oaid);
            listener.onSupport(bean);
        }
    }
}
