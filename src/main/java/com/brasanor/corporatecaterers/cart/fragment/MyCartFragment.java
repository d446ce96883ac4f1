/*
 * Shows the user's cart and starts regular or quick checkout. When the activity is created and the
 * stored user info holds an order id above zero, it requests the cart detail and the state list
 * through ApiController. Results come back asynchronously as EventBus events to the onEvent
 * overloads. The single requestType field records which request was sent last, and the
 * CartDetailResponse handler branches on it to refill the list, drop a row, open checkout screens
 * or show a toast. Both checkout buttons first pass a drinks check, then whichCheckOutProcess
 * picks the flow from a static flag.
 */
package com.brasanor.corporatecaterers.cart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.cart.adapters.MyCartAdapter;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.CheckOutRequest;
import com.brasanor.corporatecaterers.model.request.QuickCheckOutRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.CartItemDetail;
import com.brasanor.corporatecaterers.model.response.StatesResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCartFragment extends BaseFragment {

    public static final String TAG = MyCartFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private LinearLayout llCartTopBar;
    private TextView tvCart = null;

    private ProgressBar pbLoader = null;

    private RecyclerView rvMyCart = null;

    private TextView tvCheckOut = null;
    private TextView tvQuickCheckOut = null;
    private TextView tvTotal = null;
    private EditText etComments = null;

    private RelativeLayout rlNoItemsFound = null;
    private RelativeLayout rlCart = null;

    private LinearLayoutManager mLayoutManager = null;
    private UserInfo mUserInfo = null;
    /**
     * Last accepted response from onEvent; it is null until the first one arrives, and the
     * checkout, delete and quantity-update paths all do nothing or show a toast while it is null.
     */
    private CartDetailResponse mCartDetailResponse = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private MyCartAdapter mAdapter = null;

    /**
     * One dialog instance is reused for every error, so showErrorDialog can change the message of
     * a dialog that is already on screen instead of opening a second one.
     */
    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();

    /**
     * Given to the adapter in initializeAdapterView and then cleared and refilled in place by
     * onEvent, so the same list object stays behind the adapter.
     */
    private List<CartItemDetail> cartDetailList = new ArrayList<>();

    /**
     * Every response arrives as the same CartDetailResponse type, so this value, set just before
     * each request, decides how onEvent reads it; while it is empty onEvent ignores responses.
     */
    private String requestType = "";
    /**
     * Row index chosen in onDeleteClick and read when the removal response arrives; it stays -1
     * until the user first taps delete.
     */
    private int deletingItemPosition = -1;
    /**
     * Copied from the last cart detail when quick checkout is enabled, otherwise 0, and sent
     * unchanged in the quick checkout request.
     */
    private long quickCheckoutOrderId = 0;

    /**
     * True from the moment the error dialog is shown until its OK button is pressed.
     */
    private boolean isErrorDialogShown = false;

    public List<CartItemDetail> getCartDetailList() {
        return cartDetailList;
    }

    public void setCartDetailList(List<CartItemDetail> itemDetailList) {
        this.cartDetailList = itemDetailList;
    }

    // To check, if selected checkOutRequest is quick or regular
    public static boolean isQuickCheckOutSelected = false;

    /**
     * Set to true when the user accepts the drinks prompt, just before the menu tab is selected;
     * this class never sets it back to false.
     */
    public static boolean isSelectDrinkWithFoodRequest = false;

    public MyCartFragment() {
    }

    /**
     * The arguments bundle is empty; the fragment reads all of its data from LocalStore and the
     * API.
     */
    public static MyCartFragment newInstance() {
        Bundle args = new Bundle();
        MyCartFragment fragment = new MyCartFragment();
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
        return inflater.inflate(R.layout.fragment_my_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The context is stored first, so getLocalContext returns it for the rest of this setup
        // and for the API setup in onActivityCreated.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        toolBar = getToolBar(view);
        setTitle(getString(R.string.my_cart));

        llCartTopBar = (LinearLayout) view.findViewById(R.id.cart_top_bar);
        tvCart = (TextView) llCartTopBar.findViewById(R.id.tvCart);
        tvCart.setTextColor(getResources().getColor(R.color.yellow));

        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);
        // The back button gets this fragment as its click listener but stays invisible, and
        // onClick has no case for it.
        ibLeft.setVisibility(View.INVISIBLE);

        pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);

        rvMyCart = (RecyclerView) view.findViewById(R.id.rvMyCart);

        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        etComments = (EditText) view.findViewById(R.id.etComments);

        tvCheckOut = (TextView) view.findViewById(R.id.tvCheckOut);
        tvCheckOut.setOnClickListener(this);

        tvQuickCheckOut = (TextView) view.findViewById(R.id.tvQuickCheckOut);
        tvQuickCheckOut.setOnClickListener(this);

        rlCart = (RelativeLayout) view.findViewById(R.id.rlCart);
        rlNoItemsFound = (RelativeLayout) view.findViewById(R.id.rlNoItemsFound);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // The adapter must exist before any request goes out, because the cart detail handler
            // calls notifyDataSetChanged on it.
            initializeAdapterView();
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // An order id of 0 or less means there is no cart, so no request is sent and the
            // panels keep their layout visibility. Only the cart detail call sets requestType; the
            // states response comes through its own handler.
            if (mUserInfo.getOrderId() > 0) {
                rlCart.setVisibility(View.VISIBLE);
                rlNoItemsFound.setVisibility(View.GONE);
                callCartDetailApi();
                callGetStatesApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only while resumed, so a response that arrives while it is
        // paused is not delivered here. onStop and onDestroy repeat the unregister call.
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
        // Both buttons run the same drinks check and differ only in the static flag that
        // whichCheckOutProcess reads afterwards.
        switch (v.getId()) {
            // Go to Cart Contact Info Fragment
            case R.id.tvCheckOut:
                isQuickCheckOutSelected = false;
                isDrinkOrdered();
                break;

            case R.id.tvQuickCheckOut:
                isQuickCheckOutSelected = true;
                isDrinkOrdered();
                break;
        }
    }

    @Subscribe
    public void onEvent(CartDetailResponse cartDetailResponse) {
        // Both loaders are hidden for every response. A null response, a missing payment summary
        // or an empty requestType leaves the screen and the stored data unchanged.
        pbLoader.setVisibility(View.INVISIBLE);
        Loaders.cancelProgressDialog();

        if (cartDetailResponse != null && cartDetailResponse.getOrderPaymentSummary() != null && !Validation.isEmptyOrNull(requestType)) {
            mCartDetailResponse = cartDetailResponse;

            if (requestType.equals(Constants.REQUEST_GET_CART_DETAIL)) {
                // An empty cart shows the no-items view and returns early, so the total, the quick
                // checkout state and LocalStore are not updated.
                if (mCartDetailResponse.getItemDetails().isEmpty()) {
                    rlCart.setVisibility(View.GONE);
                    rlNoItemsFound.setVisibility(View.VISIBLE);
                    return;
                }

                cartDetailList.clear();
                cartDetailList.addAll(mCartDetailResponse.getItemDetails());
                mAdapter.notifyDataSetChanged();

                // check to show quick-checkout button if enabled
                if (mCartDetailResponse.isQuickCheckoutEnabled()) {
                    tvQuickCheckOut.setVisibility(View.VISIBLE);
                    quickCheckoutOrderId = mCartDetailResponse.getQuickCheckoutOrderId();
                } else {
                    tvQuickCheckOut.setVisibility(View.INVISIBLE);
                    quickCheckoutOrderId = 0;
                }
            }

            if (requestType.equals(Constants.REQUEST_REMOVE_ITEM_FROM_CART)) {
                // For example, with 5 rows and deletingItemPosition 2, row 2 is removed, then rows
                // from index 2 with count 4 are rebound so the positions given to the adapter
                // callbacks match the shortened list.
                cartDetailList.remove(deletingItemPosition);
                mAdapter.notifyItemRemoved(deletingItemPosition);
                mAdapter.notifyItemRangeChanged(deletingItemPosition, cartDetailList.size());

                // The server's order id and item count are written back to LocalStore, so the next
                // onActivityCreated decides from them whether a cart exists.
                mUserInfo.setOrderId(cartDetailResponse.getOrderId());
                mUserInfo.setNumberOfItemsInCart(cartDetailResponse.getNumberOfItemsInCart());
                mLocalStore.setUserInfo(getLocalContext(), mUserInfo);

                if (cartDetailList.isEmpty()) {
                    rlCart.setVisibility(View.GONE);
                    rlNoItemsFound.setVisibility(View.VISIBLE);
                }

                // set counter in my-cart tab
                getMainActivity().showCounterOnTab(Constants.TAB_CART, cartDetailResponse.getNumberOfItemsInCart());
            }

            // The total is refreshed for every request type that gets past the guard, including
            // checkout and quantity updates.
            tvTotal.setText(mCartDetailResponse.getOrderPaymentSummary().getGrandTotal());

            if (requestType.equals(Constants.REQUEST_CHECK_OUT)) {
                replaceWithStackFragment(CartContactInfoFragment.newInstance(), CartContactInfoFragment.TAG);
            }

            if (requestType.equals(Constants.REQUEST_QUICK_CHECK_OUT)) {
                // The three screens replace one another in the same order the regular flow would
                // visit them, ending on the delivery screen.
                replaceWithStackFragment(CartContactInfoFragment.newInstance(), CartContactInfoFragment.TAG);
                replaceWithStackFragment(CartBillingInfoFragment.newInstance(), CartBillingInfoFragment.TAG);
                replaceWithStackFragment(CartDeliveryInfoFragment.newInstance(), CartDeliveryInfoFragment.TAG);
            }

            if (requestType.equals(Constants.REQUEST_UPDATE_ITEM_IN_CART)) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.item_quantity_updated_successfully));
            }

            // Every accepted response except the empty-cart case is stored in LocalStore.
            mLocalStore.setCartDetailResponse(mCartDetailResponse);
        }

    }

    @Subscribe
    public void onEvent(StatesResponse statesResponse) {
        // The states are only stored; nothing on this screen changes.
        if (statesResponse != null) {
            mLocalStore.setStateList(statesResponse.getStates());
        }
    }

    @Subscribe
    public void onEvent(String error) {
        // Any String posted on the bus is treated as an error message. The progress dialog is
        // dismissed, but pbLoader keeps whatever visibility it had.
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    // INITIALIZE RECYCLER VIEW ADAPTER AND SET DATA FOR THIS VIEW
    private void initializeAdapterView() {
        // Vertical, not reversed. A delete tap records the position and asks for confirmation,
        // while an entered quantity is sent to the server right away.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvMyCart.setLayoutManager(mLayoutManager);

        mAdapter = new MyCartAdapter(getLocalContext(), getCartDetailList());
        rvMyCart.setAdapter(mAdapter);
        mAdapter.setOnMyCartListener(new MyCartAdapter.OnMyCartListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                deletingItemPosition = position;
                showDeleteItemDialog(position);
            }

            @Override
            public void onQuantityEntered(View view, int position, String quantity) {
                callUpdateItemInCartAPI(position, quantity);
            }
        });
    }

    private void callCartDetailApi() {
        if (mApiController != null && mUserInfo != null) {
            // requestType is set before the call so that the response is read as a full cart
            // refresh.
            requestType = Constants.REQUEST_GET_CART_DETAIL;
            mApiController.getCartDetailProcess(mUserInfo.getOrderId());
        }
    }

    private void callGetStatesApi() {
        if (mApiController != null) {
            mApiController.getStatesProcess();
        }
    }

    // ACTION WHEN CHECKOUT BUTTON PRESSED
    private void checkOutProcess() {
        if (mCartDetailResponse != null && mUserInfo != null) {
            // Comments that trim to empty, such as "  ", skip the server call and open the contact
            // screen directly. Non-empty comments are sent first, and onEvent opens the same
            // screen when the response comes back.
            String comments = etComments.getText().toString().trim();
            if (!comments.isEmpty()) {
                CheckOutRequest checkOutRequest = new CheckOutRequest();
                checkOutRequest.setComments(comments);
                checkOutRequest.setOrderId(mUserInfo.getOrderId());
                callCheckOutApi(checkOutRequest);
            } else {
                replaceWithStackFragment(CartContactInfoFragment.newInstance(), CartContactInfoFragment.TAG);
            }
        }
    }

    private void callCheckOutApi(CheckOutRequest checkOutRequest) {
        if (mApiController != null) {
            requestType = Constants.REQUEST_CHECK_OUT;
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.checkOutProcess(checkOutRequest);
        }
    }

    // Checking If Drinks are ordered or not
    private void isDrinkOrdered() {
        // The prompt appears only when no drinks are ordered and the drink menu id is positive;
        // with a drink menu id of 0 checkout goes ahead without asking.
        if (mCartDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else if (!mCartDetailResponse.isDrinksOrdered() && mCartDetailResponse.getDrinkMenuId() > 0) {
            showYesNoDialog();
        } else {
            whichCheckOutProcess();
        }

    }

    // Checking either normal checkout or quick one
    private void whichCheckOutProcess() {
        if (isQuickCheckOutSelected) {
            quickCheckOutProcess();
        } else {
            checkOutProcess();
        }
    }

    // Checking if you want to select drink or not
    private void showYesNoDialog() {
        // The yes/no dialog's delete listener is reused here: true sends the user to the menu tab
        // to add drinks, and false continues with the checkout kind chosen in onClick.
        YesNoDialogFragment fragment = YesNoDialogFragment.newInstance(mCartDetailResponse.getDrinksAlertMessage());
        fragment.setLocalContext(getLocalContext());
        fragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean select) {
                if (select) {
                    isSelectDrinkWithFoodRequest = true;
                    getMainActivity().setTab(Constants.TAB_MENU_ITEMS);
                } else {
                    whichCheckOutProcess();
                }
            }
        });
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    // Moving to Next page in case of quick checkout selected
    private void quickCheckOutProcess() {
        if (mCartDetailResponse != null) {
            // Unlike regular checkout, the quick path always calls the API, even when the comments
            // are empty.
            callQuickCheckOutApi();
        }
    }

    // API called in case of quick checkout
    private void callQuickCheckOutApi() {
        if (mApiController != null && mUserInfo != null) {
            QuickCheckOutRequest mQuickCheckOutRequest = new QuickCheckOutRequest();
            mQuickCheckOutRequest.setOrderId(mUserInfo.getOrderId());
            mQuickCheckOutRequest.setComments(etComments.getText().toString().trim());
            // This is 0 when the last cart detail had quick checkout disabled.
            mQuickCheckOutRequest.setQuickCheckoutOrderId(quickCheckoutOrderId);

            requestType = Constants.REQUEST_QUICK_CHECK_OUT;
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.quickCheckOutProcess(mQuickCheckOutRequest);
        }
    }

    // SHOW DELETE ITEM CONFIRMATION DIALOG
    private void showDeleteItemDialog(final int position) {
        YesNoDialogFragment fragment = YesNoDialogFragment.newInstance(getString(R.string.would_you_like_to_delete));
        fragment.setLocalContext(getLocalContext());
        fragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean delete) {
                if (delete) {
                    // The item is looked up by the position captured when the dialog opened, at
                    // the moment the user confirms.
                    callRemoveItemFromCartApi(cartDetailList.get(position));
                }
            }
        });
        fragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    private void callRemoveItemFromCartApi(CartItemDetail cartItemDetail) {
        if (mApiController != null && mCartDetailResponse != null) {
            requestType = Constants.REQUEST_REMOVE_ITEM_FROM_CART;
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // The order id comes from the cached response here, while the update call takes it
            // from UserInfo.
            mApiController.removeItemFromCartProcess(mCartDetailResponse.getOrderId(), cartItemDetail.getItemId(), cartItemDetail.getItemType());
        }
    }

    private void callUpdateItemInCartAPI(int position, String quantity) {
        if (mApiController != null && mUserInfo != null && mCartDetailResponse != null) {
            requestType = Constants.REQUEST_UPDATE_ITEM_IN_CART;
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // The position indexes the item list of the cached response, not cartDetailList.
            mApiController.updateItemInCartProcess(mUserInfo.getOrderId(), mCartDetailResponse.getItemDetails().get(position).getItemId(),
                    mCartDetailResponse.getItemDetails().get(position).getItemType(), quantity);
        } else {
            // Any missing controller, user info or cart response ends with a generic toast and no
            // request.
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    // SHOW ERROR DIALOG WITH MASSAGE
    private void showErrorDialog(String errorMsg) {
        // The OK listener clears the shown flag, so the first error after the dialog is dismissed
        // opens it again.
        alertDialogFragment.setMessageText(errorMsg);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
                isErrorDialogShown = false;
            }
        });

        // While the dialog shows, a later error only changes its message.
        if (!isErrorDialogShown) {
            alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
            isErrorDialogShown = true;
        }
    }

}
