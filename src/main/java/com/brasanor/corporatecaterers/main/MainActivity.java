/*
 * Hosts the main screen, a TabLayout whose tabs each swap in one fragment and show an icon and a
 * badge. onCreate registers for EventBus events and reads the stored user info. It then starts a
 * worker thread that posts tab creation back to the main thread through the shared Handler. Once
 * the tabs exist, a push-notification launch can jump to the notifications tab, and the cart badge
 * is filled. Selecting a tab queues an icon swap the same way and replaces the fragment at once,
 * while Integer events update the notifications badge. NotificationsCountService is started on
 * every resume and stopped on stop and on destroy.
 */
package com.brasanor.corporatecaterers.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.activities.BaseFragmentActivity;
import com.brasanor.corporatecaterers.cart.fragment.MyCartFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.notification.NotificationsFragment;
import com.brasanor.corporatecaterers.notification.services.NotificationsCountService;
import com.brasanor.corporatecaterers.order.fragments.MyOrderFragment;
import com.brasanor.corporatecaterers.profile.fragments.ProfileFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main activity for connecting different fragments.
 */

public class MainActivity extends BaseFragmentActivity {
    /**
     * Starts empty, and tabs are added only when the runnable posted from onCreate runs, so a
     * lookup by position before then finds no tab.
     */
    private TabLayout tlTabs = null;
    private TabLayout.Tab mtab;
    /**
     * Created in onCreate on the main thread, so runnables that worker threads post to it run
     * where views may be touched.
     */
    private Handler handler = null;
    private LocalStore mLocalStore = null;
    /**
     * Read once in onCreate; in this class only its cart count is used, to seed the cart badge.
     */
    private UserInfo mUserInfo = null;


    /**
     * Indexed by tab position in getTabView and changeTabIconColor, so the entries must follow the
     * positions that Constants gives each tab; a position of 5 or more would throw.
     */
    private int[] normalIconResIds = {R.drawable.home_icon_normal, R.drawable.notification_icon_normal
            , R.drawable.my_order_icon_normal, R.drawable.profile_icon_normal, R.drawable.cart_icon_normal};
    /**
     * Same order as normalIconResIds; the entry at a tab's position is shown while that tab is
     * selected.
     */
    private int[] selectedIconResIds = {R.drawable.home_icon_select, R.drawable.notification_icon_select
            , R.drawable.my_order_icon_select, R.drawable.profile_icon_select, R.drawable.cart_icon_select};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Needed for onEvent to receive counts; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        handler = new Handler();
        mLocalStore = LocalStore.getInstance();
        mUserInfo = mLocalStore.getUserInfo(this);

