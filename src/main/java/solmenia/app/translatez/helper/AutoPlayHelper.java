/*
 * Posts and cancels a single ongoing notification under a fixed channel and id; enable and start
 * post it, and disable removes it.
 */
package solmenia.app.translatez.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.MainActivity;

/**
 * While the auto-play setting is on, a notification stays that opens the text tab
 * (MainActivity with "from_notification").
 */
public class AutoPlayHelper {
    private static final String CHANNEL_ID = "quick_translate";
    private static final int NOTIFICATION_ID = 1;

    public static void start(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Creating a channel that already exists only updates it, so repeated calls to start are
        // fine; low importance makes the notification silent.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW).setName(context.getString(R.string.app_name)).build());

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; newer Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The fixed id 1 makes a repeated call replace the notification instead of adding a second
        // one, and lets disable cancel it; setOngoing stops users from swiping it away.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Tap to translate")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build());
    }

    public static void enable(Context context) {
        start(context);
    }

    public static void disable(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
