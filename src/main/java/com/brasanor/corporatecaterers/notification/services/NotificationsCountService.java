package com.brasanor.corporatecaterers.notification.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.response.NotificationsCountResponse;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * While it runs, asks the server for the signed-in customer's notification count every
 * Constants.DELAY_GET_NOTIFICATION_COUNT milliseconds, and posts each count as an Integer on the
 * main thread, where MainActivity shows it on the notifications tab.
 */
public class NotificationsCountService extends Service {

    private Handler handler = null;

    private Runnable getCountRunnable = new Runnable() {
        @Override
        public void run() {
            UserInfo userInfo = LocalStore.getInstance().getUserInfo(NotificationsCountService.this);
            if (userInfo != null) {
                ApiController.getInstance(NotificationsCountService.this).getNoficationsCountProcess(userInfo.getCustomerId());
            }
            handler.postDelayed(this, Constants.DELAY_GET_NOTIFICATION_COUNT);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        EventBus.getDefault().register(this);
    }

    /**
     * Asks at once, then on the delay; a second start begins the cycle again instead of adding one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(getCountRunnable);
        handler.post(getCountRunnable);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(getCountRunnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationsCountResponse notificationsCountResponse) {
        EventBus.getDefault().post(notificationsCountResponse.getNotificationsCount());
    }
}
