package com.lorlero.partnerhomework.util;

import android.hardware.Camera;

import java.util.Collection;

public class FlashlightController {
    public static void turnOffFlash(Camera camera) {
        setFlash(camera, false);
    }

    /**
     * Parameters are read, edited and written back. setParameters runs even when no mode matched.
     */
    private static void setFlash(Camera mCamera, boolean open) {
        // 必须要先进行参数获取
        Camera.Parameters mParameters = mCamera.getParameters();
        String flashMode = null;
        // TORCH is preferred over ON. A null supported list or no match leaves the flash mode
        // unchanged.
        if (open) {
            // 判断是否支持开启闪光灯
            flashMode = findSupportedMode(mParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON);
        } else {
            // 判断是否支持关闭闪光灯
            flashMode = findSupportedMode(mParameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_OFF);
        }
        if (null != flashMode) {
            // 开启或关闭闪光灯
            mParameters.setFlashMode(flashMode);
        }
        // 设置参数
        mCamera.setParameters(mParameters);
    }

    /**
     * Returns the first desired mode, in argument order, that the camera lists. Returns null if
     * none matches or the list is null.
     */
    private static String findSupportedMode(Collection<String> supportedModes, String... desiredModes) {
        if (supportedModes != null) {
            for (String desiredMode : desiredModes) {
                if (supportedModes.contains(desiredMode)) {
                    return desiredMode;
                }
            }
        }
        return null;
    }

    public static void turnOnFlash(Camera camera) {
        setFlash(camera, true);
    }
}
