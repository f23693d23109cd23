/*
 * Shows the about screen. init sets the title and posts "index/abourt" with no parameters.
 * onSuccess handles the reply under that same key and copies the version, phone, email, website,
 * download and other contact values from the AboutBean data into the text views. Any non-success
 * code shows the server message as a toast, and the views keep their layout defaults.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.AboutBean;

public class AboutUsActivity extends BaseActivity {
    private static String TAG="about";

    @Override
    protected int loadLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("关于我们");
        Post("index/abourt",null,AboutBean.class);
    }

    @Override
    protected void onClickSet(int viewId) {
    }


    private AboutBean aboutUsBean;

    @Override
    public void onSuccess(String what, Object result) {
        // The request path passed to Post doubles as the callback key, so this case label must
        // match that string exactly or the reply is silently ignored.
        switch (what) {
            case "index/abourt":
                aboutUsBean = (AboutBean) result;
                if (aboutUsBean.getCode() == SUCCESS) {
                    // The label is the prefix 版本 followed by version_num, so a version_num of 2.1
                    // displays as 版本2.1.
                    mVersionTv.setText("版本" + aboutUsBean.getData().getVersion().getVersion_num());
                    mTelTv.setText(aboutUsBean.getData().getTel());
                    mEmailTv.setText(aboutUsBean.getData().getEmail());
                    mQqTv.setText(aboutUsBean.getData().getQq());
                    mUrlTv.setText(aboutUsBean.getData().getWebsite());
                    mDownloadTv.setText(aboutUsBean.getData().getDownload());
                } else {
                    ToastInfo(aboutUsBean.getMsg());

                }
                break;
        }
    }

    private TextView mVersionTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mQqTv;
    private TextView mUrlTv;
    private TextView mDownloadTv;
    private LinearLayout nTelLl;
}
