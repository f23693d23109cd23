/*
 * Lets the merchant verify an order by its numeric code. The on-screen digit keys and the delete
 * key edit a StringBuffer that mirrors the display. The check button requires at least six digits,
 * remembers the code, and posts it to "shop/get-order-info". A successful reply opens
 * ScanResultDialog with the order data and that code. A TOKEN code routes to login, and other
 * codes show the server message.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.dialog.ScanResultDialog;
import com.lantarex.shanghuduan.net.bean.GetOrderBean;
import com.lantarex.shanghuduan.net.param.GetOrderParam;

public class CheckNumActivity extends BaseActivity {
    private static String TAG = "check";

    @Override
    protected int loadLayout() {
        return R.layout.activity_check_num;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("核验数字码");
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/get-order-info":
                GetOrderBean orderBean = (GetOrderBean) result;
                if (orderBean.getCode() == SUCCESS) {
                    // Passes checkResult, the code captured when the request was sent, so the
                    // dialog shows what was actually checked even if the keypad changed meanwhile.
                    resultDialog(orderBean.getData(), checkResult);
                } else if(orderBean.getCode()==TOKEN) {
                    toLogin();
                    ToastInfo(orderBean.getMsg());
                }else {
                    ToastInfo(orderBean.getMsg());
                }
                break;
        }

    }




    /**
     * The dialog has a margin of 30 and cannot be dismissed by touching outside, so the user must
     * use its own controls.
     */
    public void resultDialog(GetOrderBean.DataBean dataBean, String checkCode) {
        ScanResultDialog.newInstance(dataBean, checkCode).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_check_one_bt:
                appendNum("1");
                break;
            case R.id.ay_check_two_bt:
                appendNum("2");
                break;
            case R.id.ay_check_three_bt:
                appendNum("3");
                break;
            case R.id.ay_check_four_bt:
                appendNum("4");
                break;
            case R.id.ay_check_five_bt:
                appendNum("5");
                break;
            case R.id.ay_check_six_bt:
                appendNum("6");
                break;
            case R.id.ay_check_seven_bt:
                appendNum("7");
                break;
            case R.id.ay_check_eight_bt:
                appendNum("8");
                break;
            case R.id.ay_check_nine_bt:
                appendNum("9");
                break;
            case R.id.ay_check_zero_bt:
                appendNum("0");
                break;
            case R.id.ay_check_check_bt:
                if (!isInputError()) {
                    // Captured here rather than read in onSuccess so the reply is matched to the
                    // code that was posted.
                    checkResult = KingText(mContentTv);
                    Post("shop/get-order-info", new GetOrderParam(checkResult), GetOrderBean.class);
                }
                break;
            case R.id.ay_check_del_iv:
                delNum();
                break;
        }
    }

    private String checkResult;

    private void delNum() {
        // The buffer holds only digits, so trimming does not change its length. For 12345, length
        // is 5, delete(4, 5) removes the last digit and the display becomes 1234. An empty buffer
        // only shows a toast.
        int length = sb.toString().trim().length();
        if (length > 0) {
            sb.delete(length - 1, length);
            mContentTv.setText(sb.toString().trim());
        } else {
            ToastInfo("请输入数字验证码");
        }
    }


    private void appendNum(String s) {
        sb.append(s);
        mContentTv.setText(sb.toString().trim());
    }

    /**
     * The single source of the typed code. appendNum and delNum change it and then copy it into
     * mContentTv, so the two stay equal.
     */
    private StringBuffer sb = new StringBuffer();

    private boolean isInputError() {
        boolean inputError = false;
        if (KingText(mContentTv).isEmpty()) {
            ToastInfo("数字码不能为空");
            inputError = true;
        } else if (KingText(mContentTv).length() < 6) {
            ToastInfo("验证码位数不正确");
            inputError = true;
        }
        return inputError;
    }

    private TextView mContentTv;
    private ImageView nDelIv;
    private Button nOneBt, nTwoBt, nThreeBt, nFourBt, nFiveBt, nSixBt, nSevenBt, nEightBt, nNineBt, nZeroBt, nCheckBt;
}
