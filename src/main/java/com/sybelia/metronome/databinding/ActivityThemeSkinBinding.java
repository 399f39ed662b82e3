/*
 * Connects the views of the activity_theme_skin layout to typed fields. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up each required child by ID in a
 * fixed order and calls the private constructor only after every lookup succeeds. The first
 * missing ID stops the lookups and raises a NullPointerException naming that ID, so a returned
 * object has every field set. The eight numbered groups of picture, check and layout views share
 * one pattern, and the toolbar is held as a nested ToolbarBinding rather than a raw View.
 */
package com.sybelia.metronome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelia.metronome.R;

public final class ActivityThemeSkinBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. bind casts whatever root it receives to
   * RelativeLayout, so a root of another class fails with ClassCastException at that cast, after
   * all child lookups have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The fields for indexes 1 to 8 come in threes: an ImageView, an ImageView with the Check suffix
   * and a RelativeLayout with the Layout suffix, each tied to its own ID in bind. Adding a ninth
   * group needs a field here, a constructor parameter, an assignment and a lookup step.
   */
  @NonNull
  public final ImageView smallpicture1;

  @NonNull
  public final ImageView smallpicture1Check;

  @NonNull
  public final RelativeLayout smallpicture1Layout;

  @NonNull
  public final ImageView smallpicture2;

  @NonNull
  public final ImageView smallpicture2Check;

  @NonNull
  public final RelativeLayout smallpicture2Layout;

  @NonNull
  public final ImageView smallpicture3;

  @NonNull
  public final ImageView smallpicture3Check;

  @NonNull
  public final RelativeLayout smallpicture3Layout;

  @NonNull
  public final ImageView smallpicture4;

  @NonNull
  public final ImageView smallpicture4Check;

  @NonNull
  public final RelativeLayout smallpicture4Layout;

  @NonNull
  public final ImageView smallpicture5;

  @NonNull
  public final ImageView smallpicture5Check;

  @NonNull
  public final RelativeLayout smallpicture5Layout;

  @NonNull
  public final ImageView smallpicture6;

  @NonNull
  public final ImageView smallpicture6Check;

  @NonNull
  public final RelativeLayout smallpicture6Layout;

  @NonNull
  public final ImageView smallpicture7;

  @NonNull
  public final ImageView smallpicture7Check;

  @NonNull
  public final RelativeLayout smallpicture7Layout;

  @NonNull
  public final ImageView smallpicture8;

  @NonNull
  public final ImageView smallpicture8Check;

  @NonNull
  public final RelativeLayout smallpicture8Layout;

  /**
   * Stored as a ToolbarBinding, not as the toolbar View itself; its root is the view bind found
   * under the toolbar ID.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after all 25
   * lookups returned non-null views. Arguments must stay in the same order as at the call in bind,
   * because adjacent parameters share a type and a swap would still compile.
   */
  private ActivityThemeSkinBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView smallpicture1, @NonNull ImageView smallpicture1Check,
      @NonNull RelativeLayout smallpicture1Layout, @NonNull ImageView smallpicture2,
      @NonNull ImageView smallpicture2Check, @NonNull RelativeLayout smallpicture2Layout,
      @NonNull ImageView smallpicture3, @NonNull ImageView smallpicture3Check,
      @NonNull RelativeLayout smallpicture3Layout, @NonNull ImageView smallpicture4,
      @NonNull ImageView smallpicture4Check, @NonNull RelativeLayout smallpicture4Layout,
      @NonNull ImageView smallpicture5, @NonNull ImageView smallpicture5Check,
      @NonNull RelativeLayout smallpicture5Layout, @NonNull ImageView smallpicture6,
      @NonNull ImageView smallpicture6Check, @NonNull RelativeLayout smallpicture6Layout,
      @NonNull ImageView smallpicture7, @NonNull ImageView smallpicture7Check,
      @NonNull RelativeLayout smallpicture7Layout, @NonNull ImageView smallpicture8,
      @NonNull ImageView smallpicture8Check, @NonNull RelativeLayout smallpicture8Layout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.smallpicture1 = smallpicture1;
    this.smallpicture1Check = smallpicture1Check;
    this.smallpicture1Layout = smallpicture1Layout;
    this.smallpicture2 = smallpicture2;
    this.smallpicture2Check = smallpicture2Check;
    this.smallpicture2Layout = smallpicture2Layout;
    this.smallpicture3 = smallpicture3;
    this.smallpicture3Check = smallpicture3Check;
    this.smallpicture3Layout = smallpicture3Layout;
    this.smallpicture4 = smallpicture4;
    this.smallpicture4Check = smallpicture4Check;
    this.smallpicture4Layout = smallpicture4Layout;
    this.smallpicture5 = smallpicture5;
    this.smallpicture5Check = smallpicture5Check;
    this.smallpicture5Layout = smallpicture5Layout;
    this.smallpicture6 = smallpicture6;
    this.smallpicture6Check = smallpicture6Check;
    this.smallpicture6Layout = smallpicture6Layout;
    this.smallpicture7 = smallpicture7;
    this.smallpicture7Check = smallpicture7Check;
    this.smallpicture7Layout = smallpicture7Layout;
    this.smallpicture8 = smallpicture8;
    this.smallpicture8Check = smallpicture8Check;
    this.smallpicture8Layout = smallpicture8Layout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout parameters from a parent and
   * nothing is attached; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityThemeSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root, which bind
    // needs, instead of parent. When parent is non-null it still supplies the layout parameters
    // for that root.
    View root = inflater.inflate(R.layout.activity_theme_skin, parent, false);
    // Attaching is done here by hand, before bind runs. parent must be non-null whenever
    // attachToParent is true, and if bind then throws, the view stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeSkinBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed, which the error path turns into a name.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the remaining lookups and
    // the constructor; only a run with no break reaches the return inside.
    missingId: {
      // id is set before every lookup, so the value seen after a break always matches the view
      // that was not found.
      id = R.id.smallpicture1;
      ImageView smallpicture1 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture1 == null) {
        break missingId;
      }

      id = R.id.smallpicture1_check;
      ImageView smallpicture1Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture1Check == null) {
        break missingId;
      }

      id = R.id.smallpicture1_layout;
      RelativeLayout smallpicture1Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture1Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture2;
      ImageView smallpicture2 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture2 == null) {
        break missingId;
      }

      id = R.id.smallpicture2_check;
      ImageView smallpicture2Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture2Check == null) {
        break missingId;
      }

      id = R.id.smallpicture2_layout;
      RelativeLayout smallpicture2Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture2Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture3;
      ImageView smallpicture3 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture3 == null) {
        break missingId;
      }

      id = R.id.smallpicture3_check;
      ImageView smallpicture3Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture3Check == null) {
        break missingId;
      }

      id = R.id.smallpicture3_layout;
      RelativeLayout smallpicture3Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture3Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture4;
      ImageView smallpicture4 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture4 == null) {
        break missingId;
      }

      id = R.id.smallpicture4_check;
      ImageView smallpicture4Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture4Check == null) {
        break missingId;
      }

      id = R.id.smallpicture4_layout;
      RelativeLayout smallpicture4Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture4Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture5;
      ImageView smallpicture5 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture5 == null) {
        break missingId;
      }

      id = R.id.smallpicture5_check;
      ImageView smallpicture5Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture5Check == null) {
        break missingId;
      }

      id = R.id.smallpicture5_layout;
      RelativeLayout smallpicture5Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture5Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture6;
      ImageView smallpicture6 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture6 == null) {
        break missingId;
      }

      id = R.id.smallpicture6_check;
      ImageView smallpicture6Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture6Check == null) {
        break missingId;
      }

      id = R.id.smallpicture6_layout;
      RelativeLayout smallpicture6Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture6Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture7;
      ImageView smallpicture7 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture7 == null) {
        break missingId;
      }

      id = R.id.smallpicture7_check;
      ImageView smallpicture7Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture7Check == null) {
        break missingId;
      }

      id = R.id.smallpicture7_layout;
      RelativeLayout smallpicture7Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture7Layout == null) {
        break missingId;
      }

      id = R.id.smallpicture8;
      ImageView smallpicture8 = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture8 == null) {
        break missingId;
      }

      id = R.id.smallpicture8_check;
      ImageView smallpicture8Check = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture8Check == null) {
        break missingId;
      }

      id = R.id.smallpicture8_layout;
      RelativeLayout smallpicture8Layout = ViewBindings.findChildViewById(rootView, id);
      if (smallpicture8Layout == null) {
        break missingId;
      }

      // Fetched as a plain View because it is wrapped in a ToolbarBinding next instead of being
      // stored directly.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, and after all 24 picture lookups have passed.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityThemeSkinBinding((RelativeLayout) rootView, smallpicture1,
          smallpicture1Check, smallpicture1Layout, smallpicture2, smallpicture2Check,
          smallpicture2Layout, smallpicture3, smallpicture3Check, smallpicture3Layout, smallpicture4,
          smallpicture4Check, smallpicture4Layout, smallpicture5, smallpicture5Check,
          smallpicture5Layout, smallpicture6, smallpicture6Check, smallpicture6Layout, smallpicture7,
          smallpicture7Check, smallpicture7Layout, smallpicture8, smallpicture8Check,
          smallpicture8Layout, binding_toolbar);
    }
    // Reached only through a break. For example, if smallpicture3_check is absent, the eighth
    // lookup breaks with id set to that ID and the other 17 lookups are skipped. The message then
    // carries that ID's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails here, not as a later null dereference in the caller.
    // getResourceName itself can throw Resources.NotFoundException if the ID is unknown to the
    // resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
