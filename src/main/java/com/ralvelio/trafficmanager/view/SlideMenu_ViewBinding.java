/*
 * Binds SlideMenu's annotated fields to views in its inflated layout. It also routes clicks on the
 * six entry buttons and the expand button to onViewClicked. The constructor looks up each view by
 * id and fails if a required view is missing or has the wrong type. It keeps every clickable view
 * so that unbind can detach its click listener. unbind clears the target's fields and those
 * listeners, and a second call throws IllegalStateException. Clicks pass through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks on bound views until the main thread has
 * re-enabled clicking after the previous one.
 */
package com.ralvelio.trafficmanager.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvelio.trafficmanager.R;

public class SlideMenu_ViewBinding<T extends SlideMenu> implements Unbinder {
  /**
   * Set to null by unbind, which is what its own null check tests.
   */
  protected T target;

  /**
   * These seven fields hold the views that got a click listener, one per button, so unbind can
   * clear those listeners; the other bound views need no such cleanup.
   */
  private View view2131297253;

  private View view2131297283;

  private View view2131297257;

  private View view2131297270;

  private View view2131297271;

  private View view2131297295;

  private View view2131297256;

  @UiThread
  public SlideMenu_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is not found or the view is not an ImageView, the lookup throws
    // IllegalStateException; the string only names the field in that message.
    target.ivDuState = Utils.findRequiredViewAsType(source, R.id.ivDuState, "field 'ivDuState'", ImageView.class);
    target.tvDuState = Utils.findRequiredViewAsType(source, R.id.tvDuState, "field 'tvDuState'", TextView.class);
    // For clickable views the lookup and the cast are separate steps, so the uncast View can be
    // stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btnDuState, "field 'btnDuState' and method 'onViewClicked'");
    target.btnDuState = Utils.castView(view, R.id.btnDuState, "field 'btnDuState'", LinearLayout.class);
    view2131297253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven buttons share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.ivSimpleMap = Utils.findRequiredViewAsType(source, R.id.ivSimpleMap, "field 'ivSimpleMap'", ImageView.class);
    target.tvSimpleMap = Utils.findRequiredViewAsType(source, R.id.tvSimpleMap, "field 'tvSimpleMap'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSimpleMap, "field 'btnSimpleMap' and method 'onViewClicked'");
    target.btnSimpleMap = Utils.castView(view, R.id.btnSimpleMap, "field 'btnSimpleMap'", LinearLayout.class);
    view2131297283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFee = Utils.findRequiredViewAsType(source, R.id.ivFee, "field 'ivFee'", ImageView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFee, "field 'btnFee' and method 'onViewClicked'");
    target.btnFee = Utils.castView(view, R.id.btnFee, "field 'btnFee'", LinearLayout.class);
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hideLine views are bound as plain Views, so no cast is needed.
    target.hideLine3 = Utils.findRequiredView(source, R.id.hideLine3, "field 'hideLine3'");
    target.ivOil = Utils.findRequiredViewAsType(source, R.id.ivOil, "field 'ivOil'", ImageView.class);
    target.tvOil = Utils.findRequiredViewAsType(source, R.id.tvOil, "field 'tvOil'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOil, "field 'btnOil' and method 'onViewClicked'");
    target.btnOil = Utils.castView(view, R.id.btnOil, "field 'btnOil'", LinearLayout.class);
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hideLine2 = Utils.findRequiredView(source, R.id.hideLine2, "field 'hideLine2'");
    target.ivPark = Utils.findRequiredViewAsType(source, R.id.ivPark, "field 'ivPark'", ImageView.class);
    target.tvPark = Utils.findRequiredViewAsType(source, R.id.tvPark, "field 'tvPark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPark, "field 'btnPark' and method 'onViewClicked'");
    target.btnPark = Utils.castView(view, R.id.btnPark, "field 'btnPark'", LinearLayout.class);
    view2131297271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hideLine1 = Utils.findRequiredView(source, R.id.hideLine1, "field 'hideLine1'");
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.ivVideo, "field 'ivVideo'", ImageView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnVideo, "field 'btnVideo' and method 'onViewClicked'");
    target.btnVideo = Utils.castView(view, R.id.btnVideo, "field 'btnVideo'", LinearLayout.class);
    view2131297295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExpand, "field 'btnExpand' and method 'onViewClicked'");
    // btnExpand is cast to ImageView, unlike the entry buttons, which are LinearLayouts.
    target.btnExpand = Utils.castView(view, R.id.btnExpand, "field 'btnExpand'", ImageView.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps using the target even though this.target is only cleared at the end.
    T target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing these fields drops the menu's references to its layout's views; any later use of
    // them in SlideMenu would throw NullPointerException.
    target.ivDuState = null;
    target.tvDuState = null;
    target.btnDuState = null;
    target.ivSimpleMap = null;
    target.tvSimpleMap = null;
    target.btnSimpleMap = null;
    target.ivFee = null;
    target.tvFee = null;
    target.btnFee = null;
    target.hideLine3 = null;
    target.ivOil = null;
    target.tvOil = null;
    target.btnOil = null;
    target.hideLine2 = null;
    target.ivPark = null;
    target.tvPark = null;
    target.btnPark = null;
    target.hideLine1 = null;
    target.ivVideo = null;
    target.tvVideo = null;
    target.btnVideo = null;
    target.btnExpand = null;

    // Removing each listener stops the views from calling back into the target once it is unbound.
    view2131297253.setOnClickListener(null);
    view2131297253 = null;
    view2131297283.setOnClickListener(null);
    view2131297283 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297271.setOnClickListener(null);
    view2131297271 = null;
    view2131297295.setOnClickListener(null);
    view2131297295 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;

    // Cleared last, so that any later call to unbind fails the check above.
    this.target = null;
  }
}
