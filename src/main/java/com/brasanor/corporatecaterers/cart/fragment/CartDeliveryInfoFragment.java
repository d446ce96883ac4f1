/*
 * Runs the delivery step of the cart checkout. The user picks a delivery date, a time inside a
 * fixed daily window and a delivery location from a searchable list, then submits them. On
 * activity creation it reads the user and cart from LocalStore, prefills date and time from the
 * stored cart and asks ApiController for locations. Replies come back as EventBus events to the
 * onEvent overloads, which exist only while the fragment is registered between onResume and
 * onPause. Submitting validates the picked fields and sends an update request. The
 * CartDetailResponse reply is stored and opens CartPaymentInfoFragment.
 */
package com.brasanor.corporatecaterers.cart.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.cart.adapters.CartDeliveryAdapter;
import com.brasanor.corporatecaterers.cart.dialogfragments.CustomTimePickerDialog;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.interfaces.OnDateSelection;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.UpdateOrderDeliveryInfoRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.LocationInfoResponse;
import com.brasanor.corporatecaterers.profile.fragments.AddEditLocationInfoFragment;
import com.brasanor.corporatecaterers.util.DateAndTimeUtil;
import com.brasanor.corporatecaterers.util.DatePickerFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.Validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picker callbacks, list clicks and the cart prefill all write the same fields, and isValidate and
 * callUpdateOrderDeliveryInfo read them at submit time. Any new input path must keep selectedDate
 * with month/day/year, selectedTime with hours/minutes, and deliveryLocationId in step.
 */
public class CartDeliveryInfoFragment extends BaseFragment {

    public static final String  TAG                             = CartDeliveryInfoFragment.class.getSimpleName();
    private ImageButton         ibLeft                          = null;
    private ImageButton         ibRight                         = null;
    private TextView            tvCart                          = null;
    private TextView            tvContact                       = null;
    private TextView            tvBilling                       = null;
    private TextView            tvDelivery                      = null;
    private TextView            tvNext                          = null;
    private TextView            tvStartDate                     = null;
    private TextView            tvStartTime                     = null;
    private RecyclerView        rvLocationDetail                = null;
    private ProgressBar         pbLoader                        = null;
    private TextView            tvMessage                       = null;
    private EditText            etSearch                        = null;

    private LinearLayoutManager mLayoutManager                  = null;
    private ApiController       mApiController                  = null;
    private LocalStore          mLocalStore                     = null;
    private CartDeliveryAdapter mAdapter                        = null;
    private UserInfo            mUserInfo                       = null;
    private CartDetailResponse  mCartDetailResponse             = null;
    /**
     * The same list object is handed to the adapter in initializeAdapterView and later refilled in
     * place by onEvent. After each load its last entry is the synthetic add-new-location row.
     */
    private List<LocationInfo>  locationInfoList                = new ArrayList<>();
    /**
     * Text such as "3/5/2025", with the month as shown to the user, sent unchanged in the update
     * request. It is empty until a date is accepted or read from the cart.
     */
    private String              selectedDate                    = "";
    /**
     * Text in "hh:mm a" form such as "02:30 PM", set only by setTime or from the stored cart.
     */
    private String              selectedTime                    = "";
    /**
     * Search text sent with each location request. When the search box is empty, the four-letter
     * text "null" is sent instead of an empty string.
     */
    private String              query                           = "null";
    /**
     * A value of 0 means no location is chosen, and isValidate refuses to submit then. A search
     * from the keyboard resets it to 0.
     */
    private long                deliveryLocationId              = 0;
    /**
     * Hour of day in 24-hour form, 0 to 23. It stays -1 only until prefillTimePickerValues or
     * updateUI fills it.
     */
    private int                 hours                           = -1;
    private int                 minutes                         = -1;
    /**
     * Month is zero-based like Calendar.MONTH, while day and year are stored as shown.
     */
    private int                 month                           = 0;
    private int                 day                             = 0;
    private int                 year                            = 0;
    private int                 selectedLocationPosition        = 0;
    /**
     * Set when the add-location screen is opened and read by the next onActivityCreated, which
     * then clears it.
     */
    private boolean             isAddingNewLocation             = false;
    private Date                timeOfTimePicker;
    private Date                currentTimeOfSystem;

