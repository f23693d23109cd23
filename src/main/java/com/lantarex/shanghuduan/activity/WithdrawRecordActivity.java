/*
 * Shows the shop's withdrawal records in a pull-to-refresh list with paging. getList resets
 * currentPage to 1 and posts "shop/withdraw-log". getNextList increments currentPage and posts
 * under "shop/withdraw-logpage", with "shop/withdraw-log" as the second argument, and onSuccess
 * tells the two replies apart by that first name. A first page replaces withDrawBean and later
 * pages are appended to its list. WithAdapter reads each row by position from that list, and
 * initList passes it the row count.
 */
package com.lantarex.shanghuduan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.WithDrawBean;
import com.lantarex.shanghuduan.net.param.WithDrawRecordParams;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Widget.Refreshview.XRefreshView;

public class WithdrawRecordActivity extends BaseActivity {

    private String TAG = "withdraw";
    private ListView mListLv;
    private XRefreshView mRefreshRv;
    private LinearLayout mNoDate;
    private WithDrawBean withDrawBean;
    private WithAdapter adapter;
    @Override
    protected int loadLayout() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("提现记录");
        // The first page is requested before the listener is attached; its reply is handled in
        // onSuccess.
        getList();
        mRefreshRv.setPullLoadEnable(true);
        mRefreshRv.setPullRefreshEnable(true);
        mRefreshRv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getNextList();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "shop/withdraw-log":
                mRefreshRv.stopRefresh();
                // Load-more is turned back on after every refresh, because an empty next page
                // switches it off.
                mRefreshRv.setPullLoadEnable(true);
                // A successful refresh replaces withDrawBean, the single list that the adapter
                // reads rows from.
                WithDrawBean first = (WithDrawBean) result;
                if (first.getCode()==SUCCESS){
                    withDrawBean = first;
                    // An empty first page still calls initList(0), so rows from an earlier refresh
                    // are removed while mNoDate is shown.
                    if (withDrawBean.getData().getWithdraw_list().size()>0){
                        mNoDate.setVisibility(View.GONE);
                        initList(withDrawBean.getData().getWithdraw_list().size());
                    }else {
                        mNoDate.setVisibility(View.VISIBLE);
                        initList(0);
                    }
                }else {
                    ToastInfo(first.getMsg());
                }
                break;
            case "shop/withdraw-logpage"://加载下一页
                mRefreshRv.stopLoadMore();
                WithDrawBean bean = (WithDrawBean) result;
                if (bean.getCode()==SUCCESS){
                    if (bean.getData().getWithdraw_list().size()>0){
                        mRefreshRv.setPullLoadEnable(true);
                        // Appends to the list inside withDrawBean, so a first page must have
                        // loaded successfully, since withDrawBean stays null until then.
                        withDrawBean.getData().getWithdraw_list().addAll(bean.getData().getWithdraw_list());
                        initList(withDrawBean.getData().getWithdraw_list().size());
                    }else {
                        // An empty page stops further load-more until the next refresh.
                        // currentPage keeps its incremented value, and getList resets it anyway.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                }else {
                    // Undoes the increment from getNextList so the next load asks for the same
                    // page. For example, page 2 fails, currentPage returns to 1, and the next load
                    // requests 2 again.
                    currentPage--;
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * 初始化列表
     * @param size
     */
    private void initList(int size){
        // The adapter is created once; later calls only pass the new row count to
        // notifyDataSetChanged.
        if (adapter==null){
            adapter = new WithAdapter(size,R.layout.item_ay_withdraw_list);
            mListLv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged(size);
        }
    }

    private int currentPage=1;
    /**
     * 获取提现记录列表
     */
    private void getList(){
        currentPage=1;
        Post("shop/withdraw-log",new WithDrawRecordParams(currentPage),WithDrawBean.class);
    }

    /**
     * 获取下一页
     */
    private void getNextList(){
        currentPage++;
        Post("shop/withdraw-logpage","shop/withdraw-log",new WithDrawRecordParams(currentPage),WithDrawBean.class);
    }

    private class WithAdapter extends KingAdapter{
        WithAdapter(int itemCount, int layoutId) {
            super(itemCount, layoutId);
        }

        @Override
        public Object newHolder() {
            return new WithViewHolder();
        }

        @Override
        public void padData(int position, Object obj) {
            WithViewHolder viewHolder = (WithViewHolder) obj;
            WithDrawBean.DataBean.WithdrawListBean listBean = withDrawBean.getData().getWithdraw_list().get(position);
            String num = listBean.getBank_num();
            // Shows only the last three characters of the bank number, so "6222001234" shows
            // "234"; numbers of three characters or fewer are shown whole.
            if (num.length()>3){
                viewHolder.mNumTv.setText(num.substring(num.length()-3,num.length()));
            }else {
                viewHolder.mNumTv.setText(num);
            }
            viewHolder.mMoneyTv.setText("\u00A5"+listBean.getMoney());
            viewHolder.mTimeTv.setText(listBean.getCreated_time());
        }
    }

    private class WithViewHolder{
        private TextView mNumTv,mMoneyTv,mTimeTv;
        private String TAG = "back";
    }
}
