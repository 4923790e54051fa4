package com.baidu.navisdk.ui.navivoice.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.ui.navivoice.model.SquareBean;
import com.baidu.navisdk.ui.navivoice.model.VoiceDataBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Whether the voice server offers packs the user has not been shown yet (the "new" badge). */
public final class VoiceNewTagChecker {
    private static final String PREFS = "nsdk_voice_new_tag";
    private static List<String> serverTaskIds = new ArrayList<>();

    private VoiceNewTagChecker() {
    }

    /** Keeps the ids of the square list last loaded. */
    public static void onSquareLoaded(SquareBean bean) {
        List<String> ids = new ArrayList<>();
        // Recommended ids come first; an id listed in both lists is kept twice.
        for (List<VoiceDataBean> list : new List[]{bean.getRecommendList(), bean.getMoreList()}) {
            for (VoiceDataBean data : list) {
                ids.add(data.getTaskId());
            }
        }
        // The list is replaced, not changed, so a list obtained earlier from getData keeps the old
        // ids.
        serverTaskIds = ids;
    }

    public static List<String> getData() {
        return serverTaskIds;
    }

    /** True when an id is not among those seen before; all of them count as seen afterwards. */
    public static boolean hasNewVoice(List<String> taskIds) {
        SharedPreferences prefs = AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The returned set is copied because SharedPreferences must not see its own set modified.
        Set<String> seen = prefs.getStringSet("seen", new HashSet<String>());
        Set<String> all = new HashSet<>(seen);
        // addAll is true when at least one id was missing; an empty or already-seen list gives
        // false.
        boolean hasNew = all.addAll(taskIds);
        prefs.edit().putStringSet("seen", all).apply();
        return hasNew;
    }
}
