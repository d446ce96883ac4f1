/*
 * Declares the app's server endpoints as a Retrofit interface, where each method maps to a
 * relative path that Retrofit resolves against the base URL it was built with. Most calls are GETs
 * whose arguments are substituted into the named placeholders of the path, while writes such as
 * adding to the cart, checking out and saving location, payment, contact or billing details send a
 * request object as the body through the configured converter. Every method returns an unexecuted
 * Call wrapping WebResponse of a response model, so nothing is sent until the caller runs execute
 * or enqueue, and a Call runs only once unless cloned. The interface keeps no state: franchise,
 * customer and order ids are passed in on every call. Many cart-changing endpoints answer with the
 * same CartDetailResponse, so one handler can refresh the cart after any of them.
 */
package com.brasanor.corporatecaterers.network;

import com.brasanor.corporatecaterers.model.request.AddEditLocationInfoRequest;
import com.brasanor.corporatecaterers.model.request.AddEditPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.request.BillingInfoRequest;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderBillingInfo;
import com.brasanor.corporatecaterers.model.request.CartUpdateOrderContactInfoRequest;
import com.brasanor.corporatecaterers.model.request.CheckOutRequest;
import com.brasanor.corporatecaterers.model.request.ContactInfoRequest;
import com.brasanor.corporatecaterers.model.request.EnrollForRewardPointsRequest;
import com.brasanor.corporatecaterers.model.request.QuickCheckOutRequest;
import com.brasanor.corporatecaterers.model.request.UpdateOrderDeliveryInfoRequest;
import com.brasanor.corporatecaterers.model.request.UpdateOrderPaymentInfoRequest;
import com.brasanor.corporatecaterers.model.response.AddEditLocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.AddEditPaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.AddItemToOrderResponse;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.CategoryAndMenuGroupsResponse;
import com.brasanor.corporatecaterers.model.response.ChangePasswordResponse;
import com.brasanor.corporatecaterers.model.response.ContactBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.CustomerRewardDetailResponse;
import com.brasanor.corporatecaterers.model.response.DeleteAllNotificationsResponse;
import com.brasanor.corporatecaterers.model.response.DeleteLocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.DeletePaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.ForgotPasswordResponse;
import com.brasanor.corporatecaterers.model.response.FranchiseResponse;
import com.brasanor.corporatecaterers.model.response.InvoiceUrlResponse;
import com.brasanor.corporatecaterers.model.response.ItemDetailResponse;
import com.brasanor.corporatecaterers.model.response.ItemsListResponse;
import com.brasanor.corporatecaterers.model.response.LocationInfoResponse;
import com.brasanor.corporatecaterers.model.response.MyOrderResponse;
import com.brasanor.corporatecaterers.model.response.NotificationSettingsResponse;
import com.brasanor.corporatecaterers.model.response.NotificationsCountResponse;
import com.brasanor.corporatecaterers.model.response.NotificationsResponse;
import com.brasanor.corporatecaterers.model.response.OrderMenuResponse;
import com.brasanor.corporatecaterers.model.response.PaymentInfoResponse;
import com.brasanor.corporatecaterers.model.response.PlaceOrderResponse;
import com.brasanor.corporatecaterers.model.response.RecipesResponse;
import com.brasanor.corporatecaterers.model.response.SignInResponse;
import com.brasanor.corporatecaterers.model.response.StatesResponse;
import com.brasanor.corporatecaterers.model.response.UpdateBillingInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateContactInfoResponse;
import com.brasanor.corporatecaterers.model.response.UpdateNotificationSettingsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * All the apis use in this app
 */
public interface ApiInterface {
    /**
     * Fills all seven segments in template order. Numbers become their decimal text, so latitude
     * 40.5 is sent as 40.5. String values are percent-encoded, so a space or slash in the email or
     * password cannot split the path. A null String argument makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("SignIn/{email}/{password}/{franchiseId}/{latitude}/{longitude}/{devicetoken}/{devicetype}")
    Call<WebResponse<SignInResponse>> signIn(@Path("email") String email, @Path("password") String password,
                                             @Path("franchiseId") long franchiseId, @Path("latitude") double latitude,
                                             @Path("longitude") double longitude, @Path("devicetoken") String deviceToken,
                                             @Path("devicetype") String deviceType);

    /**
     * The zip code is a String so leading zeros survive: 02134 is sent as is, where an int would
     * send 2134.
     */
    @GET("GetFranchiseByZipCode/{zipcode}")
    Call<WebResponse<FranchiseResponse>> getFranchise(@Path("zipcode") String zipCode);

    @GET("ForgotPassword/{loginEmail}/{franchiseId}")
    Call<WebResponse<ForgotPasswordResponse>> forgotPassword(@Path("loginEmail") String email, @Path("franchiseId") long franchiseId);

    @GET("GetCategoryAndMenuGroups/{franchiseId}")
    Call<WebResponse<CategoryAndMenuGroupsResponse>> getCategoryAndMenuGroups(@Path("franchiseId") long franchiseId);

