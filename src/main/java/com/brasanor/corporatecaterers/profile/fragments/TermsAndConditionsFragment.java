/*
 * Reads the page URL from the arguments in onCreate, under the key getUrlKey gives, and loads it
 * once the view exists in onViewCreated. getUrlKey and getTitleId are the points a subclass
 * overrides to reuse the screen for another page, as AboutUsFragment does. Such a subclass's
 * newInstance must store the URL under the same key its getUrlKey returns, or the page address
 * stays empty.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.util.Constants;

/**
 * Terms and conditions screen: the page at the URL it is given, shown in a web view.
 */
public class TermsAndConditionsFragment extends BaseFragment {
    public static final String TAG = TermsAndConditionsFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private WebView wvPage = null;
    private ProgressBar pbLoader = null;

    private String url = "";

    public static TermsAndConditionsFragment newInstance(String url) {
        Bundle args = new Bundle();
        // Stored under the key the base getUrlKey returns, so onCreate finds it.
        args.putString(Constants.TERMS_CONDITIONS_URL, url);
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments or no such key, url keeps its empty initial value, and that is what
        // loadUrl later receives.
        if (bundle != null && bundle.containsKey(getUrlKey())) {
            url = bundle.getString(getUrlKey());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);
        // The title comes from getTitleId, so a subclass sets its own without touching this
        // method.
        setTitle(getTitleId());
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
        wvPage = (WebView) view.findViewById(R.id.wvPage);
        // Pages open inside the web view, and the loader hides once a page has loaded.
        wvPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoader.setVisibility(View.GONE);
            }
        });
        // Runs each time a view is created, loading url into that new web view.
        wvPage.loadUrl(url);
    }

    /** The argument that holds the page's URL. */
    protected String getUrlKey() {
        return Constants.TERMS_CONDITIONS_URL;
    }

    protected int getTitleId() {
        return R.string.title_terms_and_conditions;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }
}
