/*
 * Binds the widget_header layout, a RelativeLayout root holding a left image button, a right
 * button, a title and a line view. The inflate overloads inflate the resource and hand the root to
 * bind. bind checks each child by id and then builds the instance. layoutParent is not looked up:
 * it is the root itself, so it and getRoot() return the same object.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class WidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final Button btnRight;

  /**
   * The same object as rootView. Because it needs no lookup, it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View viewLine;

  private WidgetHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnLeft,
      @NonNull Button btnRight, @NonNull RelativeLayout layoutParent, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.layoutParent = layoutParent;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in the addView call below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Lookups run in the order btnLeft, btnRight, tvTitle, viewLine, and the first one absent
    // leaves its id in id for the message. For example, a header with both buttons but no title
    // reports tvTitle.
    missingId: {
      id = R.id.btnLeft;
      ImageButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // Taken from the root instead of searched for. A root that is not a RelativeLayout throws a
      // ClassCastException here, before tvTitle and viewLine are looked up.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new WidgetHeaderBinding((RelativeLayout) rootView, btnLeft, btnRight, layoutParent,
          tvTitle, viewLine);
    }
    // Converts the failing id to its resource name only on the error path, then throws a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
