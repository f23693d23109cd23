/*
 * Callback whose onFinish BaseActivity.isLogin runs once the token is accepted.
 */
package com.lantarex.shanghuduan.base;

/**
 * 自定义登录回调接口
 */
public interface OnLoginComplete {
    void onFinish();
    void onCancel();
}
