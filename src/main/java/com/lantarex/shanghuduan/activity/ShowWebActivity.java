package com.lantarex.shanghuduan.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.ReadMsgEvent;
import com.lantarex.shanghuduan.net.ActionKey;
import com.rentania.jack.Internet.user_method.CallServer;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页展示: WEB_TYPE "1" a banner's URL_SHOW, "2" the backend's page of message MESSAGE_ID.
 */
public class ShowWebActivity extends BaseActivity {
    private static String TAG = "web";
    private WebView mWebWv;
    private String webType;

    @Override
    protected int loadLayout() {
        return R.layout.activity_show_web;
    }

    @Override
    protected void init() {
        super.init();
        webType = kingData.getData("WEB_TYPE");
        initTitle("2".equals(webType) ? "消息详情" : "详情");
        // Links open inside this view instead of an outside browser.
        mWebWv.setWebViewClient(new WebViewClient());
        if ("2".equals(webType)) {
            // Opening the page marks the message read on the server.
            mWebWv.loadUrl(CallServer.getUrl(ActionKey.MESSAGE_DETAIL) + "?id=" + kingData.getData("MESSAGE_ID") + "&token=" + getToken());
        } else {
            mWebWv.loadUrl(kingData.getData("URL_SHOW"));
        }
    }

    /**
     * Back key and the title's back image both end here; a message's list then reloads its read marks.
     */
    @Override
    public void finish() {
        if ("2".equals(webType)) {
            webType = null;
            EventBus.getDefault().post(new ReadMsgEvent());
        }
        super.finish();
    }
}
