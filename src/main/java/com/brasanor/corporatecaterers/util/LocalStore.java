/*
 * A process-wide holder through which screens hand data to each other: one instance, created on
 * first getInstance, keeps plain references that one caller sets and another reads. Only the user
 * info goes through CorporateCaterersPref on every call, which is why its accessors need a
 * Context. The other fields start null, stay null until something sets them, and are gone when the
 * process ends.
 */
package com.brasanor.corporatecaterers.util;

import android.content.Context;

import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.model.Franchise;
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.model.PackageRecipe;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.CustomerRewardDetailResponse;

import java.util.List;

/**
 * Data handed between screens. The user info is kept in the preferences (CorporateCaterersPref),
 * so it survives a restart; the rest lives in memory. Getters return the stored objects themselves.
 */
public class LocalStore {

    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the fields below.
     */
    private static LocalStore instance = null;

    /**
     * Each of these starts null, and its getter returns null until the matching setter has run in
     * this process.
     */
    private Franchise franchise = null;
    private CustomerRewardDetailResponse customerRewardDetailResponse = null;
    private LocationInfo locationInfo = null;
    private List<State> stateList = null;
    private List<CardType> cardTypeList = null;
    private PaymentInfo paymentInfo = null;
    private CartDetailResponse cartDetailResponse = null;
    private List<PackageRecipe> packageRecipeList = null;
    private AddItemToCartRequest addItemToCartRequest = null;

    public static LocalStore getInstance() {
        if (instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }

    /**
     * Not cached here: each call goes to CorporateCaterersPref. A null result is how
     * RegistrationActivity and NotificationsCountService tell that no user is stored.
     */
    public UserInfo getUserInfo(Context context) {
        return CorporateCaterersPref.getInstance(context).getLoginUserInfo();
    }

    /**
     * Writes straight to the preferences, so a change such as the new password stored by
     * ChangePasswordFragment is read back by later getUserInfo calls from that same store.
     */
    public void setUserInfo(Context context, UserInfo userInfo) {
        CorporateCaterersPref.getInstance(context).setLoginUserInfo(userInfo);
    }

    public Franchise getFranchise() {
        return franchise;
    }

    public void setFranchise(Franchise franchise) {
        this.franchise = franchise;
    }

    public CustomerRewardDetailResponse getCustomerRewardDetailResponse() {
        return customerRewardDetailResponse;
    }

    public void setCustomerRewardDetailResponse(CustomerRewardDetailResponse customerRewardDetailResponse) {
        this.customerRewardDetailResponse = customerRewardDetailResponse;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public List<State> getStateList() {
        return stateList;
    }

    public void setStateList(List<State> stateList) {
        // The list is kept by reference, so later changes the caller makes to it show through
        // getStateList.
        this.stateList = stateList;
    }

    public List<CardType> getCardTypeList() {
        return cardTypeList;
    }

    public void setCardTypeList(List<CardType> cardTypeList) {
        this.cardTypeList = cardTypeList;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public CartDetailResponse getCartDetailResponse() {
        return cartDetailResponse;
    }

    public void setCartDetailResponse(CartDetailResponse cartDetailResponse) {
        this.cartDetailResponse = cartDetailResponse;
    }

    public List<PackageRecipe> getPackageRecipeList() {
        return packageRecipeList;
    }

    public void setPackageRecipeList(List<PackageRecipe> packageRecipeList) {
        this.packageRecipeList = packageRecipeList;
    }

    public AddItemToCartRequest getAddItemToCartRequest() {
        return addItemToCartRequest;
    }

    public void setAddItemToCartRequest(AddItemToCartRequest addItemToCartRequest) {
        this.addItemToCartRequest = addItemToCartRequest;
    }
}
