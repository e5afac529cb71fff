/*
 * Shows one web page full screen in a WebView with JavaScript on; the plain WebViewClient keeps
 * followed links inside this view instead of handing them to another app.
 */
package zalvelio.metropoliptv;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

// opens the "link" extra, the provider's sign-up page
public class browser extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("link"));
    }
}
