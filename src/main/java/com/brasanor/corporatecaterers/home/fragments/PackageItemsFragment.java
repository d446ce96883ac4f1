/*
 * Shows the recipes of one package in a list, lets the user delete or swap entries, and sends the
 * entered quantity and notes as an add-to-cart request. The recipe list and the
 * AddItemToCartRequest are read from LocalStore in onActivityCreated and written back in onStop,
 * so edits carry over when the swap screen replaces this one. A swap records swapingItemPosition
 * before opening PackageSwappableItemsFragment; on resume, that screen's static isSwaped flag and
 * selectedItemName rename the row. The add-to-cart reply comes back through ApiController as a
 * sticky AddItemToOrderResponse or an error String on EventBus, and is handled only between
 * onResume and onPause.
 */
package com.brasanor.corporatecaterers.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.brasanor.corporatecaterers.home.adapters.PackageOptionsAdapter;
import com.brasanor.corporatecaterers.model.DeletedRecipe;
import com.brasanor.corporatecaterers.model.PackageRecipe;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.response.AddItemToOrderResponse;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment shows the items of a package. user can delete or swap the
 * items and can add the package in the cart.
 */

public class PackageItemsFragment extends BaseFragment {

    public static final String TAG = PackageItemsFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private RecyclerView rvPackages = null;
    private EditText etAdditionalNotes = null;
    private EditText etQuantity = null;
    private TextView tvAddToCart = null;

    private LinearLayoutManager mLayoutManager = null;
    private ApiController mApiController = null;
    private LocalStore mLocalStore = null;
    private PackageOptionsAdapter mAdapter = null;
    private AddItemToCartRequest addItemToCartRequest = null;
    private UserInfo mUserInfo = null;

    private List <PackageRecipe> packageRecipeList = new ArrayList <>();

    /**
     * Trimmed text of etQuantity, refreshed by isValidate and then parsed by addToCartProcess; it
     * stays "0" only until the first validation.
     */
    private String quantity = "0";

    // specify the mimum quantity user can order
    private int minimumQuatityCanOrder = 0;
    /**
     * Index in packageRecipeList of the row whose swap was started; onResume renames this row when
     * the swap screen reports a choice.
     */
    private int swapingItemPosition = 0;

    /**
     * this value will specify either option fields can be edited or set by
     * default. It is passed to the adapter of the package items.
     */
    public boolean isOptionsEnabled = false;


    /**
     * use this method only if you want to swap or edit the item options (add
     * and remove)
     *
     * @param minimumQuantityCanOrder - minimum quantity can be ordered
     * @param isOptionEnable - specify that item is editable or not
     * @return PackageItemsFragment with provided arugments
     */

    public static PackageItemsFragment newInstance(int minimumQuantityCanOrder, boolean isOptionEnable) {

        // Both values go into the arguments bundle and are read back in onCreate, so they survive
        // the fragment being recreated from its arguments.
        PackageItemsFragment fragment = new PackageItemsFragment();
        Bundle args = new Bundle();
        args.putInt(Constants.MINIMUM_QUANTITY_CAN_ORDER, minimumQuantityCanOrder);
        args.putBoolean(Constants.IS_OPTION_ENABLED, isOptionEnable);
        fragment.setArguments(args);
        return fragment;
    }


