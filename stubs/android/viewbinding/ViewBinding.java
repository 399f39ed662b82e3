// Stand-in for android.viewbinding.ViewBinding (Android view binding runtime).
package android.viewbinding;

import android.view.View;

/** A generated binding class: holds the views of one layout. */
public interface ViewBinding {
    View getRoot();
}
