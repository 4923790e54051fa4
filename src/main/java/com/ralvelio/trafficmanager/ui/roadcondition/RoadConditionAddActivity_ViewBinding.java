/*
 * Binds RoadConditionAddActivity's annotated fields and click handler to the views inside source.
 * The constructor looks up each required view and stores it in the target's fields. It also routes
 * clicks on the type text and the submit button to onViewClicked. unbind reverses this once,
 * clearing the fields and listeners, and a second call throws.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.view.TagGroup;

public class RoadConditionAddActivity_ViewBinding<T extends RoadConditionAddActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View tvTypeView;
    private View btnSubmitView;

    @UiThread
    public RoadConditionAddActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The lookup fails if the view is missing or has the wrong type; the quoted description is
        // used in that error.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        // tvType is both a field and a click target, so it is looked up once and then cast
        // separately.
        View view = Utils.findRequiredView(source, R.id.tvType, "field 'tvType' and method 'onViewClicked'");
        target.tvType = Utils.castView(view, R.id.tvType, "field 'tvType'", TextView.class);
        tvTypeView = view;
        // The debouncing listener drops a click that follows another too closely, which keeps a
        // double tap from running onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The layout id tvContent is bound to the EditText field etContent.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'etContent'", EditText.class);
        target.photoList = Utils.findRequiredViewAsType(source, R.id.photoList, "field 'photoList'", RecyclerView.class);
        target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tagGroup, "field 'tagGroup'", TagGroup.class);
        // The submit button has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClicked'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAddress = null;
        target.tvType = null;
        target.etContent = null;
        target.photoList = null;
        target.tagGroup = null;

        // Clearing the listeners stops the views from keeping a reference to the activity.
        tvTypeView.setOnClickListener(null);
        tvTypeView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        this.target = null;
    }
}
