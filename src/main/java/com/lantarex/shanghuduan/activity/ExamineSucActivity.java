/*
 * Shows the activity_examine_suc layout under the title "商家入驻" and adds no behaviour beyond the
 * base activity's setup.
 */
package com.lantarex.shanghuduan.activity;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;

public class ExamineSucActivity extends BaseActivity {

    @Override
    protected int loadLayout() {
        return R.layout.activity_examine_suc;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("商家入驻");
    }
}
