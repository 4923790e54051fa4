/*
 * Holds the fixed set of toolbox items keyed by mark and derives the ordered list of items to
 * display. initialize builds the items once, sorts them by order and applies the settings; getItem
 * and notifyListeners call it lazily, so callers can change an item returned by getItem and then
 * call notifyDataChanged. Each recompute keeps only shown items, places marked ones in the user's
 * saved order from BNSettingManager, then lifts revealed items to the front by descending
 * priority. It runs only when a text summary of every item's flags and the settings differs from
 * the previous one. Listeners receive the visibleItems list from a task started through TaskUtils.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.module.routeresult.framework.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 工具箱数据model
 */
public class ToolboxModel {

    /**
     * 数据变更回调
     */
    public interface DataChangeListener {
        /**
         * 返回所有需要显示的item
         *
         * @param visibleItems 所有需要显示的item
         */
        void onDataChanged(ArrayList<ItemInfo> visibleItems);
    }

    /**
     * 黄条消息
     */
    public static final String YELLOW_MESSAGE = "yellow_message";

    /**
     * 车辆限行
     */
    public static final String VEHICLE_LIMIT = "vehicle_limit";

    /**
     * 路况上报
     */
    public static final String ROAD_CONDITION = "road_condition";

    /**
     * 地图报错
     */
    public static final String REPORT_ERROR = "report_error";

    /**
     * 设置
     */
    public static final String SETTING = "setting";

    /**
     * 沿途搜索
     */
    public static final String NEARBY_SEARCH = "nearby_search";

    /**
     * 找充电站
     */
    public static final String CHARGING_STATION = "charging_station";

    /**
     * 位置共享
     */
    public static final String LOCATION_SHARE = "location_share";

    /**
     * 我的收藏
     */
    public static final String FAVOURITE_ROUTE = "favorite_route";
    // 是否调用过初始化
    private boolean initialized;

    /**
     * Filled once by populateItems; the keys are exactly the nine mark constants.
     */
    private HashMap<String, ItemInfo> itemsByMark = new HashMap<>();//存储所有的item, <mark,ItemInfo>

    /**
     * Built once from itemsByMark; later passes reuse it and do not sort again.
     */
    private ArrayList<ItemInfo> allItems = new ArrayList<>();//按order排序的所有item

    private OrderComparator sortComparator = new OrderComparator();//排序器
    private PriorityComparator revealComparator = new PriorityComparator();//显示排序器
    private ArrayList<DataChangeListener> listeners = new ArrayList<>();//存储回调接口
    /**
     * Rebuilt in place on each recompute, and the same instance is handed to listeners.
     */
    private ArrayList<ItemInfo> visibleItems = new ArrayList<>();//所有需要显示的item
    /**
     * Null until the first hasStateChanged call.
     */
    private String stateSummary;// item的状态摘要记录，用于判断是否有变化

    /**
     * 初始化
     */
    public void initialize() {
        // The items must exist before sorting, and allItems must be filled before
        // applyToolboxSettings, because hasStateChanged returns false on an empty list and nothing
        // would be computed.
        populateItems();
        sortItems();
        applyToolboxSettings();
        initialized = true;
    }

    // 填充item数据
    private void populateItems() {
        // Repeated initialize calls keep the existing ItemInfo objects, so items already returned
        // by getItem stay the ones the model uses.
        if (!itemsByMark.isEmpty()) {
            return;
        }

        itemsByMark.put(YELLOW_MESSAGE, ItemInfoFactory.create(YELLOW_MESSAGE));
        itemsByMark.put(VEHICLE_LIMIT, ItemInfoFactory.create(VEHICLE_LIMIT));
        itemsByMark.put(ROAD_CONDITION, ItemInfoFactory.create(ROAD_CONDITION));
        itemsByMark.put(REPORT_ERROR, ItemInfoFactory.create(REPORT_ERROR));
        itemsByMark.put(SETTING, ItemInfoFactory.create(SETTING));
        itemsByMark.put(NEARBY_SEARCH, ItemInfoFactory.create(NEARBY_SEARCH));
        itemsByMark.put(CHARGING_STATION, ItemInfoFactory.create(CHARGING_STATION));
        itemsByMark.put(LOCATION_SHARE, ItemInfoFactory.create(LOCATION_SHARE));
        itemsByMark.put(FAVOURITE_ROUTE, ItemInfoFactory.create(FAVOURITE_ROUTE));
    }

