/*
 * Lists the shop's bound bank cards from "shop/bank-list". A tap does one of two things, chosen by
 * BANK_TYPE read from kingData in init: "1" opens the card's details, and "2" posts
 * ChooseBankEvent with the card's name and id and closes the screen. AddBankEvent and UnBindEvent
 * both reload the list. The adapter only keeps a row count and reads rows from bankListBeans by
 * position.
 */
package com.lantarex.shanghuduan.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.AddBankEvent;
import com.lantarex.shanghuduan.event.ChooseBankEvent;
import com.lantarex.shanghuduan.event.UnBindEvent;
import com.lantarex.shanghuduan.net.bean.BankBean;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Android.KingAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的银行卡
public class MyBankActivity extends BaseActivity {

    private Button nAddBt;
    private ListView mListLv;
    private LinearLayout mNoDate;
    private String TAG = "my";
    private BankAdapter adapter;

    /**
     * Read once in init. Any value other than "1" or "2" makes a tap do nothing.
     */
    private String bankType;//1查看银行卡 2选择银行卡
    private BankBean bankBean;
    /**
     * Points at the list in the last successful reply, and is shared by padData and the click
     * handler.
     */
    private List<BankBean.DataBean.BankListBean> bankListBeans;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_bank;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        initTitle("我的银行卡");
        // Read before the list is requested so the click handler knows which mode applies.
        bankType = kingData.getData("BANK_TYPE");
        getList();
    }

    /**
     * Reloads the list after a card is bound elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddBankEvent event) {
        // 用户实现的回调函数
        Log.e("-->", "绑定银行卡后。。。。。。");
        //重新加载列表
        getList();
    }

    /**
     * Reloads the list after a card is unbound, dropping that card from the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(UnBindEvent event) {
        // 用户实现的回调函数
        Log.e("-->", "解绑银行卡后。。。。。。");
        //重新加载列表
        getList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ay_my_add_bt://添加银行卡
                // Opens the add-card flow. The list refreshes later through AddBankEvent, not on
                // return.
                startAnimActivity(AddBankOneActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/bank-list":
                bankBean = (BankBean) result;
                // On failure only a toast is shown, so the earlier bankListBeans and adapter stay
                // as they were.
                if (bankBean.getCode() == SUCCESS) {
                    bankListBeans = bankBean.getData().getBank_list();
                    if (bankListBeans.size() > 0) {
                        mNoDate.setVisibility(View.GONE);
                        initList(bankListBeans.size());
                    } else {
                        mNoDate.setVisibility(View.VISIBLE);
                        initList(0);

                    }

                } else {
                    Toast.makeText(this, bankBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Creates the adapter on the first call and only updates its count afterwards. The click
     * listener is set again each time.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new BankAdapter(size, R.layout.item_ay_my_bank);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (bankType) {
                    case "1":
                        //传送银行卡详情
                        kingData.putData("BANK_DETAIL", bankListBeans.get(i));

                        startAnimActivity(BankDetailActivity.class);
                        break;
                    case "2":
                        //发送事件
                        EventBus.getDefault().post(new ChooseBankEvent(bankListBeans.get(i).getBank_name(), bankListBeans.get(i).getId()));
                        animFinish();
                        break;
                }
            }
        });

    }


    private void getList() {
        Post("shop/bank-list", new TokenParam(), BankBean.class);
    }

    //银行卡列表适配器
    private class BankAdapter extends KingAdapter {
        BankAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            BankViewHolder viewHolder = (BankViewHolder) object;
            BankBean.DataBean.BankListBean listBean = bankListBeans.get(position);

            viewHolder.mNameTv.setText(listBean.getBank_name());
            // Shows only the last three characters of the card number, e.g. "...12345" gives
            // "345".
            viewHolder.mNumTv.setText(listBean.getBank_num().substring(listBean.getBank_num().length() - 3, listBean.getBank_num().length()));
        }

        @Override
        public Object newHolder() {
            return new BankViewHolder();
        }
    }

    private class BankViewHolder {
        private TextView mNameTv;
        private TextView mNumTv;
        private String TAG = "bank";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

}
