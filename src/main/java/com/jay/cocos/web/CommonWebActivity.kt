/*
 * Shows one web page through AgentWeb, using the launching intent's "url" and optional "title"
 * extras. onCreate builds the AgentWeb inside the web container and loads the address. After that,
 * each page title received replaces the heading, and each finished page has its videos started.
 * Back presses try the web history first and close the screen only when it cannot go back. Pause,
 * resume and destroy are passed on to AgentWeb when it exists.
 */
package com.jay.cocos.web

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jay.base.activity.BaseActivity
import com.jay.cocos.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class CommonWebActivity : BaseActivity() {

    private var url: String? = null
    private var title: String? = null
    private var titleBar: RelativeLayout? = null
    private var agentWebParent: LinearLayout? = null
    private var agentWeb: AgentWeb? = null

    private var titleView: TextView? = null

    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
            super.onReceivedTitle(view, receivedTitle)
            // A null title leaves the heading already shown, such as the one taken from the
            // intent.
            if (receivedTitle != null) {
                titleView?.text = receivedTitle
            }
        }
    }

    private val webClient = PageWebViewClient()


    /**
     * Returns true when AgentWeb stepped back in its history; otherwise, including when no
     * AgentWeb was built, the activity finishes and false is returned.
     */
    fun goBack(): Boolean {
        return if (agentWeb?.back() != true) {
            finish()
            false
        } else {
            true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)

        url = intent.getStringExtra("url")
        titleBar = findViewById(R.id.title_bar)
        agentWebParent = findViewById(R.id.web_container)
        titleView = findViewById(R.id.title_text)
        title = intent.getStringExtra("title")
        // isEmpty is also true for null, so a missing extra leaves the heading text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }

        findViewById<View>(R.id.back_button).setOnClickListener {
            goBack()
        }

        // With no address, agentWeb stays null, so the lifecycle and key forwarding below do
        // nothing and the back button just finishes the screen.
        if (!TextUtils.isEmpty(url)) {
            agentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(
                    agentWebParent,
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                )//传入AgentWeb 的父控件
                .useDefaultIndicator()//使用默认进度条
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees the key first; only keys it does not consume reach the default handling.
        if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    private class PageWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs a script that calls play() on every video element in the page at that moment;
            // videos added later are not started.
            view.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()")
        }
    }
}
