/*
 * Binds one record row, whose root is a ConstraintLayout, to typed fields for its play check box,
 * its note image and five text views. Rows are either created through inflate or taken from an
 * existing tree through bind. If any of the seven children is absent, bind throws before an
 * instance exists.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.CheckBox;

import com.sybelia.metronome.R;

public final class RclDataListRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbPlay;

  @NonNull
  public final AppCompatImageView ivNote;

  @NonNull
  public final AppCompatTextView tvBeatNote;

  @NonNull
  public final AppCompatTextView tvBpm;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Called only from bind, once all seven children were found.
   */
  private RclDataListRecordBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbPlay,
      @NonNull AppCompatImageView ivNote, @NonNull AppCompatTextView tvBeatNote,
      @NonNull AppCompatTextView tvBpm, @NonNull AppCompatTextView tvDelete,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cbPlay = cbPlay;
    this.ivNote = ivNote;
    this.tvBeatNote = tvBeatNote;
    this.tvBpm = tvBpm;
    this.tvDelete = tvDelete;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RclDataListRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RclDataListRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; the row is added only if
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.rcl_data_list_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RclDataListRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // cb_play is checked first, so it is the id reported when several views are missing.
      id = R.id.cb_play;
      CheckBox cbPlay = ViewBindings.findChildViewById(rootView, id);
      if (cbPlay == null) {
        break missingId;
      }

      // Lookups search only this row's tree, so iv_note and tv_beat_note resolve to this row's
      // views even though other layouts use the same ids.
      id = R.id.iv_note;
      AppCompatImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.tv_beat_note;
      AppCompatTextView tvBeatNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatNote == null) {
        break missingId;
      }

      id = R.id.tv_bpm;
      AppCompatTextView tvBpm = ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all child lookups have passed.
      return new RclDataListRecordBinding((ConstraintLayout) rootView, cbPlay, ivNote, tvBeatNote,
          tvBpm, tvDelete, tvDuration, tvName);
    }
    // id holds the failed lookup's id; for example, a row without tv_delete produces a message
    // ending in id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
