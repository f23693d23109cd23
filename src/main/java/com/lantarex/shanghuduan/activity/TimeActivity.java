/*
 * Edits the shop's business hours. The field is filled from the stored user info's work_time. On
 * submit an empty entry is rejected, otherwise "shop/change-time" is posted; success closes the
 * screen, and any other code only shows the server message.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.Button;
import android.widget.EditText;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.TimeParams;

public class TimeActivity extends BaseActivity {

    private String TAG = "time";
    private EditText mTimeEt;
    private Button nSubmitBt;
    @Override
    protected int loadLayout() {
        return R.layout.activity_time;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("营业时间");
        // The field is filled only when work_time is non-null and non-empty; otherwise it keeps
        // the layout's default.
        if (getUserInfo().getWork_time()!=null&&!getUserInfo().getWork_time().isEmpty())
        mTimeEt.setText(getUserInfo().getWork_time());
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "shop/change-time":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode()==SUCCESS){
                    ToastInfo(baseBean.getMsg());
                    animFinish();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){
            case R.id.ay_time_submit_bt:
                if (!isInputError()){
                    Post("shop/change-time",new TimeParams(KingText(mTimeEt)),BaseBean.class);
                }
                break;
        }
    }

    /**
     * Returns true when the field is empty, after showing a prompt, so the caller posts only when
     * it returns false.
     */
    private boolean isInputError(){
        if (KingText(mTimeEt).isEmpty()) {
            ToastInfo("请输入营业时间");
            return true;
        }
        return false;
    }
}
