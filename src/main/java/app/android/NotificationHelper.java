package app.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;

import ir.jahesh.app.MainActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class NotificationHelper {

    /**
     * The fixed channel id means every call describes the same channel. Importance 2 is
     * NotificationManager.IMPORTANCE_LOW.
     */
    public static NotificationChannel createDownloadChannel(String name) {
        return new NotificationChannel("FLUTTER_DOWNLOADER_NOTIFICATION", name, 2);
    }

    /**
     * Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
     */
    public static NotificationChannel createNotificationChannel(String id, String name) {
        return new NotificationChannel(id, name, 3);
    }

    /**
     * Files.createTempFile never deletes the file, so the caller must remove it.
     */
    public static Path createTempArchiveFile(FileAttribute<?>[] attributes) throws IOException {
        return Files.createTempFile("tika-external2-", "", attributes);
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void clearChannelSound(NotificationChannel channel) {
        // A null sound with null attributes makes the channel silent.
        channel.setSound(null, null);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void registerReceiverCompat(MainActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // Flag 2 is Context.RECEIVER_EXPORTED, so other apps may send to this receiver.
        activity.registerReceiver(receiver, filter, 2);
    }
}
