package com.branevel;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.order.MyOrderActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    /** From the launcher through the splash and welcome screens to my orders, listing the user's orders. */
    @Test
    public void launchLandsOnMyOrdersWithTheUsersOrders() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.branevel");
        start(launch);
        start(nextStartedActivity());
        MyOrderActivity orders = start(nextStartedActivity());

        TabLayout tabs = orders.findViewById(R.id.tablayout);
        assertEquals(7, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("已完成", tabs.getTabAt(6).getText());
        assertTrue(texts(orders.getWindow().getDecorView()).contains("我的订单"));
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        List<String> titles = new ArrayList<>();
        for (Object order : adapter.getData()) {
            titles.add(((OrderListModel.DataBean.ListBean) order).getGiftTitle());
        }
        assertEquals(10, titles.size());
        assertTrue(titles.contains("复古鸭舌帽"));
        assertTrue(!titles.contains("别人的订单"));
    }
}
