/*
 * Wraps the dialog_pickbeatnote layout in an object that holds typed references to its eight named
 * views, so callers need no repeated id lookups. Callers get an instance from inflate, which
 * builds the view tree and then calls bind, or from bind on a tree they already have. bind
 * resolves every id in a fixed order. It either returns a binding with every field filled or
 * throws, so no field of a returned binding is null. getRoot hands back the FrameLayout root for
 * use as the dialog's content.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.FrameLayout;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.view.WheelView;

public final class DialogPickbeatnoteBinding implements ViewBinding {
  /**
   * Kept private. Callers reach it through getRoot, which returns it already typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView3;

  @NonNull
  public final WheelView beatNum;

  @NonNull
  public final AppCompatImageButton ibtnDelete;

  @NonNull
  public final AppCompatImageButton ibtnYes;

  @NonNull
  public final WheelView note;

  @NonNull
  public final RecyclerView rclSubBeats;

  @NonNull
  public final AppCompatTextView tvBeatNote;

  @NonNull
  public final AppCompatTextView tvSeparator;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private DialogPickbeatnoteBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView appCompatTextView3, @NonNull WheelView beatNum,
      @NonNull AppCompatImageButton ibtnDelete, @NonNull AppCompatImageButton ibtnYes,
      @NonNull WheelView note, @NonNull RecyclerView rclSubBeats,
      @NonNull AppCompatTextView tvBeatNote, @NonNull AppCompatTextView tvSeparator) {
    this.rootView = rootView;
    this.appCompatTextView3 = appCompatTextView3;
    this.beatNum = beatNum;
    this.ibtnDelete = ibtnDelete;
    this.ibtnYes = ibtnYes;
    this.note = note;
    this.rclSubBeats = rclSubBeats;
    this.tvBeatNote = tvBeatNote;
    this.tvSeparator = tvSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent. The root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static DialogPickbeatnoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach forced to false even when a parent is given, so parent only supplies
   * layout params for the root. Attaching is then done separately with addView, which means parent
   * must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogPickbeatnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pickbeatnote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required child is looked up in turn inside the labeled block. id always holds the id of
   * the current lookup, so a break leaves it naming the first view that was not found. Success
   * returns from inside the block; falling out of it means a lookup failed.
   */
  @NonNull
  public static DialogPickbeatnoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appCompatTextView3;
      // The lookup result is assigned to a typed variable, so a view with this id of another type
      // throws ClassCastException here.
      AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView3 == null) {
        break missingId;
      }

      id = R.id.beat_num;
      WheelView beatNum = ViewBindings.findChildViewById(rootView, id);
      if (beatNum == null) {
        break missingId;
      }

      id = R.id.ibtn_delete;
      AppCompatImageButton ibtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (ibtnDelete == null) {
        break missingId;
      }

      id = R.id.ibtn_yes;
      AppCompatImageButton ibtnYes = ViewBindings.findChildViewById(rootView, id);
      if (ibtnYes == null) {
        break missingId;
      }

      id = R.id.note;
      WheelView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.rcl_sub_beats;
      RecyclerView rclSubBeats = ViewBindings.findChildViewById(rootView, id);
      if (rclSubBeats == null) {
        break missingId;
      }

      id = R.id.tv_beat_note;
      AppCompatTextView tvBeatNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatNote == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      AppCompatTextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogPickbeatnoteBinding((FrameLayout) rootView, appCompatTextView3, beatNum,
          ibtnDelete, ibtnYes, note, rclSubBeats, tvBeatNote, tvSeparator);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/ibtn_delete, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
