/*
 * Shows the user's orders as tabs. For each title, one OrderListFragment is created from the
 * titleID at the same index, and the fragments and titles go to a FragmentAdapter on a ViewPager
 * that the TabLayout is then linked to. initView must run before getData, since getData uses both
 * views.
 */
package com.branevel.liwushuo.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import base.BaseLwsActivity;

import com.branevel.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseLwsActivity {

    private List<String> mTitles;

    private TabLayout tabLayout;
    private ViewPager mViewpager;
    private FragmentAdapter fragmentAdapter;
    private List<OrderListFragment> fragmentList = new ArrayList<>();
    private String[] title = new String[]{"全部", "待操作", "待审核", "已失效", "待发货", "已发货", "已完成"};
    /**
     * Parallel to title by index, so tab i gets titleID[i]. Both arrays must have the same length,
     * seven here.
     */
    private String[] titleID = new String[]{"", "0", "1", "5", "2", "3", "4"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setTitle("我的订单");
        navigationBar.setRightImageDrawable();
        initView();
        getData();
    }

    private void getData() {
        mTitles = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            mTitles.add(title[i]);
            fragmentList.add(OrderListFragment.newInstance(titleID[i]));
        }

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        mViewpager.setAdapter(fragmentAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set on the pager first.
        tabLayout.setupWithViewPager(mViewpager);
    }

    private void initView() {
        mViewpager = (ViewPager) findViewById(R.id.in_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
    }
}
