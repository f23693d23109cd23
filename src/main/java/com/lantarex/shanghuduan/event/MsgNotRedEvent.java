/*
 * Marker event holding no state; only its type carries meaning.
 */
package com.lantarex.shanghuduan.event;

/**
 * 消息未读
 */
public class MsgNotRedEvent {
    public MsgNotRedEvent() {

    }
}
