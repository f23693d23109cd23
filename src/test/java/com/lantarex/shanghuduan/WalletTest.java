/*
 * Exercises the wallet: withdrawing to a chosen card, paging and reloading withdrawal records,
 * unbinding and binding cards, and the order of input checks on the withdrawal and add-card forms.
 * The tests edit the server's live shop record directly, for example by duplicating withdrawals,
 * and read it back for the balance and cards. SMS codes are read from the server after the app
 * asks for them. Deliberately wrong codes are built so that they differ from whatever was sent.
 * Toasts from checks made before any request are read at once, while those that follow a server
 * reply are awaited.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lantarex.shanghuduan.activity.AddBankOneActivity;
import com.lantarex.shanghuduan.activity.AddBankTwoActivity;
import com.lantarex.shanghuduan.activity.BankDetailActivity;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.MyBankActivity;
import com.lantarex.shanghuduan.activity.MyWalletActivity;
import com.lantarex.shanghuduan.activity.SuccessActivity;
import com.lantarex.shanghuduan.activity.WithdrawRecordActivity;
import com.lantarex.shanghuduan.event.ChooseBankEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    private MyWalletActivity wallet(MainActivity main) {
        tap(main, "ay_main_wallet_tv");
        return waitNext(main, MyWalletActivity.class);
    }

    private WithdrawRecordActivity records(MyWalletActivity wallet) {
        tap(wallet, "com_title_right_tv");
        return waitNext(wallet, WithdrawRecordActivity.class);
    }

    /**
     * This is the shop's banks array inside the server store. arr creates it empty when it is
     * missing, so this never returns null.
     */
    private JsonArray banks() {
        return server.shop(PHONE).getAsJsonArray("banks");
    }

    @Test
    public void withdrawToChosenCardLowersBalanceAndIsListed() {
        MainActivity main = login();
        MyWalletActivity wallet = wallet(main);
        // The balance arrives asynchronously. ¥500.00 is the seed's money shown with two decimals.
        waitFor(() -> text(wallet, "ay_my_balance_tv").equals("¥500.00"));
        tap(wallet, "ay_my_money_ll");
        MyBankActivity cards = waitNext(wallet, MyBankActivity.class);
        waitFor(() -> count(cards, "ay_my_list_lv") == 1);
        // Picking a row closes the card list and fills that card's bank name into the wallet.
        tapRow(cards, "ay_my_list_lv", 0);
        assertTrue(cards.isFinishing());
        assertEquals("招商银行", text(wallet, "ay_my_info_tv"));

        type(wallet, "ay_my_money_et", "120.5");
        tap(wallet, "ay_my_sc_bt");
        // The server makes the code only when the app's request arrives, so the test waits for it
        // before typing it in.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(wallet, "ay_my_sc_et", server.lastCode(PHONE));
        tap(wallet, "ay_my_submit_bt");
        waitNext(wallet, SuccessActivity.class);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.isFinishing());
        // shop/withdraw subtracts at full precision and formats through amount: 500.00 − 120.5 =
        // 379.50, at scale 2 with HALF_UP.
        assertEquals("379.50", server.shop(PHONE).get("money").getAsString());

        JsonArray old = server.shop(PHONE).getAsJsonArray("withdraws");
        // Ten deep copies of the first record become separate entries sharing its id and time,
        // which pushes the total past one page of 10.
        for (int i = 0; i < 10; i++) old.add(old.get(0).deepCopy());
        MyWalletActivity again = wallet(main);
        waitFor(() -> text(again, "ay_my_balance_tv").equals("¥379.50"));
        WithdrawRecordActivity records = records(again);
        // page() sorts newest first and returns at most 10 rows. Row 0 is expected to be the new
        // withdrawal: card ending 234, ¥120.50.
        waitFor(() -> count(records, "ay_withdraw_list_lv") == 10);
        assertEquals("234", rowText(records, "ay_withdraw_list_lv", 0, "it_back_num_tv"));
        assertEquals("¥120.50", rowText(records, "ay_withdraw_list_lv", 0, "it_back_money_tv"));
        ((ListView) view(records, "ay_withdraw_list_lv")).setSelection(9); // scrolled to the end: next page
        // 12 means page 2 appended the remaining two records to the first ten.
        waitFor(() -> count(records, "ay_withdraw_list_lv") == 12);
    }

    /** A refused reload keeps the records shown; an empty one leaves none and shows the no-data view. */
    @Test
    public void refusedRecordsReloadKeepsRowsAndEmptyOneClearsThem() {
        JsonArray all = server.shop(PHONE).getAsJsonArray("withdraws");
        for (int i = 0; i < 10; i++) all.add(all.get(0).deepCopy()); // a full first page: no load-more
        WithdrawRecordActivity records = records(wallet(login()));
        waitFor(() -> count(records, "ay_withdraw_list_lv") == 10);
        reloadRefusedThenEmpty(records, "withdraw", all, "it_back_num_tv", "234");
    }

    @Test
    public void unbindAndBindCardsReloadTheList() {
        MyWalletActivity wallet = wallet(login());
        tap(wallet, "ay_my_card_ll");
        MyBankActivity cards = waitNext(wallet, MyBankActivity.class);
        waitFor(() -> count(cards, "ay_my_list_lv") == 1);
        // The seed shop has one card, and the list row shows only its last three digits.
        assertEquals("234", rowText(cards, "ay_my_list_lv", 0, "it_bank_num_tv"));
        tapRow(cards, "ay_my_list_lv", 0);
        BankDetailActivity detail = next(cards, BankDetailActivity.class);
        // The detail masks the number as four star groups separated by tabs, followed by the same
        // three digits.
        assertEquals("****\t****\t****\t****\t234", text(detail, "ay_bank_num_tv"));
        // This button unbinds. shop/del-bank removes the card, the list reloads to empty and shows
        // its no-data view, and the detail screen closes.
        tap(detail, "ay_bank_bind_bt");
        waitFor(() -> count(cards, "ay_my_list_lv") == 0);
        assertTrue(detail.isFinishing());
        assertEquals(View.VISIBLE, view(cards, "ay_my_no_date").getVisibility());
        assertEquals(0, banks().size());

        tap(cards, "ay_my_add_bt");
        AddBankOneActivity one = next(cards, AddBankOneActivity.class);
        // Sixteen digits with a prefix listed in the seed's card_bins, so shop/get-bank-name
        // (prefix match, 16 to 19 digits) names the bank on the second screen.
        type(one, "ay_add_num_et", "6222021234567890");
        tap(one, "ay_add_next_bt");
        AddBankTwoActivity two = waitNext(one, AddBankTwoActivity.class);
        assertEquals("中国工商银行", text(two, "ay_add_name_tv"));
        type(two, "ay_add_name_et", "李四");
        type(two, "ay_add_phone_et", "13700000000");
        tap(two, "ay_add_sc_bt");
        // The code is keyed by the number typed on the form, not the shop's phone, because
        // shop/bond-bank checks it against the form's phone with type 7.
        waitFor(() -> server.lastCode("13700000000") != null);
        type(two, "ay_add_sc_et", server.lastCode("13700000000"));
        tap(two, "ay_add_finish_bt");
        // Finishing closes both add screens, and the list reloads to one row showing 890, the new
        // card's last three digits.
        waitFor(() -> count(cards, "ay_my_list_lv") == 1);
        assertTrue(two.isFinishing() && one.isFinishing());
        assertEquals(View.GONE, view(cards, "ay_my_no_date").getVisibility());
        assertEquals("890", rowText(cards, "ay_my_list_lv", 0, "it_bank_num_tv"));
        assertEquals("6222021234567890", banks().get(0).getAsJsonObject().get("bank_num").getAsString());
    }

    @Test
    public void withdrawChecksInOrder() {
        // Logs in, then opens the wallet screen on its own rather than through the main screen.
        login();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // These three toasts are read with no wait, so the test expects amount, card and code to
        // be checked before any request, in that order.
        tap(wallet, "ay_my_submit_bt");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(wallet, "ay_my_money_et", "50");
        tap(wallet, "ay_my_submit_bt");
        assertEquals("请选择到账的银行卡", ShadowToast.getTextOfLatestToast());
        // Chooses a card by posting ChooseBankEvent directly, with card id 1, instead of opening
        // the card list.
        EventBus.getDefault().post(new ChooseBankEvent("招商银行", "1"));
        tap(wallet, "ay_my_submit_bt");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        tap(wallet, "ay_my_sc_bt");
        // A sent code starts the countdown. A second tap while it runs only repeats the
        // please-wait toast.
        waitFor(() -> text(wallet, "ay_my_sc_bt").startsWith("59s"));
        tap(wallet, "ay_my_sc_bt");
        assertEquals("验证码已发送，请稍等", ShadowToast.getTextOfLatestToast());
        // Picks whichever of two six-digit codes differs from the one sent, so the code is always
        // wrong.
        type(wallet, "ay_my_sc_et", "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        tap(wallet, "ay_my_submit_bt");
        // shop/withdraw checks card, amount and balance before the code, so this toast shows the
        // request reached the code check. No screen opens and the balance stays 500.00.
        waitToast("验证码错误");
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals("500.00", server.shop(PHONE).get("money").getAsString());
    }

    @Test
    public void addCardChecksInOrder() {
        login();
        AddBankOneActivity one = open(AddBankOneActivity.class);
        // An empty number is refused at once. A 16-digit number whose prefix matches no card_bins
        // entry is then refused by the server.
        tap(one, "ay_add_next_bt");
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(one, "ay_add_num_et", "1234567890123456");
        tap(one, "ay_add_next_bt");
        waitToast("无法识别该银行卡号");
        type(one, "ay_add_num_et", "6228481234567890");
        tap(one, "ay_add_next_bt");
        AddBankTwoActivity two = waitNext(one, AddBankTwoActivity.class);
        // Second-screen checks, read at once: name, then phone, then code.
        tap(two, "ay_add_finish_bt");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(two, "ay_add_name_et", "李四");
        tap(two, "ay_add_finish_bt");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(two, "ay_add_phone_et", "12345");
        tap(two, "ay_add_finish_bt");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // A short phone number is refused before any code exists for it. The server's login/verify
        // also rejects numbers that are not 1 followed by 10 digits, so no code is recorded.
        tap(two, "ay_add_sc_bt");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("12345"));

        type(two, "ay_add_phone_et", PHONE);
        tap(two, "ay_add_sc_bt");
        waitFor(() -> text(two, "ay_add_sc_bt").startsWith("59s"));
        tap(two, "ay_add_sc_bt");
        assertEquals("验证码已发送，请稍等", ShadowToast.getTextOfLatestToast());
        // The same always-wrong code. The card is not added, so the seed's single card remains and
        // the screen stays open.
        type(two, "ay_add_sc_et", "000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        tap(two, "ay_add_finish_bt");
        waitToast("验证码错误");
        assertTrue(!two.isFinishing() && banks().size() == 1);
    }
}
