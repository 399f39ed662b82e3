// Stand-in for permissions.dispatcher.PermissionRequest (PermissionsDispatcher 3.x).
package permissions.dispatcher;

/** Handed to a rationale: proceed asks the system, cancel gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
