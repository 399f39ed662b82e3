/*
 * View binding for the activity_data_list layout, whose root is a ConstraintLayout. inflate builds
 * the view tree, and bind then resolves three children by ID. The toolbar child is an included
 * layout, so it is wrapped in its own ToolbarBinding rather than held as a plain view. A missing
 * ID stops bind with a NullPointerException that names it.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.view.SlideRecyclerView;

public final class ActivityDataListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final SlideRecyclerView rclDataList;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityDataListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivEmpty, @NonNull SlideRecyclerView rclDataList,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.rclDataList = rclDataList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the sibling bindings, the tree is inflated detached and added to parent afterwards. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break the error message can name the one that
    // failed.
    int id;
    missingId: {
      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rcl_data_list;
      SlideRecyclerView rclDataList = ViewBindings.findChildViewById(rootView, id);
      if (rclDataList == null) {
        break missingId;
      }

      // Only the included layout's root is found here. Its inner views are resolved by
      // ToolbarBinding.bind, which can fail on its own missing IDs.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Throws a ClassCastException if rootView is not a ConstraintLayout.
      return new ActivityDataListBinding((ConstraintLayout) rootView, ivEmpty, rclDataList,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
