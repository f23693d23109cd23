/*
 * Shows the merchant-onboarding pending-review screen with only a title set.
 */
package com.lantarex.shanghuduan.activity;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;

public class CheckingActivity extends BaseActivity {
    @Override
    protected int loadLayout() {
        return R.layout.activity_checking;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("商家入驻");
    }
}
