/*
 * Runs the second step of adding a bank card. init shows the bank name and number that
 * AddBankOneActivity left in kingData. The user fills in a name, a phone number and an SMS code. A
 * code is requested through "login/verify", which on success starts a 60-second countdown on the
 * send button. The finish button posts everything to "shop/bond-bank". On success it broadcasts
 * AddBankEvent so the first step closes too. A TOKEN code sends the user to login.
 */
package com.lantarex.shanghuduan.activity;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.AddBankEvent;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.BondCardParam;
import com.lantarex.shanghuduan.net.param.VerifyParams;
import com.rentania.jack.Utils.CheckUtil;

import org.greenrobot.eventbus.EventBus;

public class AddBankTwoActivity extends BaseActivity {
    private static String TAG = "add";

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_bank_two;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("绑定银行卡");
        // These keys are written by AddBankOneActivity just before it starts this screen.
        bankName = kingData.getData("BANK_NAME");
        bankNum = kingData.getData("BANK_NUM");
        mNameTv.setText(bankName);
        mNumTv.setText(bankNum);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/bond-bank":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    // Posted before finishing so the registered AddBankOneActivity also finishes
                    // and the flow does not leave the first step on the stack.
                    EventBus.getDefault().post(new AddBankEvent());
                    AddBankTwoActivity.this.animFinish();
                } else if(bean.getCode()==TOKEN) {
                    ToastInfo(bean.getMsg());
                    toLogin();
                }else{
                    ToastInfo(bean.getMsg());
                }
                break;
            case "login/verify":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    // The timer is created once and reused: a later successful request just
                    // restarts it. The displayed seconds come from the time field, not from
                    // millisUntilFinished, which is why onFinish puts time back to 60.
                    if (timer == null) {
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                time = time - 1;
                                nScBt.setText(time + "s后重新发送");
                            }

                            @Override
                            public void onFinish() {
                                time = 60;
                                nScBt.setText("获取验证码");
                            }
                        }.start();
                    } else {
                        timer.start();
                    }
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    private String codePhone = "";

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_add_sc_bt:
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // A new code is sent only when no countdown is showing (the label contains 验证码
                    // again) or the phone number differs from the last one used. Retyping the same
                    // number mid-countdown only shows the 已发送 toast.
                    if (KingText(nScBt).contains("验证码") || !codePhone.equals(KingText(mPhoneEt))) {
                        if (timer != null) {
                            // onFinish is called by hand to reset time to 60 and restore the label
                            // before the running countdown is cancelled, so a changed number
                            // starts from a clean state.
                            timer.onFinish();
                            timer.cancel();
                        }
                        codePhone = KingText(mPhoneEt);
                        getCode();
                    } else {
                        ToastInfo("验证码已发送，请稍等");
                    }
                }
                break;

            case R.id.ay_add_finish_bt:
                if (!isInputError()) {
                    Post("shop/bond-bank", new BondCardParam(bankNum, bankName, KingText(mNameEt), KingText(mPhoneEt), KingText(mScEt)), BaseBean.class);
                }
                break;
        }
    }


    /**
     * Checks the fields in order (name, phone, code) and reports only the first empty one. The
     * phone format is checked only by the send-code path.
     */
    private boolean isInputError() {
        boolean inputError = false;
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("姓名不能为空");
            inputError = true;
        } else if (KingText(mPhoneEt).isEmpty()) {
            ToastInfo("手机号不能为空");
            inputError = true;
        } else if (KingText(mScEt).isEmpty()) {
            ToastInfo("验证码不能为空");
            inputError = true;
        }
        return inputError;
    }

    private String bankNum, bankName;


    private void getCode() {
        Post("login/verify", new VerifyParams(KingText(mPhoneEt), "7"), BaseBean.class);
    }

    private EditText mNameEt;
    private TextView mNameTv;
    private TextView mNumTv;
    private EditText mPhoneEt;
    private EditText mScEt;
    private Button nScBt;
    private Button nFinishBt;
    private CountDownTimer timer;
    /**
     * The seconds left shown on the send button. Each tick lowers it by one, and onFinish sets it
     * back to 60.
     */
    private int time = 60;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }
}
