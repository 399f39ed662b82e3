/*
 * Connects the views of the activity_tonecolour layout to typed fields through the same chain:
 * inflate builds the tree, and bind resolves eleven children by ID in declaration order before
 * calling the private constructor. The first missing ID ends the lookups and is reported in a
 * NullPointerException, so every field of a returned object is set. The list is held as
 * FlowRadioGroup from the core.custom package, and each of the three image entries pairs a
 * RelativeLayout with an ImageView.
 */
package com.sybelia.metronome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelia.metronome.R;
import com.sybelia.metronome.core.custom.FlowRadioGroup;

public final class ActivityTonecolourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView btnReturn;

  /**
   * image1 to image3 are RelativeLayout containers, and each has a matching ImageView field with
   * the Ico suffix that bind looks up right after it.
   */
  @NonNull
  public final RelativeLayout image1;

  @NonNull
  public final ImageView image1Ico;

  @NonNull
  public final RelativeLayout image2;

  @NonNull
  public final ImageView image2Ico;

  @NonNull
  public final RelativeLayout image3;

  @NonNull
  public final ImageView image3Ico;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final FlowRadioGroup tonecolourList;

  private ActivityTonecolourBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adView,
      @NonNull ImageView btnConfirm, @NonNull ImageView btnReturn, @NonNull RelativeLayout image1,
      @NonNull ImageView image1Ico, @NonNull RelativeLayout image2, @NonNull ImageView image2Ico,
      @NonNull RelativeLayout image3, @NonNull ImageView image3Ico, @NonNull TextView textTitle,
      @NonNull FlowRadioGroup tonecolourList) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnConfirm = btnConfirm;
    this.btnReturn = btnReturn;
    this.image1 = image1;
    this.image1Ico = image1Ico;
    this.image2 = image2;
    this.image2Ico = image2Ico;
    this.image3 = image3;
    this.image3Ico = image3Ico;
    this.textTitle = textTitle;
    this.tonecolourList = tonecolourList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTonecolourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTonecolourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own LinearLayout root. Attaching,
    // when asked for, happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tonecolour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTonecolourBinding bind(@NonNull View rootView) {
    int id;
    // The eleven lookups run in field order; the first null breaks out with id still naming that
    // view.
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_return;
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
        break missingId;
      }

      id = R.id.image1;
      RelativeLayout image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image1_ico;
      ImageView image1Ico = ViewBindings.findChildViewById(rootView, id);
      if (image1Ico == null) {
        break missingId;
      }

      id = R.id.image2;
      RelativeLayout image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image2_ico;
      ImageView image2Ico = ViewBindings.findChildViewById(rootView, id);
      if (image2Ico == null) {
        break missingId;
      }

      id = R.id.image3;
      RelativeLayout image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image3_ico;
      ImageView image3Ico = ViewBindings.findChildViewById(rootView, id);
      if (image3Ico == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tonecolour_list;
      // findChildViewById is generic, so the cast to FlowRadioGroup happens at this assignment. A
      // view of another class under tonecolour_list would throw ClassCastException here rather
      // than the missing-view exception.
      FlowRadioGroup tonecolourList = ViewBindings.findChildViewById(rootView, id);
      if (tonecolourList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class fails here with
      // ClassCastException even after all eleven lookups succeeded.
      return new ActivityTonecolourBinding((LinearLayout) rootView, adView, btnConfirm, btnReturn,
          image1, image1Ico, image2, image2Ico, image3, image3Ico, textTitle, tonecolourList);
    }
    // Example: without text_title, the tenth lookup breaks, tonecolour_list is never looked up,
    // and the message names the text_title resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
