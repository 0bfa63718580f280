package it.mivonix.coremed.app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the address passed as BODY, keeping the pages that it links to inside the app.
 */
public class WebViewFragmentSimple extends WebViewFragment {

    @Override
    protected void load(WebView webview, String url) {
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(url);
    }
}
