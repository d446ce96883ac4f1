/*
 * Wraps each remote call of the catering service in a method that builds a Retrofit call through
 * ServiceGenerator, enqueues it, and returns nothing; the outcome arrives later as an EventBus
 * event. Every callback unwraps the reply twice, first the HTTP body and then the inner response,
 * compares the server's status code with the value that call treats as success, and posts either
 * the data object or a String message, so subscribers tell success from failure by the event's
 * class. Some results are posted sticky so a screen that registers later still receives them,
 * while others reach only current subscribers. Transport failures mostly go through one private
 * handler that maps the exception type to a String. The franchise and sign-in results are also
 * written to LocalStore before they are posted.
 */
package com.brasanor.corporatecaterers.controller;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.model.Franchise;
import com.brasanor.corporatecaterers.model.UserInfo;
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
import com.brasanor.corporatecaterers.network.ServiceGenerator;
import com.brasanor.corporatecaterers.network.WebResponse;
import com.brasanor.corporatecaterers.util.LocalStore;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers get the one shared instance from getInstance and may call the ...Process methods in any
 * order; each builds its own call, and only getItemsListProcess keeps per-call state between
 * invocations, in menuListItemcall and isCalled.
 */
public class ApiController {

    /**
     * Tag for Log.d; the notification-count path is the only one that logs with it, and it does so
     * in place of posting server messages.
     */
    public final static String TAG = ApiController.class.getSimpleName();

    /**
     * Created lazily by getInstance on its first call and then reused, so the EventBus and
     * LocalStore references are fetched only once.
     */
    private static ApiController ourInstance = null;

    /**
     * Static and replaced on every getInstance call, so the generic error text is resolved from
     * whichever Context was passed most recently; it is read inside callbacks, which run after the
     * method that started the call has already returned.
     */
    private static Context mContext = null;

    //EventBus
    private EventBus mEventBus = null;

    //LocalStore
    private LocalStore mLocalStore = null;

    /**
     * Holds the most recent items-list call so that the next getItemsListProcess can cancel it
     * before starting another; it starts null and is only ever replaced, never cleared.
     */
    Call<WebResponse<ItemsListResponse>> menuListItemcall = null;

    /**
     * Turns true after the first items-list request and never goes back to false; it keeps cancel
     * from being called on menuListItemcall while that field is still null.
     */
    private boolean isCalled = false;

    /**
     * Private, so instances come only from getInstance.
     */
    private ApiController() {
        // The field starts null, so this check always passes here and the process-wide default bus
        // is used; subscribers must register on EventBus.getDefault() to see any event posted by
        // this class.
        if (mEventBus == null) {
            mEventBus = EventBus.getDefault();
        }
        // LocalStore is obtained the same way; only the franchise and sign-in callbacks write to
        // it.
        mLocalStore = LocalStore.getInstance();
    }

    /**
     * Overwrites the stored Context on every call, even when the instance already exists, and
     * constructs the instance only when none exists yet. The Context passed must stay usable for
     * getString until pending replies arrive, because callbacks read it then.
     */
    public static ApiController getInstance(Context mContext) {
        ApiController.mContext = mContext;
        // Only the first call constructs; every later call returns the same object with the
        // Context just replaced.
        if (ourInstance == null) {
            ourInstance = new ApiController();
        }
        return ourInstance;
    }

