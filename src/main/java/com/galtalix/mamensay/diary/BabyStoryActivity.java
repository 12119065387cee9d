/*
 * WebView screen for an event page. It loads a URL passed in the Intent extras, or a default,
 * shows a wait dialog until loading reaches 100%, and offers a share button for the link. Links on
 * the same host as the starting URL stay in the WebView, and others go to Skip.mStartView. The
 * back key steps through the WebView history before leaving. Page script can call the object
 * registered as Story, which runs a page function back on the main thread.
 */
package com.galtalix.mamensay.diary;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.soltazo.mytools.dialog.WaitDialog;
import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.Skip;

public class BabyStoryActivity extends BaseActivity {

	private Handler mHandler = new Handler();
	private WebView webview;
	private WaitDialog dialog;
	private ImageView web_btn;
	private String url = "http://app.example";
	private String share_link = "http://app.example:8086/MammySay/babyStory";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_main);
		// When extras exist, both keys are read, so a missing key sets that field to null rather
		// than keeping its default.
		Bundle bund = getIntent().getExtras();
		if(bund!=null){
			url = bund.getString("URL");
			share_link = bund.getString("LINK");
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		webview = (WebView) findViewById(R.id.webview);
		web_btn = (ImageView) findViewById(R.id.web_btn);
	}
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("活动");
		dialog = new WaitDialog(getContext());
		WebSettings webSettings = webview.getSettings();  
		// Password and form-data saving are turned off. JavaScript is turned on, which the Story
		// bridge needs.
		webSettings.setSavePassword(false);  
		webSettings.setSaveFormData(false);  
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setSupportZoom(false); 
		webview.setWebChromeClient(new MyWebChromeClient()); 
		webview.setWebViewClient(new HelloWebViewClient());
		// Script on the page reaches DemoJavaScriptInterface under the name Story. Only methods
		// marked @JavascriptInterface are callable.
		webview.addJavascriptInterface(new DemoJavaScriptInterface(), "Story");
		webview.loadUrl(url);
		// The wait dialog is stopped by onProgressChanged once loading reaches 100.
		dialog.mStart();
	}
	
	@Override
	protected void initListen() {
		super.initListen();
		web_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		if(v.getId() == R.id.web_btn){
			CreateShutUtils.showShare(false, null, true, getContext(), "活动", 
					"快来参与“宝贝故事”记录宝宝的每一个瞬间，未来给宝宝一个最温暖的回忆"+share_link, 
					share_link, null, webview, null, null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is none does it leave the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
	        webview.goBack();
	        return true;
	    }else if(keyCode == KeyEvent.KEYCODE_BACK){
	    	Skip.mBack(getContext());
	    }
		// Every path other than history navigation returns false, so those key events are not
		// consumed here.
		return false;
	}
	
	final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming at once and returning true means no alert dialog appears and the page
            // script carries on.
            result.confirm();
            return true;
        }
        @Override
		public void onProgressChanged(WebView view, int newProgress) {
        	// Progress reaches 100 when a page load completes, so this runs for every page loaded.
        	if(newProgress==100&&dialog!=null){
        		dialog.mStop();
        	}
        	super.onProgressChanged(view, newProgress);
		}
    }
	
	private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hosts are compared with TextUtils.equals, which also treats two null hosts as equal.
            if(TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(BabyStoryActivity.this.url).getHost())){
                view.loadUrl(url);
            }else{
                Skip.mStartView(BabyStoryActivity.this, url);
            }
            // Returning true in both branches stops the WebView from loading the URL by itself.
            return true;
        }
    }

	final class DemoJavaScriptInterface {
        DemoJavaScriptInterface(){
        }
        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge calls arrive on a WebView background thread, so the WebView call is posted to
            // the handler created on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl("javascript:wave()"); 
                }
            });
        }
    }
	
}
