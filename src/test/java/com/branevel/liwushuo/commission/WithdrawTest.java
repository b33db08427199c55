/*
 * Covers the withdrawal screen, the principal, commission and withdrawal record lists, and the
 * bank card form, each started directly by intent. Tests edit backend.data, the JSON tree the
 * backend answers from, before a screen opens or between a screen's requests, so that a refresh or
 * a later page shows the change. signIn switches the sample user the requests are made for: user
 * 1001 is at index 0 of users and 1002 at index 1.
 */
package com.branevel.liwushuo.commission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branevel.AppTestCase;
import com.branevel.R;
import com.branevel.liwushuo.dialog.WithdrawDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The page counts as ready only when the details model is set and the income field ends with
     * 元, so tests never read half-filled text.
     */
    private WithdrawActivity page() throws Exception {
        WithdrawActivity page = start(new Intent(app, WithdrawActivity.class));
        waitUntil(() -> page.withdraDateilsModel != null && text(page, R.id.tv_commissionBalance1).endsWith("元"));
        return page;
    }

    /**
     * Returns the live JSON object, so addProperty changes what the next request returns.
     */
    private JsonObject user(int index) {
        return backend.data.getAsJsonArray("users").get(index).getAsJsonObject();
    }

    /**
     * Starts the screen and waits until its adapter holds exactly rows items of data; footer rows
     * such as load-more or no-more are not part of getData.
     */
    private RecyclerView list(Class<? extends Activity> screen, int rows) throws Exception {
        Activity activity = start(new Intent(app, screen));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return list;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Adds the same JsonObject count times, so all copies are one shared instance, which the tests
     * only read.
     */
    private void addRecords(String list, JsonObject record, int count) {
        JsonArray records = backend.data.getAsJsonArray(list);
        for (int i = 0; i < count; i++) {
            records.add(record);
        }
    }

    @Test
    public void thePageShowsBalancesCardAndIncomeAndReloads() throws Exception {
        WithdrawActivity page = page();
        // The principal balance of 120.50 and the commission balance of 6.80 each appear twice,
        // with 元 at the top and bare in the count fields.
        assertEquals(Arrays.asList("120.50元", "6.80元", "7.70元", "2.00元", "120.50", "6.80"), Arrays.asList(
                text(page, R.id.tv_principalBalance), text(page, R.id.tv_commissionBalance), text(page, R.id.tv_principalBalance1),
                text(page, R.id.tv_commissionBalance1), text(page, R.id.tv_count1), text(page, R.id.tv_count2)));
        assertEquals(Arrays.asList("姓名：张三", "银行：中国工商银行", "银行卡号：6222020200001234"), texts(page.findViewById(R.id.ll_bank)));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertTrue(!log.msg.contains("6222020200001234")); // the card stays out of the log
        }

        // The balance is stored as "100" and shown as 100.00元, so the page formats it to two
        // decimals.
        user(0).addProperty("principalBalance", "100");
        pullToRefresh((SwipeRefreshLayout) page.findViewById(R.id.swipe_refresh));
        waitUntil(() -> "100.00元".equals(text(page, R.id.tv_principalBalance)));
        // A second orderStatistics call shows that the pull also reloads the income, not only the
        // balances.
        waitUntil(() -> calls("orderStatistics") == 2);
    }

    @Test
    public void aConfirmedWithdrawalMovesTheBalanceIntoARecord() throws Exception {
        WithdrawActivity page = page();
        page.findViewById(R.id.tv_tixian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WithdrawDialog && dialog.isShowing());
        // Cancelling closes the dialog and sends no AppWithdrawPost request.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(0, calls("AppWithdrawPost"));

        page.findViewById(R.id.tv_tixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "提现申请已提交".equals(latestToast()));
        waitUntil(() -> "0.00元".equals(text(page, R.id.tv_principalBalance)));
        // Index 1 is the record the withdrawal created, after the sample record at index 0; it
        // carries the full 120.50, and the page then shows 0.00元.
        JsonObject withdrawal = backend.data.getAsJsonArray("withdrawals").get(1).getAsJsonObject();
        assertEquals(2, withdrawal.get("type").getAsInt());
        assertEquals("120.50", withdrawal.get("money").getAsString());
    }

    @Test
    public void aWithdrawalNeedsACardAndABalance() throws Exception {
        signIn("1002", "token-1002", "13800001002");
        // User 1002 has no bank card, so the bank block is hidden and the withdraw tap stops at a
        // toast.
        WithdrawActivity noCard = page();
        assertEquals(View.GONE, noCard.findViewById(R.id.ll_bank).getVisibility());
        noCard.findViewById(R.id.tv_tixian).performClick();
        assertEquals("请设置银行卡信息", latestToast());
        user(1).addProperty("bankCard", "6222020200005678"); // bound meanwhile
        pullToRefresh((SwipeRefreshLayout) noCard.findViewById(R.id.swipe_refresh));
        // The refresh reloads the card, so the block comes back without reopening the screen.
        waitUntil(() -> noCard.findViewById(R.id.ll_bank).getVisibility() == View.VISIBLE);

        signIn("1001", "token-1001", "13800001001");
        user(0).addProperty("commissionBalance", "0");
        WithdrawActivity page = page();
        // The commission was set to 0 above; the zero check runs on the tap itself, before any
        // dialog or request.
        page.findViewById(R.id.tv_tixian2).performClick();
        assertEquals("可提现金额不能为0", latestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, calls("AppWithdrawPost"));
    }

    @Test
    public void principalRecordsShowRefundsAndWithdrawals() throws Exception {
        RecyclerView list = list(PrincipalCommissionActivity.class, 2);
        assertEquals("本金明细", text((Activity) list.getContext(), R.id.tv_title));
        View withdrawal = row(list, 0).itemView;
        // A withdrawal row has four texts and a refund row six; the empty second text is the 工单号
        // field that refunds leave blank.
        assertEquals(Arrays.asList("本金提现", "（工单号：w0）", "2020-01-13 10:00:00", "-￥50.00"), texts(withdrawal));
        View refund = row(list, 1).itemView;
        assertEquals(Arrays.asList("订单返款", "", "淘宝订单号：2001000000108", "复制", "2020-01-12 10:00:00", "+￥12.00"), texts(refund));
        PrincipalAdapter adapter = (PrincipalAdapter) list.getAdapter();
        // A holder bound to row 0 and then to row 1, as when RecyclerView reuses a row, shows that
        // binding a refund clears the text the withdrawal left.
        BaseViewHolder recycled = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(recycled, 1);
        assertEquals("", ((TextView) recycled.getView(R.id.tv_phone)).getText().toString()); // not the withdrawal's 工单号
        refund.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", latestToast());
        assertEquals("2001000000108", clipboard());
    }

    @Test
    public void principalRecordsPageAndShowTheEmptyView() throws Exception {
        // 25 copies of the first record on top of user 1001's 2 make 27 rows: page 1 brings 20 and
        // page 2 the other 7.
        addRecords("records", backend.data.getAsJsonArray("records").get(0).getAsJsonObject(), 25);
        RecyclerView list = list(PrincipalCommissionActivity.class, 20);
        // With the token refused, the request for page 2 fails and the load-more row turns into
        // the retry row.
        signIn("1001", "expired", "13800001001"); // the page is refused
        // Position 20 is the row after page 1's 20 data rows; fetching it asks for the next page.
        row(list, 20);
        waitUntil(() -> texts(row(list, 20).itemView).equals(Arrays.asList("加载失败，点击重试")));
        signIn("1001", "token-1001", "13800001001");
        // Signed in again, a tap on the failed row repeats the page 2 request: 20 + 7 = 27.
        row(list, 20).itemView.performClick(); // and is asked for again
        waitUntil(() -> rows(list) == 27);
        row(list, 0);
        // A refresh reloads from page 1 and cuts the list back to 20 rows, after which position 20
        // loads page 2 again.
        pullToRefresh((SwipeRefreshLayout) list.getParent()); // from page 1, which loads more again
        waitUntil(() -> rows(list) == 20);
        row(list, 20);
        waitUntil(() -> rows(list) == 27);

        signIn("1002", "token-1002", "13800001002");
        // User 1002 has no records, so the adapter holds only the empty view: getItemCount is 1
        // while getData stays empty.
        RecyclerView empty = list(PrincipalCommissionActivity.class, 0);
        waitUntil(() -> empty.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("暂无数据"), texts(row(empty, 0).itemView));
    }

    @Test
    public void commissionRecordsListTheCommissionType() throws Exception {
        // deepCopy leaves the sample record as it was; the copy becomes a commission withdrawal of
        // 6.80 for the same user.
        JsonObject withdrawal = backend.data.getAsJsonArray("records").get(1).getAsJsonObject().deepCopy();
        withdrawal.addProperty("type", "3");
        withdrawal.addProperty("withdrawType", 3);
        withdrawal.addProperty("practicalIncome", "6.80");
        backend.data.getAsJsonArray("records").add(withdrawal);
        RecyclerView list = list(GroupCommissionActivity.class, 2);
        assertEquals("佣金明细", text((Activity) list.getContext(), R.id.tv_title));
        // Withdrawal rows carry the amount at index 3 of four texts, and income rows at index 5 of
        // six.
        assertEquals("佣金提现", texts(row(list, 0).itemView).get(0));
        assertEquals("-￥6.80", texts(row(list, 0).itemView).get(3));
        assertEquals("+￥2.00", texts(row(list, 1).itemView).get(5));
    }

    @Test
    public void withdrawalRecordsListEachWithdrawalPageByPage() throws Exception {
        // User 1001 has one withdrawal, so the first page is also the last and the no-more footer
        // follows at once.
        RecyclerView list = list(CommissionRecordActivity.class, 1);
        assertEquals(Arrays.asList("本金提现", "2020-01-13 10:00:00", "-￥50.00"), texts(row(list, 0).itemView));
        assertEquals(Arrays.asList("没有更多了"), texts(row(list, 1).itemView));

        JsonObject commission = backend.data.getAsJsonArray("withdrawals").get(0).getAsJsonObject().deepCopy();
        commission.addProperty("type", 3);
        // 1 + 25 = 26 withdrawals: 20 on page 1, 6 on page 2, then the footer at position 26.
        addRecords("withdrawals", commission, 25);
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitUntil(() -> rows(list) == 20);
        assertEquals("佣金提现", texts(row(list, 0).itemView).get(0));
        row(list, 20);
        waitUntil(() -> rows(list) == 26);
        assertEquals(Arrays.asList("没有更多了"), texts(row(list, 26).itemView));
        // Idling runs anything still queued, so a request for a third page would show in the
        // count.
        shadowOf(getMainLooper()).idle();
        // Three calls: the first load, the refresh and page 2; page 2 held fewer than 20 rows, so
        // no further page is asked for.
        assertEquals(3, calls("selectWithdrawDeposit")); // and none after the last page
    }

    @Test
    public void aNewBankCardIsSavedAndShownOnThePage() throws Exception {
        WithdrawActivity page = page();
        page.findViewById(R.id.rv_wechat_con2).performClick();
        // The card screen was started for a result; the test starts it from the recorded intent.
        ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
        BindBankCardActivity card = start(edit.intent);
        // The form opens filled with the saved card, and texts 3 to 7 are its five fields in
        // order.
        assertEquals(Arrays.asList("张三", "中国工商银行", "6222020200001234", "110101199001011234", "13800001001"),
                texts(card.findViewById(R.id.tv_submit).getRootView()).subList(3, 8));
        // Picking a bank needs the bank list, which holds four banks; item 3 is the fourth.
        waitUntil(() -> card.bankList.size() == 4);
        card.findViewById(R.id.tv_bank).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(com.vallelor.bottomdialog.R.id.listview)).performItemClick(3);
        assertEquals("招商银行", text(card, R.id.tv_bank));
        ((EditText) card.findViewById(R.id.et_card)).setText("6225880000001111");
        card.findViewById(R.id.tv_submit).performClick();
        waitUntil(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

        // Robolectric does not pass the finished screen's result back on its own, so it is
        // delivered here; RESULT_OK makes the page show the new card.
        shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitUntil(() -> "银行卡号：6225880000001111".equals(text(page, R.id.tv_bankCard)));
        assertEquals("银行：招商银行", text(page, R.id.tv_khh));
    }

    @Test
    public void anIncompleteOrRefusedCardKeepsTheScreenOpen() throws Exception {
        // p2 prefills the bank name, so only the typed fields are empty at the first tap.
        BindBankCardActivity card = start(new Intent(app, BindBankCardActivity.class).putExtra("p2", "中国工商银行"));
        card.findViewById(R.id.tv_submit).performClick();
        // Read at once, so the empty-field check runs on the tap without waiting for a request.
        assertEquals("请填写完整的银行卡信息", latestToast());
        for (int id : new int[]{R.id.et_name, R.id.et_id_number, R.id.et_phone}) {
            ((EditText) card.findViewById(id)).setText("1");
        }
        ((EditText) card.findViewById(R.id.et_card)).setText("123");
        card.findViewById(R.id.tv_submit).performClick();
        // The short card number is refused, and this toast comes after the submit, hence the wait;
        // the form stays open.
        waitUntil(() -> "银行卡号格式不正确".equals(latestToast()));
        assertTrue(!card.isFinishing());
    }
}
