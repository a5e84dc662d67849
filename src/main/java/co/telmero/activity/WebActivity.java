/*
 * Shows one web page in a WebView, with the title, URL, optional user agent and ad flag taken from
 * the starting Intent. A progress dialog is shown while each page loads and hidden when it
 * finishes, and load or certificate errors are reported through appState.showMessage. The
 * on-screen back button and the hardware back key both walk the page history first and leave only
 * when there is none. onDestroy dismisses the dialog and detaches and destroys the WebView.
 */
package co.telmero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.base.BaseAdActivity;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;

public class WebActivity extends BaseAdActivity {

	public ProgressDialog progressDialog;
	public WebView webView;

	private void goBackOrFinish(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			this.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		TextView titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(this::goBackOrFinish);

		progressDialog = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.VWeb);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		// Cached copies are used even when stale, and the network is used only when nothing is
		// cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.hide();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Load failures show the SDK string for key ERROR as the title and the WebView's
				// description as the text.
				appState.showMessage(SDKInterface.GetString("ERROR"), description);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
				super.onReceivedSslError(view, handler, error);
				// A finishing activity gets no dialog, and the base implementation has already
				// cancelled the load.
				if (isFinishing()) return;

				String message = "SSL Certificate error.";
				// Error codes not listed below keep the generic message.
				switch (error.getPrimaryError()) {
					case SslError.SSL_UNTRUSTED:
						message = "The certificate authority is not trusted.";
						break;
					case SslError.SSL_EXPIRED:
						message = "The certificate has expired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "The certificate Hostname mismatch.";
						break;
					case SslError.SSL_NOTYETVALID:
						message = "The certificate is not yet valid.";
						break;
				}
				appState.showMessage("SSL Certificate Error", message);
			}

		});

		Intent i = this.getIntent();
		String title = i.getStringExtra("title");
		String url = i.getStringExtra("url");
		String agent = i.getStringExtra("urlAgent");
		// A null or empty urlAgent leaves the WebView's default user agent in place.
		if (agent != null && !agent.isEmpty()) {
			webView.getSettings().setUserAgentString(agent);
		}
		// Ads stay on unless the Intent sets showAd to false.
		this.setAdEnabled(i.getBooleanExtra("showAd", true));
		titleView.setText(title);
		webView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (progressDialog != null) progressDialog.dismiss();

		if (webView != null) {
			webView.getSettings().setJavaScriptEnabled(false);
			ViewParent parent = webView.getParent();
			// The WebView is removed from its parent before destroy, as the WebView API expects.
			if (parent != null) ((ViewGroup) parent).removeView(webView);

			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; otherwise the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
