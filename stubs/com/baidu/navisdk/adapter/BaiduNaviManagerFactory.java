/*
 * Stand-in for the navigation facade (the guidance engine is native and not rebuilt). init() answers on the main
 * looper (initStart, onAuthResult 0, initSuccess) and then isInited() is true; TTS init and the car plate are kept;
 * routeplanToNavi() checks the nodes (at least two, each a valid, non-zero coordinate) and, once the engine is
 * inited, reports 1000 then 1002 and 8000 (ready to guide) to the handler, else 1000 then 1003. The planned route
 * is kept for the guidance view, which lists its ends and the great-circle distance between its nodes.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaiduNaviManagerFactory {

    private static final Engine ENGINE = new Engine();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static IBNTTSManager getTTSManager() {
        return ENGINE;
    }

    public static IBNCommonSettingManager getCommonSettingManager() {
        return ENGINE;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ENGINE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ENGINE;
    }

    private static final class Engine implements IBaiduNaviManager, IBNTTSManager, IBNCommonSettingManager,
            IBNRoutePlanManager, IBNRouteGuideManager {

        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean inited;
        private String carNum;
        private List<BNRoutePlanNode> route;

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(final Context context, String sdcardRootPath, String appFolderName,
                         final INaviInitListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.initStart();
                    if (context == null) {
                        listener.onAuthResult(1, "no context");
                        listener.initFailed(-1);
                        return;
                    }
                    listener.onAuthResult(0, "");
                    inited = true;
                    listener.initSuccess();
                }
            });
        }

        @Override
        public void enableOutLog(boolean enable) {
        }

        @Override
        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        }

        @Override
        public void setCarNum(Context context, String carNum) {
            this.carNum = carNum;
        }

        @Override
        public boolean routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            if (!inited || !isValid(nodes)) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                return false;
            }
            route = new ArrayList<>(nodes);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI);
            return true;
        }

        private static boolean isValid(List<BNRoutePlanNode> nodes) {
            if (nodes == null || nodes.size() < 2) {
                return false;
            }
            for (BNRoutePlanNode node : nodes) {
                if (node == null || Double.isNaN(node.getLatitude()) || Double.isNaN(node.getLongitude())
                        || Math.abs(node.getLatitude()) > 90 || Math.abs(node.getLongitude()) > 180
                        || (node.getLatitude() == 0 && node.getLongitude() == 0)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public View onCreate(Activity activity) {
            if (route == null) {
                return null;
            }
            double metres = 0;
            for (int i = 1; i < route.size(); i++) {
                metres += DistanceUtil.getDistance(point(route.get(i - 1)), point(route.get(i)));
            }
            LinearLayout view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            addLine(view, "起点：" + label(route.get(0)));
            addLine(view, "终点：" + label(route.get(route.size() - 1)));
            addLine(view, String.format(Locale.ROOT, "全程约%.1f公里", metres / 1000));
            return view;
        }

        @Override
        public void onDestroy() {
            route = null;
        }

        private static LatLng point(BNRoutePlanNode node) {
            return new LatLng(node.getLatitude(), node.getLongitude());
        }

        private static String label(BNRoutePlanNode node) {
            if (node.getName() != null && !node.getName().isEmpty()) {
                return node.getName();
            }
            return String.format(Locale.ROOT, "%.5f, %.5f", node.getLatitude(), node.getLongitude());
        }

        private static void addLine(LinearLayout parent, String text) {
            TextView line = new TextView(parent.getContext());
            line.setText(text);
            line.setTextSize(18);
            line.setPadding(24, 16, 24, 16);
            parent.addView(line);
        }
    }
}
