/*
 * Android form screen that adds a new payment card or edits a stored one, chosen by a route string
 * kept in the fragment arguments. onCreate reads the route, onViewCreated binds the views and
 * listeners, and onActivityCreated loads the API controller, the stored user, the card types and,
 * in edit mode, the stored card into the form. Tapping update runs validate, which copies the
 * trimmed field text into string fields, and then builds a request that the API controller sends
 * while a progress dialog is shown. The result comes back on EventBus: a sticky response shows a
 * toast and closes the screen, and a posted String is shown as an error dialog. The card number is
 * not read from its field at submit time; a TextWatcher keeps cardNumber in step with the field,
 * and edit mode puts the full stored number there.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddEditPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.response.AddEditPaymentInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectCardTypeDialogFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectMonthDialogFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectYearDialogFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/********************************************************************************
 * AddEditPaymentInfoFragment used for add/edit payment info
 *******************************************************************************/
public class AddEditPaymentInfoFragment extends BaseFragment {

    public static final String TAG = AddEditPaymentInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;

    private TextView tvCardType = null;
    private EditText etFirstName = null;
    private EditText etLastName = null;
    private EditText etCardNumber = null;

    private TextView tvMonth = null;
    private TextView tvYear = null;
    private EditText etSecurityCode = null;

    private CheckBox cbIsDefaultCard = null;

    private TextView tvUpdateCreditCard = null;

    private ApiController mApiController = null;

    private LocalStore mLocalStore = null;

    private UserInfo mUserInfo = null;

    private PaymentInfo mPaymentInfo = null;
    private List<CardType> cardTypeList = null;

    /**
     * Snapshot fields filled by validate and read by callAddEditPaymentInfoAPI. The exception is
     * cardNumber, which the text watcher and fillFormWithPaymentInfo set and validate never
     * reassigns.
     */
    private String cardType = "";
    private String firstName = "";
    private String lastName = "";
    private String cardNumber = "";
    private String month = "";
    private String year = "";
    private String securityCode = "";
    /**
     * Defaults to add mode. It stays so when the arguments lack the route key.
     */
    private String route = Route.ROUTE_ADD_PAYMENT_INFO;
    private boolean isDefaultCard = false;

