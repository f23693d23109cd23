/*
 * Lets a shop set its regular wash price, switch individual services on or off with their own
 * prices, and pick shop-type tags, then submits them. init posts "shop/get-set", and onSuccess
 * fills washPriceBean, serviceBean and tipsListBeans from the reply, then builds the list and grid
 * adapters sized to those lists. Clicks change the model lists in place and call initList or
 * initTypeList again to redraw. showPrice opens a picker that writes the chosen price back into
 * washPrice or a service row. Submit checks washPrice and the tags, posts "shop/shop-set" with the
 * strings built by getService and getTips, and calls animFinish when that reply succeeds.
 */
package com.lantarex.shanghuduan.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.MyServiceBean;
import com.lantarex.shanghuduan.net.param.ShopSetParam;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Time.view.TextPickerView;
import com.rentania.jack.Widget.NoScrollGridView;
import com.rentania.jack.Widget.NoScrollListView;

import java.util.List;

public class OpenActivity extends BaseActivity {

    private String TAG = "open";

    /**
     * Comes from the reply's shop price or from the picker; a null or empty value blocks
     * submission.
     */
    private String washPrice;//普洗价格
    private MyServiceBean.DataBean.WashPriceBean washPriceBean;//阶梯
    private List<MyServiceBean.DataBean.TipsListBean> tipsListBeans;//标签
    private List<MyServiceBean.DataBean.ServiceBean> serviceBean;
    /**
     * Rebuilt on every showPrice call from whichever price list was chosen.
     */
    private String[] prices;

    // views are bound by field name
    private NoScrollListView mListLv;
    private NoScrollGridView mGridGv;
    private LinearLayout nCommonLl;
    private TextView mCommonTv;


    private Button nSubmitBt;

    @Override
    protected int loadLayout() {
        return R.layout.activity_open;
    }

