// Stand-in for permissions.dispatcher.RuntimePermissions (PermissionsDispatcher 3.x annotation).
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose *PermissionsDispatcher is checked in (no processor runs). */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
