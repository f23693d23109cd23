/*
 * Tests of the order details screen. ORDER_ID in the data manager selects the order, and details()
 * waits until the order number text is filled, which shows the reply arrived. order(n) reads the
 * seed's orders[n - 1], so server state can be set before login and checked after a tap. The tests
 * cover the shown fields, accept and refuse updating the server, and how status and is_accept
 * decide the state text, the action row and the completion time.
 */
package com.lantarex.shanghuduan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lantarex.shanghuduan.activity.OrderDetailsActivity;
import com.rentania.jack.Android.KingApplication;

import org.junit.Test;

public class OrderDetailsTest extends AppTest {

    private JsonObject order(int id) {
        // Order n sits at index n - 1 of the seed's orders array.
        return server.shop(PHONE).getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    private OrderDetailsActivity details(int id) {
        KingApplication.getDataManager().putData("ORDER_ID", "" + id);
        OrderDetailsActivity screen = open(OrderDetailsActivity.class);
        // An empty order number means the details reply has not arrived.
        waitFor(() -> !text(screen, "ay_indent_num_tv").isEmpty());
        return screen;
    }

    private boolean shown(OrderDetailsActivity screen, String idName) {
        return view(screen, idName).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailsShowTheOrderAndAcceptOrRefuseIt() {
        login();
        OrderDetailsActivity screen = details(11);
        assertEquals("XC20240523011", text(screen, "ay_indent_num_tv"));
        assertEquals("待接受", text(screen, "ay_indent_states_tv"));
        assertEquals("褚女士", text(screen, "ay_indent_username_tv"));
        assertEquals("13911110011", text(screen, "ay_indent_phone_tv"));
        assertEquals("沪L12345 雷克萨斯ES", text(screen, "ay_indent_car_tv"));
        assertEquals("已选5个项目", text(screen, "ay_indent_count_tv"));
        assertEquals("¥575.00", text(screen, "ay_indent_money_tv"));
        assertEquals(5, ((ListView) view(screen, "ay_indent_list_lv")).getAdapter().getCount());
        tap(screen, "ay_indent_accept_tv");
        waitToast("接单成功");
        assertEquals("1", order(11).get("is_accept").getAsString());
        // Order 11 is already accepted, so refusing it now gets the already-handled toast.
        tap(screen, "ay_indent_refuse_tv");
        waitToast("该订单已处理");

        tap(details(10), "ay_indent_refuse_tv");
        waitToast("已拒绝接单");
        // Refusing sets the server's status to "4".
        assertEquals("4", order(10).get("status").getAsString());
    }

    @Test
    public void statusDecidesTextButtonsAndCompletionTime() {
        // orders 1..7; order 1 has a completion time, order 4 none
        String[] status = {"3", "1", "2", "3", "2", "4", "5"}, accept = {"1", "1", "0", "1", "1", "0", "1"};
        // Pairs map to text: status 2 with accept 0 shows 待接受, with accept 1 未完成; 3 and 5 show
        // 已完成; 4 shows 已取消; 1 shows nothing. Only order 3 gets the action row.
        String[] shown = {"已完成", "", "待接受", "已完成", "未完成", "已取消", "已完成"};
        for (int i = 0; i < 7; i++) {
            order(i + 1).addProperty("status", status[i]);
            order(i + 1).addProperty("is_accept", accept[i]);
        }
        login();
        for (int i = 0; i < 7; i++) {
            OrderDetailsActivity screen = details(i + 1);
            assertEquals(shown[i], text(screen, "ay_indent_states_tv"));
            assertEquals("order " + (i + 1), i == 2, shown(screen, "ay_indent_view_ll"));
            // Only order 1 shows the completion section; order 4 has the same status but no
            // completion time.
            assertEquals(i == 0, shown(screen, "ay_indent_complete_ll"));
        }
        assertEquals("2024-05-10 10:00:00", text(details(1), "ay_indent_complete_time"));
    }
}
