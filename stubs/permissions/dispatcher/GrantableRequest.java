// Stand-in for permissions.dispatcher.GrantableRequest (PermissionsDispatcher 3.x).
package permissions.dispatcher;

/** A pending request that can replay its call, with its arguments, once granted. */
public interface GrantableRequest extends PermissionRequest {
    void grant();
}
