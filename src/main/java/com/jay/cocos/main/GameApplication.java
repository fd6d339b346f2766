package com.jay.cocos.main;

import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xyz.base.channel.ChannelApplication;

import app.AppBootstrap;
import json.AppContext;

/**
 * 应用入口：渠道代理由 ChannelApplication 加载；隐私政策已同意时在这里完成初始化，
 * 首次同意时由 PrivacyPolicyLauncher 完成。
 */
public class GameApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any activity starts, so foreground and background are tracked from
        // the first screen on.
        XMActivityLifecycleMonitor.init(this);
        AppContext.init(this);
        AppBootstrap.INSTANCE.initChannel(this);
        if (AppContext.isPrivacyPolicyAgreed()) {
            AppBootstrap.INSTANCE.initialize(this);
        }
    }
}
