/*
 * Delivers intents within the process. register files a filter's entry under its receiver and
 * under each action the filter lists. sendBroadcast looks entries up by the intent's action and
 * keeps those whose filter fully matches. It then posts each receiver call to the main looper, so
 * receivers run later, never inside sendBroadcast. Matches are copied out under the lock, so
 * receivers run without holding it.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process broadcasts. Every edit of the two maps happens under the receiverEntries lock;
 * receivers are called on the main thread.
 */
public final class BroadcastHub {
    public static BroadcastHub instance;
    public final Context appContext;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> receiverEntries = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverEntry>> actionEntries = new HashMap<>();

    public BroadcastHub(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Synchronized so two first callers cannot each build a hub; later calls ignore their context
     * argument.
     */
    public static synchronized BroadcastHub getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHub(context.getApplicationContext());
        }
        return instance;
    }

    public void register(IntentFilter filter, BroadcastReceiver receiver) {
        synchronized (receiverEntries) {
            ReceiverEntry entry = new ReceiverEntry(filter, receiver);
            // Registering the same receiver twice adds a second entry, and that receiver then gets
            // each matching intent twice.
            receiverEntries.computeIfAbsent(receiver, r -> new ArrayList<>()).add(entry);
            for (int i = 0; i < filter.countActions(); i++) {
                // A filter with no actions is filed only by receiver, so no broadcast can ever
                // reach it.
                actionEntries.computeIfAbsent(filter.getAction(i), a -> new ArrayList<>()).add(entry);
            }
        }
    }

    // True when some receiver's filter matches; each of them gets the intent.
    public boolean sendBroadcast(Intent intent) {
        ArrayList<ReceiverEntry> matching = new ArrayList<>();
        synchronized (receiverEntries) {
            ArrayList<ReceiverEntry> entries = actionEntries.get(intent.getAction());
            if (entries != null) {
                for (ReceiverEntry entry : entries) {
                    // match returns a negative code when any part of the intent fails the filter;
                    // the last argument is only a log tag.
                    if (entry.filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(), intent.getCategories(), "BroadcastHub") >= 0) {
                        matching.add(entry);
                    }
                }
            }
        }
        // Posting defers delivery even when called on the main thread, so the return value reports
        // matches, not completed deliveries.
        Handler handler = new Handler(Looper.getMainLooper());
        for (ReceiverEntry entry : matching) {
            // An entry removed before delivery is skipped.
            handler.post(() -> {
                if (!entry.dead) {
                    entry.receiver.onReceive(appContext, intent);
                }
            });
        }
        return !matching.isEmpty();
    }
}
