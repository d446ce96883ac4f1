/*
 * Shows the order history of the customer in the stored UserInfo as a paged list, and lets the
 * user open an order's details or reorder it. onActivityCreated builds the adapter over orderList,
 * reads the UserInfo and requests page 1 if no orders are held; reaching the bottom of the list
 * increments pageNo and requests the next page. Requests go through ApiController and answers come
 * back over EventBus. A MyOrderResponse appends orders, a CartDetailResponse from a reorder
 * switches to the cart tab, and a String is shown as an error dialog.
 */
package com.brasanor.corporatecaterers.order.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.Order;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.MyOrderResponse;
import com.brasanor.corporatecaterers.order.adapters.MyOrderAdapter;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.EndlessRecyclerViewScroller;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderFragment extends BaseFragment {

    public static final String TAG = MyOrderFragment.class.getSimpleName();

    private RecyclerView rvMyOrder = null;
    private ProgressBar pbLoader = null;
    private ProgressBar pbLoaderMore = null;

    private UserInfo mUserInfo = null;
    private LocalStore mLocalStore = null;
    private ApiController mApiController = null;
    private MyOrderAdapter mAdapter = null;

    /**
     * The adapter holds this same list object, so a list given to setOrderList is shown only if it
     * is set before initializeAdapterView runs.
     */
    private List<Order> orderList = new ArrayList<>();
    /**
     * Starts at 1 and is incremented before each later page request.
     */
    private int pageNo = 1;
    /**
     * Further pages are requested on reaching the bottom only while this is true.
     */
    private boolean isLoadMore = true;

    public static MyOrderFragment newInstance() {
        Bundle args = new Bundle();
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The local context is set before super.onViewCreated; getLocalContext later supplies the
        // layout manager, adapter, ApiController and stored user info.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        // An exception here is only printed, which leaves the later view fields null.
        try {
            toolBar = getToolBar(view);
            setTitle(getString(R.string.my_order));

            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            pbLoaderMore = (ProgressBar) view.findViewById(R.id.pbLoaderMore);
            rvMyOrder = (RecyclerView) view.findViewById(R.id.rvMyOrder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Needs rvMyOrder, which onViewCreated has already looked up because it runs before
            // onActivityCreated.
            initializeAdapterView();

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // An empty list means no page has been loaded yet; when the view is rebuilt on the
            // same instance, the kept orders are shown again without a new request.
            if (getOrderList().isEmpty()) {
                pbLoader.setVisibility(View.VISIBLE);
                callGetOrdersByCustomerIdApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Responses are delivered only while resumed; an order page posted while paused is kept
        // sticky and delivered here when the fragment resumes.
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

    @Subscribe(sticky = true)
    public void onEvent(MyOrderResponse myOrderResponse) {
        // The event is removed at once so that a later registration, such as the next onResume,
        // does not deliver it again and append the same page twice.
        EventBus.getDefault().removeStickyEvent(myOrderResponse);
        pbLoader.setVisibility(View.INVISIBLE);
        pbLoaderMore.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        if (myOrderResponse != null) {
            // Pages are appended in arrival order; for example, a page of 10 orders followed by
            // another page of 10 gives 20 rows.
            getOrderList().addAll(myOrderResponse.getOrders());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Not sticky, so a reorder result arriving while the fragment is paused is not delivered to
     * it.
     */
    @Subscribe
    public void onEvent(CartDetailResponse cartDetailResponse) {
        Loaders.cancelProgressDialog();
        if (cartDetailResponse != null) {
            mLocalStore.setCartDetailResponse(cartDetailResponse);
            // A reorder result is stored as cart details, its order id is saved into the user
            // info, then the back stack is cleared and the cart tab selected.
            mUserInfo.setOrderId(cartDetailResponse.getOrderId());
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);
            clearBackStack();

            getMainActivity().setTab(Constants.TAB_CART);
        }
    }

    /**
     * Any String posted on the bus while this fragment is registered is treated as an error
     * message.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void initializeAdapterView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getLocalContext(),  LinearLayoutManager.VERTICAL, false);
        rvMyOrder.setLayoutManager(mLayoutManager);
        mAdapter = new MyOrderAdapter(getLocalContext(), getOrderList());
        rvMyOrder.setAdapter(mAdapter);

        mAdapter.setOnMyOrderListener(new MyOrderAdapter.OnMyOrderListener() {
            @Override
            public void onViewMenuClicked(View view, int position) {
                OrderDetailsFragment orderDetailsFragment = OrderDetailsFragment.newInstance();
                // The position indexes the same list the adapter shows, so the tapped order is the
                // one opened. The order id and invoice number are set before the fragment is shown
                // because OrderDetailsFragment reads them when its view is created and when it
                // makes its request.
                orderDetailsFragment.setOrderId(getOrderList().get(position).getOrderId());
                orderDetailsFragment.setInvoiceNumber(getOrderList().get(position).getInvoiceNumber());
                replaceWithStackFragment(orderDetailsFragment, OrderDetailsFragment.TAG);
            }

            @Override
            public void onReOrderClicked(View view, int position) {
                callReOrderAPI(getOrderList().get(position).getOrderId());
            }
        });

        // Each bottom-reached callback made while isLoadMore is true asks for the next page;
        // starting from pageNo 1, the first call requests page 2.
        rvMyOrder.addOnScrollListener(new EndlessRecyclerViewScroller(mLayoutManager) {
            @Override
            public void onBottomReached() {
                if (isLoadMore) {
                    pbLoaderMore.setVisibility(View.VISIBLE);
                    pageNo++;
                    callGetOrdersByCustomerIdApi();
                }
            }
        });

    }

    /**
     * Does nothing until onActivityCreated has set both the controller and the user info. An older
     * MyOrderResponse still held sticky is removed first; otherwise it would be delivered and
     * appended alongside the requested page.
     */
    private void callGetOrdersByCustomerIdApi() {
        if (mApiController != null && mUserInfo != null) {
            EventBus.getDefault().removeStickyEvent(MyOrderResponse.class);
            mApiController.GetOrdersByCustomerIdProcess(mUserInfo.getFranchiseId(), mUserInfo.getCustomerId(), pageNo);
        }
    }

    /**
     * The progress dialog shown here is cancelled by the CartDetailResponse or String handler,
     * whichever runs.
     */
    private void callReOrderAPI(long orderId) {
        if (mApiController != null) {
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.reOrderProcess(orderId);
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
