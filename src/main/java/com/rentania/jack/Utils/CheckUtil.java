/*
 * Checks a phone number typed into an EditText and toasts the reason when the check fails.
 */
package com.rentania.jack.Utils;

import android.widget.EditText;

public class CheckUtil {

    /**
     * 手机号校验，不合法时提示并返回 false
     */
    public static boolean isPhone(EditText editText) {
        String phone = editText.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.ToastInfo("手机号不能为空");
            return false;
        }
        // matches must cover the whole trimmed text: eleven digits, a leading 1 and then 3-9. So
        // 13812345678 passes and 12812345678 fails.
        if (!phone.matches("1[3-9]\\d{9}")) {
            ToastUtil.ToastInfo("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
