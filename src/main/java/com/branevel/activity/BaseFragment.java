package com.branevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    private int contentLayoutId;

    public BaseFragment() {
    }

    /**
     * Names the layout that onCreateView inflates. A fragment that inflates its own view in
     * onCreateView keeps that view: this never replaces it.
     */
    public void setContentView(int layoutResID) {
        contentLayoutId = layoutResID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayoutId == 0 ? null : inflater.inflate(contentLayoutId, container, false);
    }
}
