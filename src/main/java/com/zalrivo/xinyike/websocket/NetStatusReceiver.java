/*
 * Listens for connectivity-change broadcasts and, when an active network is available, asks
 * WsManager to reconnect.
 */
package com.zalrivo.xinyike.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalrivo.xinyike.base.MyApp;

public class NetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApp.getContext().getSystemService(MyApp.getContext().CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();

            // A null netInfo means there is no active network, so losing the connection triggers
            // nothing. Each broadcast that reports a usable network calls reconnect.
            if (netInfo != null && netInfo.isAvailable()) {
                Log.e("NetStatusReceiver","监听到可用网络切换,调用重连方法");
                WsManager.getInstance().reconnect();

            }
        }
    }
}
