/*
 * Static accessors over one private SharedPreferences file, with each setting kept under a fixed
 * key constant. Getters pass a default that applies while the key is unset, and setters write
 * through apply(). Every call goes through prefs(), which reads the context held by AppContext, so
 * AppContext must be initialized before any getter or setter runs. The settings cover one-time
 * hint flags, the day/night mode, voice-pack state and the route toolbox. The only value that is
 * not a primitive or a single string is the toolbox mark list, which is stored as one comma-joined
 * string.
 */
package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.navisdk.framework.AppContext;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The navigation settings, kept in the app's SharedPreferences.
 */
public class BNSettingManager {

    /**
     * Name of the preferences file; changing it leaves values saved earlier in the old file, so
     * every setting would read back as its default.
     */
    private static final String PREFS_NAME = "navi_settings";

    /**
     * These strings are the names the values are saved under, so renaming one makes its saved
     * value unreachable and the getter falls back to its default.
     */
    private static final String FIRST_CLICK_DAY_NIGHT = "NAVI_XD_SCENE_AID_DAY_NIGHT";
    private static final String FIRST_CLICK_VOICE_MODE = "NAVI_XD_SCENE_AID_VOICE_MODE";
    private static final String FIRST_CLICK_UGC_UPLOAD = "NAVI_XD_SCENE_AID_UGC_UPLOAD";
    private static final String FIRST_CLICK_CHANGE_PREFER = "NAVI_XD_SCENE_AID_CLICK_CHANGE_PREFER";
    private static final String FIRST_SWITCH_ROUTE = "NAVI_XD_SCENE_AID_SWITCH_ROUTE";
    private static final String FIRST_REFRESH_ROUTE = "NAVI_XD_SCENE_AID_REFRESH_ROUTE";
    private static final String DAY_NIGHT_MODE = "NAVI_DAY_NIGHT_MODE";
    private static final String VOICE_PERSONALITY = "VOICE_PERSONALITY";
    private static final String VOICE_TASK_ID = "VOICE_TASK_ID";
    private static final String NEW_GLOBAL_VOICE_TASK_ID = "NEW_GLOBAL_VOICE_TASK_ID";
    private static final String VOICE_AUTO_UPDATE = "VOICE_AUTO_UPDATE";
    private static final String SHOW_VOICE_AUTO_UPDATE_DIALOG = "SHOW_VOICE_AUTO_UPDATE_DIALOG";
    private static final String AUTO_SWITCH_JINSHA_TTS = "AUTO_SWITCH_JINSHA_TTS";
    private static final String CLOUD_DEFAULT_TTS_TASK_ID = "CLOUD_DEFAULT_TTS_TASK_ID";
    private static final String CLOUD_DEFAULT_TTS_SWITCHED = "CLOUD_DEFAULT_TTS_SWITCHED";
    private static final String CLOUD_DEFAULT_TTS_NOTIFICATION_SHOW = "CLOUD_DEFAULT_TTS_NOTIFICATION_SHOW";
    private static final String VOICE_BTN_NEED_NEW_TAG = "VOICE_BTN_NEED_NEW_TAG";
    private static final String MORE_BTN_NEED_NEW_TAG = "MORE_BTN_NEED_NEW_TAG";
    private static final String TOOLBOX_MARK_LIST = "TOOLBOX_MARK_LIST";
    private static final String TOOLBOX_CHARGING_MOVE_TO_BACK = "TOOLBOX_CHARGING_MOVE_TO_BACK";
    private static final String DRAG_FAVORITE_BUTTON = "DRAG_FAVORITE_BUTTON";

    /**
     * No instances; every member is static.
     */
    private BNSettingManager() {
    }

    /**
     * AppContext.getContext() is null until init, so calling this before that throws a
     * NullPointerException.
     */
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once, so a following get sees the new value, while
     * the disk write happens in the background and reports no failure.
     */
    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Storing null removes the key, so the next get returns the default again.
     */
    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    // ---- one-time voice scene hints ----

    public static boolean isFirstClickDayNight() {
        // Unset reads as true, so a hint counts as not yet shown until its setter writes false;
        // the other first-time flags below follow the same rule.
        return getBoolean(FIRST_CLICK_DAY_NIGHT, true);
    }

    public static void setFirstClickDayNight(boolean first) {
        putBoolean(FIRST_CLICK_DAY_NIGHT, first);
    }

    public static boolean isFirstClickVoiceMode() {
        return getBoolean(FIRST_CLICK_VOICE_MODE, true);
    }

    public static void setFirstClickVoiceMode(boolean first) {
        putBoolean(FIRST_CLICK_VOICE_MODE, first);
    }

    public static boolean isFirstClickUgcUpload() {
        return getBoolean(FIRST_CLICK_UGC_UPLOAD, true);
    }

    public static void setFirstClickUgcUpload(boolean first) {
        putBoolean(FIRST_CLICK_UGC_UPLOAD, first);
    }

    public static boolean isFirstClickChangePrefer() {
        return getBoolean(FIRST_CLICK_CHANGE_PREFER, true);
    }

    public static void setFirstClickChangePrefer(boolean first) {
        putBoolean(FIRST_CLICK_CHANGE_PREFER, first);
    }

    public static boolean isFirstSwitchRoute() {
        return getBoolean(FIRST_SWITCH_ROUTE, true);
    }

