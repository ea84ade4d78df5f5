/*
 * Presents a remote tools listing in a WebView and intercepts its links to open apps or their
 * store pages rather than navigating inside the page. onCreateView finds the views, calls
 * Check_NetworkStatus to show either the WebView or an offline panel with Wi-Fi, data-usage and
 * retry options, then sets up and loads the page. Its WebViewClient extracts a package name from
 * each tapped URL into the fields checkurl and splitted, checks installation with
 * appInstalledOrNot, and starts the app or a store intent through the static
 * PromotionalApps.context before reloading the listing.
 */
package com.miritra.the.it.solution.market.library.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miritra.the.it.solution.market.library.R;
import com.miritra.the.it.solution.market.library.activity.PromotionalApps;

public class Tool extends Fragment {
    /**
     * Identify the system data-usage activity by explicit component for the cellular-data option.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    private static final String Tool_url = "https://market.example/market/toolpage.html";
    private static String market_url = "market://details?id=";
    private static String playstore_url = "https://play.google.com/store/apps/details?id=";
    WebView tool_webview;
    /**
     * Shared by successive shouldOverrideUrlLoading calls; each tap overwrites both before they
     * are read.
     */
    String checkurl, splitted;
    RelativeLayout relativeLayout_newtwork;
    Button tool_retry;
    TextView tvwifi, tvCellurData;
    ProgressBar pbNetWork;
    /**
     * True only when the package manager finds packageName; a missing package or a null
     * PromotionalApps.context yields false.
     */
    private boolean appInstalledOrNot(String packageName) {
        if (PromotionalApps.context != null) {
            try {
                PromotionalApps.context.getPackageManager()
                        .getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows the WebView when connected, otherwise the offline panel. Its listeners are only wired
     * up on the offline branch, at the moment this is called.
     */
    public void Check_NetworkStatus() {
        if (NetworkStatus.isConnectingToInternet(getActivity()) == true) {
            tool_webview.setVisibility(View.VISIBLE);
            relativeLayout_newtwork.setVisibility(View.GONE);
        } else {

            tool_webview.setVisibility(View.GONE);
            relativeLayout_newtwork.setVisibility(View.VISIBLE);
            tvwifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromotionalApps.context !=null) {
                       PromotionalApps.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
            });

            tool_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A retry while still offline is ignored; once connected it reloads Tool_url
                    // and swaps the panel for the WebView.
                    if (NetworkStatus.isConnectingToInternet(getActivity()) == true) {

                        tool_webview.loadUrl(Tool_url);
                        tool_webview.setVisibility(View.VISIBLE);
                        relativeLayout_newtwork.setVisibility(View.GONE);

                    }

                }

            });

            tvCellurData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromotionalApps.context !=null) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(
                                SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS
                        ));
                        // ActivityNotFoundException from the explicit component is caught and
                        // printed, so the tap simply has no effect.
                        try {
                            PromotionalApps.context.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                }
            });
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tool_fragment, container, false);


        relativeLayout_newtwork=(RelativeLayout)view.findViewById(R.id.rel_network);
        tool_webview = (WebView) view.findViewById(R.id.webview_tool);
        tvwifi=(TextView)view.findViewById(R.id.textView3);
        tvCellurData=(TextView)view.findViewById(R.id.textView6);
        tool_retry=(Button)view.findViewById(R.id.retrybutton);
        pbNetWork=(ProgressBar)view.findViewById(R.id.pb_network);
        // Called before the WebView setup below, which still loads Tool_url even when the WebView
        // is hidden offline.
        Check_NetworkStatus();
        tool_webview.getSettings().setJavaScriptEnabled(true);
        tool_webview.getSettings().setUseWideViewPort(true);
        tool_webview.getSettings().setLoadWithOverviewMode(true);
        tool_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tool_webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-gb; Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        tool_webview.setFocusableInTouchMode(true);
        tool_webview.requestFocus();
        tool_webview.loadUrl(Tool_url);
        tool_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("on finish");

                // Hidden after every finished load, reloads after a tap included.
                pbNetWork.setVisibility(View.GONE);

            }

            // Returning true in every path keeps the WebView from loading the tapped link; it is
            // reloaded with Tool_url instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Take the package name from the link: after "=" up to any "&", else from the last "com."
                try {
                    checkurl = url;

                    // With "…details?id=com.foo.bar&hl=en" the second "=" part is
                    // "com.foo.bar&hl", trimmed at "&" to "com.foo.bar". Without any "=",
                    // separated has one element and the index throws into the fallback.
                    String[] separated = checkurl.split("=");
                    splitted = separated[1].split("&")[0];


                } catch (Exception e) {
                    try {
                        // Takes the text from the last "com." onward, so "…/com.foo.bar" gives
                        // "com.foo.bar"; with no "com.", the index -1 makes substring throw.
                        splitted = checkurl.substring(checkurl.lastIndexOf("com."));
                    } catch (Exception e1) {
                        // With no package name found, a fixed Play Store developer page is opened
                        // and the listing reloaded.
                        if (PromotionalApps.context !=null) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            PromotionalApps.context.startActivity(intent);

                        }

                        tool_webview.loadUrl(Tool_url);
                        return true;
                    }
                }

                if (appInstalledOrNot(splitted)) {
                    if (PromotionalApps.context != null) {
                        try {
                            if (PromotionalApps.context != null) {
                                // An exception from this launch is swallowed below, skipping the
                                // reload on the next statement.
                                Intent intent = PromotionalApps.context.getPackageManager().getLaunchIntentForPackage(splitted);
                                PromotionalApps.context.startActivity(intent);
                            }
                            tool_webview.loadUrl(Tool_url);
                        } catch (Exception ignored) {
                        }
                    }

                } else {
                    try {
                        if (PromotionalApps.context != null) {
                            PromotionalApps.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market_url + splitted)));
                        }
                        // Runs even when PromotionalApps.context is null, so the listing is
                        // reloaded whether or not a store intent was sent.
                        tool_webview.loadUrl(Tool_url);
                    } catch (ActivityNotFoundException anfe) {

                        if (PromotionalApps.context != null) {
                            // Fallback when no app accepts the market scheme: the same package
                            // name is opened as a Play Store web URL.
                            PromotionalApps.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playstore_url + splitted)));
                        }
                        tool_webview.loadUrl(Tool_url);
                    }

                }
                return true;

            }


        });
        return view;


    }
}
