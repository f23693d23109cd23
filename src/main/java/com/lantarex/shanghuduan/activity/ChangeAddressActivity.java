/*
 * Lets the user change the shop's address. init preloads the city code, adcode, address and
 * coordinates from the stored user info. The address row opens MapActivity, and the chosen
 * location comes back as a ChangeEvent over EventBus, which replaces those values. Submitting
 * posts them to "shop/edit-location". The returned shop info is saved before finishing, so later
 * getUserInfo calls see the new address. EventBus registration lives between init and onDestroy.
 */
package com.lantarex.shanghuduan.activity;

import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.ChangeEvent;
import com.lantarex.shanghuduan.net.bean.InfoBean;
import com.lantarex.shanghuduan.net.bean.LoginBean;
import com.lantarex.shanghuduan.net.param.ChangeAddressParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeAddressActivity extends BaseActivity {
    private static String TAG = "change";

    @Override
    protected int loadLayout() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        infoBean = getUserInfo();
        if (infoBean != null) {
            city_code = infoBean.getCity_code();
            adcode = infoBean.getAdcode();
            address = infoBean.getAddress();
            lat = infoBean.getLat();
            lng = infoBean.getLng();
            mAddressEt.setText(address);

        }
        initTitle("修改店铺地址");
    }

    /**
     * Overwrites every location field from the map choice: the edit box gets the place title, the
     * label gets the full address, and the numeric coordinates become strings to match the values
     * loaded from user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeEvent event) {
        Log.e("-->", "选择地址后。。。。。。");
        city_code = event.getCityCode();
        adcode = event.getAdCode();
        mAddressEt.setText(event.getTitle());
        lat = event.getLat() + "";
        lng = event.getLon() + "";
        mAddressTv.setText(event.getAddress());
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/edit-location":
                LoginBean bean = (LoginBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    // Saving the server's shop_info rather than the local fields keeps the stored
                    // profile as the server returned it.
                    saveUserInfo(bean.getData().getShop_info());
                    ChangeAddressActivity.this.animFinish();

                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_change_address_ll:
                // ADDRESS_TYPE is written to kingData before MapActivity starts, so it is in place
                // when the map screen runs.
                kingData.putData("ADDRESS_TYPE","2");
                startAnimActivity(MapActivity.class);
                break;
            case R.id.ay_change_change_tv:
                // The posted address is the text box, which init or the map event fills and the
                // user may edit; the codes and coordinates come from the fields they set.
                if (KingText(mAddressEt).isEmpty()) {
                    ToastInfo("请输入详细地址");
                } else {
                    change();
                }
                break;

        }
    }


    /**
     * Kept as strings because they are loaded from InfoBean as strings and passed to
     * ChangeAddressParam unchanged; the map event converts its numbers to match.
     */
    private String city_code, adcode, address, lat, lng;
    private InfoBean infoBean;

    private void change() {
        Post("shop/edit-location", new ChangeAddressParam(city_code, adcode, KingText(mAddressEt), lat, lng), LoginBean.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private EditText mAddressEt;
    private LinearLayout nAddressLl;
    private TextView mAddressTv, nChangeTv;
}
