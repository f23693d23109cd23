/*
 * Base class whose token field is read under key "TOKEN" each time an instance is built.
 */
package com.lantarex.shanghuduan.net.param;

import com.rentania.jack.Utils.SPrefUtil;

public class TokenParam {
    private String token = SPrefUtil.Function.getData("TOKEN", "");
}
