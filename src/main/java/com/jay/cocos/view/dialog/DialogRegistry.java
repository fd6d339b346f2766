/*
 * Keeps a static map from each owner to the list of BaseDialogOld instances shown under it.
 * register adds a dialog at most once per owner, creating the list on first use. unregister
 * removes it and drops the owner's entry once its list is empty, so the map holds no empty lists.
 * Both methods swallow every exception.
 */
package com.jay.cocos.view.dialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按所属对象记录正在显示的dialog
 */
public class DialogRegistry {
    /**
     * ConcurrentHashMap rejects null keys, so a null owner throws inside the try and the call
     * silently does nothing.
     */
    private static Map<Object, ArrayList<BaseDialogOld>> dialogsByOwner = new ConcurrentHashMap<>();

    public DialogRegistry() {
    }

    public static void register(Object owner, BaseDialogOld dialog) {
        try {
            ArrayList<BaseDialogOld> dialogs = null;
            if (dialogsByOwner.containsKey(owner)) {
                dialogs = dialogsByOwner.get(owner);
            }
            if (dialogs == null) {
                dialogs = new ArrayList<>();
                dialogsByOwner.put(owner, dialogs);
            }
            if (!dialogs.contains(dialog)) {
                dialogs.add(dialog);
            }
        } catch (Exception e) {
        }
    }

    public synchronized static void unregister(Object owner, BaseDialogOld dialog) {
        try {
            if (!dialogsByOwner.containsKey(owner)) {
                return;
            }
            ArrayList<BaseDialogOld> dialogs = dialogsByOwner.get(owner);
            if (dialogs != null && dialogs.contains(dialog)) {
                dialogs.remove(dialog);
                if (dialogs.size() == 0) {
                    dialogsByOwner.remove(owner);
                }
            }
        } catch (Exception ex) {
        }
    }


}
