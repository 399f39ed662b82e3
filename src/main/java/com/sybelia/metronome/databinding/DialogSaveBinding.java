/*
 * Binds the dialog_save layout: a Button, an AppCompatEditText, an AppCompatImageButton and an
 * AppCompatTextView under a FrameLayout root. inflate builds the tree and passes it to bind. bind
 * looks up each view by id and returns a binding only when all four exist. Otherwise it throws,
 * naming the first missing id.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sybelia.metronome.R;

public final class DialogSaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final AppCompatEditText edtInputName;

  @NonNull
  public final AppCompatImageButton ibtnDelete;

  @NonNull
  public final AppCompatTextView tvMessege;

  private DialogSaveBinding(@NonNull FrameLayout rootView, @NonNull Button btnYes,
      @NonNull AppCompatEditText edtInputName, @NonNull AppCompatImageButton ibtnDelete,
      @NonNull AppCompatTextView tvMessege) {
    this.rootView = rootView;
    this.btnYes = btnYes;
    this.edtInputName = edtInputName;
    this.ibtnDelete = ibtnDelete;
    this.tvMessege = tvMessege;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, so the caller must place getRoot() into a
   * container or dialog itself.
   */
  @NonNull
  public static DialogSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout params, and the addView that follows handles
   * attaching. That call needs parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static DialogSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order btn_yes, edt_input_name, ibtn_delete, tv_messege. If several are
   * missing, only the first in this order is reported.
   */
  @NonNull
  public static DialogSaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.edt_input_name;
      AppCompatEditText edtInputName = ViewBindings.findChildViewById(rootView, id);
      if (edtInputName == null) {
        break missingId;
      }

      id = R.id.ibtn_delete;
      AppCompatImageButton ibtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibtnDelete == null) {
        break missingId;
      }

      id = R.id.tv_messege;
      AppCompatTextView tvMessege = ViewBindings.findChildViewById(rootView, id);
      if (tvMessege == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout.
      return new DialogSaveBinding((FrameLayout) rootView, btnYes, edtInputName, ibtnDelete,
          tvMessege);
    }
    // A failed lookup is reported as a NullPointerException carrying the resource name of id,
    // which still holds the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
