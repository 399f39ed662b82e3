/*
 * Binds a sub-beat cell, a ConstraintLayout holding a CheckedTextView and an ImageView, to two
 * typed fields. inflate creates the cell and hands it to bind. bind looks up both children and
 * throws, naming the missing id, if either is absent.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.sybelia.metronome.R;

public final class RclSubBeatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the framework CheckedTextView, so any CheckedTextView subclass the layout yields is
   * accepted.
   */
  @NonNull
  public final CheckedTextView ctBg;

  @NonNull
  public final ImageView ivNote;

  private RclSubBeatsBinding(@NonNull ConstraintLayout rootView, @NonNull CheckedTextView ctBg,
      @NonNull ImageView ivNote) {
    this.rootView = rootView;
    this.ctBg = ctBg;
    this.ivNote = ivNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RclSubBeatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RclSubBeatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout parameters; the cell is added only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.rcl_sub_beats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RclSubBeatsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // ct_bg is tried before iv_note, so if both are missing only ct_bg is named in the error.
      id = R.id.ct_bg;
      CheckedTextView ctBg = ViewBindings.findChildViewById(rootView, id);
      if (ctBg == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another class throws ClassCastException here.
      return new RclSubBeatsBinding((ConstraintLayout) rootView, ctBg, ivNote);
    }
    // Reached only by break, with id holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
