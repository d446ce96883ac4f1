/*
 * Shows and edits the signed-in customer's contact details. When the activity is created, it asks
 * ApiController for contact and billing data. The reply arrives as an EventBus event and is kept
 * in mContactBillingInfoResponse. Its contact part is copied into the fields, and its lists feed
 * the state and how-heard pickers. Pressing update reads and trims every input into the string
 * members and checks the required ones. It then sends a ContactInfoRequest built from those
 * members and waits for an UpdateContactInfoResponse, which closes the screen. A String event is
 * shown as an error dialog instead.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.ContactInfoRequest;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateContactInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectHowHearAboutUsFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.UsPhoneNumberFormatter;
import com.brasanor.corporatecaterers.util.Validation;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProfileContactInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */

public class ProfileContactInfoFragment extends BaseFragment {

    /**
     * Tag string, which ProfileFragment passes along with a new instance when it opens this
     * screen.
     */
    public static final String TAG = ProfileContactInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;

    private EditText etFirstName = null;
    private EditText etLastName = null;
    private EditText etEmail = null;
    private EditText etCompanyName = null;
    private EditText etSuite = null;
    private EditText etPrimaryPhone = null;
    private EditText etSecondaryPhone = null;
    private EditText etAddress = null;
    private EditText etCity = null;
    private TextView tvState = null;
    private EditText etZipCode = null;
    private TextView tvHowHear = null;

    private TextView tvUpdateContactInfo = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;

    /**
     * Most recent loaded response. It stays null until the first ContactBillingInfoResponse
     * arrives, and the state and how-heard pickers will not open while it is null.
     */
    private ContactBillingInfoResponse mContactBillingInfoResponse = null;

    //Contact info
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String companyName = "";
    private String suiteAppartmentNumber = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String howHear = "";

