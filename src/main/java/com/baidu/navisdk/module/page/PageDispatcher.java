package com.baidu.navisdk.module.page;

import android.os.Bundle;

public class PageDispatcher {
	private static final String TAG = PageDispatcher.class.getSimpleName();

	private static volatile PageDispatcher instance = null;

	private int pageType = 0;

	private PageCallback callback = null;

	private PageDispatcher() {
	}

	/**
	 * Returns the shared dispatcher, creating it on first call; the null check is repeated inside
	 * the lock, so concurrent first calls share one dispatcher.
	 */
	public static PageDispatcher getInstance() {
		if (null == PageDispatcher.instance) {
			synchronized (PageDispatcher.class) {
				if (null == PageDispatcher.instance) {
					PageDispatcher.instance = new PageDispatcher();
				}
			}
		}
		return PageDispatcher.instance;
	}

	public void setCallback(PageCallback callback) {
		this.callback = callback;
	}

	public int getPageType() {
		return this.pageType;
	}

	public boolean dispatchPage(int pageType, Bundle pageParams,
			Object... customParams) {
		this.pageType = pageType;
		// With no callback set, every dispatch is dropped and reported as unhandled by returning
		// false.
		if (callback != null) {
			return callback.onDispatchPage(pageType, pageParams, customParams);
		}
		return false;

	}
}
