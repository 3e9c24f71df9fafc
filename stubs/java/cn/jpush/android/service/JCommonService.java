// Stand-in for JPush (cn.jpush.android.service.JCommonService), not served by Maven Central: an empty service.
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