    /**
     * categoryIds and menuIds are Strings, so the caller decides their text form and each fills
     * exactly one segment. searchText is percent-encoded in the same way, so a search for veg wrap
     * goes out as veg%20wrap.
     */
    @GET("GetItemsList/{franchiseId}/{pageIndex}/{categoryIds}/{menuIds}/{searchText}")
    Call<WebResponse<ItemsListResponse>> getItemsList(@Path("franchiseId") long franchiseId, @Path("pageIndex") int pageIndex, @Path("categoryIds") String categoryIds,
                                                      @Path("menuIds") String menuIds, @Path("searchText") String searchText);

    @GET("GetItemDetail/{franchiseId}/{itemId}/{itemType}/{orderId}")
    Call<WebResponse<ItemDetailResponse>> getItemDetail(@Path("franchiseId") long franchiseId, @Path("itemId") long itemId,
                                                        @Path("itemType") String itemType, @Path("orderId") long orderId);

    /**
     * Posts the request object as the body instead of path segments. The reply type is
     * AddItemToOrderResponse rather than the CartDetailResponse that most other cart calls return.
     */
    @POST("AddItemToOrder")
    Call<WebResponse<AddItemToOrderResponse>> addItemToOrder(@Body AddItemToCartRequest addItemToCartRequest);

    @GET("GetCartDetail/{orderId}")
    Call<WebResponse<CartDetailResponse>> getCartDetailResponse(@Path("orderId") long orderId);

    @GET("GetPaymentInfo/{customerid}")
    Call<WebResponse<PaymentInfoResponse>> getPaymentInfo(@Path("customerid") long customerId);

    @GET("GetStates")
    Call<WebResponse<StatesResponse>> getStates();

    /**
     * query is percent-encoded into its own segment after the customer id, like the other String
     * path values.
     */
    @GET("GetLocationInfo/{customerid}/{query}")
    Call<WebResponse<LocationInfoResponse>> getLocationInfo(@Path("customerid") long customerId, @Path("query") String query);

    /**
     * Despite the get prefix this is a POST carrying the delivery request as its body, and it
     * returns the cart model like the other order-update calls.
     */
    @POST("UpdateOrderDeliveryInfo")
    Call<WebResponse<CartDetailResponse>> getUpdateOrderDeliveryInfo(@Body UpdateOrderDeliveryInfoRequest orderDeliveryInfoRequest);

    @POST("UpdateOrderPaymentInfo")
    Call<WebResponse<CartDetailResponse>> updateOrderPaymentInfo(@Body UpdateOrderPaymentInfoRequest orderPaymentInfoRequest);

    /**
     * Placing, invoicing, menu lookup and reordering each key on the order id alone, and each is a
     * GET.
     */
    @GET("PlaceOrder/{orderId}")
    Call<WebResponse<PlaceOrderResponse>> placeOrder(@Path("orderId") long orderId);

    @GET("GetInvoiceUrl/{orderId}")
    Call<WebResponse<InvoiceUrlResponse>> getInvoiceUrl(@Path("orderId") long orderId);

    @GET("GetOrderMenu/{orderId}")
    Call<WebResponse<OrderMenuResponse>> getOrderMenu(@Path("orderId") long orderId);

    @GET("ReOrder/{orderId}")
    Call<WebResponse<CartDetailResponse>> reOrder(@Path("orderId") long orderId);

    /**
     * The Java parameter orderItemId fills the itemId segment, and qty is sent as text. So orderId
     * 12, orderItemId 45 and qty 3 yield UpdateItemInCart/12/45/, then the item type, then /3.
     */
    @GET("UpdateItemInCart/{orderId}/{itemId}/{itemType}/{qty}")
    Call<WebResponse<CartDetailResponse>> updateItemInCart(@Path("orderId") long orderId,
                                                           @Path("itemId") long orderItemId,
                                                           @Path("itemType") String itemType,
                                                           @Path("qty") String qty);

    /**
     * Uses the same id mapping as updateItemInCart but has no quantity segment.
     */
    @GET("RemoveItemFromCart/{orderId}/{itemId}/{itemType}")
    Call<WebResponse<CartDetailResponse>> removeItemFromCart(@Path("orderId") long orderId,
                                                             @Path("itemId") long orderItemId,
                                                             @Path("itemType") String itemType);

    /**
     * Each of the three password strings becomes its own percent-encoded segment after the
     * customer id.
     */
    @GET("ChangePassword/{customerid}/{oldpassword}/{newpassword}/{confirmpassword}")
    Call<WebResponse<ChangePasswordResponse>> changePassword(@Path("customerid") long customerId, @Path("oldpassword") String oldpassword,
                                                             @Path("newpassword") String newpassword, @Path("confirmpassword") String confirmpassword);

    @GET("GetSwapableRecipes/{franchiseId}/{recipeId}")
    Call<WebResponse<RecipesResponse>> getRecipes(@Path("franchiseId") long franchiseId,
                                                  @Path("recipeId") long recipeId);

