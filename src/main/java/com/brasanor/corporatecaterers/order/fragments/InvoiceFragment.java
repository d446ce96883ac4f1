/*
 * Loads one order's invoice in two steps. Once the activity exists, onActivityCreated clears any
 * earlier sticky InvoiceUrlResponse and asks ApiController for the invoice URL of orderId. The
 * answer comes back over the default EventBus, which this fragment listens to only between
 * onResume and onPause. A usable URL is loaded into the web view, whose client hides the loader
 * when the page finishes. An empty answer or an error String hides the loader and shows a toast or
 * an alert instead.
 */
package com.brasanor.corporatecaterers.order.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.response.InvoiceUrlResponse;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.Validation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the invoice of one order: asks the server for the invoice URL, then shows that page in a
 * web view. orderId is a plain field, so the caller sets it before the fragment is shown.
 */
public class InvoiceFragment extends BaseFragment {

    public static final String TAG = InvoiceFragment.class.getSimpleName();

    private ImageButton ibLeft = null;
    private WebView wvPage = null;
    private ProgressBar pbLoader = null;

    private ApiController mApiController = null;

    /**
     * Read once, when onActivityCreated sends the request, so setOrderId has to be called before
     * the fragment reaches that point; left unset, the request goes out with 0.
     */
    private long orderId = 0;

    public static InvoiceFragment newInstance() {
        Bundle args = new Bundle();
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before anything else so getLocalContext returns this view's context for the toolbar
        // setup here and for the request, toasts and dialogs later.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        try {
            toolBar = getToolBar(view);
            setTitle(R.string.title_invoice);
            ibLeft = addLefBtnView(R.drawable.top_back_arrow);
            ibLeft.setOnClickListener(this);

            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            wvPage = (WebView) view.findViewById(R.id.wvPage);
            // Pages open inside the web view, and the loader hides once a page has loaded.
            wvPage.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    pbLoader.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            mApiController = ApiController.getInstance(getLocalContext());
            callGetInvoiceUrlAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed; the unregister calls in onStop
        // and onDestroy follow the one already made in onPause.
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
        switch (v.getId()) {
            case R.id.ibLeft:
                closeFragment();
                break;
        }
    }

    /**
     * sticky = true hands over the last sticky InvoiceUrlResponse as soon as onResume registers,
     * so an answer posted sticky before that still arrives; removing it at once keeps a later
     * onResume from loading it a second time.
     */
    @Subscribe(sticky = true)
    public void onEvent(InvoiceUrlResponse invoiceUrlResponse) {
        EventBus.getDefault().removeStickyEvent(invoiceUrlResponse);
        if (invoiceUrlResponse != null && !Validation.isEmptyOrNull(invoiceUrlResponse.getURL())) {
            wvPage.loadUrl(invoiceUrlResponse.getURL());
        } else {
            pbLoader.setVisibility(View.GONE);
            Validation.showToastMsg(getLocalContext(), getString(R.string.something_went_wrong));
        }
    }

    /**
     * Not sticky, so only a String posted while the fragment is resumed reaches it; EventBus
     * matches by type, so any String posted on the default bus in that window is shown here as an
     * error.
     */
    @Subscribe
    public void onEvent(String error) {
        pbLoader.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void callGetInvoiceUrlAPI() {
        // mApiController is null only when ApiController.getInstance threw in onActivityCreated,
        // and then no request is sent.
        if (mApiController != null) {
            // Drops an InvoiceUrlResponse left from an earlier request, which the sticky
            // subscriber would otherwise receive on the coming onResume and load as this order's
            // invoice.
            EventBus.getDefault().removeStickyEvent(InvoiceUrlResponse.class);
            mApiController.getInvoiceUrlProcess(orderId);
        }
    }

    private void showErrorDialog(String error) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // The listener is empty, so pressing the button leads to no further action in this
        // fragment.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
