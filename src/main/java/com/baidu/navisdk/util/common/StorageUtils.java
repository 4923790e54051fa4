package com.baidu.navisdk.util.common;

import com.baidu.navisdk.framework.AppContext;

/** Free space on the app's storage. */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** 0 when size bytes fit in the app's files folder, 1 when not; internal picks that folder. */
    public static int checkSpace(int size, boolean internal) {
        // Usable bytes, which can be fewer than free bytes.
        return AppContext.getInstance().getContext().getFilesDir().getUsableSpace() >= size ? 0 : 1;
    }
}
