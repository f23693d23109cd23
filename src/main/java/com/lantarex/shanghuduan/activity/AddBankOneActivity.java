/*
 * Runs the first step of adding a bank card. The next button checks that a card number was typed
 * and posts it to "shop/get-bank-name". On success it stores the number and the returned bank name
 * in kingData under BANK_NUM and BANK_NAME, then opens AddBankTwoActivity, which reads those keys.
 * The screen registers with EventBus in init and unregisters in onDestroy, so it can close itself
 * when the second step reports a bound card.
 */
package com.lantarex.shanghuduan.activity;

import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.AddBankEvent;
import com.lantarex.shanghuduan.net.bean.BankTypeBean;
import com.lantarex.shanghuduan.net.param.BankTypeParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankOneActivity extends BaseActivity {
    private static String TAG = "add";

    @Override
    protected int loadLayout() {
        return R.layout.activity_add_bank_one;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        initTitle("添加银行卡");
    }

    /**
     * Receives the AddBankEvent that AddBankTwoActivity posts after a successful bind, so both
     * steps close together and the user returns past this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddBankEvent event){
        Log.e("-->", "绑定银行卡后。。。。。。");
        AddBankOneActivity.this.animFinish();
    }
    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/get-bank-name":
                BankTypeBean bean = (BankTypeBean) result;
                if (bean.getCode() == SUCCESS) {
                    // The number is read from the field again here rather than kept from the
                    // request, and is stored before the next screen starts so its init can find
                    // it.
                    kingData.putData("BANK_NUM",KingText(mNumEt));
                    kingData.putData("BANK_NAME",bean.getData().getBank_name());
                    startAnimActivity(AddBankTwoActivity.class);
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }

    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_add_next_bt:
                if (!inputError()) {
                    Post("shop/get-bank-name", new BankTypeParam(KingText(mNumEt)), BankTypeBean.class);
                }
                break;
        }
    }

    /**
     * Returns true and shows a toast only when the card number field is empty; no format or length
     * check is made.
     */
    public boolean inputError() {
        boolean inputError = false;

        if (KingText(mNumEt).isEmpty()) {
            ToastInfo("请输入卡号");
            inputError = true;
        }
        return inputError;
    }

    private EditText mNumEt;
    private Button nNextBt;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
