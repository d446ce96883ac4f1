package com.brasanor.corporatecaterers.registration;

import android.os.Bundle;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.activities.BaseFragmentActivity;
import com.brasanor.corporatecaterers.registration.fragments.ZipCodeFragment;

/**
 * Hosts the registration screens: zip code first, then sign in, forgot password and sign up in the
 * same container.
 */
public class RegistrationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // On a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            replaceFragment(ZipCodeFragment.newInstance(), ZipCodeFragment.TAG);
        }
    }
}
