/*
 * Shows the failed-review screen of merchant onboarding, whose only action restarts the info form.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;

public class CheckFailActivity extends BaseActivity {
    private static String TAG = "check";

    @Override
    protected int loadLayout() {
        return R.layout.activity_check_fail;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("商家入驻");
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_check_refresh_tv:
                startAnimActivity(WriteInfoActivity.class);
                // Finishing after starting WriteInfoActivity keeps this screen off the back stack,
                // so going back from the form does not return here.
                CheckFailActivity.this.animFinish();
                break;
        }
    }

    private TextView nRefreshTv;
}
