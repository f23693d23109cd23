/*
 * Gathers shop details, coordinates and image files into one request body that carries a token.
 * Through CallServer.Post, String fields go as text, image goes as a single file part and each
 * File[] goes as indexed file parts.
 */
package com.lantarex.shanghuduan.net.param;

import java.io.File;

public class ShopSettledParam extends TokenParam {
    private String name; //用户名
    private String username;//联系人
    private String city_code;
    private String adcode;
    private String address;
    private String lat;
    private String lng;
    private File image;  //头像
    /**
     * Each element is sent under an indexed name, so two certificate files become cert_img[0] and
     * cert_img[1]; a null array makes Post drop this field.
     */
    private File[] cert_img; //有效证件
    private File[] license_img; //营业执照
    private String is_gold; //打蜡
    private String is_diamonds;  //抛光
    private String tel; //联系人手机号
    private String intro; // 描述

    public ShopSettledParam(String name, String username, String city_code, String adcode, String address,
                            double lat, double lng, File image,
                            File[] cert_img, File[] license_img, String is_gold, String is_diamonds, String tel, String intro) {
        this.name = name;
        this.username = username;
        this.city_code = city_code;
        this.adcode = adcode;
        this.address = address;
        // The coordinates arrive as doubles and are stored as text, because Post casts each
        // non-file field to String; for example, 31.5 is sent as "31.5".
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
        this.image = image;
        this.cert_img = cert_img;
        this.license_img = license_img;
        this.is_gold = is_gold;
        this.is_diamonds = is_diamonds;
        this.tel = tel;
        this.intro = intro;

    }
}
