package ability

import android.graphics.Bitmap
import com.xyz.base.channel.Channel

/**
 * A channel's login side; sharing goes through it as well.
 */
interface LoginAbility {
    fun autoLogin()
    fun login(channel: Channel)
    fun logout()
    fun share(bm: Bitmap, title: String?, media: String?, subType: String?)
}
