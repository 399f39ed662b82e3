/*
 * Wraps the activity_main_index layout in an object holding typed references to eight of its child
 * views, so callers do not repeat findViewById. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required id in a fixed order and constructs the holder only
 * after every lookup has succeeded. The first id that cannot be found stops binding and raises a
 * NullPointerException that names it. All fields are final, so a binding never changes after it is
 * built.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.custom.CustomScrollViewPager;

public final class ActivityMainIndexBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. bind casts the incoming view to RelativeLayout, so the
   * layout's top element must have that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final View divTabBar;

  @NonNull
  public final RadioButton menuDrill;

  @NonNull
  public final RadioButton menuKnowledge;

  @NonNull
  public final RadioButton menuMetronome;

  @NonNull
  public final RadioButton menuSetting;

  @NonNull
  public final RadioGroup menuTable;

  @NonNull
  public final CustomScrollViewPager vpager;

  private ActivityMainIndexBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adView,
      @NonNull View divTabBar, @NonNull RadioButton menuDrill, @NonNull RadioButton menuKnowledge,
      @NonNull RadioButton menuMetronome, @NonNull RadioButton menuSetting,
      @NonNull RadioGroup menuTable, @NonNull CustomScrollViewPager vpager) {
    this.rootView = rootView;
    this.adView = adView;
    this.divTabBar = divTabBar;
    this.menuDrill = menuDrill;
    this.menuKnowledge = menuKnowledge;
    this.menuMetronome = menuMetronome;
    this.menuSetting = menuSetting;
    this.menuTable = menuTable;
    this.vpager = vpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is attached nowhere and no parent is
    // available to turn the root's XML layout attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attaching is done by hand below. The parent still
    // shapes the root's layout params, and bind always receives the layout's own root rather than
    // the parent. If attachToParent is true but parent is null, addView is called on null and
    // throws.
    View view = inflater.inflate(R.layout.activity_main_index, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityMainIndexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.div_tab_bar;
      View divTabBar = ViewBindings.findChildViewById(rootView, id);
      if (divTabBar == null) {
        break missingId;
      }

      id = R.id.menu_drill;
      RadioButton menuDrill = ViewBindings.findChildViewById(rootView, id);
      if (menuDrill == null) {
        break missingId;
      }

      id = R.id.menu_knowledge;
      RadioButton menuKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (menuKnowledge == null) {
        break missingId;
      }

      id = R.id.menu_metronome;
      RadioButton menuMetronome = ViewBindings.findChildViewById(rootView, id);
      if (menuMetronome == null) {
        break missingId;
      }

      id = R.id.menu_setting;
      RadioButton menuSetting = ViewBindings.findChildViewById(rootView, id);
      if (menuSetting == null) {
        break missingId;
      }

      id = R.id.menu_table;
      RadioGroup menuTable = ViewBindings.findChildViewById(rootView, id);
      if (menuTable == null) {
        break missingId;
      }

      id = R.id.vpager;
      CustomScrollViewPager vpager = ViewBindings.findChildViewById(rootView, id);
      if (vpager == null) {
        break missingId;
      }

      return new ActivityMainIndexBinding((RelativeLayout) rootView, adView, divTabBar, menuDrill,
          menuKnowledge, menuMetronome, menuSetting, menuTable, vpager);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // adView is found but div_tab_bar is not, the message ends with the resource name of
    // div_tab_bar, in Android's package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
