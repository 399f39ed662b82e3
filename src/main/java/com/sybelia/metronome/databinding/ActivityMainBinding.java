/*
 * Holds typed references to the 20 views of the activity_main layout under a ConstraintLayout
 * root, mixing AppCompat widgets with the project's BeatView and WheelView classes. inflate builds
 * the view tree and passes its root to bind. bind looks up each ID in field order, stops at the
 * first one not found and throws naming it, and otherwise builds the binding through the private
 * constructor. Every field is final, so a binding stays tied to the one view tree it was made
 * from.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.view.BeatView;
import com.sybelia.metronome.core.view.WheelView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adView;

  /**
   * The three text view IDs differ in case as well as suffix: appCompatTextView,
   * appCompatTextView2 and appcompattextview1. Each maps to its own field because the IDs are used
   * unchanged.
   */
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatTextView appcompattextview1;

  @NonNull
  public final BeatView beatView;

  /**
   * Declared as the project's WheelView, so a view under R.id.bpm of any other class fails the
   * cast in bind.
   */
  @NonNull
  public final WheelView bpm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatButton ibtnAudioList;

  /**
   * ibtnFlashLight, ibtnPlay, ibtnRecord and ibtnVibration are checkboxes and carry a checked
   * state. The other ibtn fields are plain AppCompatButtons despite the shared prefix.
   */
  @NonNull
  public final AppCompatCheckBox ibtnFlashLight;

  @NonNull
  public final AppCompatButton ibtnInfo;

  @NonNull
  public final AppCompatCheckBox ibtnPlay;

  @NonNull
  public final AppCompatCheckBox ibtnRecord;

  @NonNull
  public final AppCompatButton ibtnRecreation;

  @NonNull
  public final AppCompatButton ibtnSave;

  @NonNull
  public final AppCompatButton ibtnTap;

  @NonNull
  public final AppCompatCheckBox ibtnVibration;

  @NonNull
  public final AppCompatButton ibtnWeb;

  @NonNull
  public final AppCompatImageView ivNote;

  @NonNull
  public final AppCompatTextView tvBeatNote;

  @NonNull
  public final AppCompatSeekBar volumeSeekbar;

  /**
   * Private, so only bind creates instances. It assigns references as given and depends on bind
   * having found every one.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2,
      @NonNull AppCompatTextView appcompattextview1, @NonNull BeatView beatView,
      @NonNull WheelView bpm, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatButton ibtnAudioList, @NonNull AppCompatCheckBox ibtnFlashLight,
      @NonNull AppCompatButton ibtnInfo, @NonNull AppCompatCheckBox ibtnPlay,
      @NonNull AppCompatCheckBox ibtnRecord, @NonNull AppCompatButton ibtnRecreation,
      @NonNull AppCompatButton ibtnSave, @NonNull AppCompatButton ibtnTap,
      @NonNull AppCompatCheckBox ibtnVibration, @NonNull AppCompatButton ibtnWeb,
      @NonNull AppCompatImageView ivNote, @NonNull AppCompatTextView tvBeatNote,
      @NonNull AppCompatSeekBar volumeSeekbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.appCompatTextView = appCompatTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.appcompattextview1 = appcompattextview1;
    this.beatView = beatView;
    this.bpm = bpm;
    this.constraintLayout = constraintLayout;
    this.ibtnAudioList = ibtnAudioList;
    this.ibtnFlashLight = ibtnFlashLight;
    this.ibtnInfo = ibtnInfo;
    this.ibtnPlay = ibtnPlay;
    this.ibtnRecord = ibtnRecord;
    this.ibtnRecreation = ibtnRecreation;
    this.ibtnSave = ibtnSave;
    this.ibtnTap = ibtnTap;
    this.ibtnVibration = ibtnVibration;
    this.ibtnWeb = ibtnWeb;
    this.ivNote = ivNote;
    this.tvBeatNote = tvBeatNote;
    this.volumeSeekbar = volumeSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent. The
    // parent still shapes the root's LayoutParams, and attaching is done manually below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // A break leaves id set to the ID that was just tried and not found. Falling out of the block
    // is therefore the failure path; success returns from inside it.
    missingId: {
      id = R.id.adView;
      // The lookup covers only views below rootView. A match of the wrong class, for example a
      // non-LinearLayout under adView, throws ClassCastException on assignment.
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.appcompattextview1;
      AppCompatTextView appcompattextview1 = ViewBindings.findChildViewById(rootView, id);
      if (appcompattextview1 == null) {
        break missingId;
      }

      id = R.id.beatView;
      BeatView beatView = ViewBindings.findChildViewById(rootView, id);
      if (beatView == null) {
        break missingId;
      }

      id = R.id.bpm;
      WheelView bpm = ViewBindings.findChildViewById(rootView, id);
      if (bpm == null) {
        break missingId;
      }

      // Because the search starts below the root, this ID must belong to a nested view; the root
      // ConstraintLayout can never satisfy it.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.ibtn_audio_list;
      AppCompatButton ibtnAudioList = ViewBindings.findChildViewById(rootView, id);
      if (ibtnAudioList == null) {
        break missingId;
      }

      id = R.id.ibtn_flash_light;
      AppCompatCheckBox ibtnFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (ibtnFlashLight == null) {
        break missingId;
      }

      id = R.id.ibtn_info;
      AppCompatButton ibtnInfo = ViewBindings.findChildViewById(rootView, id);
      if (ibtnInfo == null) {
        break missingId;
      }

      id = R.id.ibtn_play;
      AppCompatCheckBox ibtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPlay == null) {
        break missingId;
      }

      id = R.id.ibtn_record;
      AppCompatCheckBox ibtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRecord == null) {
        break missingId;
      }

      id = R.id.ibtn_recreation;
      AppCompatButton ibtnRecreation = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRecreation == null) {
        break missingId;
      }

      id = R.id.ibtn_save;
      AppCompatButton ibtnSave = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSave == null) {
        break missingId;
      }

      id = R.id.ibtn_tap;
      AppCompatButton ibtnTap = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTap == null) {
        break missingId;
      }

      id = R.id.ibtn_vibration;
      AppCompatCheckBox ibtnVibration = ViewBindings.findChildViewById(rootView, id);
      if (ibtnVibration == null) {
        break missingId;
      }

      id = R.id.ibtn_web;
      AppCompatButton ibtnWeb = ViewBindings.findChildViewById(rootView, id);
      if (ibtnWeb == null) {
        break missingId;
      }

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

      id = R.id.volume_seekbar;
      AppCompatSeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all twenty lookups have succeeded.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, appCompatTextView,
          appCompatTextView2, appcompattextview1, beatView, bpm, constraintLayout, ibtnAudioList,
          ibtnFlashLight, ibtnInfo, ibtnPlay, ibtnRecord, ibtnRecreation, ibtnSave, ibtnTap,
          ibtnVibration, ibtnWeb, ivNote, tvBeatNote, volumeSeekbar);
    }
    // The full resource name is reported; if ibtn_play is the first missing ID, the message ends
    // in com.sybelia.metronome:id/ibtn_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
