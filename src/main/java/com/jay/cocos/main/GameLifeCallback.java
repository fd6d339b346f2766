/*
 * Adapts the Cocos SDKWrapper lifecycle interface by forwarding every callback to
 * GameLifecycleHelper, passing itself plus the original arguments unchanged. None of its methods
 * keeps state or changes arguments. onResume is the only callback with an extra step: after the
 * helper call it also notifies ResumeHelper. Call order comes from the SDKWrapper that drives this
 * interface.
 */
package com.jay.cocos.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.service.SDKWrapper;

import lifecycle.GameLifecycleHelper;

import resume.ResumeHelper;

/**
 * 游戏生命周期事件回调。
 */
public final class GameLifeCallback implements SDKWrapper.SDKInterface
{

    @Override
    public void init(Context context)
    {
        // Receives the context once at setup; every later callback reaches the helper without it.
        GameLifecycleHelper.init(this, context);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        GameLifecycleHelper.onNewIntent(this, intent);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle)
    {
        GameLifecycleHelper.onRestoreInstanceState(this, bundle);
    }

    @Override
    public void onPause()
    {
        GameLifecycleHelper.onPause(this);
    }

    @Override
    public void onResume()
    {
        GameLifecycleHelper.onResume(this);
        // Runs after GameLifecycleHelper.onResume, so ResumeHelper sees the state that the helper
        // has already updated.
        ResumeHelper.instance.onResume();
    }

    @Override
    public void onStop()
    {
        GameLifecycleHelper.onStop(this);
    }

    @Override
    public void onDestroy()
    {
        GameLifecycleHelper.onDestroy(this);
    }

    @Override
    public void onLowMemory()
    {
        GameLifecycleHelper.onLowMemory(this);
    }

    @Override
    public void onBackPressed()
    {
        GameLifecycleHelper.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        GameLifecycleHelper.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // All three result values are passed through as-is, including a null data Intent.
        GameLifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        GameLifecycleHelper.onSaveInstanceState(this, outState);
    }

    @Override
    public void onStart()
    {
        GameLifecycleHelper.onStart(this);
    }

    @Override
    public void onRestart()
    {
        GameLifecycleHelper.onRestart(this);
    }
}
