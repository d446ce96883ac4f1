/*
 * The screen lists notifications from a List shared by reference with NotificationsAdapter.
 * Replies arrive as EventBus events: a NotificationsResponse page is appended to the list, a
 * DeleteAllNotificationsResponse empties it, and a String is shown as an error. The fragment
 * receives events only between onResume and onPause. Because both reply subscriptions are sticky,
 * a reply posted while the fragment is unregistered is delivered when it registers again. Order
 * matters: onViewCreated finds the views, then onActivityCreated builds the adapter, so mAdapter
 * exists before any reply's handler calls notifyDataSetChanged. Paging state is kept in pageNo and
 * isLoadMore.
 */
package com.brasanor.corporatecaterers.notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.fragments.BaseFragment;
import com.brasanor.corporatecaterers.model.Notification;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.DeleteAllNotificationsResponse;
import com.brasanor.corporatecaterers.model.response.NotificationsResponse;
import com.brasanor.corporatecaterers.notification.adapters.NotificationsAdapter;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.EndlessRecyclerViewScroller;
import com.brasanor.corporatecaterers.util.Loaders;
import com.brasanor.corporatecaterers.util.LocalStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Notifications tab: the customer's notifications a page at a time, fetching the next page when
 * the list is scrolled to the bottom, and "Delete all" in the toolbar.
 */
public class NotificationsFragment extends BaseFragment {

    public static final String TAG = NotificationsFragment.class.getSimpleName();

    private TextView tvRight = null;
    private RecyclerView rvNotifications = null;
    private TextView tvMessage = null;
    private ProgressBar pbLoader = null;
    private ProgressBar pbLoaderMore = null;

    /**
     * Loaded in onActivityCreated; while it is null, neither API call is made.
     */
    private UserInfo mUserInfo = null;
    private LocalStore mLocalStore = null;
    private ApiController mApiController = null;
    private NotificationsAdapter mAdapter = null;

