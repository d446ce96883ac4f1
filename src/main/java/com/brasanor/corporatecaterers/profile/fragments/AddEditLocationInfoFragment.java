/*
 * Form screen that either adds a new location or edits the stored one, chosen by a route argument
 * passed to newInstance. onCreate reads the route, onViewCreated binds the fields and sets the
 * title, and onActivityCreated loads the API controller, user, state list and, in edit mode, the
 * stored location used to prefill the form. Tapping save runs validate, which copies the trimmed
 * field texts into member strings; callAddEditLocationInfoAPI then builds the request from those
 * strings and sends it through ApiController. Results come back over EventBus: a response event
 * shows a toast and closes the screen, while a String event shows an error dialog. Tapping the
 * state field opens a picker that writes the chosen state's initials into the field.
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
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddEditLocationInfoRequest;
import com.brasanor.corporatecaterers.model.response.AddEditLocationInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.UsPhoneNumberFormatter;
import com.brasanor.corporatecaterers.util.Validation;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddEditLocationInfoFragment extends BaseFragment {
    public static final String TAG = AddEditLocationInfoFragment.class.getSimpleName();

    /**
     * VIEWS
     */
    private ImageButton ibLeft = null;
    private EditText etLocationName = null;
    private EditText etContactName = null;
    private EditText etPhone = null;
    private EditText etAddress = null;
    private EditText etSuiteNo = null;
    private EditText etCity = null;
    private TextView tvState = null;
    private EditText etZipCode = null;
    private TextView tvSaveLocation = null;

    /**
     * MEMBERS
     */
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    /**
     * Loaded only on the edit route; supplies the prefill values and the location id sent with an
     * edit.
     */
    private LocationInfo mLocationInfo = null;
    /**
     * Source list for the state picker; while it is null, tapping the state field shows a toast
     * instead of the picker.
     */
    private List<State> statesList = null;
    /**
     * These strings hold the trimmed field values captured by validate and read by
     * callAddEditLocationInfoAPI, so validate must run before the request is built.
     */
    private String locationName = "";
    private String contactName = "";
    private String phone = "";
    private String address = "";
    private String suiteNo = "";
    private String city = "";
    private String state = "";
    private String zip = "";

    /**
     * Add mode is the default when no route argument is supplied.
     */
    private String route = Route.ROUTE_ADD_LOCATION_INFO;

    public static AddEditLocationInfoFragment newInstance(String route) {
        AddEditLocationInfoFragment fragment = new AddEditLocationInfoFragment();
        Bundle args = new Bundle();
        // Keeping the route in the fragment arguments lets it survive the framework recreating the
        // fragment.
        args.putString(Constants.ROUTE, route);
        fragment.setArguments(args);
        return fragment;
    }

    // ---------------------------------------------------------------------------------------------------
    // LIFECYCLE METHODS
    // ---------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing argument keeps the add-mode default.
        if (bundle != null && bundle.containsKey(Constants.ROUTE)) {
            route = bundle.getString(Constants.ROUTE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_edit_location, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        toolBar = getToolBar(view);
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);
        // Any other route leaves the toolbar title unchanged.
        if (route.equals(Route.ROUTE_ADD_LOCATION_INFO)) {
            setTitle(R.string.new_location);
        } else if (route.equals(Route.ROUTE_EDIT_LOCATION_INFO)) {
            setTitle(R.string.edit_location);
        }
        etLocationName = (EditText) view.findViewById(R.id.etLocationName);
        etContactName = (EditText) view.findViewById(R.id.etContactName);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        // The formatter holds the phone field through a weak reference and reformats the text as
        // it is typed.
        UsPhoneNumberFormatter phoneFormatter = new UsPhoneNumberFormatter(new WeakReference<>(etPhone));
        etPhone.addTextChangedListener(phoneFormatter);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etSuiteNo = (EditText) view.findViewById(R.id.etSuiteNo);
        etCity = (EditText) view.findViewById(R.id.etCity);
        tvState = (TextView) view.findViewById(R.id.tvState);
        // The state field, save button and back button all use this fragment as their click
        // listener, and onClick dispatches on the view id.
        tvState.setOnClickListener(this);
        etZipCode = (EditText) view.findViewById(R.id.etZipCode);
        tvSaveLocation = (TextView) view.findViewById(R.id.tvSaveLocation);
        tvSaveLocation.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure here is only logged, leaving later members null; a null controller or user
        // makes saving send nothing, and a null state list blocks the picker.
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            statesList = mLocalStore.getStateList();
            if (route.equals(Route.ROUTE_EDIT_LOCATION_INFO)) {
                mLocationInfo = mLocalStore.getLocationInfo();
                // The fields were bound in onViewCreated, which runs before this method, so they
                // can be filled now.
                fillFormWithLocationInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events are received only while resumed; a response posted while this fragment is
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

    // ---------------------------------------------------------------------------------------------------
    // CLICK EVENTS
    // ---------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSaveLocation:
                AddEditLocationInfoProcess();
                break;
            case R.id.tvState:
                // The state list is loaded in onActivityCreated and may be null if that load
                // failed.
                if (statesList == null) {
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                } else {
                    // The keyboard is hidden so it does not cover the picker dialog.
                    Validation.hideSoftKeyboard(getActivity());
                    showSelectStateDialog();
                }

                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // EVENT BUS
    // ---------------------------------------------------------------------------------------------------

    @Subscribe(sticky = true)
    public void onEvent(AddEditLocationInfoResponse addEditLocationInfoResponse) {
        // The sticky copy is removed first so the same response is not delivered again when the
        // fragment next registers on resume.
        EventBus.getDefault().removeStickyEvent(addEditLocationInfoResponse);
        Loaders.cancelProgressDialog();
        // A null response counts as failure: the screen stays open with a toast.
        if (addEditLocationInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            if (route.equals(Route.ROUTE_ADD_LOCATION_INFO)) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.added_successfully));
            }
            if (route.equals(Route.ROUTE_EDIT_LOCATION_INFO)) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.updated_successfully));
            }
            // A successful add or edit closes the screen; on any other route no toast appears, but
            // the screen still closes.
            closeFragment();
        }
    }

    /**
     * Any String posted on the default bus while this fragment is registered is shown as an error;
     * this event is not sticky, so a String posted while the fragment is paused is not delivered
     * here.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }


    // ---------------------------------------------------------------------------------------------------
    // UI METHODS
    // ---------------------------------------------------------------------------------------------------

    private void fillFormWithLocationInfo() {
        // This only runs in edit mode, so a missing stored location there shows a toast and leaves
        // the form empty.
        if (mLocationInfo == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            etLocationName.setText(mLocationInfo.getName());
            etContactName.setText(mLocationInfo.getContactName());
            etPhone.setText(mLocationInfo.getPhone());
            etAddress.setText(mLocationInfo.getAddress());
            etSuiteNo.setText(mLocationInfo.getSuite());
            etCity.setText(mLocationInfo.getCity());
            // The stored state value is shown as-is, while the picker writes initials, so the
            // field's format depends on which one filled it last.
            tvState.setText(mLocationInfo.getState());
            etZipCode.setText(mLocationInfo.getZip());
        }
    }

    private void showSelectStateDialog() {
        SelectStateDialogFragment fragment = new SelectStateDialogFragment();
        fragment.setLocalContext(getLocalContext());
        fragment.setStateList(statesList);
        // The listener is attached right after show; it is used only on a later tap in the dialog,
        // so attaching it here still reaches every selection.
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
        fragment.setOnStateSelectionListener(new SelectStateDialogFragment.OnStateSelectionListener() {
            @Override
            public void onStateSelected(String stateName, String stateInitial) {
                // Only the initials are kept, and the full state name is discarded.
                tvState.setText(stateInitial);
            }
        });
    }


    // ---------------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // ---------------------------------------------------------------------------------------------------

    private void AddEditLocationInfoProcess() {
        // Nothing is sent when any required field is empty; the failing field shows an error
        // instead.
        if (validate()) {
            callAddEditLocationInfoAPI();
        }
    }

    /**
     * Fields are checked in form order, and only the first empty one gets an error, because later
     * checks are skipped. The state text is captured but not required.
     */
    private boolean validate() {
        boolean flag = true;

        // Trimming makes whitespace-only input count as empty; for example, "  " becomes "" and
        // fails the check.
        locationName = etLocationName.getText().toString().trim();
        contactName = etContactName.getText().toString().trim();
        phone = etPhone.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        suiteNo = etSuiteNo.getText().toString().trim();
        city = etCity.getText().toString().trim();
        state = tvState.getText().toString().trim();
        zip = etZipCode.getText().toString().trim();

        if (Validation.isNullOrEmptyString(locationName)) {
            etLocationName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(contactName)) {
            etContactName.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(phone)) {
            etPhone.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(address)) {
            etAddress.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(suiteNo)) {
            etSuiteNo.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(city)) {
            etCity.setError(getString(R.string.must_not_be_empty));
            flag = false;
        } else if (Validation.isNullOrEmptyString(zip)) {
            etZipCode.setError(getString(R.string.must_not_be_empty));
            flag = false;
        }

        return flag;
    }

    private void callAddEditLocationInfoAPI() {
        // Edit mode with no stored location has no id to send, so nothing is sent.
        if (route.equals(Route.ROUTE_EDIT_LOCATION_INFO) && mLocationInfo == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else if (mApiController != null && mUserInfo != null) {
            AddEditLocationInfoRequest addEditLocationInfoRequest = new AddEditLocationInfoRequest();
            addEditLocationInfoRequest.setCustomerId(mUserInfo.getCustomerId());
            if (route.equals(Route.ROUTE_ADD_LOCATION_INFO)) {
                // Location id 0 marks the request as a new location.
                addEditLocationInfoRequest.setLocationId(0L);
            }
            if (route.equals(Route.ROUTE_EDIT_LOCATION_INFO)) {
                // The edit id comes from the stored location; the null check at the top of this
                // method guarantees it exists here.
                addEditLocationInfoRequest.setLocationId(mLocationInfo.getLocationId());
            }
            addEditLocationInfoRequest.setName(locationName);
            addEditLocationInfoRequest.setContactName(contactName);
            addEditLocationInfoRequest.setPhone(phone);
            addEditLocationInfoRequest.setAddress(address);
            addEditLocationInfoRequest.setSuite(suiteNo);
            addEditLocationInfoRequest.setCity(city);
            addEditLocationInfoRequest.setState(state);
            addEditLocationInfoRequest.setZip(zip);

            // The progress dialog stays up until one of the onEvent handlers cancels it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");

            // Any leftover response from an earlier save is cleared before the call so it cannot
            // close the form when the fragment resumes.
            EventBus.getDefault().removeStickyEvent(AddEditLocationInfoResponse.class);
            mApiController.addEditLocationInfoProcess(addEditLocationInfoRequest);
        }
    }

    /**
     * Shows the message with a single OK button; the button's callback adds no further action.
     */
    private void showErrorDialog(String error) {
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
