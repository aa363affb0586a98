/*
 * Switches the camera's torch on and off through Camera.Parameters, releases the camera and reads
 * its current flash mode. The caller owns the Camera and its Parameters. flashLightOn sets torch
 * mode and starts a preview on a throwaway SurfaceTexture, and flashLightOff sets flash off and
 * stops the preview. closeLayout releases the camera, after which it cannot be used. Exceptions in
 * on/off are swallowed silently.
 */
package com.brinero.mobileclean.small.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.List;

public class FlashLightUtils {

    /**
     * 关闭闪光灯
     */
    public static void flashLightOff(Camera.Parameters mParameters,Camera mCamera) {

        try {
            if (mParameters != null) {
                // A null list means the device reports no flash modes, so nothing is changed.
                List<String> flashModes = mParameters.getSupportedFlashModes();
                if (flashModes == null) {
                    return;
                }

                if (mParameters.getSupportedFlashModes().contains(
                        Camera.Parameters.FLASH_MODE_OFF)) {

                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    // The mode is applied before the preview is stopped.
                    mCamera.setParameters(mParameters);
                    mCamera.stopPreview();
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * 打开闪光灯
     */
    public static void flashLightOn(Camera.Parameters mParameters,Camera mCamera) {
        try {
            if (mParameters != null) {

                List<String> flashModes = mParameters.getSupportedFlashModes();

                if (flashModes == null) {
                    return;
                }
                if (mParameters.getSupportedFlashModes().contains(
                        Camera.Parameters.FLASH_MODE_TORCH)) {
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(mParameters);
                    // The preview runs on an unattached texture (name 0), so no visible surface is
                    // needed.
                    mCamera.setPreviewTexture(new SurfaceTexture(0));
                    mCamera.startPreview();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 关闭资源
     *
     * @param b 判断手电筒是否打开
     */
    public static void closeLayout(boolean b,Camera mCamera) {

        // Releases only when b is true; the same Camera must not be used after release.
        if (b) {// 手电筒如果是打开的情况下
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            }
        }
    }

    /**
     * 获取闪光灯状态
     */
    public static String getCameraState(Camera mCamera){
        // Throws if mCamera is null; the returned mode may be null on devices without flash.
        Camera.Parameters mParameters = mCamera.getParameters();
        return mParameters.getFlashMode();
    }



}
