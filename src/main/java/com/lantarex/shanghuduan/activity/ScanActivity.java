/*
 * Scans order codes with the camera and looks them up on the server. ScanManager drives the
 * preview; it is built in initView after init reads the scan mode, and it is resumed and paused
 * along with the activity. Decoded text starting with "qdxc_" has that prefix stripped, is kept in
 * scanResult and is posted to "shop/get-order-info"; a success reply opens ScanResultDialog with
 * the order data and that code. Any other text opens an error dialog whose button restarts
 * scanning. A DismissEvent from EventBus, which is registered in init and unregistered in
 * onDestroy, also restarts scanning.
 */
package com.lantarex.shanghuduan.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.dialog.ScanResultDialog;
import com.lantarex.shanghuduan.event.DismissEvent;
import com.lantarex.shanghuduan.net.bean.GetOrderBean;
import com.lantarex.shanghuduan.net.param.GetOrderParam;
import com.rentania.jack.Android.Dialog.CustomDialog;
import com.rentania.jack.ZxingCode.zxing.ScanListener;
import com.rentania.jack.ZxingCode.zxing.ScanManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码的
 */
public class ScanActivity extends BaseActivity implements ScanListener {
    private static String TAG = "scan";
    private TextView mTitleTv, mScanHint;

    // 扫描管理
    private ScanManager scanManager;

    //扫描的Mode
    private int scanMode;

    private View mCaptureContainer, mCaptureCrop;

    private ImageView mScanLine, nBackIv;

    private SurfaceView mCapturePreview = null;

    private LinearLayout nInputNum;

    /**
     * Order code from the last "qdxc_" scan. It is stored here because onSuccess passes it to the
     * result dialog after the server replies.
     */
    private String scanResult;

    @Override
    public void onResume() {
        super.onResume();
        scanManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        // Falls back to 768 when the intent has no "ScanMode" extra. initView changes the title
        // and hint only for 512.
        scanMode = getIntent().getIntExtra("ScanMode", 768);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(DismissEvent event) {
        Log.e("-->", "取消或则不是这个店铺的。。。。。。");
        // Restarts scanning whenever a DismissEvent is posted, so the next code can be read.
        scanManager.reScan();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/get-order-info":
                GetOrderBean orderBean = (GetOrderBean) result;
                if (orderBean.getCode() == SUCCESS) {
                    resultDialog(orderBean.getData(), scanResult);
                } else {
                    ToastInfo(orderBean.getMsg());
                }
                break;
        }

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_scan_input_num:
                // Manual number entry replaces this screen instead of stacking on top of it.
                startAnimActivity(CheckNumActivity.class);
                animFinish();
                break;
            case R.id.ay_scan_back_iv:
                animFinish();
                break;
        }
    }

    private void initView() {
        switch (scanMode) {
            case 512:
                mTitleTv.setText(R.string.scan_qrcode_title);
                mScanHint.setText(R.string.scan_qrcode_hint);
                break;
        }

        // onResume and onPause both call into this manager, so it has to exist before they run.
        scanManager = new ScanManager(this, mCapturePreview, mCaptureContainer, mCaptureCrop, mScanLine, scanMode, this);
    }

    /**
     * 扫码成功，处理返回的结果
     */
    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        if (!scanManager.isScanning()) {
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
                Bitmap barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        // The prefix test is case-sensitive. For example, "qdxc_A1234" becomes "A1234", because
        // substring from index 5 drops the 5-character prefix.
        if (rawResult.getText().startsWith("qdxc_")) {
            scanResult = rawResult.getText().substring(5, rawResult.getText().length());
            Post("shop/get-order-info", new GetOrderParam(scanResult), GetOrderBean.class);
        } else {
            // Text without the prefix is shown as an order number and is never sent to the server.
            showErrorDialog(rawResult.getText());
        }
    }

    /**
     * 扫码失败，处理返回的Error
     */
    @Override
    public void scanError(Exception e) {
        ToastInfo(e.getMessage());
        // Every error is toasted first. Only messages starting with "相机" also hide the preview,
        // and a null message skips the prefix test.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            // 打开相机失败时隐藏预览
            mCapturePreview.setVisibility(View.INVISIBLE);
        }
    }

    private void showErrorDialog(String rawResult) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("扫描结果");
        builder.setMessage("订单号：" + rawResult);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismissing comes before reScan, so the next result cannot open a second dialog
                // over this one.
                scanManager.reScan();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }


    public void resultDialog(GetOrderBean.DataBean bean, String scan) {
        // Shown as a fragment dialog through the support fragment manager, with the order data and
        // the stripped code.
        ScanResultDialog.newInstance(bean, scan).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
