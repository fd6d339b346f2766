package stats

import android.content.Context
import com.jay.http.EnvManager
import com.jay.http.NetRequest
import org.json.JSONObject

/**
 * 统计上报，事件发往 data_center 域名
 */
object StatsReporter {
    /** Java callers reach the reporter through this field. */
    @JvmField
    val instance = this

    private lateinit var context: Context
    private var appKey = ""
    private lateinit var userInfo: UserInfoBase
    private var product = ""

    fun init(context: Context, appKey: String, userInfo: UserInfoBase, product: String) {
        this.context = context
        this.appKey = appKey
        this.userInfo = userInfo
        this.product = product
    }

    /**
     * One "privacy_agreed" event with the product, the accid and the extra user info.
     */
    fun onPrivacyAgreed() {
        val event = JSONObject()
            .put("event", "privacy_agreed")
            .put("product", product)
            .put("accid", userInfo.accid)
            .put("extra", JSONObject(userInfo.extraUserInfoMap))
        NetRequest.postGzip("${EnvManager.dataCenterDomain}/stats/event", event.toString())
    }
}
