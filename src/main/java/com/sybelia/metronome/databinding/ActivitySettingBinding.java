/*
 * Binds the activity_setting layout to an object holding typed references to twenty child views.
 * One of them, toolbar, is itself a nested binding built from an included view rather than a plain
 * view. Either inflate overload builds the tree and passes it to bind, and bind resolves every id
 * in a fixed order. When the toolbar id is reached, bind wraps that view with ToolbarBinding.bind
 * and then continues with the remaining text views. Construction happens only when every lookup
 * succeeds. Otherwise the first missing id is reported through a NullPointerException, and
 * anything bound up to that point is dropped.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.view.SwitchButton;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDefaultBeat;

  @NonNull
  public final ConstraintLayout clFeed;

  @NonNull
  public final ConstraintLayout clMyBeat;

  @NonNull
  public final ConstraintLayout clMyRecord;

  @NonNull
  public final ConstraintLayout clSoundEffects;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final AppCompatCheckedTextView ctvLightTone;

  @NonNull
  public final AppCompatCheckedTextView ctvSecondarySound;

  @NonNull
  public final AppCompatCheckedTextView ctvStress;

  @NonNull
  public final AppCompatImageView ivLightTone;

  @NonNull
  public final AppCompatImageView ivSecondarySound;

  @NonNull
  public final AppCompatImageView ivStress;

  @NonNull
  public final SwitchButton sbtnBeatColor;

  /**
   * Holds a ToolbarBinding, not a View. The view found under R.id.toolbar is only used to build
   * this object, and callers reach the toolbar's contents through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBeatColor;

  @NonNull
  public final AppCompatTextView tvDefaultBeat;

  @NonNull
  public final AppCompatTextView tvFeed;

  @NonNull
  public final AppCompatTextView tvMyBeat;

  @NonNull
  public final AppCompatTextView tvMyRecord;

  @NonNull
  public final AppCompatTextView tvSoundEffects;

  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDefaultBeat, @NonNull ConstraintLayout clFeed,
      @NonNull ConstraintLayout clMyBeat, @NonNull ConstraintLayout clMyRecord,
      @NonNull ConstraintLayout clSoundEffects, @NonNull ConstraintLayout constraintLayout2,
      @NonNull AppCompatCheckedTextView ctvLightTone,
      @NonNull AppCompatCheckedTextView ctvSecondarySound,
      @NonNull AppCompatCheckedTextView ctvStress, @NonNull AppCompatImageView ivLightTone,
      @NonNull AppCompatImageView ivSecondarySound, @NonNull AppCompatImageView ivStress,
      @NonNull SwitchButton sbtnBeatColor, @NonNull ToolbarBinding toolbar,
      @NonNull AppCompatTextView tvBeatColor, @NonNull AppCompatTextView tvDefaultBeat,
      @NonNull AppCompatTextView tvFeed, @NonNull AppCompatTextView tvMyBeat,
      @NonNull AppCompatTextView tvMyRecord, @NonNull AppCompatTextView tvSoundEffects) {
    this.rootView = rootView;
    this.clDefaultBeat = clDefaultBeat;
    this.clFeed = clFeed;
    this.clMyBeat = clMyBeat;
    this.clMyRecord = clMyRecord;
    this.clSoundEffects = clSoundEffects;
    this.constraintLayout2 = constraintLayout2;
    this.ctvLightTone = ctvLightTone;
    this.ctvSecondarySound = ctvSecondarySound;
    this.ctvStress = ctvStress;
    this.ivLightTone = ivLightTone;
    this.ivSecondarySound = ivSecondarySound;
    this.ivStress = ivStress;
    this.sbtnBeatColor = sbtnBeatColor;
    this.toolbar = toolbar;
    this.tvBeatColor = tvBeatColor;
    this.tvDefaultBeat = tvDefaultBeat;
    this.tvFeed = tvFeed;
    this.tvMyBeat = tvMyBeat;
    this.tvMyRecord = tvMyRecord;
    this.tvSoundEffects = tvSoundEffects;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves it unattached. The caller must place getRoot()
    // into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to work out layout params, because attaching is forced off here and
    // done by hand below. This way bind always sees the inflated root. Passing attachToParent true
    // with a null parent fails at addView.
    View view = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cl_default_beat;
      // The lookup's generic return is cast to the declared variable type. If a view of another
      // class carries this id, a ClassCastException is thrown here and no null check runs.
      ConstraintLayout clDefaultBeat = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultBeat == null) {
        break missingId;
      }

      id = R.id.cl_feed;
      ConstraintLayout clFeed = ViewBindings.findChildViewById(rootView, id);
      if (clFeed == null) {
        break missingId;
      }

      id = R.id.cl_my_beat;
      ConstraintLayout clMyBeat = ViewBindings.findChildViewById(rootView, id);
      if (clMyBeat == null) {
        break missingId;
      }

      id = R.id.cl_my_record;
      ConstraintLayout clMyRecord = ViewBindings.findChildViewById(rootView, id);
      if (clMyRecord == null) {
        break missingId;
      }

      id = R.id.cl_sound_effects;
      ConstraintLayout clSoundEffects = ViewBindings.findChildViewById(rootView, id);
      if (clSoundEffects == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.ctv_light_tone;
      AppCompatCheckedTextView ctvLightTone = ViewBindings.findChildViewById(rootView, id);
      if (ctvLightTone == null) {
        break missingId;
      }

      id = R.id.ctv_secondary_sound;
      AppCompatCheckedTextView ctvSecondarySound = ViewBindings.findChildViewById(rootView, id);
      if (ctvSecondarySound == null) {
        break missingId;
      }

      id = R.id.ctv_stress;
      AppCompatCheckedTextView ctvStress = ViewBindings.findChildViewById(rootView, id);
      if (ctvStress == null) {
        break missingId;
      }

      id = R.id.iv_light_tone;
      AppCompatImageView ivLightTone = ViewBindings.findChildViewById(rootView, id);
      if (ivLightTone == null) {
        break missingId;
      }

      id = R.id.iv_secondary_sound;
      AppCompatImageView ivSecondarySound = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondarySound == null) {
        break missingId;
      }

      id = R.id.iv_stress;
      AppCompatImageView ivStress = ViewBindings.findChildViewById(rootView, id);
      if (ivStress == null) {
        break missingId;
      }

      id = R.id.sbtn_beat_color;
      SwitchButton sbtnBeatColor = ViewBindings.findChildViewById(rootView, id);
      if (sbtnBeatColor == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is never stored directly. It only serves as the root
      // handed to ToolbarBinding.bind on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the tv_beat_color to tv_sound_effects lookups. If one of those is then
      // missing, this nested binding is discarded along with everything else, because it exists
      // only as a local until the constructor call.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_beat_color;
      AppCompatTextView tvBeatColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatColor == null) {
        break missingId;
      }

      id = R.id.tv_default_beat;
      AppCompatTextView tvDefaultBeat = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultBeat == null) {
        break missingId;
      }

      id = R.id.tv_feed;
      AppCompatTextView tvFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFeed == null) {
        break missingId;
      }

      id = R.id.tv_my_beat;
      AppCompatTextView tvMyBeat = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBeat == null) {
        break missingId;
      }

      id = R.id.tv_my_record;
      AppCompatTextView tvMyRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRecord == null) {
        break missingId;
      }

      id = R.id.tv_sound_effects;
      AppCompatTextView tvSoundEffects = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundEffects == null) {
        break missingId;
      }

      // The order must match the constructor exactly. There are six ConstraintLayouts, three
      // AppCompatCheckedTextViews, three AppCompatImageViews and six AppCompatTextViews in a row,
      // so a swap within a type compiles but assigns views to the wrong fields. The nested binding
      // goes in the toolbar slot, not the raw view.
      return new ActivitySettingBinding((ConstraintLayout) rootView, clDefaultBeat, clFeed,
          clMyBeat, clMyRecord, clSoundEffects, constraintLayout2, ctvLightTone, ctvSecondarySound,
          ctvStress, ivLightTone, ivSecondarySound, ivStress, sbtnBeatColor, binding_toolbar,
          tvBeatColor, tvDefaultBeat, tvFeed, tvMyBeat, tvMyRecord, tvSoundEffects);
    }
    // id holds the first failure in lookup order. For example, if every view up to tv_my_beat is
    // found but tv_my_record is not, the message names tv_my_record, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
