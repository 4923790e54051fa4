/*
 * Pairs a voice action with a context held through a weak reference, so the holder does not keep
 * the context alive and getContext returns null once it is collected.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ActionContextHolder {
    private VoiceAction action;
    private WeakReference<Context> contextRef;
    public ActionContextHolder(Context context,VoiceAction action){
        this.action = action;
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext(){
        return contextRef.get();
    }

    public VoiceAction getAction(){
        return action;
    }

    public VoiceAction getVoiceManager(){
        return action;
    }
}
