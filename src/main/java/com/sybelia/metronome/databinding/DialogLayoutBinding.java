/*
 * Connects the views of the dialog_layout layout to typed fields. inflate builds the tree from
 * that layout, and bind resolves six children in declaration order before calling the private
 * constructor: a button, three text views, a grid and an ad container. The first ID found missing
 * stops the lookups and is named in a NullPointerException, so a returned object has every field
 * set.
 */
package com.sybelia.metronome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelia.metronome.R;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout viewAd;

  /**
   * Each parameter is assigned to the field of the same name. Three consecutive parameters are
   * TextView, so their order at the call in bind must match, or the texts are swapped with no
   * compile error.
   */
  private DialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull TextView dialogCancel, @NonNull TextView dialogSure, @NonNull TextView dialogText,
      @NonNull GridView gridView, @NonNull LinearLayout viewAd) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.dialogText = dialogText;
    this.gridView = gridView;
    this.viewAd = viewAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so it returns the layout's LinearLayout root for bind to
    // inspect. Attachment, if requested, follows through addView on a non-null parent.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from btnClose to viewAd, and id is updated before each one so that a break
      // leaves it naming the view not found.
      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.viewAd;
      LinearLayout viewAd = ViewBindings.findChildViewById(rootView, id);
      if (viewAd == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check: a root of another class raises
      // ClassCastException even though all six children were found.
      return new DialogLayoutBinding((LinearLayout) rootView, btnClose, dialogCancel, dialogSure,
          dialogText, gridView, viewAd);
    }
    // Example: with gridView missing, the fifth lookup breaks, viewAd is skipped, and the message
    // names the gridView ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
