/*
 * Sends GET and POST requests through xUtils and hands the parsed results to an xCallback. Each
 * request first checks the network state. If that state is 0, a toast is shown and nothing else
 * happens, not even callback.onStart. Otherwise the URL is built by formatting BASE_URL with the
 * action key, onStart fires, and the response string is parsed with GsonUtil into the given class
 * before onSuccess. POST bodies are built by reflection over the fields of a parameter object and
 * of its direct superclass, so those field names become the parameter names.
 */
package com.rentania.jack.Internet.user_method;

import android.util.Log;

import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Internet.user_interface.xCallback;
import com.rentania.jack.Utils.CodeUtil;
import com.rentania.jack.Utils.GsonUtil;
import com.rentania.jack.Utils.LogCat;
import com.rentania.jack.Utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发起网络请求的方法
 */

public class CallServer {

    private static final String TAG = "Http-";
    private static final String POST = "Post";
    private static final String GET = "Get";

    /**
     * This must be set before any request. getUrl uses it as a String.format pattern, so the
     * action key lands where its format specifier sits.
     */
    public static String BASE_URL = "";

    /**
     * 发送get请求
     *
     * @param actionKey 拼接到请求地址中的键，同时用于区分请求
     * @param clazz     解析成Java对象
     * @param callback  回调
     */
    public static <T> void Get(String actionKey, final Class<T> clazz, final xCallback callback) {

        // The action key also serves as the what tag that identifies this request in the callbacks
        // and logs.
        Get(actionKey, actionKey, clazz, callback);
    }

