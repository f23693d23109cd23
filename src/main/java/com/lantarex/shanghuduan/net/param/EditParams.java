/*
 * Holds a nickname and a poster File, plus the inherited token; CallServer.Post sends File fields
 * as file body parameters.
 */
package com.lantarex.shanghuduan.net.param;

import java.io.File;

public class EditParams extends TokenParam {
    private File poster;    //头像用文件上传
    private String nickname;

    public EditParams(File poster, String nickname) {
        this.poster = poster;
        this.nickname = nickname;
    }
}
