/*
 * Lists the customer's saved payment methods, opens one for editing when tapped, deletes one after
 * a yes/no dialog, and adds a new one from the toolbar text button. onResume registers with the
 * default EventBus and requests the list through ApiController. PaymentInfoResponse,
 * DeletePaymentInfoResponse and String events then refill the single list the adapter shares or
 * show an error. The card types from the latest response go through LocalStore to
 * AddEditPaymentInfoFragment, together with an add or edit route. Unlike the locations screen,
 * there is no search box and no placeholder row.
 */
package com.brasanor.corporatecaterers.profile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.DeletePaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.PaymentInfoResponse;
import com.brasanor.corporatecaterers.profile.adapters.PaymentInfoAdapter;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfilePaymentInfoFragment extends BaseFragment {
    public static final String TAG = ProfilePaymentInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private TextView tvRight = null;
    private ProgressBar pbLoader = null;
    private RecyclerView rvPayments = null;

    private LinearLayoutManager mLayoutManager = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;

    private PaymentInfoAdapter mAdapter = null;

    /**
     * Card types from the latest PaymentInfoResponse; null until one arrives, and passed on
     * unchanged for both add and edit.
     */
    private List<CardType> cardTypeList = null;
    /**
     * The adapter holds this same instance, so responses clear and refill it in place.
     */
    private List<PaymentInfo> paymentInfoList = new ArrayList<>();

    public static ProfilePaymentInfoFragment newInstance() {
        Bundle args = new Bundle();

        ProfilePaymentInfoFragment fragment = new ProfilePaymentInfoFragment();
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
        return inflater.inflate(R.layout.fragment_profile_payment_info, container, false);
    }

    /**
     * No try/catch here, so a missing toolbar or view throws out of view creation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());     // set your local context

        super.onViewCreated(view, savedInstanceState);

        // get toolbar and set title
        toolBar = getToolBar(view);
        setTitle(R.string.payment_info);

        // add buttons according to need (left & right)
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        tvRight = addRightTextView(getString(R.string.add_new));
        tvRight.setOnClickListener(this);

        // find views
        pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
        rvPayments = (RecyclerView) view.findViewById(R.id.rvPayments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Exceptions are printed; if adapter setup fails, the controller and user stay null and
        // every fetch is skipped.
        try {
            // recycle view setup
            initializeAdapterView();

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The bus is registered before the fetch so the response is delivered here; onPause
        // unregisters.
        super.onResume();

        // start listening notification events
        EventBus.getDefault().register(this);

        // get payment info
        callGetPaymentInfoAPI();
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop listening notification events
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
        // The back arrow closes the screen; the "add new" text opens the add screen with whatever
        // card types are loaded.
        switch (v.getId()) {
            case R.id.ibLeft:
                // handle left button click here
                closeFragment();
                break;

            case R.id.tvRight:
                // If no response has arrived yet this stores null as the card type list.
                mLocalStore.setCardTypeList(cardTypeList);
                replaceWithStackFragment(AddEditPaymentInfoFragment.newInstance(Route.ROUTE_ADD_PAYMENT_INFO), AddEditPaymentInfoFragment.TAG);
                break;
        }
    }

    @Subscribe
    public void onEvent(PaymentInfoResponse paymentInfoResponse) {
        // A null response gives a toast and keeps the old rows; otherwise the card types and the
        // list are replaced, e.g. three saved cards give three rows.
        pbLoader.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();

        if (paymentInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            cardTypeList = paymentInfoResponse.getCardTypes();
            paymentInfoList.clear();
            paymentInfoList.addAll(paymentInfoResponse.getPaymentInfo());

            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(DeletePaymentInfoResponse deletePaymentInfoResponse) {
        // Refills the list from the payment methods the delete response returns; the card types
        // stay from the last fetch.
        Loaders.cancelProgressDialog();

        if (deletePaymentInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            paymentInfoList.clear();
            paymentInfoList.addAll(deletePaymentInfoResponse.getPaymentInfo());

            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    // init adapter and configure it
    private void initializeAdapterView() {
        // Needs rvPayments from onViewCreated, so it is called from onActivityCreated.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvPayments.setLayoutManager(mLayoutManager);

        // set recycle view adapter
        mAdapter = new PaymentInfoAdapter(getLocalContext(), getPaymentInfoList());
        rvPayments.setAdapter(mAdapter);

        // on item click listener
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every row is a real payment method, so any tap opens the edit route with that
                // entry stored in LocalStore.
                PaymentInfo paymentInfo = paymentInfoList.get(position);

                mLocalStore.setPaymentInfo(paymentInfo);
                mLocalStore.setCardTypeList(cardTypeList);
                replaceWithStackFragment(AddEditPaymentInfoFragment.newInstance(Route.ROUTE_EDIT_PAYMENT_INFO), AddEditPaymentInfoFragment.TAG);
            }
        });

        // on delete click listener
        mAdapter.setOnProfilePaymentInfoListener(new PaymentInfoAdapter.OnProfilePaymentInfoListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                showDeleteItemDialog(position);
            }
        });
    }

    // get payment info
    private void callGetPaymentInfoAPI() {
        // The request is skipped without notice until onActivityCreated has set the controller and
        // the user.
        if (mApiController != null && mUserInfo != null) {
            mApiController.getPaymentInfoProcess(mUserInfo.getCustomerId());
        }
    }

    // ask for delete item
    private void showDeleteItemDialog(final int position) {
        // The row position is captured now and used only if the user confirms.
        YesNoDialogFragment fragment = YesNoDialogFragment.newInstance(getString(R.string.would_you_like_to_delete));
        fragment.setLocalContext(getLocalContext());
        fragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean isDeleted) {
                if (isDeleted) {
                    callDeletePaymentInfoAPI(position);
                }
            }
        });

        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    // delete payment info API
    private void callDeletePaymentInfoAPI(int position) {
        // An empty list or a missing dependency leads to the generic error toast instead of a
        // request.
        if (paymentInfoList != null && !paymentInfoList.isEmpty() && mApiController != null && mUserInfo != null) {
            PaymentInfo paymentInfo = paymentInfoList.get(position);

            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // The entry is deleted by its customer payment info id, and the result arrives as a
            // DeletePaymentInfoResponse or a String error event.
            mApiController.deletePaymentInfoProcess(paymentInfo.getCustomerPaymentInfoId());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * The adapter receives this exact list in initializeAdapterView.
     */
    public List<PaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    public void setPaymentInfoList(List<PaymentInfo> paymentInfoList) {
        this.paymentInfoList = paymentInfoList;
    }

    /**
     * Shows the error text with an OK button through the parent fragment manager; the button's
     * callback does nothing here.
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
