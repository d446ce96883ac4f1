/*
 * Profile menu screen: eight rows, from contact info to logout, each lead to one action. Every
 * row's click comes to onClick, which switches on the row id. Seven rows open a newly created
 * screen through replaceWithStackFragment, passing that screen's TAG. The logout row passes the
 * LocalStore singleton to logoutProcess. The screen loads no data and does not use the event bus,
 * so its lifecycle overrides only call super.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.util.LocalStore;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */

public class ProfileFragment extends BaseFragment {

    public static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated. If getInstance throws, the exception is only printed, the field
     * stays null, and logoutProcess would then receive null.
     */
    private LocalStore mLocalStore = null;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty because the menu takes no parameters.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //set local context
        setLocalContext(view.getContext());
        // The local context is set from the view before the base class sees the view, matching the
        // order used by the contact info screen.
        super.onViewCreated(view, savedInstanceState);

        //Initialize action bar
        toolBar = getToolBar(view);
        setTitle(R.string.my_profile);

        //Initialize controls
        LinearLayout llContactInfo = (LinearLayout)view.findViewById(R.id.llContactInfo);
        // Each row is a clickable LinearLayout, so a tap anywhere inside the row triggers its
        // action.
        llContactInfo.setOnClickListener(this);

        LinearLayout llBillingInfo = (LinearLayout)view.findViewById(R.id.llBillingInfo);
        llBillingInfo.setOnClickListener(this);

        LinearLayout llPaymentInfo = (LinearLayout)view.findViewById(R.id.llPaymentInfo);
        llPaymentInfo.setOnClickListener(this);

        LinearLayout llLocation = (LinearLayout)view.findViewById(R.id.llLocation);
        llLocation.setOnClickListener(this);

        LinearLayout llSettings = (LinearLayout)view.findViewById(R.id.llSettings);
        llSettings.setOnClickListener(this);

        LinearLayout llChangePassword = (LinearLayout)view.findViewById(R.id.llChangePassword);
        llChangePassword.setOnClickListener(this);

        LinearLayout llRewardPoints = (LinearLayout)view.findViewById(R.id.llRewardPoints);
        llRewardPoints.setOnClickListener(this);

        LinearLayout llLogout = (LinearLayout)view.findViewById(R.id.llLogout);
        llLogout.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Initialize different instances
        try{
            //singleton instance of LocalStore
            mLocalStore = LocalStore.getInstance();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These overrides add nothing; no registration is needed because no event is handled here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            // A new instance is made on every tap. The contact screen, for one, therefore reloads
            // its data from the server each time it is opened from here.
            case R.id.llContactInfo:
                replaceWithStackFragment(ProfileContactInfoFragment.newInstance(), ProfileContactInfoFragment.TAG);
                break;

            case R.id.llBillingInfo:
                replaceWithStackFragment(ProfileBillingtInfoFragment.newInstance(), ProfileBillingtInfoFragment.TAG);
                break;

            case R.id.llPaymentInfo:
                replaceWithStackFragment(ProfilePaymentInfoFragment.newInstance(), ProfilePaymentInfoFragment.TAG);
                break;

            case R.id.llLocation:
                replaceWithStackFragment(ProfileLocationInfoFragment.newInstance(), ProfileLocationInfoFragment.TAG);
                break;

            case R.id.llSettings:
                replaceWithStackFragment(SettingsFragment.newInstance(), SettingsFragment.TAG);
                break;

            case R.id.llChangePassword:
                replaceWithStackFragment(ChangePasswordFragment.newInstance(), ChangePasswordFragment.TAG);
                break;

            case R.id.llRewardPoints:
                replaceWithStackFragment(ProfileRewardPointFragment.newInstance(), ProfileRewardPointFragment.TAG);
                break;

            case R.id.llLogout:
                // Logout is the only row that opens no screen here.
                logoutProcess(mLocalStore);
                break;

        }

    }
}
