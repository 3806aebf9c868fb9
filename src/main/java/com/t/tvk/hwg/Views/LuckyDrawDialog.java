/*
 * Shows a full-screen promotional dialog with two tap targets. Tapping the background image
 * reports stats, asks the launcher for a home-screen shortcut to TSLuckyDrawActivity, dismisses
 * the dialog, starts an interactive ad and saves a preference flag. Tapping the close image only
 * reports and dismisses. Layout, style, view and drawable ids are all looked up by name through
 * ResUtil at runtime. createShortcut picks a path by API level, and both paths catch every
 * exception and only print it, so callers never learn whether a shortcut was made.
 */
package com.t.tvk.hwg.Views;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.t.base.util.DisplayUtils;
import com.t.base.util.Prefs;
import com.t.tvk.hwg.TSLuckyDrawActivity;
import com.t.tvk.hwg.ads.InteractiveAdManager;
import com.t.tvk.hwg.promo.ResUtil;
import com.t.tvk.hwg.promo.StatsReporter;

public class LuckyDrawDialog extends Dialog {
    Context context;
    private ImageView bgView;
    private ImageView closeView;

    public LuckyDrawDialog(Context context) {
        // The theme is resolved by name through ResUtil, so a style named dialog_screen has to
        // exist among the app's resources.
        super(context, ResUtil.getStyleId(context, "dialog_screen"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LuckyDrawDialog self = this;
        setContentView(ResUtil.getLayoutId(context, "cdts_dialog_lucky"));
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int screenHeight = DisplayUtils.getScreenHeight(context);
        int statusHeight = DisplayUtils.getStatusBarHeight(context);
        windowParams.width = screenWidth;
        // The window is as wide as the screen and as tall as the screen minus the status bar, e.g.
        // 1080 x (1920 - 72) = 1080 x 1848, so it fills the area below the status bar.
        windowParams.height = screenHeight - statusHeight;
        getWindow().setAttributes(windowParams);

        bgView = findViewById(ResUtil.getViewId(context, "cdts_lucky_bg"));
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportEvent("interactive_dialog_click");
                // The icon comes from the drawable named shortcut_lucky_draw. Any failure inside
                // createShortcut is swallowed, so the events, the dismiss and the ad still follow.
                createShortcut(self.context, ResUtil.getDrawableId(context, "shortcut_lucky_draw"), TSLuckyDrawActivity.class);
                StatsReporter.reportEvent("interactive_shortcut_create");
                // The dialog is dismissed before the host Activity is finished: showInteractive
                // finishes it once the ad has shown or failed. The context must be an Activity.
                self.dismiss();
                InteractiveAdManager.showInteractive(context);
                // The flag is written only on this path, after the ad call; leaving through the
                // close image never sets it.
                Prefs.putBoolean(context,"cdts_lucky_create_shortcut", true);
            }
        });

        closeView = (ImageView) findViewById(ResUtil.getViewId(context,"cdts_lucky_close"));
        // Closing reports its own event and dismisses without touching shortcuts, ads or
        // preferences.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.reportEvent("interactive_dialog_close");
                self.dismiss();
            }
        });

    }

    /**
     * On Android 8.0 (API 26) and later the shortcut is pinned through ShortcutManager; below that
     * the launcher's install broadcast is sent. Both branches take the same icon resource id and
     * target Activity class.
     */
    public static void createShortcut(Context context, int icon, Class<?> activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinShortcut(context, icon, activity);
        } else {
            createLegacyShortcut(context, icon, activity);
        }
    }




        @TargetApi(Build.VERSION_CODES.O)
        private static void createPinShortcut(Context context, int icon,
                Class<?> activity) {
            try {
                // 首先获取当前应用内的应用名称
                PackageManager pm;
                pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                pm.getApplicationLabel(applicationInfo).toString();

                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                assert shortcutManager != null;
                // When the launcher cannot pin shortcuts, nothing is requested and no broadcast is
                // tried in its place.
                if (shortcutManager.isRequestPinShortcutSupported()) {

                    //      以下代码的左右是定义快捷方式点击后到指定到Activity
                    Intent addShortCutIntent = new Intent(context,activity);
                    //      创建快捷方式点击后的Intent必须设置Action，跟上面到action能吻合
                    addShortCutIntent.setAction("action");

                    // The id is fixed, so every request on this path names the same shortcut id
                    // "Lucky draw", which is also its label.
                    String shortcutId = "Lucky draw";
                    String shortcutShortLabel = "Lucky draw";
                    // 定义快捷方式将显示的图案
                    Icon shortcutShortIcon = Icon.createWithResource(context,icon);

                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId)
                            .setIcon(shortcutShortIcon)
                            .setIntent(addShortCutIntent)
                            .setShortLabel(shortcutShortLabel)
                            .build();

                    // The result intent is wrapped in an immutable broadcast PendingIntent with
                    // request code 0, which the system sends once the shortcut has been pinned.
                    Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                    PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    shortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
                }
            } catch (Exception e) {
                // Any exception, for example a NameNotFoundException from getApplicationInfo, is
                // printed and dropped; nothing reaches the caller.
                e.printStackTrace();
            }
        }


    /**
     * Below API 26 the shortcut is requested by broadcast; only launchers that handle the
     * install-shortcut action react, and the sender gets no answer either way.
     */
    private static void createLegacyShortcut(Context context, int icon,
                                             Class<?> activity) {
        try {
            // 首先获取当前应用内的应用名称
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            pm.getApplicationLabel(applicationInfo).toString();

            // 创建一个意图
            Intent addShortcutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 在Intent中添加信息，包括不重复 桌面快捷方式的名称 图标
            // 是否允许重复创建（不一定有效）
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Lucky draw");

            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                    .fromContext(context, icon);

            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    iconRes);
            // The launched intent names the Activity class explicitly and carries the action
            // "action", as on the API 26+ path.
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction("action");
            shortcutIntent.setClass(context, activity);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                    shortcutIntent);
            // 发送广播
            context.sendBroadcast(addShortcutIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
