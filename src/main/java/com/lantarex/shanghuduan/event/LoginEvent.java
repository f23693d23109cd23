/*
 * Data-free marker event that EventBus subscribers match by its class.
 */
package com.lantarex.shanghuduan.event;

/**
 * 登录时隐藏键盘事件
 */
public class LoginEvent {
    public LoginEvent() {

    }
}