    /**
     * 发送get请求
     *
     * @param what      用于多点击时的区分
     * @param actionKey 拼接到请求地址中的键
     * @param clazz     解析成Java对象
     * @param callback  回调
     */
    public static <T> void Get(final String what, final String actionKey, final Class<T> clazz, final xCallback callback) {


        // With no network the callback receives no calls at all, neither onStart nor onFinished.
        if (KingApplication.getNetManager().getNetworkState() == 0) {

            ToastUtil.ToastInfo("请检查您的网络");

        } else {

            RequestParams parameter = new RequestParams(getUrl(actionKey));

            LogCat.i(TAG + GET, what + ":url-->" + getUrl(actionKey));

            // onStart fires on the calling thread before the request is dispatched.
            callback.onStart(what);

            x.http().get(parameter, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogCat.i(TAG + GET, what + ":response-->" + CodeUtil.decodeUnicode(result));

                    // GsonUtil converts the raw string to clazz first, so the callback gets the
                    // parsed object rather than the text.
                    callback.onSuccess(what, GsonUtil.Str2Bean(result, clazz));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // Errors are only logged and toasted here. The xCallback gets no error call,
                    // so it can only notice a failure when onFinished arrives without an earlier
                    // onSuccess.
                    LogCat.e(TAG + GET, what + "请求出现了未知网络错误");

                    ToastUtil.ToastSystemInfo("网络未知错误");

                }

                @Override
                public void onCancelled(CancelledException cex) {

                    LogCat.e(TAG + GET, what + "请求被取消了");
                }

                @Override
                public void onFinished() {

                    // This is forwarded so the caller can end its request state, which onStart
                    // began.
                    callback.onFinished(what);
                }
            });

        }
    }


    /**
     * 发送post请求
     *
     * @param actionKey 用于判断用户操作目的的请求地址
     * @param javaBean  向服务器传递的Java对象，其字段作为请求参数
     * @param clazz     解析成Java对象
     * @param callback  回调
     */
    public static <T> void Post(String actionKey, Object javaBean, final Class<T> clazz, final xCallback callback) {

        // The action key also serves as the what tag, as in the single-key Get.
        Post(actionKey, actionKey, javaBean, clazz, callback);
    }

    /**
     * 发送post请求
     *
     * @param what      用于多点击时的区分
     * @param actionKey 用于判断用户操作目的的请求地址
     * @param javaBean  向服务器传递的Java对象
     * @param clazz     解析成Java对象
     * @param callback  回调
     */
    public static <T> void Post(final String what, String actionKey, Object javaBean, final Class<T> clazz, final xCallback callback) {


        if (KingApplication.getNetManager().getNetworkState() == 0) {

            ToastUtil.ToastInfo("请检查您的网络");

        } else {

            RequestParams parameter = new RequestParams(getUrl(actionKey));

            LogCat.i(TAG + POST, what + ":url-->" + getUrl(actionKey));

            // A null javaBean sends a POST with no body parameters.
            if (javaBean != null) {

                // 父类字段（如token）也作为请求参数
                Class objectClass = javaBean.getClass();
                // Only the direct superclass is scanned, one level up. For a TokenParam subclass
                // this adds the token field, while a class that extends Object directly adds
                // nothing here. Fields of deeper ancestors are never sent.
                if (!objectClass.getSuperclass().getName().equals("java.lang.Object")) {
                    Field[] fields = objectClass.getSuperclass().getDeclaredFields();
                    for (int i = 0; i < fields.length; i++) {
                        Field f = fields[i];
                        f.setAccessible(true);
                        try {
                            // Fields named $change are skipped and never become parameters.
                            if (!f.getName().equals("$change")) {
                                // A File[] field is sent as one file part per element, named with
                                // its index. A null array throws on length; the catch below
                                // absorbs this, so the field is left out.
                                if (String.valueOf(f.getType()).equals("class [Ljava.io.File;")) {
                                    File[] files = (File[]) f.get(javaBean);
                                    for (int j = 0; j < files.length; j++) {
                                        parameter.addBodyParameter(f.getName() + "[" + j + "]", files[j]);
                                    }

                                } else if (String.valueOf(f.getType()).equals("class java.io.File")) {
                                    File file = (File) f.get(javaBean);
                                    parameter.addBodyParameter(f.getName(), file);
                                } else {
                                    // Every other field is cast to String, which is why parameter
                                    // classes hold numbers as text. A field of any other type
                                    // fails the cast, is caught below and is left out.
                                    LogCat.e(String.valueOf(f.getType()));
                                    parameter.addBodyParameter(f.getName(), (String) f.get(javaBean));
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one field is printed and the loop moves on, so the
                            // request still goes out without that field.
                            e.printStackTrace();
                        }

                    }
                }


                // The object's own fields are added after the superclass's fields, under the same
                // rules for $change, File, File[] and String.
                Field[] field = objectClass.getDeclaredFields();
                for (int i = 0; i < field.length; i++) {
                    Field f = field[i];

                    f.setAccessible(true);
                    try {
                        if (!f.getName().equals("$change")) {
                            // The same indexed naming applies as for superclass arrays, so a field
                            // holding three files becomes name[0], name[1] and name[2].
                            if (String.valueOf(f.getType()).equals("class [Ljava.io.File;")) {
                                File[] files = (File[]) f.get(javaBean);
                                for (int j = 0; j < files.length; j++) {
                                    parameter.addBodyParameter(f.getName() + "[" + j + "]", files[j]);
                                }

                            } else if (String.valueOf(f.getType()).equals("class java.io.File")) {
                                File file = (File) f.get(javaBean);
                                parameter.addBodyParameter(f.getName(), file);
                            } else {
                                LogCat.e(String.valueOf(f.getType()));
                                parameter.addBodyParameter(f.getName(), (String) f.get(javaBean));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

            // onStart comes only after the body is built, so a request whose fields failed
            // reflection still fires onStart and is sent.
            callback.onStart(what);

            x.http().post(parameter, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    LogCat.i(TAG + POST, what + ":resqonse-->" + CodeUtil.decodeUnicode(result));

                    // The response is parsed into clazz before onSuccess, as in Get.
                    callback.onSuccess(what, GsonUtil.Str2Bean(result, clazz));

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    LogCat.e(TAG + POST, what + "请求出现了未知网络错误");

                    ToastUtil.ToastSystemInfo("网络未知错误");

                    // Unlike Get, POST errors also log the throwable's text.
                    Log.e("-->", "===throwable===" + ex.toString());

                }

                @Override
                public void onCancelled(CancelledException cex) {

                    LogCat.e(TAG + POST, what + "请求被取消了");
                }

                @Override
                public void onFinished() {

                    // This is forwarded so the caller can end the state that onStart began.
                    callback.onFinished(what);
                }
            });

        }

    }

    /**
     * 获取url的方法
     *
     * @param action key
     * @return 完整的url
     */
    public static String getUrl(String action) {
        // String.format puts action in place of BASE_URL's format specifier. If the pattern has no
        // specifier, action is ignored and every request goes to the same URL.
        return String.format(BASE_URL, action);
    }
}
