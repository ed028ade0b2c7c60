/*
 * Hosts a single ReaderWebViewFragment for a URI. The URI arrives as a string extra set by
 * getIntent() and is parsed back into a Uri before it is handed to the fragment.
 */
package com.fenvevo.merchant.reader.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvevo.merchant.reader.R

class ReaderWebViewActivity : Hilt_ReaderWebViewActivity() {

    companion object {
        const val EXTRA_WEB_VIEW_URI = "web_view_uri"

        fun getIntent(context: Context, uri: Uri): Intent =
                Intent(context, ReaderWebViewActivity::class.java)
                        .apply {
                            putExtra(EXTRA_WEB_VIEW_URI, uri.toString())
                        }
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.sumup_fragment_container)
        title = null

        // Without the extra, the activity finishes and returns before any fragment is shown.
        val webViewUri = intent.getStringExtra(EXTRA_WEB_VIEW_URI) ?: run {
            finish()
            return
        }

        showFragment(ReaderWebViewFragment.newInstance(Uri.parse(webViewUri)), false)
    }

    /**
     * This screen opens without requiring an access token.
     */
    override fun requiresAccessToken(): Boolean {
        return false
    }
}
