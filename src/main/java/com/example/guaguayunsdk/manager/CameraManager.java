/*
 * Process-wide helper that previews the legacy android.hardware.Camera into a TextureView and
 * hands each preview frame's bytes to one registered listener. setTextureView must come before
 * startCamera, which otherwise returns without effect. startCamera opens the camera at once when
 * the surface is ready, and otherwise sets isStarted so the surface-available callback opens it
 * later. releaseCamera and surface destruction free the camera and clear isStarted, so after
 * either one the camera reopens only through another startCamera call.
 */
package com.example.guaguayunsdk.manager;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

public class CameraManager implements Camera.PreviewCallback {
    private static CameraManager instance;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private TextureView mTextureView;
    private OnCameraFrameListener onCameraFrameListener;
    private boolean isStarted = false;  // 是否被触发过一次开启（用于标记 Surface 出现时需要自动开启）

    private CameraManager() {
        // 私有构造函数
    }

    /**
     * Lazily creates the single instance; the method lock stops two threads from each creating
     * one.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }


    public void startCamera() {
        if (mTextureView == null) {
            return;
        }
        if (mTextureView.isAvailable()) {
            surfaceTexture = mTextureView.getSurfaceTexture();
            openCameraAndStartPreview();
        } else {
            isStarted = true;
        }
        isStarted = true;
    }

    public void stopCamera() {
        releaseCamera();
        isStarted = false;
    }

    private void openCameraAndStartPreview() {
        // No preview starts without a surface, and an open camera is not opened again when both
        // startCamera and the surface callback reach this point.
        if (surfaceTexture != null && camera == null) {
            try {
                // Camera.open() with no argument opens the first back-facing camera.
                camera = Camera.open();
                camera.setPreviewTexture(surfaceTexture);
                camera.setPreviewCallback(this);  // 设置获取图片的回调
                camera.startPreview();            // 开始预览
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
        // Replaces any surface listener previously set on this view.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (isStarted) {
                    surfaceTexture = surface;
                    openCameraAndStartPreview();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // 如果 Surface 尺寸变化，可以根据需要处理
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (camera != null) {
                    Log.e("CameraManager", "onSurfaceTextureDestroyed:释放了 ");
                    releaseCamera();
                }
                return true;  // 返回 true，由 TextureView 释放 SurfaceTexture
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Surface 内容发生更新（可选）
            }
        });
    }


    public void setOnCameraFrameListener(OnCameraFrameListener listener) {
        this.onCameraFrameListener = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // 每帧回调，将字节数据传给监听器
        if (onCameraFrameListener != null) {
            onCameraFrameListener.onCameraFrame(data);
        }
    }

    /**
     * 关闭并释放相机资源
     */
    public void releaseCamera() {
        if (camera != null) {
            try {
                // The callback is removed before stopping so no frame arrives for a released
                // camera; the finally block clears the field and flag even if release throws, so
                // the next open starts fresh.
                camera.setPreviewCallback(null);  // 移除回调
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                camera = null;
                isStarted = false;  // 重置 isStarted 标志
            }
        }
    }

    public interface OnCameraFrameListener {

        /**

         * @param data 预览帧数据

         */

        void onCameraFrame(byte[] data);

    }
}
