/*
 * Resets a password by phone number. The code button requests a verification code ("login/verify",
 * type "9") and, once the server accepts, runs a 60-second countdown on the button. The finish
 * button validates the input and posts "shop/changepwd" with both passwords MD5-hashed. codePhone
 * and time are shared between the click handler and the timer to decide when a new code may be
 * requested.
 */
package com.lantarex.shanghuduan.activity;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.ChangePwdParams;
import com.lantarex.shanghuduan.net.param.VerifyParams;
import com.rentania.jack.Utils.CheckUtil;
import com.rentania.jack.Utils.Encrypt;

/*
 * 忘记密码 or 重置密码
 * */
public class ForgetPwdActivity extends BaseActivity {

    private static String TAG = "forget";
    private Button nScBt;
    private EditText mPhoneEt, mRePwd, mPwdEt, mScEt;
    private Button nFinishBt;

    /**
     * Starts empty, so it never equals a valid phone number and the first press always sends a
     * request.
     */
    private String codePhone = "";
    private CountDownTimer timer;
    /**
     * Seconds left, shown on the code button. It is decremented once per tick and set back to 60
     * in onFinish.
     */
    private int time = 60;

    @Override
    protected int loadLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("忘记密码");
    }

    @Override
    public void onSuccess(String what, Object o) {
        switch (what) {
            case "login/verify":
                BaseBean baseBean = (BaseBean) o;
                if (baseBean.getCode() == SUCCESS) {
                    // The countdown only starts after the server accepts the request. The timer is
                    // created once and restarted on later successes.
                    if (timer == null) {
                        // 60,000 ms in 1,000 ms ticks. The first tick turns time from 60 to 59 and
                        // shows "59s后重新发送".
                        timer = new CountDownTimer(1000 * 60, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                time--;
                                nScBt.setText(time + "s后重新发送");
                            }

                            @Override
                            public void onFinish() {
                                time = 60;
                                nScBt.setText("获取验证码");
                            }
                        }.start();
                    } else timer.start();
                } else ToastInfo(baseBean.getMsg());
                break;
            case "shop/changepwd":
                BaseBean bean = (BaseBean) o;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    animFinish();
                } else ToastInfo(bean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_forget_sc_bt:
                if (CheckUtil.isPhone(mPhoneEt)) {
                    // A new code is requested when the button shows its idle text again, or when
                    // the phone number differs from the one last used; otherwise the user is told
                    // to wait.
                    if (KingText(nScBt).contains("验证码") || !codePhone.equals(KingText(mPhoneEt))) {
                        if (timer != null) {
                            // onFinish is called by hand before cancel so that time and the label
                            // are reset, and a new countdown starts from 60.
                            timer.onFinish();
                            timer.cancel();
                        }
                        codePhone = KingText(mPhoneEt);
                        getCode();
                    } else ToastInfo("验证码已发送，请稍等");
                }
                break;
            case R.id.ay_forget_finish_bt:
                // Both password fields are sent MD5-hashed; the verification code is sent as
                // typed.
                if (!isInputError())
                    Post("shop/changepwd", new ChangePwdParams(KingText(mPhoneEt), Encrypt.MD5(KingText(mPwdEt)), Encrypt.MD5(KingText(mRePwd)), KingText(mScEt)), BaseBean.class);
                break;
        }
    }

    /**
     * Returns true at the first failed check, with one toast. The checks run in order: phone,
     * empty password, length 6 to 16, passwords match, code not empty, code exactly 6 characters.
     * For example, a 5-character password stops at the length check. If the phone check fails,
     * none of the later checks run.
     */
    private boolean isInputError() {
        boolean inputError = true;
        if (CheckUtil.isPhone(mPhoneEt)) {
            if (KingText(mPwdEt).isEmpty()) ToastInfo("密码不能为空");
            else if (KingText(mPwdEt).length() < 6 || KingText(mPwdEt).length() > 16)
                ToastInfo("密码长度至少为6个字符");
            else if (!KingText(mPwdEt).equals(KingText(mRePwd))) ToastInfo("两次输入的密码不一致");
            else if (KingText(mScEt).isEmpty()) ToastInfo("验证码不能为空");
            else if (KingText(mScEt).length() != 6) ToastInfo("验证码格式不对");
            else inputError = false;
        }
        return inputError;
    }

    private void getCode() {
        Post("login/verify", new VerifyParams(KingText(mPhoneEt), "9"), BaseBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the screen is gone.
        if (timer != null) timer.cancel();
    }
}
