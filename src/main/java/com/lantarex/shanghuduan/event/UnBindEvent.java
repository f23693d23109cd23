/*
 * Marker event with no fields, recognised by its type when delivered.
 */
package com.lantarex.shanghuduan.event;

/**
 * 解绑后修改界面
 */
public class UnBindEvent {
    public UnBindEvent(){

    }
}
