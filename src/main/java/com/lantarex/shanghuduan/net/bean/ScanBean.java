package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/check; only code and msg are read.
 */
public class ScanBean extends BaseBean {
}
