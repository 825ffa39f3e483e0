// 替代极光推送 SDK 的常驻服务：推送服务无法接入，这里是不可绑定的普通 Service
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
