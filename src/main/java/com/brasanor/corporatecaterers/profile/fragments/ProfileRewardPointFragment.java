/*
 * Shows the signed-in customer's reward-point status. On start it asks ApiController for the
 * customer's reward details, and the answer arrives on EventBus as a sticky
 * CustomerRewardDetailResponse or as a plain String error. A received response is cached in
 * LocalStore, where RewardsFragment later reads it, and it drives updateUI, which shows either the
 * enroll link or the balance. Tapping enroll opens a terms dialog built from the response's terms
 * URL, and continuing from it pushes RewardsFragment onto the back stack. The cached response is
 * cleared from LocalStore when this fragment is destroyed.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.CustomerRewardDetailResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.RewardPointsTermsAndConditionDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * It will show the reward points' details of the customer.
 */
public class ProfileRewardPointFragment extends BaseFragment {

    public static final String TAG = ProfileRewardPointFragment.class.getSimpleName();

    // UI references.
    private ImageButton ibLeft = null;
    /**
     * Enroll link, visible only while the response says reward points are not active.
     */
    private TextView tvEnroll = null;
    private ProgressBar pbLoader = null;
    /**
     * Balance row, shown in place of tvEnroll once the customer is enrolled.
     */
    private LinearLayout llBalance = null;
    private TextView tvBalance = null;
    protected Toolbar toolBar = null;

    // Controller
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;

    // Object Instance
    private UserInfo mUserInfo = null;
    /**
     * Last response received on EventBus. It is null until the first one arrives, and while it is
     * null the enroll link only shows an error toast.
     */
    private CustomerRewardDetailResponse mCustomerRewardDetailResponse = null;

    /**
     * Create the fragment using factory method.
     */
    public static ProfileRewardPointFragment newInstance() {
        // The arguments bundle is empty because the screen needs no input; the customer comes from
        // LocalStore.
        Bundle arguments = new Bundle();
        ProfileRewardPointFragment fragment = new ProfileRewardPointFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_reward_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The context is stored before the base call, so it is already set when
        // super.onViewCreated runs.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        //Set the tool bar for the screen.
        toolBar = getToolBar(view);

        setTitle(R.string.profile_reward_points);
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        // The anonymous listener set on the next line replaces this one, since a View keeps a
        // single click listener, so the back arrow runs closeFragment().
        ibLeft.setOnClickListener(this);
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });

        // Both EventBus handlers hide this loader once an answer arrives, whether it is a response
        // or an error.
        pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);

        tvEnroll = (TextView) view.findViewById(R.id.tvEnroll);
        tvEnroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermAndConditionDialog();
            }
        });

        llBalance = (LinearLayout) view.findViewById(R.id.llBalance);
        tvBalance = (TextView) view.findViewById(R.id.tvBalance);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An exception here is only printed. The remaining fields then stay null, and if it
        // happens before the last step no request is sent.
        try {
            // Get the instance of Controller.
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();

            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            // The details are not returned here. They reach onEvent later, and because the event
            // is sticky it is delivered even if it was posted before registration in onResume.
            callGetCustomerRewardDetailAPI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This screen is registered only between onResume and onPause, so plain posts made while
        // it is paused or behind another fragment never reach it; reward details are kept sticky
        // and delivered here when it resumes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // mLocalStore is null if onActivityCreated failed before LocalStore.getInstance() ran.
        if (mLocalStore != null) {
            // Dropping the cached response means RewardsFragment finds one only while this screen
            // still exists.
            mLocalStore.setCustomerRewardDetailResponse(null);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true)
    public void onEvent(CustomerRewardDetailResponse customerRewardDetailResponse) {
        // Removing the sticky copy stops EventBus from delivering the same response again the next
        // time this fragment registers in onResume.
        EventBus.getDefault().removeStickyEvent(customerRewardDetailResponse);
        pbLoader.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        if (customerRewardDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            mCustomerRewardDetailResponse = customerRewardDetailResponse;

            // Save the CustomerRewardDetailResponse into local store for further use.
            mLocalStore.setCustomerRewardDetailResponse(mCustomerRewardDetailResponse);
            updateUI();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        pbLoader.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    // Call API to get customer reward details
    private void callGetCustomerRewardDetailAPI() {

        if (mApiController != null && mUserInfo != null) {
            // Any older sticky response is cleared first, so the one delivered to onEvent
            // afterwards comes from this request.
            EventBus.getDefault().removeStickyEvent(CustomerRewardDetailResponse.class);
            mApiController.getCustomerRewardDetailProcess(mUserInfo.getCustomerId());

        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Update the UI according to the response.
     * Generally initially the activeRewardPoints property will be false so it will show enroll button.
     * Once the user enrolled successfully it will not show the enroll button.
     */
    private void updateUI() {
        if (mCustomerRewardDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            // User enrolled
            if (mCustomerRewardDetailResponse.isActiveRewardPoints()) {
                tvEnroll.setVisibility(View.GONE);
                llBalance.setVisibility(View.VISIBLE);

                // Concatenating with an empty string turns whatever getBalance() returns into
                // text, e.g. 250 becomes "250". An int passed straight to setText would be read as
                // a string resource id.
                tvBalance.setText(mCustomerRewardDetailResponse.getBalance() + "");

            } else {
                // User not enrolled yet.
                tvEnroll.setVisibility(View.VISIBLE);
                llBalance.setVisibility(View.GONE);
            }
        }
    }

    private void showTermAndConditionDialog() {

        // Guards against a tap on the enroll link before the details have arrived.
        if (mCustomerRewardDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            RewardPointsTermsAndConditionDialogFragment rewardPointsTermsAndConditionDialogFragment = RewardPointsTermsAndConditionDialogFragment.newInstance();
            rewardPointsTermsAndConditionDialogFragment.setLocalContext(getLocalContext());
            // The terms URL comes from the same response, so the dialog can only open after the
            // details have loaded.
            rewardPointsTermsAndConditionDialogFragment.setTermsURL(mCustomerRewardDetailResponse.getTermsConditionURL());
            rewardPointsTermsAndConditionDialogFragment.show(getFragmentManager(), RewardPointsTermsAndConditionDialogFragment.TAG);

            // Continue pushes RewardsFragment with replaceWithStackFragment, so back returns here.
            // RewardsFragment works from the response that onEvent cached in LocalStore.
            rewardPointsTermsAndConditionDialogFragment.setOnRPTermsAndConditionsListener(new RewardPointsTermsAndConditionDialogFragment.OnRPTermsAndConditionsListener() {
                @Override
                public void onContinueClicked() {
                    replaceWithStackFragment(RewardsFragment.newInstance(), RewardsFragment.TAG);
                }
            });
        }
    }

    // Show error dialog
    private void showErrorDialog(String error) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // Nothing extra happens when OK is pressed.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {

            }
        });
    }

}
