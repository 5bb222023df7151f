/*
 * Shows one web page in a WebView and sets the toolbar title for it. The two-argument constructor
 * stores the URL and title both in fields and in the fragment arguments. onCreateView reads the
 * arguments back, inflates the layout and runs initWebView. initWebView configures the WebView
 * settings, shows a loading dialog and installs a WebViewClient that keeps navigation inside the
 * view and dismisses the dialog when a page finishes or an error arrives. Only after that does it
 * load the URL.
 */
package com.dralalor.android.help.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralalor.android.R;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.Utils;

public class WebViewFragment extends Fragment {
    public WebView webView;
    public String mUrl = "";
    public String mTitle = "";
    public ProgressDialog progDailog;
    public Dialog dialog;
    public WebViewFragment(String mUrl, String mTitle) {
        this.mUrl = mUrl;
        this.mTitle=mTitle;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putString("url", mUrl);
        arguments.putString("title", mTitle);
        setArguments(arguments);
    }

    /**
     * The system recreates the fragment with this constructor; onCreateView then reads the
     * arguments.
     */
    public WebViewFragment() {
    }

    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments take precedence over the fields, so an instance recreated through the empty
        // constructor still gets its URL and title.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
            mTitle = getArguments().getString("title");
        }
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = rootView.findViewById(R.id.webView);
        // onCreateView already runs on the main thread, where runOnUiThread runs the task at once,
        // so the WebView is set up before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        });
        return rootView;
    }

    private void initWebView() {

        // Passing true also clears the disk cache, so each opening fetches the page again.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width, then zooms
        // out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAllowFileAccess(true);

        showProgressDialog();
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps link taps inside the
                // WebView instead of handing them to another app.
                view.loadUrl(url);
                System.out.println("WebViewFragment.shouldoverideUrlloading " + url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("WebViewFragment.Onpage finished url " + url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoadingDialog();
                System.out.println("WebViewFragment.onReceivedError " + error);
            }
        });

        // Loading starts after the client is installed, so the first page's callbacks reach it.
        webView.loadUrl(mUrl);
        System.out.println("WebViewFragment  webView.loadUrl(mUrl); " + mUrl);


    }

    @Override
    public void onDestroy() {
        System.out.println();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the title each time this page becomes visible again.
        ContentManager.getInstance().setToolBarTitle(mTitle);
    }

    /**
     * Creates the dialog once and reuses it; a failure is printed and the page loads without a
     * dialog.
     */
    private void showProgressDialog() {
        try {
            if (dialog == null)
                dialog = Utils.showLoadingDialog(getActivity());
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }private void dismissLoadingDialog() {
        // The null check covers a dialog that was never created because showing it failed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
