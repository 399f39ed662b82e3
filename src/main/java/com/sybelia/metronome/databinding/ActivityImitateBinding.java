/*
 * Holds typed references to the 25 views of the activity_imitate layout, so callers reach them
 * through fields instead of repeated ID lookups. A binding comes either from inflate, which builds
 * the view tree and hands its root to bind, or from bind called directly on a root that is already
 * inflated. bind looks up each child by ID in a fixed order and builds the binding only if every
 * one is found; otherwise it throws, naming the first ID that was not found. All fields are final
 * and are set once, in the private constructor.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class ActivityImitateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnToolbarBack;

  @NonNull
  public final Button butAnew;

  /**
   * Field names follow the layout IDs with underscores dropped, so circle1_1 becomes circle11. The
   * eight circle fields pair up as X_1 and X_2 for X from 1 to 4.
   */
  @NonNull
  public final ImageView circle11;

  @NonNull
  public final ImageView circle12;

  @NonNull
  public final ImageView circle21;

  @NonNull
  public final ImageView circle22;

  @NonNull
  public final ImageView circle31;

  @NonNull
  public final ImageView circle32;

  @NonNull
  public final ImageView circle41;

  @NonNull
  public final ImageView circle42;

  @NonNull
  public final RelativeLayout circleLayout1;

  @NonNull
  public final RelativeLayout circleLayout2;

  @NonNull
  public final RelativeLayout circleLayout3;

  @NonNull
  public final RelativeLayout circleLayout4;

  @NonNull
  public final ImageView diaochan;

  @NonNull
  public final LinearLayout gameLinear;

  @NonNull
  public final ImageView jungu;

  /**
   * Only line2_1 through line4_2 are bound, six views with no line1 pair, so code indexing these
   * alongside the circles has to start the lines at 2.
   */
  @NonNull
  public final ImageView line21;

  @NonNull
  public final ImageView line22;

  @NonNull
  public final ImageView line31;

  @NonNull
  public final ImageView line32;

  @NonNull
  public final ImageView line41;

  @NonNull
  public final ImageView line42;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind. It stores the references without checking them and
   * relies on bind having rejected any null.
   */
  private ActivityImitateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnToolbarBack, @NonNull Button butAnew, @NonNull ImageView circle11,
      @NonNull ImageView circle12, @NonNull ImageView circle21, @NonNull ImageView circle22,
      @NonNull ImageView circle31, @NonNull ImageView circle32, @NonNull ImageView circle41,
      @NonNull ImageView circle42, @NonNull RelativeLayout circleLayout1,
      @NonNull RelativeLayout circleLayout2, @NonNull RelativeLayout circleLayout3,
      @NonNull RelativeLayout circleLayout4, @NonNull ImageView diaochan,
      @NonNull LinearLayout gameLinear, @NonNull ImageView jungu, @NonNull ImageView line21,
      @NonNull ImageView line22, @NonNull ImageView line31, @NonNull ImageView line32,
      @NonNull ImageView line41, @NonNull ImageView line42, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnToolbarBack = btnToolbarBack;
    this.butAnew = butAnew;
    this.circle11 = circle11;
    this.circle12 = circle12;
    this.circle21 = circle21;
    this.circle22 = circle22;
    this.circle31 = circle31;
    this.circle32 = circle32;
    this.circle41 = circle41;
    this.circle42 = circle42;
    this.circleLayout1 = circleLayout1;
    this.circleLayout2 = circleLayout2;
    this.circleLayout3 = circleLayout3;
    this.circleLayout4 = circleLayout4;
    this.diaochan = diaochan;
    this.gameLinear = gameLinear;
    this.jungu = jungu;
    this.line21 = line21;
    this.line22 = line22;
    this.line31 = line31;
    this.line32 = line32;
    this.line41 = line41;
    this.line42 = line42;
    this.titleLayout = titleLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root whose descendants every other field points into.
    return rootView;
  }

  @NonNull
  public static ActivityImitateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no LayoutParams from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImitateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // attachToRoot stays false because with true the inflater would return the parent, and bind
    // needs the layout's own root; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_imitate, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImitateBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding exactly the ID that
    // failed. The success path returns from inside the block, so the code after the block runs
    // only on failure.
    missingId: {
      id = R.id.btn_toolbar_back;
      // findChildViewById searches the views below rootView, not rootView itself. Its generic
      // result is cast to the declared type, so a view of another class under this ID throws
      // ClassCastException here.
      ImageView btnToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarBack == null) {
        break missingId;
      }

      id = R.id.but_anew;
      Button butAnew = ViewBindings.findChildViewById(rootView, id);
      if (butAnew == null) {
        break missingId;
      }

      // Checks run in field order, which decides the reported ID: if both circle1_1 and line2_1
      // are missing, circle1_1 is reported because it is tried first.
      id = R.id.circle1_1;
      ImageView circle11 = ViewBindings.findChildViewById(rootView, id);
      if (circle11 == null) {
        break missingId;
      }

      id = R.id.circle1_2;
      ImageView circle12 = ViewBindings.findChildViewById(rootView, id);
      if (circle12 == null) {
        break missingId;
      }

      id = R.id.circle2_1;
      ImageView circle21 = ViewBindings.findChildViewById(rootView, id);
      if (circle21 == null) {
        break missingId;
      }

      id = R.id.circle2_2;
      ImageView circle22 = ViewBindings.findChildViewById(rootView, id);
      if (circle22 == null) {
        break missingId;
      }

      id = R.id.circle3_1;
      ImageView circle31 = ViewBindings.findChildViewById(rootView, id);
      if (circle31 == null) {
        break missingId;
      }

      id = R.id.circle3_2;
      ImageView circle32 = ViewBindings.findChildViewById(rootView, id);
      if (circle32 == null) {
        break missingId;
      }

      id = R.id.circle4_1;
      ImageView circle41 = ViewBindings.findChildViewById(rootView, id);
      if (circle41 == null) {
        break missingId;
      }

      id = R.id.circle4_2;
      ImageView circle42 = ViewBindings.findChildViewById(rootView, id);
      if (circle42 == null) {
        break missingId;
      }

      id = R.id.circle_layout1;
      RelativeLayout circleLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout1 == null) {
        break missingId;
      }

      id = R.id.circle_layout2;
      RelativeLayout circleLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout2 == null) {
        break missingId;
      }

      id = R.id.circle_layout3;
      RelativeLayout circleLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout3 == null) {
        break missingId;
      }

      id = R.id.circle_layout4;
      RelativeLayout circleLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout4 == null) {
        break missingId;
      }

      id = R.id.diaochan;
      ImageView diaochan = ViewBindings.findChildViewById(rootView, id);
      if (diaochan == null) {
        break missingId;
      }

      id = R.id.game_linear;
      LinearLayout gameLinear = ViewBindings.findChildViewById(rootView, id);
      if (gameLinear == null) {
        break missingId;
      }

      id = R.id.jungu;
      ImageView jungu = ViewBindings.findChildViewById(rootView, id);
      if (jungu == null) {
        break missingId;
      }

      id = R.id.line2_1;
      ImageView line21 = ViewBindings.findChildViewById(rootView, id);
      if (line21 == null) {
        break missingId;
      }

      id = R.id.line2_2;
      ImageView line22 = ViewBindings.findChildViewById(rootView, id);
      if (line22 == null) {
        break missingId;
      }

      id = R.id.line3_1;
      ImageView line31 = ViewBindings.findChildViewById(rootView, id);
      if (line31 == null) {
        break missingId;
      }

      id = R.id.line3_2;
      ImageView line32 = ViewBindings.findChildViewById(rootView, id);
      if (line32 == null) {
        break missingId;
      }

      id = R.id.line4_1;
      ImageView line41 = ViewBindings.findChildViewById(rootView, id);
      if (line41 == null) {
        break missingId;
      }

      id = R.id.line4_2;
      ImageView line42 = ViewBindings.findChildViewById(rootView, id);
      if (line42 == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; any other View type throws ClassCastException
      // here even when every child was found.
      return new ActivityImitateBinding((RelativeLayout) rootView, btnToolbarBack, butAnew,
          circle11, circle12, circle21, circle22, circle31, circle32, circle41, circle42,
          circleLayout1, circleLayout2, circleLayout3, circleLayout4, diaochan, gameLinear, jungu,
          line21, line22, line31, line32, line41, line42, titleLayout, tvTitle);
    }
    // getResourceName gives the full package:type/entry name, so a missing but_anew yields a
    // message ending in com.sybelia.metronome:id/but_anew.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
