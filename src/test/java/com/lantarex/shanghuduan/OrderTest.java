/*
 * Tests of the order list: rows from the server, expanding a row's service list, accept and refuse
 * from a row, the four status tabs, opening details, status text and buttons per row, and paging.
 * Rows come newest first, so row 0 is order 11 and row 1 is order 10; order(id) reads seed
 * orders[id - 1] on the server. row() draws a fresh row from the adapter, so it shows current
 * data. Paging is checked by counting Http-Post log lines.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.MainActivity;
import com.lantarex.shanghuduan.activity.OrderActivity;
import com.lantarex.shanghuduan.activity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class OrderTest extends AppTest {

    private ListView list(OrderActivity screen) {
        return view(screen, "ay_order_list_lv");
    }

    private int count(OrderActivity screen) {
        // 0 while no reply has set an adapter.
        return list(screen).getAdapter() == null ? 0 : list(screen).getAdapter().getCount();
    }

    /** A freshly drawn row of the list. */
    private View row(OrderActivity screen, int i) {
        return list(screen).getAdapter().getView(i, null, list(screen));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean buttons(View row) {
        return row.findViewById(R.id.it_order_button_ll).getVisibility() == View.VISIBLE;
    }

    /** The seed's order with this id. */
    private JsonObject order(int id) {
        return server.shop(PHONE).getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    private void tab(OrderActivity screen, int i, int rows, String firstState) {
        ((ViewGroup) view(screen, "ay_order_tab_ct")).getChildAt(i).performClick();
        // Waits for both the row count and the first row's state, since the count alone could
        // still match the previous tab.
        waitFor(() -> count(screen) == rows && text(row(screen, 0), R.id.it_order_state_tv).equals(firstState));
    }

    @Test
    public void ordersListAcceptRefuseTabsAndDetails() {
        MainActivity main = login();
        tap(main, "ay_main_order_tv");
        OrderActivity screen = waitNext(main, OrderActivity.class);
        waitFor(() -> count(screen) == 10);
        View first = row(screen, 0); // order 11: waiting, 5 services
        assertEquals("待接受", text(first, R.id.it_order_state_tv));
        assertEquals("¥575.00", text(first, R.id.it_order_money_tv));
        ListView services = first.findViewById(R.id.it_order_list_lv);
        // A collapsed row shows 3 of the order's 5 services.
        assertEquals(3, services.getAdapter().getCount());
        first.findViewById(R.id.it_order_more_ll).performClick();
        assertEquals("点击收起", text(first, R.id.it_order_more_tv));
        assertEquals(5, services.getAdapter().getCount());
        // A freshly drawn row is also expanded, so the expanded state is kept with the item, not
        // the view.
        ListView redrawn = row(screen, 0).findViewById(R.id.it_order_list_lv);
        assertEquals(5, redrawn.getAdapter().getCount());
        first.findViewById(R.id.it_order_more_ll).performClick();
        assertEquals("查看更多", text(first, R.id.it_order_more_tv));
        assertEquals(3, services.getAdapter().getCount());

        first.findViewById(R.id.it_order_accept_tv).performClick();
        waitToast("接单成功");
        waitFor(() -> text(row(screen, 0), R.id.it_order_state_tv).equals("未完成"));
        assertEquals("1", order(11).get("is_accept").getAsString());
        // Row 1 is order 10; refusing it sets status "4" and its row shows 已取消.
        row(screen, 1).findViewById(R.id.it_order_refuse_tv).performClick();
        waitToast("已拒绝接单");
        waitFor(() -> text(row(screen, 1), R.id.it_order_state_tv).equals("已取消"));
        assertEquals("4", order(10).get("status").getAsString());

        // Counts after the accept and refuse: tab 1 has 3 rows, tab 2 has 5, tab 3 has 3, and tab
        // 0 is back to 10.
        tab(screen, 1, 3, "未完成");
        tab(screen, 2, 5, "已完成");
        tab(screen, 3, 3, "已取消");
        tab(screen, 0, 10, "未完成");

        // Row 3's detail area opens OrderDetailsActivity for that order.
        row(screen, 3).findViewById(R.id.it_order_out_ll).performClick();
        OrderDetailsActivity details = waitNext(screen, OrderDetailsActivity.class);
        waitFor(() -> text(details, "ay_indent_num_tv").equals("XC20240520008"));
    }

    /**
     * A refused reload keeps the rows shown; a tab with no orders after one with rows: the list has
     * no rows and 暂无订单 shows.
     */
    @Test
    public void refusedReloadKeepsRowsAndEmptyTabEmptiesTheList() {
        // With every order at status "2", the 已完成 tab (index 2) has no rows.
        for (JsonElement o : server.shop(PHONE).getAsJsonArray("orders")) o.getAsJsonObject().addProperty("status", "2");
        login();
        OrderActivity screen = open(OrderActivity.class);
        waitFor(() -> count(screen) == 10);
        // Arguments: the screen, the request name, the state text view and the first row's current
        // state.
        reloadRefused(screen, "order", "it_order_state_tv", text(row(screen, 0), R.id.it_order_state_tv));
        assertEquals(10, count(screen));
        ((ViewGroup) view(screen, "ay_order_tab_ct")).getChildAt(2).performClick();
        waitFor(() -> count(screen) == 0);
        // Lets the screen show its no-data view after the empty reply.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(screen, "ay_order_no_date").getVisibility());
    }

    @Test
    public void rowsShowStatusTextAndButtons() {
        // Row i is order 11 - i. Statuses 0 and 1 show no text, and only row 2 (status 2, accept
        // 0) shows buttons.
        String[] status = {"0", "1", "2", "2", "3", "4", "5"}, accept = {"1", "1", "0", "1", "1", "0", "1"};
        String[] shown = {"", "", "待接受", "未完成", "已完成", "已取消", "已完成"};
        for (int i = 0; i < 7; i++) {
            order(11 - i).addProperty("status", status[i]);
            order(11 - i).addProperty("is_accept", accept[i]);
        }
        login();
        OrderActivity screen = open(OrderActivity.class);
        waitFor(() -> count(screen) == 10);
        for (int i = 0; i < 7; i++) {
            assertEquals(shown[i], text(row(screen, i), R.id.it_order_state_tv));
            assertEquals("row " + i, i == 2, buttons(row(screen, i)));
        }
    }

    private long posted(String what) {
        // Counts log lines under tag Http-Post whose message starts with the given text.
        return ShadowLog.getLogsForTag("Http-Post").stream().filter(l -> l.msg.startsWith(what)).count();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyOne() {
        login();
        OrderActivity screen = open(OrderActivity.class);
        waitFor(() -> count(screen) == 10);
        list(screen).setSelection(9);
        // Page 2 holds one more order, for 11 rows in all.
        waitFor(() -> count(screen) == 11);
        assertEquals("沪A12345 大众朗逸", text(row(screen, 10), R.id.it_order_car_tv));
        list(screen).setSelection(10);
        // Selecting the last row asks for the next page; waits until the second orderpage response
        // is logged.
        waitFor(() -> posted("shop/orderpage:resqonse") == 2);
        shadowOf(Looper.getMainLooper()).idle();
        list(screen).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list(screen).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling away and back to the end, the url count is still 2 and the rows still
        // 11, so no page is requested after the empty reply.
        assertEquals(2, posted("shop/orderpage:url"));
        assertEquals(11, count(screen));
    }
}
