package com.lantarex.shanghuduan.net;

/**
 * Api
 */
public class ActionKey {
    //发送短信获取验证码
    public static final String VERIFY = "login/verify";

    //商家注册接口
    public static final String REGISTER = "shop/register";

    //商家登录
    public static final String LOGIN = "shop/login";

    //验证token是否过期
    public static final String CHECK_TOKEN = "shop/checktoken";

    //关于我们
    public static final String ABOUT_US = "index/abourt";

    //获取商家平台信息
    public static final String SHOP_SET = "shop/shop-set";

    //上传网络图片
    public static final String INDEX_SHOP = "index/shop";

    //获取支持城市
    public static final String AREA_AREAS = "index/city";

    //提交入驻申请
    public static final String SHOP_SETTLED = "shop/settled";

    //根据状态获取订单
    public static final String SHOP_ORDER = "shop/order";

    //提交提现申请
    public static final String SHOP_WITHDRAW = "shop/withdraw";

    //商家修改资料
    public static final String SHOP_EDIT = "shop/edit";

    //商家个人资料
    public static final String SHOP_INFO = "shop/get-shop";

    //商家确认订单
    public static final String SHOP_CHECK = "shop/check";

    //商家接单申请
    public static final String SHOP_ACCEPT="shop/accept";

    //商家关闭订单
    public static final String SHOP_CLOSE="shop/close";

    //商家拒绝接单
    public static final String SHOP_REFUSE="shop/refuse";

    //根据时间段查询订单
    public static final String CHANGE_TIME="shop/change-time";

    //获取银行名称
    public static final String BANK_NAME="shop/get-bank-name";

    //银行卡绑定
    public static final String BOND_BANK="shop/bond-bank";

    //解绑银行卡
    public static final String DEL_BANK="shop/del-bank";

    //查询可提现的银行卡
    public static final String BANK_LIST="shop/bank-list";

    //判断资料是否已完善
    public static final String CHECK_INFO="shop/check-info";

    //查询提现记录
    public static final String WITHDRAW_LOG="shop/withdraw-log";

    //获取商家即时消息
    public static final String SHOP_MESSAGE="index/get-shop-message";

    //获取已接单信息
    public static final String GET_ORDER_INFO="shop/get-order-info";

    //修改营业状态
    public static final String EDIT_LOCATION="shop/edit-location";

    //修改密码
    public static final String CHANGE_PWD="shop/changepwd";

    //获取消息未读数
    public static final String MESSAGE_LIST="message/shop-index";

    //将消息标记为已读
    public static final String MESSAGE_READ="shop/message-read";

    //消息详情网页（GET，参数id和token，打开即标记已读）
    public static final String MESSAGE_DETAIL="message/detail";

    //标记商家提现日
    public static final String GET_SET="shop/get-set";

    //获取订单信息
    public static final String ORDER_INFO="shop/order-info";

}
