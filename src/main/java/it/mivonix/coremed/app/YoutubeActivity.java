package it.mivonix.coremed.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.mivonix.coremed.app.model.PatalogieMedia;

/**
 * Plays the video of the medium passed as the "model" extra: the page at its DesUrlExt.
 */
public class YoutubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PatalogieMedia media = (PatalogieMedia) getIntent().getSerializableExtra("model");
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(media.getDesUrlExt());
	}
}
