/*
 * Runs the payment step of the cart checkout. It shows the order totals from the cart detail held
 * in LocalStore, lets the user choose a credit card or the other payment method, pick a saved
 * card, pick reward points to redeem and set a gratuity, then submits everything as one update
 * request. onActivityCreated loads the stored user and cart, fills the views and requests the
 * saved cards. Replies arrive through EventBus handlers only while the fragment is resumed. The
 * fields paymentMethod, paymentMethodId, tempPaymentMethodId, redeemRewardPoint and the gratuity
 * strings hold the choices that callUpdateOrderPaymentInfoAPI reads when Next is tapped.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.cart.adapters.CartPaymentInfoAdapter;
import com.brasanor.corporatecaterers.cart.dialogfragments.SelectGratuityUnitDialogFragment;
import com.brasanor.corporatecaterers.cart.dialogfragments.SelectRedeemRewardPointsDialogFragment;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.model.OrderPaymentSummary;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.UpdateOrderPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.PaymentInfoResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.profile.fragments.AddEditPaymentInfoFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Route;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Views register the fragment itself as their click listener, so every tap is routed through the
 * onClick switch below.
 */
public class CartPaymentInfoFragment extends BaseFragment {

    public final static String TAG = CartPaymentInfoFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private TextView tvCart = null;
    private TextView tvContact = null;
    private TextView tvBilling = null;
    private TextView tvDelivery = null;
    private TextView tvPayment = null;
    private RadioButton rbCreditCard = null;
    private RadioButton rbOther = null;
    private LinearLayout llRedeemRewardPoints = null;
    private TextView tvRedeemRewardPoints = null;
    private TextView tvGratuityUnit = null;
    private EditText etGratuityAmount = null;
    private TextView tvSubTotal = null;
    private TextView tvDeliveryFee = null;
    private TextView tvGratuityValue = null;
    private TextView tvRewardPoints = null;
    private TextView tvTax = null;
    private TextView tvGrandTotal = null;
    private TextView tvNext = null;
    private RecyclerView rvPayments = null;

    private LinearLayoutManager mLayoutManager = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    private CartPaymentInfoAdapter mAdapter = null;

    private CartDetailResponse mCartDetailResponse = null;

    /**
     * Card types from the last payment info reply. This stays null until that reply arrives, and
     * it is copied into LocalStore before the add card screen opens.
     */
    private List<CardType> cardTypeList = null;
    /**
     * This same list object is handed to the adapter at creation. The reply handler clears and
     * refills it in place, then notifies the adapter, and its last entry is always the synthetic
     * add new card item.
     */
    private List<PaymentInfo> paymentInfoList = new ArrayList<>();

    /**
     * Both gratuity strings are refreshed from the views by isValidate. A blank amount becomes
     * "0", and the amount is later parsed with Integer.parseInt for the request.
     */
    private String gratuityUnit = "";
    private String gratuityAmount = "0";
    /**
     * Holds either a radio button label or the server's method text. isValidate compares it with
     * Constants.PAYMENT_METHOD_CREDIT_CARD to decide whether a card id is required.
     */
    private String paymentMethod = "";
    /**
     * Card id sent in the request. 0 means no card is selected, and choosing the other method
     * forces it to 0.
     */
    private long paymentMethodId = 0;
    /**
     * Remembers the last chosen card so that switching back to credit card restores it. Example:
     * pick card id 42 and both fields are 42; tap Other and paymentMethodId becomes 0 while this
     * stays 42; tap Credit Card and paymentMethodId is 42 again.
     */
    private long tempPaymentMethodId = 0;
    /**
     * Points picked in the redeem dialog, 0 until a pick is made. The value is sent in the request
     * and subtracted from the locally stored balance when the update succeeds.
     */
    private int redeemRewardPoint = 0;
    /**
     * Set only when the user has reward points active and a non-empty dropdown list. It gates the
     * empty-field check in isValidate.
     */
    private boolean isRedeemRewardPointsShown = false;

    /**
     * Attaches an empty Bundle; the fragment takes no arguments.
     */
    public static CartPaymentInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        CartPaymentInfoFragment fragment = new CartPaymentInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart_payment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        toolBar = getToolBar(view);
        setTitle(R.string.my_cart);

        // The onClick case for R.id.ibLeft closes one fragment.
        ibLeft = addLefBtnView(R.drawable.top_back_arrow);
        ibLeft.setOnClickListener(this);

