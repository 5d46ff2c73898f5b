package com.garrero.modules.webViewDialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.garrero.R
import com.garrero.databinding.DialogFragmentWebViewContainerBinding
import com.garrero.services.navigation.BaseDialogFragment
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding

/**
 * Shows a web page (the delivery tracking page) in a WebView, with a close button and, when asked
 * for, the title above it. Links open inside the dialog.
 */
class WebViewContainerDialogFragment : BaseDialogFragment<Any>() {
    /**
     * This name replaces the class name as the screen name sent to analytics.
     */
    override var screenName: String = "Web View"

    private val binding by viewBinding(DialogFragmentWebViewContainerBinding::bind)

    /**
     * setStyle must run before the dialog is created, so it goes here. The arguments are already
     * set by this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen: the app's non-floating dialog theme; otherwise the default floating dialog.
        setStyle(STYLE_NO_TITLE, if (arguments?.getBoolean(fullScreenKey) == true) R.style.DialogTheme else 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_fragment_web_view_container, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no title argument, the text is left empty.
        binding.wvcTitle.text = arguments?.getString(titleKey)
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        binding.wvcTitle.visibility = if (arguments?.getBoolean(showTitleKey) == true) View.VISIBLE else View.INVISIBLE
        binding.wvcClose.setOnSafeClickListener { navController?.popBackStack() }
        with(binding.wvcWebview) {
            // Scripts run on every page loaded here. The annotation above silences the lint
            // warning about it.
            settings.javaScriptEnabled = true
            // Without a WebViewClient, a tapped link would open outside the app. The default
            // client loads it in this WebView.
            webViewClient = WebViewClient()
            // With no url argument, the WebView stays blank.
            arguments?.getString(urlKey)?.let { loadUrl(it) }
        }
    }

    companion object {
        const val titleKey: String = "titleKey"
        const val urlKey: String = "urlKey"
        const val showTitleKey: String = "showTitleKey"
        const val fullScreenKey: String = "fullScreenKey"

        /**
         * [url] is the page to show; [showTitle] shows [title] beside the close button, and
         * [fullScreen] makes the dialog cover the whole screen.
         */
        fun getBundle(title: String, url: String, showTitle: Boolean, fullScreen: Boolean): Bundle = bundleOf(
            titleKey to title,
            urlKey to url,
            showTitleKey to showTitle,
            fullScreenKey to fullScreen
        )
    }
}
