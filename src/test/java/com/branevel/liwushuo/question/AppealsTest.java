/*
 * Checks the appeal screens under Robolectric against the `backend` data: raising an appeal on an
 * order, listing an appeal's messages, and replying. `raise` and `messages` start a screen and
 * wait until its server data is in place, while `pickQuestionType` opens the type dialog and
 * chooses a row. The backend data holds two appeals: a1, open and raised by the user, and a2,
 * settled and raised by the merchant. Order 102 does not allow an appeal, and a new appeal lands
 * at index 2 of the appeals array.
 */
package com.branevel.liwushuo.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.branevel.AppTestCase;
import com.branevel.R;
import com.branevel.liwushuo.user.ImageActivity;
import com.google.gson.JsonObject;
import com.vallelor.bottomdialog.BottomListDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppealsTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Waits until the three question types have loaded, so the type dialog has rows to show. The
     * validation test starts the screen itself and skips this wait.
     */
    private AppealQuestionActivity raise(int orderId) throws Exception {
        AppealQuestionActivity screen = start(new Intent(app, AppealQuestionActivity.class).putExtra("orderId", "" + orderId));
        waitUntil(() -> screen.arrayList.size() == 3); // the server's question types
        return screen;
    }

    private void pickQuestionType(Activity screen, int index) {
        // Needed because the validation test taps tv_question again right after closing the first
        // dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the tap throttle
        screen.findViewById(R.id.tv_question).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list's id comes from the dialog library's resources, not the app's R.
        ListView types = dialog.findViewById(com.vallelor.bottomdialog.R.id.listview);
        shadowOf(types).performItemClick(index);
    }

    /**
     * `readOnly` is sent as the isShow extra. A non-null adapter means the appeal's data has
     * loaded.
     */
    private AppealQuestionListActivity messages(String appealId, boolean readOnly) throws Exception {
        AppealQuestionListActivity screen = start(new Intent(app, AppealQuestionListActivity.class)
                .putExtra("appealId", appealId).putExtra("isShow", readOnly));
        waitUntil(() -> screen.appealListAdapter != null);
        return screen;
    }

    @Test
    public void raisingAnAppealRecordsItWithTheChosenType() throws Exception {
        AppealQuestionActivity screen = raise(101);
        screen.findViewById(R.id.tv_question).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomListDialog && dialog.isShowing());
        // Lets the dialog's list lay out its rows before their texts are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("商品问题", "返款问题", "物流问题"), texts(dialog.findViewById(com.vallelor.bottomdialog.R.id.listview)));
        // Index 1 is "返款问题".
        shadowOf((ListView) dialog.findViewById(com.vallelor.bottomdialog.R.id.listview)).performItemClick(1);
        assertEquals("返款问题", text(screen, R.id.tv_question));
        assertTrue(!dialog.isShowing());

        ((EditText) screen.findViewById(R.id.et_desc)).setText("返款一直没到账");
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "申诉已提交".equals(latestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Index 2 is the appeal just added, after the two existing ones.
        JsonObject appeal = backend.data.getAsJsonArray("appeals").get(2).getAsJsonObject();
        assertEquals("101", appeal.get("orderId").getAsString());
        assertEquals("返款问题", appeal.get("appealType").getAsString());
        assertEquals("返款一直没到账", appeal.getAsJsonArray("details").get(0).getAsJsonObject().get("content").getAsString());
        // The order stores the type as a code, "2" for the second type, rather than as its label.
        assertEquals("2", order(101).get("appealType").getAsString());
    }

    @Test
    public void anAppealNeedsATypeAndADescription() throws Exception {
        // Starts the screen without waiting for the types, since this test never submits a valid
        // appeal.
        AppealQuestionActivity screen = start(new Intent(app, AppealQuestionActivity.class).putExtra("orderId", "101"));
        screen.findViewById(R.id.tv_question).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(com.vallelor.bottomdialog.R.id.rl_close).performClick();
        assertTrue(!types.isShowing());
        screen.findViewById(R.id.tv_submit).performClick();
        // The type is checked before the description.
        assertEquals("请选择问题类型", latestToast());
        pickQuestionType(screen, 0);
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写问题说明", latestToast());
        // Neither refused submit reached the backend.
        assertEquals(0, calls("addAppeal"));
    }

    @Test
    public void anAppealWithAnImageUploadsItFirst() throws Exception {
        AppealQuestionActivity screen = raise(101);
        pickQuestionType(screen, 0);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("商品破损");
        screen.findViewById(R.id.iv_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Returns a test image file as the picker's result.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile(300))));
        // Handling the picked image runs asynchronously and ends with filePath set.
        waitUntil(() -> screen.filePath != null);
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "申诉已提交".equals(latestToast()));
        // The upload comes before addAppeal, so the uploaded file's address can go into the first
        // message.
        assertEquals(Arrays.asList("appealTypeInfoList", "upload", "addAppeal"), backend.requests);
        JsonObject message = backend.data.getAsJsonArray("appeals").get(2).getAsJsonObject().getAsJsonArray("details").get(0).getAsJsonObject();
        assertTrue(message.get("contentImg").getAsString().contains("app-server/v1/file/upload-"));
    }

    @Test
    public void aRefusedAppealKeepsTheScreenOpen() throws Exception {
        AppealQuestionActivity screen = raise(102); // no appeal allowed on this order
        pickQuestionType(screen, 0);
        ((EditText) screen.findViewById(R.id.et_desc)).setText("想申诉");
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "该订单暂不能发起申诉".equals(latestToast()));
        // The screen stays open after the server refuses, keeping the typed text.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theAppealListShowsWhoRaisedItAndEachMessage() throws Exception {
        AppealQuestionListActivity screen = messages("a1", false);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Row 0 is the header with who raised the appeal and its type; the messages follow from
        // row 1.
        assertEquals(Arrays.asList("申诉发起人：用户", "问题类型：返款问题"), texts(row(list, 0).itemView));
        View first = row(list, 1).itemView;
        // A message row reads sender, time, then content.
        assertEquals(Arrays.asList("用户", "2020-01-11 09:00:00", "截图已上传却审核失败"), texts(first));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_img).getVisibility());
        assertEquals("商家", texts(row(list, 2).itemView).get(0));
        assertEquals(View.GONE, row(list, 2).itemView.findViewById(R.id.iv_img).getVisibility());
        // Header plus two messages gives 3 rows.
        assertEquals(3, list.getAdapter().getItemCount()); // no footer while nobody is paid
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_submit).getVisibility());

        // Tapping the image opens ImageActivity. Starting that intent and waiting for a
        // TransitionDrawable shows the image was loaded and set.
        first.findViewById(R.id.iv_img).performClick();
        Intent image = nextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        final ImageActivity full = start(image);
        waitUntil(() -> ((ImageView) full.findViewById(R.id.iv_img)).getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void aSettledAppealShowsItsOutcomeReadOnly() throws Exception {
        AppealQuestionListActivity screen = messages("a2", true);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("申诉发起人：商家", texts(row(list, 0).itemView).get(0));
        assertEquals("平台", texts(row(list, 2).itemView).get(0));
        // The settled appeal ends with an outcome row after its header and two messages.
        assertEquals(Arrays.asList("已完结", "申诉完结：商家补偿用户5.00元", "转账说明：商家已补偿"), texts(row(list, 3).itemView));
        // Hidden because isShow is true.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void aReplyIsAddedAndTheListReloads() throws Exception {
        AppealQuestionListActivity screen = messages("a1", false);
        screen.findViewById(R.id.tv_submit).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("a1", reply.intent.getStringExtra("appealId"));
        AppealReplyMessageActivity replying = start(reply.intent);
        replying.findViewById(R.id.tv_submit).performClick();
        // An empty reply is refused on the device without a request.
        assertEquals("请填写回复内容", latestToast());
        ((EditText) replying.findViewById(R.id.et_desc)).setText("已重新上传清晰截图");
        replying.findViewById(R.id.tv_submit).performClick();
        waitUntil(replying::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(replying).getResultCode());

        // Handing RESULT_OK back makes the list reload. The header plus the now three messages
        // gives 4 rows.
        shadowOf(screen).receiveResult(reply.intent, Activity.RESULT_OK, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        List<String> added = texts(row(list, 3).itemView);
        assertEquals("用户", added.get(0));
        // Index 2 is the content, after sender and time.
        assertEquals("已重新上传清晰截图", added.get(2));
    }

    @Test
    public void aReplyToASettledAppealIsRefused() throws Exception {
        // Started directly for the settled appeal a2, which the server refuses to accept replies
        // for.
        AppealReplyMessageActivity screen = start(new Intent(app, AppealReplyMessageActivity.class).putExtra("appealId", "a2"));
        ((EditText) screen.findViewById(R.id.et_desc)).setText("还有问题");
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "申诉已完结，无法回复".equals(latestToast()));
        assertTrue(!screen.isFinishing());
    }
}
