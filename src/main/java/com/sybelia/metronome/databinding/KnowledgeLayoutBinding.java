/*
 * Binds knowledge_layout, a LinearLayout root holding an adView LinearLayout, an included header
 * wrapped as a ToolbarBinding, and a WebView. inflate builds the tree and then calls bind. bind
 * returns a complete binding, or throws with the name of the first id it could not find.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.sybelia.metronome.R;

public final class KnowledgeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ToolbarBinding header;

  @NonNull
  public final WebView myWebView;

  private KnowledgeLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adView,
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
  public static KnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives the root through
   * addView. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static KnowledgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.knowledge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * header is wrapped midway through the lookups, so ToolbarBinding.bind runs before myWebView is
   * searched for. A missing WebView is reported only after that call returns.
   */
  @NonNull
  public static KnowledgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.header;
      // Kept as a View; only the wrapped binding is stored in the field.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ToolbarBinding binding_header = ToolbarBinding.bind(header);

      id = R.id.myWebView;
      WebView myWebView = ViewBindings.findChildViewById(rootView, id);
      if (myWebView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new KnowledgeLayoutBinding((LinearLayout) rootView, adView, binding_header, myWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
