/*
 * Drives the account screens as a user would against the ShopServer stub set up by AppTest:
 * registering with an SMS code, resetting a password and then logging in with it, and walking the
 * input checks of each form. Each flow opens LoginActivity with LOGIN_TYPE set, follows the screen
 * it starts through next or waitNext, and reads codes and stored shop data back from the stub. The
 * check tests feed checks a flat list of field, text and expected toast triples, where each step
 * keeps the text typed by earlier steps.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lantarex.shanghuduan.activity.ForgetPwdActivity;
import com.lantarex.shanghuduan.activity.LoginActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.RegisterActivity;
import com.rentania.jack.Android.KingApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Register, reset password, and the input checks of the login, register and reset screens. */
public class AccountTest extends AppTest {
    /**
     * Phone used only for registration, different from PHONE, the account the reset and login
     * flows use.
     */
    private static final String NEW = "13700000001";

    /**
     * LOGIN_TYPE is stored before the activity is built, the same setup AppTest.login uses, so
     * every test here starts from the same login screen.
     */
    private LoginActivity loginScreen() {
        KingApplication.getDataManager().putData("LOGIN_TYPE", "1");
        return open(LoginActivity.class);
    }

    @Test
    public void registerWithSmsCode() {
        LoginActivity login = loginScreen();
        tap(login, "ay_login_register_bt");
        RegisterActivity screen = next(login, RegisterActivity.class);
        type(screen, "ay_register_phone_et", NEW);
        tap(screen, "ay_register_sc_bt");
        // Sending the code starts a countdown on the button, so waiting for its first label proves
        // the send was accepted.
        waitFor(() -> text(screen, "ay_register_sc_bt").equals("59s后重新发送"));
        // A second tap during the countdown does not send again; it only shows the please-wait
        // toast asserted next.
        tap(screen, "ay_register_sc_bt");
        assertEquals("验证码已发送，请稍等", ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by 60 seconds so the countdown runs out and the button
        // gets its original label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(screen, "ay_register_sc_bt"));
        // The code comes from the stub, which records the last code it sent to each phone.
        type(screen, "ay_register_sc_et", server.lastCode(NEW));
        type(screen, "ay_register_pwd_et", PWD);
        type(screen, "ay_register_re_pwd", PWD);
        tap(screen, "ay_register_ok_bt");
        waitToast("注册成功");
        assertTrue(screen.isFinishing());
        // The stored password equals Encrypt.MD5 of PWD, as phoneCheckAndMd5 in CoreRulesTest
        // asserts, so registration sends the hash rather than the plain text.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", server.shop(NEW).get("password").getAsString());
    }

    @Test
    public void resetPasswordThenLogIn() {
        LoginActivity login = loginScreen();
        tap(login, "ay_login_forget_tv");
        ForgetPwdActivity screen = next(login, ForgetPwdActivity.class);
        type(screen, "ay_forget_phone_et", PHONE);
        tap(screen, "ay_forget_sc_bt");
        // Sending is asynchronous, so the test waits until the stub has recorded a code for PHONE
        // before typing it.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(screen, "ay_forget_sc_et", server.lastCode(PHONE));
        type(screen, "ay_forget_pwd_et", "654321");
        type(screen, "ay_forget_re_pwd", "654321");
        tap(screen, "ay_forget_finish_bt");
        waitToast("密码修改成功");
        assertTrue(screen.isFinishing());
        // The login screen is still open under the finished reset screen; logging in with the new
        // password proves the stub saved it.
        type(login, "ay_login_phone_et", PHONE);
        type(login, "ay_login_pwd_et", "654321");
        tap(login, "ay_login_login_bt");
        waitNext(login, MainActivity.class);
    }

    /** Steps of {field, text, toast}: types the text, taps the button, expects that toast. */
    private void checks(Activity screen, String button, String... steps) {
        // Steps are read three at a time, so their count must be a multiple of three or steps[i +
        // 2] runs past the end. Fields keep earlier text, so each step fixes the last error and
        // reaches the next check.
        for (int i = 0; i < steps.length; i += 3) {
            type(screen, steps[i], steps[i + 1]);
            // Clearing first means a toast from an earlier step cannot satisfy the assertion when
            // this tap shows none.
            ShadowToast.reset();
            tap(screen, button);
            assertEquals(steps[i + 2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginInputChecks() {
        String p = "ay_login_";
        // Trace: a single space counts as empty, ten digits fail the phone format, a valid PHONE
        // moves on to the empty password, and both 5 and 17 characters fail the 6 to 16 length
        // rule.
        checks(loginScreen(), p + "login_bt", p + "phone_et", " ", "手机号不能为空",
                p + "phone_et", "1380000000", "请输入正确的手机号", p + "phone_et", PHONE, "密码不能为空",
                p + "pwd_et", "12345", "密码的长度为6到16位之间", p + "pwd_et", "12345678901234567", "密码的长度为6到16位之间");
    }

    /** Register and reset share their checks. */
    private void passwordChecks(Activity screen, String p, String button) {
        // Trace: empty, then a letter-ended number, then NEW pass the phone checks; 5 and 17
        // characters both give the at-least-6 message; PWD with an empty repeat gives the
        // mismatch; a matching repeat reaches the empty code, and a 5-digit code fails its format.
        checks(screen, p + button, p + "phone_et", "", "手机号不能为空", p + "phone_et", "2380000000a", "请输入正确的手机号",
                p + "phone_et", NEW, "密码不能为空", p + "pwd_et", "12345", "密码长度至少为6个字符",
                p + "pwd_et", "12345678901234567", "密码长度至少为6个字符", p + "pwd_et", PWD, "两次输入的密码不一致",
                p + "re_pwd", PWD, "验证码不能为空", p + "sc_et", "12345", "验证码格式不对");
    }

    @Test
    public void registerInputChecks() {
        passwordChecks(open(RegisterActivity.class), "ay_register_", "ok_bt");
    }

    @Test
    public void resetInputChecks() {
        passwordChecks(open(ForgetPwdActivity.class), "ay_forget_", "finish_bt");
    }
}
