package com.baidu.navisdk.util.common;

import com.baidu.navisdk.framework.AppContext;

/** Where the SDK keeps its data: the app's files folder. */
public class GlRendererInfo {

    private static final GlRendererInfo INSTANCE = new GlRendererInfo();

    public static GlRendererInfo getInstance() {
        return INSTANCE;
    }

    public String getDataPath() {
        // The absolute path of the app's private files folder.
        return AppContext.getInstance().getContext().getFilesDir().getAbsolutePath();
    }
}
