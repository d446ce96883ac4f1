/*
 * Shows one package item's details, takes a quantity and adds the item to the user's order.
 * onActivityCreated requests the detail through ApiController unless mItemDetail is already held,
 * and the ItemDetailResponse event fills the views through updateUI. Tapping options saves the
 * recipe list and a prepared cart request in LocalStore and opens PackageItemsFragment. onResume
 * reads both back, so the recipe list and quantity carry across that screen, and onDestroy clears
 * them. Add to cart checks the quantity against the item's minimum and sends the request; the
 * response event stores the new order id and cart count, updates the cart tab and closes the
 * screen.
 */
package com.brasanor.corporatecaterers.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.ItemDetail;
import com.brasanor.corporatecaterers.model.PackageRecipe;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.response.AddItemToOrderResponse;
import com.brasanor.corporatecaterers.model.response.ItemDetailResponse;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the details of a package item and adds it to the cart.
 */
public class PackageDetailFragment extends BaseFragment {

    private ImageButton ibLeft = null;
    private ImageView ivCategoryItemDetailImage = null;
    private TextView tvProductName = null;
    private TextView tvProductDescription = null;
    private TextView tvProductPrice = null;
    private TextView tvAddToCart = null;
    private TextView tvOptions = null;
    private EditText etQuantity = null;
    private TextView tvMinOrder = null;

    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private UserInfo mUserInfo = null;
    /**
     * Survives view recreation while this fragment instance lives, so onActivityCreated redraws
     * from it instead of requesting the detail again.
     */
    private ItemDetail mItemDetail = null;
    /**
     * Shared with LocalStore: prepareRequest fills and saves it, onResume loads it back, and
     * onDestroy clears the stored copy.
     */
    private AddItemToCartRequest addItemToCartRequest = null;
    /**
     * Set to the server's list in updateUI and possibly replaced in onResume by a list stored in
     * LocalStore.
     */
    private List<PackageRecipe> packageRecipeList = null;

    private String itemType = "Package";
    /**
     * Mirrors the quantity field as text; the watcher stores "0" whenever the field is emptied.
     */
    private String quantity = "0";

    private long franchiseId = 0;
    private long itemId = 0;
    /**
     * Never changed in this class; it is sent with the detail request as 0.
     */
    private int orderId = 0;


    public static final String TAG = PackageDetailFragment.class.getSimpleName();

