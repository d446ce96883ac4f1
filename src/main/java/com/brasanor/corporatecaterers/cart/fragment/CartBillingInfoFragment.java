/*
 * Runs the billing step of the cart checkout, between the contact step and the delivery step. When
 * the activity is created, it loads the cached cart detail, user order id and state list from
 * LocalStore. Each time it resumes, it fills the form from the cached billing info. Two checkboxes
 * can swap in the contact info or clear the form. Next validates the fields, sends them through
 * ApiController, and waits on EventBus for either a refreshed CartDetailResponse, which advances
 * to delivery, or an error string, which is shown in a dialog.
 */
package com.brasanor.corporatecaterers.cart.fragment;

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
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderBillingInfo;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.UsPhoneNumberFormatter;
import com.brasanor.corporatecaterers.util.Validation;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartBillingInfoFragment extends BaseFragment {

    public static final String TAG = CartBillingInfoFragment.class.getSimpleName();

    /**
     * View references are bound in onViewCreated and used by the fill, clear and validate methods,
     * so those methods must not run before the view exists.
     */
    private ImageButton ibLeft = null;
    private TextView tvCart = null;
    private TextView tvContact = null;
    private TextView tvBilling = null;
    private CheckBox cbSameAsContactInfo = null;
    private CheckBox cbSaveInfoToCustomerProfile = null;
    private EditText etEmail = null;
    private EditText etCompanyName = null;
    private EditText etPrimaryPhone = null;
    private EditText etSecondaryPhone = null;
    private EditText etName = null;
    private EditText etAddress = null;
    private EditText etCity = null;
    private TextView tvState = null;
    private TextView tvSuiteHeading = null;
    private EditText etSuite = null;
    private EditText etZipCode = null;
    private TextView tvNext = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    /**
     * Cart snapshot read from LocalStore; its billing and contact sections feed the form, and it
     * is replaced by the server's response after a successful update.
     */
    private ContactBillingInfoResponse mContactBillingInfoResponse = null;
    private CartDetailResponse mCartDetailResponse = null;
    private List<State> stateList = null;

    /**
     * Trimmed form values captured by validate() and read by callUpdateOrderBillingInfoAPI(), so
     * validate() must run before each request is built.
     */
    private String email = "";
    private String companyName = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    private String name = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String howHear = "";

    /**
     * Order id sent with the billing update; stays -1 if loading the user info in
     * onActivityCreated fails.
     */
    private long billingOrderId = -1L;

    public static CartBillingInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        CartBillingInfoFragment fragment = new CartBillingInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Checking copies every contact field into the form; unchecking restores the saved billing
     * info. Either branch shows an error toast, and leaves the form as is, when the matching cart
     * section is missing.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                fillFromWithContactInfo();
            } else {
                fillFromWithBillingInfo();
            }
        }
    };

    /**
     * Only unchecking has an effect: it blanks the form. Checking leaves the fields untouched.
     */
    CompoundButton.OnCheckedChangeListener onCbSaveInfoToCustomerProfileCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked) {
               clearForm();
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cart_billing_info, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Stores the view's context, which is later used for toasts, dialogs, the progress loader
        // and the ApiController lookup.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);


        toolBar = getToolBar(view);
        setTitle(R.string.my_cart);

        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        tvCart = (TextView) view.findViewById(R.id.tvCart);
        tvCart.setOnClickListener(this);
        tvContact = (TextView) view.findViewById(R.id.tvContact);
        tvContact.setOnClickListener(this);
        tvBilling = (TextView) view.findViewById(R.id.tvBilling);
        // Highlights Billing as the current step in the step bar. Cart and Contact stay clickable
        // for going back.
        tvBilling.setTextColor(getResources().getColor(R.color.yellow));



        cbSameAsContactInfo = (CheckBox) view.findViewById(R.id.cbSameAsContactInfo);
        cbSameAsContactInfo.setOnCheckedChangeListener(onCheckedChangeListener);

        cbSaveInfoToCustomerProfile = (CheckBox) view.findViewById(R.id.cbSaveInfoToCustomerProfile);
        cbSaveInfoToCustomerProfile.setOnCheckedChangeListener(onCbSaveInfoToCustomerProfileCheckedChangeListener);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);
        etPrimaryPhone = (EditText) view.findViewById(R.id.etPrimaryPhone);

        // Each phone field gets its own formatter watching its text, so values set from code are
        // reformatted as well as typed ones. The formatter holds the field only weakly.
        UsPhoneNumberFormatter PrimaryPhonNumberFormatter =
                new UsPhoneNumberFormatter(
                        new WeakReference<EditText>(etPrimaryPhone));

        etPrimaryPhone.addTextChangedListener(PrimaryPhonNumberFormatter);
        etSecondaryPhone = (EditText) view.findViewById(R.id.etSecondaryPhone);

        UsPhoneNumberFormatter SecondaryPhoneNumberFormatter =
                new UsPhoneNumberFormatter(
                        new WeakReference<EditText>(etSecondaryPhone));

        etSecondaryPhone.addTextChangedListener(SecondaryPhoneNumberFormatter);
        etName = (EditText) view.findViewById(R.id.etName);
        etAddress = (EditText) view.findViewById(R.id.etAddress);

        tvSuiteHeading = (TextView) view.findViewById(R.id.tvSuiteHeading);
        // The suite row is hidden on this screen, and no suite value is read or sent.
        tvSuiteHeading.setVisibility(View.GONE);

        etSuite = (EditText) view.findViewById(R.id.etSuite);
        etSuite.setVisibility(View.GONE);

        etCity = (EditText) view.findViewById(R.id.etCity);
        tvState = (TextView) view.findViewById(R.id.tvState);
        tvState.setOnClickListener(this);
        etZipCode = (EditText) view.findViewById(R.id.etZipCode);

        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);


    }


    /**
     * Copies the contact section of the cached cart into the form. Setting text here fires the
     * phone formatters just as typing would.
     */
    private void fillFromWithContactInfo(){

        if (mCartDetailResponse != null && mCartDetailResponse.getContactInfo() != null) {
            ContactInfo contactInfo = mCartDetailResponse.getContactInfo();
            etName.setText(contactInfo.getName());
            etEmail.setText(contactInfo.getEmail());
            etCompanyName.setText(contactInfo.getCompanyName());
            etPrimaryPhone.setText(contactInfo.getPrimaryPhone());
            etSecondaryPhone.setText(contactInfo.getSecondaryPhone());
            etAddress.setText(contactInfo.getAddress());
            etCity.setText(contactInfo.getCity());
            tvState.setText(contactInfo.getState());
            etZipCode.setText(contactInfo.getZip());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Restores the form from the cached billing section, which holds the server-side billing
     * values and not the user's unsaved edits.
     */
    private void fillFromWithBillingInfo() {

        if (mCartDetailResponse == null || mCartDetailResponse.getBillingInfo() == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
            return;
        }
        BillingInfo billingInfo = mCartDetailResponse.getBillingInfo();
        etEmail.setText(billingInfo.getBillingEmail());
        etCompanyName.setText(billingInfo.getBillingCompanyName());
        etPrimaryPhone.setText(billingInfo.getBillingPrimaryPhone());
        etSecondaryPhone.setText(billingInfo.getBillingSecondaryPhone());
        etName.setText(billingInfo.getBillingContactName());
        etAddress.setText(billingInfo.getBillingAddress());
        etCity.setText(billingInfo.getBillingCity());
        tvState.setText(billingInfo.getBillingState());
        etZipCode.setText(billingInfo.getBillingZip());

    }

    /**
     * Blanks every visible field, including the state label, so validate() will fail until the
     * user fills the form again.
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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs the steps in order inside one try. If a step throws, the later ones are skipped:
        // when getOrderId fails, for example, the cart detail is never loaded, billingOrderId
        // stays -1 and updateUI shows the error toast.
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            stateList = mLocalStore.getStateList();
            billingOrderId = mUserInfo.getOrderId();
            mCartDetailResponse = mLocalStore.getCartDetailResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers before updateUI so that replies to a request started while resumed can be
        // delivered. updateUI then refills the fields from the cached billing info each time the
        // fragment resumes, replacing text typed earlier.
        EventBus.getDefault().register(this);
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means responses that arrive while paused are not handled by this
        // fragment.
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
        // tvCart, tvContact and the back button return to earlier steps by popping fragments.
        // tvState opens the state picker, and tvNext starts validation and submission.
        switch (v.getId()) {
            case R.id.tvCart:
                // Pops both the billing and the contact step to return to the cart
                closeFragment();
                closeFragment();
                break;
            // A single pop goes back to the contact step directly beneath this one.
            case R.id.tvContact:
                closeFragment();
                break;
            case R.id.tvState:
                showSelectStateDialog();
                break;
            case R.id.tvNext:
                UpdateCartBillingInfoProcess();
                break;
            case R.id.ibLeft:
                closeFragment();
                break;

        }
    }

    /**
     * Success reply to the billing update. It closes the loader, caches the new cart detail so
     * later steps read the updated billing, and pushes the delivery step. A null response only
     * shows a toast and keeps the user here.
     */
    @Subscribe
    public void onEvent(CartDetailResponse response) {
        Loaders.cancelProgressDialog();

        if (response == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            mCartDetailResponse = response;
            mLocalStore.setCartDetailResponse(mCartDetailResponse);
            replaceWithStackFragment(CartDeliveryInfoFragment.newInstance(), CartDeliveryInfoFragment.TAG);
        }
    }

    /**
     * Receives any String posted on the default bus while registered, treating it as an error
     * message from the API call.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void UpdateCartBillingInfoProcess() {
        if (validate())
            callUpdateOrderBillingInfoAPI();
    }

    /**
     * Reads and trims every field, then checks the required ones in a fixed order and flags only
     * the first empty one. For example, if name is "Ann" and email is blank, only the email field
     * shows an error and the method returns false. Secondary phone is optional. A field holding
     * only spaces trims to "" and counts as empty.
     */
    private boolean validate() {
        boolean flag = true;

        email = etEmail.getText().toString().trim();
        companyName = etCompanyName.getText().toString().trim();
        primaryPhone = etPrimaryPhone.getText().toString().trim();
        secondaryPhone = etSecondaryPhone.getText().toString().trim();
        name = etName.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        zip = etZipCode.getText().toString().trim();


        if (Validation.isNullOrEmptyString(name)) {
            etName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(email)) {
            etEmail.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(companyName)) {
            etCompanyName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(primaryPhone)) {
            etPrimaryPhone.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(address)) {
            etAddress.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(city)) {
            etCity.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(state)) {
            // The state label is not editable text, so a toast is shown instead of an inline
            // error.
            Validation.showToastMsg(getLocalContext(), getString(R.string.select_state));
            flag = false;
        } else if (Validation.isNullOrEmptyString(zip)) {
            etZipCode.setError(getString(R.string.must_not_be_empty));
            flag = false;
        }
        return flag;
    }

    /**
     * Fills the form from the cached billing section on every resume, or shows the error toast if
     * the cart or its billing info is absent.
     */
    private void updateUI() {
        if (mCartDetailResponse != null && mCartDetailResponse.getBillingInfo() != null) {
            BillingInfo billingInfo = mCartDetailResponse.getBillingInfo();
            etEmail.setText(billingInfo.getBillingEmail());
            etCompanyName.setText(billingInfo.getBillingCompanyName());
            etPrimaryPhone.setText(billingInfo.getBillingPrimaryPhone());
            etSecondaryPhone.setText(billingInfo.getBillingSecondaryPhone());
            etName.setText(billingInfo.getBillingContactName());
            etAddress.setText(billingInfo.getBillingAddress());
            etCity.setText(billingInfo.getBillingCity());
            tvState.setText(billingInfo.getBillingState());
            etZipCode.setText(billingInfo.getBillingZip());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * The picker lists the states loaded from LocalStore. The listener is attached right after
     * show(), and only the state initial is written to the label, so the initial is what
     * validate() reads and what gets submitted.
     */
    private void showSelectStateDialog() {
        final SelectStateDialogFragment fragment = new SelectStateDialogFragment();
        fragment.setLocalContext(getLocalContext());
        fragment.setStateList(stateList);
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
        fragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {
            @Override
            public void onStateSelected(String stateName, String stateInitial) {
                tvState.setText(stateInitial);
            }
        });
    }

    /**
     * Builds the request from the values captured by validate() and the cached order id. The
     * progress dialog opened here is closed by whichever EventBus handler receives the reply.
     * Nothing is sent, and no loader appears, if mApiController failed to load.
     */
    private void callUpdateOrderBillingInfoAPI() {
        if (mApiController != null) {
            CartUpdateOrderBillingInfo billingInfoRequest = new CartUpdateOrderBillingInfo();
            billingInfoRequest.setOrderId(billingOrderId);
            billingInfoRequest.setBillingContactName(name);
            billingInfoRequest.setBillingEmail(email);
            billingInfoRequest.setBillingCompanyName(companyName);
            billingInfoRequest.setBillingPrimaryPhone(primaryPhone);
            billingInfoRequest.setBillingSecondaryPhone(secondaryPhone);
            billingInfoRequest.setBillingAddress(address);
            billingInfoRequest.setBillingCity(city);
            billingInfoRequest.setBillingState(state);
            billingInfoRequest.setBillingZip(zip);

            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.UpdateOrderBillingInfoProcess(billingInfoRequest);
        }
    }

    /**
     * Shows the message in a one-button alert on the parent fragment manager. The button listener
     * does no further work.
     */
    private void showErrorDialog(String message) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(message);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