        tlTabs = (TabLayout) findViewById(R.id.tlTabs);
        // Set before any tab is added, so the selection made while tabs are being added already
        // reaches the listener.
        tlTabs.setOnTabSelectedListener(onTabSelectedListener);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The worker thread only posts back to the handler, so tab creation runs on the
                // main thread after onCreate has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < Constants.TAB_COUNT; i++) {
                            // TabLayout selects the first tab added when none is selected, so the
                            // first pass fires onTabSelected and opens the fragment at position 0.
                            tlTabs.addTab(tlTabs.newTab().setCustomView(getTabView(i)));
                        }
                        // Runs after all tabs exist, because it may select the notifications tab
                        // by position.
                        setPushNotificationTab();
                        // The cart tab's badge starts from the cart count in the stored user info.
                        showCounterOnTab(Constants.TAB_CART, mUserInfo.getNumberOfItemsInCart());
                    }
                });
            }
        };
        processInBackground(runnable);
    }


    /**
     * Selects the notifications tab only when the launch extras hold PUSH_NOTIFICATION_CLICK under
     * the click key; missing extras or any other value leave the first tab selected.
     */
    public void setPushNotificationTab() {
        Bundle receivedBundle = this.getIntent().getExtras();
        if (receivedBundle != null) {
            String strPushNotificationClickKey = receivedBundle.getString(Constants.PUSH_NOTIFICATION_CLICK_KEY);

            // Calling equals on the constant keeps a missing key, read back as null, from
            // throwing.
            if (Constants.PUSH_NOTIFICATION_CLICK.equals(strPushNotificationClickKey)) {
                setTab(Constants.TAB_NOTIFICATIONS);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Started on each resume, as onStop and onDestroy both stop it.
        startService(new Intent(this, NotificationsCountService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the count service whenever the activity leaves the screen; onResume starts it
        // again.
        stopService(new Intent(this, NotificationsCountService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping a service that is not running has no effect, so repeating the stop from onStop
        // is harmless.
        stopService(new Intent(this, NotificationsCountService.class));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the count on the notifications tab. With the default mode this runs on the thread
     * that posted the event.
     */
    @Subscribe
    public void onEvent(Integer notificationsCount) {
        // The Integer is unboxed here, so a null payload would throw; every Integer posted on the
        // default bus arrives here.
        showCounterOnTab(Constants.TAB_NOTIFICATIONS, notificationsCount);
    }

    /**
     * Change the tab Icon Color according selection and deselection.
     * @param tab Tab reference
     * @param isSelected is tab selected or not
     */
    private void changeTabIconColor(TabLayout.Tab tab, boolean isSelected) {
        final TabLayout.Tab tabClicked = tab;
        final boolean isTabSelected = isSelected;
        // The icon changes later on the main thread, possibly after the fragment swap that
        // onTabSelected makes right after this call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The custom view comes from getTabView, and the tab's position picks the
                        // drawable from the icon arrays.
                        ImageButton ibTabIcon = (ImageButton) tabClicked.getCustomView().findViewById(R.id.ibTabIcon);
                        if (isTabSelected) {
                            ibTabIcon.setBackgroundResource(selectedIconResIds[tabClicked.getPosition()]);
                        } else {
                            ibTabIcon.setBackgroundResource(normalIconResIds[tabClicked.getPosition()]);
                        }

                    }
                });
            }
        };
        processInBackground(runnable);
    }

    /**
     * Process Work in background
     * @param runnable work to run on a new thread
     */
    private void processInBackground(Runnable runnable) {
        // Each call starts a new thread; none is reused or joined.
        Thread thread = new Thread(runnable);
        thread.start();

    }

    /**
     * Open Tab Layout according to position.
     * @param position position of tab
     */
    private void openTabLayout(int position) {
        // Each selection builds a new fragment instance; a position that matches no constant
        // leaves the current fragment in place.
        switch (position) {
            case Constants.TAB_MENU_ITEMS:
                replaceFragment(MenuItemsFragment.newInstance(), MenuItemsFragment.TAG);
                break;

            case Constants.TAB_NOTIFICATIONS:
                replaceFragment(NotificationsFragment.newInstance(), NotificationsFragment.TAG);
                break;

            case Constants.TAB_MY_ORDERS:
                replaceFragment(MyOrderFragment.newInstance(), MyOrderFragment.TAG);
                break;

            case Constants.TAB_PROFILE:
                replaceFragment(ProfileFragment.newInstance(), ProfileFragment.TAG);
                break;

            case Constants.TAB_CART:
                replaceFragment(MyCartFragment.newInstance(), MyCartFragment.TAG);
                break;

        }
    }


    /**
     * Change tab click listener implementation.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {


            changeTabIconColor(tab, true);
            openTabLayout(tab.getPosition());


        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            changeTabIconColor(tab, false);
        }

        // Reselecting the current tab does nothing, so its fragment is not rebuilt.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Inflate the custom Tab Layout.
     * @param position position of current tab
     * @return tab view
     */
    public View getTabView(int position) {
        // Inflated without a parent; TabLayout attaches the view when the tab is added.
        View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        TextView tvCounter=(TextView)v.findViewById(R.id.tvCounter);
        tvCounter.setVisibility(View.GONE);
        ImageButton ibTabIcon = (ImageButton) v.findViewById(R.id.ibTabIcon);
        ibTabIcon.setBackgroundResource(normalIconResIds[position]);
        return v;
    }

    /**
     * Show counter on Tab Icon according to value given.
     * @param position  tab position
     * @param countValue number of notifications
     */
    public void showCounterOnTab(int position, int countValue) {
        // getTabAt returns null when no tab exists at that position, for instance before the tabs
        // have been added.
        TabLayout.Tab tab = tlTabs.getTabAt(position);
        TextView tvCounter = (TextView) tab.getCustomView().findViewById(R.id.tvCounter);
        // A count of 3 shows "3"; a count of 0 or less resets the text to "0" and hides the badge.
        if (countValue > 0) {
            tvCounter.setVisibility(View.VISIBLE);
            tvCounter.setText("" + countValue);
        } else {
            tvCounter.setText("0");
            tvCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Change Tab according to selections
     * @param tabPosition tab position
     */
    public void setTab(int tabPosition) {
        // Selecting through the tab fires the listener, so the icon and the fragment change as on
        // a tap; if the tab is already selected, nothing changes.
        tlTabs.getTabAt(tabPosition).select();
    }
}
