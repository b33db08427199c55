/*
 * onCreate fills the five fields from the extras and starts a bank list fetch. Tapping the bank
 * field opens a picker over that list, or fetches again while the list is still empty. Submit
 * calls bindBank only when none of the five trimmed values is empty, and bindBank sends them with
 * the user id. A reply with code 10000 ends the screen with RESULT_OK. Any other reply shows the
 * server's message and leaves the form open, and a network failure shows a retry hint.
 */
package com.branevel.liwushuo.commission;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.http.ApiClient;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.BankModel;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.library.util.ToastTools;
import com.vallelor.bottomdialog.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 银行卡设置: edits the card that withdrawals go to. The current card comes in the extras p1..p5
 * (holder, bank, card number, id number, phone); the bank is picked from the server's list.
 */
public class BindBankCardActivity extends BaseLwsActivity {

    EditText et_name;
    TextView tv_bank;
    EditText et_card;
    EditText et_id_number;
    EditText et_phone;
    /**
     * Filled only by getBankList, so it stays empty until a reply with data arrives; the picker is
     * never opened over an empty list.
     */
    List<BankModel.Data> bankList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        setTitle("银行卡设置");
        et_name = findViewById(R.id.et_name);
        tv_bank = findViewById(R.id.tv_bank);
        et_card = findViewById(R.id.et_card);
        et_id_number = findViewById(R.id.et_id_number);
        et_phone = findViewById(R.id.et_phone);
        // A missing extra is null, which TextView shows as empty, so a first binding starts with
        // blank fields.
        et_name.setText(getIntent().getStringExtra("p1"));
        tv_bank.setText(getIntent().getStringExtra("p2"));
        et_card.setText(getIntent().getStringExtra("p3"));
        et_id_number.setText(getIntent().getStringExtra("p4"));
        et_phone.setText(getIntent().getStringExtra("p5"));
        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankList.isEmpty()) {
                    ToastTools.showShort(BindBankCardActivity.this, "正在获取银行列表，请稍后");
                    getBankList();
                    return;
                }
                new BottomListDialog.Builder(BindBankCardActivity.this, true)
                        .addList(bankList)
                        .setOnItemClickListener(new BottomListDialog.Builder.OnItemClickListener() {
                            @Override
                            public void onClick(BottomListDialog dialog, View view, int index) {
                                // index comes from a dialog built over bankList itself; only the
                                // bank name is kept, and that text is what bindBank sends.
                                tv_bank.setText(bankList.get(index).getBankName());
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is trimmed first, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(text(et_name)) || TextUtils.isEmpty(text(tv_bank)) || TextUtils.isEmpty(text(et_card))
                        || TextUtils.isEmpty(text(et_id_number)) || TextUtils.isEmpty(text(et_phone))) {
                    ToastTools.showLong(BindBankCardActivity.this, "请填写完整的银行卡信息");
                } else if (!XClickUtil.isFastDoubleClick(v, 3000)) {
                    bindBank();
                }
            }
        });
        getBankList();
    }

    /**
     * Used both by the check and by the request, so the values tested are exactly the values sent.
     */
    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private void getBankList() {
        ApiClient.create(this).create(ApiService.bankList.class).get().enqueue(new retrofit2.Callback<BankModel>() {
            @Override
            public void onResponse(Call<BankModel> call, retrofit2.Response<BankModel> response) {
                // A good reply replaces the list whole, so repeated fetches never stack
                // duplicates; a reply without a body or data leaves the old list as it was.
                if (response.body() != null && response.body().getData() != null) {
                    bankList.clear();
                    bankList.addAll(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<BankModel> call, Throwable t) {
                // Only logged; the next tap on the bank field fetches again.
                t.printStackTrace();
            }
        });
    }

    private void bindBank() {
        showProgressMum();
        Call<CreateOrderModel> call = ApiClient.create(this).create(ApiService.bindBank.class).get(AppUtils.getuUserId(this),
                text(et_name), text(tv_bank), text(et_card), text(et_id_number), text(et_phone));
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                // Hidden before the body is read, so the indicator goes away in every outcome,
                // including an empty body that shows nothing else.
                hideProgressMum();
                if (response.body() != null) {
                    ToastTools.showLong(BindBankCardActivity.this, response.body().getMessage());
                    // Any code other than 10000 keeps the screen open with the message shown, so
                    // the user can correct the form.
                    if (response.body().getCode() == 10000) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(BindBankCardActivity.this, "请求失败，稍后重试");
            }
        });
    }
}
