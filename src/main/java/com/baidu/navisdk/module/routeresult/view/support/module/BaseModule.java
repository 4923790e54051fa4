package com.baidu.navisdk.module.routeresult.view.support.module;

/**
 * A module of the route result page; its listener hears when its state changes.
 */
public abstract class BaseModule {

    public interface ModuleListener {
        void onStateChanged();
    }

    /**
     * Null until setModuleListener is called; a second call replaces the earlier listener.
     */
    protected ModuleListener moduleListener;

    public void setModuleListener(ModuleListener listener) {
        this.moduleListener = listener;
    }
}
