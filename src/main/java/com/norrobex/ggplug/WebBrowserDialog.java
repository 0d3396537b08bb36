/*
 * Presents a full-screen dialog holding a WebView that opens the given URL when shown, with back,
 * forward, reload, close and a more-options button. The WebViewClient keeps every followed link
 * inside the same view and records it in URL, so the options dialog receives the page currently
 * being visited. While a page loads, the reload icon is swapped for a progress bar. Download links
 * are passed to the system as a view intent instead of being fetched here.
 */
package com.norrobex.ggplug;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrotia.zeroreader.R;

public class WebBrowserDialog extends Dialog implements View.OnClickListener {

	private View gobackView, forwardView, moreView;

	private ImageView reloadView, closeView;

	private Context mContext;

	private WebView webView;

	private ProgressBar loading;

	/**
	 * URL starts as the constructor's data and is replaced on each link navigation.
	 */
	private String URL, mimeType;

	private long enqueue;

	private DownloadManager downloadManager;

	public WebBrowserDialog(Context context, String data) {
		super(context, R.style.dialog_tran);
		mContext = context;
		URL = data;
		init();
	}

	private void init() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ggplug_browser, null);
		closeView = (ImageView) mView.findViewById(R.id.browser_close);
		gobackView = mView.findViewById(R.id.browser_goback);
		forwardView = mView.findViewById(R.id.browser_forward);
		reloadView = (ImageView) mView.findViewById(R.id.browser_reflash);
		moreView = mView.findViewById(R.id.browser_more);
		loading = (ProgressBar) mView.findViewById(R.id.pb_bar);
		gobackView.setOnClickListener(this);
		forwardView.setOnClickListener(this);
		reloadView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		moreView.setOnClickListener(this);

		webView = (WebView) mView.findViewById(R.id.ggplug_webview);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

		webView.setDownloadListener(new MyDownLoadListner());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Reload and the progress bar take turns: onPageStarted hides reload and shows the
				// bar, and this restores reload when loading ends.
				reloadView.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				reloadView.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView rather
				// than handing it to another app, and keeps URL current for the options dialog.
				URL = url;
				view.loadUrl(URL);
				return true;
			}
		});

		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
		// requestWindowFeature must come before setContentView; Android throws if a feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mView);
		// The window is asked to fill the screen in both directions.
		WindowManager.LayoutParams winParams = getWindow()
				.getAttributes();
		winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		winParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.browser_goback)
			webView.goBack();
		else if (v.getId() == R.id.browser_forward)
			webView.goForward();
		else if (v.getId() == R.id.browser_reflash)
			webView.reload();
		else if (v.getId() == R.id.browser_close)
			dismiss();
		else if (v.getId() == R.id.browser_more) {
			// A fresh options dialog is built on each tap and given the current URL.
			WebBrowserMoreDialog dialog = new WebBrowserMoreDialog(mContext);
			dialog.URL = URL;
			dialog.show();
		}
	}

	@Override
	public void show() {
		// Loading starts here rather than in the constructor, so each show() loads the latest URL.
		webView.loadUrl(URL);
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	// 下载链接交给系统处理
	private class MyDownLoadListner implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Only the URL is used; mime type, size and headers are left to whichever app handles
			// the view intent.
			Uri downLoadUri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, downLoadUri);
			mContext.startActivity(intent);
		}

	}

}
