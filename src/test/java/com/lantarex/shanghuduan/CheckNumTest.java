/*
 * Logs in, opens the scan screen and from it the number-pad screen, then checks the keypad: empty
 * and short input are refused, delete removes the last digit, and a six-digit code looks up an
 * order whose details appear in a dialog. Confirming in that dialog is refused by the stub for
 * this order, and the dialog closes while the screen stays open.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.ListView;

import com.lantarex.shanghuduan.activity.CheckNumActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.ScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CheckNumTest extends AppTest {
    /**
     * Index i holds the id word of digit i's key, so press maps each character to its button with
     * c - '0'.
     */
    private static final String[] KEYS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    private void press(CheckNumActivity screen, String digits) {
        for (char c : digits.toCharArray()) tap(screen, "ay_check_" + KEYS[c - '0'] + "_bt");
    }

    @Test
    public void typedCodeIsCheckedAndLooksUpTheOrder() {
        MainActivity main = login();
        tap(main, "ay_main_scan_tv");
        ScanActivity scan = waitNext(main, ScanActivity.class);
        tap(scan, "ay_scan_input_num");
        CheckNumActivity screen = next(scan, CheckNumActivity.class);

        tap(screen, "ay_check_check_bt");
        waitToast("数字码不能为空");
        // Delete on empty input shows its own toast rather than doing nothing.
        tap(screen, "ay_check_del_iv");
        waitToast("请输入数字验证码");
        press(screen, "10001");
        tap(screen, "ay_check_check_bt");
        waitToast("验证码位数不正确");
        // Typing 9, deleting it and typing 1 shows delete removes only the last digit: 10001
        // becomes 100011.
        press(screen, "9");
        tap(screen, "ay_check_del_iv");
        press(screen, "1");
        assertEquals("100011", text(screen, "ay_check_content_tv"));

        tap(screen, "ay_check_check_bt");
        // The lookup reply arrives asynchronously, so the test waits until a dialog is both
        // created and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("订单号：XC20240523011", ScanTest.text(d, R.id.order_num));
        assertEquals(3, ((ListView) d.findViewById(R.id.goods_list)).getAdapter().getCount());
        // order 11 is still waiting for the shop to accept it: the check fails and the dialog closes
        d.findViewById(R.id.ok_tv).performClick();
        waitToast("该订单当前不能核验");
        waitFor(() -> !d.isShowing());
        assertFalse(screen.isFinishing());
    }
}
