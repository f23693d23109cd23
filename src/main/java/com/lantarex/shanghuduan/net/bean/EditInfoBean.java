package com.lantarex.shanghuduan.net.bean;

/**
 * Reply of shop/edit: the shop info after the change.
 */
public class EditInfoBean extends BaseBean {
    private InfoBean data;

    public InfoBean getData() { return data; }
}
