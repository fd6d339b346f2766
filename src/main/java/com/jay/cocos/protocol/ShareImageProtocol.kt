/*
 * Shares an image that the script sends as a base64 data URL. It decodes the bytes into a bitmap,
 * flips the bitmap vertically and passes it to ChannelSDK.share. The work is launched on the
 * bridge's coroutine scope and runs on the main dispatcher.
 */
package com.jay.cocos.protocol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import app.CocosBridge
import com.xyz.base.channel.ChannelSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ShareImageProtocol : BaseProtocol() {

    private fun decodeAndShare(dataUrl: String) {
        // Only the text after the first comma is kept, so "data:image/png;base64,XYZ" yields
        // "XYZ"; a string with no comma is used whole.
        val base64 = dataUrl.substringAfter(",")
        val imageBytes = Base64.decode(base64, Base64.DEFAULT)
        var bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

        // Flip the image vertically before sharing
        val matrix = Matrix()
        matrix.preScale(1.0f, -1.0f)
        // If decodeByteArray cannot decode the bytes, the bitmap stays null and nothing is shared.
        bitmap = bitmap?.let {
            return@let Bitmap.createBitmap(it,0,0,it.width,it.height,matrix,true)
        }
        bitmap?.let {
            ChannelSDK.share(it,"share","invite","invite")
        }
    }

    override fun getProtocolName(): String {
        return "shareImage"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val scope = CocosBridge.getInstance().scope
            scope.launch {
                withContext(Dispatchers.Main) {
                    val base64 = json.optString("imageBase")
                    decodeAndShare(base64)
                }
            }

        }
    }
}
