package com.sybelia.metronome.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Switches the torch between two camera APIs by OS level and keeps the opened camera or the
 * manager between calls. Call release() when done.
 */
public class FlashlightUtils {
    private static final String TAG = "FlashlightUtils";

    /**
     * camera 低于6.0
     */
    private Camera mCamera;
    /**
     * Read once when the camera is opened and reused for every mode change, so it is only valid
     * while mCamera is non-null.
     */
    private Camera.Parameters mParams;
    /**
     * camera 大于6.0
     */
    private CameraManager manager;

    //低于6.0
    private void lightOnCamera() {
        // The camera is opened once and then reused. If any step fails it is released and cleared,
        // so the next call opens it again.
        try {
            if (mCamera == null) {
                mCamera = Camera.open();
                mParams = mCamera.getParameters();
            }
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(mParams);
        } catch (Exception ex) {
            // Releasing here frees the device for other apps. Clearing the field makes the next
            // lightOnCamera open the camera again.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            ex.printStackTrace();
        }
    }

    //低于6.0
    private void lightOffCamera() {
        try {
            // If the torch was never turned on there is nothing to switch off, and this avoids
            // opening the camera just to turn it off.
            if (null == mCamera) {
                return;
            }
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(mParams);
        } catch (Exception ex) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            ex.printStackTrace();
        }
    }

    //大于6.0
    private void lightOnCameraManager(Context context) {
        // Only CameraAccessException is caught here; any other exception from setTorchMode reaches
        // the caller.
        try {
            /**** 开启手电筒 ****/
            if (manager == null) {
                manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            }
            // Always uses camera id "0"; no other camera is tried.
            manager.setTorchMode("0", true);
        } catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    //大于6.0
    private void lightOffCameraManager() {
        // Does nothing if lightOnCameraManager never ran, because the manager is only fetched
        // there.
        try {
            /**** 关闭手电筒 ****/
            if (null == manager) {
                return;
            }
            manager.setTorchMode("0", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isVersionM() {
        // CameraManager.setTorchMode exists from API 23, so older devices use the Camera path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void lightOn(Context context) {
        if (isVersionM()) {
            lightOnCameraManager(context);
        } else {
            lightOnCamera();
        }
    }

    public void lightOff() {
        if (isVersionM()) {
            lightOffCameraManager();
        } else {
            lightOffCamera();
        }
    }

    /**
     * Frees the camera for other apps. The manager reference is only dropped; the torch mode is
     * not changed here.
     */
    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (manager != null) {
            manager = null;
        }
    }

    /**
     * 判断手机是否有闪光灯
     */
    public static boolean hasFlashlight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
