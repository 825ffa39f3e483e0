package com.zalrivo.xinyike.utils.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.zalrivo.xinyike.base.BaseActivity;
import com.zalrivo.xinyike.utils.PermissionUtils;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前所在的省、市、区
 */
public class LocationUtlis {

    private static final long TIMEOUT = 30 * 1000;

    public interface LocaListener {
        /**
         * @param local {省, 市, 区}
         */
        void getLocation(String[] local);
    }

    public void getlocation(final BaseActivity activity, final LocaListener listener) {
        PermissionUtils.request(activity, new PermissionUtils.PermListener() {
            @Override
            public void succ() {
                locate(activity, listener);
            }

            @Override
            public void fail() {
                activity.toast("缺少定位权限，请手动选择城市");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressLint("MissingPermission")
    private void locate(final BaseActivity activity, final LocaListener listener) {
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            activity.toast("定位服务未开启，请手动选择城市");
            return;
        }
        Location best = null;
        for (String p : providers) {
            Location l = manager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best != null) {
            geocode(activity, best, listener);
            return;
        }
        String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                activity.getHandler().removeCallbacksAndMessages(this);
                geocode(activity, location, listener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        // 一直等不到定位（如室内的 GPS）时停止监听，提示手动选择
        activity.getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(locationListener);
                activity.toast("定位失败，请手动选择城市");
            }
        }, locationListener, SystemClock.uptimeMillis() + TIMEOUT);
    }

    /**
     * 经纬度反查地址（联网，放在子线程）
     */
    private void geocode(final BaseActivity activity, final Location location, final LocaListener listener) {
        if (!Geocoder.isPresent()) {
            activity.toast("定位失败，请手动选择城市");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] local = null;
                try {
                    List<Address> list = new Geocoder(activity, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        // 直辖市等可能没有 locality，退而用上一级
                        String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea() != null ? a.getSubAdminArea() : a.getAdminArea();
                        local = new String[]{a.getAdminArea(), city, a.getSubLocality() == null ? "" : a.getSubLocality()};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String[] result = local;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || result[0] == null) {
                            activity.toast("定位失败，请手动选择城市");
                        } else {
                            listener.getLocation(result);
                        }
                    }
                });
            }
        }).start();
    }
}
