/*
 * Lets the shop switch between open and paused with a SwitchButton. Each toggle is sent to
 * "shop/close", and the confirmed state is kept in kingData under IS_BUSINESS, with "1" for open
 * and "0" for paused. onCheckedChanged records the requested value in isPause and posts it.
 * onSuccess then writes that value on success, or puts the switch back to the stored value on
 * failure.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.PauseParams;
import com.lantarex.shanghuduan.widget.SwitchButton;

public class StateActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    private SwitchButton mStartSb;
    private TextView mStateTv;
    private String TAG = "state";
    @Override
    protected int loadLayout() {
        return R.layout.activity_state;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("营业状态");
        isPause = kingData.getData("IS_BUSINESS");
        // Any stored value other than "1" is shown as paused.
        if (isPause.equals("1")){
            mStartSb.setChecked(true);
            mStateTv.setText("正在营业");
        }else {
            mStartSb.setChecked(false);
            mStateTv.setText("暂停营业");
        }
        // The listener is attached only after the initial setChecked, so loading the stored state
        // does not post a request.
        mStartSb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "shop/close"://开关
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode()==SUCCESS){
                    // isPause still holds the value sent with the request. For example, switching
                    // off sets "0", and success shows 暂停营业 and stores IS_BUSINESS "0".
                    if (isPause.equals("1")){
                        mStateTv.setText("正在营业");
                        kingData.putData("IS_BUSINESS","1");
                    }else{
                        mStateTv.setText("暂停营业");
                        kingData.putData("IS_BUSINESS","0");
                    }
                    ToastInfo(baseBean.getMsg());
                }else if (baseBean.getCode()==TOKEN){
                    ToastInfo(baseBean.getMsg());
                    toLogin();
                }else {
                    ToastInfo(baseBean.getMsg());
                }
                // A refused toggle puts the switch back to the stored state without sending it
                // again.
                if (baseBean.getCode()!=SUCCESS){
                    // setChecked would call onCheckedChanged, which posts, so the listener is
                    // detached around it and attached again afterwards.
                    mStartSb.setOnCheckedChangeListener(null);
                    mStartSb.setChecked(kingData.getData("IS_BUSINESS").equals("1"));
                    mStartSb.setOnCheckedChangeListener(this);
                }
                break;
        }
    }


    /**
     * Shared between init, onCheckedChanged and onSuccess; it holds the most recently requested
     * state until the response arrives.
     */
    private String isPause;
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (isChecked){
            isPause = "1";
        }else {
            isPause = "0";
        }
        Post("shop/close",new PauseParams(isPause),BaseBean.class);
    }
}