    public static CartDeliveryInfoFragment newInstance() {
        Bundle args = new Bundle();
        CartDeliveryInfoFragment fragment = new CartDeliveryInfoFragment();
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
        return inflater.inflate(R.layout.fragment_delivery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        toolBar = getToolBar(view);
        setTitle(getString(R.string.my_cart));
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);
        ibRight = addRightBtnView(R.drawable.search_bar_icon_white);
        ibRight.setOnClickListener(this);
        tvCart = (TextView) view.findViewById(R.id.tvCart);
        tvCart.setOnClickListener(this);
        tvContact = (TextView) view.findViewById(R.id.tvContact);
        tvContact.setOnClickListener(this);
        tvBilling = (TextView) view.findViewById(R.id.tvBilling);
        tvBilling.setOnClickListener(this);
        tvDelivery = (TextView) view.findViewById(R.id.tvDelivery);
        // The delivery tab is coloured to mark the current step. The other step tabs stay
        // clickable for going back.
        tvDelivery.setTextColor(getResources().getColor(R.color.yellow));
        pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        rvLocationDetail = (RecyclerView) view.findViewById(R.id.rvLocaionsAddresses);
        tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
        // Without a key listener the date and time can't be typed in, so only a click, which opens
        // a picker, changes them.
        tvStartDate.setKeyListener(null);
        tvStartDate.setOnClickListener(this);
        tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
        tvStartTime.setKeyListener(null);
        tvStartTime.setOnClickListener(this);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setOnClickListener(this);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search from the Done key drops the chosen location. Any location picked before
                // searching must be picked again before submitting.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    deliveryLocationId = 0;
                    query = etSearch.getText().toString().trim();
                    if (query.isEmpty()) {
                        query = "null";
                    }
                    callGetLocationInfoAPI();
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The adapter must exist before the location request goes out, because the reply
            // handler calls mAdapter.
            initializeAdapterView();
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            mCartDetailResponse = mLocalStore.getCartDetailResponse();
            // On return from the add-location screen the view is rebuilt. The date and time
            // already picked here are put back, instead of being overwritten from the stored cart.
            if (!isAddingNewLocation) {
                updateUI();
            } else {
                isAddingNewLocation = false;
                tvStartTime.setText(selectedTime);
                tvStartDate.setText(selectedDate);
                pbLoader.setVisibility(View.INVISIBLE);

            }
            // The list is fetched in both branches, so a location that was just added shows up.
            callGetLocationInfoAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed. Of the replies arriving in the background, only the
        // location list is kept (sticky) and reaches this fragment here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Clearing a non-empty search box fires textWatcher, which requests the unfiltered list
        // while unregistered. That sticky reply reaches the fragment at the next onResume.
        query = "null";
        etSearch.setText("");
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
        // The step tabs call closeFragment three, two or one times, for cart, contact and billing
        // respectively.
        switch (v.getId()) {
            case R.id.tvCart:
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvContact:
                closeFragment();
                closeFragment();
                break;
            case R.id.tvBilling:
                closeFragment();
                break;
            case R.id.tvNext:
                updateDeliveryInfoProcess();
                break;
            case R.id.tvStartDate:
                selectDateProcess();
                break;
            case R.id.tvStartTime:
                selectTimeProcess();
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
            case R.id.ibRight:
                // The search icon only toggles the box's visibility. Hiding the box keeps the
                // current query.
                if (etSearch.getVisibility() == View.GONE) {
                    etSearch.setVisibility(View.VISIBLE);
                } else
                    etSearch.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(LocationInfoResponse locationInfoResponse) {
        // Removing the sticky event stops this same reply from being delivered again at the next
        // registration.
        EventBus.getDefault().removeStickyEvent(locationInfoResponse);
        pbLoader.setVisibility(View.INVISIBLE);
        Loaders.cancelProgressDialog();
        if (locationInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            locationInfoList.clear();
            locationInfoList.addAll(locationInfoResponse.getLocationInfo());
            if (locationInfoList.isEmpty()) {
                tvMessage.setText(getString(R.string.no_locations));
            } else
                tvMessage.setText("");
            // The add-new row is appended after the emptiness check. The adapter therefore always
            // gets at least one row, even while the no-locations message shows.
            appendAddNewLocationItem();
            // The highlighted row follows the delivery location saved in the cart, if one is
            // stored, not a pick made on this screen.
            if (mCartDetailResponse != null)
                mAdapter.setDeliveryLocationId(mCartDetailResponse.getDeliveryLocationId().intValue());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(CartDetailResponse cartDetailResponse) {
        // Reply to the request sent by callUpdateOrderDeliveryInfo. It is kept both in this field
        // and in LocalStore before the payment screen replaces this one.
        Loaders.cancelProgressDialog();
        if (cartDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            mCartDetailResponse = cartDetailResponse;
            mLocalStore.setCartDetailResponse(cartDetailResponse);
            replaceWithStackFragment(CartPaymentInfoFragment.newInstance(), CartPaymentInfoFragment.TAG);
        }
    }

    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvLocationDetail.setLayoutManager(mLayoutManager);
        mAdapter = new CartDeliveryAdapter(getLocalContext(), locationInfoList);
        rvLocationDetail.setAdapter(mAdapter);

        // The add-new row is recognised by its name matching R.string.add_new_location, not by its
        // -1 id.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LocationInfo locationInfo = locationInfoList.get(position);
                if (locationInfo.getName().equals(getString(R.string.add_new_location))) {
                    openAddNewLocationScreen();
                } else {
                    // The id is kept for the update request. The adapter is given both the id and
                    // the position so it can mark the row.
                    deliveryLocationId = locationInfoList.get(position).getLocationId();
                    mAdapter.setDeliveryLocationId(deliveryLocationId);
                    selectedLocationPosition = position;
                    mAdapter.setSelection(position);
                }
            }
        });
    }

