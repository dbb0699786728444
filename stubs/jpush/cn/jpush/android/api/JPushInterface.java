// Stand-in for JPush (cn.jpush.android.api) written for this app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device side only: keeps one registration id per install and announces it to the app.
 * No push server is contacted.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    /** Creates the registration id on first run, then broadcasts it to this package. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REG_ID, "");
        if (id.isEmpty()) {
            // 16 hex digits, kept for the life of the install
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString(KEY_REG_ID, id).apply();
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        intent.setPackage(pkg);
        intent.addCategory(pkg);
        context.sendBroadcast(intent);
    }

    /** The id stored by init(); "" before the first init(). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
