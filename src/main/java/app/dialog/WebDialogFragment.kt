/*
 * Shows a web page in a dialog pinned to the bottom of the screen at full screen width.
 * newInstance stores the URL in the arguments, onAttach reads it into webUrl, and onViewCreated
 * then configures the WebView and loads it. The view binding exists only from onCreateView to
 * onDestroyView, where the WebView is torn down and the binding cleared. JavaScript alerts and
 * confirms appear as CustomAlertDialog popups, and links with non-HTTP schemes go to other apps.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.common.ScreenUtils
import app.databinding.WebFragmentBinding
import balance.BaseDialogFragment
import com.welvidor.natives.ivp.sdk.R

class WebDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The URL is kept in the arguments Bundle under "web_url", the same key onAttach reads, so
         * it survives the system recreating the fragment.
         */
        fun newInstance(url: String): WebDialogFragment {
            val fragment = WebDialogFragment()
            val args = Bundle().apply {
                putString("web_url", url)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: WebFragmentBinding? = null

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Empty until onAttach runs, and stays empty when no "web_url" argument was given.
     */
    private var webUrl: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = binding.webView
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY // 滚动条风格
        webView.setBackgroundColor(Color.TRANSPARENT) // 背景
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Reveals the WebView once a page has finished loading.
                view?.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Plain web links stay in the WebView by returning false. Any other scheme, for
                // example a tel: link, goes to an ACTION_VIEW intent, and true is returned so the
                // WebView does not try to load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false
                } else {
                    // 启动外部软件
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                    }

                    return true
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult,
            ): Boolean {
                // The alert has no button callback, and result.confirm() runs right after show(),
                // so the page's script continues without waiting for OK.
                CustomAlertDialog.Builder(webView.context)
                    .setTitle(R.string.imi_const_tip_tip)
                    .setMessage(message)
                    .setPositiveButton(R.string.imi_common_button_ok, null)
                    .create()
                    .apply {
                        setCancelable(false)
                        show()
                    }

                result.confirm()
                return true
            }

            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult,
            ): Boolean {
                // Each way out settles the JsResult: OK confirms, Cancel cancels, and the cancel
                // listener covers a programmatic cancel, since setCancelable(false) blocks
                // back-press and outside-touch dismissal. Returning true tells the WebView the app
                // shows the dialog itself.
                CustomAlertDialog.Builder(webView.context)
                    .apply {
                        setTitle(R.string.imi_const_tip_tip)
                            .setMessage(message)
                            .setPositiveButton(
                                R.string.imi_common_button_ok,
                                DialogInterface.OnClickListener { _, _ ->
                                    result.confirm()
                                },
                            )
                            .setNegativeButton(
                                R.string.imi_common_button_cancel,
                            ) { _, _ ->
                                result.cancel()
                            }
                    }
                    .create()
                    .apply {
                        setCancelable(false)
                        setOnCancelListener {
                            result.cancel()
                        }
                        show()
                    }
                return true
            }

            // 加载进度回调
            override fun onProgressChanged(view: WebView?, progress: Int) {
                // At 100 the whole loading container is hidden; below that only the progress bar
                // inside it is made visible.
                if (progress == 100) {
                    binding.loadingContainer.visibility = View.GONE
                } else {
                    val progressBar = binding.loadingContainer
                        .findViewById<ProgressBar>(R.id.loading_progress)
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
        webView.loadUrl(webUrl)
    }

    /**
     * Runs before onCreateView and onViewCreated, so webUrl is set by the time setupWebView loads
     * it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            webUrl = it.getString("web_url").orEmpty()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = WebFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is detached, stopped, has JavaScript turned off and loads about:blank before
        // destroy(); _binding is cleared last because binding is still read here.
        val webView = binding.webView
        webView.apply {
            if (parent != null) {
                val parent = this.parent as ViewGroup
                parent.removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            loadUrl("about:blank")
            removeAllViews()
            destroy()
        }
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Runs in onStart, when the dialog's window exists: full screen width, height wrapping the
        // content, anchored to the bottom edge.
        dialog?.window?.run {
            val lp = attributes
            lp.width = ScreenUtils.getScreenWidth(context)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
            setWindowAnimations(R.style.imi_MobUserDialog_anim)
        }
    }
}
