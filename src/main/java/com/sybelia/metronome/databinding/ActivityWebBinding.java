/*
 * Connects the activity_web layout to typed fields. inflate builds the tree, and bind resolves the
 * ad container, the header and the WebView by ID in that order before building the object. The
 * header is wrapped as a ToolbarBinding, and a missing ID ends the lookups with a
 * NullPointerException naming it.
 */
package com.sybelia.metronome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelia.metronome.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adView;

  /**
   * Kept as a ToolbarBinding, the same type ActivityThemeSkinBinding uses for its toolbar, so the
   * header's views are reached the same way in both layouts.
   */
  @NonNull
  public final ToolbarBinding header;

  @NonNull
  public final WebView myWebView;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adView,
      @NonNull ToolbarBinding header, @NonNull WebView myWebView) {
    this.rootView = rootView;
    this.adView = adView;
    this.header = header;
    this.myWebView = myWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The wrapping happens before myWebView is looked up, so it runs even when that later lookup
      // fails.
      ToolbarBinding binding_header = ToolbarBinding.bind(header);

      id = R.id.myWebView;
      WebView myWebView = ViewBindings.findChildViewById(rootView, id);
      if (myWebView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups passed.
      return new ActivityWebBinding((LinearLayout) rootView, adView, binding_header, myWebView);
    }
    // If only myWebView is missing, id was set to R.id.myWebView just before its failed lookup, so
    // that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