    /**
     * The adapter holds this same list by reference and pages are appended to it.
     */
    private List<Notification> notificationList = new ArrayList<>();
    /**
     * Page to request next. It starts at 1 and goes up by one per bottom-reached fetch, so the
     * second scroll to the bottom asks for page 3.
     */
    private int pageNo = 1;
    /**
     * Cleared when a page comes back empty, which ends paging.
     */
    private boolean isLoadMore = true;

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static NotificationsFragment newInstance() {
        Bundle args = new Bundle();
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Stores the view's context for getLocalContext, which the adapter, ApiController,
        // loaders, and dialogs here all use.
        setLocalContext(view.getContext());
        super.onViewCreated(view, savedInstanceState);
        // Any exception is only printed, which can leave the view fields null for the steps after
        // it.
        try {
            toolBar = getToolBar(view);
            setTitle(R.string.title_notifications);
            // onClick acts only on a view whose id is R.id.tvRight, so this text view must carry
            // that id.
            tvRight = addRightTextView(getString(R.string.delete_all));
            tvRight.setOnClickListener(this);

            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            pbLoader = (ProgressBar) view.findViewById(R.id.pbLoader);
            pbLoaderMore = (ProgressBar) view.findViewById(R.id.pbLoaderMore);
            rvNotifications = (RecyclerView) view.findViewById(R.id.rvNotifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The adapter is built before any fetch, so mAdapter is ready when a reply's onEvent
            // calls notifyDataSetChanged.
            initializeAdapterView();

            mApiController = ApiController.getInstance(getLocalContext());
            mLocalStore = LocalStore.getInstance();
            mUserInfo = mLocalStore.getUserInfo(getLocalContext());

            // When the same fragment instance gets a new view with pages already in
            // notificationList, those pages are reused and no request is made.
            if (notificationList.isEmpty()) {
                pbLoader.setVisibility(View.VISIBLE);
                callGetNotificationsAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering delivers any sticky reply that arrived while the fragment was paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        // Already unregistered in onPause; EventBus only logs a warning for a subscriber that is
        // not registered, as it also does in onDestroy.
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
            case R.id.tvRight:
                // The confirmation dialog is offered only when there is something to delete.
                if (!notificationList.isEmpty()) {
                    showDeleteAllDialog();
                }
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(NotificationsResponse notificationsResponse) {
        // Removing the sticky event keeps a later registration, such as the next onResume, from
        // delivering it again and appending the same page twice.
        EventBus.getDefault().removeStickyEvent(notificationsResponse);
        pbLoader.setVisibility(View.GONE);
        pbLoaderMore.setVisibility(View.GONE);
        if (notificationsResponse != null) {
            // An empty page ends paging; for example, if page 3 comes back [], isLoadMore turns
            // false and onBottomReached stops asking for page 4.
            if (notificationsResponse.getNotifications().isEmpty()) {
                isLoadMore = false;
            }
            // The adapter reads this same list, so appending and notifying is enough to show the
            // new rows.
            notificationList.addAll(notificationsResponse.getNotifications());
            mAdapter.notifyDataSetChanged();
        }
        // Checked after every page, so an empty first page shows the message and a later empty
        // page leaves the rows in place.
        updateEmptyMessage();
    }

    @Subscribe(sticky = true)
    public void onEvent(DeleteAllNotificationsResponse deleteAllNotificationsResponse) {
        // Removed so that re-registering does not clear the list a second time.
        EventBus.getDefault().removeStickyEvent(deleteAllNotificationsResponse);
        Loaders.cancelProgressDialog();
        notificationList.clear();
        mAdapter.notifyDataSetChanged();
        updateEmptyMessage();
        // The notifications tab badge is reset to 0 to match the now-empty list.
        getMainActivity().showCounterOnTab(Constants.TAB_NOTIFICATIONS, 0);
    }

    @Subscribe
    public void onEvent(String error) {
        pbLoader.setVisibility(View.GONE);
        pbLoaderMore.setVisibility(View.GONE);
        Loaders.cancelProgressDialog();
        showErrorDialog(error);
    }

    private void initializeAdapterView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getLocalContext(), LinearLayoutManager.VERTICAL, false);
        rvNotifications.setLayoutManager(mLayoutManager);
        // The adapter gets the fragment's list itself, not a copy; later appends and clears show
        // through it.
        mAdapter = new NotificationsAdapter(getLocalContext(), notificationList);
        rvNotifications.setAdapter(mAdapter);

        rvNotifications.addOnScrollListener(new EndlessRecyclerViewScroller(mLayoutManager) {
            @Override
            public void onBottomReached() {
                // Once a page has come back empty, further scrolls to the bottom do nothing.
                if (isLoadMore) {
                    pbLoaderMore.setVisibility(View.VISIBLE);
                    // Incremented before the request, so the first scroll to the bottom fetches
                    // page 2 after the initial page 1.
                    pageNo++;
                    callGetNotificationsAPI();
                }
            }
        });
    }

    private void updateEmptyMessage() {
        tvMessage.setVisibility(notificationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void callGetNotificationsAPI() {
        if (mApiController != null && mUserInfo != null) {
            // Any old NotificationsResponse still held as sticky is removed first, so it is not
            // taken for this page.
            EventBus.getDefault().removeStickyEvent(NotificationsResponse.class);
            mApiController.getNotificationsProcess(mUserInfo.getCustomerId(), pageNo);
        }
    }

    private void callDeleteAllNotificationsAPI() {
        if (mApiController != null && mUserInfo != null) {
            // The dialog is closed by the delete-all reply handler or by the error handler.
            Loaders.showProgressDialog(getLocalContext(), "Loading, please wait...");
            EventBus.getDefault().removeStickyEvent(DeleteAllNotificationsResponse.class);
            mApiController.deleteAllNoficationsProcess(mUserInfo.getCustomerId());
        }
    }

    private void showDeleteAllDialog() {
        YesNoDialogFragment fragment = YesNoDialogFragment.newInstance(getString(R.string.would_you_like_to_delete_all_notifications));
        fragment.setLocalContext(getLocalContext());
        fragment.setOnDeleteItemDialogListener(new YesNoDialogFragment.OnDeleteItemDialogListener() {
            @Override
            public void onDeleteOptionSelected(boolean delete) {
                // Only a "yes" answer sends the request; "no" just closes the choice.
                if (delete) {
                    callDeleteAllNotificationsAPI();
                }
            }
        });
        fragment.show(getChildFragmentManager(), YesNoDialogFragment.TAG);
    }

    private void showErrorDialog(String error) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance();
        alertDialogFragment.setMessageText(error);
        alertDialogFragment.setButtonText(getString(R.string.ok));
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
        // The button callback is empty; no action follows the press.
        alertDialogFragment.setOnAlertDialogListener(new AlertDialogFragment.OnAlertDialogListener() {
            @Override
            public void onAlertButtonClick() {
            }
        });
    }
}
