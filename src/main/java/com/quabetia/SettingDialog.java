/*
 * Dialog whose only content is a WebView loading the given address; the agreement screen opens one
 * for each tapped title.
 */
package com.quabetia;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Shows an agreement page in a WebView.
 */
public class SettingDialog extends Dialog {

    public SettingDialog(Context context, String url) {
        super(context);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
