/*
 * Receives either a decoded barcode or a camera failure from ScanManager.
 */
package com.rentania.jack.ZxingCode.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * 扫码结果回调（主线程）
 */
public interface ScanListener {
    void scanResult(Result rawResult, Bundle bundle);

    void scanError(Exception e);
}
