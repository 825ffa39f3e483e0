/*
 * Handles JPush notification events. An arriving notification is only logged. A tapped one starts
 * MainActivity with the notification's extras under the "jpush" key, the same key MyJpushHelper
 * uses.
 */
package com.zalrivo.xinyike.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zalrivo.xinyike.MainActivity;

public class MyReceiver extends JPushMessageReceiver {

    static final String TAG = "MyReceiver";

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        receivingNotification(message);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        openNotification(context, message);
    }

    //接收通知到达的事件
    private void receivingNotification(NotificationMessage message) {

        Log.d(TAG, " title : " + message.notificationTitle);
        Log.d(TAG, "extras : " + message.notificationExtras);
    }

    //处理用户点击通知的行为
    private void openNotification(Context context, NotificationMessage message) {

        String extras = message.notificationExtras;

        // Without extras nothing is launched, so the tap has no in-app effect here.
        if(extras != null){
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("jpush", extras);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The receiver's context is not an Activity, so NEW_TASK is needed to start one.
            // CLEAR_TOP with SINGLE_TOP hands the intent to a running MainActivity instead of
            // stacking a new one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }

    }

}
