package com.lantarex.shanghuduan.event;

/**
 * 添加银行卡事件
 */
public class AddBankEvent {
}
