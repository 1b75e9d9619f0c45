// Stand-in for the NetEase IM SDK (not served): NimCore.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** The signed-in account and main-thread delivery of callbacks and observers. */
public final class NimCore {
    private static volatile String account;
    /** The observer lists in use; a start of the SDK (NIMClient.init) begins with them empty. */
    private static final Set<List<?>> lists = Collections.newSetFromMap(new IdentityHashMap<>());

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static boolean isSelf(String acc) {
        return acc != null && acc.equalsIgnoreCase(account);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized void reset() {
        for (List<?> l : lists) {
            synchronized (l) {
                l.clear();
            }
        }
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (NimCore.class) {
            lists.add(observers);
        }
        synchronized (observers) {
            observers.remove(observer);
            if (register && observer != null) {
                observers.add(observer);
            }
        }
    }

    public static <T> void fire(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<T> o : copy) {
                    o.onEvent(event);
                }
            }
        });
    }
}
