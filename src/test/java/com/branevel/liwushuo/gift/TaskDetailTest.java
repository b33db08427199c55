/*
 * Tests the task detail screen for order 101, a keyword task, and order 102, a product-link task:
 * its fields and steps, opening Taobao, checking a pasted link, and handing in the order number.
 * Each screen is opened by orderId and counts as loaded once the shop name is filled. Call counts
 * show that local checks send no request, while server answers are awaited as toasts and then read
 * back from the order's JSON.
 */
package com.branevel.liwushuo.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branevel.AppTestCase;
import com.branevel.R;
import com.branevel.liwushuo.order.MyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskDetailTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The orderId extra is passed as a string.
     */
    private GiftDetailActivity open(int orderId) throws Exception {
        final GiftDetailActivity screen = start(new Intent(app, GiftDetailActivity.class).putExtra("orderId", "" + orderId));
        waitUntil(() -> !text(screen, R.id.tv_tbShopName).isEmpty());
        return screen;
    }

    /**
     * Puts the text on the system clipboard, where the screen reads the link from.
     */
    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Registers a main launcher activity for the Taobao package so the package manager finds a
     * launch intent for it; without it the screen starts nothing.
     */
    private void installTaobao() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("com.taobao.taobao", "com.taobao.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void theTaskShowsItsDetailsAndSteps() throws Exception {
        GiftDetailActivity screen = open(101);
        assertEquals("店铺名：帽子旗舰店", text(screen, R.id.tv_tbShopName));
        assertEquals("实拍价：9.90元", text(screen, R.id.tv_dealWithMoney));
        assertEquals("每单拍：1件", text(screen, R.id.tv_everySingleOneOrder));
        assertEquals("2.00", text(screen, R.id.tv_fanlijia));
        assertEquals("核对好信息，按流程操作", text(screen, R.id.tv_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_pr).getVisibility());
        assertEquals("9-12元", text(screen, R.id.tv_price_range));
        assertEquals("复制关键词打开淘宝", text(screen, R.id.tv_open_tb));
        assertEquals("我要申诉", text(screen, R.id.tv_appeal));
        RecyclerView steps = screen.findViewById(R.id.recyclerView);
        assertEquals(5, steps.getAdapter().getItemCount());
        // Each step row's itemView is a TextView; the third step is drawn in colorPrimary and the
        // fourth in the hint color.
        TextView third = (TextView) row(steps, 2).itemView;
        assertTrue(third.getText().toString().startsWith("3、下单完成后复制淘宝该订单编号"));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), third.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.text_hint), ((TextView) row(steps, 3).itemView).getCurrentTextColor());

        screen = open(102); // a product link, with its own content and no price range
        assertEquals("打开淘宝立即下单", text(screen, R.id.tv_open_tb));
        assertEquals("收到货后请勿直接确认", text(screen, R.id.tv_content));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pr).getVisibility());
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void openTaobaoCopiesTheKeywordOrOpensTheProductLink() throws Exception {
        GiftDetailActivity screen = open(101);
        screen.findViewById(R.id.tv_open_tb).performClick();
        // The keyword is copied on every tap; only the launch depends on Taobao being installed.
        assertEquals("复古鸭舌帽 男", clipboard());
        assertEquals("复制成功,正在打开淘宝", latestToast());
        assertNull(nextStartedActivity()); // Taobao is not installed

        installTaobao();
        screen.findViewById(R.id.tv_open_tb).performClick();
        assertEquals("com.taobao.taobao", nextStartedActivity().getComponent().getPackageName());

        // A product-link task opens the item URL with ACTION_VIEW, bound to the Taobao package.
        open(102).findViewById(R.id.tv_open_tb).performClick();
        Intent product = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, product.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=600000102", product.getDataString());
        assertEquals("com.taobao.taobao", product.getPackage());
    }

    @Test
    public void checkingALinkAsksTheServerWhetherItIsTheTasksProduct() throws Exception {
        final GiftDetailActivity screen = open(101);
        // With an empty clipboard the tap ends at the paste hint and sends no selectTbLink
        // request.
        screen.findViewById(R.id.tv_yzll).performClick();
        assertEquals("请粘贴商品链接", latestToast());
        assertEquals(0, calls("selectTbLink"));

        copy("https://item.taobao.com/item.htm?spm=a1&id=600000101");
        // Pausing and resuming models a return from Taobao with the link copied; after the tap the
        // link field holds the clipboard text.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen); // back from Taobao
        screen.findViewById(R.id.tv_yzll).performClick();
        assertEquals("https://item.taobao.com/item.htm?spm=a1&id=600000101", ((EditText) screen.findViewById(R.id.ed_tb_link)).getText().toString());
        // The id 600000101 matches order 101, so the server confirms the link; the id 600000999
        // below does not match.
        waitUntil(() -> "链接正确，是任务商品".equals(latestToast()));

        copy("https://item.taobao.com/item.htm?id=600000999");
        screen.findViewById(R.id.tv_yzll).performClick();
        waitUntil(() -> "链接不符，请核对商品".equals(latestToast()));
    }

    @Test
    public void handingInTheOrderChecksItsFieldsThenRecordsIt() throws Exception {
        final GiftDetailActivity screen = open(101);
        View submit = screen.findViewById(R.id.tv_submit);
        EditText number = screen.findViewById(R.id.et_dindanhao);
        EditText amount = screen.findViewById(R.id.et_zhifujine);
        // Each entry holds the order number, the amount and the expected toast; all three are
        // caught before any submitOrderSn request.
        for (String[] entry : Arrays.asList(new String[]{"", "", "请输入订单号"}, new String[]{"12345", "9.90", "订单号位数大于6位"},
                new String[]{"123456", "", "请输支付金额"})) {
            number.setText(entry[0]);
            amount.setText(entry[1]);
            submit.performClick();
            assertEquals(entry[2], latestToast());
        }
        assertEquals(0, calls("submitOrderSn"));

        // 123456 with 9.90 passes; success opens my orders, finishes the task screen, sets
        // orderType to 1 and stores the number.
        amount.setText("9.90");
        submit.performClick();
        waitUntil(() -> "提交成功，等待审核".equals(latestToast()));
        assertEquals(MyOrderActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(1, order(101).get("orderType").getAsInt());
        assertEquals("123456", order(101).get("tbOrderSn").getAsString());
    }

    @Test
    public void aRefusedOrderNumberKeepsTheTaskOpen() throws Exception {
        final GiftDetailActivity screen = open(101);
        ((EditText) screen.findViewById(R.id.et_dindanhao)).setText("2001000000103"); // another order's
        ((EditText) screen.findViewById(R.id.et_zhifujine)).setText("9.90");
        // 2001000000103 is order 103's number, so the server refuses it as used; nothing starts
        // and the screen stays open.
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "淘宝订单号无效或已被使用".equals(latestToast()));
        assertTrue(!screen.isFinishing());
        assertNull(nextStartedActivity());
    }
}
