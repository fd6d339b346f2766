package resume

import app.CocosBridge
import assets.ScreenUtils

/**
 * Each resume puts the game screen's window back to full screen, which dialogs and other screens may have undone.
 */
class ResumeHelper private constructor() {

    fun onResume() {
        ScreenUtils.setFullScreen(CocosBridge.getInstance().activity?.window)
    }

    companion object {
        @JvmField
        val instance = ResumeHelper()
    }
}
