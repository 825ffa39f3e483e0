package com.zalrivo.xinyike.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予直接 succ，否则向系统申请，全部同意 succ，否则 fail
 */
public class PermissionUtils {

    public interface PermListener {
        void succ();

        void fail();
    }

    public static void request(Activity activity, PermListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
        }
        if (denied.isEmpty()) {
            listener.succ();
            return;
        }
        // 用一个无界面的 Fragment 接收申请结果，不需要 Activity 转发 onRequestPermissionsResult
        PermFragment fragment = new PermFragment();
        fragment.listener = listener;
        fragment.permissions = denied.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    public static class PermFragment extends Fragment {
        PermListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // 重建后已无人等待结果
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                listener.succ();
            } else {
                listener.fail();
            }
        }
    }
}