    /**
     * Method to call get franchise api
     *
     * @param zipCode
     */
    public void getFranchiseProcess(String zipCode) {
        // Asks for the franchise that serves the given zip code; on success the Franchise is saved
        // to LocalStore before it is posted, so a subscriber that reads LocalStore while handling
        // the event already sees the new value.
        Call<WebResponse<FranchiseResponse>> call = ServiceGenerator.getService().getFranchise(zipCode);
        call.enqueue(new Callback<WebResponse<FranchiseResponse>>() {
            // Retrofit calls onResponse whenever an HTTP reply arrives, including error statuses;
            // whether the call really succeeded is decided by the checks inside.
            @Override
            public void onResponse(Call<WebResponse<FranchiseResponse>> call, Response<WebResponse<FranchiseResponse>> response) {
                // Retrofit passes a non-null Response, but body() is null when the HTTP status is
                // not successful or the body is empty, and the inner response may be missing; each
                // of those cases skips the server message and posts the generic resource string
                // instead.
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    // This code is the server's own status, separate from the HTTP status; here 1
                    // means success. For example, HTTP 200 with code 0 and a message posts just
                    // that message as a String.
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        FranchiseResponse franchiseResponse = response.body().getResponse().getDataObject();
                        // A success code without a data object is still handled as a failure and
                        // its message is posted, so no subscriber ever receives a null Franchise.
                        if (franchiseResponse != null) {
                            Franchise mFranchise = franchiseResponse.getFranchise();
                            mLocalStore.setFranchise(mFranchise);
                            // Sticky: the Franchise stays on the bus and is handed to subscribers
                            // that register later, until a newer sticky Franchise replaces it or
                            // it is removed.
                            mEventBus.postSticky(mFranchise);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    // Reached when no usable body came back; mContext must still be valid here
                    // because the text is looked up from resources.
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            // onFailure covers replies that never produced a Response, such as no connection, a
            // timeout, a cancelled call or a body that could not be converted.
            @Override
            public void onFailure(Call<WebResponse<FranchiseResponse>> call, Throwable t) {
                // The Throwable is mapped to a String event by its class; no data event is posted
                // on this path.
                handleError(t);
            }
        });
    }

    /**
     * Method to call sign in process
     *
     * @param username
     * @param passowrd
     * @param franchiseId
     * @param latitude
     * @param longitude
     * @param deviceToken
     * @param deviceType
     */
    public void signInProcess(String username, String passowrd, long franchiseId, double latitude, double longitude, String deviceToken, String deviceType) {
        // Sends the credentials together with the franchise id, the device coordinates and the
        // device token and type, all passed through unchanged to the service interface.
        Call<WebResponse<SignInResponse>> call = ServiceGenerator.getService().signIn(username, passowrd, franchiseId, latitude, longitude, deviceToken, deviceType);
        call.enqueue(new Callback<WebResponse<SignInResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<SignInResponse>> call, Response<WebResponse<SignInResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    // Sign-in uses code 1 for success, unlike the password calls below, which use
                    // other success codes.
                    if (code == 1) {
                        SignInResponse mSignInResponse = response.body().getResponse().getDataObject();
                        if (mSignInResponse != null) {
                            // SignInResponse is assigned to a UserInfo variable, so it is a
                            // UserInfo subtype; the object stored and the object posted are the
                            // same instance.
                            UserInfo mUserInfo = mSignInResponse;
                            // The password from the method argument, captured by the callback, is
                            // put on the record before it is stored, since it is set here on the
                            // client side rather than taken from the reply.
                            mUserInfo.setPassword(passowrd);
                            // Stored before posting, so handlers of the event can read the
                            // signed-in user back from LocalStore.
                            mLocalStore.setUserInfo(mContext, mUserInfo);
                            // The runtime class of the event is SignInResponse; with EventBus's
                            // default event inheritance, subscribers declared for UserInfo receive
                            // it too, and the sticky copy stays until replaced.
                            mEventBus.postSticky(mUserInfo);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<SignInResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call forgot password process
     *
     * @param email
     * @param franchiseid
     */
    public void forgotPasswordProcess(String email, long franchiseid) {
        // Requests a password reset for the email within the given franchise; the reply decides
        // success by its own code rather than by HTTP status.
        Call<WebResponse<ForgotPasswordResponse>> call = ServiceGenerator.getService().forgotPassword(email, franchiseid);
        call.enqueue(new Callback<WebResponse<ForgotPasswordResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<ForgotPasswordResponse>> call, Response<WebResponse<ForgotPasswordResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    // this call reports success with code 4
                    if (code == 4) {
                        ForgotPasswordResponse mForgotPasswordResponse = response.body().getResponse().getDataObject();
                        if (mForgotPasswordResponse != null) {
                            // On success two sticky events go out in this order: the data object,
                            // then the server's message as a String. The String is sticky as well,
                            // so a screen that subscribes to String events later still gets this
                            // text when it registers.
                            mEventBus.postSticky(mForgotPasswordResponse);
                            mEventBus.postSticky(message);
                        } else {
                            // A success code that arrives without data posts the message
                            // non-sticky, the same way any other code is handled.
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<ForgotPasswordResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call update password process
     *
     * @param customerId
     * @param oldPassowrd
     * @param newPassword
     * @param confirmPassword
     */
    public void updatePasswordProcess(long customerId, String oldPassowrd, String newPassword, String confirmPassword) {
        // Sends the customer id with the old, new and confirm values exactly as given; no
        // comparison of them is made in this method.
        Call<WebResponse<ChangePasswordResponse>> call = ServiceGenerator.getService().changePassword(customerId, oldPassowrd, newPassword, confirmPassword);
        call.enqueue(new Callback<WebResponse<ChangePasswordResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<ChangePasswordResponse>> call, Response<WebResponse<ChangePasswordResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    // this call reports success with code 5
                    if (code == 5) {
                        ChangePasswordResponse mChangePasswordResponse = response.body().getResponse().getDataObject();
                        if (mChangePasswordResponse != null) {
                            // As with the forgot-password call, both the data object and the
                            // message are posted sticky, so each stays available for subscribers
                            // of its own class.
                            mEventBus.postSticky(mChangePasswordResponse);
                            mEventBus.postSticky(message);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        // Any code other than 5, including 1, is reported as a plain message, so
                        // the success value here must not be changed without changing the server
                        // contract.
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<ChangePasswordResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call Contact Billing Info Request
     *
     * @param customerId
     */
    public void getContactBillingInfoProcess(long customerId) {
        // Reads the contact and billing details stored for one customer; the result is posted
        // sticky so an edit screen opened afterwards still receives it on registration.
        Call<WebResponse<ContactBillingInfoResponse>> call = ServiceGenerator.getService().getContactBillingInfo(customerId);
        call.enqueue(new Callback<WebResponse<ContactBillingInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<ContactBillingInfoResponse>> call, Response<WebResponse<ContactBillingInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        ContactBillingInfoResponse mContactBillingInfoResponse = response.body().getResponse().getDataObject();
                        if (mContactBillingInfoResponse != null) {
                            // A newer reply of the same class replaces this sticky event, so
                            // subscribers always get the most recent details that were fetched.
                            mEventBus.postSticky(mContactBillingInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<ContactBillingInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update contact info process
     *
     * @param contactInfoRequest
     */
    public void updateContactInfoProcess(ContactInfoRequest contactInfoRequest) {
        // Sends the whole contact request object as built by the caller; the updated contact info
        // comes back and is posted sticky.
        Call<WebResponse<UpdateContactInfoResponse>> call = ServiceGenerator.getService().updateContactInfo(contactInfoRequest);
        call.enqueue(new Callback<WebResponse<UpdateContactInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<UpdateContactInfoResponse>> call, Response<WebResponse<UpdateContactInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        UpdateContactInfoResponse mUpdateContactInfoResponse = response.body().getResponse().getDataObject();
                        if (mUpdateContactInfoResponse != null) {
                            // Because this is sticky, a subscriber that registers again later gets
                            // the same update result once more unless the sticky event is removed.
                            mEventBus.postSticky(mUpdateContactInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<UpdateContactInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update billing into process
     *
     * @param billingInfoRequest
     */
    public void updateBillingInfoProcess(BillingInfoRequest billingInfoRequest) {
        // Sends the billing request object as built by the caller; the reply type differs from the
        // contact update, so subscribers of the two updates do not receive each other's results.
        Call<WebResponse<UpdateBillingInfoResponse>> call = ServiceGenerator.getService().updateBillingInfo(billingInfoRequest);
        call.enqueue(new Callback<WebResponse<UpdateBillingInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<UpdateBillingInfoResponse>> call, Response<WebResponse<UpdateBillingInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        UpdateBillingInfoResponse mUpdateBillingInfoResposne = response.body().getResponse().getDataObject();
                        if (mUpdateBillingInfoResposne != null) {
                            // Posted sticky like the other update results; failures in every
                            // branch arrive as plain, non-sticky Strings.
                            mEventBus.postSticky(mUpdateBillingInfoResposne);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<UpdateBillingInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get payment info process
     *
     * @param customerId
     */
    public void getPaymentInfoProcess(long customerId) {
        // Fetches the saved payment methods for a customer; the list is posted sticky.
        Call<WebResponse<PaymentInfoResponse>> call = ServiceGenerator.getService().getPaymentInfo(customerId);
        call.enqueue(new Callback<WebResponse<PaymentInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<PaymentInfoResponse>> call, Response<WebResponse<PaymentInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        PaymentInfoResponse mPaymentInfoResposne = response.body().getResponse().getDataObject();
                        if (mPaymentInfoResposne != null) {
                            // Any later getPaymentInfoProcess reply replaces this sticky value, so
                            // a refresh after an add, edit or delete only needs this call again.
                            mEventBus.postSticky(mPaymentInfoResposne);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<PaymentInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to add edit payment info process
     *
     * @param addEditPaymentInfoRequest
     */
    public void addEditPaymentInfoProcess(AddEditPaymentInfoRequest addEditPaymentInfoRequest) {
        // One request type serves both adding and editing a payment method; the reply is posted
        // sticky as AddEditPaymentInfoResponse.
        Call<WebResponse<AddEditPaymentInfoResponse>> call = ServiceGenerator.getService().addEditPaymentInfo(addEditPaymentInfoRequest);
        call.enqueue(new Callback<WebResponse<AddEditPaymentInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<AddEditPaymentInfoResponse>> call, Response<WebResponse<AddEditPaymentInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        AddEditPaymentInfoResponse mAddEditPaymentInfoResponse = response.body().getResponse().getDataObject();
                        if (mAddEditPaymentInfoResponse != null) {
                            // Failures arrive as Strings, so a subscriber waiting only for this
                            // class gets nothing at all when the save fails.
                            mEventBus.postSticky(mAddEditPaymentInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<AddEditPaymentInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get location info process
     *
     * @param customerId
     * @param query
     */
    public void getLocationInfoProcess(long customerId, String query) {
        // Fetches the customer's delivery locations filtered by the query string, which is passed
        // through unchanged; the result is posted sticky.
        Call<WebResponse<LocationInfoResponse>> call = ServiceGenerator.getService().getLocationInfo(customerId, query);
        call.enqueue(new Callback<WebResponse<LocationInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<LocationInfoResponse>> call, Response<WebResponse<LocationInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        LocationInfoResponse mLocationInfoResponse = response.body().getResponse().getDataObject();
                        if (mLocationInfoResponse != null) {
                            // Each new query's result replaces the previous sticky
                            // LocationInfoResponse, so a late-registering subscriber sees only the
                            // latest search.
                            mEventBus.postSticky(mLocationInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<LocationInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call delete payment info process
     *
     * @param customerPaymentInfoId
     */
    public void deletePaymentInfoProcess(long customerPaymentInfoId) {
        // Deletes one saved payment method by its own id, not by customer id; the result is posted
        // non-sticky.
        Call<WebResponse<DeletePaymentInfoResponse>> call = ServiceGenerator.getService().deletePaymentInfo(customerPaymentInfoId);
        call.enqueue(new Callback<WebResponse<DeletePaymentInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<DeletePaymentInfoResponse>> call, Response<WebResponse<DeletePaymentInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        DeletePaymentInfoResponse mDeletePaymentInfoResponse = response.body().getResponse().getDataObject();
                        if (mDeletePaymentInfoResponse != null) {
                            // Non-sticky, so only subscribers registered when the reply arrives
                            // see the deletion result; it is not handed to screens that register
                            // afterwards.
                            mEventBus.post(mDeletePaymentInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<DeletePaymentInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call add edit location info process
     *
     * @param addEditLocationInfoRequest
     */
    public void addEditLocationInfoProcess(AddEditLocationInfoRequest addEditLocationInfoRequest) {
        // Add and edit of a location share one request type and one endpoint call; the saved
        // location result is posted sticky.
        Call<WebResponse<AddEditLocationInfoResponse>> call = ServiceGenerator.getService().addEditLocationInfo(addEditLocationInfoRequest);
        call.enqueue(new Callback<WebResponse<AddEditLocationInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<AddEditLocationInfoResponse>> call, Response<WebResponse<AddEditLocationInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        AddEditLocationInfoResponse mAddEditLocationInfoResponse = response.body().getResponse().getDataObject();
                        if (mAddEditLocationInfoResponse != null) {
                            // Sticky, unlike the delete result for locations, so this result stays
                            // on the bus after delivery.
                            mEventBus.postSticky(mAddEditLocationInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<AddEditLocationInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to delete location info process
     *
     * @param locationId
     */
    public void deleteLocationInfoProcess(long locationId) {
        // Deletes a location by its id; like the payment delete, the result is posted non-sticky.
        Call<WebResponse<DeleteLocationInfoResponse>> call = ServiceGenerator.getService().deleteLocationInfo(locationId);
        call.enqueue(new Callback<WebResponse<DeleteLocationInfoResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<DeleteLocationInfoResponse>> call, Response<WebResponse<DeleteLocationInfoResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        DeleteLocationInfoResponse mDeleteLocationInfoResponse = response.body().getResponse().getDataObject();
                        if (mDeleteLocationInfoResponse != null) {
                            // Delivered only to subscribers present at that moment.
                            mEventBus.post(mDeleteLocationInfoResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<DeleteLocationInfoResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call get detailed info process
     *
     * @param franchiseID
     * @param id
     * @param itemType
     * @param orderId
     */
    public void getItemDetailProcess(long franchiseID, long id, String itemType, long orderId) {
        // Fetches one item's detail for a franchise by id and item type; the order id is passed
        // along with it. The detail is posted sticky for the detail screen.
        Call<WebResponse<ItemDetailResponse>> call = ServiceGenerator.getService().getItemDetail(franchiseID, id, itemType, orderId);
        call.enqueue(new Callback<WebResponse<ItemDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<ItemDetailResponse>> call, Response<WebResponse<ItemDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        ItemDetailResponse mItemDetailResponse = response.body().getResponse().getDataObject();
                        if (mItemDetailResponse != null) {
                            // Each new detail reply replaces the sticky one, so opening a second
                            // item shows the newer detail to subscribers that register later.
                            mEventBus.postSticky(mItemDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<ItemDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get category and menu groups process
     *
     * @param franchiseId
     */
    public void getCategoryAndMenuGroupsProcess(long franchiseId) {
        // Fetches the categories and menu groups of a franchise; the result is posted non-sticky,
        // so the subscriber must already be registered when the reply arrives.
        Call<WebResponse<CategoryAndMenuGroupsResponse>> call = ServiceGenerator.getService().getCategoryAndMenuGroups(franchiseId);
        call.enqueue(new Callback<WebResponse<CategoryAndMenuGroupsResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CategoryAndMenuGroupsResponse>> call, Response<WebResponse<CategoryAndMenuGroupsResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CategoryAndMenuGroupsResponse mCategoryAndMenuGroupsResponse = response.body().getResponse().getDataObject();
                        if (mCategoryAndMenuGroupsResponse != null) {
                            // Not kept on the bus, so a screen that registers after delivery has
                            // to call this method again.
                            mEventBus.post(mCategoryAndMenuGroupsResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CategoryAndMenuGroupsResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get item list for a category , menu group and search value
     *
     * @param categoryId
     * @param menuGroupId
     * @param searchValue
     */
    public void getItemsListProcess(long franchiseId, int pageIndex, String categoryId, String menuGroupId, String searchValue) {

        // Cancels the previous list request before starting a new one, so only the latest search
        // or page normally produces an event. Cancelling a call whose reply has already been
        // delivered has no effect, so an older list that finished first is still posted.
        if (isCalled) {
            menuListItemcall.cancel();
        }
        // The field now points at the new call; the callbacks use their own call parameter, so
        // cancelling later does not confuse which call failed.
        menuListItemcall = ServiceGenerator.getService().getItemsList(franchiseId, pageIndex, categoryId, menuGroupId, searchValue);
        menuListItemcall.enqueue(new Callback<WebResponse<ItemsListResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<ItemsListResponse>> call, Response<WebResponse<ItemsListResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        ItemsListResponse mItemsListResponse = response.body().getResponse().getDataObject();
                        if (mItemsListResponse != null) {
                            // Sticky, so the list screen gets the latest page even if it registers
                            // after the reply; each new reply replaces the previous sticky
                            // ItemsListResponse.
                            mEventBus.postSticky(mItemsListResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<ItemsListResponse>> call, Throwable t) {
                // A cancelled call still reaches onFailure; skipping it keeps a deliberate cancel
                // from showing an error message through handleError, while real failures are still
                // reported.
                if (!call.isCanceled()) {
                    handleError(t);
                }
            }
        });
        // Set after enqueue, so from the second call on the previous call is cancelled first.
        isCalled = true;
    }

    /**
     * Method to get swapable recipes process
     *
     * @param franchiseId
     * @param menuItemId
     */
    public void getSwapableRecipesProcess(long franchiseId, long menuItemId) {
        // Fetches the recipes that can be swapped for a menu item in a franchise; the list is
        // posted sticky.
        Call<WebResponse<RecipesResponse>> call = ServiceGenerator.getService().getRecipes(franchiseId, menuItemId);
        call.enqueue(new Callback<WebResponse<RecipesResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<RecipesResponse>> call, Response<WebResponse<RecipesResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        RecipesResponse mRecipeResponse = response.body().getResponse().getDataObject();
                        if (mRecipeResponse != null) {
                            // Replaces any earlier sticky RecipesResponse, so a subscriber sees
                            // the recipes of the menu item requested most recently.
                            mEventBus.postSticky(mRecipeResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<RecipesResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get cart detail
     *
     * @param orderId
     */
    public void getCartDetailProcess(long orderId) {
        // Reads the cart for an order. Many cart-changing methods below reply with the same
        // CartDetailResponse type and post it non-sticky, so one handler for that class serves
        // reads and updates alike.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().getCartDetailResponse(orderId);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Non-sticky: a cart screen must be registered before this reply
                            // arrives, or the event is lost.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to remove item from cart
     *
     * @param orderId
     * @param menuItemId
     * @param type
     */
    public void removeItemFromCartProcess(long orderId, long menuItemId, String type) {
        // Removes one item, identified by menu item id and type, from the order; the refreshed
        // cart comes back as CartDetailResponse.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().removeItemFromCart(orderId, menuItemId, type);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Because the reply is the full cart, a subscriber can redraw from it
                            // without calling getCartDetailProcess again.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update order contact info process
     *
     * @param contactInfoRequest
     */
    public void UpdateOrderContactInfoProcess(CartUpdateOrderContactInfoRequest contactInfoRequest) {
        // Updates the contact details attached to the order; the reply is the updated cart,
        // delivered to the same CartDetailResponse subscribers.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().updateCartOrderContactInfo(contactInfoRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Subscribers cannot tell from the event alone which cart method
                            // produced it, since all of them post the same class.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update order billing info process
     *
     * @param billingInfoRequest
     */
    public void UpdateOrderBillingInfoProcess(CartUpdateOrderBillingInfo billingInfoRequest) {
        // Updates the order's billing details from the given request; the updated cart is posted
        // non-sticky.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().updateCartBillingContactInfo(billingInfoRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Same event class and same non-sticky delivery as the other cart
                            // updates.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call get states process
     */

    public void getStatesProcess() {
        // Takes no arguments and fetches the list of states; the result is posted non-sticky.
        Call<WebResponse<StatesResponse>> call = ServiceGenerator.getService().getStates();
        call.enqueue(new Callback<WebResponse<StatesResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<StatesResponse>> call, Response<WebResponse<StatesResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        StatesResponse mStatesResponse = response.body().getResponse().getDataObject();
                        if (mStatesResponse != null) {
                            // Not kept on the bus, so a form that opens later must call this again
                            // to fill its list.
                            mEventBus.post(mStatesResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<StatesResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }


    /**
     * Method to add item to order processs
     *
     * @param addItemToCartRequest
     */
    public void addItemToOrderProcess(AddItemToCartRequest addItemToCartRequest) {
        // Adds an item to the order described by the request; unlike most cart calls, it replies
        // with AddItemToOrderResponse and posts it sticky.
        Call<WebResponse<AddItemToOrderResponse>> call = ServiceGenerator.getService().addItemToOrder(addItemToCartRequest);
        call.enqueue(new Callback<WebResponse<AddItemToOrderResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<AddItemToOrderResponse>> call, Response<WebResponse<AddItemToOrderResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        AddItemToOrderResponse mAddItemToOrderResponse = response.body().getResponse().getDataObject();
                        if (mAddItemToOrderResponse != null) {
                            // Sticky, so the next screen to register for this class still receives
                            // the add result until a newer one replaces it.
                            mEventBus.postSticky(mAddItemToOrderResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<AddItemToOrderResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to cart checkout request
     *
     * @param checkOutRequest
     */
    public void checkOutProcess(CheckOutRequest checkOutRequest) {
        // Sends the checkout request and gets the cart back, posted non-sticky to
        // CartDetailResponse subscribers.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().checkOut(checkOutRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Checkout success and every other cart update arrive as the same
                            // event class, so subscribers tell them apart only by their own state.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update order delivery info process
     *
     * @param updateOrderDeliveryInfoRequest
     */
    public void updateOrderDeliveryInfoProcess(UpdateOrderDeliveryInfoRequest updateOrderDeliveryInfoRequest) {
        // Sends the delivery details for the order; the reply is the updated cart.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().getUpdateOrderDeliveryInfo(updateOrderDeliveryInfoRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Non-sticky, like every other method that replies with
                            // CartDetailResponse.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update order payment info process
     *
     * @param updateOrderPaymentInfoRequest
     */
    public void updateOrderPaymentInfoProcess(UpdateOrderPaymentInfoRequest updateOrderPaymentInfoRequest) {
        // Attaches payment details to the order; the updated cart comes back as the event.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().updateOrderPaymentInfo(updateOrderPaymentInfoRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Delivered only to subscribers registered at that time.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to place order process
     *
     * @param orderId
     */
    public void placeOrderProcess(long orderId) {
        // Places the order by its id; the result has its own type and is posted sticky, so a
        // confirmation screen opened afterwards still receives it.
        Call<WebResponse<PlaceOrderResponse>> call = ServiceGenerator.getService().placeOrder(orderId);
        call.enqueue(new Callback<WebResponse<PlaceOrderResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<PlaceOrderResponse>> call, Response<WebResponse<PlaceOrderResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        PlaceOrderResponse placeOrderResponse = response.body().getResponse().getDataObject();
                        if (placeOrderResponse != null) {
                            // The sticky event stays until replaced by the next placed order or
                            // removed.
                            mEventBus.postSticky(placeOrderResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<PlaceOrderResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }


    /**
     * Method to quick checkout process
     *
     * @param quickCheckOutRequest
     */
    public void quickCheckOutProcess(QuickCheckOutRequest quickCheckOutRequest) {
        // Sends the quick checkout request; like normal checkout, the reply is the cart, posted
        // non-sticky.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().quickCheckOut(quickCheckOutRequest);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Shares the event class with checkOutProcess, so both results reach
                            // the same subscribers.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get order menu
     *
     * @param orderId
     */
    public void getOrderMenuProcess(long orderId) {
        // Fetches the menu of an order by its id; the result is posted sticky.
        Call<WebResponse<OrderMenuResponse>> call = ServiceGenerator.getService().getOrderMenu(orderId);
        call.enqueue(new Callback<WebResponse<OrderMenuResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<OrderMenuResponse>> call, Response<WebResponse<OrderMenuResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        OrderMenuResponse orderMenuResponse = response.body().getResponse().getDataObject();
                        if (orderMenuResponse != null) {
                            // Replaces any earlier sticky OrderMenuResponse, so late subscribers
                            // see only the last order fetched.
                            mEventBus.postSticky(orderMenuResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<OrderMenuResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get my orders
     *
     * @param franchiseId
     * @param customerId
     * @param pageIndex
     */
    public void GetOrdersByCustomerIdProcess(long franchiseId, long customerId, int pageIndex) {
        // Fetches one page of a customer's orders in a franchise; each page is posted sticky as
        // MyOrderResponse.
        Call<WebResponse<MyOrderResponse>> call = ServiceGenerator.getService().GetOrdersByCustomerId(franchiseId, customerId, pageIndex);
        call.enqueue(new Callback<WebResponse<MyOrderResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<MyOrderResponse>> call, Response<WebResponse<MyOrderResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        MyOrderResponse myOrderResponse = response.body().getResponse().getDataObject();
                        if (myOrderResponse != null) {
                            // Each new page replaces the sticky one, so a subscriber registering
                            // late receives only the newest page, not all pages loaded so far.
                            mEventBus.postSticky(myOrderResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<MyOrderResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Fetches the invoice URL for an order; the result is posted sticky.
     */
    public void getInvoiceUrlProcess(long orderID) {
        Call<WebResponse<InvoiceUrlResponse>> call = ServiceGenerator.getService().getInvoiceUrl(orderID);
        call.enqueue(new Callback<WebResponse<InvoiceUrlResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<InvoiceUrlResponse>> call, Response<WebResponse<InvoiceUrlResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        InvoiceUrlResponse invoiceUrlResponse = response.body().getResponse().getDataObject();
                        if (invoiceUrlResponse != null) {
                            // Kept on the bus until replaced by the next invoice reply or removed.
                            mEventBus.postSticky(invoiceUrlResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<InvoiceUrlResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to reorder
     *
     * @param orderId
     */
    public void reOrderProcess(long orderId) {
        // Rebuilds a cart from an earlier order id; the new cart is posted non-sticky as
        // CartDetailResponse.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().reOrder(orderId);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // Arrives at the same handler as cart reads and edits.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get notifications process
     *
     * @param customerId
     * @param pageIndex
     */
    public void getNotificationsProcess(long customerId, int pageIndex) {
        // Fetches one page of a customer's notifications; each page is posted sticky.
        Call<WebResponse<NotificationsResponse>> call = ServiceGenerator.getService().getNofications(customerId, pageIndex);
        call.enqueue(new Callback<WebResponse<NotificationsResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<NotificationsResponse>> call, Response<WebResponse<NotificationsResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        NotificationsResponse mNotificationsResponse = response.body().getResponse().getDataObject();
                        if (mNotificationsResponse != null) {
                            // A newer page replaces the sticky one, so a late subscriber sees only
                            // the latest page.
                            mEventBus.postSticky(mNotificationsResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<NotificationsResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to delete all notifications process
     *
     * @param customerId
     */
    public void deleteAllNoficationsProcess(long customerId) {
        // Deletes all notifications of a customer; the result is posted sticky.
        Call<WebResponse<DeleteAllNotificationsResponse>> call = ServiceGenerator.getService().deleteAllNofications(customerId);
        call.enqueue(new Callback<WebResponse<DeleteAllNotificationsResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<DeleteAllNotificationsResponse>> call, Response<WebResponse<DeleteAllNotificationsResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        DeleteAllNotificationsResponse mDeleteAllNotificationsResponse = response.body().getResponse().getDataObject();
                        if (mDeleteAllNotificationsResponse != null) {
                            // Sticky, so it stays until replaced or removed, unlike the non-sticky
                            // delete results for payment info and locations.
                            mEventBus.postSticky(mDeleteAllNotificationsResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<DeleteAllNotificationsResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to get notifications count process
     *
     * @param customerId
     */
    public void getNoficationsCountProcess(long customerId) {
        // Fetches the unread count; the count is posted non-sticky, and server errors and
        // transport failures are only logged, so this call never shows an error message of its
        // own.
        Call<WebResponse<NotificationsCountResponse>> call = ServiceGenerator.getService().getNoficationsCount(customerId);
        call.enqueue(new Callback<WebResponse<NotificationsCountResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<NotificationsCountResponse>> call, Response<WebResponse<NotificationsCountResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        NotificationsCountResponse mNotificationsCountResponse = response.body().getResponse().getDataObject();
                        if (mNotificationsCountResponse != null) {
                            mEventBus.post(mNotificationsCountResponse);
                        } else {
                            // A success code without data is only logged, so no event at all is
                            // posted in this case.
                            Log.d(TAG, message);
                        }
                    } else {
                        // Any non-success code is logged under TAG rather than posted, which keeps
                        // a background count refresh from showing text to the user.
                        Log.d(TAG, message);
                    }
                } else {
                    // A reply without a usable body still posts the generic String, unlike the
                    // other failure paths of this call.
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<NotificationsCountResponse>> call, Throwable t) {
                // String.valueOf turns a null message into the text "null", so a string is always
                // passed to Log.d; handleError is not called here.
                Log.d(TAG, String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Method to get notification settings process
     *
     * @param customerId
     * @param franchiseId
     */
    public void getNotificaitonSettingsProcess(long customerId, long franchiseId) {
        // Fetches the notification settings of a customer in a franchise; the result is posted
        // sticky.
        Call<WebResponse<NotificationSettingsResponse>> call = ServiceGenerator.getService().getNotificationSetting(customerId, franchiseId);
        call.enqueue(new Callback<WebResponse<NotificationSettingsResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<NotificationSettingsResponse>> call, Response<WebResponse<NotificationSettingsResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        NotificationSettingsResponse mNotificationSettingsResponse = response.body().getResponse().getDataObject();
                        if (mNotificationSettingsResponse != null) {
                            // A later settings reply replaces this sticky value.
                            mEventBus.postSticky(mNotificationSettingsResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<NotificationSettingsResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to update notification settings process
     *
     * @param isNotificationOn
     * @param customerId
     */
    public void getUpdateNotificationResponse(boolean isNotificationOn, long customerId) {
        // Sends the on/off flag and the customer id; the result is posted sticky as
        // UpdateNotificationSettingsResponse.
        Call<WebResponse<UpdateNotificationSettingsResponse>> call = ServiceGenerator.getService().updateNotificationSetting(isNotificationOn, customerId);
        call.enqueue(new Callback<WebResponse<UpdateNotificationSettingsResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<UpdateNotificationSettingsResponse>> call, Response<WebResponse<UpdateNotificationSettingsResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        UpdateNotificationSettingsResponse mUpdateNotificationSettingsResponse = response.body().getResponse().getDataObject();
                        if (mUpdateNotificationSettingsResponse != null) {
                            // Sticky, so a settings screen that registers again later receives
                            // this result once more unless it is removed.
                            mEventBus.postSticky(mUpdateNotificationSettingsResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<UpdateNotificationSettingsResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }


    /**
     * Method to update item qty
     *
     * @param orderId
     * @param itemId
     * @param type
     * @param quantity
     */
    public void updateItemInCartProcess(long orderId, long itemId, String type, String quantity) {
        // Sets the quantity of one item, identified by id and type, in an order; the quantity is
        // sent as a String and the refreshed cart comes back.
        Call<WebResponse<CartDetailResponse>> call = ServiceGenerator.getService().updateItemInCart(orderId, itemId, type, quantity);
        call.enqueue(new Callback<WebResponse<CartDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CartDetailResponse>> call, Response<WebResponse<CartDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CartDetailResponse cartDetailResponse = response.body().getResponse().getDataObject();
                        if (cartDetailResponse != null) {
                            // The full cart is posted, so totals can be redrawn straight from this
                            // event.
                            mEventBus.post(cartDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CartDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to call Customer reward detail info
     *
     * @param customerId
     */
    public void getCustomerRewardDetailProcess(long customerId) {
        // Fetches a customer's reward details; the result is posted sticky.
        Call<WebResponse<CustomerRewardDetailResponse>> call = ServiceGenerator.getService().getCustomerRewardDetail(customerId);
        call.enqueue(new Callback<WebResponse<CustomerRewardDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CustomerRewardDetailResponse>> call, Response<WebResponse<CustomerRewardDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CustomerRewardDetailResponse mCustomerRewardDetailResponse = response.body().getResponse().getDataObject();
                        if (mCustomerRewardDetailResponse != null) {
                            // Later replies of this class, including enrollment results, replace
                            // this sticky value.
                            mEventBus.postSticky(mCustomerRewardDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CustomerRewardDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to enroll for reward points
     *
     * @param enrollForRewardPointsRequest
     */
    public void enrollForRewardPointsProcess(EnrollForRewardPointsRequest enrollForRewardPointsRequest) {
        // Sends the enrollment request; the reply is the same CustomerRewardDetailResponse type,
        // posted sticky, so it replaces any sticky reward detail and reaches the same subscribers.
        Call<WebResponse<CustomerRewardDetailResponse>> call = ServiceGenerator.getService().enrollForRewardPoints(enrollForRewardPointsRequest);
        call.enqueue(new Callback<WebResponse<CustomerRewardDetailResponse>>() {
            @Override
            public void onResponse(Call<WebResponse<CustomerRewardDetailResponse>> call, Response<WebResponse<CustomerRewardDetailResponse>> response) {
                if (response != null && response.body() != null && response.body().getResponse() != null) {
                    int code = response.body().getResponse().getCode();
                    String message = response.body().getResponse().getMessage();
                    if (code == 1) {
                        CustomerRewardDetailResponse mCustomerRewardDetailResponse = response.body().getResponse().getDataObject();
                        if (mCustomerRewardDetailResponse != null) {
                            // Subscribers cannot tell an enrollment result from a plain
                            // reward-details fetch by the event class.
                            mEventBus.postSticky(mCustomerRewardDetailResponse);
                        } else {
                            mEventBus.post(message);
                        }
                    } else {
                        mEventBus.post(message);
                    }
                } else {
                    mEventBus.post(mContext.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<WebResponse<CustomerRewardDetailResponse>> call, Throwable t) {
                handleError(t);
            }
        });
    }

    /**
     * Method to handle response error
     *
     * @param t
     */
    private void handleError(Throwable t) {
        // Order matters: UnknownHostException and SocketTimeoutException are both IOException
        // subclasses, so they must be tested before IOException. For example, a DNS lookup with no
        // network throws UnknownHostException and takes this first branch.
        if (t instanceof UnknownHostException) {
            mEventBus.post("No internet. Please check your internet connection.");
        } else if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
            mEventBus.post("Timeout error.");
        } else if (t instanceof IOException) {
            // Any remaining IOException, such as a connection reset or a cancelled call, gets this
            // message; the items list suppresses the cancel case before reaching here.
            mEventBus.post("Content not found. Please try again later.");
        } else if (t instanceof NetworkErrorException) {
            // NetworkErrorException is an Android accounts exception and not an IOException, so
            // testing it after the IOException branch does not shadow it.
            mEventBus.post("Network error.");
        } else {
            // Anything else, such as a runtime exception thrown while converting the body, falls
            // back to the resource string; only this branch needs mContext, and the four messages
            // above are fixed text.
            mEventBus.post(mContext.getString(R.string.something_went_wrong));
        }
    }
}
