/*
 * Receives the cart and checkout details the server returns for an order: items, contact, billing
 * and delivery details, gratuity and payment choices, a payment summary, alert texts and
 * quick-checkout flags. Gson fills each field from the JSON key named in its annotation and builds
 * the object through the implicit no-argument constructor, so a key absent from the JSON leaves
 * the field's initial value. Callers then read it through the getters. The setters only replace
 * values and do no checking.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;
import com.brasanor.corporatecaterers.model.BillingInfo;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.DeliveryInfo;
import com.brasanor.corporatecaterers.model.HowDidYouHearAboutUs;
import com.brasanor.corporatecaterers.model.OrderPaymentSummary;
import com.brasanor.corporatecaterers.model.PaymentCard;

import java.util.ArrayList;
import java.util.List;

public class CartDetailResponse {

    @SerializedName("OrderId")
    private long orderId = 0;

    /**
     * Gson matches this by its annotated key, so the is-prefixed field name plays no part in
     * parsing, while the accessors are isDrinksOrdered and setDrinksOrdered.
     */
    @SerializedName("IsDrinksOrdered")
    private boolean isDrinksOrdered = false;

    @SerializedName("DrinkMenuId")
    private long drinkMenuId = 0;

    /**
     * The three alert messages start as empty strings, so an absent key yields text of length zero
     * rather than null, but an explicit JSON null still sets null.
     */
    @SerializedName("DrinksAlertMessage")
    private String drinksAlertMessage = "";

    @SerializedName("GratuityAlertMessage")
    private String gratuityAlertMessage = "";

    @SerializedName("ShortTimeAlertMessage")
    private String shortTimeAlertMessage = "";

    /**
     * A count sent by the server on its own, and nothing in this class ties it to the size of
     * itemDetails.
     */
    @SerializedName("NumberOfItemsInCart")
    private int numberOfItemsInCart = 0;

    /**
     * Starts as an empty list, so a missing key gives no items rather than null.
     */
    @SerializedName("ItemDetails")
    private List<CartItemDetail> itemDetails = new ArrayList<>();

    @SerializedName("Comments")
    private String comments = "";

    /**
     * Contact, billing, delivery and payment-summary objects start as null and stay null when
     * their keys are missing, so readers must check them before use.
     */
    @SerializedName("ContactInfo")
    private ContactInfo contactInfo = null;

    @SerializedName("BillingInfo")
    private BillingInfo billingInfo = null;

    @SerializedName("GratuityUnit")
    private String gratuityUnit = "";

    /**
     * Kept beside gratuityUnit, and this class interprets neither value.
     */
    @SerializedName("GratuityAmount")
    private int gratuityAmount = 0;

    @SerializedName("PaymentMethod")
    private String paymentMethod = "";

    /**
     * Boxed, unlike the other numbers: it starts at 0, but an explicit JSON null makes it null,
     * and unboxing that into an int throws NullPointerException.
     */
    @SerializedName("DeliveryLocationId")
    private Integer deliveryLocationId = 0;

    @SerializedName("DeliveryInfo")
    private DeliveryInfo deliveryInfo = null;

    @SerializedName("OrderPaymentSummary")
    private OrderPaymentSummary orderPaymentSummary = null;

    /**
     * Starts empty, so a missing key gives an empty list rather than null.
     */
    @SerializedName("HowDidYouHearAboutUs")
    private List<HowDidYouHearAboutUs> howDidYouHearAboutUs = new ArrayList<>();

    /**
     * Has no initializer, so it is null whenever the key is absent.
     */
    @SerializedName("PaymentCard")
    private PaymentCard paymentCard;

    @SerializedName("IsQuickCheckoutEnabled")
    private boolean isQuickCheckoutEnabled = false;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("QuickCheckoutOrderId")
    private long quickCheckoutOrderId = 0;


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getNumberOfItemsInCart() {
        return numberOfItemsInCart;
    }

    public void setNumberOfItemsInCart(int numberOfItemsInCart) {
        this.numberOfItemsInCart = numberOfItemsInCart;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<CartItemDetail> getItemDetails() {
        return itemDetails;
    }

    /**
     * Keeps the caller's list reference, so passing null makes getItemDetails return null.
     */
    public void setItemDetails(List<CartItemDetail> itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public String getGratuityUnit() {
        return gratuityUnit;
    }

    public void setGratuityUnit(String gratuityUnit) {
        this.gratuityUnit = gratuityUnit;
    }

    public int getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(int gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getDeliveryLocationId() {
        return deliveryLocationId;
    }

    public void setDeliveryLocationId(Integer deliveryLocationId) {
        this.deliveryLocationId = deliveryLocationId;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public OrderPaymentSummary getOrderPaymentSummary() {
        return orderPaymentSummary;
    }

    public void setOrderPaymentSummary(OrderPaymentSummary orderPaymentSummary) {
        this.orderPaymentSummary = orderPaymentSummary;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<HowDidYouHearAboutUs> getHowDidYouHearAboutUs() {
        return howDidYouHearAboutUs;
    }

    public void setHowDidYouHearAboutUs(List<HowDidYouHearAboutUs> howDidYouHearAboutUs) {
        this.howDidYouHearAboutUs = howDidYouHearAboutUs;
    }

    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    /**
     * Read through isQuickCheckoutEnabled and written through setQuickCheckoutEnabled, while Gson
     * uses only the annotated key.
     */
    public boolean isQuickCheckoutEnabled() {
        return isQuickCheckoutEnabled;
    }

    public void setQuickCheckoutEnabled(boolean quickCheckoutEnabled) {
        isQuickCheckoutEnabled = quickCheckoutEnabled;
    }

    public long getQuickCheckoutOrderId() {
        return quickCheckoutOrderId;
    }

    public void setQuickCheckoutOrderId(long quickCheckoutOrderId) {
        this.quickCheckoutOrderId = quickCheckoutOrderId;
    }

    public boolean isDrinksOrdered() {
        return isDrinksOrdered;
    }

    public void setDrinksOrdered(boolean drinksOrdered) {
        isDrinksOrdered = drinksOrdered;
    }

    public long getDrinkMenuId() {
        return drinkMenuId;
    }

    public void setDrinkMenuId(long drinkMenuId) {
        this.drinkMenuId = drinkMenuId;
    }

    public String getDrinksAlertMessage() {
        return drinksAlertMessage;
    }

    public void setDrinksAlertMessage(String drinksAlertMessage) {
        this.drinksAlertMessage = drinksAlertMessage;
    }

    public String getGratuityAlertMessage() {
        return gratuityAlertMessage;
    }

    public void setGratuityAlertMessage(String gratuityAlertMessage) {
        this.gratuityAlertMessage = gratuityAlertMessage;
    }

    public String getShortTimeAlertMessage() {
        return shortTimeAlertMessage;
    }

    public void setShortTimeAlertMessage(String shortTimeAlertMessage) {
        this.shortTimeAlertMessage = shortTimeAlertMessage;
    }
}
