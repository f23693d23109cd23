/*
 * Tests of the message list. Opening a row loads its page, which marks the message read; back
 * reloads the list. Read-all goes through a confirm dialog, and returning to main refreshes the
 * unread dot. The list loads in pages of 10 and stops after an empty page, and a reload that is
 * refused or empty is handled by a shared helper. Pages are shaped by adding read messages to the
 * server's messages array before login.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.MessageActivity;
import com.lantarex.shanghuduan.activity.ShowWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

public class MessageTest extends AppTest {

    /** The unread marker of row i as the list draws it. */
    private int marker(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row from its current data, not reuse
        // a row on screen.
        View row = list.getAdapter().getView(i, null, list);
        return row.findViewById(R.id.it_mess_state_iv).getVisibility();
    }

    @Test
    public void messagesReadOneThenAllAndMainDotRefreshes() throws Exception {
        MainActivity main = login();
        View dot = view(main, "com_title_msg_iv");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        tap(main, "com_title_right_iv");
        MessageActivity msg = waitNext(main, MessageActivity.class);
        ListView list = view(msg, "ay_message_list_lv");
        // The adapter is null until the first reply sets it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("提现到账", ((TextView) row.findViewById(R.id.it_mess_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, marker(list, 0));
        assertEquals(View.GONE, marker(list, 2));

        // row → the message's page (opening it marks it read) → back reloads the list
        list.performItemClick(row, 0, 0);
        ShowWebActivity web = next(msg, ShowWebActivity.class);
        String page = shadowOf((WebView) view(web, "ay_web_web_wv")).getLastLoadedUrl();
        // Fetches the loaded page over HTTP and checks the body holds the message text.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("提现100.00元已到账"));
        tap(web, "com_title_left_iv");
        // After back, the list reloads: row 0 is read now and row 1 is still unread.
        waitFor(() -> marker(list, 0) == View.GONE);
        assertEquals(View.VISIBLE, marker(list, 1));

        tap(msg, "com_title_right_tv");
        // The right title text asks for confirmation; OK marks all messages read on the server and
        // in the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.jack_dialog_ok).performClick();
        waitFor(() -> marker(list, 1) == View.GONE);
        JsonArray all = server.shop(PHONE).getAsJsonArray("messages");
        all.forEach(m -> assertEquals("1", m.getAsJsonObject().get("is_read").getAsString()));

        msg.onBackPressed();
        // Leaving the message screen makes main re-check and hide its dot.
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void laterPagesAppendAndAnEmptyPageStopsLoading() {
        JsonArray all = server.shop(PHONE).getAsJsonArray("messages");
        // The seed holds 3 messages, so 3 + 12 = 15: page 1 has 10 rows, page 2 has 5 and page 3
        // is empty.
        addOld(all, 12);
        MainActivity main = login();
        tap(main, "com_title_right_iv");
        MessageActivity msg = waitNext(main, MessageActivity.class);
        ListView list = view(msg, "ay_message_list_lv");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 15);
        scrollToEnd(list); // page 3 is empty
        // 15 + 20 = 35 rows would fill page 4, yet the count stays 15, so no further request is
        // sent.
        addOld(all, 20); // page 4 would now hold rows, but loading has stopped
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(15, list.getAdapter().getCount());
    }

    /** A refused reload keeps the rows shown; an empty one leaves none and shows the no-data view. */
    @Test
    public void refusedReloadKeepsRowsAndEmptyOneClearsThem() {
        JsonArray all = server.shop(PHONE).getAsJsonArray("messages");
        addOld(all, 12); // a full first page: no load-more
        MainActivity main = login();
        tap(main, "com_title_right_iv");
        MessageActivity msg = waitNext(main, MessageActivity.class);
        waitFor(() -> count(msg, "ay_message_list_lv") == 10);
        // Arguments: the screen, the request name, the server array, the row text view and the
        // first row's expected title.
        reloadRefusedThenEmpty(msg, "message", all, "it_mess_title_tv", "提现到账");
    }

    private void scrollToEnd(ListView list) {
        // Selecting the last row is what starts a load-more.
        list.setSelection(list.getAdapter().getCount() - 1);
        long end = System.currentTimeMillis() + 500; // the reply of a load, if any, is in by then
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private void addOld(JsonArray all, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject m = new JsonObject();
            // Ids and titles come from the array size so each added row is distinct; with the 3
            // seed rows the first gets id "103" and title 旧消息3. All are read, so the unread dot is
            // unaffected.
            m.addProperty("id", "" + (100 + all.size()));
            m.addProperty("title", "旧消息" + all.size());
            m.addProperty("created_time", "2023-01-01 00:00:00");
            m.addProperty("is_read", "1");
            all.add(m);
        }
    }
}
