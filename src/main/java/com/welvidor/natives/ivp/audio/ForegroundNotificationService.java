/*
 * Keeps the process in the foreground with one ongoing notification, either for an active call or
 * for keeping the host running in the background. onStartCommand reads the type from the intent,
 * defaulting to CALLING, and each start rebuilds and reposts the notification under the same id,
 * replacing the previous one. The service cannot be bound, and onDestroy cancels the notification.
 */
package com.welvidor.natives.ivp.audio;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.welvidor.natives.ivp.R;
import com.welvidor.natives.ivp.audio.calling.AudioCallingActivity;

import java.util.List;

import app.im.util.AppConfig;

import app.di.CallMode;

import app.common.Logger;

@RequiresApi(api = Build.VERSION_CODES.N)
public class ForegroundNotificationService extends Service {

    /**
     * Shared by notify, startForeground and cancel, so each post replaces the earlier
     * notification.
     */
    public static final int NOTIFICATION_ID = 0xC000;
    public static final int FOREGROUND_TYPE = 4;
    public static final int PENDING_REQUEST_CODE = 0x10;

    public NotificationManager notificationManager;

    /**
     * Used until an intent supplies a type, and kept when the system restarts the service with a
     * null intent.
     */
    public int notificationType = CallMode.CALLING.getCode();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service instead.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the previous type is kept.
        if (intent != null) {
            notificationType = intent.getIntExtra("foreground_notification_type", CallMode.CALLING.getCode());
            Logger.i("foreground notification type: " + notificationType);
        }
        showNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    public final void showNotification() {
        String contentTitle = "";
        String contentText = "";
        Intent pendingIntent = null;
        // A type code matching neither mode leaves the intent null and both texts empty.
        if (notificationType == CallMode.CALLING.getCode()) {
            pendingIntent = new Intent(this, AudioCallingActivity.class);
            contentTitle = "通话中";
            contentText = "";
        } else if (notificationType == CallMode.HOST_KEEP_ALIVE.getCode()) {
            pendingIntent = buildLaunchIntent();
            contentTitle = String.format("%s正在后台运行", AppConfig.appLabel);
            contentText = String.format("点击此处可回到%sApp", AppConfig.appLabel);
        }
        // The fixed request code together with FLAG_UPDATE_CURRENT makes each post update the same
        // pending intent rather than add a new one.
        PendingIntent requestIntent = PendingIntent.getActivity(this, PENDING_REQUEST_CODE, pendingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Posted to this channel id; on API 26 and later the channel must exist for the
        // notification to appear.
        Notification notification = new NotificationCompat.Builder(this, "foreground_channel_id")
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(requestIntent)
                .setSmallIcon(R.mipmap.ivp_common_app_icon)
                .setTicker("消息")
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
        // Promotes the service to the foreground using the notification just posted.
        startForeground(NOTIFICATION_ID, notification);
    }

    @NonNull
    public final Intent buildLaunchIntent() {
        Intent intent = new Intent();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and uses the first one whose top and base activities both
        // belong to this app. It relaunches that task's top activity as a launcher entry. If no
        // task matches, the intent returned is empty.
        List<ActivityManager.RunningTaskInfo> mRunningTaskInfoList = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : mRunningTaskInfoList) {
            if (!(runningTaskInfo.topActivity.getPackageName().equals(getPackageName()) &&
                    runningTaskInfo.baseActivity.getPackageName().equals(getPackageName()))) {
                continue;
            }
            intent.setComponent(runningTaskInfo.topActivity);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            break;
        }
        return intent;
    }

}
