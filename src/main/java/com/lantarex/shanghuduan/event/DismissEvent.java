/*
 * Marker event without data, posted when the scan dialog closes.
 */
package com.lantarex.shanghuduan.event;

/**
 * 关闭扫码对话框
 */
public class DismissEvent {
    public DismissEvent(){

    }
}