    public static void setFirstSwitchRoute(boolean first) {
        putBoolean(FIRST_SWITCH_ROUTE, first);
    }

    public static boolean isFirstRefreshRoute() {
        return getBoolean(FIRST_REFRESH_ROUTE, true);
    }

    public static void setFirstRefreshRoute(boolean first) {
        putBoolean(FIRST_REFRESH_ROUTE, first);
    }

    /**
     * A first-time flag under a key the caller names.
     */
    public static boolean getFirstGuide(String key, boolean defValue) {
        // The caller's key shares the file with the fixed keys above, so a key equal to one of
        // them reads and writes that setting.
        return getBoolean(key, defValue);
    }

    public static void saveFirstGuide(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * 2 is day mode; other values are night.
     */
    public static int getNaviDayAndNightMode() {
        // An unset mode reads as 2, so it counts as day.
        return prefs().getInt(DAY_NIGHT_MODE, 2);
    }

    public static void setNaviDayAndNightMode(int mode) {
        prefs().edit().putInt(DAY_NIGHT_MODE, mode).apply();
    }

    // ---- voice packs ----

    public static int getVoicePersonality() {
        // 0 while no personality has been stored.
        return prefs().getInt(VOICE_PERSONALITY, 0);
    }

    public static void setVoicePersonality(int personality) {
        prefs().edit().putInt(VOICE_PERSONALITY, personality).apply();
    }

    public static String getVoiceTaskId() {
        // Null while no task id is stored, including after setVoiceTaskId(null).
        return getString(VOICE_TASK_ID, null);
    }

    public static void setVoiceTaskId(String taskId) {
        putString(VOICE_TASK_ID, taskId);
    }

    public static String getNewGlobalVoiceTaskId() {
        // Null when nothing is stored under this key.
        return getString(NEW_GLOBAL_VOICE_TASK_ID, null);
    }

    public static boolean isVoiceAutoUpdate() {
        // Auto update is off until set, while the dialog flag below starts as true.
        return getBoolean(VOICE_AUTO_UPDATE, false);
    }

    public static void setIsVoiceAutoUpdate(boolean autoUpdate) {
        putBoolean(VOICE_AUTO_UPDATE, autoUpdate);
    }

    public static boolean isShowVoiceAutoUpdateDialog() {
        return getBoolean(SHOW_VOICE_AUTO_UPDATE_DIALOG, true);
    }

    public static void setIsShowVoiceAutoUpdateDialog(boolean show) {
        putBoolean(SHOW_VOICE_AUTO_UPDATE_DIALOG, show);
    }

    public static void setAutoSwitchJinShaTTS(boolean autoSwitch) {
        putBoolean(AUTO_SWITCH_JINSHA_TTS, autoSwitch);
    }

    public static String getCloudDefaultTTSTaskId() {
        // Null while no cloud default task id is stored.
        return getString(CLOUD_DEFAULT_TTS_TASK_ID, null);
    }

    public static void setCloudDefaultTTSTaskId(String taskId) {
        putString(CLOUD_DEFAULT_TTS_TASK_ID, taskId);
    }

    public static boolean isCloudDefaultTTSSwitched() {
        // False until set.
        return getBoolean(CLOUD_DEFAULT_TTS_SWITCHED, false);
    }

    public static void setCloudDefaultTTSSwitched(boolean switched) {
        putBoolean(CLOUD_DEFAULT_TTS_SWITCHED, switched);
    }

    public static void setCloudDefaultTTSSwitchNotificationShow(boolean show) {
        putBoolean(CLOUD_DEFAULT_TTS_NOTIFICATION_SHOW, show);
    }

    public static void setVoiceBtnNeedNewTag(boolean need) {
        putBoolean(VOICE_BTN_NEED_NEW_TAG, need);
    }

    public static void setMoreBtnNeedNewTag(boolean need) {
        putBoolean(MORE_BTN_NEED_NEW_TAG, need);
    }

    // ---- route result toolbox ----

    /**
     * The marks in the order the user set them; empty when the user has set none.
     */
    public static ArrayList<String> getToolboxMarkList() {
        // Example: a stored "a,b" gives [a, b]; the empty default skips splitting, since
        // "".split(",") would yield one empty mark, and split drops trailing empty pieces, so
        // "a,," gives [a].
        String marks = getString(TOOLBOX_MARK_LIST, "");
        // A new list on each call, so callers can change it without touching the stored value.
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(marks)) {
            list.addAll(Arrays.asList(marks.split(",")));
        }
        return list;
    }

    public static void setToolboxMarkList(ArrayList<String> marks) {
        // Null and an empty list both store "", which reads back as an empty list; a mark that
        // contains a comma reads back as separate marks.
        putString(TOOLBOX_MARK_LIST, marks == null ? "" : TextUtils.join(",", marks));
    }

    public static boolean isToolboxChargingMoveToBack() {
        // False until set.
        return getBoolean(TOOLBOX_CHARGING_MOVE_TO_BACK, false);
    }

    public static void setToolboxChargingMoveToBack(boolean moveToBack) {
        putBoolean(TOOLBOX_CHARGING_MOVE_TO_BACK, moveToBack);
    }

    public static boolean isDragFavoriteButton() {
        // False until set.
        return getBoolean(DRAG_FAVORITE_BUTTON, false);
    }

    public static void setDragFavoriteButton(boolean drag) {
        putBoolean(DRAG_FAVORITE_BUTTON, drag);
    }
}
