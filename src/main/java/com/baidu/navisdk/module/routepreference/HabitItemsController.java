/*
 * Adds one row per driving-habit item to a parent container and tracks which rows are selected, as
 * a bit mask in multi-select mode or as a single index in single-select mode. bind must run before
 * any click, because it fills habitItems and imageViews. Each row's tag holds its index, which
 * onClick uses to find the item and its check icon. An item starts selected when all of its bits
 * are present in the default value, and every selection change is reported to HabitSelectListener.
 */
package com.baidu.navisdk.module.routepreference;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;

/**
 * 驾驶习惯单个选项控制器,支持多选和单选
 */
public class HabitItemsController implements View.OnClickListener {
	private ArrayList<DrivingHabitModel.HabitItem> habitItems; // 选项内容列表
	private boolean isMultiple = false; // 用来标注是否多选
	private HabitSelectListener listener; // 设置监听器
	private ImageView[] imageViews; // ImageViews
	/**
	 * Both this mask and selectedIndex are filled during addHabitItem whatever the mode, but only
	 * multi-select mode reads the mask.
	 */
	private int selectedValue = 0; 	// 多选模式下选择的偏好值叠加结果
	/**
	 * A value of -1 means no row is selected in single-select mode.
	 */
	private int selectedIndex = -1; // 单选模式下被选择的选项

	public HabitItemsController(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}

	public void setListener(HabitSelectListener listener) {
		this.listener = listener;
	}

	public void bind(Context context, ViewGroup parentView, ArrayList<DrivingHabitModel.HabitItem> habitItems, int defaultPreferValue) {
		if (habitItems == null || habitItems.size() == 0 || parentView == null || context == null) {
			return;
		}
		this.habitItems = habitItems;
		int habitItemsCount = habitItems.size();
		// The array is indexed by the same position that is stored in each row's tag.
		imageViews = new ImageView[habitItemsCount];
		for (int i = 0; i < habitItemsCount; i++) {
			boolean underline = true;
			DrivingHabitModel.HabitItem item = habitItems.get(i);
			boolean isDefaultSelect = false;

			if (i == habitItemsCount - 1) { // 最后一个去除下划线
				underline = false;
			}
			// An item counts as selected only when all of its bits are present; with a default
			// value of 6, item 2 is selected and item 1 is not, and an item whose value is 0 is
			// always selected.
			if ((defaultPreferValue & item.preferValue) == item.preferValue) {
				isDefaultSelect = true;
			}
			addHabitItem(context, parentView, item, isDefaultSelect, underline, i);
		}
	}

	/**
	 * @param parentView   父容器
	 * @param item         当前item
	 * @param isSelected   是否为选中状态
	 * @param isShowLine   是否显示分割线 true 显示 false 不显示
	 * @param position     选项的原始位置或者下标,添加item时使用
	 */
	private void addHabitItem(Context context, ViewGroup parentView, DrivingHabitModel.HabitItem item,
							  boolean isSelected, boolean isShowLine, int position) {
		if (item == null || parentView == null) {
			return;
		}

		View itemView = JarUtils.inflate(context, R.layout.nsdk_layout_route_sort_habit_item, null);
		if (itemView == null) {
			return;
		}

		TextView itemTitleTv = itemView.findViewById(R.id.nsdk_driving_habit_item_tv);
		TextView itemSummaryTv = itemView.findViewById(R.id.nsdk_driving_habit_item_summary_tv);
		ImageView imageView = itemView.findViewById(R.id.nsdk_driving_habit_item_select);
		View underlineView = itemView.findViewById(R.id.nsdk_driving_habit_item_underline);

		itemTitleTv.setText(item.title);
		if (TextUtils.isEmpty(item.summary)) {
			// INVISIBLE rather than GONE keeps the summary's space, so rows without a summary keep
			// the same layout.
			itemSummaryTv.setVisibility(View.INVISIBLE);
		} else {
			itemSummaryTv.setText(item.summary);
		}

		imageView.setImageResource(isSelected ? R.drawable.nsdk_drawable_driving_habit_selected
				: R.drawable.nsdk_drawable_driving_habit_unselect);
		if (!isShowLine) {
			underlineView.setVisibility(View.GONE);
		}

		itemView.setOnClickListener(this);
		// The tag is read back in onClick and unboxed to find the item and its icon.
		itemView.setTag(position);

		LinearLayout.LayoutParams params = null;
		Resources resources = context.getResources();
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				resources.getDimensionPixelSize(R.dimen.navi_dimens_59dp));

		int padding = resources.getDimensionPixelSize(R.dimen.navi_dimens_15dp);
		itemView.setPadding(padding, 0, padding, 0);
		parentView.addView(itemView, params);

		imageViews[position] = imageView;
		if (isSelected) {
			this.selectedValue |= item.preferValue;
			// If several items start selected, selectedIndex ends on the last of them.
			selectedIndex = position;
		}
	}

	@Override
	public void onClick(View view) {
		int position = (int) view.getTag();
		if (isMultiple) {
			// 多选模式下被点击的项目及偏好值
			int curItemValue = habitItems.get(position).preferValue;

			boolean isPreSelected = false; // 点击前选项状态
			// For example, with selectedValue 6 and an item value of 2 the item counts as
			// selected, and the XOR below clears its bit to give 4. XOR only removes the bit
			// because the check has just found it set.
			if ((selectedValue & curItemValue) == curItemValue) {
				isPreSelected = true;
			}

			if (isPreSelected) {
				// 点击前选中状态,点击后变成未选中状态
				selectedValue = selectedValue ^ curItemValue; // 将选中值从原选中值叠加中减去
				imageViews[position].setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
			} else {
				// 点击前未选中状态,点击后变成选中状态
				selectedValue = selectedValue | curItemValue; // 将选中值从原选中值叠加中累加
				imageViews[position].setImageResource(R.drawable.nsdk_drawable_driving_habit_selected);
			}

			if (listener != null) {
				listener.onHabitChanged(!isPreSelected, curItemValue);
			}
		} else {
			// 单选模式下被点击的项目及偏好值
			if (selectedIndex == position) {
				imageViews[position].setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
				selectedIndex = -1;
				if (listener != null) {
					listener.onHabitChanged(false, habitItems.get(position).preferValue);
				}
			} else {
				// The listener hears of the new selection before the old row is reported as
				// deselected.
				imageViews[position].setImageResource(R.drawable.nsdk_drawable_driving_habit_selected);

				if (listener != null) {
					listener.onHabitChanged(true, habitItems.get(position).preferValue);
				}

				if (selectedIndex >= 0) {
					imageViews[selectedIndex].setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
					if (listener != null) {
						listener.onHabitChanged(false, habitItems.get(selectedIndex).preferValue);
					}
				}
				selectedIndex = position;
			}
		}
	}

	/**
	 * Drops the item list, listener and icon array; the inflated rows stay in the parent
	 * container.
	 */
	public void release() {
		habitItems = null;
		listener = null;
		imageViews = null;
	}

	public interface HabitSelectListener {
		void onHabitChanged(boolean isSelected, int value);
	}
}