    // 根据order对item排序
    private void sortItems() {
        if (itemsByMark == null || itemsByMark.isEmpty()) {
            return;
        }
        // Sorting happens only once, so order values changed on items afterwards do not reorder
        // allItems.
        if (!allItems.isEmpty()) {
            return;
        }
        allItems.clear();
        allItems.addAll(itemsByMark.values());

        // OrderComparator subtracts orders, giving ascending order. For example, orders 3 and 1
        // give 2, so the item with order 1 comes first.
        Collections.sort(allItems, sortComparator);
    }

    // 参考设置页面数据
    private void applyToolboxSettings() {
        // Skips recomputation when no item's reveal or show flag and no toolbox setting has
        // changed since the last summary. The first call always proceeds because the stored
        // summary starts null.
        if (!hasStateChanged()) {
            return;//状态没有发生变化，不需要重新计算展现顺序
        }
        // The same list is read again here, after hasStateChanged already read it to build the
        // summary.
        ArrayList<String> markList = BNSettingManager.getToolboxMarkList();
        filterVisibleItems(markList);
        moveRevealedItemsToFront(markList);
    }

    /**
     * 根据设置的条件过滤可见的item
     */
    private void filterVisibleItems(ArrayList<String> markList) {
        if (markList == null || markList.isEmpty()) {
            //沒有設置排序，按照默認順序排列
            visibleItems.clear();
            //依次添加可显示的item
            for (ItemInfo itemInfo : allItems) {
                if (itemInfo.isShow()) {
                    visibleItems.add(itemInfo);
                }
            }
        } else {
            if (allItems.isEmpty()) {
                sortItems();
            }

            //按照設置的順序排列
            ArrayList<ItemInfo> tempList = new ArrayList<>(allItems);
            visibleItems.clear();
            int index = 0;
            // Items are walked in default order. A slot held by a marked item is filled by the
            // next usable mark in markList after the last one used, while unmarked items keep
            // their own slots. Example: default A,B,C with markList [C,A]: A's slot takes C, B
            // stays, and C's slot takes A, giving C,B,A. If no usable mark remains, that slot is
            // dropped.
            for (ItemInfo itemInfo : tempList) {
                if (itemInfo == null) {
                    continue;
                }
                if (markList.contains(itemInfo.getMark())) {
                    for (int i = index; i < markList.size(); i++) {
                        String mark = markList.get(i);
                        ItemInfo temp = itemsByMark.get(mark);
                        // Marks that are empty, unknown, hidden or already placed are passed over,
                        // so the next mark in the list takes the slot.
                        if (!TextUtils.isEmpty(mark) && temp != null && !visibleItems.contains(temp) && temp.isShow()) {
                            visibleItems.add(temp);
                            index = i + 1;
                            break;
                        }
                    }
                } else if (!visibleItems.contains(itemInfo) && itemInfo.isShow()) {
                    visibleItems.add(itemInfo);
                }
            }
        }
    }

    /**
     * 将需要展现的item移动到前面
     */
    private void moveRevealedItemsToFront(ArrayList<String> markList) {
        if (visibleItems == null || visibleItems.isEmpty()) {
            return;
        }
        ArrayList<ItemInfo> tempRevealList = new ArrayList<>();
        for (Iterator<ItemInfo> iterator = visibleItems.iterator(); iterator.hasNext(); ) {
            ItemInfo itemInfo = iterator.next();
            if (itemInfo == null) {
                continue;
            }
            //需要放到前排显示的
            if (itemInfo.isReveal() && !isChargingStationMarked(itemInfo, markList)
                    && !isChargingMovedToBack(itemInfo) && !isFavoriteDraggable(itemInfo)) {
                // A revealed item stays in its filtered slot if it is the charging item with a
                // saved position or set to move back, or the favourite item while dragging is
                // enabled.
                iterator.remove();
                tempRevealList.add(itemInfo);
            }
        }

        if (!tempRevealList.isEmpty()) {
            // PriorityComparator returns o2 minus o1, so higher priority comes first; for example,
            // priorities 5 and 8 put 8 first. The sorted group is inserted ahead of the remaining
            // items, which keep their relative order.
            Collections.sort(tempRevealList, revealComparator);
            visibleItems.addAll(0, tempRevealList);
        }
    }

