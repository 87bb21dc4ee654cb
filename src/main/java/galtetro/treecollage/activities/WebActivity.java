/*
 * Opens the privacy policy URL from AppConfig in a WebView with JavaScript enabled. Links starting
 * with http or https stay in the view, other schemes go to external apps, and load errors appear
 * as a short toast with the WebView's description.
 */
package galtetro.treecollage.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import galtetro.treecollage.R;
import galtetro.treecollage.gcm_notification.AppConfig;

public class WebActivity extends AppCompatActivity {
    private WebView webView;

    public void onBackPressed() {
        // Back closes the screen directly instead of stepping back through the pages visited in
        // the WebView.
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web links (mailto:, market:, ...) are handed to other apps
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                // A link that no installed app takes is left unopened.
                try {
                    WebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                // Returning true stops the WebView from loading the URL, whether or not another
                // app opened it.
                return true;
            }
        });
        try {
            webView.loadUrl(AppConfig.privacyPolicyUrl);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }
}
