/*
 * Builds the custom tab screen in onCreateView. The device's language code picks both the tab
 * name, through ConfigUtils, and the page address, through getLink. getLink prefers the brand
 * config's per-language link and falls back to the default one. The page opens in an embedded
 * WebView. With no config, no custom tab or no address, the WebView stays empty while the title
 * still shows.
 */
package com.dorrifen.menuwhite.fragments.customtab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.brandresources.customtab.CustomTab;

import java.util.Locale;

/**
 * The custom tab: the brand's web page for it (from the brand config, in the user's language when
 * there is one), under the tab's name.
 */
public class CustomTabFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_custom_tab, container, false);
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()));
        // getLanguage gives only the language code, e.g. "de" for German in Austria, so regional
        // variants share one entry.
        String language = Locale.getDefault().getLanguage();
        MenuTextView title = root.findViewById(R.id.custom_tab_title);
        title.setText(ConfigUtils.getCustomTabName(language));

        WebView webView = root.findViewById(R.id.custom_tab_web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String link = getLink(language);
        if (!TextUtils.isEmpty(link)) {
            webView.loadUrl(link);
        }
        return root;
    }

    private String getLink(String language) {
        BrandConfig brandConfig = ConfigUtils.getBrandConfig(requireContext());
        CustomTab customTab = brandConfig != null ? brandConfig.getCustomTab() : null;
        if (customTab == null) {
            return null;
        }
        // The per-language entry comes first. Example: with links {"fr": …}, the language "fr"
        // takes that entry, while any other language, or no map at all, falls back to getLink.
        if (customTab.getLinks() != null && customTab.getLinks().containsKey(language)) {
            return customTab.getLinks().get(language);
        }
        return customTab.getLink();
    }
}
