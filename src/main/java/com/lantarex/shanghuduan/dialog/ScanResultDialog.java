/*
 * Shows a scanned order before the merchant confirms it. newInstance packs the order bean and raw
 * scan text into arguments, onCreate reads them back, and convertView fills the order number,
 * earnings and at most three service rows. Cancel dismisses and posts DismissEvent. OK posts the
 * scan text to SHOP_CHECK: on code 200 it stores ORDER_ID, opens OrderDetailsActivity and finishes
 * the host activity; otherwise it toasts the message, posts DismissEvent and dismisses.
 */
package com.lantarex.shanghuduan.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.activity.OrderDetailsActivity;
import com.lantarex.shanghuduan.event.DismissEvent;
import com.lantarex.shanghuduan.net.ActionKey;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.GetOrderBean;
import com.lantarex.shanghuduan.net.bean.ScanBean;
import com.lantarex.shanghuduan.net.param.ScanParams;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Internet.user_interface.xCallback;
import com.rentania.jack.Internet.user_method.CallServer;
import com.rentania.jack.Utils.ToastUtil;
import com.rentania.jack.Widget.NoScrollListView;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码结果对话框
 */
public class ScanResultDialog extends BaseNiceDialog {
    private TextView mOrderNum;
    private TextView mShopMoney;
    private NoScrollListView mListLv;
    private ScanAdapter scanAdapter;
    private GetOrderBean.DataBean dataBean;
    private String scanResult;
    /**
     * The bean goes in as a Serializable, so it must stay serializable to pass through the Bundle.
     */
    public static ScanResultDialog newInstance(GetOrderBean.DataBean dataBean,String scanResult){
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",dataBean);
        bundle.putString("scan",scanResult);
        ScanResultDialog dialog=new ScanResultDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments both fields stay null, while convertView needs dataBean to be set.
        if (bundle!=null){
            dataBean=(GetOrderBean.DataBean) bundle.getSerializable("bean");
            scanResult=bundle.getString("scan");
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_scan_result;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        mOrderNum = holder.getView(R.id.order_num);
        mShopMoney = holder.getView(R.id.shop_money);
        mListLv = holder.getView(R.id.goods_list);
        Log.e("-->",dataBean.getCreated_time()+"=========");
        mOrderNum.setText("订单号："+dataBean.getOrder_num());
        mShopMoney.setText("商家收益："+dataBean.getShop_money()+"元");
        // Caps the row count at three: five services give 3 rows, two services give 2. The adapter
        // reads services by position, so the count must not exceed the list size.
        if (dataBean.getOrder_service().size()>3){
            initList(3);
        }else {
            initList(dataBean.getOrder_service().size());
        }
        holder.setOnClickListener(R.id.cancel_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Posted after dismissing so that EventBus subscribers learn the dialog closed
                // without confirmation.
                EventBus.getDefault().post(new DismissEvent());
            }
        });
        holder.setOnClickListener(R.id.ok_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the raw scan text, not the order id. The result is cast to BaseBean, so
                // ScanBean must be a BaseBean subtype.
                CallServer.Post(ActionKey.SHOP_CHECK, new ScanParams(scanResult), ScanBean.class, new xCallback() {
                    @Override
                    public void onSuccess(String what, Object result) {
                        BaseBean baseBean=(BaseBean) result;
                        if (baseBean.getCode()==200){
                            // The order id goes into the shared data manager, not into the Intent,
                            // before the details screen starts.
                            KingApplication.getDataManager().putData("ORDER_ID",dataBean.getId());
                            Intent intent=new Intent(getActivity(), OrderDetailsActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            // The dialog is dismissed before the host activity finishes, so the
                            // host is gone once the details screen opens.
                            dialog.dismiss();
                            getActivity().finish();
                        }else {
                            ToastUtil.ToastInfo(baseBean.getMsg());
                            // The failure path also posts DismissEvent, as Cancel does, before
                            // closing.
                            EventBus.getDefault().post(new DismissEvent());
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart(String what) {

                    }

                    @Override
                    public void onFinished(String what) {

                    }
                });
            }
        });
    }
    /**
     * The first call creates the adapter and attaches it to the list. Later calls only pass the
     * new count to the existing adapter.
     */
    private void initList(int count) {
        if (scanAdapter == null) {
            scanAdapter = new ScanAdapter(count, R.layout.item_dg_scan);
            mListLv.setAdapter(scanAdapter);
        } else {
            scanAdapter.notifyDataSetChanged(count);
        }
    }
    private class ScanViewHolder{
        private TextView mNameTv,mPriceTv;
        private String TAG="scan";
    }
    /**
     * KingAdapter is built with a row count and an item layout. newHolder supplies a holder per
     * row, and padData fills it from the service at that position, adding the 元 suffix to the
     * price.
     */
    private class ScanAdapter extends KingAdapter{
        ScanAdapter(int count, int layoutId) {
            super(count, layoutId);
        }

        @Override
        public void padData(int position, Object holder) {
            ScanViewHolder viewHolder=(ScanViewHolder)holder;
            GetOrderBean.DataBean.OrderServiceBean orderServiceBean=dataBean.getOrder_service().get(position);
            viewHolder.mNameTv.setText(orderServiceBean.getService_name());
            viewHolder.mPriceTv.setText(orderServiceBean.getPrice()+"元");
        }

        @Override
        public Object newHolder() {
            return new ScanViewHolder();
        }
    }
}
