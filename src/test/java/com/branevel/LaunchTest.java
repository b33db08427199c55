/*
 * Drives the app from its launcher through the start-up screens, and through the appeal form,
 * against the backend's sample data. Each test starts the activities one by one from the intents
 * the previous screen fired, so the order of start and nextStartedActivity calls follows the app's
 * own navigation.
 */
package com.branevel;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.branevel.liwushuo.model.OrderListModel;
import android.widget.EditText;
import android.widget.ListView;

import com.branevel.liwushuo.order.MyOrderActivity;
import com.branevel.liwushuo.question.AppealQuestionActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    /** From the launcher through the splash and welcome screens to my orders, listing the user's orders. */
    @Test
    public void launchLandsOnMyOrdersWithTheUsersOrders() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.branevel");
        start(launch);
        Intent welcome = nextStartedActivity();
        // The first launch opens the next screen with isFirstLoad set to true; the check at the
        // end shows a later launch leaves the extra out.
        assertTrue(welcome.getBooleanExtra("isFirstLoad", false));
        start(welcome);
        MyOrderActivity orders = start(nextStartedActivity());

        TabLayout tabs = orders.findViewById(R.id.tablayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("已完成", tabs.getTabAt(6).getText());
        assertTrue(texts(orders.getWindow().getDecorView()).contains("我的订单"));
        // The first fragment holds the list under the first tab; its adapter fills only after the
        // orders request returns, hence the wait below.
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        List<String> titles = new ArrayList<>();
        for (Object order : adapter.getData()) {
            titles.add(((OrderListModel.DataBean.ListBean) order).getGiftTitle());
        }
        // User 1001 owns ten orders in the sample data; the title of another user's order must be
        // absent, so only the signed-in user's orders are listed.
        assertEquals(10, titles.size());
        assertTrue(titles.contains("复古鸭舌帽"));
        assertTrue(!titles.contains("别人的订单"));

        start(launch); // a later launch goes on as home
        assertTrue(!nextStartedActivity().hasExtra("isFirstLoad"));
    }

    @Test
    public void aWrongTokenIsRefusedWithAMessage() throws Exception {
        // Signs in with a token the backend refuses, so the submit below ends in the
        // sign-in-expired toast.
        signIn("1001", "expired", "13800001001");
        AppealQuestionActivity screen = start(new Intent(RuntimeEnvironment.getApplication(), AppealQuestionActivity.class).putExtra("orderId", "101"));
        screen.findViewById(R.id.tv_question).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(com.vallelor.bottomdialog.R.id.listview)).performItemClick(0);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("商品破损");
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(latestToast()));
        // The appeal type is still 1, so the refused request left the order unchanged.
        assertEquals("1", order(101).get("appealType").getAsString());
    }
}