    public ProfileContactInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty because the screen takes no parameters; the customer is read
     * from LocalStore in onActivityCreated.
     */
    public static ProfileContactInfoFragment newInstance() {
        Bundle args = new Bundle();
        ProfileContactInfoFragment fragment = new ProfileContactInfoFragment();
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
        return inflater.inflate(R.layout.fragment_profile_contact_info,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //set local context
        setLocalContext(view.getContext());
        // The local context is taken from the inflated view and is used later for toasts, the
        // progress dialog, the pickers and ApiController.
        super.onViewCreated(view, savedInstanceState);
        //Initialize action bar
        toolBar = getToolBar(view);
        setTitle(R.string.contact_info);
        //initialize top bar back image button
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        // The back arrow, the state and how-heard labels and the update button all route their
        // clicks to this fragment's onClick, which switches on the view id.
        ibLeft.setOnClickListener(this);

        //Initialize controls
        etFirstName = (EditText) view.findViewById(R.id.etFirstName);
        etLastName = (EditText) view.findViewById(R.id.etLastName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);
        etSuite = (EditText) view.findViewById(R.id.etSuite);
        etPrimaryPhone = (EditText) view.findViewById(R.id.etPrimaryPhone);
        // Each phone field gets its own formatter, which holds only a weak reference to that
        // field. Being a text watcher, it also runs when updateUI sets the stored numbers, so
        // loaded phones get the same formatting as typed ones.
        UsPhoneNumberFormatter primaryPhoneNumberFormatter = new UsPhoneNumberFormatter(new WeakReference<>(etPrimaryPhone));
        etPrimaryPhone.addTextChangedListener(primaryPhoneNumberFormatter);
        etSecondaryPhone = (EditText) view.findViewById(R.id.etSecondaryPhone);
        UsPhoneNumberFormatter secondaryPhoneNumberFormatter = new UsPhoneNumberFormatter(new WeakReference<>(etSecondaryPhone));
        etSecondaryPhone.addTextChangedListener(secondaryPhoneNumberFormatter);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etCity = (EditText) view.findViewById(R.id.etCity);
        // State and how-heard are TextViews filled from picker dialogs, not typed, and validate
        // reads their displayed text.
        tvState = (TextView) view.findViewById(R.id.tvState);
        tvState.setOnClickListener(this);
        etZipCode = (EditText) view.findViewById(R.id.etZipCode);

        tvHowHear = (TextView) view.findViewById(R.id.tvHowHear);
        tvHowHear.setOnClickListener(this);

        tvUpdateContactInfo = (TextView) view.findViewById(R.id.tvUpdateContactInfo);
        tvUpdateContactInfo.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Initialize different instances
        try{
            //singleton instance of ApiController
            mApiController = ApiController.getInstance(getLocalContext());
            //singleton instance of LocalStore
            mLocalStore = LocalStore.getInstance();
            //user information
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            // Everything here sits in one try block. If getUserInfo gives null, this call throws
            // on getCustomerId, the exception is only printed, and nothing loads. If
            // mApiController is null, the request is simply skipped.
            callGetContactBillingInfoAPI();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause; a response posted while this
        // screen is paused is kept sticky and delivered here when it resumes.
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
        switch(v.getId()){
            case R.id.tvState:
                // The state list comes from the loaded response, so a toast replaces the picker
                // until that response has arrived.
                if(mContactBillingInfoResponse==null){
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                }else{
                    showSelectStateDialog();
                }

                break;

            case R.id.tvUpdateContactInfo:
                // Validation runs first; a request goes out only if every required field is
                // filled.
                UpdateContactInfoProcess();
             break;

            case R.id.tvHowHear:
                if(mContactBillingInfoResponse==null){
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                }else{
                    showHowHearAboutusDialog();
                }
                break;

            case R.id.ibLeft:
                closeFragment();
             break;

        }
    }

    /**
     * Being sticky, a response already held on the bus is delivered as soon as this fragment
     * registers in onResume.
     */
    @Subscribe(sticky = true)
    public void onEvent(ContactBillingInfoResponse contactBillingInfoResponse) {
        // Removing the sticky copy at once stops the same response from being delivered again on
        // every later onResume. Otherwise updateUI would run again and overwrite unsaved edits.
        EventBus.getDefault().removeStickyEvent(contactBillingInfoResponse);
        // Closes any open progress dialog, whichever call opened it.
        Loaders.cancelProgressDialog();
        if(contactBillingInfoResponse==null){
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }else {
            mContactBillingInfoResponse = contactBillingInfoResponse;
            updateUI();
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(UpdateContactInfoResponse updateContactInfoResponse) {
        // Removing it here keeps a later instance of this screen from getting this old success
        // when it registers and closing itself straight away.
        EventBus.getDefault().removeStickyEvent(updateContactInfoResponse);
        Loaders.cancelProgressDialog();
        if(updateContactInfoResponse==null){
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.updated_successfully));
            closeFragment();
        }
    }

    /**
     * Not sticky, so an error string posted while this fragment is not registered never reaches
     * it. Any String posted on the default bus while it is registered opens a dialog.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void callGetContactBillingInfoAPI() {
        if(mApiController!=null) {
            // Clears any response left from an earlier load, so an old stored response cannot be
            // delivered in place of this request's answer.
            EventBus.getDefault().removeStickyEvent(ContactBillingInfoResponse.class);
            mApiController.getContactBillingInfoProcess(mUserInfo.getCustomerId());
        }
    }

    private void showSelectStateDialog(){
        Validation.hideSoftKeyboard(getActivity());
        SelectStateDialogFragment selectStateDialogFragment = new SelectStateDialogFragment();
        selectStateDialogFragment.setLocalContext(getLocalContext());
        selectStateDialogFragment.setStateList(mContactBillingInfoResponse.getStates());
        selectStateDialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
        selectStateDialogFragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {
            @Override
            public void onStateSelected(String stateName, String stateInitial) {
                // Only the initial is shown, and validate reads this text, so the initial is what
                // gets sent as the state; stateName is not kept.
                tvState.setText(stateInitial);
                }
            }
        );
    }

    private void showHowHearAboutusDialog(){
        SelectHowHearAboutUsFragment selectHowHearAboutUsFragment = new SelectHowHearAboutUsFragment();
        selectHowHearAboutUsFragment.setLocalContext(getLocalContext());
        selectHowHearAboutUsFragment.setHowDidYouHearAboutUsList(mContactBillingInfoResponse.getHowDidYouHearAboutUs());
        selectHowHearAboutUsFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
        selectHowHearAboutUsFragment.setOnHowHearAboutUsSelectionListener(new SelectHowHearAboutUsFragment.OnHowHearAboutUsSelectionListener(){
                    @Override
                    public void onHowHearAboutUsSelected(String selectedSpinerItemValue, String selectedSpinerItemText) {
                        // The display text is kept and later sent as howHear; the item value is
                        // not used.
                        tvHowHear.setText(selectedSpinerItemText);
                    }
                });
    }

    private void updateUI(){
        // A response whose contact info is null also counts as a failure. The fields keep their
        // current text and only a toast appears.
        if(mContactBillingInfoResponse!=null && mContactBillingInfoResponse.getContactInfo()!=null){
            ContactInfo contactInfo = mContactBillingInfoResponse.getContactInfo();
            etFirstName.setText(contactInfo.getFirstName());
            etLastName.setText(contactInfo.getLastName());
            etEmail.setText(contactInfo.getEmail());
            etCompanyName.setText(contactInfo.getCompanyName());
            etSuite.setText(contactInfo.getSuiteNumber());
            etPrimaryPhone.setText(contactInfo.getPrimaryPhone());
            etSecondaryPhone.setText(contactInfo.getSecondaryPhone());
            etAddress.setText(contactInfo.getAddress());
            etCity.setText(contactInfo.getCity());
            tvState.setText(contactInfo.getState());
            etZipCode.setText(contactInfo.getZip());
            tvHowHear.setText(contactInfo.getHowDidYouHearAboutUs());
        }else{
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    private void UpdateContactInfoProcess(){
        if(validate()){
            callUpdateContactInfoAPI();
        }
    }

    /**
     * Copies the trimmed text of all twelve inputs into the string members that
     * callUpdateContactInfoAPI reads, so it must run before that call. First name, last name,
     * email, primary phone, address, city and zip must be non-empty and are checked in that order.
     * Because of the else-if chain only the first empty one is marked: with last name and city
     * both empty, only last name gets an error. Company, suite, secondary phone, state and
     * how-heard may be empty.
     */
    private boolean validate(){
        boolean success = true;
        firstName = etFirstName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        email = etEmail.getText().toString().trim();
        companyName = etCompanyName.getText().toString().trim();
        suiteAppartmentNumber = etSuite.getText().toString().trim();
        primaryPhone = etPrimaryPhone.getText().toString().trim();
        secondaryPhone = etSecondaryPhone.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        zip = etZipCode.getText().toString().trim();
        howHear = tvHowHear.getText().toString().trim();

        if(Validation.isNullOrEmptyString(firstName)){
            etFirstName.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(lastName)){
            etLastName.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(email)){
            etEmail.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(primaryPhone)){
            etPrimaryPhone.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(address)){
            etAddress.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(city)){
            etCity.setError(getString(R.string.must_not_be_empty));
            success = false;
        }else if(Validation.isNullOrEmptyString(zip)){
            etZipCode.setError(getString(R.string.must_not_be_empty));
            success = false;
        }
        return success;
    }

    private void callUpdateContactInfoAPI() {
        // With no controller or no user, nothing is sent and no progress dialog appears, so the
        // screen stays as it is.
        if(mApiController!=null && mUserInfo!=null) {
            ContactInfoRequest contactInfoRequest = new ContactInfoRequest();
            contactInfoRequest.setCustomerId(mUserInfo.getCustomerId());
            contactInfoRequest.setFirstName(firstName);
            contactInfoRequest.setLastName(lastName);
            contactInfoRequest.setEmail(email);
            contactInfoRequest.setCompanyName(companyName);
            contactInfoRequest.setSuiteNumber(suiteAppartmentNumber);
            contactInfoRequest.setPrimaryPhone(primaryPhone);
            contactInfoRequest.setSecondaryPhone(secondaryPhone);
            contactInfoRequest.setAddress(address);
            contactInfoRequest.setCity(city);
            contactInfoRequest.setState(state);
            contactInfoRequest.setZip(zip);
            contactInfoRequest.setHowDidYouHearAboutUs(howHear);
            // This dialog is closed by whichever event handler receives the answer: the update
            // response or an error string.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Clears any earlier update result before sending, so a stale success cannot close the
            // screen before this request is answered.
            EventBus.getDefault().removeStickyEvent(UpdateContactInfoResponse.class);
            mApiController.updateContactInfoProcess(contactInfoRequest);
        }

    }

    /**
     * Shown through getFragmentManager, not the child manager that the pickers use; the OK
     * listener does nothing further.
     */
    private void showErrorDialog(String error){
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
                //Do nothing
            }
        });
    }
}
