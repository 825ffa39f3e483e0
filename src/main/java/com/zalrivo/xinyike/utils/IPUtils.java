package com.zalrivo.xinyike.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IPUtils {

    /**
     * 本机的 IPv4 地址：先取当前联网的网络，取不到再遍历网卡；没有时返回 null
     */
    public static String getIPAddress(Context context) {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
            if (lp != null) {
                for (LinkAddress la : lp.getLinkAddresses()) addresses.add(la.getAddress());
            }
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                addresses.addAll(Collections.list(ni.getInetAddresses()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                return address.getHostAddress();
            }
        }
        return null;
    }
}