    public static PackageDetailFragment newInstance(long item_id, String item_type) {

        PackageDetailFragment fragment = new PackageDetailFragment();
        Bundle args = new Bundle();
        args.putLong(Constants.ITEM_ID, item_id);
        args.putString(Constants.ITEM_TYPE, item_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey(Constants.ITEM_ID)) {
                itemId = bundle.getLong(Constants.ITEM_ID);
            }

            // As with the id, a null type stored in the arguments replaces the "Package" default
            // with null.
            if (bundle.containsKey(Constants.ITEM_TYPE)) {
                itemType = bundle.getString(Constants.ITEM_TYPE);
            }
        }
    }

    /**
     * To create view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_details, container, false);
    }

    /**
     * To find all views by id and initialize them
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);

        try {
            toolBar = getToolBar(view);

            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            // The back button and the two action views below all go through onClick.
            ibLeft.setOnClickListener(this);

            ivCategoryItemDetailImage = (ImageView) view.findViewById(R.id.ivCategoryItemDetailImage);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvProductDescription = (TextView) view.findViewById(R.id.tvProductDescription);
            tvProductPrice = (TextView) view.findViewById(R.id.tvProductPrice);
            etQuantity = (EditText) view.findViewById(R.id.etQuantity);
            // The watcher keeps quantity in step with every edit, so validation reads the current
            // text without touching the field.
            etQuantity.addTextChangedListener(textWatcher);
            tvMinOrder = (TextView) view.findViewById(R.id.tvMinOrder);
            tvAddToCart = (TextView) view.findViewById(R.id.tvAddToCart);
            tvAddToCart.setOnClickListener(this);
            tvOptions = (TextView) view.findViewById(R.id.tvOptions);
            tvOptions.setOnClickListener(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Called once the host activity is created
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());
            // With no stored user this line throws, and the catch skips the detail request.
            franchiseId = mUserInfo.getFranchiseId();

            if (mItemDetail == null) {
                callGetItemDetailApi();
            } else {
                updateUI();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // This runs after onActivityCreated, so a recipe list stored in LocalStore (by the package
        // items screen) replaces the one updateUI took from the item detail. The stored request
        // carries the quantity back into the field.
        if (mLocalStore.getPackageRecipeList() != null) {
            packageRecipeList = mLocalStore.getPackageRecipeList();
        }
        addItemToCartRequest = mLocalStore.getAddItemToCartRequest();

        // Sets the quantity field only when a stored request exists; otherwise the field keeps its
        // current text.
        fillFormWithData();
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

        // Clears the shared request and recipe list so the next detail screen does not pick them
        // up in its onResume.
        mLocalStore.setAddItemToCartRequest(null);
        mLocalStore.setPackageRecipeList(null);
        super.onDestroy();
    }

    /**
     * To listen clicks of all views
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddToCart:
                // Both actions need mItemDetail, which is set only once a detail response has
                // arrived.
                if (mItemDetail != null) {
                    addToCartProcess();
                }

                break;

            case R.id.tvOptions:
                if (mItemDetail != null) {
                    optionsProcess();
                }

                break;

            case R.id.ibLeft:
                closeFragment();

                break;

        }
    }

    @Subscribe(sticky = true)
    public void onEvent(ItemDetailResponse itemDetailResponse) {
        // Removes the delivered sticky event so a later register in onResume does not draw it
        // again.
        EventBus.getDefault().removeStickyEvent(itemDetailResponse);
        if (itemDetailResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // getItemDetail may give null; updateUI then shows the error toast instead of drawing.
            mItemDetail = itemDetailResponse.getItemDetail();
            updateUI();
        }

    }


    @Subscribe(sticky = true)
    public void onEvent(AddItemToOrderResponse addItemToOrderResponse) {
        EventBus.getDefault().removeStickyEvent(addItemToOrderResponse);
        Loaders.cancelProgressDialog();

        if (addItemToOrderResponse == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // The returned order id is kept so later prepareRequest calls add to the same order.
            mUserInfo.setOrderId(addItemToOrderResponse.getOrderId());
            mUserInfo.setNumberOfItemsInCart(addItemToOrderResponse.getNumberOfItemsInCart());
            // Saved to the store so other screens that read the stored user see the new order and
            // cart count.
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);
            getMainActivity().showCounterOnTab(Constants.TAB_CART, addItemToOrderResponse.getNumberOfItemsInCart());

            Validation.showToastMsg(getLocalContext(), getString(R.string.item_added_successfully));
            closeFragment();

        }
    }

    /**
     * Any String posted on the bus while resumed closes the progress dialog and is shown as an
     * error.
     */
    @Subscribe
    public void onEvent(String error) {
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    /**
     * To call web service to get the item details
     */
    private void callGetItemDetailApi() {
        if (mApiController != null && mUserInfo != null) {
            // Clears any old detail so only the answer to this request is drawn.
            EventBus.getDefault().removeStickyEvent(ItemDetailResponse.class);
            mApiController.getItemDetailProcess(franchiseId, itemId, itemType, orderId);
        } else {
            // Reached when no controller or user is set; no request is sent.
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * To update UI after get the response from server
     */
    private void updateUI() {

        if (mItemDetail == null) {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {
            // The server's recipe list holds until onResume finds a list stored by the package
            // items screen.
            packageRecipeList = mItemDetail.getPackageRecipes();
            // getDimension returns pixels as a float; the cast drops the fraction, and the image
            // is fitted into a square of that size.
            int size = (int) getLocalContext().getResources().getDimension(R.dimen._208sdp);
            if (!Validation.isEmptyOrNull(mItemDetail.getImage())) {
                Glide.with(getLocalContext()).load(mItemDetail.getImage()).fitCenter().override(size, size).into(ivCategoryItemDetailImage);
            }

            if (!Validation.isEmptyOrNull(mItemDetail.getName())) {
                setTitle(mItemDetail.getName());
                tvProductName.setText(mItemDetail.getName());
            }

            if (!Validation.isEmptyOrNull(mItemDetail.getIngredientNames())) {
                tvProductDescription.setText(mItemDetail.getIngredientNames());
            }

            if (!Validation.isEmptyOrNull(mItemDetail.getPrice())) {
                tvProductPrice.setText(mItemDetail.getPrice());
            }

            // Always set, even when the other text fields were left unchanged because their values
            // were empty.
            tvMinOrder.setText(getString(R.string.minimum_quantity) + " " + mItemDetail.getMinimumQuatityCanOrder());


        }
    }

    private void fillFormWithData() {
        if (addItemToCartRequest != null) {
            // Prefixing "" turns the stored quantity into text for the field, and the watcher then
            // copies it into quantity.
            etQuantity.setText("" + addItemToCartRequest.getQuantity());
        }
    }

    /**
     * To quantity textWatcher.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            quantity = s.toString();

            if (Validation.isEmptyOrNull(quantity)) {
                quantity = "0";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private void addToCartProcess() {
        // When the check fails, the field shows an error and nothing is sent.
        if (isValidate()) {
            prepareRequest();
            callAddItemToOrderAPI();
        }
    }

    private void prepareRequest() {
        // Reuses the request restored from LocalStore if there is one, then overwrites its type,
        // ids and quantity with the current values.
        if (addItemToCartRequest == null) {
            addItemToCartRequest = new AddItemToCartRequest();
        }

        addItemToCartRequest.setItemType(itemType);
        addItemToCartRequest.setOrderId(mUserInfo.getOrderId());
        addItemToCartRequest.setItemId(itemId);
        addItemToCartRequest.setFranchiseId(franchiseId);
        addItemToCartRequest.setCustomerId(mUserInfo.getCustomerId());
        // The field takes at most nine digits (maxLength in the layout), so the text always fits
        // an int.
        addItemToCartRequest.setQuantity(Integer.parseInt(quantity));

        // Saved so onResume can restore the quantity after the options screen returns.
        mLocalStore.setAddItemToCartRequest(addItemToCartRequest);

    }

    private void callAddItemToOrderAPI() {
        if (mApiController != null && addItemToCartRequest != null) {
            // The dialog stays up until the response handler or the error handler cancels it.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            EventBus.getDefault().removeStickyEvent(AddItemToOrderResponse.class);
            mApiController.addItemToOrderProcess(addItemToCartRequest);
        } else {
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    private boolean isValidate() {
        boolean status = false;

        // A cleared field leaves quantity at "0", so an item with a minimum of 10 gets the
        // less-than error rather than the empty one.
        if (Validation.isEmptyOrNull(quantity)) {
            etQuantity.setError(getString(R.string.must_not_be_empty));
        } else if (Integer.parseInt(quantity) < mItemDetail.getMinimumQuatityCanOrder()) {
            etQuantity.setError(getString(R.string.quantity_must_not_be_less_than) + " " + mItemDetail.getMinimumQuatityCanOrder());
        } else {
            status = true;
        }

        return status;
    }


    private void optionsProcess() {
        if (mItemDetail != null) {
            // Checks the server's recipe list, not packageRecipeList, to decide whether any
            // options exist.
            if (mItemDetail.getPackageRecipes().isEmpty()) {
                Validation.showToastMsg(getLocalContext(), getString(R.string.no_options_found));
            } else {
                // The list and a request holding the current quantity are stored so onResume can
                // read them back when this screen returns.
                mLocalStore.setPackageRecipeList(packageRecipeList);
                prepareRequest();

                // The options screen receives the item's minimum quantity and options flag as
                // arguments and goes on the back stack.
                replaceWithStackFragment(PackageItemsFragment.newInstance(mItemDetail.getMinimumQuatityCanOrder(), mItemDetail.getIsOptionsEnable()), PackageItemsFragment.TAG);
            }
        }
    }

    /**
     * Show alert dialog on failure response
     *
     * @param error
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
