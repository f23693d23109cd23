/*
 * Empty event object; receivers rely on its class, not on any contents.
 */
package com.lantarex.shanghuduan.event;

/**
 * 标记已读消息
 */
public class ReadMsgEvent {
    public ReadMsgEvent(){

    }
}
