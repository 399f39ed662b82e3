/*
 * View binding for the activity_clearance layout, which exposes every view that has an ID as a
 * final field. Both inflate overloads build the view tree and then hand the root to bind. bind
 * looks up each required child by resource ID, in a fixed order, and builds the binding only when
 * all twenty are found. Otherwise it throws, naming the first ID that failed.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sybelia.metronome.R;

public final class ActivityClearanceBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout to fill this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnToolbarBack;

  @NonNull
  public final Button butAnew;

  @NonNull
  public final LinearLayout butLinear01;

  @NonNull
  public final LinearLayout butLinear02;

  @NonNull
  public final LinearLayout butLinear03;

  @NonNull
  public final Button butOne;

  @NonNull
  public final Button butThree;

  @NonNull
  public final Button butTwo;

  @NonNull
  public final LinearLayout buttonLinear;

  @NonNull
  public final ImageView contentLine;

  @NonNull
  public final ImageView contentLine01;

  @NonNull
  public final ImageView contentOne;

  @NonNull
  public final ImageView contentThree;

  @NonNull
  public final ImageView contentTwo;

  @NonNull
  public final FrameLayout flToolbarBack;

  @NonNull
  public final LinearLayout gameContent;

  @NonNull
  public final LinearLayout gameLinear;

  @NonNull
  public final ImageView mainBacktrack;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. That is why each
   * field can be marked NonNull.
   */
  private ActivityClearanceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnToolbarBack, @NonNull Button butAnew,
      @NonNull LinearLayout butLinear01, @NonNull LinearLayout butLinear02,
      @NonNull LinearLayout butLinear03, @NonNull Button butOne, @NonNull Button butThree,
      @NonNull Button butTwo, @NonNull LinearLayout buttonLinear, @NonNull ImageView contentLine,
      @NonNull ImageView contentLine01, @NonNull ImageView contentOne,
      @NonNull ImageView contentThree, @NonNull ImageView contentTwo,
      @NonNull FrameLayout flToolbarBack, @NonNull LinearLayout gameContent,
      @NonNull LinearLayout gameLinear, @NonNull ImageView mainBacktrack,
      @NonNull AppBarLayout toolbar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnToolbarBack = btnToolbarBack;
    this.butAnew = butAnew;
    this.butLinear01 = butLinear01;
    this.butLinear02 = butLinear02;
    this.butLinear03 = butLinear03;
    this.butOne = butOne;
    this.butThree = butThree;
    this.butTwo = butTwo;
    this.buttonLinear = buttonLinear;
    this.contentLine = contentLine;
    this.contentLine01 = contentLine01;
    this.contentOne = contentOne;
    this.contentThree = contentThree;
    this.contentTwo = contentTwo;
    this.flToolbarBack = flToolbarBack;
    this.gameContent = gameContent;
    this.gameLinear = gameLinear;
    this.mainBacktrack = mainBacktrack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent. The caller is responsible for attaching getRoot(), for
   * example through setContentView.
   */
  @NonNull
  public static ActivityClearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching is wanted. The parent still
    // supplies layout parameters, and the root is then added explicitly below, so the returned
    // view is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_clearance, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works for any view tree built from activity_clearance, not only one made by inflate. rootView
   * must be a RelativeLayout, or the cast at construction throws a ClassCastException.
   */
  @NonNull
  public static ActivityClearanceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each failed lookup breaks out of this block to the throw below. A successful run returns
    // from inside the block and never reaches the throw.
    missingId: {
      // Lookups run in alphabetical order of field name, and the first missing view wins. If both
      // but_one and tv_title are absent, the error names but_one, because it is checked earlier.
      id = R.id.btn_toolbar_back;
      AppCompatButton btnToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarBack == null) {
        break missingId;
      }

      id = R.id.but_anew;
      Button butAnew = ViewBindings.findChildViewById(rootView, id);
      if (butAnew == null) {
        break missingId;
      }

      id = R.id.but_linear01;
      LinearLayout butLinear01 = ViewBindings.findChildViewById(rootView, id);
      if (butLinear01 == null) {
        break missingId;
      }

      id = R.id.but_linear02;
      LinearLayout butLinear02 = ViewBindings.findChildViewById(rootView, id);
      if (butLinear02 == null) {
        break missingId;
      }

      id = R.id.but_linear03;
      LinearLayout butLinear03 = ViewBindings.findChildViewById(rootView, id);
      if (butLinear03 == null) {
        break missingId;
      }

      id = R.id.but_one;
      Button butOne = ViewBindings.findChildViewById(rootView, id);
      if (butOne == null) {
        break missingId;
      }

      id = R.id.but_three;
      Button butThree = ViewBindings.findChildViewById(rootView, id);
      if (butThree == null) {
        break missingId;
      }

      id = R.id.but_two;
      Button butTwo = ViewBindings.findChildViewById(rootView, id);
      if (butTwo == null) {
        break missingId;
      }

      id = R.id.button_linear;
      LinearLayout buttonLinear = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinear == null) {
        break missingId;
      }

      id = R.id.content_line;
      ImageView contentLine = ViewBindings.findChildViewById(rootView, id);
      if (contentLine == null) {
        break missingId;
      }

      id = R.id.content_line01;
      ImageView contentLine01 = ViewBindings.findChildViewById(rootView, id);
      if (contentLine01 == null) {
        break missingId;
      }

      id = R.id.content_one;
      ImageView contentOne = ViewBindings.findChildViewById(rootView, id);
      if (contentOne == null) {
        break missingId;
      }

      id = R.id.content_three;
      ImageView contentThree = ViewBindings.findChildViewById(rootView, id);
      if (contentThree == null) {
        break missingId;
      }

      id = R.id.content_two;
      ImageView contentTwo = ViewBindings.findChildViewById(rootView, id);
      if (contentTwo == null) {
        break missingId;
      }

      id = R.id.fl_toolbar_back;
      FrameLayout flToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (flToolbarBack == null) {
        break missingId;
      }

      id = R.id.game_content;
      LinearLayout gameContent = ViewBindings.findChildViewById(rootView, id);
      if (gameContent == null) {
        break missingId;
      }

      id = R.id.game_linear;
      LinearLayout gameLinear = ViewBindings.findChildViewById(rootView, id);
      if (gameLinear == null) {
        break missingId;
      }

      id = R.id.main_backtrack;
      ImageView mainBacktrack = ViewBindings.findChildViewById(rootView, id);
      if (mainBacktrack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all twenty lookups have returned non-null views.
      return new ActivityClearanceBinding((RelativeLayout) rootView, btnToolbarBack, butAnew,
          butLinear01, butLinear02, butLinear03, butOne, butThree, butTwo, buttonLinear,
          contentLine, contentLine01, contentOne, contentThree, contentTwo, flToolbarBack,
          gameContent, gameLinear, mainBacktrack, toolbar, tvTitle);
    }
    // Turns the numeric ID into its package:type/name form, such as
    // com.sybelia.metronome:id/but_one, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the resolved ID
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
