/*
 * Shows the last checkout step, reviewing the cart before the order is placed, and submits the
 * order. onViewCreated binds the step bar, the section views and the list. onActivityCreated then
 * reads the cached user and cart from LocalStore and fills the list and the contact, billing,
 * delivery, totals and payment sections. Place order calls ApiController with the stored order id,
 * and the result comes back over EventBus while the fragment is resumed: a PlaceOrderResponse
 * opens a success dialog, and a String opens an error dialog. Confirming success sets
 * isOrderPlaced, and onDestroy then switches to the menu tab and clears the stored order id and
 * cart.
 */
package com.brasanor.corporatecaterers.cart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.cart.adapters.OrderContentAdapter;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.BillingInfo;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.DeliveryInfo;
import com.brasanor.corporatecaterers.model.OrderPaymentSummary;
import com.brasanor.corporatecaterers.model.PaymentCard;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.CartItemDetail;
import com.brasanor.corporatecaterers.model.response.PlaceOrderResponse;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CartSummaryFragment extends BaseFragment
{
    public static final String TAG = CartSummaryFragment.class.getSimpleName();

    private ImageButton ibLeft = null;

    private TextView tvCart = null;
    private TextView tvContact = null;
    private TextView tvBilling = null;
    private TextView tvDelivery = null;
    private TextView tvPayment = null;
    private TextView tvSummary = null;

    // contact info
    private TextView tvContactEditInfo = null;
    private TextView tvContactName = null;
    private TextView tvContactPhone = null;
    private TextView tvContactEmail = null;
    private TextView tvContactAddress = null;

    // billing info
    private TextView tvBillingEditInfo = null;
    private TextView tvBillingName = null;
    private TextView tvBillingPhone = null;
    private TextView tvBillingEmail = null;
    private TextView tvBillingAddress = null;

    // delivery info
    private TextView tvDeliveryEditInfo = null;
    private TextView tvDeliveryDate = null;
    private TextView tvDeliverInfoServingTime = null;
    private TextView tvDeliverInfoAddress = null;

    private TextView tvOrderContent = null;

    private TextView tvTotalSubTotal = null;
    private TextView tvTotalDeliveryFee = null;
    private TextView tvTotalGratuity = null;
    private TextView tvTotalRewardPoints = null;
    private TextView tvTax = null;
    private TextView tvTotalGrandTotal = null;

    // payment info
    private TextView tvPaymentEditInfo = null;
    private TextView tvPaymentInfoName = null;
    private TextView tvPaymentInfoCardType = null;

    private TextView tvPlaceOrder = null;

    private LinearLayoutManager mLayoutManager = null;
    private RecyclerView rvOrderContent = null;
    private OrderContentAdapter mAdapter = null;
    private ApiController mApiController = null;

    /**
     * Item rows from the cached cart response; the same list instance is handed to
     * OrderContentAdapter, so the adapter shows exactly what the response held at load time.
     */
    private List<CartItemDetail> cartItemDetailList = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    /**
     * Cached cart loaded in onActivityCreated; stays null if loading failed, which
     * callPlaceOrderAPI checks before placing the order.
     */
    private CartDetailResponse mCartDetailResponse = null;

    /**
     * Becomes true only when the user confirms the success dialog; onDestroy reads it to decide
     * whether to reset the stored order and cart.
     */
    private boolean isOrderPlaced = false;

    /**
     * The bundle is empty and nothing reads arguments; all data comes from LocalStore instead.
     */
    public static CartSummaryFragment newInstance()
    {
        Bundle args = new Bundle();

        CartSummaryFragment fragment = new CartSummaryFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The context is stored first so getLocalContext is available to everything that follows,
        // including the adapter and API setup in onActivityCreated.
        setLocalContext(view.getContext());

        super.onViewCreated(view, savedInstanceState);

        toolBar  = getToolBar(view);

        setTitle(R.string.my_cart);

        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        // step bar
        tvCart = (TextView) view.findViewById(R.id.tvCart);
        tvCart.setOnClickListener(this);
        tvContact = (TextView) view.findViewById(R.id.tvContact);
        tvContact.setOnClickListener(this);
        tvBilling = (TextView) view.findViewById(R.id.tvBilling);
        tvBilling.setOnClickListener(this);
        tvPayment = (TextView) view.findViewById(R.id.tvPayment);
        tvPayment.setOnClickListener(this);
        tvDelivery = (TextView) view.findViewById(R.id.tvDelivery);
        tvDelivery.setOnClickListener(this);
        // The summary label is only highlighted as the current step and gets no click listener,
        // since it is the step being shown.
        tvSummary = (TextView) view.findViewById(R.id.tvSummary);
        tvSummary.setTextColor(getResources().getColor(R.color.yellow));

        // contact info
        tvContactEditInfo = (TextView) view.findViewById(R.id.tvContactEditInfo);
        tvContactEditInfo.setOnClickListener(this);
        tvContactName = (TextView) view.findViewById(R.id.tvContactName);
        tvContactPhone = (TextView) view.findViewById(R.id.tvContactPhone);
        tvContactEmail = (TextView) view.findViewById(R.id.tvContactEmail);
        tvContactAddress = (TextView) view.findViewById(R.id.tvContactAddress);

        // billing info
        tvBillingEditInfo = (TextView) view.findViewById(R.id.tvBillingEditInfo);
        tvBillingEditInfo.setOnClickListener(this);
        tvBillingName = (TextView) view.findViewById(R.id.tvBillingName);
        tvBillingPhone = (TextView) view.findViewById(R.id.tvBillingPhone);
        tvBillingEmail = (TextView) view.findViewById(R.id.tvBillingEmail);
        tvBillingAddress = (TextView) view.findViewById(R.id.tvBillingAddress);

        // delivery info
        tvDeliveryEditInfo = (TextView) view.findViewById(R.id.tvDeliveryEditInfo);
        tvDeliveryEditInfo.setOnClickListener(this);
        tvDeliveryDate = (TextView) view.findViewById(R.id.tvDeliveryDate);
        tvDeliverInfoServingTime = (TextView) view.findViewById(R.id.tvDeliverInfoServingTime);
        tvDeliverInfoAddress = (TextView) view.findViewById(R.id.tvDeliverInfoAddress);

        tvTotalSubTotal = (TextView) view.findViewById(R.id.tvTotalSubTotal);
        tvTotalDeliveryFee = (TextView) view.findViewById(R.id.tvTotalDeliveryFee);
        tvTotalGratuity = (TextView) view.findViewById(R.id.tvTotalGratuity);
        tvTotalRewardPoints = (TextView) view.findViewById(R.id.tvTotalRewardPoints);
        tvTax = (TextView) view.findViewById(R.id.tvTax);
        tvTotalGrandTotal = (TextView) view.findViewById(R.id.tvTotalGrandTotal);

        // payment info
        tvPaymentEditInfo = (TextView) view.findViewById(R.id.tvPaymentEditInfo);
        tvPaymentEditInfo.setOnClickListener(this);
        tvPaymentInfoName = (TextView) view.findViewById(R.id.tvPaymentInfoName);
        tvPaymentInfoCardType = (TextView) view.findViewById(R.id.tvPaymentInfoCardType);

        tvPlaceOrder = (TextView) view.findViewById(R.id.tvPlaceOrder);
        tvPlaceOrder.setOnClickListener(this);

        // The RecyclerView is only looked up here; its layout manager and adapter are attached in
        // initializeAdapterView once the cart list is loaded.
        rvOrderContent = (RecyclerView) view.findViewById(R.id.rvOrderContent);
    }

    private void initializeAdapterView()
    {
        // A vertical, non-reversed list, so cart items appear top to bottom in their response
        // order.
        mLayoutManager = new LinearLayoutManager(getLocalContext(), RecyclerView.VERTICAL, false);
        rvOrderContent.setLayoutManager(mLayoutManager);

        mAdapter = new OrderContentAdapter(getLocalContext(), cartItemDetailList);
        rvOrderContent.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Any failure while loading aborts the rest of the block. For example, with no cached
        // cart, getItemDetails throws before the adapter is built, the sections stay empty, and
        // the null cart makes place order show a toast rather than call the API.
        try
        {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            mCartDetailResponse = mLocalStore.getCartDetailResponse();

            cartItemDetailList = mCartDetailResponse.getItemDetails();

            initializeAdapterView();
            // Runs after onViewCreated has bound every TextView, which this lifecycle order
            // guarantees.
            fillFromGetCartDetail();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The fragment listens only between onResume and onPause. An order result that arrived
        // while it was paused is sticky and is handled here, on registering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Reached only after a confirmed order. Leaving the summary without ordering keeps the
        // stored order id and cart, so the checkout can be resumed.
        if (isOrderPlaced)
        {
            getMainActivity().setTab(Constants.TAB_MENU_ITEMS);

            // reset orderId
            mUserInfo.setOrderId(0L);
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);
            mLocalStore.setCartDetailResponse(null);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each step-bar label and edit link goes back as many steps as it is behind the summary.
        // Cart is five steps back, contact four, billing three, delivery two and payment one,
        // matching the closeFragment counts below. The edit links use the same counts as their
        // step labels.
        switch (v.getId()) {
            case R.id.tvCart:
                closeFragment();
                closeFragment();
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvContact:
                closeFragment();
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvBilling:
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvDelivery:
                closeFragment();
                closeFragment();
                break;
            case R.id.tvPayment:
                closeFragment();
                break;
            case R.id.tvContactEditInfo:
                closeFragment();
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvBillingEditInfo:
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvDeliveryEditInfo:
                closeFragment();
                closeFragment();
                break;
            case R.id.tvPaymentEditInfo:
                closeFragment();
                break;
            case R.id.tvPlaceOrder:
                callPlaceOrderAPI();
                break;
            // The toolbar back button goes back a single step, the same as tapping payment.
            case R.id.ibLeft:
                closeFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, so a response posted while the fragment was paused is delivered as soon as onResume
     * registers it again.
     */
    @Subscribe(sticky = true)
    public void onEvent(PlaceOrderResponse placeOrderResponse)
    {
        // The sticky copy is removed at once so it is not delivered again on the next resume,
        // which would open a second success dialog.
        EventBus.getDefault().removeStickyEvent(placeOrderResponse);
        // Closes the progress dialog opened in callPlaceOrderAPI.
        Loaders.cancelProgressDialog();

        // A null response is treated as a failure and only shows a toast; the order flag stays
        // false.
        if (placeOrderResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            showSuccessDialog();
        }
    }

    /**
     * Receives any String posted to the default bus while the fragment is registered and shows it
     * as the error text. Not sticky, so an error posted while paused is not delivered here.
     */
    @Subscribe
    public void onEvent(String error)
    {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /**
     * Fills the sections only if the response and all five parts (contact, billing, delivery,
     * payment summary and card) are present. If any one is missing, nothing is filled and a toast
     * is shown instead.
     */
    private void fillFromGetCartDetail() {
        if(mCartDetailResponse != null && mCartDetailResponse.getContactInfo() != null && mCartDetailResponse.getBillingInfo() != null && mCartDetailResponse.getDeliveryInfo() != null && mCartDetailResponse.getOrderPaymentSummary() != null && mCartDetailResponse.getPaymentCard() != null) {
            ContactInfo contactInfo = mCartDetailResponse.getContactInfo();
            tvContactName.setText(contactInfo.getName());
            tvContactEmail.setText(contactInfo.getEmail());
            tvContactPhone.setText(contactInfo.getPrimaryPhone());
            tvContactAddress.setText(contactInfo.getAddress());

            BillingInfo billingInfo = mCartDetailResponse.getBillingInfo();
            tvBillingName.setText(billingInfo.getBillingContactName());
            tvBillingEmail.setText(billingInfo.getBillingEmail());
            tvBillingPhone.setText(billingInfo.getBillingPrimaryPhone());
            tvBillingAddress.setText(billingInfo.getBillingAddress());

            DeliveryInfo deliveryInfo = mCartDetailResponse.getDeliveryInfo();
            tvDeliveryDate.setText(deliveryInfo.getDeliveryDate());
            tvDeliverInfoServingTime.setText(deliveryInfo.getDeliveryTimeWindow());
            tvDeliverInfoAddress.setText(deliveryInfo.getAddress());

            OrderPaymentSummary orderPaymentSummaryInfo = mCartDetailResponse.getOrderPaymentSummary();
            tvTotalSubTotal.setText(orderPaymentSummaryInfo.getSubTotal());
            tvTotalDeliveryFee.setText(orderPaymentSummaryInfo.getDeliveryFee());
            tvTotalGratuity.setText(orderPaymentSummaryInfo.getGratuity());
            // Concatenation turns the points value into text. Passing a plain int to setText would
            // be read as a string resource id.
            tvTotalRewardPoints.setText("" + orderPaymentSummaryInfo.getRewardPoints());
            tvTax.setText(orderPaymentSummaryInfo.getTax());
            tvTotalGrandTotal.setText(orderPaymentSummaryInfo.getGrandTotal());

            PaymentCard paymentCard = mCartDetailResponse.getPaymentCard();
            // First and last names are joined with one space, so "Ana" and "Lima" show as "Ana
            // Lima".
            tvPaymentInfoName.setText(paymentCard.getCardFirstName() + " " + paymentCard.getCardLastName());
            tvPaymentInfoCardType.setText(paymentCard.getCardType());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    private void callPlaceOrderAPI()
    {
        // The order is placed only once onActivityCreated has loaded the controller, user info and
        // cart. If that load failed, a toast is shown instead.
        if (mApiController != null && mUserInfo != null && mCartDetailResponse != null)
        {
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // An older, unconsumed order result is removed before the request. Otherwise,
            // registering on a later resume could deliver it as if it answered this request.
            EventBus.getDefault().removeStickyEvent(PlaceOrderResponse.class);
            // Uses the order id stored in the user info; onDestroy sets it back to zero after a
            // confirmed order.
            mApiController.placeOrderProcess(mUserInfo.getOrderId());
        }
        else
        {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    private void showSuccessDialog()
    {
        // The success dialog stays open until the user confirms; only that confirmation marks the
        // order as placed.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(getString(R.string.order_placed_successfully));
        alertDialogFragment.setButtonText(getString(R.string.great));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // The listener is attached after show. The dialog is added by a fragment transaction, so
        // it is set before the user can press the button.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener()
        {
            @Override
            public void onAlertButtonClick()
            {
                // Marks the order done before the back stack is cleared, so the tab switch and the
                // cart reset happen when onDestroy runs.
                isOrderPlaced = true;
                // Clears the cart tab's item counter to zero, since the placed order empties the
                // cart.
                getMainActivity().showCounterOnTab(Constants.TAB_CART, 0);
                clearBackStack();
            }
        });
    }

    private void showErrorDialog(String error)
    {
        // The error text from the bus event is shown unchanged as the dialog message.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // The button adds no action of its own. The user stays on the summary with all details
        // still filled and can press place order again.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener()
        {
            @Override
            public void onAlertButtonClick()
            {

            }
        });
    }

}
