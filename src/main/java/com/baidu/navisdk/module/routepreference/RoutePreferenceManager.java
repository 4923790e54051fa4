/*
 * Process-wide singleton that holds the route preference bit mask and the plate details. The
 * working value prefer is loaded lazily, first from FrameworkHelper and then from the stored
 * "calc_preference" value, which defaults to 1. Each getPrefer call also refreshes the plate
 * fields and keeps bit 32 (0x20) in line, both in the framework value and in the local value,
 * through updatePrefer and computePrefer. The fields changed and preferValue form a separate raw
 * snapshot in which -1 means unset.
 */
package com.baidu.navisdk.module.routepreference;

import android.text.TextUtils;

import com.baidu.navisdk.NaviConfig;
import com.baidu.navisdk.framework.AppContext;
import com.baidu.navisdk.framework.FrameworkHelper;
import com.baidu.navisdk.module.yellowtips.YellowTipsManager;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceUtils;

public class RoutePreferenceManager {
	private static final String TAG = RoutePreferenceManager.class.getSimpleName();
	private static volatile RoutePreferenceManager instance = null;
	private static Object lock = new Object();

	// 全局开关
	public static boolean isEnabled = true;

	public boolean changed = false;
	public int preferValue = -1;

	private int prefer = 0; // 偏好值

	private String calcPrefCarNo = ""; // 车牌号
	private String carPrefix = "";
	private String carNumber = "";
	private boolean isCarPA = false;
	private boolean isCarNumberSet = false;

	/**
	 * Double-checked locking on a volatile field, so only one instance is ever created.
	 */
	public static RoutePreferenceManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new RoutePreferenceManager();
				}
			}
		}
		return instance;
	}

	public void reset() {
		changed = false;
		preferValue = -1;
	}

	public void setRawPreferValue(int value) {
		this.preferValue = value;
	}

	public boolean isPreferDifferent(int prefer) {
		// With no raw value recorded, any value counts as the same.
		if (this.preferValue == -1) {
			return false;
		}
		return preferValue != prefer;
	}

	public void setPrefer(int value) {
		if (value > 0) {
			prefer = value;
		}
	}

	public int getPrefer() {
		fixPreferValue();
		return prefer;
	}

	public int loadPrefer() {
		// Uses the same loading chain as fixPreferValue but does not sync the plate fields or bit
		// 32.
		if (prefer == 0) {
			prefer = FrameworkHelper.getPreferValue();
			if (prefer == 0 && AppContext.getInstance().getContext() != null) {
				prefer = PreferenceUtils.getInstance(AppContext.getInstance().getContext())
						.getInt("calc_preference", 1);
			}
		}
		return prefer;
	}

	public String getCalcPrefCarNo() {
		return calcPrefCarNo;
	}

	public String getCarPrefix() {
		return carPrefix;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public boolean isCarPA() {
		return isCarPA;
	}

	public boolean isCarNumberSet() {
		return isCarNumberSet;
	}

	private void fixPreferValue() {
		if (prefer == 0) {
			prefer = FrameworkHelper.getPreferValue();
			if (prefer == 0 && AppContext.getInstance().getContext() != null) {
				prefer = PreferenceUtils.getInstance(AppContext.getInstance().getContext())
						.getInt("calc_preference", 1);
			}
		}

		if (prefer != 0) {
			// 判断车牌号是否填写
			calcPrefCarNo = NaviConfig.getCarPlate();
			boolean isSetCarNum = false;
			if (!TextUtils.isEmpty(calcPrefCarNo)) {
				isSetCarNum = true;
				// The first character becomes the prefix and the rest becomes the number, so a
				// one-character plate gives an empty number.
				carPrefix = calcPrefCarNo.substring(0, 1);
				carNumber = calcPrefCarNo.substring(1, calcPrefCarNo.length());

				isCarNumberSet = FrameworkHelper.isCarNumberSet();
				isCarPA = FrameworkHelper.isCarPA();
				LogUtil.e(TAG, "fixPreferValue. mCalcPrefCarNo = " + calcPrefCarNo + " || carPA = " + carPrefix
						+ " || carNum = " + carNumber);
			} else {
				carPrefix = "";
				carNumber = "";

				isCarNumberSet = false;
				isCarPA = false;
			}

			// If the framework value lacks bit 32 and no plate is set, bit 32 is cleared; in every
			// other case it is set when a plate exists and cleared when none does.
			if (!isCarLimit() && TextUtils.isEmpty(calcPrefCarNo)) {
				if ((prefer & 0x20) != 0) {
					getInstance().updatePrefer(32, false);
				}
			} else {
				getInstance().updatePrefer(32, isSetCarNum);
			}
		}
	}

	public int computePrefer(int lastPrefer, int preferValue, boolean isPreferOpen) {
		// Turning off bits that are not set returns the value unchanged.
		if (!isPreferOpen && ((lastPrefer & preferValue) == 0)) {
			return lastPrefer;
		}
		// A value of 1 acts as the empty baseline and 33 as bit 32 alone. For example: 1 with 4
		// turned on gives 4; 33 with 4 turned on gives 36; 36 with 4 turned off gives 32, which is
		// stored as 33; and 4 with 4 turned off gives 0, which is stored as 1.
		if (lastPrefer == 1) {
			lastPrefer = 0;
		} else if (lastPrefer == 33) {
			lastPrefer = 32;
		}

		int newPrefer = lastPrefer;
		if (isPreferOpen) {
			newPrefer |= preferValue;
		} else {
			newPrefer ^= preferValue;
		}

		if (newPrefer == 32) {
			newPrefer = 33;
		}

		if (newPrefer == 0) {
			newPrefer = 1;
		}

		return newPrefer;
	}

	public void updatePrefer(int preferValue, boolean isPreferOpen) {
		// 框架层的偏好
		int lastPrefer = FrameworkHelper.getPreferValue();
		int newPrefer = getInstance().computePrefer(lastPrefer, preferValue, isPreferOpen);
		FrameworkHelper.setPreferValue(newPrefer);

		// 本类保存的偏好
		int lastPreferGoJni = prefer;
		int newPreferGoJni = computePrefer(lastPreferGoJni, preferValue, isPreferOpen);
		setPrefer(newPreferGoJni);

		LogUtil.e(TAG, "updatePreferValue lastPreferValue = " + lastPreferGoJni + ", updatedPreferValue = "
				+ newPreferGoJni + ", changePrefer = " + preferValue + ", isPreferOpen = " + isPreferOpen);
	}

	public boolean hasPrefer(int prefer) {
		// Tests the framework value, not the local prefer value.
		return (FrameworkHelper.getPreferValue() & prefer) != 0;
	}

	public boolean isCarLimit() {
		return hasPrefer(32);
	}

	public void setPreferOpen(boolean isOpen) {
		// Tells YellowTipsManager about the plate-limit switch before bit 32 is updated.
		YellowTipsManager.setCarLimitOpen(isOpen);
		updatePrefer(32, isOpen);
	}
}
