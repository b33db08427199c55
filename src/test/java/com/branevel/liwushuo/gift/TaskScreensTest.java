/*
 * Covers the screens a task moves through after the detail screen: screenshot upload, completion
 * and other states, and where the appeal button leads. Every screen is opened by orderId and waits
 * for the shop name. The sample orders 101, 103, 105, 108, 109 and 110 each have a different state
 * or appeal type. afterThrottle moves the main looper's clock on so that a tap a 2 s click
 * throttle would drop goes through.
 */
package com.branevel.liwushuo.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.branevel.AppTestCase;
import com.branevel.R;
import com.branevel.liwushuo.dialog.AppealMsgDialog;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.question.AppealQuestionActivity;
import com.branevel.liwushuo.question.AppealQuestionListActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskScreensTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Generic so each screen comes back with its own type; it counts as loaded once the shop name
     * is set.
     */
    private <T extends Activity> T open(Class<T> screen, int orderId) throws Exception {
        final T activity = start(new Intent(app, screen).putExtra("orderId", "" + orderId));
        waitUntil(() -> !text(activity, R.id.tv_tbShopName).isEmpty());
        return activity;
    }

    private static void afterThrottle() {
        // 4 s is past the 2 s throttle window.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image files, so that the preview decodes
    public void aPickedScreenshotIsCompressedUploadedAndRecorded() throws Exception {
        // Order 109 already had a screenshot, hence the hint to upload again.
        final GiftUploadScreenshotActivity screen = open(GiftUploadScreenshotActivity.class, 109);
        assertEquals("重新上传确认收货截图", text(screen, R.id.tv_up_hint));
        assertEquals("店铺名：袜业", text(screen, R.id.tv_tbShopName));
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Submitting before a picture is chosen toasts and uploads nothing.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择确认收货截图", latestToast());
        assertEquals(0, calls("upload"));

        screen.findViewById(R.id.iv_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File picked = imageFile(300);
        // Delivers the picked file as the ACTION_PICK result, since Robolectric shows no picker.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> screen.filePath != null);
        // filePath points at a new, smaller file, so the upload is the compressed copy, not the
        // picked image.
        assertNotEquals(picked.getPath(), screen.filePath);
        assertTrue(new File(screen.filePath).length() < picked.length());
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.iv_upload)).getDrawable() instanceof GlideDrawable); // the preview

        // The earlier submit tap is still inside the throttle window, so the clock is moved on
        // before tapping again.
        afterThrottle();
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "上传成功，等待确认".equals(latestToast()));
        assertTrue(screen.isFinishing());
        // Success sets orderType to 11 and stores the uploaded file's URL under the API base URL.
        assertEquals(11, order(109).get("orderType").getAsInt());
        assertTrue(order(109).get("auditImg").getAsString().startsWith(ApiService.baseURL + "app-server/v1/file/upload-"));
    }

    @Test
    public void theCompletionScreenShowsTheUploadedScreenshotAndItsHint() throws Exception {
        final GiftOrderCompletionActivity screen = open(GiftOrderCompletionActivity.class, 110);
        assertEquals("已上传确认收货截图", text(screen, R.id.tv_hine));
        // Order 110 has appeal type 1, so the button offers a new appeal.
        assertEquals("我要申诉", text(screen, R.id.tv_appeal)); // appeal type 1
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_appeal).getVisibility());
        // A TransitionDrawable shows that Glide's fade-in has put the screenshot in place.
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.iv_upload)).getDrawable() instanceof TransitionDrawable);

        // Order 108 has no hint and an appeal under way, shown as appeal details; with appealType
        // removed the button is hidden.
        GiftOrderCompletionActivity done = open(GiftOrderCompletionActivity.class, 108);
        assertEquals("", text(done, R.id.tv_hine));
        assertEquals("申诉详情", text(done, R.id.tv_appeal));
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_appeal).getVisibility());
        order(108).remove("appealType");
        done = open(GiftOrderCompletionActivity.class, 108);
        assertEquals(View.GONE, done.findViewById(R.id.tv_appeal).getVisibility());
    }

    @Test
    public void otherStatesShowTheStateAmountAndOrderNumber() throws Exception {
        GiftOrderOtherActivity screen = open(GiftOrderOtherActivity.class, 103);
        assertEquals("任务状态：待审核", text(screen, R.id.tv_state));
        assertEquals("订单金额：15.00元", text(screen, R.id.tv_pay_price));
        assertEquals("订单号：2001000000103", text(screen, R.id.tv_tb_id));
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Order 105 has no order number, so the order number field stays empty.
        screen = open(GiftOrderOtherActivity.class, 105); // cancelled before an order number was handed in
        assertEquals("任务状态：已取消", text(screen, R.id.tv_state));
        assertEquals("", text(screen, R.id.tv_tb_id));
    }

    @Test
    public void everyTaskScreenLaysOutAllFiveSteps() throws Exception {
        Class<?>[] screens = {GiftDetailActivity.class, GiftUploadScreenshotActivity.class, GiftOrderCompletionActivity.class, GiftOrderOtherActivity.class};
        int[] orders = {101, 109, 110, 103};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView steps = open(screens[i].asSubclass(Activity.class), orders[i]).findViewById(R.id.recyclerView);
            // Waits for five laid-out children, not just an adapter count of 5, so each layout
            // actually fits all steps.
            waitUntil(() -> steps.getChildCount() == 5);
        }
    }

    @Test
    public void theAppealButtonLeadsByTheOrdersAppealType() throws Exception {
        // Type 1 shows a dialog first; only its confirm starts the appeal form, for a result with
        // request code 1001.
        GiftDetailActivity detail = open(GiftDetailActivity.class, 101); // 1: the dialog, then a new appeal
        detail.findViewById(R.id.tv_appeal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppealMsgDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!dialog.isShowing());
        detail.findViewById(R.id.tv_appeal).performClick();
        assertTrue(dialog == ShadowDialog.getLatestDialog()); // a second tap within 2 s does nothing
        afterThrottle();
        detail.findViewById(R.id.tv_appeal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowActivity.IntentForResult appeal = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AppealQuestionActivity.class.getName(), appeal.intent.getComponent().getClassName());
        assertEquals("101", appeal.intent.getStringExtra("orderId"));
        assertEquals(1001, appeal.requestCode);

        // Type 2 goes straight to the appeal's message list, with the appeal id and isShow false.
        GiftUploadScreenshotActivity upload = open(GiftUploadScreenshotActivity.class, 109); // 2: the appeal's messages
        upload.findViewById(R.id.tv_appeal).performClick();
        appeal = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(AppealQuestionListActivity.class.getName(), appeal.intent.getComponent().getClassName());
        assertEquals("a1", appeal.intent.getStringExtra("appealId"));
        assertTrue(!appeal.intent.getBooleanExtra("isShow", false));

        // Type 3 opens the list read-only with isShow true, started without a result.
        GiftOrderOtherActivity other = open(GiftOrderOtherActivity.class, 108); // 3: read only
        other.findViewById(R.id.tv_appeal).performClick();
        Intent list = nextStartedActivity();
        assertEquals("a2", list.getStringExtra("appealId"));
        assertTrue(list.getBooleanExtra("isShow", false));
    }

    @Test
    public void withoutTheTaskTheAppealButtonAsksToComeBack() throws Exception {
        // Order 201 belongs to another user, so the details call brings no task and the shop name
        // never fills.
        final GiftDetailActivity screen = start(new Intent(app, GiftDetailActivity.class).putExtra("orderId", "201")); // another user's
        waitUntil(() -> calls("selectParticulars") == 1);
        // Lets the reply be handled before the tap, so the screen really is left without a task.
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.tv_appeal).performClick();
        assertEquals("暂无数据，请重新进入", latestToast());
        assertNull(nextStartedActivity());
    }

    @Test
    public void returningFromAnAppealReloadsTheTask() throws Exception {
        final GiftDetailActivity screen = open(GiftDetailActivity.class, 101);
        screen.findViewById(R.id.tv_appeal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent appeal = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Changing appealType before the result is delivered makes the reload visible as the new
        // button text.
        order(101).addProperty("appealType", "2"); // the appeal was raised
        shadowOf(screen).receiveResult(appeal, Activity.RESULT_OK, null);
        waitUntil(() -> "申诉列表".equals(text(screen, R.id.tv_appeal)));
        // Two selectParticulars calls: the first load and the reload after the result.
        assertEquals(2, calls("selectParticulars"));
    }
}
