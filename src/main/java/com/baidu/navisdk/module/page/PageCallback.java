package com.baidu.navisdk.module.page;

import android.os.Bundle;

/** Opens the page a dispatch names; returns whether it did. */
public interface PageCallback {
    /**
     * customParams is an empty array when none are passed.
     */
    boolean onDispatchPage(int pageType, Bundle pageParams, Object... customParams);
}
