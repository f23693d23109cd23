/*
 * Withdraws the shop's balance to a chosen bank card. init shows the balance from "shop/get-shop".
 * The user picks a card in MyBankActivity in mode "2", and the ChooseBankEvent that comes back
 * sets bankId and the card label. A verification code is requested for the user's phone, with the
 * send button turned into a 60-second countdown. Submit checks the inputs, then posts
 * "shop/withdraw", and success opens SuccessActivity and closes this screen.
 */
package com.lantarex.shanghuduan.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.base.OnLoginComplete;
import com.lantarex.shanghuduan.event.ChooseBankEvent;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.UserBean;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.lantarex.shanghuduan.net.param.VerifyParams;
import com.lantarex.shanghuduan.net.param.WithdrawParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的钱包
public class MyWalletActivity extends BaseActivity {

    private EditText mScEt;
    private Button nScBt;
    private EditText mMoneyEt;
    private Button nSubmitBt;
    private LinearLayout nCardLl;
    private TextView mInfoTv;
    private LinearLayout nMoneyLl;
    private TextView mBalanceTv;
    private String TAG = "my";
    /**
     * The phone number the last code was requested for. Together with the button label it decides
     * whether another request is allowed.
     */
    private String codePhone = "";

    /**
     * Set only by ChooseBankEvent. isInputError blocks the withdrawal while it is null or empty.
     */
    private String bankId;
    private CountDownTimer timer;
    private String phone;
    /**
     * The seconds shown on the countdown. Each tick decrements it, and onFinish puts it back to
     * 60.
     */
    private int time = 60;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        initTitle("我的钱包");
        // Captured once. The click handler compares it with codePhone.
        phone = getUserInfo().getPhone();
        getInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChooseBankEvent event) {
        // 用户实现的回调函数
        Log.e("-->", "选择完银行卡后。。。。。。");
        // The chosen card's id is sent with the withdrawal, and its name is shown in place of the
        // card prompt.
        bankId = event.getBankId();
        mInfoTv.setText(event.getBankName());

    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        rightTv.setText("提现记录");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the withdrawal records only once isLogin calls onFinish. Cancelling does
                // nothing.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(WithdrawRecordActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }


    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "login/verify"://发送验证码
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    // The timer is created on the first successful send, with 60000 ms and 1000 ms
                    // ticks. After one tick time is 59 and the button reads "59s后重新发送".
                    if (timer == null) {
                        timer = new CountDownTimer(60000, 1000) {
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
                    } else {
                        // Restarts the same timer. time is already back at 60 because the click
                        // handler called onFinish before requesting the code.
                        timer.start();
                    }
                } else {
                    ToastInfo(bean.getMsg());
                }

                break;
            case "shop/get-shop": //本地企业基本信息
                UserBean userBean = (UserBean) result;
                if (userBean.getCode() == SUCCESS) {
                    // The balance is shown with a "¥" prefix.
                    mBalanceTv.setText("¥" + userBean.getData().getMoney());
                } else {
                    ToastInfo(userBean.getMsg());
                }
                break;
            case "shop/withdraw"://提现
                BaseBean withdrawBean = (BaseBean) result;
                // On success the server message is shown, SuccessActivity opens and this screen
                // closes.
                if (withdrawBean.getCode() == SUCCESS) {
                    ToastInfo(withdrawBean.getMsg());
                    startAnimActivity(SuccessActivity.class);
                    this.animFinish();

                } else if (withdrawBean.getCode() == TOKEN) {
                    ToastInfo(withdrawBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(withdrawBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_my_sc_bt://获取验证码
                // While the countdown runs, the label lacks "验证码". If the code was also sent to
                // the same phone, another request is refused. Otherwise any timer is reset through
                // onFinish and cancelled before a new code is requested.
                if (!KingText(nScBt).contains("验证码") && codePhone.equals(phone)) {
                    ToastInfo("验证码已发送，请稍等");
                } else {
                    if (timer != null) {
                        timer.onFinish();
                        timer.cancel();
                    }
                    codePhone = phone;
                    getCode();
                }
                break;
            case R.id.ay_my_card_ll://查看银行卡
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        // Mode "1" makes a tap in MyBankActivity open the card's details.
                        kingData.putData("BANK_TYPE", "1");
                        startAnimActivity(MyBankActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_my_submit_bt://提交提现
                // The withdrawal is posted only when every input check passes.
                if (!isInputError()) {
                    Post("shop/withdraw", new WithdrawParam(bankId, KingText(mScEt), KingText(mMoneyEt)), BaseBean.class);
                }
                break;
            case R.id.ay_my_money_ll://选择到账银行卡
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        // Mode "2" makes a tap in MyBankActivity send ChooseBankEvent back here
                        // and close that list.
                        kingData.putData("BANK_TYPE", "2");
                        startAnimActivity(MyBankActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Checks the amount, then the card, then the code. The first empty one shows a toast and
     * returns true, which stops the submit.
     */
    private boolean isInputError() {
        if (KingText(mMoneyEt).isEmpty()) {
            ToastInfo("请输入提现金额");
            return true;
        }
        if (bankId == null || bankId.equals("")) {
            ToastInfo("请选择到账的银行卡");
            return true;
        }
        if (KingText(mScEt).isEmpty()) {
            ToastInfo("请输入验证码");
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Reads the phone from getUserInfo() again instead of the phone field. The reply is
        // handled by the "login/verify" case, which starts the countdown.
        Post("login/verify", new VerifyParams(getUserInfo().getPhone(), "8"), BaseBean.class);
    }

    /**
     * 获取信息
     */
    private void getInfo() {
        Post("shop/get-shop", new TokenParam(), UserBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops further ticks from updating the button after the activity is
        // destroyed.
        if (timer != null) timer.cancel();
    }
}
