/*
 * Request callbacks, each given the what key of the request it reports on.
 */
package com.rentania.jack.Internet.user_interface;

/**
 * 网络请求回调，what 用于区分请求
 */
public interface xCallback {

    void onSuccess(String what, Object result);

    void onStart(String what);

    void onFinished(String what);
}
