// Stand-in for the Cocos engine's com.cocos.lib.CocosActivity: a plain Activity (no render surface);
// the game screen overrides its ordinary lifecycle methods.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
