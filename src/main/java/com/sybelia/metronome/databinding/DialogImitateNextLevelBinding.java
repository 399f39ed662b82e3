/*
 * Connects the two text views of the dialog_imitate_next_level layout, next_level and
 * replay_level, to fields. inflate builds the tree, and bind looks up both before building the
 * object, throwing a NullPointerException that names the first one missing.
 */
package com.sybelia.metronome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelia.metronome.R;

public final class DialogImitateNextLevelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nextLevel;

  @NonNull
  public final TextView replayLevel;

  /**
   * Private; bind calls it only once both text views were found, so neither field is null.
   */
  private DialogImitateNextLevelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nextLevel, @NonNull TextView replayLevel) {
    this.rootView = rootView;
    this.nextLevel = nextLevel;
    this.replayLevel = replayLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImitateNextLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImitateNextLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so the returned view is the layout's RelativeLayout root
    // that bind expects.
    View root = inflater.inflate(R.layout.dialog_imitate_next_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImitateNextLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.next_level;
      TextView nextLevel = ViewBindings.findChildViewById(rootView, id);
      if (nextLevel == null) {
        break missingId;
      }

      id = R.id.replay_level;
      TextView replayLevel = ViewBindings.findChildViewById(rootView, id);
      if (replayLevel == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout means a root of another class fails here with
      // ClassCastException instead of the missing-view error.
      return new DialogImitateNextLevelBinding((RelativeLayout) rootView, nextLevel, replayLevel);
    }
    // Example: if next_level is absent, the first lookup breaks, replay_level is never checked,
    // and the message names next_level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
