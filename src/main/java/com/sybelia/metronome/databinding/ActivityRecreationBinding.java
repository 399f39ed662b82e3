/*
 * Binds the activity_recreation layout to an object holding final, typed references to eleven of
 * its child views. Callers either inflate the layout through one of the two inflate overloads or
 * pass an existing tree to bind. Both paths end in bind, which resolves the ids one after another
 * in declaration order and builds the holder only when all of them are found. The first absent id
 * aborts binding with a NullPointerException that names it, so a half-filled binding is never
 * returned.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class ActivityRecreationBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout only after all eleven lookups succeed. A root of
   * another type therefore passes every lookup and fails with a ClassCastException at the very
   * end.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bt1;

  @NonNull
  public final Button bt2;

  @NonNull
  public final Button bt3;

  @NonNull
  public final AppCompatButton btnToolbarBack;

  @NonNull
  public final FrameLayout flToolbarBack;

  @NonNull
  public final RelativeLayout mainBottomLayout;

  @NonNull
  public final ImageView mainMusicLeft;

  @NonNull
  public final ImageView mainMusicRight;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AppBarLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, and called only from bind once every lookup is non-null, so no instance exists with a
   * missing view.
   */
  private ActivityRecreationBinding(@NonNull RelativeLayout rootView, @NonNull Button bt1,
      @NonNull Button bt2, @NonNull Button bt3, @NonNull AppCompatButton btnToolbarBack,
      @NonNull FrameLayout flToolbarBack, @NonNull RelativeLayout mainBottomLayout,
      @NonNull ImageView mainMusicLeft, @NonNull ImageView mainMusicRight,
      @NonNull TextView textView, @NonNull AppBarLayout toolbar,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bt1 = bt1;
    this.bt2 = bt2;
    this.bt3 = bt3;
    this.btnToolbarBack = btnToolbarBack;
    this.flToolbarBack = flToolbarBack;
    this.mainBottomLayout = mainBottomLayout;
    this.mainMusicLeft = mainMusicLeft;
    this.mainMusicRight = mainMusicRight;
    this.textView = textView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent and no attaching. The returned root is detached until the caller adds it
    // somewhere, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when asked to, the view is added afterwards. This keeps
    // the parent's layout params and still hands bind the layout's own root. A true flag with a
    // null parent ends in a NullPointerException from addView.
    View view = inflater.inflate(R.layout.activity_recreation, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityRecreationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bt1;
      // The generic lookup returns whatever type the variable declares. A view of an unrelated
      // class under this id fails here with a ClassCastException instead of reaching the null
      // check.
      Button bt1 = ViewBindings.findChildViewById(rootView, id);
      if (bt1 == null) {
        break missingId;
      }

      id = R.id.bt2;
      Button bt2 = ViewBindings.findChildViewById(rootView, id);
      if (bt2 == null) {
        break missingId;
      }

      id = R.id.bt3;
      Button bt3 = ViewBindings.findChildViewById(rootView, id);
      if (bt3 == null) {
        break missingId;
      }

      id = R.id.btn_toolbar_back;
      AppCompatButton btnToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (btnToolbarBack == null) {
        break missingId;
      }

      id = R.id.fl_toolbar_back;
      FrameLayout flToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (flToolbarBack == null) {
        break missingId;
      }

      id = R.id.main_bottom_layout;
      RelativeLayout mainBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomLayout == null) {
        break missingId;
      }

      id = R.id.main_music_left;
      ImageView mainMusicLeft = ViewBindings.findChildViewById(rootView, id);
      if (mainMusicLeft == null) {
        break missingId;
      }

      id = R.id.main_music_right;
      ImageView mainMusicRight = ViewBindings.findChildViewById(rootView, id);
      if (mainMusicRight == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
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

      // Arguments must follow the constructor's parameter order. There are three Buttons and two
      // ImageViews, so swapping two of the same type would still compile but wire the wrong views
      // to the fields.
      return new ActivityRecreationBinding((RelativeLayout) rootView, bt1, bt2, bt3, btnToolbarBack,
          flToolbarBack, mainBottomLayout, mainMusicLeft, mainMusicRight, textView, toolbar,
          tvTitle);
    }
    // id is whichever lookup broke out first. For example, if bt1 through fl_toolbar_back are
    // found but main_bottom_layout is missing, the message names main_bottom_layout even if later
    // views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