        tvCart = (TextView) view.findViewById(R.id.tvCart);
        tvCart.setOnClickListener(this);

        tvContact = (TextView) view.findViewById(R.id.tvContact);
        tvContact.setOnClickListener(this);

        tvBilling = (TextView) view.findViewById(R.id.tvBilling);
        tvBilling.setOnClickListener(this);

        tvDelivery = (TextView) view.findViewById(R.id.tvDelivery);
        tvDelivery.setOnClickListener(this);

        tvPayment = (TextView) view.findViewById(R.id.tvPayment);
        // The current step is highlighted and gets no click listener, unlike the earlier step tabs
        // above.
        tvPayment.setTextColor(getResources().getColor(R.color.yellow));

        // This row is made visible only from onActivityCreated, when reward points apply.
        llRedeemRewardPoints = (LinearLayout) view.findViewById(R.id.llRedeemRewardPoints);

        tvRedeemRewardPoints = (TextView) view.findViewById(R.id.tvRedeemRewardPoints);
        tvRedeemRewardPoints.setOnClickListener(this);

        tvGratuityUnit = (TextView) view.findViewById(R.id.tvGratuityUnit);
        tvGratuityUnit.setOnClickListener(this);

        // No listener is attached; the text is read only when Next is tapped.
        etGratuityAmount = (EditText) view.findViewById(R.id.etGratuityAmount);

        rbCreditCard = (RadioButton) view.findViewById(R.id.rbCreditCard);
        // Credit card starts as the default. updateUI may switch it to match the method already
        // stored on the cart.
        rbCreditCard.setChecked(true);
        rbCreditCard.setOnClickListener(this);

        // isValidate compares paymentMethod with PAYMENT_METHOD_CREDIT_CARD, so the rbCreditCard
        // label must read exactly that for the card check to apply.
        paymentMethod = rbCreditCard.getText().toString();

        rbOther = (RadioButton) view.findViewById(R.id.rbOther);
        rbOther.setChecked(false);
        rbOther.setOnClickListener(this);