    @POST("AddEditLocationInfo")
    Call<WebResponse<AddEditLocationInfoResponse>> addEditLocationInfo(@Body AddEditLocationInfoRequest addEditLocationInfoRequest);

    @POST("AddEditPaymentInfo")
    Call<WebResponse<AddEditPaymentInfoResponse>> addEditPaymentInfo(@Body AddEditPaymentInfoRequest addEditPaymentInfoRequest);

    /**
     * The DELETE calls carry only the id in the path and send no body.
     */
    @DELETE("DeleteLocationInfo/{locationId}")
    Call<WebResponse<DeleteLocationInfoResponse>> deleteLocationInfo(@Path("locationId") long locationId);

    @DELETE("DeletePaymentInfo/{customerPaymentInfoId}")
    Call<WebResponse<DeletePaymentInfoResponse>> deletePaymentInfo(@Path("customerPaymentInfoId") long customerPaymentInfoId);

    @GET("GetContactBillingInfo/{customerid}")
    Call<WebResponse<ContactBillingInfoResponse>> getContactBillingInfo(@Path("customerid") long customerId);

    @POST("UpdateContactInfo")
    Call<WebResponse<UpdateContactInfoResponse>> updateContactInfo(@Body ContactInfoRequest contactInfoRequest);

    @POST("UpdateBillingInfo")
    Call<WebResponse<UpdateBillingInfoResponse>> updateBillingInfo(@Body BillingInfoRequest billingInfoRequest);

    /**
     * Paged like getItemsList, with pageIndex as the last segment after the franchise and customer
     * ids.
     */
    @GET("GetOrdersByCustomerId/{franchiseId}/{customerId}/{pageIndex}")
    Call<WebResponse<MyOrderResponse>> GetOrdersByCustomerId(@Path("franchiseId") long franchiseId, @Path("customerId") long customerId, @Path("pageIndex") int pageIndex);

    @GET("GetCustomerRewardDetail/{customerid}")
    Call<WebResponse<CustomerRewardDetailResponse>> getCustomerRewardDetail(@Path("customerid") long customerId);

    /**
     * Path strings must match the server routes character for character. The Java method name may
     * change freely, but editing the annotation text changes the URL that is requested.
     */
    @GET("GetNofications/{customerId}/{pageIndex}")
    Call<WebResponse<NotificationsResponse>> getNofications(@Path("customerId") long customerId, @Path("pageIndex") int pageIndex);

    @GET("DeleteAllNofications/{customerId}")
    Call<WebResponse<DeleteAllNotificationsResponse>> deleteAllNofications(@Path("customerId") long customerId);

    /**
     * customerId comes before franchiseId here, the reverse of GetOrdersByCustomerId. Swapping the
     * two long arguments would still compile but would send the wrong ids.
     */
    @GET("GetNotificationSetting/{customerId}/{franchiseId}")
    Call<WebResponse<NotificationSettingsResponse>> getNotificationSetting(@Path("customerId") long customerId, @Path("franchiseId") long franchiseId);

    /**
     * The boolean is written as true or false, so turning notifications on for customer 42
     * requests UpdateNotificationSetting/true/42.
     */
    @GET("UpdateNotificationSetting/{isNotificationsOn}/{customerId}")
    Call<WebResponse<UpdateNotificationSettingsResponse>> updateNotificationSetting(@Path("isNotificationsOn") boolean isNotificationsOn, @Path("customerId") long customerId);

    @GET("GetNoficationsCount/{customerId}")
    Call<WebResponse<NotificationsCountResponse>> getNoficationsCount(@Path("customerId") long customerId);

    /**
     * Returns the same reward model as getCustomerRewardDetail, so the enrollment reply can be
     * handled like a fresh reward lookup.
     */
    @POST("EnrollForRewardPoints")
    Call<WebResponse<CustomerRewardDetailResponse>> enrollForRewardPoints(@Body EnrollForRewardPointsRequest enrollForRewardPointsRequest);

    /**
     * Both checkout variants post a request body and reply with the cart model.
     */
    @POST("QuickCheckOut")
    Call<WebResponse<CartDetailResponse>> quickCheckOut(@Body QuickCheckOutRequest quickCheckOutRequest);

    @POST("CheckOut")
    Call<WebResponse<CartDetailResponse>> checkOut(@Body CheckOutRequest checkOutRequest);

    /**
     * The Java name differs from the route: this posts to UpdateOrderBillingInfo, and
     * updateCartOrderContactInfo below posts to UpdateOrderContactInfo.
     */
    @POST("UpdateOrderBillingInfo")
    Call<WebResponse<CartDetailResponse>> updateCartBillingContactInfo(@Body CartUpdateOrderBillingInfo cartUpdateOrderBillingInfo);

    @POST("UpdateOrderContactInfo")
    Call<WebResponse<CartDetailResponse>> updateCartOrderContactInfo(@Body CartUpdateOrderContactInfoRequest cartUpdateOrderContactInfoRequest);

}
