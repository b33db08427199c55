package com.branevel.liwushuo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.branevel.util.SharedPreferencesUtil;

import java.math.BigDecimal;
import java.util.Locale;

import customerservice.ChatActivity;

public class AppUtils {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /** The signed-in user's token, sent as the ABTOKEN header; never null. */
    public static String getToken(Context context) {
        return SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.TOKEN);
    }

    public static String getuUserId(Context context) {
        return SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.USER_ID);
    }

    public static String getuUserPhone(Context context) {
        return SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.PHONE);
    }

    /** Opens the customer-service chat for the user with this phone number. */
    public static void startMqActivity(Context context, String phone) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CLIENT, phone);
        context.startActivity(intent);
    }

    /** Copies the text to the clipboard. */
    public static void newPlainText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Puts what the clipboard holds back as plain text, so a link the user copied elsewhere (in
     * Taobao) is kept and reads as text.
     */
    public static void newPlainText(Context context) {
        String text = getPasteString(context);
        if (!TextUtils.isEmpty(text)) {
            newPlainText(context, text);
        }
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String getPasteString(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** Opens the product page in Taobao when it is installed, else wherever the system opens the URL. */
    public static void openTaobao(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (isAppInstalled(context, TAOBAO_PACKAGE)) {
            intent.setPackage(TAOBAO_PACKAGE);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A money amount with two decimals; "0.00" for anything that is not a number ("", "null"). */
    public static String getStringAfterTwo(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** The number in the text, or 0 when there is none. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Time left as "1天02:03:04", or "02:03:04" under a day. */
    public static String readableTimeInterval(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
