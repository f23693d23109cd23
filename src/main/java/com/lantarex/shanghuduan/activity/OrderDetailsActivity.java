/*
 * Loads one order's details using the id that OrderActivity stored under ORDER_ID in kingData, and
 * shows them with the order's service list. init posts shop/order-info, and onSuccess keeps the
 * reply's data, fills the header views, picks the status label and whether the accept/refuse bar
 * (mViewLl) shows, then sizes the service list. The accept and refuse buttons post with the same
 * order_id, and a successful reply fetches the details again.
 */
package com.lantarex.shanghuduan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.OrderInfoBean;
import com.lantarex.shanghuduan.net.param.AcceptOrderParam;
import com.lantarex.shanghuduan.net.param.OrderInfoParam;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Widget.NoScrollListView;

public class OrderDetailsActivity extends BaseActivity {
    private String TAG = "indent";
    private ImageView mIconIv;//头像
    private TextView mStatesTv, mNumTv, mNameTv, mCarTv, mTimeTv, mCountTv, mMoneyTv, mUsernameTv, mPhoneTv,mServiceTime ;

    private NoScrollListView mListLv;
    private LittleAdapter adapter;//子适配器
    private String order_id;
    private TextView nAcceptTv, nRefuseTv;//接受、拒绝
    /**
     * Last loaded details. LittleAdapter reads the services from it by position, so it is assigned
     * before initList runs.
     */
    private OrderInfoBean.DataBean data;
    private LinearLayout mViewLl;
    private LinearLayout mCompleteLl;
    private TextView mCompleteTime;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("订单详情");
        // Read once here; the reloads after accept or refuse reuse this id.
        order_id = kingData.getData("ORDER_ID");
        getDetail(order_id);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/order-info":
                OrderInfoBean detailsBean = (OrderInfoBean) result;
                if (detailsBean.getCode() == SUCCESS) {
                    data = detailsBean.getData();
                    GlideCircle(data.getPoster(),mIconIv);
                    // Only status "2" with is_accept "0" shows the accept/refuse bar. Status "0"
                    // prints the raw code and leaves the bar's visibility as it was. Status "3"
                    // also shows the completion-time row when a time is present.
                    switch (data.getStatus()) {
                        case "0":
                            mStatesTv.setText(data.getStatus());
                            break;
                        case "1":
                            mStatesTv.setText("");
                            mViewLl.setVisibility(View.GONE);
                            break;
                        case "2":
                            if (data.getIs_accept().equals("1")) {
                                mStatesTv.setText("未完成");
                                mViewLl.setVisibility(View.GONE);
                            }
                            if (data.getIs_accept().equals("0")) {
                                mStatesTv.setText("待接受");
                                mViewLl.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "3":
                            mStatesTv.setText("已完成");
                            mViewLl.setVisibility(View.GONE);
                            // A null or empty completion time hides the row instead of showing a
                            // blank time.
                            if (data.getComplete_time()==null||data.getComplete_time().isEmpty()){
                                mCompleteLl.setVisibility(View.GONE);
                            }else {
                                mCompleteLl.setVisibility(View.VISIBLE);
                                mCompleteTime.setText(data.getComplete_time());
                            }
                            break;
                        case "4":
                            mStatesTv.setText("已取消");
                            mViewLl.setVisibility(View.GONE);
                            break;
                        case "5":
                            mStatesTv.setText("已完成");
                            mViewLl.setVisibility(View.GONE);
                            break;

                        default:
                            mViewLl.setVisibility(View.GONE);
                            break;

                    }

                    mNumTv.setText(data.getOrder_num());
                    mTimeTv.setText(data.getCreated_time());
                    mNameTv.setText(data.getName());
                    mPhoneTv.setText(data.getPhone());
                    mUsernameTv.setText(data.getName());
                    mCarTv.setText(data.getCar_info());
                    mServiceTime.setText(data.getCreated_time());
                    //列表数据
                    initList(data.getOrder_service().size());

                    mCountTv.setText("已选" + data.getOrder_service().size() + "个项目");
                    mMoneyTv.setText("¥" + data.getMoney());
                } else {
                    ToastInfo(detailsBean.getMsg());
                }
                break;
            case "shop/accept":
                BaseBean baseBean = (BaseBean) result;
                // On success the details reload, so the new status replaces the accept/refuse bar.
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    getDetail(order_id);
                } else if (baseBean.getCode() == TOKEN) {
                    toLogin();
                    ToastInfo(baseBean.getMsg());
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "shop/refuse":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    getDetail(order_id);
                } else if (bean.getCode() == TOKEN) {
                    toLogin();
                    ToastInfo(bean.getMsg());
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            // Both buttons post with the id read in init, and the replies are handled in
            // onSuccess.
            case R.id.ay_indent_accept_tv:
                //接受
                Post("shop/accept", new AcceptOrderParam(order_id),BaseBean.class);
                break;
            case R.id.ay_indent_refuse_tv:
                Post("shop/refuse", new AcceptOrderParam(order_id),BaseBean.class);
                //拒绝
                break;
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls only change its row count,
     * which must not exceed data's service list.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new LittleAdapter(size, R.layout.item_order_little);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

    /**
     * Service rows read directly from data's order_service list, with no copy kept.
     */
    private class LittleAdapter extends KingAdapter {

        LittleAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new LittleViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            LittleViewHolder viewHolder = (LittleViewHolder) object;
            OrderInfoBean.DataBean.OrderServiceBean serviceBean = data.getOrder_service().get(position);
            viewHolder.mNameTv.setText(serviceBean.getService_name());
            viewHolder.mPriceTv.setText("¥" + serviceBean.getPrice());
        }

    }

    private class LittleViewHolder {
        private String TAG = "little";
        private TextView mNameTv, mPriceTv;
    }

    /**
     * The result arrives in onSuccess under shop/order-info, both when the screen first opens and
     * after an accept or refuse.
     */
    private void getDetail(String id) {
        Post("shop/order-info", new OrderInfoParam(id),OrderInfoBean.class);
    }
}
