/*
 * Shows the URI from its arguments in a WebView with a toolbar, pull-to-refresh and menu items for
 * refresh, back and forward. onViewCreated sets up the app bar, the WebView client and the refresh
 * listener, then loads the page. The swipe layout's refreshing flag serves as the loading
 * indicator: load and reload turn it on, and the client's finish and error callbacks turn it off.
 * After a finished page with history, the menu is rebuilt, and onPrepareOptionsMenu shows back and
 * forward only when the WebView can move that way.
 */
package com.fenvevo.merchant.reader.webview

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderWebViewBinding
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi
import javax.inject.Inject
import app.res.DrawableResources

class ReaderWebViewFragment : Hilt_ReaderWebViewFragment() {

    @Inject
    lateinit var observabilityAdapter: ReaderObservabilityAdapterApi

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * NullPointerException.
     */
    private var _binding: SumupFragmentReaderWebViewBinding? = null
    private val binding: SumupFragmentReaderWebViewBinding
        get() = _binding!!

    companion object {
        const val KEY_WEB_VIEW_URI = "key_web_view_uri"

        /**
         * Stores the URI string under KEY_WEB_VIEW_URI, which onViewCreated reads back and loads.
         */
        @JvmStatic
        fun newInstance(uri: Uri): ReaderWebViewFragment =
                ReaderWebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_WEB_VIEW_URI, uri.toString())
                    }
                }
    }

    private fun initAppBar() {
        // requireActivity() throws IllegalStateException when the fragment is detached; that case
        // is logged instead of propagated.
        try {
            with(requireActivity() as AppCompatActivity) {
                setSupportActionBar(binding.toolbar)
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowHomeEnabled(true)
                    setHomeAsUpIndicator(DrawableResources.sumup_ic_close_16)
                }
                // Lets this fragment take part in onCreateOptionsMenu and onPrepareOptionsMenu.
                setHasOptionsMenu(true)
            }
        } catch (e: IllegalStateException) {
            observabilityAdapter.logException("initAppBar() called: Fragment $this not attached to an activity!")
        }
    }

    private fun initListeners() {
        // Pull-to-refresh reloads the page currently shown, not the URI from the arguments.
        binding.swipeRefreshLayout.setOnRefreshListener { reloadWebView() }
    }

    private fun initUI() {
        initAppBar()
        initWebView()
        initListeners()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        with(binding.webViewCustom) {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }

            // Replaces the whole user agent string instead of appending to the default one.
            settings.userAgentString = "AndroidWebView"

            webViewClient =
                    object : WebViewClient() {
                        // With a non-null view, the toolbar takes the page title and the menu is
                        // refreshed. The spinner is cleared either way.
                        override fun onPageFinished(view: WebView?, url: String?) {
                            view?.let {
                                binding.toolbar.title = it.title
                                updateBackForwardNavigation(it)
                            }
                            showProgress(false)
                            super.onPageFinished(view, url)
                        }

                        // Uses the int-code overload; each reported error opens a dialog whose
                        // retry button reloads the current page.
                        override fun onReceivedError(
                                view: WebView?,
                                errorCode: Int,
                                description: String?,
                                failingUrl: String?
                        ) {
                            showErrorMessageDialog(R.string.sumup_error_io)
                            showProgress(false)
                        }
                    }
        }
    }

    /**
     * Turns the spinner on before loading; only the client's finish or error callback turns it
     * off.
     */
    private fun loadWebPage(uri: String) {
        showProgress(true)
        binding.webViewCustom.loadUrl(uri)
    }

    private fun reloadWebView() {
        showProgress(true)
        binding.webViewCustom.reload()
    }

    /**
     * requireContext() throws IllegalStateException if the fragment is detached when the error
     * arrives.
     */
    private fun showErrorMessageDialog(@StringRes message: Int) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setPositiveButton(R.string.sumup_btn_retry) { _, _ -> reloadWebView() }
        builder.setTitle(R.string.sumup_error)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.show()
    }

    private fun showProgress(isLoading: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = isLoading
    }

    /**
     * Asks for a menu rebuild only when there is history in either direction. With none, the items
     * keep the visibility they had before.
     */
    private fun updateBackForwardNavigation(webView: WebView) {
        if (webView.canGoForward() || webView.canGoBack()) {
            try {
                requireActivity().invalidateOptionsMenu()
            } catch (e: IllegalStateException) {
                observabilityAdapter.logException("updateBackForwardNavigation: Fragment $this not attached to an activity!")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_webview_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Destroys the WebView before dropping the binding, because once _binding is null the view can
     * no longer be reached.
     */
    override fun onDestroyView() {
        binding.webViewCustom.destroy()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Back and forward check history first, so with nothing to move to they do nothing. Every item
     * still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> reloadWebView()
            R.id.menu_back_nav -> {
                if (binding.webViewCustom.canGoBack()) {
                    binding.webViewCustom.goBack()
                }
            }
            R.id.menu_forward_nav -> {
                if (binding.webViewCustom.canGoForward()) {
                    binding.webViewCustom.goForward()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // show Back button if webView.canGoBack
        val backItem = menu.findItem(R.id.menu_back_nav)
        val forwardItem = menu.findItem(R.id.menu_forward_nav)

        // Each item is visible only while the WebView can navigate that way, checked every time
        // the menu is prepared.
        backItem.isVisible = binding.webViewCustom.canGoBack()
        forwardItem.isVisible = binding.webViewCustom.canGoForward()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()

        // Assumes the argument was set by newInstance; when it is missing, casting null to String
        // throws.
        val url = arguments?.get(KEY_WEB_VIEW_URI) as String
        loadWebPage(url)
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        _binding = SumupFragmentReaderWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }
}
