package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush push SDK's JPushInterface. There is no push service here: the
 * registration id is made once per install and kept in the app's private preferences, and the
 * alias set last is kept in memory and every alias/tag request is answered as set (code 0).
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        // Answers at once with 0; the JPush SDK answers later, after its server replies.
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** The alias set last, or null. */
    public static String getAlias() {
        return alias;
    }
}
