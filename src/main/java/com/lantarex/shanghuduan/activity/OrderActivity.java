/*
 * Shows the shop's orders in a paged list with pull-to-refresh, filtered by four tabs, and lets
 * the shop accept or refuse pending orders. A tab choice sets showType and calls getList, which
 * posts page 1. onSuccess stores that reply in orderBean, and the later pages fetched by
 * getNextList are appended to the same list. OrderAdapter binds each row straight from orderBean
 * by position, and each row nests a LittleAdapter for its services that folds to three entries.
 * Accept and refuse replies reload page 1, and tapping a row puts the order id into kingData and
 * opens OrderDetailsActivity.
 */
package com.lantarex.shanghuduan.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.base.OnLoginComplete;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.OrderBean;
import com.lantarex.shanghuduan.net.param.AcceptOrderParam;
import com.lantarex.shanghuduan.net.param.OrderParam;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Widget.FlycoTableLayout.CommonTabLayout;
import com.rentania.jack.Widget.FlycoTableLayout.listener.CustomTabEntity;
import com.rentania.jack.Widget.FlycoTableLayout.listener.OnTabSelectListener;
import com.rentania.jack.Widget.NoScrollListView;
import com.rentania.jack.Widget.Refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    /**
     * Page number sent with each list request. getList resets it to 1 and getNextList increments
     * it, so load-more calls ask for pages 2, 3, and so on; a refused page is asked for again.
     */
    private int currentPage = 1;
    private static String TAG = "order";
    private CommonTabLayout mTabCt;
    private XRefreshView mRefreshRv;
    private ListView mListLv;
    private LinearLayout nNoDate;
    //标题
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    protected String[] mTitles = {"全部", "未完成", "完成", "已取消"};
    private OrderAdapter orderAdapter;
    /**
     * Status filter sent with every list request and kept for load-more pages; the tab listener
     * sets it to "0" for all orders, or to "2", "3" or "4" for the unfinished, completed and
     * cancelled tabs.
     */
    private String showType = "0";
    /**
     * Merged order list that OrderAdapter reads from. It is null until the first successful page-1
     * reply, and load-more replies append into its list.
     */
    private OrderBean orderBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void init() {
        super.init();

        initTitle("订单");

        initView();
        // The first load is posted before the refresh listener is attached; after that, pulling
        // down repeats it and pulling up fetches the next page.
        getList();
        //上拉、下拉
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
        switch (what) {
            case "shop/order":
                // Turns load-more back on, since an empty later page switches it off, so a fresh
                // list can be paged again.
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                // A successful first page replaces the merged list, dropping rows from later pages.
                OrderBean first = (OrderBean) result;
                if (first.getCode() == SUCCESS) {
                    orderBean = first;
                    // An empty first page shows the no-data view and sets the row count to 0
                    // through initList.
                    if (orderBean.getData().getList().size() > 0) {
                        nNoDate.setVisibility(View.GONE);
                        initList(orderBean.getData().getList().size());
                    } else {
                        nNoDate.setVisibility(View.VISIBLE);
                        initList(0);
                    }
                } else {
                    // On failure orderBean and the rows on screen stay as they were.
                    ToastInfo(first.getMsg());
                }
                break;
            case "shop/orderpage":
                mRefreshRv.stopLoadMore();
                OrderBean bean = (OrderBean) result;
                if (bean.getCode() == SUCCESS) {
                    // Example: with 10 rows shown and a page of 10 arriving, the merged list grows
                    // to 20 and initList(20) makes the adapter show all of them.
                    if (bean.getData().getList().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        orderBean.getData().getList().addAll(bean.getData().getList());
                        initList(orderBean.getData().getList().size());
                    } else {
                        // An empty page means there are no more pages; pull-up stays off until the
                        // next page-1 reply turns it back on.
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else {
                    currentPage--;
                    ToastInfo(bean.getMsg());
                }
                break;
            case "shop/accept":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    // Reloads from page 1 so the accepted order shows its new status, which also
                    // shrinks the list back to the first page.
                    getList();
                } else if (baseBean.getCode() == TOKEN) {
                    ToastInfo(baseBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
            case "shop/refuse":
                BaseBean refuseBean = (BaseBean) result;
                if (refuseBean.getCode() == SUCCESS) {
                    ToastInfo(refuseBean.getMsg());
                    // Same reload as for accept, so the refused order's new status replaces the
                    // pending one.
                    getList();
                } else if (refuseBean.getCode() == TOKEN) {
                    ToastInfo(refuseBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(refuseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Creates the adapter on first use and afterwards only changes its row count. size must not
     * exceed orderBean's list, because padData indexes that list by position.
     */
    private void initList(int size) {
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(size, R.layout.item_ay_order);
            mListLv.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged(size);
        }

        //item点击
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void initView() {
        // One tab entity per title with no icons (0 for both), in the same order the switch below
        // uses to map positions to showType.
        for (int i = 0; i < mTitles.length; i++) {
            final int finalI = i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return mTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        mTabCt.setTabData(mTabEntities);

        mTabCt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabCt.setCurrentTab(position);
                // Example: tapping the third tab (position 2) sets showType to "3", the same
                // status code that padData labels 已完成.
                switch (position) {
                    case 0://全部
                        showType = "0";
                        break;
                    case 1://未完成
                        showType = "2";
                        break;
                    case 2://完成
                        showType = "3";
                        break;
                    case 3://已取消
                        showType = "4";
                        break;
                    default:
                        showType = "0";
                        break;
                }
                // Every tab change starts again at page 1 with the new filter.
                getList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Binds one order row per position from orderBean without keeping its own copy, so orderBean
     * must be set before any rows are drawn.
     */
    private class OrderAdapter extends KingAdapter {

        OrderAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {

            return new OrderViewHolder();
        }

        @Override
        public void padData(final int position, Object object) {
            OrderViewHolder viewHolder = (OrderViewHolder) object;
            // Declared final so that the click listeners below act on this row's order.
            final OrderBean.DataBean.ListBean listBean = orderBean.getData().getList().get(position);
            GlideCircle(listBean.getPoster(), viewHolder.mImgIv);
            viewHolder.mPhoneTv.setText(listBean.getUsername());
            viewHolder.mCarTv.setText(listBean.getCar_info());
            viewHolder.mTimeTv.setText(listBean.getServer_time());
            viewHolder.mMoneyTv.setText("¥" + listBean.getMoney());
            viewHolder.mChooseTv.setText("已选" + listBean.getOrder_service().size() + "项目");
            // The status code sets the label and whether the accept/refuse bar shows; only status
            // "2" with is_accept "0" shows the bar.
            switch (listBean.getStatus()) {
                case "0":
                    viewHolder.mStateTv.setText("");
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;
                case "1":
                    viewHolder.mStateTv.setText("");
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;
                case "2":
                    // If is_accept is neither "1" nor "0", neither branch runs, and the label and
                    // bar keep whatever they held before this call.
                    if (listBean.getIs_accept().equals("1")) {
                        viewHolder.mStateTv.setText("未完成");
                        viewHolder.mButtonLl.setVisibility(View.GONE);
                    }
                    if (listBean.getIs_accept().equals("0")) {
                        viewHolder.mStateTv.setText("待接受");
                        viewHolder.mButtonLl.setVisibility(View.VISIBLE);
                    }
                    break;
                case "3":
                    viewHolder.mStateTv.setText("已完成");
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;
                case "4":
                    viewHolder.mStateTv.setText("已取消");
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;
                case "5":
                    viewHolder.mStateTv.setText("已完成");
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;

                // Unknown codes hide the bar but set no label.
                default:
                    viewHolder.mButtonLl.setVisibility(View.GONE);
                    break;
            }
            //列表数据
            if (listBean.getOrder_service().size()>3){
                // A new LittleAdapter is built on every bind. The open flag lives on listBean, so
                // the folded or open state survives rebinding.
                viewHolder.littleAdapter = new LittleAdapter(listBean.getOrder_service(), listBean.isOpen() ? listBean.getOrder_service().size() : 3, R.layout.item_order_little);
                //点击更多
                if (listBean.isOpen()){
                    viewHolder.mMoreLl.setVisibility(View.VISIBLE);
                    viewHolder.mMoreTv.setText("点击收起");
                    viewHolder.mMoreIv.setImageResource(R.mipmap.order_little_up);
                }else{
                    viewHolder.mMoreLl.setVisibility(View.VISIBLE);
                    viewHolder.mMoreTv.setText("查看更多");
                    viewHolder.mMoreIv.setImageResource(R.mipmap.order_little_down);
                }
            }else{
                viewHolder.littleAdapter = new LittleAdapter(listBean.getOrder_service(), listBean.getOrder_service().size(), R.layout.item_order_little);
                viewHolder.mMoreLl.setVisibility(View.GONE);
            }
            viewHolder.mListLv.setAdapter(viewHolder.littleAdapter);

            // The toggle flips listBean's open flag and resizes this row's LittleAdapter: 3 to
            // fold it, -1 to show every service.
            viewHolder.mMoreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listBean.isOpen()){
                        viewHolder.littleAdapter.countNotify(3);
                        listBean.setOpen(false);
                        viewHolder.mMoreTv.setText("查看更多");
                        viewHolder.mMoreIv.setImageResource(R.mipmap.order_little_down);
                    }else {
                        viewHolder.littleAdapter.countNotify(-1);
                        listBean.setOpen(true);
                        viewHolder.mMoreTv.setText("点击收起");
                        viewHolder.mMoreIv.setImageResource(R.mipmap.order_little_up);
                    }
                }
            });
            // The reply arrives in onSuccess under shop/accept or shop/refuse, and a successful
            // one reloads the list.
            viewHolder.mAcceptTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptOrder(listBean.getId());
                }
            });
            viewHolder.mRefuseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refuseOrder(listBean.getId());
                }
            });
            // A tap on the row and a tap on its service list run the same flow: isLogin, then
            // store the order id under ORDER_ID, which OrderDetailsActivity reads, and open that
            // screen. onCancel does nothing.
            viewHolder.mOutLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isLogin(new OnLoginComplete() {
                        @Override
                        public void onFinish() {
                            kingData.putData("ORDER_ID",listBean.getId());
                            startAnimActivity(OrderDetailsActivity.class);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
            viewHolder.mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    isLogin(new OnLoginComplete() {
                        @Override
                        public void onFinish() {
                            kingData.putData("ORDER_ID",listBean.getId());
                            startAnimActivity(OrderDetailsActivity.class);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Views of one order row, plus that row's service adapter, kept here so the more toggle can
     * resize it.
     */
    private class OrderViewHolder {
        private LinearLayout mOutLl;
        private String TAG = "order";
        private ImageView mImgIv;
        private TextView mPhoneTv, mTimeTv, mMoneyTv, mCarTv,mChooseTv, mStateTv;
        private NoScrollListView mListLv;
        private LinearLayout mButtonLl, mMoreLl;
        private TextView mAcceptTv, mRefuseTv,mMoreTv;//接受、拒绝
        private LittleAdapter littleAdapter;
        private ImageView mMoreIv;
    }

    /**
     * Service rows of one order; the count given to the constructor sets how many of serviceBeans
     * are shown, starting from the first.
     */
    private class LittleAdapter extends KingAdapter {
        private List<OrderBean.DataBean.ListBean.OrderServiceBean> serviceBeans;

        LittleAdapter(List<OrderBean.DataBean.ListBean.OrderServiceBean> beans, int size, int layoutId) {
            super(size, layoutId);
            serviceBeans = beans;
        }

        @Override
        public Object newHolder() {
            return new LittleViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            LittleViewHolder viewHolder = (LittleViewHolder) object;
            OrderBean.DataBean.ListBean.OrderServiceBean serviceBean = serviceBeans.get(position);
            viewHolder.mNameTv.setText(serviceBean.getService_name());
            viewHolder.mPriceTv.setText("¥" + serviceBean.getPrice());
        }

        /**
         * -1 means show every service; any other count is passed on as the number of rows, for
         * example 3 to fold.
         */
        void countNotify(int count) {
            if (count==-1){
                notifyDataSetChanged(serviceBeans.size());
            }else {
                notifyDataSetChanged(count);
            }
        }
    }

    private class LittleViewHolder {
        private String TAG = "little";
        private TextView mNameTv, mPriceTv;
    }

    /**
     * Fresh load: back to page 1 with the current filter, and a successful result replaces
     * orderBean.
     */
    private void getList() {
        // The reset comes before the post, so a fresh load always asks for page 1 whatever page
        // load-more had reached.
        currentPage = 1;
        Post("shop/order", new OrderParam(showType, currentPage), OrderBean.class);
    }

    private void getNextList() {
        currentPage++;
        // The shop/orderpage tag is the case onSuccess matches to append the page rather than
        // replace orderBean; shop/order, the name getList posts, is passed as the second argument.
        Post("shop/orderpage", "shop/order",new OrderParam(showType, currentPage), OrderBean.class);
    }

    /**
     * Accept and refuse send the same AcceptOrderParam built from the order id and differ only in
     * the name posted.
     */
    private void acceptOrder(String  id) {
        Post("shop/accept", new AcceptOrderParam(id), BaseBean.class);
    }

    private void refuseOrder(String  id) {
        Post("shop/refuse", new AcceptOrderParam(id), BaseBean.class);
    }
}
