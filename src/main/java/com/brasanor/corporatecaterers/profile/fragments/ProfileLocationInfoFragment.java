/*
 * Shows the customer's saved locations in a vertical list that ends with an "add new location"
 * row, and adds an optional search field and a confirmation step before delete. onResume registers
 * with the default EventBus and asks ApiController for the locations. Results arrive later as
 * LocationInfoResponse, DeleteLocationInfoResponse or String events, and the onEvent handlers
 * refill the one list the adapter was built with and then append the add row. The query field
 * carries the search term, with the text "null" meaning no filter. Tapping a row puts the chosen
 * location and the state list into LocalStore before opening AddEditLocationInfoFragment.
 */
package com.brasanor.corporatecaterers.profile.fragments;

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

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.DeleteLocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.LocationInfoResponse;
import com.brasanor.corporatecaterers.profile.adapters.LocationInfoAdapter;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileLocationInfoFragment extends BaseFragment {
    public static final String TAG = ProfileLocationInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private ImageButton ibRight = null;
    private ProgressBar pbLoader = null;
    private RecyclerView rvLocations = null;
    private TextView tvMessage = null;
    private EditText etSearch = null;

    private LinearLayoutManager mLayoutManager = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;

    private LocationInfoAdapter mAdapter = null;

    /**
     * States from the latest LocationInfoResponse; null until the first one arrives, and handed to
     * LocalStore for the add and edit screens.
     */
    private List<State> stateList = null;
    /**
     * The same list instance is passed to the adapter, so the handlers clear and refill it in
     * place; after each response its last element is the add row.
     */
    private List<LocationInfo> locationInfoList = new ArrayList<>();

    /**
     * Sent as the search argument of every fetch; the text "null" stands for no search term. It is
     * set on the keyboard's Done action and reset when the box is emptied or the fragment pauses.
     */
    private String query = "null";

    // reset query when search text is cleared
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only resets the stored term; no fetch happens here, so a filtered list stays on
            // screen until the next Done action or onResume.
            if (s.toString().isEmpty()) {
                query = "null";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public static ProfileLocationInfoFragment newInstance() {
        Bundle args = new Bundle();

        ProfileLocationInfoFragment fragment = new ProfileLocationInfoFragment();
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
        return inflater.inflate(R.layout.fragment_profile_location, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());     // set your local context

        super.onViewCreated(view, savedInstanceState);

        // Any exception in view setup is printed and the remaining steps are skipped, leaving the
        // later views null.
        try {
            // get toolbar and set title
            toolBar = getToolBar(view);
            setTitle(R.string.locations);

            // add buttons according to need (left & right)
            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            ibLeft.setOnClickListener(this);

            ibRight = addRightBtnView(R.drawable.search_bar_icon_white);
            ibRight.setOnClickListener(this);

            // find views and register clicks
            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            rvLocations = (RecyclerView) view.findViewById(R.id.rvLocations);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            tvMessage.setOnClickListener(this);

            etSearch = (EditText) view.findViewById(R.id.etSearch);
            etSearch.addTextChangedListener(textWatcher);
            // On Done the trimmed text becomes the query and a fetch starts; blank text becomes
            // "null", and returning false lets the editor's default Done handling run too.
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        query = etSearch.getText().toString().trim();
                        if (query.isEmpty()) {
                            query = "null";
                        }

                        callGetLocationInfoAPI();
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // recycle view setup
            initializeAdapterView();

            // callGetLocationInfoAPI does nothing until these are set, and onResume, which runs
            // after this, makes the first real request.
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Registering before the fetch means the response event has a subscriber; the matching
        // unregister in onPause limits event handling to the time the fragment is resumed.
        super.onResume();

        // start listening notification events
        EventBus.getDefault().register(this);

        // get location info
        callGetLocationInfoAPI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop listening notification events
        EventBus.getDefault().unregister(this);

        // Clearing the box here also fires the text watcher, so the next onResume fetches the
        // unfiltered list.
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
        // The left button closes the screen; the right one only shows or hides the search box and
        // leaves the current query as it is.
        switch (v.getId()) {
            case R.id.ibLeft:
                // handle left button click here
                closeFragment();
                break;

            case R.id.ibRight:
                // toggle search field visibility
                if (etSearch.getVisibility() == View.GONE) {
                    etSearch.setVisibility(View.VISIBLE);
                } else {
                    etSearch.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(LocationInfoResponse locationInfoResponse) {
        // A null response gives a toast and leaves the list unchanged. Otherwise the list is
        // rebuilt, for example two locations give three rows with the add row last, and zero
        // locations give the no-locations message and a single add row.
        pbLoader.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();

        if (locationInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            stateList = locationInfoResponse.getStates();
            locationInfoList.clear();
            locationInfoList.addAll(locationInfoResponse.getLocationInfo());

            if(locationInfoList.isEmpty()){
                tvMessage.setText(getString(R.string.no_locations));
            } else {
                tvMessage.setText("");
            }

            appendAddNewLocationItem();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(DeleteLocationInfoResponse deleteLocationInfoResponse) {
        // Refills the list from the locations the delete response returns; the state list and the
        // inline loader are left as they are.
        Loaders.cancelProgressDialog();

        if (deleteLocationInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            locationInfoList.clear();
            locationInfoList.addAll(deleteLocationInfoResponse.getLocationInfo());

            if(locationInfoList.isEmpty()){
                tvMessage.setText(getString(R.string.no_locations));
            } else {
                tvMessage.setText("");
            }

            appendAddNewLocationItem();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        // Any String posted on the default bus while this fragment is registered is shown as an
        // error dialog.
        Loaders.cancelProgressDialog();
        pbLoader.setVisibility(View.GONE);
        showErrorDialog(error);
    }

    // init adapter and configure it
    private void initializeAdapterView() {
        // Needs rvLocations, found in onViewCreated, so it runs from onActivityCreated.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvLocations.setLayoutManager(mLayoutManager);

        // set recycle view adapter
        mAdapter = new LocationInfoAdapter(getLocalContext(), getLocationInfoList());
        rvLocations.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        // on item click listener
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list. The add row is recognised only by its name
                // matching the add_new_location text, so any entry with that name takes the add
                // path.
                LocationInfo locationInfo = locationInfoList.get(position);

                if (locationInfo.getName().equals(getString(R.string.add_new_location))) {
                    openAddNewLocationScreen();
                } else {
                    // The edit screen is opened with the edit route, and the chosen location and
                    // states are passed to it through LocalStore.
                    mLocalStore.setLocationInfo(locationInfo);
                    mLocalStore.setStateList(stateList);

                    replaceWithStackFragment(AddEditLocationInfoFragment.newInstance(Route.ROUTE_EDIT_LOCATION_INFO), AddEditLocationInfoFragment.TAG);
                }
            }
        });

        // on delete click listener
        mAdapter.setOnProfileLocationInfoListener(new LocationInfoAdapter.OnProfileLocationInfoListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteItemDialog(position);
            }
        });
    }

    // get location info
    private void callGetLocationInfoAPI() {
        // The request is skipped without any message when the controller or the user is missing.
        if (mApiController != null && mUserInfo != null) {
            mApiController.getLocationInfoProcess(mUserInfo.getCustomerId(), query);
        }
    }

    // add "add new location" item at the end of the list
    private void appendAddNewLocationItem() {
        // The add row has only its name set.
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setName(getString(R.string.add_new_location));
        locationInfoList.add(locationInfo);
    }

    // ask for delete item
    private void showDeleteItemDialog(final int position) {
        // The position is captured when the dialog opens and used only if the user confirms.
        YesNoDialogFragment fragment = YesNoDialogFragment.newInstance(getString(R.string.would_you_like_to_delete));
        fragment.setLocalContext(getLocalContext());
        fragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean isDeleted) {
                if (isDeleted) {
                    callDeleteLocationInfoAPI(position);
                }
            }
        });

        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    // delete location info API
    private void callDeleteLocationInfoAPI(int position) {
        // Needs a non-empty list and both dependencies; otherwise the user gets the generic error
        // toast.
        if (locationInfoList != null && !locationInfoList.isEmpty() && mApiController != null && mUserInfo != null) {
            LocationInfo locationInfo = locationInfoList.get(position);

            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // The outcome comes back as a DeleteLocationInfoResponse or a String error event.
            mApiController.deleteLocationInfoProcess(locationInfo.getLocationId());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    // open add new location screen
    private void openAddNewLocationScreen() {
        // Only the state list is stored; the add route tells the next screen there is no location
        // to edit.
        mLocalStore.setStateList(stateList);

        replaceWithStackFragment(AddEditLocationInfoFragment.newInstance(Route.ROUTE_ADD_LOCATION_INFO), AddEditLocationInfoFragment.TAG);
    }

    /**
     * The adapter receives this exact instance in initializeAdapterView.
     */
    public List<LocationInfo> getLocationInfoList() {
        return locationInfoList;
    }

    public void setLocationInfoList(List<LocationInfo> locationInfoList) {
        this.locationInfoList = locationInfoList;
    }

    /**
     * Shows the message with an OK button; the button's callback does nothing here.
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