    private void selectDateProcess() {
        prefillDatePickerValues();
        openDatePickerDialog();
    }

    /**
     * Fills month/day/year from the shown date text, or from today if it is empty. For example,
     * "3/5/2025" gives month 2, day 5 and year 2025. A non-numeric part keeps the earlier values
     * from that part on.
     */
    private void prefillDatePickerValues() {
        if (Validation.isEmptyOrNull(tvStartDate.getText().toString())) {
            Calendar calendar = Calendar.getInstance();
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            year = calendar.get(Calendar.YEAR);
        } else {
            try {
                String[] separatedDate = tvStartDate.getText().toString().split("/");
                month = Integer.parseInt(separatedDate[0]) - 1;
                day = Integer.parseInt(separatedDate[1]);
                year = Integer.parseInt(separatedDate[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void openDatePickerDialog() {
        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setMonth(month);
        dateFragment.setDay(day);
        dateFragment.setYear(year);
        dateFragment.show(getFragmentManager(), DatePickerFragment.TAG);
        dateFragment.setOnDateSelection(new OnDateSelection() {
            @Override
            public void dateSeleted(int pYear, int pMonth, int pDay) {
                // The code treats pMonth as the month shown to the user. It goes into the text
                // unchanged, and only afterwards is the field lowered to zero-based. A pick of 3,
                // 5, 2025 gives "3/5/2025" and month 2.
                month = pMonth;
                year = pYear;
                day = pDay;

                // Picking today shows the cart's short-time alert, if a cart is stored, and the
                // date is still accepted below.
                if(mCartDetailResponse != null && DateAndTimeUtil.isDateEqualToCurrent(month, day, year)) {
                    showAlertDialog();
                }

                // Today's date is accepted here. Whether the time is already past on that day is
                // checked only at submit, in isTimingsValid.
                if (!DateAndTimeUtil.isDateBeforeCurrent(month, day, year)) {
                    selectedDate = month + "/" + day + "/" + year;
                    tvStartDate.setText(selectedDate);
                    month = month - 1;
                } else {
                    Validation.showToastMsg(getLocalContext(), "Previous date can't be selected.");
                    // The refused date must not stay in the fields that isTimingsValid reads.
                    prefillDatePickerValues();
                }
            }
        });
    }

    /**
     * Shows the cart's short-time alert text, and mCartDetailResponse must be non-null. The button
     * does nothing beyond what AlertDialogFragment does itself.
     */
    private void showAlertDialog() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(mCartDetailResponse.getShortTimeAlertMessage());
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }

    private void selectTimeProcess() {
        prefillTimePickerValues();
        showTimerPickerDialog();
    }

    /**
     * Turns the shown "hh:mm a" text back into a 24-hour hour, or takes the current time if the
     * text is empty. Running first means the picker never opens with the -1 defaults.
     */
    private void prefillTimePickerValues() {
        if (Validation.isEmptyOrNull(tvStartTime.getText().toString())) {
            Calendar calendar = Calendar.getInstance();
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
        } else {
            try {
                String[] separatedTime = tvStartTime.getText().toString().split(":");
                String hours, minutes, amPm;
                hours = separatedTime[0];
                String[] minuteAMPMDivider = separatedTime[1].split(" ");
                minutes = minuteAMPMDivider[0];
                amPm = minuteAMPMDivider[1];
                // The modulo turns 12 into 0 before the PM offset is added. "02:30 PM" gives 14,
                // "12:15 AM" gives 0 and "12:15 PM" gives 12.
                this.hours = Integer.parseInt(hours) % 12 + (amPm.equals("PM") ? 12 : 0);
                this.minutes = Integer.parseInt(minutes);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    private void showTimerPickerDialog() {
        // Opened at the last hours/minutes with a 12-hour display. The listener stores the picked
        // values even when setTime then rejects them.
        TimePickerDialog timePickerDialog = new CustomTimePickerDialog(getLocalContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                hours = hour; minutes = minute;
                setTime(hours, minutes);
            }
        }, hours, minutes, false);
        timePickerDialog.show();
    }

    /**
     * Copies the stored cart's delivery date, time and location into the fields and views,
     * converting them as the prefill methods do.
     */
    private void updateUI() {
        if (mCartDetailResponse != null && mCartDetailResponse.getDeliveryInfo() != null) {
            // Taking the id from the cart lets a location saved earlier count as chosen, so
            // submitting without a new pick passes the location check.
            deliveryLocationId = mCartDetailResponse.getDeliveryLocationId().intValue();
            tvStartDate.setText(mCartDetailResponse.getDeliveryInfo().getDeliveryDate());
            selectedDate = mCartDetailResponse.getDeliveryInfo().getDeliveryDate();
            if (!selectedDate.isEmpty()) {
                try {
                    String[] separatedDate = selectedDate.split("/");
                    month = Integer.parseInt(separatedDate[0]) - 1;
                    day = Integer.parseInt(separatedDate[1]);
                    year = Integer.parseInt(separatedDate[2]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            tvStartTime.setText(mCartDetailResponse.getDeliveryInfo().getDeliveryTime());
            selectedTime = mCartDetailResponse.getDeliveryInfo().getDeliveryTime();
            // This parse has no local catch. A malformed time is caught only by
            // onActivityCreated's catch.
            if (!selectedTime.isEmpty()) {
                String hours, minutes, amPm;
                String[] separatedTime = selectedTime.split(":");
                hours = separatedTime[0];
                String[] minuteAMPMDivider = separatedTime[1].split(" ");
                minutes = minuteAMPMDivider[0];
                amPm = minuteAMPMDivider[1];
                this.hours = Integer.parseInt(hours) % 12 + (amPm.equals("PM") ? 12 : 0);
                this.minutes = Integer.parseInt(minutes);
            }
        } else {
            // Without a cart or delivery info, the date, time and location stay unset and the user
            // sees the error toast.
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Needs mApiController and mUserInfo, which are set in onActivityCreated, and a call before
     * that shows the error toast. Removing any older sticky reply first means the next delivery at
     * registration is this request's reply.
     */
    private void callGetLocationInfoAPI() {
        if (mApiController != null && mUserInfo != null) {
            EventBus.getDefault().removeStickyEvent(LocationInfoResponse.class);
            mApiController.getLocationInfoProcess(mUserInfo.getCustomerId(), query);
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * The synthetic row has id -1 and the add-new-location name, and the click handler keys on
     * that name.
     */
    private void appendAddNewLocationItem() {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLocationId(-1);
        locationInfo.setName(getString(R.string.add_new_location));
        locationInfoList.add(locationInfo);
    }

    private void updateDeliveryInfoProcess() {
        if (isValidate()) {
            callUpdateOrderDeliveryInfo();
        }
    }

    /**
     * The checks run in order (date, time, location, then timing), and only the first one that
     * fails shows its message.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (Validation.isNullOrEmptyString(selectedDate)) {
            tvStartDate.setError(getString(R.string.must_not_be_empty));
        } else if (Validation.isNullOrEmptyString(selectedTime)) {
            tvStartTime.setError(getString(R.string.must_not_be_empty));
        } else if (deliveryLocationId == 0) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.select_location));
        } else if (isTimingsValid()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Only a date equal to today is checked against the clock, so any later date passes. The month
     * + 1 turns the zero-based field back into the form the other DateAndTimeUtil calls in this
     * class pass.
     */
    private boolean isTimingsValid() {
        boolean isValid = true;
        if (DateAndTimeUtil.isDateEqualToCurrent(month + 1, day, year)) {
            if(DateAndTimeUtil.isTimeBeforeCurrent(hours, minutes)){
                isValid = false;
                Validation.showToastMsg(getLocalContext(), "Previous date and time can't be selected.");
            }
        }
        return isValid;
    }

    /**
     * The request carries the picked text and id together with the order id of the stored user.
     * The progress dialog shown here is dismissed by either the CartDetailResponse handler or the
     * String handler.
     */
    private void callUpdateOrderDeliveryInfo() {
        if (mApiController != null && mUserInfo != null) {
            UpdateOrderDeliveryInfoRequest updateOrderDeliveryInfoRequest = new UpdateOrderDeliveryInfoRequest();
            updateOrderDeliveryInfoRequest.setDeliveryDate(selectedDate);
            updateOrderDeliveryInfoRequest.setDeliveryTime(selectedTime);
            updateOrderDeliveryInfoRequest.setDeliveryLocationId(deliveryLocationId);
            updateOrderDeliveryInfoRequest.setOrderId(mUserInfo.getOrderId());
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.updateOrderDeliveryInfoProcess(updateOrderDeliveryInfoRequest);
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Checks hour and minute against an exclusive window and, if inside, stores the time as "hh:mm
     * a" text. All three values are parsed on the same day and shifted by the same day, so
     * only the time of day decides the comparison. For example, hour 14, minute 30 parses from
     * "14:30" and is shown as "02:30 PM".
     */
    public void setTime(int hour, int minute) {
        try {
            String initialLimit = "04:59";
            Date time1 = new SimpleDateFormat("hh:mm").parse(initialLimit);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(time1);
            c1.add(Calendar.DATE, 1);

            String finalLimit = "19:01";
            Date time2 = new SimpleDateFormat("hh:mm").parse(finalLimit);

            Calendar c2 = Calendar.getInstance();
            c2.setTime(time2);
            c2.add(Calendar.DATE, 1);

            // Hour and minute are joined without padding. For example, 9 and 5 give "9:5", which
            // "HH:mm" reads as 09:05 and which is shown as "09:05 AM".
            String someRandomTime = hour+":"+minute;
            Date time3 = new SimpleDateFormat("HH:mm").parse(someRandomTime);
            Calendar c3 = Calendar.getInstance();
            c3.setTime(time3);
            c3.add(Calendar.DATE, 1);

            Date x = c3.getTime();
            if (x.after(c1.getTime()) && x.before(c2.getTime())) {
                // Only times after 04:59 and before 19:01 are accepted.
                selectedTime = new SimpleDateFormat("hh:mm a").format(time3);
                tvStartTime.setText(selectedTime);
            } else {
                Validation.showToastMsg(getLocalContext(), getString(R.string.time_range_message));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void openAddNewLocationScreen() {
        // The flag is set before the screen is replaced, so that the next onActivityCreated on
        // this fragment keeps the date and time picked here.
        isAddingNewLocation = true;
        replaceWithStackFragment(AddEditLocationInfoFragment.newInstance(Route.ROUTE_ADD_LOCATION_INFO), AddEditLocationInfoFragment.TAG);
    }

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

    /**
     * Only emptying the box refetches, with the "null" query. Other typing waits for the Done key,
     * and unlike Done this path keeps deliveryLocationId.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().isEmpty()) {
                query = "null";
                callGetLocationInfoAPI();
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
