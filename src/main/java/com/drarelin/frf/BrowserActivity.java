/*
 * Full-screen activity that shows a web page in a JavaScript-enabled WebView. The launching intent
 * supplies a "url" extra and a "local" flag, and a local url is treated as a path inside the app's
 * assets. A page can close the activity by navigating to a reserved address that the WebViewClient
 * intercepts.
 */
package com.drarelin.frf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarelin.kickupandhiccup.R;

public class BrowserActivity extends Activity {
	
	private WebView m_webView;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The flag is set before super.onCreate and setContentView so the window is created
    	// without the status bar.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
  			  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);
        m_webView = findViewById(R.id.webView);
        WebSettings webSettings = m_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        m_webView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Returning false for other URLs lets this WebView load them itself.
        		boolean handled = false;
        		if (url.equals("http://frf/window.close")) {
        			finish();
        			handled = true;
        		}
        		
        		return handled;
        	}
        });
        
        Intent intent = getIntent();
        boolean local = intent.getBooleanExtra("local", false);
        String url = intent.getStringExtra("url");        
        
        if (! local) {
        	m_webView.loadUrl(url);        	
        }
        else {
        	// A value such as help/index.html loads that file from the assets folder.
        	url = "file:///android_asset/" + url;
        	m_webView.loadUrl(url);
        }
    }
}
