/*
 * Shows one of several fixed web pages in a WebView, picked by the "WEL" string extra of the
 * launching intent. onCreate reads that extra before calling InitViews, which uses it to choose
 * the title text and URL. InitViews then sets up the WebView so that links open inside it and
 * downloads go to another activity. The back arrow closes the screen, while the hardware back key
 * first steps back through the WebView's own history.
 */
package com.selritor.carasistant.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.carasistant.R;

public class TouchActivity extends Activity {
	private Context mContext;
	private TextView titleText;
	private ImageView backButton;
	private String wel;
	WebView mWebView;
	private WebView webv;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch);
		mContext=this;
        Intent intent = getIntent();
        // The intent must carry an extras bundle holding a non-null "WEL" string, because
        // InitViews calls wel.equals without a null check.
        wel=intent.getExtras().getString("WEL");
		InitViews();
	}

	public void InitViews() {
		titleText = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		webv=(WebView) findViewById(R.id.webView);
		
		webv.setDownloadListener(new MyWebViewDownLoadListener());

		// A value matching none of the four keys falls through to the final else branch and its
		// page.
		if(wel.equals("my_detail_layout")){
			titleText.setText("关于车助理");
			webv.loadUrl("http://portal.example/info/mobile/about.html");
		}else if(wel.equals("detail_layout")){
			titleText.setText("我是汽车经济人");
			webv.loadUrl("http://portal.example/info/mobile/salestart.html");
		}else if(wel.equals("wuyou_layout")){
			titleText.setText("用车无忧——用车易");
			webv.loadUrl("http://portal.example/info/mobile/yongcheyi/about.html");
		}else if(wel.equals("received_layout")){
			titleText.setText("给软件提意见");
			webv.loadUrl("http://portal.example/user/comment?key=ar100");
		}else{
			titleText.setText("用户协议");
			webv.loadUrl("http://portal.example/info/service/carassistant/userlicense.html");
		}
		
		// JavaScript is enabled for every page this view shows; settings and webSettings are both
		// read from this WebView.
		WebSettings settings=webv.getSettings();
		settings.setJavaScriptEnabled(true);
		webv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		  WebSettings webSettings = webv.getSettings();
		  webSettings.setAllowFileAccess(true);
		  webSettings.setBuiltInZoomControls(true);
				
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TouchActivity.this.finish();
			}
		});
		
		/* 设置互联网内可以打开网址 */
		webv.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,int newProgress) {
					// Progress runs from 0 to 100, and only 100 sets the finished title. These
					// calls change the activity title, not titleText.
					if (newProgress == 100) {
						setTitle("加载完成");
					} else {
						setTitle("加载中.......");
					}
			}
		});
	}
	/**
	 * Passes any download URL to whatever activity handles ACTION_VIEW for it, ignoring the MIME
	 * type and length.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back with page history steps back and consumes the key. Back on the first page finishes
		// the activity. Any other key gets the default handling.
		if (webv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webv.goBack();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
