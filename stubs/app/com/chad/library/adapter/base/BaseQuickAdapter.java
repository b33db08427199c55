/*
 * The adapter's flags decide, in getLoadMoreViewCount and onBindViewHolder, whether a last row
 * exists, what it says, and whether binding it posts a request. The holder class is found by
 * reflection on the subclass's type arguments.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-adapter library's RecyclerView adapter (no registry serves that library).
 * Rows of one layout are bound by {@link #convert}; around them stand one header, one footer and,
 * while loading more is on, a last row that asks for the next page when it comes into view, tells
 * that there is no more, or that the page failed, asking again when tapped. An
 * empty view replaces all of them while the data is empty. The holder class is the K that the
 * subclass names.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;
    private static final int EMPTY = 3;
    private static final int LOAD_MORE = 4;

    protected Context mContext;
    private final int layoutResId;
    private final List<T> mData;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private boolean loading;
    private boolean loadMoreEnd;
    private boolean showLoadMoreEnd;
    private boolean loadMoreFail;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Turns loading more on: the last row asks the listener once, until complete, end or fail. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        requestLoadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loading = false;
        loadMoreEnd = false;
        loadMoreFail = false;
    }

    /** A page came in: the last row may ask again. */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
        loadMoreFail = false;
        notifyDataSetChanged();
    }

    /**
     * Nothing more to load, until loadMoreComplete: the last row says so when showEnd is true, else
     * it goes away.
     */
    public void loadMoreEnd(boolean showEnd) {
        loading = false;
        loadMoreEnd = true;
        loadMoreFail = false;
        showLoadMoreEnd = showEnd;
        notifyDataSetChanged();
    }

    /** The page failed: the last row says so and asks again when tapped. */
    public void loadMoreFail() {
        loading = false;
        loadMoreFail = true;
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        headerLayout = replaceContent(headerLayout, header);
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        footerLayout = replaceContent(footerLayout, footer);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        emptyLayout = replaceContent(emptyLayout, emptyView);
        notifyDataSetChanged();
    }

    private FrameLayout replaceContent(FrameLayout layout, View content) {
        if (layout == null) {
            layout = new FrameLayout(content.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.removeAllViews();
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        layout.addView(content);
        return layout;
    }

    private boolean showsEmptyView() {
        return emptyLayout != null && mData.isEmpty();
    }

    private int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null ? 0 : 1;
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || mData.isEmpty() || (loadMoreEnd && !showLoadMoreEnd)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER;
        }
        if (index < mData.size()) {
            return ITEM;
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER : LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder;
        switch (viewType) {
            case HEADER:
                holder = createFixedHolder(headerLayout);
                break;
            case FOOTER:
                holder = createFixedHolder(footerLayout);
                break;
            case EMPTY:
                holder = createFixedHolder(emptyLayout);
                break;
            // The library inflates its LoadMoreView's own layout for this row. Here it is a bare
            // TextView with fixed texts.
            case LOAD_MORE:
                TextView loadMoreView = new TextView(mContext);
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView.setGravity(Gravity.CENTER);
                loadMoreView.setPadding(0, 24, 0, 24);
                loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (loadMoreFail) {
                            loadMoreFail = false;
                            notifyDataSetChanged();
                        }
                    }
                });
                holder = createViewHolder(loadMoreView);
                break;
            default:
                holder = createViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                        if (onItemClickListener != null && position >= 0 && position < mData.size()) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, view, position);
                        }
                    }
                });
        }
        return holder;
    }

    /** A header, footer or empty view belongs to one holder at a time, which is never recycled. */
    private K createFixedHolder(FrameLayout layout) {
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        K holder = createViewHolder(layout);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
            case LOAD_MORE:
                ((TextView) holder.itemView).setText(loadMoreEnd ? "没有更多了" : loadMoreFail ? "加载失败，点击重试" : "加载中...");
                if (!loadMoreEnd && !loadMoreFail && !loading) {
                    loading = true;
                    // Asked after this layout pass: the listener may change the list at once.
                    loadMoreRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            requestLoadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        Class<?> holderClass = BaseViewHolder.class;
        search:
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        holderClass = (Class<?>) argument;
                        break search;
                    }
                }
            }
        }
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + holderClass, e);
        }
    }
}