        tvSubTotal = (TextView) view.findViewById(R.id.tvSubTotal);
        tvDeliveryFee = (TextView) view.findViewById(R.id.tvDeliveryFee);
        tvGratuityValue = (TextView) view.findViewById(R.id.tvGratuityValue);
        tvRewardPoints = (TextView) view.findViewById(R.id.tvRewardPoints);
        tvTax = (TextView) view.findViewById(R.id.tvTax);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvGrandTotal);

        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);

        // Layout manager and adapter are attached later, in onActivityCreated.
        rvPayments = (RecyclerView) view.findViewById(R.id.rvPayments);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Must run before the payment info request, because the reply handler fills mAdapter.
            // It also depends on rvPayments having been found in onViewCreated.
            initializeAdapterView();

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            // If anything in this block throws, for example mUserInfo being null at the reward
            // check, the catch only prints the trace. updateUI and the payment info request are
            // then skipped.
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            mCartDetailResponse = mLocalStore.getCartDetailResponse();

            // Example: reward points active with dropdown values such as 100 and 200 shows the row
            // and turns on the empty check. Active with an empty list leaves the row as the layout
            // defines it.
            if (mUserInfo.getIsRewardPointActive() && !(mUserInfo.getRewardPointDropdownValues().isEmpty())) {
                llRedeemRewardPoints.setVisibility(View.VISIBLE);
                isRedeemRewardPointsShown = true;
            }

            updateUI();
            callGetPaymentInfoAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed. Of the responses posted while the fragment is
        // paused, only the card list is kept (sticky) and delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering happens here and again in onStop and onDestroy, so no handler runs once
        // the fragment leaves the resumed state.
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
        // Each earlier step tab calls closeFragment a fixed number of times: four for Cart, three
        // for Contact, two for Billing and one for Delivery.
        switch (v.getId()) {
            case R.id.tvCart:
                closeFragment();
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvContact:
                closeFragment();
                closeFragment();
                closeFragment();
                break;
            case R.id.tvBilling:
                closeFragment();
                closeFragment();
                break;
            case R.id.tvDelivery:
                closeFragment();
                break;
            case R.id.tvNext:
                cartPaymentInfoProcess();
                break;
            case R.id.tvRedeemRewardPoints:
                showSelectRedeemRewardPointsDialog();
                break;
            case R.id.tvGratuityUnit:
                showSelectGratuityUnitDialog();
                break;
            // Restores the card remembered in tempPaymentMethodId and shows the card list again.
            case R.id.rbCreditCard:
                paymentMethod = rbCreditCard.getText().toString();
                paymentMethodId = tempPaymentMethodId;
                rvPayments.setVisibility(View.VISIBLE);
                break;
            // The other method carries no card, so the id is cleared and the list hidden.
            // tempPaymentMethodId is kept for a later switch back.
            case R.id.rbOther:
                paymentMethod = rbOther.getText().toString();
                paymentMethodId = 0;
                rvPayments.setVisibility(View.GONE);
                break;
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }

    /**
     * Sticky delivery means a reply posted while the fragment was paused still arrives on the next
     * register. Removing it here stops the same list from being applied again on a later resume.
     */
    @Subscribe(sticky = true)
    public void onEvent(PaymentInfoResponse paymentInfoResponse) {
        EventBus.getDefault().removeStickyEvent(paymentInfoResponse);
        Loaders.cancelProgressDialog();
        if (paymentInfoResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            cardTypeList = paymentInfoResponse.getCardTypes();

            paymentInfoList.clear();
            paymentInfoList.addAll(paymentInfoResponse.getPaymentInfo());

            // Card matching runs on the server's list before the placeholder is appended, so only
            // real cards are compared with the cart's card number.
            getPaymentMethodId();
            appendAddNewCardItem();

            // Highlights in the adapter the card already attached to the cart, if there is one.
            if (mCartDetailResponse != null && mCartDetailResponse.getPaymentCard() != null) {
                mAdapter.setCardNumber(mCartDetailResponse.getPaymentCard().getCardNumber());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Success reply to the update request. It is not sticky, so a reply posted while paused is not
     * delivered.
     */
    @Subscribe
    public void onEvent(CartDetailResponse cartDetailResponse) {
        Loaders.cancelProgressDialog();
        if (cartDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // Example: a balance of 500 with 100 redeemed stores 400 in the saved user info before
            // the summary screen opens.
            mUserInfo.setRewardPointBalance(mUserInfo.getRewardPointBalance() - redeemRewardPoint);
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);

            mLocalStore.setCartDetailResponse(cartDetailResponse);
            replaceWithStackFragment(CartSummaryFragment.newInstance(), CartSummaryFragment.TAG);
        }
    }

    /**
     * Any String posted on the bus is treated as an error message. It dismisses the progress
     * dialog and shows the text in an alert.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /**
     * Initialize required view of RecyclerView.
     */
    private void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvPayments.setLayoutManager(mLayoutManager);

        mAdapter = new CartPaymentInfoAdapter(getLocalContext(), getPaymentInfoList());
        rvPayments.setAdapter(mAdapter);

        // The placeholder row is recognised by its card type equalling the add new card string.
        // Other rows select a real card.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PaymentInfo mPaymentInfo = paymentInfoList.get(position);

                if (mPaymentInfo.getCardType().equals(getString(R.string.add_new_card))) {
                    // The add card screen gets the card types through LocalStore rather than
                    // through arguments.
                    mLocalStore.setCardTypeList(cardTypeList);
                    replaceWithStackFragment(AddEditPaymentInfoFragment.newInstance(Route.ROUTE_ADD_PAYMENT_INFO), AddEditPaymentInfoFragment.TAG);
                } else {
                    // Both ids are set so that a later Other, then Credit Card toggle returns to
                    // this card.
                    paymentMethodId = mPaymentInfo.getCustomerPaymentInfoId();
                    tempPaymentMethodId = mPaymentInfo.getCustomerPaymentInfoId();

                    mAdapter.setSelection(position);
                    mAdapter.setCardNumber(mPaymentInfo.getCardNumber());
                }
            }
        });
    }

    private void updateUI() {
        // All three values are needed. If any is missing, only a toast is shown and every view
        // keeps its layout value.
        if (mCartDetailResponse != null && mCartDetailResponse.getOrderPaymentSummary() != null && mUserInfo != null) {
            // The field starts with the full balance rather than a choice, so the empty check in
            // isValidate passes even without a pick. redeemRewardPoint then stays 0.
            tvRedeemRewardPoints.setText("" + mUserInfo.getRewardPointBalance());
            tvGratuityUnit.setText(mCartDetailResponse.getGratuityUnit());

            // A stored gratuity of 0 shows an empty field. isValidate turns the empty text back
            // into "0", which triggers the add gratuity prompt.
            if (mCartDetailResponse.getGratuityAmount() != 0) {
                etGratuityAmount.setText("" + mCartDetailResponse.getGratuityAmount());
            } else {
                etGratuityAmount.setText("");
            }

            // The server's method text is compared with the two PAYMENT_METHOD constants; if
            // it matches neither, the radio buttons and paymentMethod keep what onViewCreated set.
            if (mCartDetailResponse.getPaymentMethod().equals(Constants.PAYMENT_METHOD_CREDIT_CARD)) {
                rbOther.setChecked(false);
                rbCreditCard.setChecked(true);

                rvPayments.setVisibility(View.VISIBLE);

                paymentMethod = mCartDetailResponse.getPaymentMethod();
            } else if (mCartDetailResponse.getPaymentMethod().equals(Constants.PAYMENT_METHOD_OTHER)) {
                rbCreditCard.setChecked(false);
                rbOther.setChecked(true);

                rvPayments.setVisibility(View.GONE);

                paymentMethod = mCartDetailResponse.getPaymentMethod();
                paymentMethodId = 0;
            }

            // Amounts are set as the summary supplies them; only reward points needs the "" prefix
            // to become a String.
            OrderPaymentSummary mOrderPaymentSummary = mCartDetailResponse.getOrderPaymentSummary();

            tvSubTotal.setText(mOrderPaymentSummary.getSubTotal());
            tvDeliveryFee.setText(mOrderPaymentSummary.getDeliveryFee());
            tvGratuityValue.setText(mOrderPaymentSummary.getGratuity());
            tvRewardPoints.setText("" + mOrderPaymentSummary.getRewardPoints());
            tvTax.setText(mOrderPaymentSummary.getTax());
            tvGrandTotal.setText(mOrderPaymentSummary.getGrandTotal());
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    private void callGetPaymentInfoAPI() {
        if (mApiController != null && mUserInfo != null) {
            // Clears any earlier sticky reply first, so a stale card list cannot be delivered
            // ahead of the fresh one. Without both the controller and the user, no request is
            // made.
            EventBus.getDefault().removeStickyEvent(PaymentInfoResponse.class);
            mApiController.getPaymentInfoProcess(mUserInfo.getCustomerId());
        }
    }

    /**
     * When more than one card matches the cart's card number, the last match wins. If the cart has
     * no payment card, a toast is shown and the ids keep their current values.
     */
    private void getPaymentMethodId() {
        if (paymentInfoList != null && mCartDetailResponse != null && mCartDetailResponse.getPaymentCard() != null) {
            for (int i = 0; i < paymentInfoList.size(); i++) {
                if (paymentInfoList.get(i).getCardNumber().equals(mCartDetailResponse.getPaymentCard().getCardNumber())) {
                    paymentMethodId = paymentInfoList.get(i).getCustomerPaymentInfoId();
                    tempPaymentMethodId = paymentMethodId;
                }
            }
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * The placeholder has only its card type set. Its position at the end is what the click
     * handler relies on when it tells it apart from real cards.
     */
    private void appendAddNewCardItem() {
        PaymentInfo mPaymentInfo = new PaymentInfo();
        mPaymentInfo.setCardType(getString(R.string.add_new_card));

        paymentInfoList.add(mPaymentInfo);
    }

    /**
     * The listener is attached after show. The selected text must be a plain integer such as
     * "100", or Integer.parseInt throws.
     */
    private void showSelectRedeemRewardPointsDialog() {
        SelectRedeemRewardPointsDialogFragment selectRedeemRewardPointsDialogFragment = new SelectRedeemRewardPointsDialogFragment();
        selectRedeemRewardPointsDialogFragment.setLocalContext(getLocalContext());
        selectRedeemRewardPointsDialogFragment.setRewardPointDropdownValueList(mUserInfo.getRewardPointDropdownValues());
        selectRedeemRewardPointsDialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);

        selectRedeemRewardPointsDialogFragment.setOnRedeemRewardPointSelectionListener(new SelectRedeemRewardPointsDialogFragment.OnRedeemRewardPointSelectionListener() {
            @Override
            public void onRedeemRewardPointSelected(String redeemRewardPoints) {
                tvRedeemRewardPoints.setText(redeemRewardPoints);
                redeemRewardPoint = Integer.parseInt(redeemRewardPoints);
            }
        });
    }

    /**
     * The chosen unit is only written to the text view. isValidate reads it back from there when
     * Next is tapped.
     */
    private void showSelectGratuityUnitDialog() {
        SelectGratuityUnitDialogFragment selectGratuityUnitDialogFragment = new SelectGratuityUnitDialogFragment();
        selectGratuityUnitDialogFragment.setLocalContext(getLocalContext());
        selectGratuityUnitDialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);

        selectGratuityUnitDialogFragment.setOnGratuityUnitSelectionListener(new SelectGratuityUnitDialogFragment.OnGratuityUnitSelectionListener() {
            @Override
            public void onGratuityUnitSelected(String gratuityUnit) {
                tvGratuityUnit.setText(gratuityUnit);
            }
        });
    }

    private void cartPaymentInfoProcess() {
        if (isValidate()) {
            // gratuityAmount was just refreshed by isValidate, so "0" here means the field was
            // blank or held exactly 0.
            if (gratuityAmount.equals("0")) {
                showYesNoDialog();
            } else {
                callUpdateOrderPaymentInfoAPI();
            }
        }
    }

    /**
     * Besides returning the verdict, this refreshes gratuityUnit and gratuityAmount from the
     * views. The reward check comes first, so only one problem is reported per tap.
     */
    private boolean isValidate() {
        boolean isValidate = false;

        String redeemRewardPoints = tvRedeemRewardPoints.getText().toString().trim();
        gratuityUnit = tvGratuityUnit.getText().toString().trim();
        gratuityAmount = etGratuityAmount.getText().toString().trim();

        if (gratuityAmount.isEmpty()) {
            gratuityAmount = "0";
        }

        if ((isRedeemRewardPointsShown) && Validation.isEmptyOrNull(redeemRewardPoints)) {
            tvRedeemRewardPoints.setError(getString(R.string.must_not_be_empty));
        } else if (paymentMethod.equals(Constants.PAYMENT_METHOD_CREDIT_CARD) && paymentMethodId == 0) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.select_payment_method));
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    /**
     * Only the No answer submits. Yes closes the prompt without a request, leaving the user to
     * enter a gratuity first.
     */
    private void showYesNoDialog() {
        YesNoDialogFragment yesNoDialogFragment = YesNoDialogFragment.newInstance(getString(R.string.add_gratuity));
        yesNoDialogFragment.setLocalContext(getLocalContext());

        yesNoDialogFragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean selected) {
                // Currently this implementation is only for No option
                if (!selected) {
                    callUpdateOrderPaymentInfoAPI();
                }
            }
        });

        yesNoDialogFragment.show(getChildFragmentManager(), SelectStateDialogFragment.TAG);
    }

    private void callUpdateOrderPaymentInfoAPI() {
        if (mApiController != null && mUserInfo != null) {
            UpdateOrderPaymentInfoRequest mUpdateOrderPaymentInfoRequest = new UpdateOrderPaymentInfoRequest();
            mUpdateOrderPaymentInfoRequest.setOrderId(mUserInfo.getOrderId());
            // Gratuity text that is not a plain integer, such as "12.5", makes Integer.parseInt
            // throw here before anything is sent.
            mUpdateOrderPaymentInfoRequest.setGratuityAmount(Integer.parseInt(gratuityAmount));
            mUpdateOrderPaymentInfoRequest.setGratuityUnit(gratuityUnit);
            mUpdateOrderPaymentInfoRequest.setPaymentMethod(paymentMethod);
            mUpdateOrderPaymentInfoRequest.setPaymentCardId(paymentMethodId);
            mUpdateOrderPaymentInfoRequest.setRedeemRewardPoints(redeemRewardPoint);

            // The progress dialog is dismissed by whichever handler, success or error, receives
            // the reply.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            mApiController.updateOrderPaymentInfoProcess(mUpdateOrderPaymentInfoRequest);
        }
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<PaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    /**
     * Replaces only the field reference; the adapter was built with the list that existed in
     * initializeAdapterView.
     */
    public void setPaymentInfoList(List<PaymentInfo> paymentInfoList) {
        this.paymentInfoList = paymentInfoList;
    }

    /**
     * The alert shows on getFragmentManager rather than the child manager used by the other
     * dialogs. Its button listener takes no further action.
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
