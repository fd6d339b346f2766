/*
 * Overlay whose show and hide toggle one inner view rather than the layout itself. The inner view
 * is looked up during construction, through the initView override that the superclass constructor
 * calls.
 */
package com.jay.cocos.ad;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jay.cocos.R;

public class EndlessModeEndLayout extends AdToScreenLayout {

    /**
     * Must stay without an initializer: it is assigned during the super constructor, and an
     * explicit "= null" would reset it afterwards.
     */
    private View endView;
    public EndlessModeEndLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        endView = findViewById(R.id.f);
    }

    @Override
    public void show() {
        setDefaultVisible(true);
    }

    @Override
    public void hide() {
        setDefaultVisible(false);
    }

    @Override
    protected int getLayout() {
        return R.layout.f;
    }

    public void setDefaultVisible(boolean visible) {
        if(endView != null) {
            // INVISIBLE keeps the view's layout space when hidden, unlike GONE.
            endView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
