package com.dc.livesocial.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dc.livesocial.R
import com.dc.livesocial.base.BaseFragmentWrapper

/**
 * Web page screen: shows the "title" argument and loads the "url" argument.
 */
class WebViewFragment(private val layoutId: Int = R.layout.fragment_web_view) : BaseFragmentWrapper() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTitle(arguments?.getString("title") ?: "", true)
        val webView = view.findViewById<WebView>(R.id.mWebView)
        // Links open inside this screen instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(arguments?.getString("url") ?: "")
    }
}
