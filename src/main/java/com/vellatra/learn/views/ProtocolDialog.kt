/*
 * Shows a dialog that loads a URL into a WebView and makes the user accept it or leave the app.
 * newInstance puts the URL in the fragment arguments, onCreate reads it into mUrl, and
 * onActivityCreated sets up the WebView, loads mUrl and wires the two buttons. Accepting saves "1"
 * under "app_private_protocol" through SPUtil and dismisses the dialog; declining finishes the
 * host activity. onStart sizes the window and blocks back presses and outside touches, so only the
 * buttons can close it.
 */
package com.vellatra.learn.views

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vellatra.learn.R
import com.vellatra.learn.utils.SPUtil

class ProtocolDialog : DialogFragment(){

    /**
     * Stays null if no arguments were given or the key is absent, and is passed to loadUrl as is.
     */
    private var mUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reading the URL from the arguments rather than a constructor lets it survive when
            // the system re-creates the fragment.
            mUrl = arguments!!.getString(PARAM_URL)
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, which is why the window is adjusted here and
        // not in onCreate.
        val window = dialog!!.window
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        window.attributes = params
        window.setBackgroundDrawableResource(R.color.transparent)
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Sets the window to 80% of the screen width and 60% of its height, e.g. 1080x1920 gives
        // 864x1152.
        dialog!!.window!!.setLayout((dm.widthPixels * 0.8).toInt(),(dm.heightPixels * 0.6).toInt())
        isCancelable = false
        // The key listener set next returns true only for KEYCODE_BACK, which consumes back
        // presses; other keys pass on.
        dialog!!.setCanceledOnTouchOutside(false)
        // 屏蔽返回键
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.dialog_protocol, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The WebView is looked up again on each later line instead of being kept in a local.
        val webSettings = requireView().findViewById<WebView>(R.id.wbDialog)!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        requireView().findViewById<WebView>(R.id.wbDialog)?.isVerticalScrollBarEnabled= false
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.allowUniversalAccessFromFileURLs = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Loading starts with mUrl as read in onCreate.
        requireView().findViewById<WebView>(R.id.wbDialog)?.loadUrl(mUrl)
        requireView().findViewById<WebView>(R.id.wbDialog)?.requestFocusFromTouch()
        requireView().findViewById<WebView>(R.id.wbDialog)?.webViewClient = WebClient()
        requireView().findViewById<WebView>(R.id.wbDialog)?.webChromeClient = WebChrome()
        requireView().findViewById<TextView>(R.id.tvDialog_cancel)?.setOnClickListener {
            // Declining closes the whole host activity without saving anything.
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tvDialog_confirm)?.setOnClickListener {
            // Acceptance is stored as the string "1" before the dialog closes.
            SPUtil.put(requireActivity(), "app_private_protocol", "1")
            dismiss()
        }
    }

    /**
     * Keeps link navigation inside this WebView and stops any page whose certificate fails.
     */
    private inner class WebClient : WebViewClient() {
        //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning false lets this WebView load the request itself instead of handing it to
            // another app.
            return false
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }

        override fun onReceivedSslError(
            view: WebView, handler: SslErrorHandler,
            error: SslError
        ) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel() // 拒绝证书无效的网站
        }
    }

    private inner class WebChrome : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri?>?>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Returns true without ever calling filePathCallback, so no file is handed back to the
            // page.
            return true
        }
    }

    companion object {

        private const val PARAM_URL = "param_url"

        /**
         * Use this factory method to create a new instance of
         * this dialog using the provided parameters.
         *
         * @return A new instance of ProtocolDialog.
         */
        fun newInstance(url:String): ProtocolDialog {
            // The URL goes under PARAM_URL, the same key onCreate reads.
            val args = Bundle().apply {
                putString(PARAM_URL, url)
            }
            val fragment = ProtocolDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
