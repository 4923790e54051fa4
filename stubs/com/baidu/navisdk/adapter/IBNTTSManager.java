/* Stand-in for the navigation facade's speech manager. */
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNTTSManager {

    void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId);
}
