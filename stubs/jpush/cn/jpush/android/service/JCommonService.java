// Stand-in for JPush (cn.jpush.android.service) written for this app.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Service the app subclasses; binding gets a plain Binder, there is no push channel. */
public class JCommonService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
