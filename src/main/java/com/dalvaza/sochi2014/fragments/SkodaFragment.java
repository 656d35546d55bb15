/*
 * Shows a fixed web page in a WebView, with a progress bar and an error text. reload loads the
 * page when NetworkUtils reports a connection and shows the error text when it does not; a load
 * error reported by the WebViewClient also shows that text, along with a toast. The client sends
 * store links and links with the www prefix to outside activities and lets other links load in the
 * WebView. onSaveInstanceState saves the WebView history and onActivityCreated restores it, and
 * canGoBack and goBack let a caller step back through that history.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.NetworkUtils;

public class SkodaFragment extends Fragment {
    public static final String URL = "http://go.sponsor.example/promo2013";
    public static final String TAG = LogUtils.makeLogTag(SkodaFragment.class);

    private TextView mEmptyText;

    /**
     * Both are assigned in onCreateView, which runs before onActivityCreated, so reload and
     * restoreState can use them.
     */
    private WebView webview;
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skoda_web_layout, container, false);

        mEmptyText = (TextView) view.findViewById(R.id.standings_empty);

        webview = (WebView) view.findViewById(R.id.webView);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);

        // Pinch zoom is allowed without on-screen controls, and the wide viewport with overview
        // mode fits the page to the screen width.
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    // Store links become market: links using the text after the first '=' as the
                    // app id; with no '=', indexOf gives -1 and the whole URL is appended.
                    // Returning true keeps the WebView from loading the link itself.
                    if (url.startsWith("https://market.android.com")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String appUrl = "market://details?id=" + url.substring(url.indexOf("=") + 1);
                        intent.setData(Uri.parse(appUrl));
                        startActivity(intent);
                        return true;
                    }
                    // Links with this prefix open in an outside app through ACTION_VIEW instead of
                    // in the WebView.
                    if (url.startsWith("http://www")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;

                    }
                }
                // Any other link, or a null one, goes to the default handling, which lets the
                // WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Callbacks can arrive after the fragment is detached, when getResources would
                // throw, so they are skipped then.
                if(getActivity()!=null) {
                    showEmptyView();
                    Toast.makeText(getActivity(), getResources().getString(R.string.skoda_toust_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(getActivity()!=null) {
                    progress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(getActivity()!=null) {
                    progress.setVisibility(View.GONE);
                }
            }
        });

        return view;
    }

    /**
     * Error state: hides the page and the progress bar. hideEmptyView undoes the first two but
     * leaves the progress bar to onPageStarted.
     */
    private void showEmptyView() {
        mEmptyText.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        mEmptyText.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
    }

    public boolean canGoBack() {
        // False before the view is created, so a caller can check this before handling back.
        return webview != null ? webview.canGoBack() : false;
    }

    public void goBack() {
        if (webview != null) {
            webview.goBack();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads on a fresh creation, or when the saved state holds no page to restore.
        if (savedInstanceState == null || webview.restoreState(savedInstanceState) == null) {
            reload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the fragment's state so onActivityCreated can restore it
        // instead of loading again.
        if (webview != null) {
            webview.saveState(outState);
        }
        setUserVisibleHint(true);
    }

    /**
     * Public so a caller can retry; each call loads the page from the start.
     */
    public void reload() {

        if (NetworkUtils.isOnline(getActivity())) {
            hideEmptyView();
            webview.loadUrl(URL);
        }
        else {
            showEmptyView();
        }

    }
}
