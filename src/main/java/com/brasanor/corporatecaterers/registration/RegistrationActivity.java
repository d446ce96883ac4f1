package com.brasanor.corporatecaterers.registration;

import android.os.Bundle;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.activities.BaseFragmentActivity;
import com.brasanor.corporatecaterers.registration.fragments.SignInFragment;
import com.brasanor.corporatecaterers.registration.fragments.ZipCodeFragment;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

/**
 * Hosts the registration screens: zip code first, then sign in, forgot password and sign up in the
 * same container. A remembered user starts on sign in, which signs that user in by itself.
 */
public class RegistrationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // On a re-creation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            if (AppSP.getInstance(this).readBool(Constants.ISREMEMBERED, false)
                    && LocalStore.getInstance().getUserInfo(this) != null) {
                replaceFragment(SignInFragment.newInstance(), SignInFragment.TAG);
            } else {
                replaceFragment(ZipCodeFragment.newInstance(), ZipCodeFragment.TAG);
            }
        }
    }
}
