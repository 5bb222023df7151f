/*
 * Every accessor opens the same private preferences file through getPreferences, and every write
 * uses apply: the change is visible to later reads in this process at once, and it reaches disk in
 * the background without reporting failure. String values that were never set read back as ""
 * rather than null. clearAllPreference wipes every key in this file at once and resets
 * ContentManager's push-token flag.
 */
package com.dralalor.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, kept in the app's private SharedPreferences: login state, tokens, user
 * name and id, the current and primary bridge, and the migration status. Where callers spell one
 * value two ways (setBridgeID / getBridgeId, setLoggedinId / getLoggedInId) both use one key.
 */
public class SharedPreferenceUtils {

    private static final String PREFERENCE_NAME = "dralalor_preferences";

    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_LOGGED_IN_ID = "logged_in_id";
    private static final String KEY_BRIDGE_ID = "bridge_id";
    private static final String KEY_BRIDGE_NAME = "bridge_name";
    private static final String KEY_PRIMARY_BRIDGE_ID = "primary_bridge_id";
    private static final String KEY_MIGRATION_STATUS = "migration_status";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // putString with a null value removes the key, so a later read returns "".
        getPreferences(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // With "" as the default, callers should test for an empty string, not for null. For
        // example, getToken before any login returns "".
        return getPreferences(context).getString(key, "");
    }

    /**
     * Stores the login state together with the access token it came with ("" on logout).
     */
    public static void setIsLoggedIn(Context context, boolean isLoggedIn, String token) {
        // The flag and the token go through one editor, so they are applied together. Logging out
        // with "" leaves getToken returning "", the same as a key that was never set.
        getPreferences(context).edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).putString(KEY_TOKEN, token).apply();
    }

    public static boolean getIsLoggedIn(Context context) {
        // This reads false both before the first login and after clearAllPreference.
        return getPreferences(context).getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public static void setToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setRefreshToken(Context context, String refreshToken) {
        putString(context, KEY_REFRESH_TOKEN, refreshToken);
    }

    public static String getRefreshToken(Context context) {
        return getString(context, KEY_REFRESH_TOKEN);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, KEY_USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        return getString(context, KEY_USER_NAME);
    }

    public static void setLoggedinId(Context context, String loggedInId) {
        putString(context, KEY_LOGGED_IN_ID, loggedInId);
    }

    public static String getLoggedInId(Context context) {
        return getString(context, KEY_LOGGED_IN_ID);
    }

    public static void setBridgeID(Context context, String bridgeId) {
        putString(context, KEY_BRIDGE_ID, bridgeId);
    }

    public static String getBridgeId(Context context) {
        return getString(context, KEY_BRIDGE_ID);
    }

    public static void setBridgeName(Context context, String bridgeName) {
        putString(context, KEY_BRIDGE_NAME, bridgeName);
    }

    public static void setPrimaryBridgeId(Context context, String primaryBridgeId) {
        putString(context, KEY_PRIMARY_BRIDGE_ID, primaryBridgeId);
    }

    public static String getPrimaryBridgeId(Context context) {
        // This is empty until Utils.setCurrentBridgeIdAsPrimaryBridgeId or another caller copies a
        // bridge id in.
        return getString(context, KEY_PRIMARY_BRIDGE_ID);
    }

    public static void setMigrationStatus(Context context, String migrationStatus) {
        putString(context, KEY_MIGRATION_STATUS, migrationStatus);
    }

    public static String getMigrationStatus(Context context) {
        return getString(context, KEY_MIGRATION_STATUS);
    }

    /**
     * Forgets the whole session (used on logout and on a 401).
     */
    public static void clearAllPreference(Context context) {
        // This clears only this file. The random phone id that Utils.getDeviceId keeps in its own
        // "dralalor_device" preferences survives logout.
        getPreferences(context).edit().clear().apply();
        // The next session registers its push token again.
        ContentManager.getInstance().setmIsFcmTokenUpdate(false);
    }
}
