/* Stand-in for the navigation facade's settings manager. */
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNCommonSettingManager {

    void setCarNum(Context context, String carNum);
}
