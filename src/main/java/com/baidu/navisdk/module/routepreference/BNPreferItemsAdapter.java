/*
 * Shows the route-sort preference options as cells of a RecyclerView. The option list is read from
 * the RouteSortManager singleton each time a count, bind or click needs it, so the adapter keeps
 * no copy of its own. On bind it sets the dividers by position as if each row holds three cells.
 * It colours the title and icon by whether the option's bit is set in RoutePreferenceManager's
 * current prefer value, and it shows the default tip when the bit is set in FrameworkHelper's
 * value. A click replaces the prefer value with the option's value, keeps bit 0x20 if it was
 * already on, and reports the result to ClickPreferListener.
 */
package com.baidu.navisdk.module.routepreference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.ui.util.DrawableUtils;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;

/**
 * 偏好设置 RecyclerViewAdapter
 */
public class BNPreferItemsAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Chooses between the plain and the flagged DrawableUtils lookup in loadDrawable and getColor,
	 * so it must be set before any bind.
	 */
	private RoutePreferConfig preferConfig;
	private ClickPreferListener clickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createItemViewHolder builds every holder this adapter hands out.
		bindItem((ViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	public BNPreferItemsAdapter(Context context, RoutePreferConfig config) {
		this.context = context;
		this.preferConfig = config;
	}

	public void setClickPreferListener(ClickPreferListener listener) {
		this.clickListener = listener;
	}

	public  BNPreferItemsAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = JarUtils.inflate(context, R.layout.nsdk_layout_route_sort_child_grid_item, null);
		return new BNPreferItemsAdapter.ViewHolder(view);
	}

	public void bindItem(final BNPreferItemsAdapter.ViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) {
					return;
				}

				// The list and the position are read at click time, not captured at bind, so a
				// click acts on whatever item sits in that adapter slot now.
				ArrayList<RouteSortModel> routeSortList = RouteSortManager.getInstance().getRouteSortList();
				if (routeSortList == null) {
					return;
				}

				// getAdapterPosition is negative while the holder has no current adapter position,
				// and then the click is ignored.
				int pos = holder.getAdapterPosition();
				if (pos < 0) {
					return;
				}

				RouteSortModel model = routeSortList.get(pos);
				if (model == null) {
					return;
				}
				// 保留车牌限行偏好位
				int preferValue;
				// Bit 0x20 survives switching options; for example, a current value of 0x21 and an
				// option value of 0x04 give 0x24, while a current value of 0x04 and an option
				// value of 0x08 give 0x08.
				if ((RoutePreferenceManager.getInstance().getPrefer() & 0x20) != 0) {
					preferValue = model.preferValue | 0x20;
				} else {
					preferValue = model.preferValue;
				}

				boolean isPreferChange = false;
				if (preferValue != RoutePreferenceManager.getInstance().getPrefer()) {
					isPreferChange = true;
				}

				// setPrefer ignores values that are zero or below, so an option whose value is 0
				// leaves the stored preference as it was.
				RoutePreferenceManager.getInstance().setPrefer(preferValue);

				if (clickListener != null) {
					clickListener.onClickPrefer(isPreferChange, model.preferValue, preferValue);
				}
			}
		});

		// 分割线显示
		if ((position + 1) % 3 == 0) {
			holder.dividerVertical.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerVertical.setVisibility(View.VISIBLE);
		}

		// Only positions 0 to 2 keep the bottom divider.
		if (position >= 3) {
			holder.dividerBottom.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}

		// 设置分割线颜色
		holder.dividerVertical.setBackgroundColor(getColor(R.color.nsdk_cl_bg_d_mm));
		holder.dividerBottom.setBackgroundColor(getColor(R.color.nsdk_cl_bg_d_mm));
		holder.itemView.setBackgroundDrawable(loadDrawable(R.drawable.nsdk_common_bt_pressed_bg));

		ArrayList<RouteSortModel> routeSortList = RouteSortManager.getInstance().getRouteSortList();
		if (routeSortList == null) {
			return;
		}

		// The bounds check covers a list that has become shorter than the position RecyclerView
		// asks for.
		if ((position >= 0) && (position < routeSortList.size())) {
			RouteSortModel model = routeSortList.get(position);
			if (model == null) {
				return;
			}

			holder.titleView.setText(model.title);
			// The highlight test is a bitwise AND, so option 0x04 is highlighted under a prefer
			// value of 0x24.
			if ((model.preferValue & RoutePreferenceManager.getInstance().getPrefer()) != 0) {
				holder.titleView.setTextColor(getColor(R.color.nsdk_route_sort_setting_default));
				int drawableId = model.getIconId(true);
				Drawable topDrawable = loadDrawable(drawableId);
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			} else {
				holder.titleView.setTextColor(getColor(R.color.nsdk_route_sort_item_text));
				int drawableId = model.getIconId(false);
				Drawable topDrawable = loadDrawable(drawableId);
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
			}

			// The default tip is tested against the framework's stored value, not against the
			// working value in RoutePreferenceManager, so the two can disagree after a click.
			boolean isDefault = ((model.preferValue & FrameworkHelper.getPreferValue()) != 0) ? true : false;
			if (isDefault) {
				holder.defaultTipsLayout.setVisibility(View.VISIBLE);
			} else {
				holder.defaultTipsLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound.
		ArrayList<RouteSortModel> routeSortList = RouteSortManager.getInstance().getRouteSortList();
		if (routeSortList == null) {
			return 0;
		}
		return routeSortList.size();
	}

	/**
	 * Looks up the title, the default tip and the two dividers once per inflated cell so that
	 * bindItem can reuse them.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		View defaultTipsLayout;
		View dividerVertical;
		View dividerBottom;

		public ViewHolder(View itemView) {
			super(itemView);
			this.titleView = itemView.findViewById(R.id.nsdk_route_sort_item_tv);
			this.defaultTipsLayout = itemView.findViewById(R.id.nsdk_route_sort_default_tips_layout);
			this.dividerVertical = itemView.findViewById(R.id.nsdk_route_sort_item_divider_vertical);
			this.dividerBottom = itemView.findViewById(R.id.nsdk_route_sort_item_divider_bottom);
		}
	}

	public interface ClickPreferListener {
		/**
		 * Receives whether the combined value differs from the previous prefer value, the option's
		 * own value, and the combined value that was stored.
		 */
		void onClickPrefer(boolean isPreferChange, int routeSortValue, int preferValue);
	}

	/**
	 * The default style uses the single-argument DrawableUtils call; any other style passes true.
	 */
	private Drawable loadDrawable(int resId) {
		if (preferConfig.isDefaultStyle()) {
			return DrawableUtils.getDrawable(resId);
		} else {
			return DrawableUtils.getDrawable(resId, true);
		}
	}

	private int getColor(int resId) {
		if (preferConfig.isDefaultStyle()) {
			return DrawableUtils.getColor(resId);
		} else {
			return DrawableUtils.getColor(resId, true);
		}
	}

	/**
	 * Drops the listener, config and context references.
	 */
	public void release() {
		clickListener = null;
		preferConfig = null;
		context = null;
	}
}
