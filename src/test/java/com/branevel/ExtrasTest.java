/*
 * Robolectric tests for pieces outside the order flow: a messaging SDK's refresh broadcast, a
 * declared receiver that does nothing, a CMS image set as a view background, the customer-service
 * chat and the invitation-code page. Each test runs with the backend that AppTestCase starts and
 * with user 1001 signed in. task opens gift detail for order 101 and waits for its data. The image
 * test adds an HTTP server of its own and reaches it through JVM proxy properties.
 */
package com.branevel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branevel.liwushuo.gift.GiftDetailActivity;
import com.branevel.liwushuo.user.UsersInviteActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import customerservice.ChatActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtrasTest extends AppTestCase {

    /**
     * The Robolectric application, used as the context for intents, broadcasts and views.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private GiftDetailActivity task() throws Exception {
        GiftDetailActivity screen = start(new Intent(app, GiftDetailActivity.class).putExtra("orderId", "101"));
        // tv_tbShopName starts empty and is filled from the backend's answer, so a non-empty name
        // shows the screen has loaded; waitUntil fails after ten seconds.
        waitUntil(() -> !text(screen, R.id.tv_tbShopName).isEmpty());
        return screen;
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheAppThroughTheSdk() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Idling the main looper delivers the broadcast to its receivers before the logs are read.
        shadowOf(getMainLooper()).idle();
        // No WeChat is installed here: the SDK's own answer.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.contains("register app failed")));
    }

    @Test
    public void theBaiduReceiverIsDeclaredAndIgnoresWhatItGets() throws Exception {
        ComponentName receiver = new ComponentName(app, BaiduBroadcastReceiver.class);
        // getReceiverInfo throws NameNotFoundException when the manifest does not declare the
        // receiver, so this line checks the declaration.
        assertEquals(BaiduBroadcastReceiver.class.getName(), app.getPackageManager().getReceiverInfo(receiver, 0).name);
        new BaiduBroadcastReceiver().onReceive(app, new Intent("any"));
        // No started activity means onReceive reacted to the intent in no visible way.
        assertNull(nextStartedActivity());
    }

    @Test
    public void aCmsImageBecomesTheViewsBackground() throws Exception {
        final List<String> asked = new ArrayList<>();
        byte[] png = Files.readAllBytes(new File("stubs/backend/files/gift.png").toPath());
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the default.
        HttpServer cms = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request is recorded by its URI and answered with the same PNG bytes.
        cms.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        cms.start();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the CMS host, here on this machine
        // The JVM proxy properties send plain HTTP requests for the CMS host to this server, which
        // is why the recorded URI is absolute.
        System.setProperty("http.proxyPort", "" + cms.getAddress().getPort());
        try {
            final ImageView view = new ImageView(app);
            view.setLayoutParams(new ViewGroup.LayoutParams(96, 96));
            AppDynamicUrl.DisplayImg(app, AppDynamicUrl.firstIcon, view, "v1");
            // The background is set once the download finishes, so the test polls for it.
            waitUntil(() -> view.getBackground() != null);
            // Exactly one request, for firstIcon.png under the CMS path, shows that DisplayImg
            // built the URL from the firstIcon entry and fetched it once.
            assertEquals(Arrays.asList("http://www.cmshost.example/cms/firstIcon.png"), asked);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            cms.stop(0);
        }
    }

    @Test
    public void customerServiceOpensTheChatForTheUser() throws Exception {
        task().findViewById(R.id.rl_kf).performClick();
        // nextStartedActivity takes the intent that the rl_kf tap queued on the application.
        Intent chat = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Starting the captured intent shows the chat was opened for 13800001001, the phone of
        // AppTestCase's sign-in.
        assertTrue(texts(start(chat).getWindow().getDecorView()).contains("客服会话：13800001001"));
    }

    @Test
    public void thePromotionPageShowsTheInvitationCodeToCopy() throws Exception {
        GiftDetailActivity screen = task();
        assertEquals("推广福利", text(screen, R.id.tv_right));
        screen.findViewById(R.id.tv_right).performClick();
        screen.findViewById(R.id.tv_right).performClick();
        Intent invite = nextStartedActivity();
        assertEquals(UsersInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertNull(nextStartedActivity()); // the second tap, within 3 s

        UsersInviteActivity page = start(invite);
        // The code is 1001, the user id saved by the sign-in, inside the label's fixed text.
        assertEquals("我的邀请码：1001（点击复制）", text(page, R.id.tv_code));
        page.findViewById(R.id.tv_code).performClick();
        assertEquals("复制成功", latestToast());
        // The clipboard gets the bare code, without the label's surrounding words.
        assertEquals("1001", clipboard());
    }
}