    @Override
    protected void init() {
        super.init();
        mListLv.setFocusable(false);
        initTitle("开通服务");

        // The reply comes back through onSuccess under the same key. Until then the three model
        // fields stay null.
        Post("shop/get-set", new TokenParam(), MyServiceBean.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/get-set":
                MyServiceBean bean = (MyServiceBean) result;
                // On any other code, only the message is shown and the model fields keep their
                // earlier values.
                if (bean.getCode() == SUCCESS) {
                    washPriceBean = bean.getData().getWash_price();
                    // A missing or empty shop price leaves washPrice unset, so submit will ask for
                    // a price first.
                    if (washPriceBean.getShop_price() != null && !washPriceBean.getShop_price().isEmpty()) {
                        washPrice = washPriceBean.getShop_price();
                        mCommonTv.setText(washPrice);
                    } else
                        mCommonTv.setText("请选择金额");

                    serviceBean = bean.getData().getService();
                    // Rows are drawn by position from serviceBean, so the adapter only needs the
                    // count.
                    initList(serviceBean.size());

                    tipsListBeans = bean.getData().getTips_list();
                    initTypeList(tipsListBeans.size());
                } else
                    ToastInfo(bean.getMsg());
                break;

            case "shop/shop-set":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    animFinish();
                } else
                    ToastInfo(baseBean.getMsg());
                break;
        }
    }

    private TypeAdapter typeAdapter;

    /**
     * The first call creates and attaches the adapter; later calls refresh it with the current
     * size. The click listener is set again on each call.
     */
    private void initTypeList(int size) {
        if (typeAdapter == null) {
            typeAdapter = new TypeAdapter(size, R.layout.item_ay_type_gv);
            mGridGv.setAdapter(typeAdapter);
        } else {
            typeAdapter.notifyDataSetChanged(size);
        }

        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only "0" counts as unselected. It becomes "1", and any other value becomes "0",
                // so a tap always toggles.
                if ("0".equals(tipsListBeans.get(position).getSelected()))
                    tipsListBeans.get(position).setSelected("1");
                else
                    tipsListBeans.get(position).setSelected("0");

                // Redraws the grid so the cell style matches the new flag.
                initTypeList(tipsListBeans.size());
            }
        });

    }

    private ServiceAdapter adapter;

    /**
     * Works like initTypeList. Row taps do nothing here; clicks are handled by the listeners set
     * in padData.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new ServiceAdapter(size, R.layout.item_ay_open_list);
            mListLv.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged(size);

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ay_open_common_ll://普通洗车
                // The index is ignored for the wash price and only used for service rows. The
                // prices come with the "shop/get-set" reply, so nothing opens before it.
                if (washPriceBean != null) showPrice("1", 0);
                break;

            case R.id.ay_open_submit_bt://开通服务
                // Checks run in this order: a wash price first, then at least one tag. getTips
                // returns null when no tag is selected.
                if (washPrice == null || washPrice.isEmpty())
                    ToastInfo("请选择普洗价格");
                else if (getTips() == null || getTips().length() <= 0)
                    ToastInfo("请至少选择一种店铺类型");
                else
                    Post("shop/shop-set", new ShopSetParam(washPrice, getService(), getTips()), BaseBean.class);
                break;
        }
    }

    /**
     * 获取标签
     */
    private String getTips() {
        // Joins the names of selected tags with commas and drops the trailing comma. For example,
        // A selected, B at "0" and C selected give "A,C". Null or empty names are skipped, and
        // null is returned when nothing was appended.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < tipsListBeans.size(); i++) {
            if (!"0".equals(tipsListBeans.get(i).getSelected()) && (tipsListBeans.get(i).getName() != null && !tipsListBeans.get(i).getName().isEmpty()))
                buffer.append(tipsListBeans.get(i).getName()).append(",");
        }
        return buffer.toString().length() > 0 ? buffer.toString().substring(0, buffer.toString().length() - 1) : null;
    }

    /**
     * 获取服务ID 金额拼接字符串
     *
     * @return 返回带有服务ID 的字符串
     */
    private String getService() {
        // Builds one "id#price#flag" entry per row, joined by commas with no trailing comma. A
        // selected row that has a price gives "id#price#1". Any other row gives "id##0". For
        // example, row 3 selected at 20 and row 5 unselected give "3#20#1,5##0". An empty list
        // gives "".
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < serviceBean.size(); i++) {
            buffer.append(serviceBean.get(i).getId()).append("#");//拼接服务
            if ("1".equals(serviceBean.get(i).getIs_select()))//表示开通服务
                if (serviceBean.get(i).getShop_price() != null && !serviceBean.get(i).getShop_price().isEmpty())//已选择金额
                    buffer.append(serviceBean.get(i).getShop_price()).append("#").append("1");
                else
                    buffer.append("#").append("0");
            else
                buffer.append("#").append("0");

            if (i < serviceBean.size() - 1)
                buffer.append(",");
        }
        return buffer.toString().trim();
    }

    /**
     * 展示价格
     *
     * @param chooseType 1：普洗价格 2：服务项目
     */
    private void showPrice(final String chooseType, final int sIndex) {
        // "1" fills prices from the wash price list and ignores sIndex. "2" fills prices from the
        // service row at sIndex.
        switch (chooseType) {
            case "1"://普洗价格
                prices = new String[washPriceBean.getPirce_list().size()];
                for (int i = 0; i < washPriceBean.getPirce_list().size(); i++) {
                    prices[i] = washPriceBean.getPirce_list().get(i).getPrice();
                }
                break;

            case "2"://服务项目
                prices = new String[serviceBean.get(sIndex).getService_price().size()];
                for (int i = 0; i < serviceBean.get(sIndex).getService_price().size(); i++) {
                    prices[i] = serviceBean.get(sIndex).getService_price().get(i).getPrice();
                }
                break;

        }

        TextPickerView pickView = new TextPickerView(this, prices);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        // The picker returns the chosen string. Type 1 stores it as the wash price, and type 2
        // stores it on the row and redraws the list.
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String price) {
                switch (chooseType) {
                    case "1"://普洗价格
                        washPrice = price;
                        mCommonTv.setText(price);
                        break;
                    case "2"://服务项目
                        serviceBean.get(sIndex).setShop_price(price);
                        adapter.notifyDataSetChanged(serviceBean.size());
                        break;
                }

            }
        });
        // The picker is shown only after its listener is set. For a service row it opens only when
        // that row is selected; otherwise a toast names the service to tick first.
        switch (chooseType) {
            case "1":
                pickView.show();
                break;
            case "2":
                if ("1".equals(serviceBean.get(sIndex).getIs_select()))
                    pickView.show();
                else
                    ToastInfo("请先勾选" + serviceBean.get(sIndex).getName() + "服务项目");
                break;
        }
    }

    /**
     * Draws each tag cell from tipsListBeans by position.
     */
    private class TypeAdapter extends KingAdapter {
        TypeAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new TypeViewHolder();
        }

        @Override
        public void padData(int position, Object object) {
            TypeViewHolder viewHolder = ((TypeViewHolder) object);
            MyServiceBean.DataBean.TipsListBean bean = tipsListBeans.get(position);
            viewHolder.mTypeTv.setText(bean.getName());
            // "0" gets the outlined style with main-color text. Any other value gets the filled
            // style with white text, matching the toggle rule in the grid listener.
            switch (bean.getSelected()) {
                case "0":
                    viewHolder.mOutLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_line_main));
                    viewHolder.mTypeTv.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                default:
                    viewHolder.mOutLl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_main));
                    viewHolder.mTypeTv.setTextColor(Color.WHITE);
                    break;
            }
        }
    }

    private class TypeViewHolder {
        private String TAG = "type";

        private LinearLayout mOutLl;
        private TextView mTypeTv;
    }

    /**
     * Draws each service row from serviceBean by position and wires the row's two click areas.
     */
    private class ServiceAdapter extends KingAdapter {
        ServiceAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public Object newHolder() {
            return new ServiceViewHolder();
        }

        @Override
        public void padData(final int position, Object object) {
            ServiceViewHolder viewHolder = ((ServiceViewHolder) object);
            MyServiceBean.DataBean.ServiceBean bean = serviceBean.get(position);
            viewHolder.mWashCb.setText(bean.getName());

            String isSelect = bean.getIs_select();//是否显示开通了服务1：开通
            // Here only "1" means the service is opened. The price text appears only when the row
            // is opened and has a non-empty price.
            if ("1".equals(isSelect)) {
                viewHolder.mWashCb.setChecked(true);
                //服务项目价格
                if (bean.getShop_price() != null && !bean.getShop_price().isEmpty())
                    viewHolder.mMoneyTv.setText(bean.getShop_price());
                else
                    viewHolder.mMoneyTv.setText("请选择金额");
            } else {
                viewHolder.mWashCb.setChecked(false);
                viewHolder.mMoneyTv.setText("请选择金额");
            }

            // The listener is rebuilt on every bind, so it captures that bind's position.
            viewHolder.mCheckLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unticking also clears the shop price, so turning the service on again needs
                    // a new price, and getService meanwhile sends "##0" for it.
                    if ("1".equals(serviceBean.get(position).getIs_select())) {
                        serviceBean.get(position).setIs_select("0");
                        serviceBean.get(position).setShop_price("");
                    } else
                        serviceBean.get(position).setIs_select("1");

                    // Redraws so the checkbox and price text reflect the change.
                    initList(serviceBean.size());
                }
            });

            //点击展示价格
            viewHolder.mMoneyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showPrice itself checks whether the row is opened before showing the picker.
                    showPrice("2", position);
                }
            });
        }
    }

    /**
     * mCheckLl toggles the service and mMoneyLl opens the price picker. mWashCb and mMoneyTv only
     * show the state.
     */
    private class ServiceViewHolder {
        private String TAG = "service";

        private LinearLayout mCheckLl;
        private CheckBox mWashCb;
        private LinearLayout mMoneyLl;
        private TextView mMoneyTv;
    }
}
