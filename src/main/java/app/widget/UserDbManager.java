/*
 * Stores a per-uid mapping to a database file name plus assorted per-user counters in one private
 * SharedPreferences file, prefixing every key with the uid and a dot. The legacy owner key is
 * written once, by the first addUserDb call with createNew false; from then on usesLegacyDb
 * answers false, steering later sign-ins toward new per-uid files. All public methods lock on the
 * singleton and write with commit, so each setter returns only after the value is on disk.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per signed-in uid, the name of that user's database file and a few per-user values
 * (sync points, invite and bonus data). The first uid to sign in on an install that already has
 * the shared database takes that file over (the legacy case); every later uid gets a file of its
 * own, named after the shared name and the uid.
 */
public class UserDbManager {
    private static final String PREFS = "UserDbManager";
    /**
     * Its presence, not its value, is what usesLegacyDb tests.
     */
    private static final String KEY_LEGACY_OWNER = "LegacyDbOwner";
    private static UserDbManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserDbManager(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserDbManager(context);
        }
        return instance;
    }

    private static String key(String uid, String field) {
        // For uid "42" and field "SyncPoint" the key is "42.SyncPoint".
        return uid + "." + field;
    }

    /**
     * True while the shared database file exists and no uid has claimed it yet, so the next uid
     * to sign in keeps using it.
     */
    public synchronized boolean usesLegacyDb() {
        // Both conditions must hold: an install without the shared file, or one whose file already
        // has an owner, returns false.
        return !prefs.contains(KEY_LEGACY_OWNER)
                && context.getDatabasePath(app.database.migration.AppDbManager.dbName).exists();
    }

    /** The database name registered for uid, or "" when it has none yet. */
    public synchronized String getDbName(String uid) {
        return prefs.getString(key(uid, "DbName"), "");
    }

    /**
     * Registers a database for uid and returns its name: with createNew a per-user name derived
     * from baseName, otherwise baseName itself (the shared file, which uid then owns).
     */
    public synchronized String addUserDb(String uid, String baseName, boolean createNew) {
        // With baseName "app.db" and uid "42", createNew gives "app.db_42"; otherwise the name
        // stays "app.db" and uid is recorded as the legacy owner. Calling again for the same uid
        // overwrites its entry.
        String name = createNew ? baseName + "_" + uid : baseName;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key(uid, "DbName"), name);
        if (!createNew) {
            editor.putString(KEY_LEGACY_OWNER, uid);
        }
        // commit writes synchronously, so usesLegacyDb sees the new owner as soon as this returns.
        editor.commit();
        return name;
    }

    private long getLong(String uid, String field) {
        // A field never written reads as 0, the same as a stored 0.
        return prefs.getLong(key(uid, field), 0L);
    }

    private void putLong(String uid, String field, long value) {
        prefs.edit().putLong(key(uid, field), value).commit();
    }

    public synchronized long getLastPullDataTime(String uid) { return getLong(uid, "LastPullDataTime"); }

    public synchronized void setLastPullDataTime(String uid, long time) { putLong(uid, "LastPullDataTime", time); }

    public synchronized long getSyncPoint(String uid) { return getLong(uid, "SyncPoint"); }

    public synchronized void setSyncPoint(String uid, long point) { putLong(uid, "SyncPoint", point); }

    public synchronized long getLastSyncTime(String uid) { return getLong(uid, "LastSyncTime"); }

    public synchronized void setLastSyncTime(String uid, long time) { putLong(uid, "LastSyncTime", time); }

    public synchronized long getBonusCountingTime(String uid) { return getLong(uid, "BonusCountingTime"); }

    public synchronized void setBonusCountingTime(String uid, long time) { putLong(uid, "BonusCountingTime", time); }

    public synchronized void setBonusVipDays(String uid, int days) { prefs.edit().putInt(key(uid, "BonusVipDays"), days).commit(); }

    public synchronized void setBonusDaysNeeded(String uid, int days) { prefs.edit().putInt(key(uid, "BonusDaysNeeded"), days).commit(); }

    /**
     * Booleans default to false and ints to 0 for a uid never written.
     */
    public synchronized boolean hasEverBeenInvited(String uid) { return prefs.getBoolean(key(uid, "EverBeenInvited"), false); }

    public synchronized void setEverBeenInvited(String uid, boolean invited) { prefs.edit().putBoolean(key(uid, "EverBeenInvited"), invited).commit(); }

    public synchronized int getInviteCount(String uid) { return prefs.getInt(key(uid, "InviteCount"), 0); }

    public synchronized void setInviteCount(String uid, int count) { prefs.edit().putInt(key(uid, "InviteCount"), count).commit(); }

    /**
     * String fields default to "" when unset.
     */
    public synchronized String getAppUid(String uid) { return prefs.getString(key(uid, "AppUid"), ""); }

    public synchronized void setAppUid(String uid, String appUid) { prefs.edit().putString(key(uid, "AppUid"), appUid).commit(); }

    public synchronized String getSignupDate(String uid) { return prefs.getString(key(uid, "SignupDate"), ""); }

    public synchronized void setSignupDate(String uid, String date) { prefs.edit().putString(key(uid, "SignupDate"), date).commit(); }
}
