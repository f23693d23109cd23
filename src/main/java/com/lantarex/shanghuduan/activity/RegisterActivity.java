/*
 * Registers a shop account in two server calls. The send-code button posts "login/verify" for the
 * typed phone, and the confirm button checks the form in isInputError before posting
 * "shop/register" with MD5 digests of both password fields. Replies come back to onSuccess, keyed
 * by the same path strings. A successful verify reply starts or restarts a 60-second
 * CountDownTimer that rewrites the send button's label, and that label together with codePhone
 * decides whether another code may be requested. The timer is cancelled in onDestroy.
 */
package com.lantarex.shanghuduan.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.RegisterParams;
import com.lantarex.shanghuduan.net.param.VerifyParams;
import com.rentania.jack.Utils.CheckUtil;
import com.rentania.jack.Utils.Encrypt;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private String TAG = "register";

    private EditText mPhoneEt, mScEt, mPwdEt, mRePwd;
    private Button nScBt, nOkBt;
    /**
     * Phone number the last code was requested for. Comparing it with the phone field lets the
     * user ask for a code again at once after editing the number.
     */
    private String codePhone = "";
    /**
     * Seconds shown on the send button. Each tick lowers it by one, and onFinish puts it back to
     * 60, so a restarted timer counts down from 60 again.
     */
    private int time = 60;
    private CountDownTimer timer;

    @Override
    protected int loadLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("注册");

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "login/verify":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    // The timer is built once and reused. Later successful replies only call
                    // start(), which runs the full 60000 ms countdown again.
                    if (timer == null) {
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                time--;
                                // Label reads like "42s后重新发送" during the countdown. It no longer
                                // contains "验证码", which onClick uses to refuse repeat requests.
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
            case "shop/register":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    animFinish();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ay_register_sc_bt:
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // A new code is allowed when the button shows its idle label (text contains
                    // "验证码", as set in onFinish) or when the phone differs from codePhone. During
                    // a countdown the same number is refused with a toast.
                    if (KingText(nScBt).contains("验证码") || !codePhone.equals(KingText(mPhoneEt))) {
                        if (timer != null) {
                            // Calling onFinish by hand resets time and the label before cancel
                            // stops the ticks, so the next successful reply starts again from 60.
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
            case R.id.ay_register_ok_bt:
                if (!isInputError()) {
                    Post("shop/register",
                            new RegisterParams(KingText(mPhoneEt),
                                    Encrypt.MD5(KingText(mPwdEt)),
                                    Encrypt.MD5(KingText(mRePwd)),
                                    KingText(mScEt)),
                            BaseBean.class);
                }
                break;
        }
    }

    /**
     * Returns true when a check fails, toasting the first failure. The checks run in order: valid
     * phone, non-empty password, password length 6 to 16, matching confirmation, non-empty code,
     * and a code of exactly 6 characters. For example, "abc12" fails at length, and "abc123" with
     * a 5-digit code fails at the last check.
     */
    private boolean isInputError() {
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mPwdEt).isEmpty()) {
                ToastInfo("密码不能为空");
            } else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16) {
                ToastInfo("密码长度至少为6个字符");
            } else if (!KingText(mPwdEt).equals(KingText(mRePwd))) {
                ToastInfo("两次输入的密码不一致");
            } else if (KingText(mScEt).isEmpty()) {
                ToastInfo("验证码不能为空");
            } else {
                if (KingText(mScEt).length() != 6) {
                    ToastInfo("验证码格式不对");
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    private void getCode() {
        Post("login/verify", new VerifyParams(KingText(mPhoneEt), "6"), BaseBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }
}
