/*
 * Turns JPush extras strings into local notifications that open MainActivity. The constructor gets
 * the NotificationManager and registers channels before anything is posted. parseJson then chooses
 * a path by the string's first character: a JSON array gets a fixed summary notification, and a
 * JSON object goes to setJsonObj. Both paths post with id 1 on channel "001" and put a JSON string
 * under the "jpush" extra for MainActivity to read.
 */
package com.zalrivo.xinyike.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.base.MyApp;

import org.json.JSONObject;

public class MyJpushHelper {

    /**
     * Set once in the constructor and shared by every method that posts or registers channels.
     */
    private NotificationManager mNotificationManager;

    public MyJpushHelper() {
        mNotificationManager = (NotificationManager) MyApp.getContext().getSystemService(MyApp.getContext().NOTIFICATION_SERVICE);
        // On Android 8.0 and later, channel "001" must exist before notifications that name it are
        // posted.
        createChannel();
    }

    /**
     * A null string, or one starting with neither "[" nor "{", posts nothing. Any exception,
     * including malformed JSON, is printed and swallowed.
     */
    public void parseJson(String extras) {

        try {
            if (extras != null) {
                if (extras.startsWith("[")) {
                    Notification.Builder builder;
                    builder = new Notification.Builder(MyApp.getContext());
                    Intent mainIntent = new Intent(MyApp.getContext(), MainActivity.class);
                    // Tapping this summary sends a fixed payload of type 10001 rather than the
                    // array itself.
                    mainIntent.putExtra("jpush", "{\"type\":10001}");
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
                    // extras are replaced by those of the latest notification.
                    builder.setContentIntent(PendingIntent.getActivity(MyApp.getContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    builder.setSmallIcon(R.mipmap.login_logo);
                    builder.setLargeIcon(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.login_logo));
                    builder.setAutoCancel(true);
                    builder.setContentTitle("重要通知");
                    builder.setContentText("您有多条未读消息，请查收");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        builder.setChannelId("001");
                    }

                    // Id 1 is shared with setJsonObj, so each new notification replaces the one
                    // shown before.
                    mNotificationManager.notify(1, builder.build());
                } else {
                    if (extras.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(extras);
                        setJsonObj(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both "title" and "message" must be present. If either is missing, getString throws, the
     * exception is printed and nothing is shown. The whole object becomes the tap payload.
     */
    private void setJsonObj(JSONObject obj) {
        try {
            String title = obj.getString("title");
            String message = obj.getString("message");

            Notification.Builder builder;
            builder = new Notification.Builder(MyApp.getContext());
            Intent mainIntent = new Intent(MyApp.getContext(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.putExtra("jpush", obj.toString());
            builder.setContentIntent(PendingIntent.getActivity(MyApp.getContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setSmallIcon(R.mipmap.login_logo);
            builder.setLargeIcon(BitmapFactory.decodeResource(MyApp.getContext().getResources(), R.mipmap.login_logo));
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(message);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                builder.setChannelId("001");
            }
            mNotificationManager.notify(1, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Before Android 8.0 this does nothing. Two channels are registered, but the notifications
     * posted here use only "001".
     */
    private void createChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel;
            mChannel = new NotificationChannel("001", "消息通知", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mNotificationManager.createNotificationChannel(mChannel);
            NotificationChannel channel1 = new NotificationChannel("002", "其他通知", NotificationManager.IMPORTANCE_DEFAULT);
            channel1.enableLights(true);
            channel1.setLightColor(Color.RED);
            channel1.setShowBadge(true);
            mNotificationManager.createNotificationChannel(channel1);
            mNotificationManager.getNotificationChannels();
        }
    }
}
