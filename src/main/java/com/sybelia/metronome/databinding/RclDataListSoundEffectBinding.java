/*
 * Binds a sound-effect row whose whole layout is a single AppCompatCheckedTextView, so no child
 * lookup is needed and the lone field tvName is the root view itself.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;

import com.sybelia.metronome.R;

public final class RclDataListSoundEffectBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckedTextView rootView;

  @NonNull
  public final AppCompatCheckedTextView tvName;

  private RclDataListSoundEffectBinding(@NonNull AppCompatCheckedTextView rootView,
      @NonNull AppCompatCheckedTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AppCompatCheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RclDataListSoundEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RclDataListSoundEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rcl_data_list_sound_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RclDataListSoundEffectBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the per-id lookups; its message gives the parameter
    // name, not a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not an AppCompatCheckedTextView; tvName
    // and rootView then hold the same object, so getRoot and tvName are interchangeable.
    AppCompatCheckedTextView tvName = (AppCompatCheckedTextView) rootView;

    return new RclDataListSoundEffectBinding((AppCompatCheckedTextView) rootView, tvName);
  }
}
