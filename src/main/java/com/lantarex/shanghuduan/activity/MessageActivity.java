/*
 * Shows the shop's notifications as a paged list with pull-to-refresh and load-more. getList
 * resets to page 1 and getNextList asks for the following page. onSuccess sorts replies by request
 * name: a first page replaces messageBean and a later page is appended to its list. The adapter
 * only knows a row count and reads every row from messageBean by position. A confirm dialog can
 * mark all messages read, which reloads page 1, as does a ReadMsgEvent arriving on EventBus.
 * Leaving by the back key posts MsgNotRedEvent.
 */
package com.lantarex.shanghuduan.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarex.shanghuduan.R;
import com.lantarex.shanghuduan.base.BaseActivity;
import com.lantarex.shanghuduan.event.MsgNotRedEvent;
import com.lantarex.shanghuduan.event.ReadMsgEvent;
import com.lantarex.shanghuduan.net.bean.BaseBean;
import com.lantarex.shanghuduan.net.bean.MessageBean;
import com.lantarex.shanghuduan.net.param.MessageParams;
import com.lantarex.shanghuduan.net.param.TokenParam;
import com.rentania.jack.Android.Dialog.CustomDialog;
import com.rentania.jack.Android.KingAdapter;
import com.rentania.jack.Widget.Refreshview.XRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//消息通知
public class MessageActivity extends BaseActivity {

    private ListView mListLv;
    private XRefreshView mRefreshRv;
    private LinearLayout mNoDate;
    private String TAG = "message";
    /**
     * Page numbering starts at 1. getNextList increments before sending, and a failed later page
     * decrements again, so the next load-more retries the same page: with page 1 shown, load-more
     * sends 2, a failure sets it back to 1, and the next attempt sends 2 again.
     */
    private int currentPage = 1;//当前页
    private MessAdapter adapter;

    /**
     * Holds every row loaded so far, because later pages are appended into its message_list. Both
     * padData and the item click handler index into it by list position.
     */
    private MessageBean messageBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        super.init();
        // Registered here and unregistered in onDestroy, so ReadMsgEvent is only handled while
        // this activity exists.
        EventBus.getDefault().register(this);
        initTitle("消息通知");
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

    /**
     * Delivered on the main thread, and reloads from page 1 so read markers reflect the detail
     * screen that was just viewed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ReadMsgEvent event) {
        // 用户实现的回调函数
        Log.e("-->", "消息看完详情之后。。。。。。");
        //重新加载列表
        getList();
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        rightTv.setText("全标为已读");
        rightTv.setVisibility(View.VISIBLE);
        // The right title text opens a confirmation dialog instead of marking messages read
        // straight away.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMyDialog();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            // A successful first-page reply replaces messageBean. Pull-to-load is turned back on
            // because an empty later page may have turned it off.
            case "message/shop-index":
                mRefreshRv.stopRefresh();
                mRefreshRv.setPullLoadEnable(true);
                MessageBean first = (MessageBean) result;
                if (first.getCode() == SUCCESS) {
                    messageBean = first;
                    if (messageBean.getData().getMessage_list().size() > 0) {
                        mNoDate.setVisibility(View.GONE);
                        initList(messageBean.getData().getMessage_list().size());
                    } else {
                        mNoDate.setVisibility(View.VISIBLE);
                        initList(0);
                    }
                } else {
                    ToastInfo(first.getMsg());
                }
                break;
            // A non-empty later page is appended and the adapter count grows to the new total,
            // e.g. 10 rows plus a page of 5 gives initList(15). An empty page turns load-more off
            // until the next first-page reply turns it back on.
            case "message/shop-indexpage":
                mRefreshRv.stopLoadMore();
                MessageBean bean = (MessageBean) result;
                if (bean.getCode() == SUCCESS) {
                    if (bean.getData().getMessage_list().size() > 0) {
                        mRefreshRv.setPullLoadEnable(true);
                        // Appends into the list of the earlier first-page reply, so it depends on
                        // messageBean having been set by a successful "message/shop-index" reply.
                        messageBean.getData().getMessage_list().addAll(bean.getData().getMessage_list());
                        initList(messageBean.getData().getMessage_list().size());
                    } else {
                        mRefreshRv.setPullLoadEnable(false);
                    }
                } else {
                    currentPage--;
                    ToastInfo(bean.getMsg());
                }
                break;
            // On success the list is reloaded from page 1 to refresh each read marker. The TOKEN
            // code shows the message and sends the user to login.
            case "shop/message-read"://标记为已读
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    //重新加载列表
                    getList();
                } else if (baseBean.getCode() == TOKEN) {
                    ToastInfo(baseBean.getMsg());
                    toLogin();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * The adapter is built once with a row count, and later calls pass the new count through
     * notifyDataSetChanged(size). The item click listener is set again on each call, replacing the
     * previous one.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new MessAdapter(size, R.layout.item_ay_mess);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转网页版详情
                kingData.putData("WEB_TYPE", "2");
                // Position i indexes messageBean's list, whose rows match the adapter's. The
                // message id and WEB_TYPE "2" go through kingData for ShowWebActivity to read.
                kingData.putData("MESSAGE_ID", messageBean.getData().getMessage_list().get(i).getId());
                startAnimActivity(ShowWebActivity.class);
            }
        });
    }

    private void showMyDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否将所有消息标记为已读");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the request is sent, and the reply is
                        // handled in the "shop/message-read" case of onSuccess.
                        dialog.dismiss();


                        //全部已读接口
                        Post("shop/message-read", new TokenParam(), BaseBean.class);
                    }
                });
        builder.setNegativeButton("取消",
                null);
        CustomDialog dialog = builder.create();
        dialog.show();
    }


    private void getList() {
        // Any refresh starts over from the first page, which is also why the first-page reply
        // replaces messageBean rather than adding to it.
        currentPage = 1;
        Post("message/shop-index", new MessageParams(currentPage), MessageBean.class);
    }

    private void getNextList() {
        currentPage++;
        // Passes both request names. Its reply is handled by the "message/shop-indexpage" case,
        // which appends instead of replacing.
        Post("message/shop-indexpage", "message/shop-index", new MessageParams(currentPage), MessageBean.class);
    }

    /**
     * Instances come from newHolder and are handed back to padData for each row.
     */
    private class MessViewHolder {
        private TextView mTitleTv;
        private TextView mTimeTv;
        private ImageView mStateIv;

        private String TAG = "mess";
    }

    //消息列表适配器
    private class MessAdapter extends KingAdapter {
        MessAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            MessViewHolder viewHolder = (MessViewHolder) object;
            // Reads the row from messageBean instead of from the adapter, so the adapter's count
            // must never exceed this list's size.
            MessageBean.DataBean.MessageListBean listBean = messageBean.getData().getMessage_list().get(position);

            viewHolder.mTitleTv.setText(listBean.getTitle());
            viewHolder.mTimeTv.setText(listBean.getCreated_time());
            // Only is_read "1" hides the unread marker; any other value shows it.
            if (listBean.getIs_read().equals("1")) {
                viewHolder.mStateIv.setVisibility(View.GONE);//已读
            } else {
                viewHolder.mStateIv.setVisibility(View.VISIBLE);//未读
            }
        }

        @Override
        public Object newHolder() {
            return new MessViewHolder();
        }
    }

    /**
     * Activity拦截物理键表事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling, so EventBus subscribers learn that this screen
        // was left by the back key.
        EventBus.getDefault().post(new MsgNotRedEvent());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }
}
