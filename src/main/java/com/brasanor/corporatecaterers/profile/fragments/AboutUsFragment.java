package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.util.Constants;

/**
 * About us screen: the page at the URL it is given, shown in a web view like the terms.
 */
public class AboutUsFragment extends TermsAndConditionsFragment {
    public static final String TAG = AboutUsFragment.class.getSimpleName();

    public static AboutUsFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(Constants.ABOUT_US_URL, url);
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getUrlKey() {
        return Constants.ABOUT_US_URL;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_about_us;
    }
}
