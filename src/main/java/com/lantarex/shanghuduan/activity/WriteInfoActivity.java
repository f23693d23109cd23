/*
 * Collects a shop's settlement application: text fields, a location and three photos, posted
 * together to "shop/settled". The location arrives as a ChooseCityEvent over EventBus. The
 * activity registers in init and unregisters in onDestroy, and the event fills cityCode, adCode,
 * lat and lon. Each photo tap sets imgType and then opens the picker, and onPicResult uses imgType
 * to decide which file and preview to update. Submit checks the text fields and location, then
 * requires the door, ID and license photos in that order; success closes the screen.
 */
package com.lantarex.shanghuduan.activity;

import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.ChooseCityEvent;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.param.ShopSettledParam;
import com.rentania.jack.Widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WriteInfoActivity extends BaseActivity {

    private static String TAG = "write";
    private EditText mStoreName, mPeopleName, mStoreTel, mStoreAddress, mMoreEt;
    private NoScrollGridView mIdGv;
    private LinearLayout nIdLl, nStreetLl;
    private Button nSubmitBt;
    private ImageView nStoreIcon, nLicenseIv,mIdIv;
    private TextView mStreetTv;

    private File doorImgFile, idImgFile, licenseImgFile;

    private File[] peopleImg = null, paperImg = null;

    private String cityCode,adCode;
    private double lon,lat;

    @Override
    protected int loadLayout() {
        return R.layout.activity_write_info;
    }

    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        initTitle("商家入驻");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChooseCityEvent event) {
        Log.e("-->", "选择完街道后。。。。。。");
        cityCode = event.getCityCode();
        adCode = event.getAdCode();
        // The title is set first and then replaced by the address at the end of this method, so
        // the label finally shows the event's address.
        mStreetTv.setText(event.getTitle());
        lat = event.getLat();
        lon = event.getLon();
        mStreetTv.setText(event.getAddress());
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "shop/settled":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode() == SUCCESS) {
                    ToastInfo(bean.getMsg());
                    animFinish();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }


    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_write_street_ll:
                // Stores ADDRESS_TYPE "1" in kingData before opening MapActivity. The location
                // fields are filled later by a ChooseCityEvent in onMoonEvent.
                kingData.putData("ADDRESS_TYPE","1");
                startAnimActivity(MapActivity.class);
                break;
            case R.id.ay_write_store_icon:
                // imgType "1", "2" and "3" mark the door, ID and license photos; onPicResult
                // switches on the same strings.
                imgType = "1";
                openSinglePicture();
                break;
            case R.id.ay_write_id_ll:
                imgType = "2";
                openSinglePicture();
                break;
            case R.id.ay_write_license_iv:
                imgType = "3";
                openSinglePicture();
                break;
            case R.id.ay_write_submit_bt:
                if (!isInputError()) {
                    if (doorImgFile == null) {
                        ToastInfo("请上传店铺店面照片");
                        return;
                    } else if (idImgFile==null){
                        ToastInfo("请上传法人身份证照片");
                        return;
                    }
                    // ShopSettledParam takes the ID and license images as File arrays, here each
                    // holding one file.
                    peopleImg = new File[1];
                    peopleImg[0] = idImgFile;
                    if (licenseImgFile == null) {
                        ToastInfo("请上传公司营业执照");
                        return;
                    }
                    paperImg = new File[1];
                    paperImg[0] = licenseImgFile;


                    // isInputError requires cityCode and adCode, and only onMoonEvent sets them,
                    // so lat and lon come from the same event and are not left at their 0.0
                    // defaults.
                    Post("shop/settled",new ShopSettledParam(KingText(mStoreName),KingText(mPeopleName),
                            cityCode,adCode,KingText(mStoreAddress),
                            lat,lon,doorImgFile,peopleImg,paperImg,"0","0",KingText(mStoreTel),KingText(mMoreEt)),
                            BaseBean.class);
                }
                break;
        }
    }

    private ArrayList<String> localPath;
    private String imgType;
    @Override
    protected void onPicResult(ArrayList<String> mPicPaths, ArrayList<String> paths) {
        super.onPicResult(mPicPaths, paths);
        // imgType is the value set by the most recent photo tap, so each result updates the slot
        // that was tapped.
        switch (imgType) {
            case "1":
                // Only the first path of mPicPaths is used, so the picker must return at least one
                // path.
                Glide(mPicPaths.get(0), nStoreIcon);
                doorImgFile = new File(mPicPaths.get(0));
                break;
            case "2":
                // For the ID photo the second path list is also kept in localPath.
                localPath = paths;
                Glide(mPicPaths.get(0), mIdIv);
                idImgFile = new File(mPicPaths.get(0));
                break;
            case "3":
                Glide(mPicPaths.get(0), nLicenseIv);
                licenseImgFile = new File(mPicPaths.get(0));
                break;
        }
    }

    /**
     * Returns true after a toast for the first missing field. The order is name, owner, phone,
     * city code, street code, then the detail address.
     */
    private boolean isInputError() {
        if (KingText(mStoreName).isEmpty()) {
            ToastInfo("请输入店铺名");
            return true;
        } else if (KingText(mPeopleName).isEmpty()) {
            ToastInfo("请输入店主姓名");
            return true;
        } else if (KingText(mStoreTel).isEmpty()) {
            ToastInfo("店铺号码不能为空");
            return true;
        }else if (cityCode==null||cityCode.isEmpty()){
            ToastInfo("请选择店铺地址");
            return true;
        }else if (adCode==null||adCode.isEmpty()){
            ToastInfo("请选择街道");
            return true;
        }else if (KingText(mStoreAddress).isEmpty()){
            ToastInfo("请填写详细地址");
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it EventBus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
