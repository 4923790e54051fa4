package com.baidu.navisdk.util.jar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.AppContext;

/**
 * Resources and layouts of the navigation parts, which ship with the app's own resources.
 */
public class JarUtils {

    private JarUtils() {
    }

    /**
     * Comes from the application context held by AppContext, so it does not depend on any activity
     * being alive.
     */
    public static Resources getResources() {
        return AppContext.getInstance().getContext().getResources();
    }

    /**
     * With a root the view is attached to it and the root is returned, as LayoutInflater does.
     */
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        // With a null root the view comes back unattached and the layout params in its XML are
        // dropped.
        return LayoutInflater.from(context).inflate(layoutId, root);
    }
}
