/*
 * Process-wide facade for a pluggable channel SDK. attachBaseContext reads an asset config naming
 * application-proxy classes and one core class. The proxies receive application lifecycle calls,
 * and the core object is cast to each ability that the login, pay, share, event and params methods
 * delegate to. agreePolicy fans out to privacy listeners, and through SdkInitNotifier to SDK-init
 * listeners. init(activity) must run before scope or ac are read, and reported results reach every
 * ChannelSDKListener.
 */
package com.xyz.base.channel

import ability.ChannelProvider
import ability.ChannelSDKListener
import ability.EventAbility
import ability.LoginAbility
import ability.PayAbility
import ability.PrivacyListener
import ability.SdkInitListener
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import assets.AssetReader
import channel.ChannelLoginInfo
import json.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import com.xyz.base.channel.pay.PayResult
import java.lang.ref.WeakReference
import org.json.JSONObject
import pay.PayParams

object ChannelSDK : LoginAbility, PayAbility, ChannelProvider, EventAbility {

    private const val KEY_CHANNEL_AGREE_POLICY = "channel_agree_policy"

    /**
     * Set only by init; reading it or ac before that throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    lateinit var ac: WeakReference<Activity>

    /**
     * A new init replaces this without closing the old scope, which still ends when its own
     * activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private var scopeHolder: ActivityScope? = null

    /**
     * Filled from the config's applicationProxy entries; empty until attachBaseContext runs.
     */
    private var applicationsList: MutableList<IApplication> = mutableListOf()

    private val privacyListeners: MutableList<PrivacyListener> = mutableListOf()

    private var eventAbility: EventAbility? = null

    private var provider: ChannelProvider? = null

    private var loginAbility: LoginAbility? = null

    private var payAbility: PayAbility? = null

    private val sdkListeners: MutableList<ChannelSDKListener> = mutableListOf()

    val sdkInitListeners: MutableList<SdkInitListener> = mutableListOf()

    /**
     * Any exception is swallowed. Proxies built before a failure are still kept, because
     * applicationsList is assigned after the catch, while abilities assigned later stay null.
     */
    private fun loadSDKInterface(context: Context) {
        val metaArray = arrayListOf<IApplication>()
        try {
            val sdkJson = JSONObject(AssetReader.readAsset(context, "channel_sdk.json"))
            val array = sdkJson.getJSONArray("applicationProxy") ?: return
            val size = array.length()
            for (i in 0 until size) {
                // Each entry needs an accessible no-arg constructor and must implement
                // IApplication; otherwise the exception ends the loop.
                metaArray.add(Class.forName(array.getString(i)).newInstance() as IApplication)
            }

            // A missing or unloadable core class yields null, leaving every ability null so the
            // delegating methods do nothing.
            val impl = doInstance(sdkJson.optString("core"))
            // A core object lacking one of these interfaces throws ClassCastException at that
            // cast, so the later abilities are not assigned.
            loginAbility = impl as LoginAbility?
            payAbility = impl as PayAbility?
            provider = impl as ChannelProvider?
            eventAbility = impl as EventAbility?
        } catch (e: Exception) {

        }
        applicationsList = metaArray
    }

    fun attachBaseContext(application: Application, context: Context?) {
        context?.apply {
            loadSDKInterface(this)
            applicationsList.forEach {
                it.attachBaseContext(application)
            }
        }
    }

    fun onLoginResult(result: ChannelLoginInfo){
        sdkListeners.forEach {
            it.onLoginResult(result)
        }
    }

    fun onPayResult(result: PayResult){
        sdkListeners.forEach {
            it.onPayResult(result)
        }
    }

    fun onResult(i: Int, msg: String) {
        sdkListeners.forEach {
            it.onResult(i,msg)
        }
    }

    /**
     * 用户是否同意隐私政策
     *
     * @return 默认值是 false
     */
    fun isAgreePrivacy(): Boolean {
        return PreferenceHelper.getBoolean(KEY_CHANNEL_AGREE_POLICY, false)
    }

    /**
     * 用户同意隐私政策
     */
    fun agreePolicy() {
        // Persisted before listeners run, so isAgreePrivacy already reports true inside their
        // callbacks.
        PreferenceHelper.put(KEY_CHANNEL_AGREE_POLICY, true)
        privacyListeners.forEach {
            it.onPrivacyAgreed()
        }
    }


    /**
     * Returns an instance built by the declared no-arg constructor. It returns null after printing
     * stack traces when the class is not found or construction fails; other throwables from
     * Class.forName propagate.
     */
    fun doInstance(elementClass: String?): Any? {
        try {
            val cls: Class<*> = Class.forName(elementClass)
            return try {
                val constructor = cls.getDeclaredConstructor()
                constructor.newInstance()
            } catch (e1: Exception) {
                try {
                    val constructor = cls.getDeclaredConstructor()
                    constructor.newInstance()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    e1.printStackTrace()
                    null
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * App 在自定义 Application 的 onCreate 方法中调用
     */
    fun onCreate(application: Application) {
        applicationsList.forEach {
           it.onCreate(application)
        }
        // Registers the bridge that turns privacy agreement into onSdkInit calls for
        // sdkInitListeners.
        setPrivacyListener(SdkInitNotifier())
    }

    fun init(activity: Activity){
        ac = WeakReference(activity)
        scopeHolder = ActivityScope(activity)
        scope = scopeHolder!!.scope
    }

    /**
     * 用户注册监听器，关注渠道隐私政策事件
     */
    fun setPrivacyListener(listener: PrivacyListener) {
        if (!privacyListeners.contains(listener)) {
            privacyListeners.add(listener)
        }
    }

    /**
     * 用户注册监听器，需要在 SDK 初始化之后的回调
     * 用户同意隐私政策后，SDK 内部会自动分发
     */
    fun setSDKInitAfterPrivacyListener(listener: SdkInitListener) {
        if (!sdkInitListeners.contains(listener)) {
            sdkInitListeners.add(listener)
        }
    }

    /**
     * 需要在主 App 的 onConfigurationChanged 方法中调用该方法
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        applicationsList.forEach {
            it.onAppConfigurationChanged(newConfig)
        }
    }

    /**
     * 需要在主 App 的 onTerminate 方法中调用
     */
    fun onTerminate() {
        applicationsList.forEach {
            it.onTerminate()
        }
    }

    fun setChannelSDKListener(listener: ChannelSDKListener){
        // There is no duplicate check here, unlike for privacy listeners, so a listener added
        // twice receives each result twice.
        sdkListeners.add(listener)
    }

    fun switchLogin() {}

    /**
     * Each delegating method is a no-op when the core object did not provide that ability.
     */
    override fun autoLogin() {
        loginAbility?.autoLogin()
    }

    override fun login(channel: Channel) {
        loginAbility?.login(channel)
    }

    override fun logout() {
        loginAbility?.logout()
    }

    override fun share(bm: Bitmap, title: String?, media: String?, subType: String?) {
        loginAbility?.share(bm,title,media,subType)
    }

    override fun pay(channel: Channel, param: PayParams) {
        payAbility?.pay(channel, param)
    }

    override fun event(json: String) {
        eventAbility?.event(json)
    }

    /**
     * Falls back to an empty map when no provider was loaded.
     */
    override fun buildParams(): Map<String, String> = provider?.buildParams() ?: mapOf()

    override val extraInfo: String? get() {
        return payAbility?.extraInfo
    }
}
