/*
 * Binds the activity_splash2 layout to an object holding final, typed references to eight of its
 * child views, including text, image and container views. Either inflate overload builds the tree
 * and hands it to bind, as does a direct call to bind with an existing view. bind checks the ids
 * in a fixed order and builds the holder only after all are found. The first missing id ends
 * binding with a NullPointerException that carries its resource name.
 */
package com.sybelia.metronome.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelia.metronome.R;

public final class ActivitySplash2Binding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout after every lookup succeeds, so a root of another type
   * fails only at that final step.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView oneshotImage;

  @NonNull
  public final TextView preloadView;

  @NonNull
  public final TextView skipView;

  @NonNull
  public final FrameLayout splashContainer;

  @NonNull
  public final ImageView splashHolder;

  @NonNull
  public final RelativeLayout splashMain;

  /**
   * Private, and invoked solely from bind once all eight lookups are non-null.
   */
  private ActivitySplash2Binding(@NonNull FrameLayout rootView, @NonNull TextView adView,
      @NonNull ImageView appLogo, @NonNull ImageView oneshotImage, @NonNull TextView preloadView,
      @NonNull TextView skipView, @NonNull FrameLayout splashContainer,
      @NonNull ImageView splashHolder, @NonNull RelativeLayout splashMain) {
    this.rootView = rootView;
    this.adView = adView;
    this.appLogo = appLogo;
    this.oneshotImage = oneshotImage;
    this.preloadView = preloadView;
    this.skipView = skipView;
    this.splashContainer = splashContainer;
    this.splashHolder = splashHolder;
    this.splashMain = splashMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplash2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplash2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred: the layout is inflated detached and added below only when
    // requested. The parent still provides layout params, and bind receives the layout's own root.
    // A true flag with a null parent throws at addView.
    View view = inflater.inflate(R.layout.activity_splash2, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivitySplash2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ad_view;
      // The view under ad_view must be a TextView or a subclass. Another class causes a
      // ClassCastException at this assignment, before the null check.
      TextView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.oneshot_image;
      ImageView oneshotImage = ViewBindings.findChildViewById(rootView, id);
      if (oneshotImage == null) {
        break missingId;
      }

      id = R.id.preload_view;
      TextView preloadView = ViewBindings.findChildViewById(rootView, id);
      if (preloadView == null) {
        break missingId;
      }

      id = R.id.skip_view;
      TextView skipView = ViewBindings.findChildViewById(rootView, id);
      if (skipView == null) {
        break missingId;
      }

      id = R.id.splash_container;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      id = R.id.splash_holder;
      ImageView splashHolder = ViewBindings.findChildViewById(rootView, id);
      if (splashHolder == null) {
        break missingId;
      }

      id = R.id.splash_main;
      RelativeLayout splashMain = ViewBindings.findChildViewById(rootView, id);
      if (splashMain == null) {
        break missingId;
      }

      // Reached only when all eight local views are non-null. Arguments follow constructor order,
      // where the TextViews and ImageViews each appear more than once, so the order matters beyond
      // type checking.
      return new ActivitySplash2Binding((FrameLayout) rootView, adView, appLogo, oneshotImage,
          preloadView, skipView, splashContainer, splashHolder, splashMain);
    }
    // id names the first failed lookup. For example, if ad_view and app_logo are found but
    // oneshot_image is not, the message names oneshot_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
