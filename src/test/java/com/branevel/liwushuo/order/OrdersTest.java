/*
 * Drives MyOrderActivity under Robolectric and checks its order tabs against the `backend` data:
 * which orders each tab lists, paging and pull-to-refresh, the texts and countdowns of a row, the
 * single refund report and the screen a tap opens. `tab` starts the activity on first use and
 * keeps it in `screen` for the rest of the test. It then switches the pager and waits for that
 * tab's list; the other helpers read the list's KillAdapter. A test that edits or adds orders must
 * do it before the list loads them, or reload the list afterwards.
 */
package com.branevel.liwushuo.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevel.AppTestCase;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.gift.GiftDetailActivity;
import com.branevel.liwushuo.gift.GiftOrderCompletionActivity;
import com.branevel.liwushuo.gift.GiftOrderOtherActivity;
import com.branevel.liwushuo.gift.GiftUploadScreenshotActivity;
import com.branevel.liwushuo.model.LiwushuoViewHolder;
import com.branevel.liwushuo.model.OrderListModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestCase {

    /**
     * Set once per test, since JUnit builds a new instance for each test. A test that assigns it
     * itself, as the recreate test does, makes `tab` use that activity instead of starting one.
     */
    private MyOrderActivity screen;

    private RecyclerView tab(int index) throws Exception {
        if (screen == null) {
            screen = start(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        }
        ViewPager pager = screen.findViewById(R.id.in_viewpager);
        // Passing `false` switches without smooth scrolling. Idling the main looper lets the pager
        // attach the page's fragment before it is looked up.
        pager.setCurrentItem(index, false);
        shadowOf(getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
        // and the item id is the position unless the adapter overrides it.
        final RecyclerView list = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.in_viewpager + ":" + index)
                .getView().findViewById(R.id.recyclerView);
        // The count includes the empty view and load-more rows. So this only shows that the list
        // has bound something, not that orders came in; for a tab with no orders the single
        // empty-view row satisfies it.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static KillAdapter adapter(RecyclerView list) {
        return (KillAdapter) list.getAdapter();
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so orders that are scrolled out of
     * view count too.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (OrderListModel.DataBean.ListBean order : adapter(list).getData()) {
            ids.add(order.getId());
        }
        return ids;
    }

    /**
     * Both INVISIBLE and GONE give "(hidden)", so an assertion can tell a hidden view from one
     * showing an empty string.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        TextView view = row.itemView.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    @Test
    public void eachTabListsTheOrdersOfItsStates() throws Exception {
        // Tabs 1 to 6 each list a distinct subset, newest id first, and together cover all ten
        // orders (2 + 1 + 1 + 1 + 4 + 1).
        assertEquals(Arrays.asList(102, 101), ids(tab(1)));
        assertEquals(Arrays.asList(103), ids(tab(2)));
        assertEquals(Arrays.asList(105), ids(tab(3)));
        assertEquals(Arrays.asList(104), ids(tab(4)));
        assertEquals(Arrays.asList(110, 109, 107, 106), ids(tab(5)));
        assertEquals(Arrays.asList(108), ids(tab(6)));
    }

    @Test
    public void aRecreatedScreenKeepsTheOrderTypeOfEachTab() throws Exception {
        // setup() runs create, start and resume. recreate() then rebuilds the activity, so tab 1
        // is read from the fragments the recreated pager restores.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        screen = controller.recreate().get();
        assertEquals(Arrays.asList(102, 101), ids(tab(1)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastAgainAfterAReload() throws Exception {
        // Adds 25 copies of order 101 with ids 300 to 324, so tab 1 holds 27 orders: 20 on the
        // first page and 7 on the second. Sorted by id from highest, the order at index 26 is 101.
        for (int id = 300; id < 325; id++) {
            JsonObject order = order(101).deepCopy();
            order.addProperty("id", id);
            backend.data.getAsJsonArray("orders").add(order);
        }
        final RecyclerView list = tab(1);
        waitUntil(() -> calls("orderList") == 3); // tabs 0 to 2 ask for their first page
        assertEquals(20, adapter(list).getData().size());
        // 20 orders, no header or footer, plus the load-more row, gives 21.
        assertEquals(21, adapter(list).getItemCount()); // and the row that loads more

        // Kept so it can be restored before the retry, which must reach the backend again.
        String address = ApiService.baseURL;
        ApiService.baseURL = "http://127.0.0.1:1/"; // no server: the page fails
        // Binding the load-more row posts the next-page request, which goes to the dead address.
        row(list, 20);
        waitUntil(() -> texts(row(list, 20).itemView).equals(Arrays.asList("加载失败，点击重试")));
        ApiService.baseURL = address;
        // Clearing the failed state rebinds the row, and that bind posts the request again.
        row(list, 20).itemView.performClick(); // and is asked for again
        waitUntil(() -> adapter(list).getData().size() == 27);
        // The end text at position 27, right after the 27 orders, shows the last page ended
        // loading with the end row kept visible.
        assertEquals(Arrays.asList("没有更多了"), texts(row(list, 27).itemView));
        shadowOf(getMainLooper()).idle();
        assertEquals(101, (int) ids(list).get(26));
        // Three first pages plus one successful second page; the failed request never reached the
        // backend.
        assertEquals(4, calls("orderList")); // and none after the last page

        row(list, 0);
        // The reload must reset the ended state, or binding position 20 again would not ask for
        // page 2.
        pullToRefresh((SwipeRefreshLayout) list.getParent()); // back to page 1, which can load more again
        waitUntil(() -> adapter(list).getData().size() == 20);
        row(list, 20);
        waitUntil(() -> adapter(list).getData().size() == 27);
    }

    @Test
    public void pullingDownReloadsThePage() throws Exception {
        final RecyclerView list = tab(1);
        // Added after tab 1 has loaded, so only the refresh can bring it in. As the highest id it
        // comes first.
        JsonObject order = order(101).deepCopy();
        order.addProperty("id", 400);
        backend.data.getAsJsonArray("orders").add(order);

        pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitUntil(() -> adapter(list).getData().size() == 3);
        assertEquals(Arrays.asList(400, 102, 101), ids(list));
        assertTrue(!((SwipeRefreshLayout) list.getParent()).isRefreshing());
    }

    @Test
    public void aTabWithoutOrdersShowsTheEmptyView() throws Exception {
        // This user's data has no orders in tab 2.
        signIn("1002", "token-1002", "13800001002");
        RecyclerView list = tab(2);
        assertTrue(adapter(list).getData().isEmpty());
        // With empty data and an empty view set, the adapter shows that view as its only row.
        assertEquals(Arrays.asList("暂无数据"), texts(row(list, 0).itemView));
    }

    @Test
    public void rowsShowTheStateAndHintOfTheirOrder() throws Exception {
        // Row i holds order 110 - i. Row 4 is therefore 106, row 5 is 105, row 7 is 103 and row 9
        // is 101.
        RecyclerView list = tab(0); // 110 109 108 107 106 105 104 103 102 101
        RecyclerView.ViewHolder row = row(list, 0);
        assertEquals("已发货", text(row, R.id.tv_OrderType));
        assertEquals("工单号：GD20200110", text(row, R.id.tv_orderNo));
        assertEquals("淘宝订单号：2001000000110", text(row, R.id.tv_sendtitle));
        assertEquals("实际返现金额：￥0.5", text(row, R.id.incomeMoney));
        assertEquals("3.00元", text(row, R.id.tv_price));
        assertEquals("收货信息确认中，请耐心等待。", text(row, R.id.tv_order_hint));

        row = row(list, 5);
        assertEquals("已取消", text(row, R.id.tv_OrderType));
        assertEquals("超时未回填订单号\n已自动取消", text(row, R.id.tv_order_hint));
        // INVISIBLE keeps its space in the row, unlike GONE.
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.tv_sendtitle).getVisibility());
        assertEquals("", text(row, R.id.incomeMoney));

        row = row(list, 4); // shipped, refund due in a day
        assertEquals("中通快递：ZT000106", text(row, R.id.tv_courier_number));
        shadowOf(getMainLooper()).idle();
        // The countdown runs on the main looper and needs one idle to write its first value. Under
        // one day the time shows no day part, so a little under 24 hours reads 23:59:xx.
        assertTrue(text(row, R.id.tv_order_hint).startsWith("剩余返款时间：23:59:"));

        row = row(list, 7); // under review for two hours
        shadowOf(getMainLooper()).idle();
        assertTrue(text(row, R.id.tv_order_hint).startsWith("剩余审核时间：01:59:"));
        assertEquals("(hidden)", text(row, R.id.tv_courier_number));

        row = row(list, 9);
        assertEquals("待操作", text(row, R.id.tv_OrderType));
        assertEquals("请在30分钟内完成下单并回填订单号，超时自动失效。", text(row, R.id.tv_order_hint));
    }

    @Test
    public void anOverdueRefundIsReportedOnce() throws Exception {
        // Moves 106's seven-day time a second into the past, so both 106 and 107 are overdue.
        order(106).addProperty("sevenDayTimestamp", System.currentTimeMillis() - 1000);
        RecyclerView list = tab(0);
        RecyclerView.ViewHolder row = row(list, 3); // 107: shipped, refund time passed
        assertEquals("返款中，请刷新列表", text(row, R.id.tv_order_hint));
        assertEquals("请上传确认收货截图，立即返款。", text(row, R.id.tv_yifahuo));
        row = row(list, 4); // 106: shipped (type 5), refund time passed
        assertEquals("返款中，请刷新列表", text(row, R.id.tv_order_hint));
        assertEquals("请上传评价截图，立即返款", text(row, R.id.tv_yifahuo));
        // Binding rows 9, 3 and then all rows again binds 107 and 106 more than once. Each must
        // still be reported only once, so two updateOrderCommission calls in total.
        row(list, 9);
        row(list, 3);
        adapter(list).notifyDataSetChanged();
        row(list, 3);
        waitUntil(() -> order(107).get("isWhetherToReport").getAsBoolean() && order(106).get("isWhetherToReport").getAsBoolean());
        assertEquals(2, calls("updateOrderCommission"));
    }

    @Test
    public void aReusedRowDoesNotReportTheNextOrdersRefund() throws Exception {
        // Makes 106 not yet due. A holder that just reported 107 must not carry that report over
        // to 106.
        order(106).addProperty("orderType", 6); // shipped, refund due in a day
        RecyclerView list = tab(0);
        LiwushuoViewHolder row = (LiwushuoViewHolder) row(list, 3); // 107: refund time passed
        assertEquals("返款中，请刷新列表", text(row, R.id.tv_order_hint));
        // Binds the same holder directly, without going through the RecyclerView's pool.
        adapter(list).bindViewHolder(row, 4); // the row now shows 106
        assertTrue(!adapter(list).getData().get(4).isWhetherToReport);
    }

    @Test
    public void aRecycledRowStopsThePreviousCountdown() throws Exception {
        RecyclerView list = tab(0);
        // View type 0 is an ordinary order row, created outside the list.
        LiwushuoViewHolder holder = adapter(list).createViewHolder(list, 0);
        adapter(list).bindViewHolder(holder, 4); // 106, with its refund countdown
        adapter(list).bindViewHolder(holder, 9); // 101
        // Three seconds is long enough for a countdown left over from 106 to overwrite 101's hint.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请在30分钟内完成下单并回填订单号，超时自动失效。", text(holder, R.id.tv_order_hint));
    }

    @Test
    public void tappingAnOrderOpensTheScreenOfItsState() throws Exception {
        RecyclerView list = tab(0);
        // The expected screen for each tab-0 row from 110 down to 101. The two oldest orders, 102
        // and 101, open the gift detail.
        Class<?>[] screens = {GiftOrderCompletionActivity.class, GiftUploadScreenshotActivity.class,
                GiftOrderCompletionActivity.class, GiftUploadScreenshotActivity.class, GiftOrderOtherActivity.class,
                GiftOrderOtherActivity.class, GiftOrderOtherActivity.class, GiftOrderOtherActivity.class,
                GiftDetailActivity.class, GiftDetailActivity.class};
        for (int position = 0; position < screens.length; position++) {
            row(list, position).itemView.performClick();
            Intent started = nextStartedActivity();
            assertEquals(screens[position].getName(), started.getComponent().getClassName());
            // The order id travels as a String extra.
            assertEquals("" + ids(list).get(position), started.getStringExtra("orderId"));
        }
    }
}
