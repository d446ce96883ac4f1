/*
 * Runs the settings screen: a push-notification toggle plus terms-and-conditions and about-us
 * links whose URLs come from the server. Once the activity exists it loads the stored user and
 * asks ApiController for the current settings. The answer arrives as a sticky EventBus event that
 * fills both URLs and sets the toggle. Each toggle change sends the new state back through the
 * update call, and any String posted on the bus opens an error dialog. The bus subscription lasts
 * only from onResume to onPause, so responses are handled only while the screen is in front.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.NotificationSettingsResponse;
import com.brasanor.corporatecaterers.model.response.UpdateNotificationSettingsResponse;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsFragment extends BaseFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();

    //Views
    private ImageButton ibLeft = null;
    private ToggleButton tbNotifications = null;
    private TextView tvTermsAndConditions = null;
    private TextView tvAboutUs = null;

    //Controller
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    private ContactBillingInfoResponse mContactBillingInfoResponse = null;

    //Data Keys
    private boolean isNotificationOn;
    /**
     * Last state picked on the toggle; callUpdateNotificationAPI sends this value, so it has to be
     * set before that call.
     */
    private boolean isCheckedNotification;

    /**
     * Both URLs stay empty until the settings response fills them, and onClick ignores taps on a
     * link whose URL is still empty.
     */
    private String strAboutUs = "";
    private String strTermsConditions = "";

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);

        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        // The fragment itself is the click listener for the back button and both links; onClick
        // tells them apart by view id.
        ibLeft.setOnClickListener(this);
        setTitle(R.string.settings);

        tvTermsAndConditions = (TextView) view.findViewById(R.id.tvTermsAndConditions);
        tvTermsAndConditions.setOnClickListener(this);

        tvAboutUs = (TextView) view.findViewById(R.id.tvAboutUs);
        tvAboutUs.setOnClickListener(this);

        tbNotifications = (ToggleButton) view.findViewById(R.id.tbNotifications);
        // Fires on every change of checked state and sends the new value to the server straight
        // away, with no confirm step.
        tbNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheckedNotification = true;
                } else {
                    isCheckedNotification = false;
                }

                callUpdateNotificationAPI();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception here is only printed; mApiController then stays null, and both API helpers
        // skip their request while it is null.
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            callNotificationSettingsAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause; responses posted while the screen is
        // paused are kept sticky and delivered here when it resumes.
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTermsAndConditions:
                if (!Validation.isEmptyOrNull(strTermsConditions)) {
                    replaceWithStackFragment(TermsAndConditionsFragment.newInstance(strTermsConditions), TermsAndConditionsFragment.TAG);
                }
                break;
            case R.id.tvAboutUs:
                if (!Validation.isEmptyOrNull(strAboutUs)) {
                    replaceWithStackFragment(AboutUsFragment.newInstance(strAboutUs), AboutUsFragment.TAG);
                }
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }

    }

    /*
    // All Subscribe methods starts here
    */
    @Subscribe(sticky = true)
    public void onEvent(NotificationSettingsResponse notificationSettingsResponse) {
        // Removing the event first stops it from being delivered again the next time onResume
        // registers the fragment.
        EventBus.getDefault().removeStickyEvent(notificationSettingsResponse);
        Loaders.cancelProgressDialog();
        if (notificationSettingsResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            strTermsConditions = notificationSettingsResponse.getTermsUrl();
            strAboutUs = notificationSettingsResponse.getAboutUsUrl();
            isNotificationOn = notificationSettingsResponse.getPushNotificationsOn();
            tbNotifications.setChecked(isNotificationOn);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(UpdateNotificationSettingsResponse updateNotificationSettingsResponse) {
        // Only a null response gives feedback; a non-null one just closes the progress dialog and
        // leaves the toggle as the user set it.
        EventBus.getDefault().removeStickyEvent(updateNotificationSettingsResponse);
        Loaders.cancelProgressDialog();

        if (updateNotificationSettingsResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }


    /**
     * Any String posted on the bus is taken as an error message. This handler is not sticky, so a
     * message posted while the screen is paused does not reach it.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /*
    // Helper Methods
    */

    // To call UpdateNotificationAPI
    private void callUpdateNotificationAPI() {
        if (mApiController != null) {
            // The progress dialog stays up until one of the onEvent handlers cancels it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Clearing an earlier sticky update response means only the answer to this request is
            // handled.
            EventBus.getDefault().removeStickyEvent(UpdateNotificationSettingsResponse.class);
            mApiController.getUpdateNotificationResponse(isCheckedNotification, mUserInfo.getCustomerId());
        }
    }

    // to call GetNotificationSettings API
    private void callNotificationSettingsAPI() {
        if (mApiController != null) {
            // Dropping a leftover sticky settings response first keeps an older answer from being
            // delivered when the bus registers on resume.
            EventBus.getDefault().removeStickyEvent(NotificationSettingsResponse.class);
            mApiController.getNotificaitonSettingsProcess(mUserInfo.getCustomerId(), mUserInfo.getFranchiseId());
        }
    }

    // To show an error dialog
    private void showErrorDialog(String error) {
        // The button listener is empty, so pressing OK triggers nothing beyond what
        // AlertDialogFragment does itself.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
