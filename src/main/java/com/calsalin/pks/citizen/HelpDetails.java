/*
 * Shows the help page bundled in the app's assets inside a WebView, with a back button that closes
 * the screen.
 */
package com.calsalin.pks.citizen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class HelpDetails extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_details);
        WebView webhelp = (WebView)findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webhelp.setWebViewClient(new WebViewClient());
        webhelp.loadUrl("file:///android_asset/help.html");

        final Button help_btn = (Button) findViewById(R.id.back_btn_help);
        help_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
