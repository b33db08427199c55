package com.branevel.liwushuo.commission;

import android.os.Bundle;

/** 佣金明细: the commission records, listed as the principal records are. */
public class GroupCommissionActivity extends PrincipalCommissionActivity {

    public GroupCommissionActivity() {
        // TeamCommission numbers commission 3, as AppWithdrawPost does.
        recordType = "3";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("佣金明细");
    }
}
