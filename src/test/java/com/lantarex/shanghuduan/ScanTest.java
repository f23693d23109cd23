/*
 * Tests of the QR scanner. A camera shadow keeps the Camera the app opened; the test fires
 * surfaceCreated on the preview holder and then feeds made-up preview frames holding a QR code
 * until a new dialog shows. Plain text shows a result dialog with the text. A "qdxc_" code looks
 * up an order and shows its dialog: cancel returns to scanning, while OK opens its details,
 * finishes the scanner and completes the order on the server.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.OrderDetailsActivity;
import com.lantarex.shanghuduan.activity.ScanActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Installs OpenedCamera for every test in this class.
 */
@Config(shadows = ScanTest.OpenedCamera.class)
public class ScanTest extends AppTest {

    /** Robolectric's camera, keeping the one the app opened last. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Static, overwritten by each open().
         */
        static Camera last;

        @Implementation
        protected static Camera open() {
            return last = ShadowCamera.open();
        }
    }

    /** The system creates the preview surface; the camera the app opened must then be previewing. */
    private ShadowCamera surfaceCreated(ScanActivity screen) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(screen, "ay_scan_capture_preview")).getFakeSurfaceHolder();
        // Calls each registered callback the way the system does once the surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        ShadowCamera camera = shadowOf(OpenedCamera.last);
        assertTrue("preview started", camera.isPreviewing());
        return camera;
    }

    /** The previewing camera delivers 640x480 frames with a QR of text in the middle until a new dialog shows. */
    private Dialog scan(ShadowCamera camera, String text) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // 640 × 480 = 307200 luma bytes plus half as much for chroma gives 460800 bytes. Only the
        // luma plane is written; the chroma bytes stay 0.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                frame[y * 640 + x] = (byte) (x >= 220 && x < 420 && y >= 140 && y < 340 && qr.get(x - 220, y - 140) ? 0 : 255);
        // The dialog shown so far; the wait ends only when a different one is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            // The frame is fed on every poll while the camera previews, until a new dialog
            // appears.
            if (camera.isPreviewing()) camera.invokePreviewCallback(frame);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != before && d != null && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a text view inside a dialog, where the activity helpers look inside a screen.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedOrderIsCheckedAndShown() throws Exception {
        MainActivity main = login();
        tap(main, "ay_main_scan_tv");
        ScanActivity screen = waitNext(main, ScanActivity.class);
        ShadowCamera camera = surfaceCreated(screen);

        Dialog d = scan(camera, "hello");
        assertEquals("扫描结果", text(d, R.id.jack_dialog_title));
        assertEquals("订单号：hello", text(d, R.id.jack_dialog_message));
        // OK closes the result and scanning continues.
        d.findViewById(R.id.jack_dialog_ok).performClick();

        d = scan(camera, "qdxc_123456");
        assertEquals("订单号：XC20240520008", text(d, R.id.order_num));
        assertEquals("商家收益：94.50元", text(d, R.id.shop_money));
        assertEquals(2, ((ListView) d.findViewById(R.id.goods_list)).getAdapter().getCount());
        d.findViewById(R.id.cancel_tv).performClick();

        d = scan(camera, "qdxc_123456");
        d.findViewById(R.id.ok_tv).performClick();
        OrderDetailsActivity details = waitNext(screen, OrderDetailsActivity.class);
        assertTrue(screen.isFinishing());
        waitFor(() -> text(details, "ay_indent_num_tv").equals("XC20240520008"));
        assertEquals("已完成", text(details, "ay_indent_states_tv"));
        JsonObject shop = server.shop(PHONE);
        // Index 7 is order 8; status "3" shows as 已完成 in details.
        assertEquals("3", shop.getAsJsonArray("orders").get(7).getAsJsonObject().get("status").getAsString());
        // The ¥500.00 balance shown in LoginTest plus the 94.50 income from the dialog gives
        // 594.50.
        assertEquals("594.50", shop.get("money").getAsString());
    }
}
