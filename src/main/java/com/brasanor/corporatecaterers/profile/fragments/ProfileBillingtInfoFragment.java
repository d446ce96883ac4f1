/*
 * Shows and edits a customer's billing details. Once the activity is created, the fragment
 * requests the saved contact and billing info for the stored customer id, and its EventBus
 * subscriber fills ten form fields from the response. The cached response also supplies the state
 * list for the state picker and the contact details that the "same as contact" checkbox copies
 * into the form. On submit, validate copies the trimmed field text into string fields, and
 * callUpdateBillingInfoAPI packs those into a request; a successful update response shows a toast
 * and closes the screen. Before each request, any leftover sticky response of that type is
 * cleared.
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
import com.brasanor.corporatecaterers.model.BillingInfo;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.BillingInfoRequest;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateBillingInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.UsPhoneNumberFormatter;
import com.brasanor.corporatecaterers.util.Validation;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileBillingtInfoFragment extends BaseFragment {
    public static final String TAG = ProfileBillingtInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private CheckBox cbSameAsContactInfo = null;
    private EditText etEmail = null;
    private EditText etCompanyName = null;
    private EditText etPrimaryPhone = null;
    private EditText etSecondaryPhone = null;
    private EditText etName = null;
    private EditText etAddress = null;
    private EditText etSuite = null;
    private EditText etCity = null;
    private TextView tvState = null;
    private EditText etZipCode = null;
    private TextView tvUpdateBillingInfo = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;

    /**
     * Loaded in onActivityCreated; its customer id keys both the fetch and the update request.
     */
    private UserInfo mUserInfo = null;
    /**
     * Holds the last fetched response and stays null until one arrives; while it is null, the
     * state picker and the contact copy show an error toast instead of acting.
     */
    private ContactBillingInfoResponse mContactBillingInfoResponse = null;

    /**
     * Only validate writes these, from trimmed form text, and callUpdateBillingInfoAPI reads them,
     * so they hold whatever the form contained at the last submit.
     */
    private String email = "";
    private String companyName = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    private String name = "";
    private String address = "";
    private String suiteAppartmentNumber = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String howHear = "";


    public static ProfileBillingtInfoFragment newInstance() {
        Bundle args = new Bundle();
        ProfileBillingtInfoFragment fragment = new ProfileBillingtInfoFragment();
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
        return inflater.inflate(R.layout.fragment_profile_billing_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The context is stored before the base class's onViewCreated runs, and every later toast,
        // loader and dialog in this class gets it back through getLocalContext.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        toolBar = getToolBar(view);
        setTitle(R.string.billing_info);
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        cbSameAsContactInfo = (CheckBox) view.findViewById(R.id.cbSameAsContactInfo);
        cbSameAsContactInfo.setOnCheckedChangeListener(onCheckedChangeListener);

        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);
        etPrimaryPhone = (EditText) view.findViewById(R.id.etPrimaryPhone);
        // The formatter is a text watcher, so text typed by the user and text set by updateUI or
        // fillFromWithContactInfo both pass through it.
        UsPhoneNumberFormatter PrimaryPhonNumberFormatter =new UsPhoneNumberFormatter(new WeakReference<EditText>(etPrimaryPhone));
        etPrimaryPhone.addTextChangedListener(PrimaryPhonNumberFormatter);

        etSecondaryPhone = (EditText) view.findViewById(R.id.etSecondaryPhone);
        UsPhoneNumberFormatter secondaryPhoneNumberFormatter =new UsPhoneNumberFormatter(new WeakReference<EditText>(etSecondaryPhone));
        etSecondaryPhone.addTextChangedListener(secondaryPhoneNumberFormatter);

        etName = (EditText) view.findViewById(R.id.etName);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etSuite = (EditText) view.findViewById(R.id.etSuite);
        etCity = (EditText) view.findViewById(R.id.etCity);
        tvState = (TextView) view.findViewById(R.id.tvState);
        // Tapping the state label opens the picker instead of a keyboard; the picked value lands
        // in the label text that validate later reads.
        tvState.setOnClickListener(this);
        etZipCode = (EditText) view.findViewById(R.id.etZipCode);

        tvUpdateBillingInfo = (TextView) view.findViewById(R.id.tvUpdateBillingInfo);
        tvUpdateBillingInfo.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception during setup is only printed, which leaves the form empty and sends no
        // fetch request.
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            callGetContactBillingInfoAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause; a response posted while the
        // fragment is paused is kept sticky and delivered here when it resumes.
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
                // The state list comes from the fetched response, so before that response arrives
                // the picker cannot be filled and a toast is shown instead.
                if (null == mContactBillingInfoResponse) {
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                    return;
                } else {
                    showSelectStateDialog();
                }
                break;
            case R.id.tvUpdateBillingInfo:
                UpdateBillingInfoProcess();
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }


    @Subscribe(sticky = true)
    public void onEvent(ContactBillingInfoResponse contactBillingInfoResponse) {
        // Removing the sticky copy stops the same response from being delivered again at the next
        // register in onResume, which would refill the form over the user's edits.
        EventBus.getDefault().removeStickyEvent(contactBillingInfoResponse);
        Loaders.cancelProgressDialog();
        if (null == contactBillingInfoResponse) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            mContactBillingInfoResponse = contactBillingInfoResponse;
            updateUI();
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(UpdateBillingInfoResponse updateBillingInfoResponse) {
        // Same removal as for the fetch response; success is judged only by a non-null event, and
        // the toast text is fixed rather than taken from the response.
        EventBus.getDefault().removeStickyEvent(updateBillingInfoResponse);
        Loaders.cancelProgressDialog();
        if (null == updateBillingInfoResponse) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            Validation.showToastMsg(getLocalContext(), "Updated successfully!");
            closeFragment();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void callGetContactBillingInfoAPI() {
        if (null != mApiController) {
            // Clearing by class drops a response left over from an earlier fetch, so the register
            // call in onResume cannot deliver a stale one as the answer to this request.
            EventBus.getDefault().removeStickyEvent(ContactBillingInfoResponse.class);
            mApiController.getContactBillingInfoProcess(mUserInfo.getCustomerId());
        }
    }

    private void callUpdateBillingInfoAPI() {
        if (null != mApiController && null != mUserInfo) {
            BillingInfoRequest billingInfoRequest = new BillingInfoRequest();
            billingInfoRequest.setCustomerId(mUserInfo.getCustomerId());
            billingInfoRequest.setBillingEmail(email);
            billingInfoRequest.setBillingCompanyName(companyName);
            billingInfoRequest.setBillingPrimaryPhone(primaryPhone);
            billingInfoRequest.setBillingSecondaryPhone(secondaryPhone);
            billingInfoRequest.setBillingContactName(name);
            billingInfoRequest.setBillingAddress(address);
            billingInfoRequest.setBillingCity(city);
            billingInfoRequest.setBillingState(state);
            billingInfoRequest.setBillingZip(zip);
            billingInfoRequest.setBillingSuite(suiteAppartmentNumber);
            // The dialog stays open until one of the subscribers cancels it when a response or an
            // error string arrives.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Clears any earlier update response so that it cannot trigger the success toast and
            // close the screen before this request has been answered.
            EventBus.getDefault().removeStickyEvent(UpdateBillingInfoResponse.class);
            mApiController.updateBillingInfoProcess(billingInfoRequest);
        }
    }

    private void showSelectStateDialog() {
        SelectStateDialogFragment fragment = new SelectStateDialogFragment();
        fragment.setLocalContext(getLocalContext());
        fragment.setStateList(mContactBillingInfoResponse.getStates());
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
        // The listener is attached after show, and it writes the state abbreviation passed as
        // stateInitial, not the full name, into tvState. That abbreviation is the value the update
        // request sends.
        fragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {
            @Override
            public void onStateSelected(String stateName, String stateInitial) {
                tvState.setText(stateInitial);
            }
        });
    }

    private void UpdateBillingInfoProcess() {
        if (validate()) {
            callUpdateBillingInfoAPI();
        }
    }

    /**
     * The field values read here are what callUpdateBillingInfoAPI sends, so this must run before
     * every update request. Company, secondary phone, suite, city, state and zip may be empty.
     */
    private boolean validate() {
        boolean flag = true;
        // The trimmed values are kept even when validation fails; they are only sent after a later
        // call returns true.
        email = etEmail.getText().toString().trim();
        companyName = etCompanyName.getText().toString().trim();
        primaryPhone = etPrimaryPhone.getText().toString().trim();
        secondaryPhone = etSecondaryPhone.getText().toString().trim();
        suiteAppartmentNumber = etSuite.getText().toString().trim();
        name = etName.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        zip = etZipCode.getText().toString().trim();

        // Only the first empty required field is flagged
        if (Validation.isNullOrEmptyString(email)){
            etEmail.setError(getString(R.string.must_not_be_empty));
            flag=false;
        } else if (Validation.isNullOrEmptyString(primaryPhone)) {
            etPrimaryPhone.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(name)) {
            etName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(address)) {
            etAddress.setError(getString(R.string.must_not_be_empty));
            flag = false;
        }
        return flag;
    }

    private void updateUI() {
        // A response without a billing block leaves the form as it was and only shows the toast.
        if(null==mContactBillingInfoResponse || null==mContactBillingInfoResponse.getBillingInfo()){
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }else {
            BillingInfo billingInfo = mContactBillingInfoResponse.getBillingInfo();
            etEmail.setText(billingInfo.getBillingEmail());
            etCompanyName.setText(billingInfo.getBillingCompanyName());
            // setText here runs the phone formatter just as typing would.
            etPrimaryPhone.setText(billingInfo.getBillingPrimaryPhone());
            etSecondaryPhone.setText(billingInfo.getBillingSecondaryPhone());
            etName.setText(billingInfo.getBillingContactName());
            etAddress.setText(billingInfo.getBillingAddress());
            etSuite.setText(billingInfo.getBillingSuite());
            etCity.setText(billingInfo.getBillingCity());
            tvState.setText(billingInfo.getBillingState());
            etZipCode.setText(billingInfo.getBillingZip());
        }
    }

    private void fillFromWithContactInfo() {
        if(null==mContactBillingInfoResponse || null==mContactBillingInfoResponse.getContactInfo()){
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }else {
            ContactInfo contactInfo = mContactBillingInfoResponse.getContactInfo();
            etEmail.setText(contactInfo.getEmail());
            etCompanyName.setText(contactInfo.getCompanyName());
            etPrimaryPhone.setText(contactInfo.getPrimaryPhone());
            etSecondaryPhone.setText(contactInfo.getSecondaryPhone());
            // First and last name are joined with one space; for example, "A" and "B" give "A B".
            etName.setText(contactInfo.getFirstName()+" "+contactInfo.getLastName());
            etAddress.setText(contactInfo.getAddress());
            etSuite.setText(contactInfo.getSuiteNumber());
            etCity.setText(contactInfo.getCity());
            tvState.setText(contactInfo.getState());
            etZipCode.setText(contactInfo.getZip());
        }
    }

    /**
     * Empties all ten fields, including anything the user typed, instead of restoring the loaded
     * billing info; the cached response itself is kept.
     */
    private void clearForm() {
        etEmail.setText("");
        etCompanyName.setText("");
        etPrimaryPhone.setText("");
        etSecondaryPhone.setText("");
        etName.setText("");
        etAddress.setText("");
        etCity.setText("");
        tvState.setText("");
        etZipCode.setText("");
        etSuite.setText("");
    }

    /**
     * Checking the box overwrites every field with contact info, and unchecking it clears the
     * form. Because this is a field initializer, the listener already exists when onViewCreated
     * attaches it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                fillFromWithContactInfo();
            } else {
                clearForm();
            }
        }
    };

    private void showErrorDialog(String error) {
        // Shown with the fragment's own manager, whereas the state picker uses the child fragment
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
