package com.brasanor.corporatecaterers.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brasanor.corporatecaterers.R;

/**
 * Base class of the activities that host the app's fragments in R.id.fragment_container.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Replaces the fragment shown in the container, without a back stack entry.
     *
     * @param targetFragment the fragment to show.
     * @param tagName        the fragment name to be used in transaction.
     */
    protected void replaceFragment(Fragment targetFragment, String tagName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, targetFragment, tagName)
                .commit();
    }
}
