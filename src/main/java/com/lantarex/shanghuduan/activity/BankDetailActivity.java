/*
 * Shows one bound bank card and lets the user unbind it. init parses the JSON that kingData holds
 * under BANK_DETAIL into a bank list entry and shows its bank name with a masked number. The
 * unbind button posts the entry's id to "shop/del-bank". On success it broadcasts UnBindEvent
 * before finishing, so listeners can refresh. A TOKEN code shows the message and routes to login.
 */
package com.lantarex.shanghuduan.activity;

import android.widget.Button;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.UnBindEvent;
import com.lantarex.shanghuduan.net.bean.BankBean;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.UnBondParam;
import com.rentania.jack.Utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;

public class BankDetailActivity extends BaseActivity {
    private static String TAG = "bank";

    @Override
    protected int loadLayout() {
        return R.layout.activity_bank_detail;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的银行卡");
        // The card arrives as a JSON string rather than an object, so it is parsed back with Gson
        // into the same nested bean type used by the bank list.
        bean = GsonUtil.Str2Bean(kingData.getData("BANK_DETAIL"), BankBean.DataBean.BankListBean.class);
        if (bean != null) {
            nNameTv.setText(bean.getBank_name());
            String num = bean.getBank_num();
            // Only the last three characters are shown after four masked groups; for a number
            // ending 5678 the tail shown is 678.
            nNumTv.setText("****\t****\t****\t****\t" + num.substring(num.length() - 3, num.length()));
        }
    }


    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/del-bank":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    EventBus.getDefault().post(new UnBindEvent());
                    BankDetailActivity.this.animFinish();
                } else if (baseBean.getCode() == TOKEN) {
                    ToastInfo(baseBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_bank_bind_bt:
                // Uses the id of the entry parsed in init; the request carries only that id.
                Post("shop/del-bank", new UnBondParam(bean.getId()), BaseBean.class);
                break;
        }
    }

    private TextView nNameTv, nNumTv;
    private BankBean.DataBean.BankListBean bean;
    private Button nBindBt;
}
