/*
 * Shows the server's sign-up page and nothing else. onViewCreated builds the toolbar with a back
 * button, then loads the page into a web view whose client hides the loader when a page finishes.
 * The fragment sends no API request and has no EventBus subscription. The back button is the only
 * click it handles, and it closes the fragment.
 */
package com.brasanor.corporatecaterers.registration.fragments;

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
import com.brasanor.corporatecaterers.network.ServiceGenerator;

/**
 * Sign-up screen: the server's sign-up page, shown in a web view. The customer then signs in on
 * the previous screen.
 */
public class SignUpFragment extends BaseFragment {
    public static final String TAG = SignUpFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private WebView wvPage = null;
    private ProgressBar pbLoader = null;

    public static SignUpFragment newInstance() {
        Bundle args = new Bundle();
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set first so getLocalContext returns this view's context during the rest of the setup.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);
        setTitle(R.string.title_sign_up);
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
        // The address is the API base URL with SignUp appended directly, so any separator between
        // them has to come from the base URL itself.
        wvPage.loadUrl(ServiceGenerator.getBaseUrl() + "SignUp");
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