    /**
     * The route goes into the arguments bundle so that onCreate can read it back, including after
     * the fragment is recreated. A value other than the add or edit constants leaves the title
     * unset.
     */
    public static AddEditPaymentInfoFragment newInstance(String route) {
        AddEditPaymentInfoFragment fragment = new AddEditPaymentInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ROUTE, route);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(Constants.ROUTE)) {
                route = bundle.getString(Constants.ROUTE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mInflatedView = inflater.inflate(R.layout.fragment_add_edit_card, container, false);
        return mInflatedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        setLocalContext(view.getContext());

        super.onViewCreated(view, savedInstanceState);
        // Any exception while binding is printed and swallowed, so the views after the failing
        // step stay null.
        try {
            toolBar = getToolBar(view);

            if (route.equals(Route.ROUTE_ADD_PAYMENT_INFO)) {
                setTitle(R.string.add_new_card);
            } else if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO)) {
                setTitle(R.string.edit_card);
            }

            ibLeft = addLefBtnView(R.drawable.top_back_arrow);

            ibLeft.setOnClickListener(this);

            tvCardType = (TextView) view.findViewById(R.id.tvCardType);
            tvCardType.setOnClickListener(this);

            etFirstName = (EditText) view.findViewById(R.id.etFirstName);
            etLastName = (EditText) view.findViewById(R.id.etLastName);

            etCardNumber = (EditText) view.findViewById(R.id.etCardNumber);
            // The number field has both a focus listener and a text watcher. The focus listener
            // may swap the text on focus, and the watcher copies every change into cardNumber.
            etCardNumber.setOnFocusChangeListener(onFocusChangeListener);
            etCardNumber.addTextChangedListener(textWatcher);

            tvMonth = (TextView) view.findViewById(R.id.tvMonth);
            tvMonth.setOnClickListener(this);

            tvYear = (TextView) view.findViewById(R.id.tvYear);
            tvYear.setOnClickListener(this);

            etSecurityCode = (EditText) view.findViewById(R.id.etSecurityCode);
            cbIsDefaultCard = (CheckBox) view.findViewById(R.id.cbIsDefaultCard);

            tvUpdateCreditCard = (TextView) view.findViewById(R.id.tvUpdateCreditCard);
            tvUpdateCreditCard.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // This runs on every focus change, gained or lost, in both modes, and replaces the
            // 19-character limit set by fillFormWithPaymentInfo. The new limit governs later edits
            // and setText calls. Text already in the field is not trimmed when the filter changes,
            // so a 19-character masked number stays until it is replaced.
            etCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

            if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO)) {
                // In edit mode with no stored card, every focus change on the number field shows
                // this toast.
                if (mPaymentInfo == null) {
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                } else {
                    if (hasFocus && etCardNumber.getText().toString().equals(mPaymentInfo.getMaskCardNumber())) {
                        // In edit mode, gaining focus swaps the masked text for the full number,
                        // which the 16-character filter above cuts to its first 16 characters. The
                        // change also fires textWatcher, so cardNumber follows the new text. A
                        // number the user has typed is kept.
                        etCardNumber.setText(mPaymentInfo.getCardNumber());
                    }
                }
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The raw text is kept untrimmed, unlike the other fields, which validate trims. Every
            // keystroke or setText overwrites cardNumber, including the masked text set while the
            // form is filled.
            cardNumber = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // This runs after onViewCreated, so the views exist when fillFormWithPaymentInfo
            // writes into them.
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();

            // Read once here and used later by callAddEditPaymentInfoAPI. When it is null the
            // submit tap does nothing.
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            cardTypeList = mLocalStore.getCardTypeList();

            if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO)) {
                // get data from local store
                mPaymentInfo = mLocalStore.getPaymentInfo();
                fillFormWithPaymentInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showSelectMonthsDialog used to show months list to select
     */
    private void showSelectMonthsDialog() {
        SelectMonthDialogFragment dialogFragment = new SelectMonthDialogFragment();
        dialogFragment.setLocalContext(getLocalContext());

        // English month names are written to tvMonth as they are. The chosen name later becomes
        // the first word of the expiry date string.
        List<String> monthList = new ArrayList<>();

        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        dialogFragment.setMonthList(monthList);
        dialogFragment.setOnMonthSelectionListener(new SelectMonthDialogFragment.OnMonthSelectionListener() {
            @Override
            public void onMonthSelected(String selectedMonth) {
                tvMonth.setText(selectedMonth);
            }
        });
        dialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    /**
     * showSelectYearsDialog used to show years list to select
     */
    private void showSelectYearsDialog() {
        SelectYearDialogFragment dialogFragment = new SelectYearDialogFragment();
        dialogFragment.setLocalContext(getLocalContext());

        List<String> yearsList = new ArrayList<>();

        // The list starts at the current calendar year and adds nineteen more. For a current year
        // Y it holds Y through Y+19, twenty entries, oldest first.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String yearInString = String.valueOf(year);
        yearsList.add(yearInString);
        for (int i = 0; i < 19; i++) {
            year = year + 1;
            yearInString = String.valueOf(year);
            yearsList.add(yearInString);
        }

        dialogFragment.setYearList(yearsList);
        dialogFragment.setOnYearSelectionListener(new SelectYearDialogFragment.OnYearSelectionListener() {
            @Override
            public void onYearSelected(String selectedYear) {
                tvYear.setText(selectedYear);
            }
        });
        dialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause; a response posted
        // outside that window is kept sticky and delivered here when it resumes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means the later calls in onStop and onDestroy find nothing
        // registered, unless onResume has run in between.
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
    public void onClick(View view) {
        // Clicks are dispatched by view id, and ids not listed here are ignored. The card type
        // dialog needs cardTypeList, which is loaded in onActivityCreated.
        switch (view.getId()) {
            case R.id.tvCardType:
                if (cardTypeList == null) {
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                } else {
                    showSelectCardTypeDialog();
                }
                break;
            case R.id.tvMonth:
                showSelectMonthsDialog();
                break;
            case R.id.tvYear:
                showSelectYearsDialog();
                break;
            case R.id.tvUpdateCreditCard:
                AddEditCardProcess();
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }

    /**
     * The handler removes the sticky event first, so the same response is not redelivered the next
     * time the fragment registers in onResume. Any non-null response counts as success. The toast
     * text depends on the route, and the screen closes in either case.
     */
    @Subscribe(sticky = true)
    public void onEvent(AddEditPaymentInfoResponse addEditPaymentInfoResponse) {
        EventBus.getDefault().removeStickyEvent(addEditPaymentInfoResponse);
        Loaders.cancelProgressDialog();

        if (addEditPaymentInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            if (route.equals(Route.ROUTE_ADD_PAYMENT_INFO)) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.added_successfully));
            }
            if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO)) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.updated_successfully));
            }
            closeFragment();
        }
    }

    /**
     * Any String posted on the default bus reaches this handler as an error message. The
     * subscription is not sticky, so only strings posted while the fragment is resumed arrive.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /************************************************************
     * fillFormWithPaymentInfo() used fill local data to form
     ***********************************************************/
    private void fillFormWithPaymentInfo() {
        if (mPaymentInfo == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // Each stored value is pushed straight into its view. validate later reads the values
            // back from the views, except the card number.
            tvCardType.setText(mPaymentInfo.getCardType());

            etFirstName.setText(mPaymentInfo.getFirstName());
            etLastName.setText(mPaymentInfo.getLastName());

            // The limit is raised to 19 so the masked number fits. The focus listener lowers it to
            // 16 once the field gains focus.
            etCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            etCardNumber.setText(mPaymentInfo.getMaskCardNumber());

            // Setting the masked text above fires the watcher, which sets cardNumber to the mask.
            // This line must come after it, so that an untouched field still submits the full
            // stored number.
            cardNumber = mPaymentInfo.getCardNumber();

            // The expiry date is expected as month, space, year, the same shape
            // callAddEditPaymentInfoAPI builds. For example, "March" plus the year splits into
            // those two pieces. A value without a space leaves both pickers empty, and any pieces
            // after the second are ignored.
            if (!Validation.isEmptyOrNull(mPaymentInfo.getExpiryDate()) && mPaymentInfo.getExpiryDate().contains(" ")) {
                String[] separated = mPaymentInfo.getExpiryDate().split(" ");
                String month = separated[0];
                String year = separated[1];

                tvMonth.setText(month);
                tvYear.setText(year);
            }

            etSecurityCode.setText(mPaymentInfo.getSecurityCode());

            if (mPaymentInfo.getIsDefaultCard()) {
                cbIsDefaultCard.setChecked(true);
            } else {
                cbIsDefaultCard.setChecked(false);
            }
        }
    }

    /************************************************************
     * showSelectCardTypeDialog() used to show select card type list
     ***********************************************************/
    private void showSelectCardTypeDialog() {
        SelectCardTypeDialogFragment dialogFragment = new SelectCardTypeDialogFragment();
        dialogFragment.setLocalContext(getLocalContext());
        dialogFragment.setCardTypeList(cardTypeList);
        // The listener is attached after show(). This works because a selection can only come from
        // a later tap inside the dialog.
        dialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);

        dialogFragment.setOnCardTypeSelectionListener(new SelectCardTypeDialogFragment.OnCardTypeSelectionListener() {
            @Override
            public void onSelectedCardType(String selectedCardType) {
                tvCardType.setText(selectedCardType);
            }
        });
    }

    /************************************************************
     * AddEditCardProcess() used for validate and call API
     ***********************************************************/
    private void AddEditCardProcess() {
        // Nothing is sent unless validate passes. A successful validate has also refreshed the
        // snapshot fields that the request reads.
        if (validate()) {
            callAddEditPaymentInfoAPI();
        }
    }

    /*******************************
     * validate() used for validation
     *******************************/
    private boolean validate() {
        // Checks run in the order card type, first name, last name, card number, month, year, and
        // stop at the first empty one. As a result only one field gets an error marker per tap.
        // The security code and the default flag never block submission.
        boolean flag = true;

        cardType = tvCardType.getText().toString().trim();
        firstName = etFirstName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        month = tvMonth.getText().toString().trim();
        year = tvYear.getText().toString().trim();

        securityCode = etSecurityCode.getText().toString().trim();

        if (cbIsDefaultCard.isChecked()) {
            isDefaultCard = true;
        } else {
            isDefaultCard = false;
        }

        if (Validation.isNullOrEmptyString(cardType)) {
            tvCardType.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(firstName)) {
            etFirstName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(lastName)) {
            etLastName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(cardNumber)) {
            etCardNumber.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(month)) {
            tvMonth.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(year)) {
            tvYear.setError(getString(R.string.must_not_be_empty));
            flag = false;
        }
        return flag;
    }

    /**************************************************************
     * callAddEditPaymentInfoAPI() used to call AddEditPaymentInfo
     * API
     *************************************************************/
    private void callAddEditPaymentInfoAPI() {
        // With no controller or stored user the tap does nothing and no progress dialog is shown.
        // Edit mode with no stored card has no id to send, so nothing is sent.
        if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO) && mPaymentInfo == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else if (mApiController != null && mUserInfo != null) {
            // Add mode sends payment info id 0. Edit mode sends the stored card's id, which the
            // guard above ensures exists. The customer id always comes from the stored user.
            AddEditPaymentInfoRequest addEditPaymentInfoRequest = new AddEditPaymentInfoRequest();
            addEditPaymentInfoRequest.setCustomerId(mUserInfo.getCustomerId());
            if (route.equals(Route.ROUTE_ADD_PAYMENT_INFO)) {
                addEditPaymentInfoRequest.setCustomerPaymentInfoId(0L);
            }
            if (route.equals(Route.ROUTE_EDIT_PAYMENT_INFO)) {
                addEditPaymentInfoRequest.setCustomerPaymentInfoId(mPaymentInfo.getCustomerPaymentInfoId());
            }
            addEditPaymentInfoRequest.setCardType(cardType);
            addEditPaymentInfoRequest.setFirstName(firstName);
            addEditPaymentInfoRequest.setLastName(lastName);

            addEditPaymentInfoRequest.setCardNumber(cardNumber);

            // The month name and the year are joined with one space. fillFormWithPaymentInfo
            // splits the stored expiry date on that same space.
            addEditPaymentInfoRequest.setExpiryDate(month + " " + year);
            addEditPaymentInfoRequest.setSecurityCode(securityCode);
            addEditPaymentInfoRequest.setIsDefaultCard(isDefaultCard);

            // The dialog stays up until one of the onEvent handlers cancels it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");

            // A leftover sticky response is cleared before the call. Otherwise the next onResume
            // could deliver an old result and close the screen.
            EventBus.getDefault().removeStickyEvent(AddEditPaymentInfoResponse.class);
            mApiController.addEditPaymentInfoProcess(addEditPaymentInfoRequest);
        }
    }

    /****************************************************************
     * showErrorDialog(String errorMsg) use to show error message
     ***************************************************************/
    private void showErrorDialog(String errorMsg) {
        // The dialog uses getFragmentManager rather than the child manager used by the picker
        // dialogs. The listener is empty, so pressing the button only does whatever
        // AlertDialogFragment itself does.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(errorMsg);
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
