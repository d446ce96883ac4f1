/*
 * Shows the menu lines of a single order. The caller picks the order with setOrderId and labels
 * the screen with setInvoiceNumber, both before the fragment is shown. onActivityCreated builds
 * the adapter over orderMenuList and, if that list is empty, requests the order's menu through
 * ApiController; the OrderMenuResponse arrives over EventBus and is appended to the list. The back
 * button closes the fragment, and the view-invoice label opens an InvoiceFragment for the same
 * order id. EventBus events reach this fragment only between onResume and onPause.
 */
package com.brasanor.corporatecaterers.order.fragments;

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
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.OrderMenu;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.OrderMenuResponse;
import com.brasanor.corporatecaterers.order.adapters.OrderDetailAdapter;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailsFragment extends BaseFragment {

    public static final String TAG = OrderDetailsFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private TextView tvOrderNumber = null;
    private RecyclerView rvMenuItems = null;
    private TextView tvViewInvoice = null;
    private ProgressBar pbLoader = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    private OrderDetailAdapter mAdapter = null;

    /**
     * The adapter holds this same list object, so a list given to setOrderMenuList is shown only
     * if it is set before initializeAdapterView runs.
     */
    private List<OrderMenu> orderMenuList = new ArrayList<>();
    /**
     * Stays 0 until setOrderId is called; callGetOrderMenuAPI sends whatever value is held.
     */
    private long orderId = 0;
    /**
     * Used only for the header text, which is set when the view is created.
     */
    private long invoiceNumber = 0;

    public static OrderDetailsFragment newInstance() {
        Bundle args = new Bundle();
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public List<OrderMenu> getOrderMenuList() {
        return orderMenuList;
    }

    public void setOrderMenuList(List<OrderMenu> orderMenuList) {
        this.orderMenuList = orderMenuList;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        try {
            toolBar = getToolBar(view);
            setTitle(getString(R.string.order_details));
            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            // The fragment itself handles the click; onClick closes the fragment only for a view
            // whose id is R.id.ibLeft.
            ibLeft.setOnClickListener(this);

            tvOrderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
            // The header is the order_detail string followed by the number; for example, with
            // invoice 1042 it ends in "1042". It is set here, so setInvoiceNumber must be called
            // before the view is created.
            tvOrderNumber.setText(getString(R.string.order_detail) + invoiceNumber);
            rvMenuItems = (RecyclerView) view.findViewById(R.id.rvMenuItems);
            tvViewInvoice = (TextView) view.findViewById(R.id.tvViewInvoice);
            tvViewInvoice.setOnClickListener(this);
            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Needs rvMenuItems, which onViewCreated has already looked up because it runs before
            // onActivityCreated.
            initializeAdapterView();

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // An empty list means the menu has not been loaded yet; when the view is rebuilt on
            // the same instance, the kept lines are reused without a new request.
            if (getOrderMenuList().isEmpty()) {
                pbLoader.setVisibility(View.VISIBLE);
                callGetOrderMenuAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Responses are delivered only while resumed; the menu posted while paused is kept sticky
        // and delivered here when the fragment resumes.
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
        // Taps on views with other ids are ignored.
        switch (v.getId()) {
            case R.id.tvViewInvoice:
                InvoiceFragment invoiceFragment = InvoiceFragment.newInstance();
                invoiceFragment.setOrderId(getOrderId());
                replaceWithStackFragment(invoiceFragment, InvoiceFragment.TAG);
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }


    }

    @Subscribe(sticky = true)
    public void onEvent(OrderMenuResponse orderMenuResponse) {
        // The event is removed at once so that a later registration, such as the next onResume,
        // does not deliver it again and append the same lines twice.
        EventBus.getDefault().removeStickyEvent(orderMenuResponse);
        pbLoader.setVisibility(View.INVISIBLE);
        // The spinner is hidden in both cases; a null response, or one without menu lines, shows a
        // toast instead of changing the list.
        if (orderMenuResponse != null && orderMenuResponse.getOrderMenu() != null) {
            getOrderMenuList().addAll(orderMenuResponse.getOrderMenu());
            mAdapter.notifyDataSetChanged();
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Hides the spinner and cancels any progress dialog still showing before the message is
     * displayed.
     */
    @Subscribe
    public void onEvent(String error) {
        pbLoader.setVisibility(View.INVISIBLE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void initializeAdapterView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getLocalContext(),  LinearLayoutManager.VERTICAL, false);
        rvMenuItems.setLayoutManager(mLayoutManager);
        mAdapter = new OrderDetailAdapter(getLocalContext(), getOrderMenuList());
        rvMenuItems.setAdapter(mAdapter);
    }

    /**
     * Does nothing until onActivityCreated has set the controller. An older OrderMenuResponse
     * still held sticky is removed first, so only the answer to this request is appended.
     */
    private void callGetOrderMenuAPI() {
        if (mApiController != null) {
            EventBus.getDefault().removeStickyEvent(OrderMenuResponse.class);
            mApiController.getOrderMenuProcess(orderId);
        }
    }

    /**
     * Shows a one-button alert with the message; the button's listener does nothing here.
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
