// Stand-in for the Cocos engine's com.cocos.service.SDKWrapper: creates the SDK classes named in the
// shipped assets/service.json ("serviceClassPath") and forwards the game screen's lifecycle to them.
package com.cocos.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SDKWrapper {
    public interface SDKInterface {
        void init(Context context);
        void onStart();
        void onRestart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();
        void onNewIntent(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onBackPressed();
        void onConfigurationChanged(Configuration newConfig);
        void onRestoreInstanceState(Bundle bundle);
        void onSaveInstanceState(Bundle outState);
        void onLowMemory();
    }

    private static final SDKWrapper instance = new SDKWrapper();
    private List<SDKInterface> sdks = new ArrayList<>();

    public static SDKWrapper shared() {
        return instance;
    }

    /** Each init (a new game screen) creates a fresh set of SDK objects and inits them with the activity. */
    public void init(Activity activity) {
        List<SDKInterface> created = new ArrayList<>();
        try (InputStream in = activity.getAssets().open("service.json")) {
            JSONArray names = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("serviceClassPath");
            for (int i = 0; i < names.length(); i++) {
                created.add((SDKInterface) Class.forName(names.getString(i)).getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            // A missing file, key or class throws here, where the Cocos SDKWrapper logs the
            // exception instead of throwing.
            throw new IllegalStateException("cannot create the SDK classes of service.json", e);
        }
        sdks = created;
        for (SDKInterface sdk : sdks) sdk.init(activity);
    }

    public void onStart() { for (SDKInterface sdk : sdks) sdk.onStart(); }
    public void onRestart() { for (SDKInterface sdk : sdks) sdk.onRestart(); }
    public void onResume() { for (SDKInterface sdk : sdks) sdk.onResume(); }
    public void onPause() { for (SDKInterface sdk : sdks) sdk.onPause(); }
    public void onStop() { for (SDKInterface sdk : sdks) sdk.onStop(); }
    public void onDestroy() { for (SDKInterface sdk : sdks) sdk.onDestroy(); }
    public void onNewIntent(Intent intent) { for (SDKInterface sdk : sdks) sdk.onNewIntent(intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { for (SDKInterface sdk : sdks) sdk.onActivityResult(requestCode, resultCode, data); }
    public void onBackPressed() { for (SDKInterface sdk : sdks) sdk.onBackPressed(); }
    public void onConfigurationChanged(Configuration newConfig) { for (SDKInterface sdk : sdks) sdk.onConfigurationChanged(newConfig); }
    public void onRestoreInstanceState(Bundle bundle) { for (SDKInterface sdk : sdks) sdk.onRestoreInstanceState(bundle); }
    public void onSaveInstanceState(Bundle outState) { for (SDKInterface sdk : sdks) sdk.onSaveInstanceState(outState); }
    public void onLowMemory() { for (SDKInterface sdk : sdks) sdk.onLowMemory(); }
}
