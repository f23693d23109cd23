/*
 * Confirmation screen after a withdrawal; its only handled view, ay_success_success_bt, closes it
 * with animFinish.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.Button;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;

public class SuccessActivity extends BaseActivity {

    private static String TAG = "success";
    private Button nSuccessBt;
    @Override
    protected int loadLayout() {
        return R.layout.activity_success;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("提现完成");
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_success_success_bt:
                animFinish();
                break;
        }
    }
}
