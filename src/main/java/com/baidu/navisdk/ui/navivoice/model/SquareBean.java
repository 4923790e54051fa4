/*
 * Turns the server's JSON body into four pack lists and a sort order, each pack built as a
 * VoiceDataBean by parseList, and then passes the result to VoiceNewTagChecker so the new-badge
 * check uses the ids of the latest square. The lists are empty until set, and sortList stays null
 * unless the body has a "sort" array.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.text.TextUtils;

import com.baidu.navisdk.ui.navivoice.control.VoiceNewTagChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice square as the voice server sends it: {"errno":0,"data":{"recommend":[..],"event":[..],
 * "more":[..],"hot":[..],"sort":["id",..]}}. Each pack is {"id","name","desc","size","icon",
 * "cover","video","video_md5","audition","type"}; each event {"id","banner","link"}.
 * The "more" list is the list of downloadable packs, also read as the download list.
 */
public class SquareBean {
    private List<VoiceDataBean> recommendList = new ArrayList<>();
    private List<VoiceDataBean> eventList = new ArrayList<>();
    private List<VoiceDataBean> moreList = new ArrayList<>();
    private List<VoiceDataBean> hotList = new ArrayList<>();
    private List<String> sortList;

    public static SquareBean parse(String json) {
        SquareBean bean = new SquareBean();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // Without "data" the empty bean is returned before VoiceNewTagChecker is told, so the
            // ids it kept from an earlier load stay in place.
            if (data == null) {
                return bean;
            }
            // Only packs in the recommend list are flagged as recommended.
            bean.recommendList = parseList(data.optJSONArray("recommend"), true);
            bean.eventList = parseList(data.optJSONArray("event"), false);
            bean.moreList = parseList(data.optJSONArray("more"), false);
            bean.hotList = parseList(data.optJSONArray("hot"), false);
            JSONArray sort = data.optJSONArray("sort");
            if (sort != null) {
                bean.sortList = new ArrayList<>();
                for (int i = 0; i < sort.length(); i++) {
                    bean.sortList.add(sort.getString(i));
                }
            }
        } catch (JSONException e) {
            // a malformed body leaves the lists as parsed so far
        }
        // Runs even after a parse error, with whatever lists were filled by then.
        VoiceNewTagChecker.onSquareLoaded(bean);
        return bean;
    }

    private static List<VoiceDataBean> parseList(JSONArray array, boolean recommend) {
        List<VoiceDataBean> list = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            VoiceDataBean bean = new VoiceDataBean();
            // Missing text fields stay null, and a missing size becomes 0.
            bean.setTaskId(o.optString("id", null));
            bean.setName(o.optString("name", null));
            bean.setDesc(o.optString("desc", null));
            bean.setSize(o.optInt("size"));
            bean.setIconUrl(o.optString("icon", null));
            bean.setCoverUrl(o.optString("cover", null));
            // All lists are read with the same keys, so events fill banner and link while packs
            // usually leave them null.
            bean.setBannerUrl(o.optString("banner", null));
            bean.setLinkUrl(o.optString("link", null));
            bean.setVideoUrl(o.optString("video", null));
            bean.setVideoMd5(o.optString("video_md5", null));
            bean.getAudition().setUrl(o.optString("audition", null));
            bean.setVoiceType(o.optString("type", null));
            bean.setRecommend(recommend);
            list.add(bean);
        }
        return list;
    }

    public List<VoiceDataBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<VoiceDataBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<VoiceDataBean> getEventList() {
        return eventList;
    }

    public List<VoiceDataBean> getMoreList() {
        return moreList;
    }

    public List<VoiceDataBean> getDownloadList() {
        // Returns the very list object of getMoreList, so a change through one shows through the
        // other.
        return moreList;
    }

    public void setMoreList(List<VoiceDataBean> moreList) {
        this.moreList = moreList;
    }

    public void setHotList(List<VoiceDataBean> hotList) {
        this.hotList = hotList;
    }

    public List<String> getSortList() {
        return sortList;
    }

    /** Whether an item the server sent (pack or event) has this id. */
    public boolean containsTaskId(String taskId) {
        // Null or empty ids give false; otherwise the four lists are searched in turn, and
        // sortList is never searched.
        return !TextUtils.isEmpty(taskId) && (VoiceDataBean.findByTaskId(recommendList, taskId) != null
                || VoiceDataBean.findByTaskId(eventList, taskId) != null
                || VoiceDataBean.findByTaskId(moreList, taskId) != null
                || VoiceDataBean.findByTaskId(hotList, taskId) != null);
    }

    public boolean contains(String taskId) {
        return containsTaskId(taskId);
    }
}
