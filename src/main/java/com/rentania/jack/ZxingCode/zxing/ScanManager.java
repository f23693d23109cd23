/*
 * Runs a barcode scan driven by the Activity's lifecycle calls. onResume opens the camera and
 * starts the preview once the SurfaceView exists. Each preview frame is rotated to portrait,
 * cropped to the on-screen scan box and decoded on a worker thread. onPause releases the camera.
 * The volatile flags are shared by the camera callback and the worker: decoding allows one decode
 * at a time, and scanning stops after the first result until reScan.
 */
package com.rentania.jack.ZxingCode.zxing;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * 扫码管理：打开相机预览，把预览帧（NV21）里扫描框内的部分交给ZXing解码。
 * scanMode：512 二维码，256 条形码，768 全部
 */
public class ScanManager implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private final SurfaceView preview;
    private final View container, crop;
    private final ImageView scanLine;
    private final ScanListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean hasSurface;
    private volatile boolean scanning, decoding;

    public ScanManager(Activity activity, SurfaceView preview, View container, View crop, ImageView scanLine,
                       int scanMode, ScanListener listener) {
        this.preview = preview;
        this.container = container;
        this.crop = crop;
        this.scanLine = scanLine;
        this.listener = listener;
        Set<BarcodeFormat> oneD = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Any mode other than 512 or 256 falls back to every format.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, scanMode == 512 ? EnumSet.of(BarcodeFormat.QR_CODE)
                : scanMode == 256 ? oneD : EnumSet.allOf(BarcodeFormat.class));
        reader.setHints(hints);
        // The surface may appear before or after onResume; hasSurface together with this callback
        // covers both orders.
        preview.getHolder().addCallback(this);
    }

    public void onResume() {
        try {
            // Camera.open opens the first back-facing camera. It throws when the camera is busy or
            // access is denied, and returns null when there is no such camera; both cases are
            // reported through scanError.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            listener.scanError(new Exception("相机打开失败，请检查相机权限"));
            return;
        }
        // Rotating by 90 degrees shows the sensor image upright in portrait, but it does not
        // rotate the bytes passed to onPreviewFrame.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (hasSurface) startPreview(preview.getHolder());
        scanning = true;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        scanLine.startAnimation(animation);
    }

    public void onPause() {
        scanning = false;
        scanLine.clearAnimation();
        if (camera != null) {
            // The callback is cleared first so no frames arrive for a camera that is about to be
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void reScan() {
        // Turns decoding back on after a result has cleared scanning.
        scanning = true;
    }

    public boolean isScanning() {
        return scanning;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            listener.scanError(new Exception("相机预览失败"));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames that arrive while a decode is running are dropped, not queued.
        if (!scanning || decoding) return;
        decoding = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int w = size.width, h = size.height;
        // 竖屏：帧顺时针转90度后是 h x w，扫描框按在容器里的比例换算到帧上
        final Rect rect = cropRect(h, w);
        // View positions are read before the thread starts; the worker only uses the frame bytes,
        // the reader and the flags.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first w*h bytes, the NV21 luminance plane, are copied, turned
                // clockwise: source pixel (x, y) lands in row x, column h-1-y of an image h wide.
                // With w 4 and h 2, pixel (0, 0) goes to index 1, the top-right.
                byte[] rotated = new byte[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) rotated[x * h + h - 1 - y] = data[y * w + x];
                }
                Result result = null;
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                            rotated, h, w, rect.left, rect.top, rect.width(), rect.height(), false))));
                } catch (ReaderException ignored) {
                } finally {
                    // Resetting after every attempt clears the reader's state before the next
                    // frame.
                    reader.reset();
                }
                // Checking scanning again drops a result that arrives after onPause. The
                // main-looper handler delivers the result on the UI thread.
                if (result != null && scanning) {
                    scanning = false;
                    final Result found = result;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.scanResult(found, new Bundle());
                        }
                    });
                }
                decoding = false;
            }
        }).start();
    }

    /**
     * 扫描框在帧（宽fw高fh）里的区域；界面还没量好时用整帧
     */
    private Rect cropRect(int fw, int fh) {
        Rect frame = new Rect(0, 0, fw, fh);
        // A container not yet measured has zero size, which would also mean dividing by zero
        // below.
        if (container.getWidth() == 0 || container.getHeight() == 0 || crop.getWidth() == 0) return frame;
        int[] c = new int[2], r = new int[2];
        container.getLocationInWindow(c);
        crop.getLocationInWindow(r);
        int left = r[0] - c[0], top = r[1] - c[1];
        // For example, a 1080x1920 container with a 600x600 box at (240, 480) on a 720x1280 frame
        // gives left 160, top 320, right 840*720/1080 = 560 and bottom 1080*1280/1920 = 720.
        Rect rect = new Rect(left * fw / container.getWidth(), top * fh / container.getHeight(),
                (left + crop.getWidth()) * fw / container.getWidth(), (top + crop.getHeight()) * fh / container.getHeight());
        // intersect clamps the box to the frame, and a box lying wholly outside the frame falls
        // back to the full frame.
        return rect.intersect(frame) ? rect : frame;
    }
}
