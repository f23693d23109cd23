package com.lantarex.shanghuduan.event;

/**
 * 编辑资料成功后更新资料
 */
public class EditInfoEvent {
}
