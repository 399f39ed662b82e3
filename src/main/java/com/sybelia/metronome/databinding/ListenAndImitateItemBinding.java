/*
 * Binds listen_and_imitate_item, whose RelativeLayout root holds a lock ImageView, an lvValue
 * TextView and three star ImageViews. Callers get an instance from inflate, which passes the new
 * tree to bind, or from bind on an existing tree. bind fills every field or throws naming the
 * first missing view, so each field of a returned binding is non-null.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class ListenAndImitateItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView lvValue;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  private ListenAndImitateItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView lock,
      @NonNull TextView lvValue, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3) {
    this.rootView = rootView;
    this.lock = lock;
    this.lvValue = lvValue;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListenAndImitateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater derive layout params for the root, while attachToParent alone
   * decides whether the root is added. true with a null parent fails on addView.
   */
  @NonNull
  public static ListenAndImitateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listen_and_imitate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go lock, lv_value, star1, star2, star3. For example, if star2 and star3 are both
   * missing, the message names star2, because the break leaves id holding it.
   */
  @NonNull
  public static ListenAndImitateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.lv_value;
      // Typed as TextView, so a view with this id of another type throws ClassCastException on
      // assignment.
      TextView lvValue = ViewBindings.findChildViewById(rootView, id);
      if (lvValue == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ListenAndImitateItemBinding((RelativeLayout) rootView, lock, lvValue, star1, star2,
          star3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:id/name form used in the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
