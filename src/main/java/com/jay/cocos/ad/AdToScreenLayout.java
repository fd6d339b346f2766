/*
 * Base for full-screen overlay views that inflate their own layout in the constructor and expose
 * show and hide. Subclasses supply getLayout and may extend initView.
 */
package com.jay.cocos.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AdToScreenLayout extends FrameLayout {

    private Context context;

    public AdToScreenLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * Runs inside the constructor, before any subclass field initializers, so overrides and
     * getLayout must not rely on subclass fields being set.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(getLayout(), this);
    }

    /**
     * 显示view
     */
    public abstract void show();

    /**
     * 隐藏view
     */
    public abstract void hide();

    protected abstract int getLayout();
}
