/*
 * Wraps the metronome screen's view tree in one object with a typed, non-null field for each named
 * view, so callers can reach the views without repeated lookups. A caller can inflate the layout
 * through either inflate method, both of which end in bind. A caller can also pass an already
 * inflated tree straight to bind. bind resolves each id in turn and builds the instance only when
 * every lookup succeeds; otherwise it throws, naming the first id it could not find. The fields
 * are final and set once, so a binding always reflects the tree it was built from.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.view.BeatView;
import com.sybelia.metronome.core.view.WheelView;

public final class MetronomeLayoutBinding implements ViewBinding {
  /**
   * The top RelativeLayout of the layout, returned by getRoot; it is the same object as
   * metronomeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout beatLayout;

  /**
   * BeatView and WheelView are the app's own view classes; the lookup result is cast when bind
   * assigns it, so a view of another class under that id throws ClassCastException there.
   */
  @NonNull
  public final BeatView beatView;

  @NonNull
  public final WheelView bpm;

  @NonNull
  public final RelativeLayout bpmLayout;

  @NonNull
  public final RelativeLayout btnLayout;

  @NonNull
  public final LinearLayout checkedLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView countImage;

  @NonNull
  public final RelativeLayout countLayout;

  @NonNull
  public final TextView countValue;

  @NonNull
  public final RelativeLayout crntreLayout;

  @NonNull
  public final TextView homePage1;

  @NonNull
  public final TextView homePage2;

  @NonNull
  public final CheckBox ibtnFlashLight;

  @NonNull
  public final CheckBox ibtnPlay;

  @NonNull
  public final CheckBox ibtnRecord;

  @NonNull
  public final Button ibtnSave;

  @NonNull
  public final TextView ibtnTap;

  @NonNull
  public final Button ibtnTonecolour;

  @NonNull
  public final CheckBox ibtnVibration;

  @NonNull
  public final AppCompatImageView ivNote;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final RelativeLayout metronomeLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final ImageView needle;

  @NonNull
  public final TextView operation;

  @NonNull
  public final AppCompatTextView tvBeatNote;

  @NonNull
  public final RelativeLayout upLayout;

  private MetronomeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout beatLayout, @NonNull BeatView beatView, @NonNull WheelView bpm,
      @NonNull RelativeLayout bpmLayout, @NonNull RelativeLayout btnLayout,
      @NonNull LinearLayout checkedLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView countImage, @NonNull RelativeLayout countLayout,
      @NonNull TextView countValue, @NonNull RelativeLayout crntreLayout,
      @NonNull TextView homePage1, @NonNull TextView homePage2, @NonNull CheckBox ibtnFlashLight,
      @NonNull CheckBox ibtnPlay, @NonNull CheckBox ibtnRecord, @NonNull Button ibtnSave,
      @NonNull TextView ibtnTap, @NonNull Button ibtnTonecolour, @NonNull CheckBox ibtnVibration,
      @NonNull AppCompatImageView ivNote, @NonNull RelativeLayout metronomeLayout,
      @NonNull LinearLayout moreLayout, @NonNull ImageView needle, @NonNull TextView operation,
      @NonNull AppCompatTextView tvBeatNote, @NonNull RelativeLayout upLayout) {
    this.rootView = rootView;
    this.beatLayout = beatLayout;
    this.beatView = beatView;
    this.bpm = bpm;
    this.bpmLayout = bpmLayout;
    this.btnLayout = btnLayout;
    this.checkedLayout = checkedLayout;
    this.constraintLayout = constraintLayout;
    this.countImage = countImage;
    this.countLayout = countLayout;
    this.countValue = countValue;
    this.crntreLayout = crntreLayout;
    this.homePage1 = homePage1;
    this.homePage2 = homePage2;
    this.ibtnFlashLight = ibtnFlashLight;
    this.ibtnPlay = ibtnPlay;
    this.ibtnRecord = ibtnRecord;
    this.ibtnSave = ibtnSave;
    this.ibtnTap = ibtnTap;
    this.ibtnTonecolour = ibtnTonecolour;
    this.ibtnVibration = ibtnVibration;
    this.ivNote = ivNote;
    this.metronomeLayout = metronomeLayout;
    this.moreLayout = moreLayout;
    this.needle = needle;
    this.operation = operation;
    this.tvBeatNote = tvBeatNote;
    this.upLayout = upLayout;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and stays detached.
   */
  @NonNull
  public static MetronomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetronomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout parameters
    // from it without adding the view; attaching is done below instead, and the tree is bound
    // either way.
    View root = inflater.inflate(R.layout.metronome_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MetronomeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error code after it, while a full
    // pass returns from inside the block, so the throw below runs only on failure.
    missingId: {
      id = R.id.beat_layout;
      // Lookups run in field order, and the first miss stops the pass: if both beat_layout and bpm
      // are absent, only beat_layout is reported.
      RelativeLayout beatLayout = ViewBindings.findChildViewById(rootView, id);
      if (beatLayout == null) {
        break missingId;
      }

      id = R.id.beat_view;
      BeatView beatView = ViewBindings.findChildViewById(rootView, id);
      if (beatView == null) {
        break missingId;
      }

      id = R.id.bpm;
      WheelView bpm = ViewBindings.findChildViewById(rootView, id);
      if (bpm == null) {
        break missingId;
      }

      id = R.id.bpm_layout;
      RelativeLayout bpmLayout = ViewBindings.findChildViewById(rootView, id);
      if (bpmLayout == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      RelativeLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.checked_layout;
      LinearLayout checkedLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkedLayout == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.count_image;
      ImageView countImage = ViewBindings.findChildViewById(rootView, id);
      if (countImage == null) {
        break missingId;
      }

      id = R.id.count_layout;
      RelativeLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.count_value;
      TextView countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      id = R.id.crntre_layout;
      RelativeLayout crntreLayout = ViewBindings.findChildViewById(rootView, id);
      if (crntreLayout == null) {
        break missingId;
      }

      id = R.id.home_page1;
      TextView homePage1 = ViewBindings.findChildViewById(rootView, id);
      if (homePage1 == null) {
        break missingId;
      }

      id = R.id.home_page2;
      TextView homePage2 = ViewBindings.findChildViewById(rootView, id);
      if (homePage2 == null) {
        break missingId;
      }

      id = R.id.ibtn_flash_light;
      CheckBox ibtnFlashLight = ViewBindings.findChildViewById(rootView, id);
      if (ibtnFlashLight == null) {
        break missingId;
      }

      id = R.id.ibtn_play;
      CheckBox ibtnPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibtnPlay == null) {
        break missingId;
      }

      id = R.id.ibtn_record;
      CheckBox ibtnRecord = ViewBindings.findChildViewById(rootView, id);
      if (ibtnRecord == null) {
        break missingId;
      }

      id = R.id.ibtn_save;
      Button ibtnSave = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSave == null) {
        break missingId;
      }

      id = R.id.ibtn_tap;
      TextView ibtnTap = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTap == null) {
        break missingId;
      }

      id = R.id.ibtn_tonecolour;
      Button ibtnTonecolour = ViewBindings.findChildViewById(rootView, id);
      if (ibtnTonecolour == null) {
        break missingId;
      }

      id = R.id.ibtn_vibration;
      CheckBox ibtnVibration = ViewBindings.findChildViewById(rootView, id);
      if (ibtnVibration == null) {
        break missingId;
      }

      id = R.id.iv_note;
      AppCompatImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      // The root view is used directly rather than searched for, so no id is recorded; this cast
      // throws ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout metronomeLayout = (RelativeLayout) rootView;

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.needle;
      ImageView needle = ViewBindings.findChildViewById(rootView, id);
      if (needle == null) {
        break missingId;
      }

      id = R.id.operation;
      TextView operation = ViewBindings.findChildViewById(rootView, id);
      if (operation == null) {
        break missingId;
      }

      id = R.id.tv_beat_note;
      AppCompatTextView tvBeatNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatNote == null) {
        break missingId;
      }

      id = R.id.up_layout;
      RelativeLayout upLayout = ViewBindings.findChildViewById(rootView, id);
      if (upLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for the private rootView
      // field and is also passed as metronomeLayout.
      return new MetronomeLayoutBinding((RelativeLayout) rootView, beatLayout, beatView, bpm,
          bpmLayout, btnLayout, checkedLayout, constraintLayout, countImage, countLayout,
          countValue, crntreLayout, homePage1, homePage2, ibtnFlashLight, ibtnPlay, ibtnRecord,
          ibtnSave, ibtnTap, ibtnTonecolour, ibtnVibration, ivNote, metronomeLayout, moreLayout,
          needle, operation, tvBeatNote, upLayout);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // name of the form package:id/entry, so a missing beat_view gives a message ending in
    // id/beat_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
