/*
 * Runs MetronomeFragment's camera and recording actions behind runtime permission checks. With the
 * permissions held, the action runs at once; otherwise a rationale is shown or the permissions are
 * requested with codes 2 and 3. The fragment must forward onRequestPermissionsResult here, which
 * grants the action or reports denial for each code. The camera request keeps its isChecked
 * argument in the static PENDING_OPENCAMERA until the result arrives; recording takes no argument,
 * so its result calls startRecording directly. Both request objects hold the fragment weakly and
 * do nothing once it is gone.
 */
package com.sybelia.metronome;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MetronomeFragmentPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 2;

  /**
   * Shared across calls; a new camera request replaces an older one, and any camera result clears
   * it.
   */
  private static GrantableRequest PENDING_OPENCAMERA;

  private static final int REQUEST_STARTRECORDING = 3;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {Manifest.permission.CAMERA};

  /**
   * Recording needs all three permissions, and hasSelfPermissions checks every one.
   */
  private static final String[] PERMISSION_STARTRECORDING = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  private MetronomeFragmentPermissionsDispatcher() {
  }

  static void startRecordingWithPermissionCheck(@NonNull MetronomeFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTRECORDING)) {
      target.startRecording();
    } else {
      // The rationale path hands the fragment a request whose proceed asks again and whose cancel
      // reports denial.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORDING)) {
        target.showRationaleForRecording(new MetronomeFragmentStartRecordingPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_STARTRECORDING, REQUEST_STARTRECORDING);
      }
    }
  }

  static void openCameraWithPermissionCheck(@NonNull MetronomeFragment target, boolean isChecked) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_OPENCAMERA)) {
      target.openCamera(isChecked);
    } else {
      // Stored before either branch, so the rationale's proceed and cancel and the later grant all
      // use the same isChecked.
      PENDING_OPENCAMERA = new MetronomeFragmentOpenCameraPermissionRequest(target, isChecked);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
        target.showRationaleForCamera(PENDING_OPENCAMERA);
      } else {
        target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull MetronomeFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        // verifyPermissions needs every result granted; grant then replays openCamera with the
        // stored isChecked.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_OPENCAMERA != null) {
            PENDING_OPENCAMERA.grant();
          }
        } else {
          // No rationale after a denial means the user chose not to be asked again, so the
          // never-ask handler runs; otherwise the plain denied handler runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        // Cleared on grant and on denial alike, so a stale request cannot be granted later.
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

  private static final class MetronomeFragmentOpenCameraPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed fragment in memory.
     */
    private final WeakReference<MetronomeFragment> weakTarget;

    private final boolean isChecked;

    private MetronomeFragmentOpenCameraPermissionRequest(MetronomeFragment target, boolean isChecked) {
      this.weakTarget = new WeakReference<>(target);
      this.isChecked = isChecked;
    }

    @Override
    public void proceed() {
      MetronomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }

    @Override
    public void cancel() {
      MetronomeFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }

    @Override
    public void grant() {
      MetronomeFragment target = weakTarget.get();
      if (target == null) return;
      target.openCamera(isChecked);
    }
  }

  private static final class MetronomeFragmentStartRecordingPermissionRequest implements PermissionRequest {
    private final WeakReference<MetronomeFragment> weakTarget;

    private MetronomeFragmentStartRecordingPermissionRequest(MetronomeFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      MetronomeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_STARTRECORDING, REQUEST_STARTRECORDING);
    }

    @Override
    public void cancel() {
      MetronomeFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForRecording();
    }
  }
}