    public PackageItemsFragment() {
        // Required empty public constructor
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key is checked on its own; a missing key keeps the field default, so the
            // minimum is 0 and the options stay disabled.
            if (bundle.containsKey(Constants.MINIMUM_QUANTITY_CAN_ORDER)) {

                minimumQuatityCanOrder = bundle.getInt(Constants.MINIMUM_QUANTITY_CAN_ORDER);
            }

            if (bundle.containsKey(Constants.IS_OPTION_ENABLED)) {

                isOptionsEnabled = bundle.getBoolean(Constants.IS_OPTION_ENABLED);
            }
        }
    }


    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_package_options, container, false);
    }


    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        try {
            toolBar = getToolBar(view);
            setTitle(getString(R.string.package_items));
            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            ibLeft.setOnClickListener(this);

            rvPackages = (RecyclerView) view.findViewById(R.id.rvPackages);
            etAdditionalNotes = (EditText) view.findViewById(R.id.etAdditionalNotes);
            etQuantity = (EditText) view.findViewById(R.id.etQuantity);
            tvAddToCart = (TextView) view.findViewById(R.id.tvAddToCart);
            tvAddToCart.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {

            // The adapter is built before the list is filled and wraps this same packageRecipeList
            // instance, so later adds, removes and renames appear after notifyDataSetChanged.
            initializeAdapterView();
            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // Refilled from LocalStore only when empty, so rows already held by this instance,
            // including deletions, are neither duplicated nor replaced by the stored copy.
            if (packageRecipeList.isEmpty()) {

                packageRecipeList.addAll(mLocalStore.getPackageRecipeList());
                mAdapter.notifyDataSetChanged();
            }

            // The stored request carries the deleted and swapped recipes collected so far;
            // fillFormWithData restores only its quantity into the form.
            addItemToCartRequest = mLocalStore.getAddItemToCartRequest();

            fillFormWithData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override public void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events are handled only while this screen is in
        // front; an add-to-cart reply that came while paused is kept sticky.
        EventBus.getDefault().register(this);

        // The swap screen sets this static flag when a replacement is picked. The row is renamed
        // and marked not swappable, and the flag is cleared so the change is applied once.
        if (PackageSwappableItemsFragment.isSwaped) {

            packageRecipeList.get(swapingItemPosition).setIsSwapable(false);
            packageRecipeList.get(swapingItemPosition)
                    .setName(PackageSwappableItemsFragment.selectedItemName);
            mAdapter.notifyDataSetChanged();

            PackageSwappableItemsFragment.isSwaped = false;
        }
    }


    @Override public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        // Saves the list, notes and quantity to LocalStore on every stop, so the next
        // onActivityCreated, or the swap screen, sees the current state.
        setItemDetailsForPreviousFragment();
        super.onStop();
    }


    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override public void onClick(View v) {

        switch (v.getId()) {

        case R.id.tvAddToCart:

            addToCartProcess();

            break;

        case R.id.ibLeft:

            closeFragment();
            break;

        default:
            break;
        }

    }


    /**
     * Sticky, so a reply that arrived while this screen was paused is still delivered on the next
     * register.
     */
    @Subscribe(sticky = true) public void onEvent(AddItemToOrderResponse addItemToOrderResponse) {
        // Removed at once so the same reply is not delivered again the next time this fragment
        // registers.
        EventBus.getDefault().removeStickyEvent(addItemToOrderResponse);

        Loaders.cancelProgressDialog();

        if (addItemToOrderResponse == null) {

            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        } else {

            // The new order id and cart count are saved in LocalStore and shown on the cart tab
            // badge before this screen closes.
            mUserInfo.setOrderId(addItemToOrderResponse.getOrderId());
            mUserInfo.setNumberOfItemsInCart(addItemToOrderResponse.getNumberOfItemsInCart());
            mLocalStore.setUserInfo(getLocalContext(), mUserInfo);
            getMainActivity().showCounterOnTab(Constants.TAB_CART, addItemToOrderResponse.getNumberOfItemsInCart());
            Validation.showToastMsg(getLocalContext(), getString(R.string.item_added_successfully));

            // closeFragment is called twice in a row after a successful add.
            closeFragment();
            closeFragment();
        }
    }


    /**
     * Any String posted on the bus while this screen is registered is treated as an error message
     * and shown in a dialog.
     */
    @Subscribe public void onEvent(String error) {

        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }


    private void initializeAdapterView() {

        mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvPackages.setLayoutManager(mLayoutManager);

        mAdapter = new PackageOptionsAdapter(getLocalContext(), packageRecipeList, isOptionsEnabled);

        rvPackages.setAdapter(mAdapter);

        mAdapter.setOnPackageOptionsClickedListener(new PackageOptionsAdapter.OnPackageOptionsClickedListener() {

            @Override public void onDeleteClick(View view, int position) {

                // Deleting records the recipe id in the request's deleted list, creating the
                // request if there is none, and then removes the row, so the server learns which
                // items were dropped.
                PackageRecipe packageRecipe = packageRecipeList.get(position);

                if (packageRecipe == null) {
                    Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
                } else {

                    // The Long id is cut to an int and then widened back to a long.
                    long recipeId = packageRecipe.getRecipeId().intValue();

                    DeletedRecipe deletedRecipe = new DeletedRecipe();
                    deletedRecipe.setRecipeId(recipeId);

                    if (addItemToCartRequest == null) {
                        addItemToCartRequest = new AddItemToCartRequest();
                    }
                    addItemToCartRequest.getDeletedRecipes().add(deletedRecipe);

                    packageRecipeList.remove(position);
                    mAdapter.notifyDataSetChanged();

                }

            }


            @Override public void onSwapClick(View view, int position) {

                // Saved before the swap screen opens so that onResume knows which row to update
                // when the user returns.
                swapingItemPosition = position;
                replaceWithStackFragment(PackageSwappableItemsFragment
                        .newInstance(packageRecipeList.get(position).getRecipeId().intValue()), TAG);

            }
        });
    }


    /**
     * fill the quantity field from the stored add to cart request
     */
    private void fillFormWithData() {

        if (addItemToCartRequest != null) {
            // Concatenating with "" turns the stored quantity into text for the field.
            etQuantity.setText(addItemToCartRequest.getQuantity() + "");
        } else {

            // With no stored request the quantity field keeps its layout default and a generic
            // error toast is shown.
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }


    private void addToCartProcess() {

        // Nothing is sent unless the quantity passes isValidate; on failure the error is shown on
        // etQuantity and no request is made.
        if (isValidate()) {
            if (addItemToCartRequest == null) {
                addItemToCartRequest = new AddItemToCartRequest();
            }
            addItemToCartRequest.setNotes(etAdditionalNotes.getText().toString().trim());
            // quantity was set and checked by the isValidate call just above, so this parses the
            // same text.
            addItemToCartRequest.setQuantity(Integer.parseInt(quantity));

            callAddItemToOrderAPI();

        }

    }


    private boolean isValidate() {

        boolean isValidatePass = false;

        quantity = etQuantity.getText().toString().trim();

        // An empty field fails first. Otherwise the number is compared with the minimum: with a
        // minimum of 10, "8" fails with a message ending in " 10", while "10" or "12" passes.
        if (Validation.isEmptyOrNull(quantity)) {
            etQuantity.setError(getString(R.string.must_not_be_empty));
        } else if (Integer.parseInt(quantity) < minimumQuatityCanOrder) {

            etQuantity.setError(getString(R.string.quantity_must_not_be_less_than) + " " + minimumQuatityCanOrder);
        } else {
            isValidatePass = true;
        }

        return isValidatePass;
    }


    private void callAddItemToOrderAPI() {

        if (mApiController != null && addItemToCartRequest != null) {

            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            // Any older sticky reply is removed before the call, so only the reply to this request
            // reaches onEvent.
            EventBus.getDefault().removeStickyEvent(AddItemToOrderResponse.class);
            // The reply is not returned here; it arrives later on EventBus as an
            // AddItemToOrderResponse or an error String.
            mApiController.addItemToOrderProcess(addItemToCartRequest);
        } else {

            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }


    private void setItemDetailsForPreviousFragment() {

        mLocalStore.setPackageRecipeList(packageRecipeList);
        if (addItemToCartRequest == null) {
            addItemToCartRequest = new AddItemToCartRequest();
        }
        addItemToCartRequest.setNotes(etAdditionalNotes.getText().toString().trim());
        // An empty quantity is stored as 0 rather than parsed, so leaving the screen with a blank
        // field still saves the request.
        if (etQuantity.getText().toString().trim().isEmpty()) {

            addItemToCartRequest.setQuantity(0);

        } else {

            addItemToCartRequest.setQuantity(Integer.parseInt(etQuantity.getText().toString().trim()));
        }

        mLocalStore.setAddItemToCartRequest(addItemToCartRequest);
    }


    private void showErrorDialog(String error) {

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);

        // The listener adds no action of its own when the button is pressed.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {

            @Override public void onAlertButtonClick() {

            }
        });
    }

}
