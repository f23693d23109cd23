/*
 * Merchant home screen: it shows the logged-in store's name, login name and image, a banner
 * carousel and an unread-message dot, and it sends its buttons to other screens, most of them
 * behind a login check. Requests go out through Post with a key string, and every reply comes back
 * into onSuccess, which switches on that key to decide how to read the result. EventBus events
 * from other screens (login, profile edit, logout, message refresh) update the header or the dot,
 * or close the page. Registration happens in init and is undone in onDestroy. imgList and
 * indexBean are shared between the banner reply and the banner click handler.
 */
package com.lantarex.shanghuduan.activity;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.bumptech.glide.Glide;
import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.base.OnLoginComplete;
import com.lantarex.shanghuduan.event.EditInfoEvent;
import com.lantarex.shanghuduan.event.ExitEvent;
import com.lantarex.shanghuduan.event.LoginEvent;
import com.lantarex.shanghuduan.event.MsgNotRedEvent;
import com.lantarex.shanghuduan.net.bean.CheckInfoBean;
import com.lantarex.shanghuduan.net.bean.IndexBean;
import com.lantarex.shanghuduan.net.bean.InfoBean;
import com.lantarex.shanghuduan.net.bean.MsgCountBean;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Utils.UltimateBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements BGABanner.Adapter<ImageView, String>,
        BGABanner.Delegate<ImageView, String> {
    private static String TAG = "main";
    private BGABanner mImgBanner;
    private TextView mStoreName,nEnterTv,nServiceTv,nOrderTv,nScanTv,nWalletTv,nSetTv,mLoginName;
    private LinearLayout nInfoLl;
    private ImageView mMsgIv,mImgIv;
    /**
     * Kept from the banner reply so that a banner click can look up the link type and URL of the
     * tapped item by its position.
     */
    private IndexBean indexBean;
    /**
     * Filled in reply order from the banner list, so index i here and index i in indexBean's
     * banner list are the same item. Entries are only appended, never cleared.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Cached profile from getUserInfo, read again whenever a login or profile-edit event arrives.
     */
    private InfoBean infoBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initTitleBarColor(int colorId, int alpha) {
        // colorId and alpha are ignored; this page turns immersion off instead of tinting the
        // status bar.
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setImmersionBar(false);
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        leftIv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        // The title bar is transparent and shows only the right-hand message icon.
        titleBg.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightIv.setImageResource(R.mipmap.icon_mess);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message list opens only after isLogin reports a finished login; cancelling
                // leaves the user on this page.
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(MessageActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // Registered here so that events posted by other screens reach the onMoonEvent handlers;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mMsgIv = FindViewById(R.id.com_title_msg_iv);
        infoBean=getUserInfo();
        // A null profile leaves the header texts as they are, but the banner and the unread count
        // are still requested.
        if(infoBean!=null){
            mStoreName.setText("店铺名称："+infoBean.getName());
            mLoginName.setText("当前登录："+infoBean.getUsername());
            Glide(infoBean.getPoster(), mImgIv);
        }
        getBanner();
        getNotRed();
        //静默升级
        BDAutoUpdateSDK.silenceUpdateAction(this,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(LoginEvent event) {
        Log.e("-->","登录成功更新信息。。。。。。");
        infoBean=getUserInfo();
        // Unlike init, this handler does no null check: it relies on getUserInfo returning a
        // profile once a login event has been posted.
        mStoreName.setText("店铺名称："+infoBean.getName());
        mLoginName.setText("当前登录："+infoBean.getUsername());
        Glide(infoBean.getPoster(), mImgIv);
        // A new login can have a different unread count, so the dot is reloaded here; the
        // profile-edit handler below does not reload it.
        getNotRed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(EditInfoEvent event) {
        Log.e("-->","个人信息修改成功更新信息。。。。。。");
        infoBean=getUserInfo();
        mStoreName.setText("店铺名称："+infoBean.getName());
        mLoginName.setText("当前登录："+infoBean.getUsername());
        Glide(infoBean.getPoster(), mImgIv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ExitEvent event) {
        Log.e("-->","退出登录。。。。。。");
        // Logging out closes the home page.
        animFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MsgNotRedEvent event) {
        Log.e("-->","刷新消息数。。。。。。");
        getNotRed();
    }

    @Override
    public void onSuccess(String what, Object result) {
        // what is the key string passed as the first argument of Post, so each case answers one
        // request made in this class.
        switch (what){
            /**获取首页banner*/
            case "index/shop":
                indexBean=(IndexBean)result;
                if(indexBean.getCode()==SUCCESS){
                    // An empty banner list skips initBanner, and the carousel is never given data.
                    if(indexBean.getData().getBanner().size()>0){
                        for(int i=0;i<indexBean.getData().getBanner().size();i++){
                            imgList.add(indexBean.getData().getBanner().get(i).getImage());
                        }
                        initBanner();
                    }
                }else {
                    ToastInfo(indexBean.getMsg());
                }
                break;
            /**获取消息数*/
            case "index/get-shop-message":
                MsgCountBean msgCountBean=(MsgCountBean)result;
                if(msgCountBean.getCode()==SUCCESS){
                    if(msgCountBean.getData()!=null){
                        // The count arrives as a string and is parsed here. Any non-zero value
                        // shows the dot, so a count of 3 and a count of 1 look the same.
                        if(Integer.valueOf(msgCountBean.getData().getCount())!=0){
                            mMsgIv.setVisibility(View.VISIBLE);
                        }else {
                            mMsgIv.setVisibility(View.GONE);
                        }
                    }else {
                        mMsgIv.setVisibility(View.GONE);
                    }
                }else {
                    ToastInfo(msgCountBean.getMsg());
                }
                break;
            // Reply to the store-entry button: each review state opens a different screen. Any
            // state outside 0 to 3 does nothing.
            case "shop/check-infoone":
                CheckInfoBean inBean=(CheckInfoBean)result;
                if(inBean.getCode()==SUCCESS){
                    switch (inBean.getData().getIs_pass()){
                        case 0:
                            //未填写入驻资料
                            startAnimActivity(WriteInfoActivity.class);
                            break;
                        case 1:
                            //审核通过
                            startAnimActivity(ExamineSucActivity.class);
                            break;
                        case 2:
                            //审核中
                            startAnimActivity(CheckingActivity.class);
                            break;
                        case 3:
                            //审核失败
                            startAnimActivity(CheckFailActivity.class);
                            break;
                    }
                }else if(inBean.getCode()==TOKEN){
                    ToastInfo(inBean.getMsg());
                    toLogin();
                }else {
                    ToastInfo(inBean.getMsg());
                }
                break;
            // This is the same server path as the entry check, but under a different key. Here the
            // review state only gates the service screen: only state 1 (approved) opens it, and
            // the other states show a toast.
            case "shop/check-infotwo":
                CheckInfoBean bean=(CheckInfoBean)result;
                if(bean.getCode()==SUCCESS){
                    switch (bean.getData().getIs_pass()){
                        case 0:
                            //未填写商户入驻资料
                            ToastInfo("请填写商户入驻资料");
                            break;
                        case 1:
                            //审核通过
                            startAnimActivity(OpenActivity.class);
                            break;
                        case 2:
                            //审核中
                            ToastInfo("资料审核中");
                            break;
                        case 3:
                            //审核失败
                            ToastInfo("审核未通过");
                            break;
                    }
                }else if(bean.getCode()==TOKEN){
                    ToastInfo(bean.getMsg());
                    toLogin();
                }else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        // The height is half the screen width. With integer division, a width of 1080 gives 540,
        // and a width of 1081 also gives 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenWidth/2*1);
        mImgBanner.setLayoutParams(params);
        // The adapter and delegate are set after the data. Both are this activity, so
        // fillBannerItem draws each page and onBannerItemClick handles taps.
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads each banner URL with a default image shown while loading and on error, cropped to
        // fill the item, with no fade.
        Glide.with(this).load(model).placeholder(R.drawable.default_image).error(R.drawable.default_image).dontAnimate().centerCrop().into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // position indexes indexBean's banner list, which has the same order as imgList. Only link
        // type "2" does anything: it puts WEB_TYPE "1" and the item's URL into kingData and opens
        // the web page screen.
        switch (indexBean.getData().getBanner().get(position).getUrl_type()){
            case "2":
                kingData.putData("WEB_TYPE","1");
                kingData.putData("URL_SHOW",indexBean.getData().getBanner().get(position).getUrl());
                startAnimActivity(ShowWebActivity.class);
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        // Every entry except settings, store entry and service goes through isLogin. The entry and
        // service buttons instead send a check-info request, and its reply in onSuccess decides
        // where to go.
        switch (viewId){
            case R.id.ay_main_info_ll:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(InfoActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_main_scan_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(ScanActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_main_wallet_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(MyWalletActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_main_order_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(OrderActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ay_main_enter_tv:
                // Both review buttons call the same path, shop/check-info. Only the first key
                // differs, and that key sends the reply to a different case in onSuccess.
                Post("shop/check-infoone","shop/check-info",new TokenParam(), CheckInfoBean.class);
                break;
            case R.id.ay_main_service_tv:
                Post("shop/check-infotwo","shop/check-info",new TokenParam(), CheckInfoBean.class);
                break;
            case R.id.ay_main_set_tv:
                // Settings opens without a login check.
                startAnimActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * 获取轮播图
     */
    private void getBanner() {
        // The banner request sends no parameter object, unlike the message-count request, which
        // sends a TokenParam.
        Post("index/shop",null,IndexBean.class);
    }
    /**
     * 获取未读消息数
     */
    private void getNotRed() {
        Post("index/get-shop-message",new TokenParam(),MsgCountBean.class);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**再按一次退出功能*/
    private long[] mHits = new long[2];

    /**
     * Double press to exit: mHits holds the times of the last two presses. Each press shifts the
     * older time to index 0 and stores the new time at index 1, then finishes if that older press
     * was at most 1000 ms ago. Presses at 5000 and 5600 give [5000, 5600]; 5000 >= 4600, so the
     * page finishes. If the next press comes at 7000 instead, the array is [5600, 7000]; 5600 <
     * 6000, so only the toast shows.
     */
    @Override
    public void onBackPressed() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= SystemClock.uptimeMillis() - 1000) {
            finish();
        } else {
            Toast.makeText(mContext, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
