/*
 * Loads one page in a WebView with JavaScript on, taking the address from the intent.
 */
package com.vellatra.learn.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.vellatra.learn.R

/** Shows the page of extra "url" (http or file:///android_asset/...); back finishes. */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val web = findViewById<WebView>(R.id.webWeb)
        web.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        web.webViewClient = WebViewClient()
        // A missing extra loads the empty string.
        web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
