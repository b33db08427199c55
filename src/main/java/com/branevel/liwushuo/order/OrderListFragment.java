/*
 * Shows a paged list of orders of one order type, fetched over HTTP with Retrofit and shown
 * through a KillAdapter in a RecyclerView with pull-to-refresh and load-more. Once the view
 * exists, initFragment binds the views, builds the adapter over listArray, wires the listeners in
 * initClick and requests the first page. getOrderList asks for page pageNo1 with 20 rows. Its
 * callback either replaces listArray (page 1) or appends to it, then advances pageNo1 and stores
 * the server's page count in pageNoTotal, which the load-more listener checks before asking again.
 * A row tap opens a screen chosen by that row's order type.
 */
package com.branevel.liwushuo.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.activity.BaseFragment;
import com.branevel.liwushuo.gift.GiftDetailActivity;
import com.branevel.liwushuo.gift.GiftOrderCompletionActivity;
import com.branevel.liwushuo.gift.GiftOrderOtherActivity;
import com.branevel.liwushuo.gift.GiftUploadScreenshotActivity;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.famabb.pull.PullListener;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderListFragment extends BaseFragment implements PullListener {
    View rootView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Shared with the adapter, which is built over this list, so changes show once
     * notifyDataSetChanged runs.
     */
    List<OrderListModel.DataBean.ListBean> listArray = new ArrayList<>();
    private KillAdapter killAdapter;
    /**
     * Next page to request, counted from 1; each handled response advances it.
     */
    private int pageNo1 = 1;
    /**
     * Page count reported by the last handled response; it starts at 1 so the first load-more
     * check passes.
     */
    private int pageNoTotal = 1;
    /**
     * Sent with every list request as the order-type query value.
     */
    private String orderType;

    public OrderListFragment() {
    }

    /**
     * orderType is kept in this field and in the arguments, from which a fragment that the system
     * recreates with the no-argument constructor takes it back.
     */
    @SuppressLint("ValidFragment")
    public OrderListFragment(String orderType) {
        this.orderType = orderType;
        Bundle arguments = new Bundle();
        arguments.putString("orderType", orderType);
        setArguments(arguments);
    }

    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment(orderType);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same cached view.
        if (rootView == null)
            rootView = inflater.inflate(
                    R.layout.fragment_order_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFragment looks views up through getView(), which is only non-null from this point
        // on.
        initFragment();
    }

    public void initClick() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        killAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's order type picks the screen: 0 opens the gift detail, 6 or 10 the
                // screenshot upload, 9 or 11 the completion screen, and any other value the
                // fallback screen. Ids are passed as strings built with "" + value.
                if (listArray.get(position).getOrderType() == 0) {
                    Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else if (listArray.get(position).getOrderType() == 6 || listArray.get(position).getOrderType() == 10) {
                    Intent intent = new Intent(getActivity(), GiftUploadScreenshotActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else if (listArray.get(position).getOrderType() == 9 || listArray.get(position).getOrderType() == 11) {
                    Intent intent = new Intent(getActivity(), GiftOrderCompletionActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else {
                    // Only this branch uses startActivity, so no result comes back with request
                    // code 1.
                    Intent intent = new Intent(getActivity(), GiftOrderOtherActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivity(intent);
                }
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response handler clear the list instead of
                // appending.
                pageNo1 = 1;
                getOrderList();
            }
        });
        killAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: a server reporting 3 pages, after pages 1 to 3 have loaded, leaves
                // pageNo1 at 4, so 3 >= 4 fails and loading stops.
                if (pageNoTotal >= pageNo1) {
                    getOrderList();
                } else {
                    killAdapter.loadMoreEnd(true);
                }
            }
        }, recyclerView);
    }

    private void initFragment() {
        // A non-null arguments bundle overrides whatever the field held.
        if (getArguments() != null) orderType = getArguments().getString("orderType");
        setContentView(R.layout.fragment_order_list);
        recyclerView = ((RecyclerView) getView().findViewById(R.id.recyclerView));
        swipe_refresh = ((SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh));
        killAdapter = new KillAdapter(listArray);
        recyclerView.setAdapter(killAdapter);
        initClick();
        // Only the synchronous setup and the enqueue run inside this try; callback errors are not
        // caught here.
        try {
            getOrderList();
        } catch (Exception e) {
            ToastTools.showLong(getActivity(), "数据异常，请稍后");
        }
    }

    private void getOrderList() {
        // A new client and Retrofit instance are built for each request. The interceptor reads the
        // token when the request runs and adds it as the ABTOKEN header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(getActivity()))
                                .build();
                        Log.e(">>>>", newRequest.toString());
                        return chain.proceed(newRequest);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.baseURL)
                .addConverterFactory(GsonConverterFactory.create())//可返回我们自己的javabean
                .client(client)
                .build();
        ApiService.orderList callFunc = retrofit.create(ApiService.orderList.class);
        Log.e(">>>>>>", pageNo1 + " " + orderType);
        // Arguments are user id, order type, page number as a string and page size "20". The size
        // must match the short-page check in the response handler.
        Call<OrderListModel> call = callFunc.get(AppUtils.getuUserId(getActivity()), orderType, "" + pageNo1, "20");
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, retrofit2.Response<OrderListModel> response) {
                // The refresh spinner stops on any response, whether or not it holds data.
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                // Data is applied only when the body and its data are present and the fragment is
                // still attached to an activity.
                if (response.body() != null && response.body().getData() != null && getActivity() != null) {
                    Log.e(">>>>>>orderList ", new Gson().toJson(response.body()));
                    if (pageNo1 == 1) {
                        listArray.clear();
                        listArray.addAll(response.body().getData().getList());
                        killAdapter.loadMoreComplete();
                    } else if (response.body().getData().getPages() >= pageNo1) {
                        listArray.addAll(response.body().getData().getList());
                        killAdapter.loadMoreComplete();
                    } else {
                        killAdapter.loadMoreEnd(true);
                    }
                    // A page with fewer than 20 rows is treated as the last one. Example: 7 rows
                    // on page 2 ends load-more even after the loadMoreComplete above.
                    if (response.body().getData().getList().size() < 20) {
                        killAdapter.loadMoreEnd(true);
                    }
                    // Advances even when the page was not appended in the branch above.
                    pageNo1 = pageNo1 + 1;
                    // Updated after the comparison above, so that comparison used the count from
                    // the previous response.
                    pageNoTotal = response.body().getData().getPages();
                    killAdapter.notifyDataSetChanged();
                    if (listArray.size() == 0) {
                        try {
                            if (getActivity() != null) {
                                // Inflated with a null parent, so the empty view's root layout
                                // parameters are not applied from a container.
                                killAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_list_empty, null));
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Reached when the body or its data is missing, or the fragment is detached.
                    // The load-more row shows as failed and pageNo1 stays put, so a retry requests
                    // the same page.
                    try {
                        killAdapter.loadMoreFail();
                        if (listArray.size() == 0 && getActivity() != null) {
                            killAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.view_list_empty, null));
                        }
                        killAdapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                t.printStackTrace();
                // pageNo1 is not changed, so the next request (a tap on the failed load-more row)
                // asks for the same page again.
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                killAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Only bumps the page counter; it starts no request by itself.
        pageNo1++;
    }
}
