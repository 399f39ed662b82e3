/*
 * Binds drill_layout, a LinearLayout root that holds an adView container, a close ImageButton,
 * three ImageViews and an included title layout. bind looks up each child by id in a fixed order.
 * For title_layout it wraps the found view with ToolbarBinding.bind, so titleLayout is a nested
 * binding rather than a plain view. The binding is returned only when every lookup succeeds;
 * otherwise a NullPointerException names the first missing id.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybelia.metronome.R;

public final class DrillLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView dianyingudian;

  @NonNull
  public final ImageView jiepaixunlian;

  @NonNull
  public final ImageView tingyinmofang;

  /**
   * Nested binding built from the included title layout; the included views are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding titleLayout;

  private DrillLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adView,
      @NonNull ImageButton btnClose, @NonNull ImageView dianyingudian,
      @NonNull ImageView jiepaixunlian, @NonNull ImageView tingyinmofang,
      @NonNull ToolbarBinding titleLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnClose = btnClose;
    this.dianyingudian = dianyingudian;
    this.jiepaixunlian = jiepaixunlian;
    this.tingyinmofang = tingyinmofang;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the caller places getRoot() itself.
   */
  @NonNull
  public static DrillLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only shapes the root's layout params during inflation; attaching happens
   * afterwards through addView, which needs parent non-null.
   */
  @NonNull
  public static DrillLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drill_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported when more than one is missing: adView is
   * checked first and title_layout last.
   */
  @NonNull
  public static DrillLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dianyingudian;
      ImageView dianyingudian = ViewBindings.findChildViewById(rootView, id);
      if (dianyingudian == null) {
        break missingId;
      }

      id = R.id.jiepaixunlian;
      ImageView jiepaixunlian = ViewBindings.findChildViewById(rootView, id);
      if (jiepaixunlian == null) {
        break missingId;
      }

      id = R.id.tingyinmofang;
      ImageView tingyinmofang = ViewBindings.findChildViewById(rootView, id);
      if (tingyinmofang == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // Looked up as a plain View because the stored field is the nested binding, not a view
      // class.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // ToolbarBinding.bind is reached only after the null check, so it always receives a view
      // that was found.
      ToolbarBinding binding_titleLayout = ToolbarBinding.bind(titleLayout);

      // The root must be a LinearLayout for this cast to succeed.
      return new DrillLayoutBinding((LinearLayout) rootView, adView, btnClose, dianyingudian,
          jiepaixunlian, tingyinmofang, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
