/*
 * Keeps one process-wide list of weakly held callbacks and hands a picked account to each one
 * still alive. addListener wraps a callback in a WeakReference, removeListener drops it, and
 * notifyAccountSelected prunes cleared entries, then calls the live callbacks outside the lock.
 */
package com.ww.tracknew.utils;

import com.ww.track.bean.SelectAccountInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tells the screens that listen which account was picked in the organisation tree. Listeners are
 * held weakly (a screen keeps its own listener as a field), so a closed screen drops out.
 */
public class AccountSelectHelper {

    private static final AccountSelectHelper INSTANCE = new AccountSelectHelper();
    /**
     * Static, so every instance, subclasses included, shares this list; all access locks on it.
     */
    private static final List<WeakReference<Function1<SelectAccountInfoBean, Unit>>> LISTENERS = new ArrayList<>();

    protected AccountSelectHelper() {
    }

    public static AccountSelectHelper getInstance() {
        return INSTANCE;
    }

    public void addListener(Function1<SelectAccountInfoBean, Unit> listener) {
        synchronized (LISTENERS) {
            // The same callback added twice gets two entries and is then called twice per notify.
            LISTENERS.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(Function1<SelectAccountInfoBean, Unit> listener) {
        synchronized (LISTENERS) {
            Iterator<WeakReference<Function1<SelectAccountInfoBean, Unit>>> it = LISTENERS.iterator();
            while (it.hasNext()) {
                Function1<SelectAccountInfoBean, Unit> held = it.next().get();
                // Matches by identity, not equals; one call removes every entry of that callback
                // plus any cleared ones.
                if (held == null || held == listener) {
                    it.remove();
                }
            }
        }
    }

    /** Tells every live listener the picked account. */
    public void notifyAccountSelected(SelectAccountInfoBean account) {
        // Copying under the lock lets callbacks add or remove listeners while being called without
        // breaking the iteration.
        List<Function1<SelectAccountInfoBean, Unit>> live = new ArrayList<>();
        synchronized (LISTENERS) {
            Iterator<WeakReference<Function1<SelectAccountInfoBean, Unit>>> it = LISTENERS.iterator();
            while (it.hasNext()) {
                Function1<SelectAccountInfoBean, Unit> held = it.next().get();
                if (held == null) {
                    it.remove();
                } else {
                    live.add(held);
                }
            }
        }
        for (Function1<SelectAccountInfoBean, Unit> listener : live) {
            listener.invoke(account);
        }
    }
}
