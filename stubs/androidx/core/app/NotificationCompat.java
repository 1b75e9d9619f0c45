// Stand-in for AndroidX core's NotificationCompat (androidx.core, not served: its resources clash
// with the support library's in aapt), which Nordic DFU calls: the Builder members DFU uses, each
// handed to the served support library's NotificationCompat.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    /**
     * Only the setters below exist, far fewer than on the AndroidX Builder, so any other Builder
     * call would not compile against this class.
     */
    public static class Builder {
        private final android.support.v4.app.NotificationCompat.Builder support;

        public Builder(Context context, String channelId) {
            support = new android.support.v4.app.NotificationCompat.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) { support.setSmallIcon(icon); return this; }

        public Builder setContentTitle(CharSequence title) { support.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { support.setContentText(text); return this; }

        public Builder setContentIntent(PendingIntent intent) { support.setContentIntent(intent); return this; }

        public Builder setProgress(int max, int progress, boolean indeterminate) { support.setProgress(max, progress, indeterminate); return this; }

        public Builder setOngoing(boolean ongoing) { support.setOngoing(ongoing); return this; }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) { support.setOnlyAlertOnce(onlyAlertOnce); return this; }

        public Builder setAutoCancel(boolean autoCancel) { support.setAutoCancel(autoCancel); return this; }

        public Builder setColor(int argb) { support.setColor(argb); return this; }

        public Builder setPriority(int priority) { support.setPriority(priority); return this; }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) { support.addAction(icon, title, intent); return this; }

        public Notification build() { return support.build(); }
    }
}