    /**
     * 充电站是否在设置的排序列表中
     */
    private boolean isChargingStationMarked(@NonNull ItemInfo itemInfo, ArrayList<String> markList) {
        if (!TextUtils.equals(itemInfo.getMark(), CHARGING_STATION)) {
            return false;//非充电站
        }
        // A saved position for the charging item takes precedence over its reveal flag.
        return markList != null && markList.contains(CHARGING_STATION);
    }

    /**
     * 充电站是否设置为要往后移动
     */
    private boolean isChargingMovedToBack(@NonNull ItemInfo itemInfo) {
        if (!TextUtils.equals(itemInfo.getMark(), CHARGING_STATION)) {
            return false;//非充电站
        }
        return BNSettingManager.isToolboxChargingMoveToBack();
    }

    /**
     * 我的收藏是否设置为可拖拽
     */
    private boolean isFavoriteDraggable(@NonNull ItemInfo itemInfo) {
        return TextUtils.equals(itemInfo.getMark(), FAVOURITE_ROUTE) && BNSettingManager.isDragFavoriteButton();
    }

    // 检查item状态
    private boolean hasStateChanged() {
        // An empty list reports no change, so nothing is computed before the items exist.
        if (allItems == null || allItems.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (ItemInfo itemInfo : allItems) {
            sb.append(itemInfo.getMark())
                    .append(": reveal=").append(itemInfo.isReveal())
                    .append(", show=").append(itemInfo.isShow())
                    .append("\n");
        }
        sb.append(BNSettingManager.getToolboxMarkList()).append(BNSettingManager.isToolboxChargingMoveToBack())
                .append(BNSettingManager.isDragFavoriteButton());
        // The summary is replaced on every call, so a second call with nothing changed in between
        // returns false.
        String lastRevealString = stateSummary;
        stateSummary = sb.toString();
        return !TextUtils.equals(stateSummary, lastRevealString);
    }

    // 根据mark获取item
    public ItemInfo getItem(@NonNull String mark) {
        if (TextUtils.isEmpty(mark)) {
            return null;
        }

        // The first lookup builds all items and computes visibility.
        if (!initialized) {
            initialize();
        }

        // Unknown marks give null.
        if (itemsByMark != null && itemsByMark.containsKey(mark)) {
            return itemsByMark.get(mark);
        }

        return null;
    }

    // 通知外部数据变化了
    public void notifyDataChanged() {
        notifyListeners(null);
    }

    // 通知外部数据变化了，跳过self
    public void notifyListeners(final DataChangeListener self) {
        if (!initialized) {
            initialize();
        }

        // The recompute runs on the calling thread before the task is queued; the task only
        // delivers the result.
        applyToolboxSettings();
        TaskUtils.execute("ToolboxModel-notifyDataChanged", new Runnable() {
            @Override
            public void run() {
                // Passing self skips that listener; passing null notifies all.
                for (DataChangeListener dataChangeListener : listeners) {
                    if (self == null || !self.equals(dataChangeListener)) {
                        // If the visible list is empty, getVisibleItems tries another pass inside
                        // the task. That pass returns early unless the state summary changed.
                        dataChangeListener.onDataChanged(getVisibleItems());
                    }
                }
            }
        });
    }


    public void addDataChangeListener(DataChangeListener listener) {
        // There is no duplicate check, so a listener added twice gets each change twice.
        listeners.add(listener);
    }

    private ArrayList<ItemInfo> getVisibleItems() {
        if (visibleItems.isEmpty()) {
            sortItems();
            applyToolboxSettings();
        }
        return visibleItems;
    }

    /**
     * 优先级排序器
     */
    class PriorityComparator implements Comparator<ItemInfo> {

        @Override
        public int compare(ItemInfo o1, ItemInfo o2) {
            return compareByPriority(o1, o2);
        }

        public int compareByPriority(ItemInfo o1, ItemInfo o2) {
            return o2.getPriority() - o1.getPriority();
        }
    }

    /**
     * 排序逻辑器
     */
    class OrderComparator implements Comparator<ItemInfo> {

        @Override
        public int compare(ItemInfo o1, ItemInfo o2) {
            return compareByOrder(o1, o2);
        }

        public int compareByOrder(ItemInfo o1, ItemInfo o2) {
            return o1.getOrder() - o2.getOrder();
        }
    }
}
