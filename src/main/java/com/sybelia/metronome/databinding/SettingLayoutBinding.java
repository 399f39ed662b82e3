/*
 * Holds typed references to the views of the setting_layout resource, so callers reach each row,
 * checkbox, icon and label through a field instead of repeated id lookups. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks up every required child by id in a
 * fixed order and builds the object only when all of them are found. The toolbar child is wrapped
 * by delegating to ToolbarBinding.bind, so its own children are checked as part of the same call.
 * All fields are final and set once in the private constructor, so the references stay fixed for
 * the life of an instance.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class SettingLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the passed view to RelativeLayout only after all lookups
   * succeed, so a layout with another root type fails with a ClassCastException at that point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clAgreementPolicy;

  @NonNull
  public final RelativeLayout clDefaultBeat;

  @NonNull
  public final RelativeLayout clFeed;

  @NonNull
  public final RelativeLayout clMyBeat;

  @NonNull
  public final RelativeLayout clMyRecord;

  @NonNull
  public final RelativeLayout clThemeSkin;

  @NonNull
  public final RelativeLayout constraintLayout2;

  @NonNull
  public final RelativeLayout countLayout;

  @NonNull
  public final CheckedTextView ctvCount;

  @NonNull
  public final CheckedTextView ctvLightTone;

  @NonNull
  public final CheckedTextView ctvSecondarySound;

  @NonNull
  public final CheckedTextView ctvStress;

  @NonNull
  public final ImageView ivLightTone;

  @NonNull
  public final AppCompatImageView ivSecondarySound;

  @NonNull
  public final ImageView ivStress;

  @NonNull
  public final CheckedTextView sbtnBeatColor;

  /**
   * A nested binding rather than a view: it wraps the view found under R.id.toolbar and exposes
   * that view's back button and title.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAgreementPolicy;

  @NonNull
  public final TextView tvBeatColor;

  @NonNull
  public final TextView tvDefaultBeat;

  @NonNull
  public final TextView tvFeed;

  @NonNull
  public final TextView tvMyBeat;

  @NonNull
  public final TextView tvMyRecord;

  @NonNull
  public final TextView tvThemeSkin;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The constructor just stores the references.
   */
  private SettingLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clAgreementPolicy, @NonNull RelativeLayout clDefaultBeat,
      @NonNull RelativeLayout clFeed, @NonNull RelativeLayout clMyBeat,
      @NonNull RelativeLayout clMyRecord, @NonNull RelativeLayout clThemeSkin,
      @NonNull RelativeLayout constraintLayout2, @NonNull RelativeLayout countLayout,
      @NonNull CheckedTextView ctvCount, @NonNull CheckedTextView ctvLightTone,
      @NonNull CheckedTextView ctvSecondarySound, @NonNull CheckedTextView ctvStress,
      @NonNull ImageView ivLightTone, @NonNull AppCompatImageView ivSecondarySound,
      @NonNull ImageView ivStress, @NonNull CheckedTextView sbtnBeatColor,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvAgreementPolicy,
      @NonNull TextView tvBeatColor, @NonNull TextView tvDefaultBeat, @NonNull TextView tvFeed,
      @NonNull TextView tvMyBeat, @NonNull TextView tvMyRecord, @NonNull TextView tvThemeSkin) {
    this.rootView = rootView;
    this.clAgreementPolicy = clAgreementPolicy;
    this.clDefaultBeat = clDefaultBeat;
    this.clFeed = clFeed;
    this.clMyBeat = clMyBeat;
    this.clMyRecord = clMyRecord;
    this.clThemeSkin = clThemeSkin;
    this.constraintLayout2 = constraintLayout2;
    this.countLayout = countLayout;
    this.ctvCount = ctvCount;
    this.ctvLightTone = ctvLightTone;
    this.ctvSecondarySound = ctvSecondarySound;
    this.ctvStress = ctvStress;
    this.ivLightTone = ivLightTone;
    this.ivSecondarySound = ivSecondarySound;
    this.ivStress = ivStress;
    this.sbtnBeatColor = sbtnBeatColor;
    this.toolbar = toolbar;
    this.tvAgreementPolicy = tvAgreementPolicy;
    this.tvBeatColor = tvBeatColor;
    this.tvDefaultBeat = tvDefaultBeat;
    this.tvFeed = tvFeed;
    this.tvMyBeat = tvMyBeat;
    this.tvMyRecord = tvMyRecord;
    this.tvThemeSkin = tvThemeSkin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that was handed to bind, which is the top of the hierarchy a caller
    // attaches or displays.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not applied and nothing is
   * attached. The caller must place getRoot() itself.
   */
  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater with attach set to false, only so the root's layout params
   * are built for that parent. When asked, attaching is done afterwards by addView, so a true flag
   * with a null parent throws a NullPointerException there.
   */
  @NonNull
  public static SettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing child throws while the root is already inside
    // the parent.
    return bind(root);
  }

  /**
   * Checks ids in declaration order and stops at the first missing one, so only that id is
   * reported even if several are absent.
   */
  @NonNull
  public static SettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the error
    // path, with id still holding the id that failed. For example, if cl_agreement_policy and
    // cl_default_beat are found but cl_feed is not, id equals R.id.cl_feed and the message names
    // that resource.
    missingId: {
      id = R.id.cl_agreement_policy;
      RelativeLayout clAgreementPolicy = ViewBindings.findChildViewById(rootView, id);
      if (clAgreementPolicy == null) {
        break missingId;
      }

      id = R.id.cl_default_beat;
      RelativeLayout clDefaultBeat = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultBeat == null) {
        break missingId;
      }

      id = R.id.cl_feed;
      RelativeLayout clFeed = ViewBindings.findChildViewById(rootView, id);
      if (clFeed == null) {
        break missingId;
      }

      id = R.id.cl_my_beat;
      RelativeLayout clMyBeat = ViewBindings.findChildViewById(rootView, id);
      if (clMyBeat == null) {
        break missingId;
      }

      id = R.id.cl_my_record;
      RelativeLayout clMyRecord = ViewBindings.findChildViewById(rootView, id);
      if (clMyRecord == null) {
        break missingId;
      }

      id = R.id.cl_theme_skin;
      RelativeLayout clThemeSkin = ViewBindings.findChildViewById(rootView, id);
      if (clThemeSkin == null) {
        break missingId;
      }

      id = R.id.constraint_layout2;
      RelativeLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.count_layout;
      RelativeLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.ctv_count;
      CheckedTextView ctvCount = ViewBindings.findChildViewById(rootView, id);
      if (ctvCount == null) {
        break missingId;
      }

      id = R.id.ctv_light_tone;
      CheckedTextView ctvLightTone = ViewBindings.findChildViewById(rootView, id);
      if (ctvLightTone == null) {
        break missingId;
      }

      id = R.id.ctv_secondary_sound;
      CheckedTextView ctvSecondarySound = ViewBindings.findChildViewById(rootView, id);
      if (ctvSecondarySound == null) {
        break missingId;
      }

      id = R.id.ctv_stress;
      CheckedTextView ctvStress = ViewBindings.findChildViewById(rootView, id);
      if (ctvStress == null) {
        break missingId;
      }

      id = R.id.iv_light_tone;
      ImageView ivLightTone = ViewBindings.findChildViewById(rootView, id);
      if (ivLightTone == null) {
        break missingId;
      }

      id = R.id.iv_secondary_sound;
      AppCompatImageView ivSecondarySound = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondarySound == null) {
        break missingId;
      }

      id = R.id.iv_stress;
      ImageView ivStress = ViewBindings.findChildViewById(rootView, id);
      if (ivStress == null) {
        break missingId;
      }

      id = R.id.sbtn_beat_color;
      CheckedTextView sbtnBeatColor = ViewBindings.findChildViewById(rootView, id);
      if (sbtnBeatColor == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its typed wrapper is built on the next step. A null here
      // means the toolbar view itself is absent.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs its own lookups and cast on this view. If the toolbar lacks
      // btn_toolbar_back or tv_title, or is not a RelativeLayout, it throws from there before the
      // remaining text views are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_agreement_policy;
      TextView tvAgreementPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementPolicy == null) {
        break missingId;
      }

      id = R.id.tv_beat_color;
      TextView tvBeatColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatColor == null) {
        break missingId;
      }

      id = R.id.tv_default_beat;
      TextView tvDefaultBeat = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultBeat == null) {
        break missingId;
      }

      id = R.id.tv_feed;
      TextView tvFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvFeed == null) {
        break missingId;
      }

      id = R.id.tv_my_beat;
      TextView tvMyBeat = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBeat == null) {
        break missingId;
      }

      id = R.id.tv_my_record;
      TextView tvMyRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRecord == null) {
        break missingId;
      }

      id = R.id.tv_theme_skin;
      TextView tvThemeSkin = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeSkin == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root cast is the last step
      // that can fail.
      return new SettingLayoutBinding((RelativeLayout) rootView, clAgreementPolicy, clDefaultBeat,
          clFeed, clMyBeat, clMyRecord, clThemeSkin, constraintLayout2, countLayout, ctvCount,
          ctvLightTone, ctvSecondarySound, ctvStress, ivLightTone, ivSecondarySound, ivStress,
          sbtnBeatColor, binding_toolbar, tvAgreementPolicy, tvBeatColor, tvDefaultBeat, tvFeed,
          tvMyBeat, tvMyRecord, tvThemeSkin);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. It
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and any failed required lookup ends
    // binding here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
