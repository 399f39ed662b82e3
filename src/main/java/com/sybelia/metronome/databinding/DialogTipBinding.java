/*
 * Gives typed access to the dialog_tip layout, whose FrameLayout root holds three
 * AppCompatTextView children: btnCancel, btnYes and tvMessege. Instances come only from bind,
 * called either directly or after inflate has built the view tree. A binding exists only when all
 * three children were found.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.FrameLayout;

import com.sybelia.metronome.R;

public final class DialogTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnYes;

  @NonNull
  public final AppCompatTextView tvMessege;

  private DialogTipBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView btnCancel,
      @NonNull AppCompatTextView btnYes, @NonNull AppCompatTextView tvMessege) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnYes = btnYes;
    this.tvMessege = tvMessege;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView takes layout params from parent
   * while keeping attachment a separate step. If attachToParent is true and parent is null, the
   * addView call fails.
   */
  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipBinding bind(@NonNull View rootView) {
    // Each lookup is followed by a null check that breaks out of the labeled block, so reaching
    // the return means all three views were found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Both buttons are typed as AppCompatTextView, so a view with this id of any other type
      // fails the assignment with ClassCastException.
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      AppCompatTextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.tv_messege;
      AppCompatTextView tvMessege = ViewBindings.findChildViewById(rootView, id);
      if (tvMessege == null) {
        break missingId;
      }

      return new DialogTipBinding((FrameLayout) rootView, btnCancel, btnYes, tvMessege);
    }
    // id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
