/*
 * Makes the two MainActivity actions, startRecording and openCamera(enable), run only once their
 * runtime permissions are held. Each check method calls the action at once when permission is
 * granted. Otherwise it either hands a request object to the activity's rationale method or asks
 * the system directly. MainActivity must forward onRequestPermissionsResult here, where the
 * request code chooses the outcome. The camera flow keeps its request in a static field so the
 * enable argument survives the system dialog, while recording takes no argument and simply calls
 * startRecording again.
 */
package com.sybelia.metronome;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * Request codes 0 and 1 are how onRequestPermissionsResult tells the camera and recording flows
   * apart.
   */
  private static final int REQUEST_OPENCAMERA = 0;

  /**
   * Static, so one pending camera request is shared across all calls; a new check replaces it, and
   * every camera result clears it.
   */
  private static GrantableRequest PENDING_OPENCAMERA;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {	"android.permission.CAMERA" };

  private static final int REQUEST_STARTRECORDING = 1;

  /**
   * All three permissions must be held for recording to start directly, and all must be granted in
   * the result.
   */
  private static final String[] PERMISSION_STARTRECORDING = new String[] {	"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };

  private MainActivityPermissionsDispatcher() {
  }

  static void startRecordingWithPermissionCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORDING)) {
      target.startRecording();
    } else {
      // In the rationale path the activity decides: proceed asks the system again, cancel goes to
      // the denied handler.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDING)) {
        target.showRationaleForRecording(new MainActivityStartRecordingPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDING, REQUEST_STARTRECORDING);
      }
    }
  }

  static void openCameraWithPermissionCheck(@NonNull MainActivity target, boolean enable) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera(enable);
    } else {
      // Stored before either branch, so the rationale flow and the later result can both reach the
      // same enable value.
      PENDING_OPENCAMERA = new MainActivityOpenCameraPermissionRequest(target, enable);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
        target.showRationaleForCamera(PENDING_OPENCAMERA);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_OPENCAMERA != null) {
            PENDING_OPENCAMERA.grant();
          }
        } else {
          // After a denial, no rationale to show means the system will not ask again, so the
          // never-ask handler runs instead of the plain denied one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        // Cleared on both outcomes so a later result never replays an old enable value.
        PENDING_OPENCAMERA = null;
        break;
      case REQUEST_STARTRECORDING:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startRecording();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDING)) {
            target.showNeverAskForRecording();
          } else {
            target.showDeniedForRecording();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class MainActivityStartRecordingPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending request does not keep it alive; every callback does
     * nothing once it has been collected.
     */
    private final WeakReference<MainActivity> weakTarget;

    private MainActivityStartRecordingPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORDING, REQUEST_STARTRECORDING);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForRecording();
    }
  }

  private static final class MainActivityOpenCameraPermissionRequest implements GrantableRequest {
    private final WeakReference<MainActivity> weakTarget;

    private final boolean enable;

    private MainActivityOpenCameraPermissionRequest(MainActivity target, boolean enable) {
      this.weakTarget = new WeakReference<>(target);
      this.enable = enable;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.openCamera(enable);
    }
  }
}
