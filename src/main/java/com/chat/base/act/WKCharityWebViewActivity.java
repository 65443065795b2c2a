/*
 * Shows a web page full screen in a WebView built in code, with no layout file.
 */
package com.chat.base.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The charity page: a WebView on the extra "url", titled with the extra "page_title".
 */
public class WKCharityWebViewActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Script and DOM storage are switched on so that the page's scripts and local storage
        // work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a client makes links the page follows load in this WebView instead of opening
        // outside the app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("page_title");
        // An empty or missing title keeps the activity's own label.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
