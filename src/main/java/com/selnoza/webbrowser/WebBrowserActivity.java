/*
 * Shows one bundled help document. It reads a document id from the launching intent, finds the
 * matching DocCatalog entry, and loads that entry's url into a WebView with JavaScript and DOM
 * storage enabled. A missing intent, an id of 0, or an id with no catalog entry finishes the
 * activity before any layout is built. Load progress drives a progress bar, and the back button
 * finishes the activity.
 */
package com.selnoza.webbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.selnoza.webbrowser.databinding.ActivityWebBrowserBinding;

import java.util.List;

public class WebBrowserActivity extends AppCompatActivity {

    /**
     * Key for the int extra holding the DocEntry.docId to show; callers must set it, since the
     * default 0 closes the activity.
     */
    public static final String EXTRA_DOC_ID = "EXTRA_DOC_ID";

    public ActivityWebBrowserBinding binding;
    public int docId = 0;
    public DocCatalog.DocEntry doc = null;

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView closeButton;

    private void onCloseClick(View v) {
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            closeActivity();
            return;
        }

        docId = intent.getIntExtra(EXTRA_DOC_ID, 0);
        if (docId == 0) {
            closeActivity();
            return;
        }

       // Linear search over the shared catalog; the first entry with a matching docId is used.
       List<DocCatalog.DocEntry> items = DocCatalog.getInstance().getItems();
       for (DocCatalog.DocEntry docItem : items) {
           if (docItem.docId == docId) {
               doc = docItem;
               break;
           }
       }

       if (doc == null) {
           closeActivity();
           return;
       }

        // Inflation happens only after a document is resolved, so every early exit skips building
        // the layout.
        binding = ActivityWebBrowserBinding.inflate(getLayoutInflater());

        progressBar = binding.progressBar;
        progressBar.setProgress(0);
        closeButton = binding.backButton;
        closeButton.setOnClickListener(v -> {
            onCloseClick(v);
        });

        webView = binding.webView;

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A finished load resets the bar to 0 instead of leaving it full: 40 shows 40,
                // while 100 or above shows 0.
                if (newProgress >= 100) {
                    WebBrowserActivity.this.progressBar.setProgress(0);
                } else {
                    WebBrowserActivity.this.progressBar.setProgress(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);

        // All settings are applied before loadUrl, so the first page load already sees them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.loadUrl(doc.url);

        setContentView(binding.getRoot());

    }

}
