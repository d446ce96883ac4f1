/*
 * Collects and submits a reward-points enrollment. The customer picks a redeem type and a state
 * from dialogs filled from the CustomerRewardDetailResponse cached in LocalStore, and either types
 * a mailing address or copies the contact info with a checkbox. Submit runs validate(), which
 * copies the trimmed inputs into the string fields, and then builds an
 * EnrollForRewardPointsRequest and hands it to ApiController behind a progress dialog. The outcome
 * comes back on EventBus: a CustomerRewardDetailResponse replaces the cached copy and closes the
 * screen, while a String error opens an alert.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.EnrollForRewardPointsRequest;
import com.brasanor.corporatecaterers.model.response.CustomerRewardDetailResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectRedeemTypeDialogFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// Enroll to reward point.
public class RewardsFragment extends BaseFragment {

    public static final String TAG = RewardsFragment.class.getSimpleName();

    // UI references.
    private ImageButton ibLeft = null;
    /**
     * Shows the chosen redeem type. Its text is what validate() reads, so the selection is held
     * only in this view.
     */
    private TextView tvRedeemType = null;
    /**
     * Checking it copies the cached contact info into the address fields, and unchecking it blanks
     * them all.
     */
    private CheckBox cbAddressAsContact = null;
    private EditText etName = null;
    private EditText etSuite = null;
    private EditText etAddress = null;
    private EditText etCity = null;
    /**
     * Holds the state text that validate() submits. The state dialog writes an initial here, while
     * the checkbox writes the contact info's state as it is stored.
     */
    private TextView tvState = null;
    private EditText etZipCode = null;
    private TextView tvSubmit = null;

    // Controller
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;

    // Object Reference
    private UserInfo mUserInfo = null;
    /**
     * Read once from LocalStore in onActivityCreated and replaced on a successful enrollment. The
     * redeem-type list, the state list and the contact info all come from it.
     */
    private CustomerRewardDetailResponse mCustomerRewardDetailResponse = null;

    // Data member
    private String redeemType = "";
    private String name = "";
    private String suiteAppartmentNumber = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zip = "";

    /**
     * Create the fragment using factory method.
     */
    public static RewardsFragment newInstance() {
        Bundle arguments = new Bundle();
        RewardsFragment fragment = new RewardsFragment();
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
        return inflater.inflate(R.layout.fragment_rewards, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        //Set the tool bar for the screen.
        toolBar = getToolBar(view);

        setTitle(R.string.rewards);

        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        tvRedeemType = (TextView) view.findViewById(R.id.tvRedeemType);
        // tvRedeemType, tvState and tvSubmit all share this fragment's onClick, which dispatches
        // on the view id.
        tvRedeemType.setOnClickListener(this);

        cbAddressAsContact = (CheckBox) view.findViewById(R.id.cbAddressAsContact);
        // Unchecking clears every address field, including any the user typed before checking the
        // box. If the cached data is missing, checking only shows a toast and the box stays
        // checked.
        cbAddressAsContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fillFormData();

                } else {
                    clearForm();
                }
            }
        });

        etName = (EditText) view.findViewById(R.id.etName);
        etSuite = (EditText) view.findViewById(R.id.etSuite);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etCity = (EditText) view.findViewById(R.id.etCity);

        tvState = (TextView) view.findViewById(R.id.tvState);
        tvState.setOnClickListener(this);

        etZipCode = (EditText) view.findViewById(R.id.etZipCode);

        tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Get the instance of Controller.
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();

            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            // This is null if the profile screen has not cached a response yet. Each picker and
            // the checkbox then show an error toast instead of opening.
            mCustomerRewardDetailResponse = mLocalStore.getCustomerRewardDetailResponse();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This screen is registered only while resumed; an enrollment result posted while it is
        // paused is kept sticky and delivered here when it resumes.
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
            case R.id.tvState:
                showSelectStateDialog();
                break;

            case R.id.tvRedeemType:
                showSelectRedeemRewardPointsDialog();
                break;

            case R.id.tvSubmit:
                rewardEnrollmentProcess();
                break;

            case R.id.ibLeft:
                closeFragment();
                break;

            default:
                break;
        }
    }

    /**
     * Any CustomerRewardDetailResponse posted while this screen is resumed, or kept sticky while
     * it was paused, is taken as the enrollment result. It replaces the cached copy in LocalStore
     * and closes the form. A null post keeps the form open.
     */
    @Subscribe(sticky = true)
    public void onEvent(CustomerRewardDetailResponse customerRewardDetailResponse) {
        // The delivered copy is removed so it is not redelivered on the next onResume and read
        // again as an enrollment result.
        EventBus.getDefault().removeStickyEvent(customerRewardDetailResponse);
        // Hides the progress dialog shown by callEnrollForRewardPointsAPI().
        Loaders.cancelProgressDialog();
        if (customerRewardDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            mCustomerRewardDetailResponse = customerRewardDetailResponse;

            // Save the CustomerRewardDetailResponse into local store for further use.
            mLocalStore.setCustomerRewardDetailResponse(mCustomerRewardDetailResponse);
            // The screen closes only after the cache is updated, so code that reads LocalStore
            // afterwards sees the enrollment result.
            closeFragment();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    // Fill the contact info in the form.
    private void fillFormData() {
        // Both the response and its contact info must exist; otherwise only a toast appears and
        // the fields are left unchanged.
        if (mCustomerRewardDetailResponse == null || mCustomerRewardDetailResponse.getContactInfo() == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            ContactInfo contactInfo = mCustomerRewardDetailResponse.getContactInfo();
            etName.setText(contactInfo.getName());
            etAddress.setText(contactInfo.getAddress());
            etSuite.setText(contactInfo.getSuiteNumber());
            etCity.setText(contactInfo.getCity());
            // Takes contactInfo.getState() as stored, while the state dialog writes an initial;
            // validate() sends whichever text is showing.
            tvState.setText(contactInfo.getState());
            etZipCode.setText(contactInfo.getZip());
        }
    }

    // Clear the form
    private void clearForm() {
        etName.setText("");
        etAddress.setText("");
        etSuite.setText("");
        etCity.setText("");
        tvState.setText("");
        etZipCode.setText("");
    }

    // Show select redeem reward points type dialog.
    private void showSelectRedeemRewardPointsDialog() {

        // Null and empty lists are both refused, so the dialog always receives at least one redeem
        // type.
        if (mCustomerRewardDetailResponse == null || mCustomerRewardDetailResponse.getRedeemType() == null || mCustomerRewardDetailResponse.getRedeemType().isEmpty()) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            SelectRedeemTypeDialogFragment selectRedeemTypeDialogFragment = new SelectRedeemTypeDialogFragment();
            selectRedeemTypeDialogFragment.setLocalContext(getLocalContext());
            selectRedeemTypeDialogFragment.setRedeemTypesList(mCustomerRewardDetailResponse.getRedeemType());
            selectRedeemTypeDialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);

            selectRedeemTypeDialogFragment.setOnRedeemTypeSelectionListener(new SelectRedeemTypeDialogFragment.OnRedeemTypeSelectionListener() {
                @Override
                public void onRedeemTypeSelected(String redeemType) {
                    // The selection lives only in this TextView, and validate() reads it back at
                    // submit.
                    tvRedeemType.setText(redeemType);
                }
            });
        }

    }

    /**
     * Show list of the states.
     */
    private void showSelectStateDialog() {

        // Same guard as for redeem types: a null or empty state list shows a toast instead of the
        // dialog.
        if (mCustomerRewardDetailResponse == null || mCustomerRewardDetailResponse.getStates() == null || mCustomerRewardDetailResponse.getStates().isEmpty()) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));

        } else {
            SelectStateDialogFragment dialogFragment = new SelectStateDialogFragment();
            dialogFragment.setLocalContext(getLocalContext());
            dialogFragment.setStateList(mCustomerRewardDetailResponse.getStates());
            dialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);

            dialogFragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {
                @Override
                public void onStateSelected(String stateName, String stateInitial) {
                    // Only the initial is shown and later submitted; stateName is not used.
                    tvState.setText(stateInitial);
                }
            });
        }
    }

    // Reward enrollment process
    private void rewardEnrollmentProcess() {
        // No request is sent unless validate() passes.
        if (validate()) {
            callEnrollForRewardPointsAPI();
        }
    }

    // Validate form.
    private boolean validate() {
        boolean isValid = true;
        // Every input is read and trimmed before any check, so the fields hold the current form
        // even when validation fails, e.g. "  12 Main St " becomes "12 Main St".
        redeemType = tvRedeemType.getText().toString().trim();
        name = etName.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        suiteAppartmentNumber = etSuite.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        zip = etZipCode.getText().toString().trim();

        // Checks stop at the first empty required value, so each tap shows one message. With both
        // redeem type and city empty, only the redeem-type toast appears. Name and suite are never
        // checked and may be empty.
        if (Validation.isNullOrEmptyString(redeemType)) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.please_select_redeem_type));
            isValid = false;

        } else if (Validation.isNullOrEmptyString(address)) {
            // Typed fields get setError on the field itself, while redeem type and state, which
            // are chosen from dialogs, get toasts.
            etAddress.setError(getString(R.string.must_not_be_empty));
            isValid = false;

        } else if (Validation.isNullOrEmptyString(city)) {
            etCity.setError(getString(R.string.must_not_be_empty));
            isValid = false;

        } else if (Validation.isNullOrEmptyString(state)) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.select_state));
            isValid = false;

        } else if (Validation.isNullOrEmptyString(zip)) {
            etZipCode.setError(getString(R.string.must_not_be_empty));
            isValid = false;
        }
        return isValid;
    }

    // Call API to enroll for the reward points.
    private void callEnrollForRewardPointsAPI() {
        // When the controller or the user is missing, nothing is sent and no message is shown.
        if (mApiController != null && mUserInfo != null) {

            EnrollForRewardPointsRequest enrollForRewardPointsRequest = new EnrollForRewardPointsRequest();
            enrollForRewardPointsRequest.setCustomerId(mUserInfo.getCustomerId());
            enrollForRewardPointsRequest.setRedeemType(redeemType);
            enrollForRewardPointsRequest.setContactName(name);
            enrollForRewardPointsRequest.setAddress(address);
            enrollForRewardPointsRequest.setSuiteNumber(suiteAppartmentNumber);
            enrollForRewardPointsRequest.setCity(city);
            enrollForRewardPointsRequest.setState(state);
            enrollForRewardPointsRequest.setZip(zip);

            // Either onEvent handler dismisses this progress dialog when the answer arrives.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Clears any sticky detail response left from earlier. onEvent treats any
            // CustomerRewardDetailResponse as the enrollment result and would otherwise close the
            // form with a stale one.
            EventBus.getDefault().removeStickyEvent(CustomerRewardDetailResponse.class);
            mApiController.enrollForRewardPointsProcess(enrollForRewardPointsRequest);
        }
    }

    // Show error dialog
    private void showErrorDialog(String error) {
        // The alert uses the parent fragment manager, while the two pickers use the child fragment
        // manager.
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
