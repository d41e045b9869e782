/*
 * Process-wide event bus keyed by integer codes. Subscribers register either for one exact code or
 * for a group, which is the code divided by 100. send posts to the Android main thread, where both
 * subscriber sets are merged without duplicates and each subscriber's public onRxEvent is called
 * by reflection. Registration and lookup share the bus's monitor.
 */
package com.renvovik.commonlib.rxbus;

import com.renvovik.commonlib.util.JLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 事件总线。按 int 注册只收该事件码；按 RxEvent 常量注册收其整组事件（同一百位段，如 ADD=2200 收 2201、2202）。
 * 事件在主线程交给订阅者的 public void onRxEvent(RxEvent, EventInfo)。
 */
public class RxBus {
    private static final String TAG = RxBus.class.getSimpleName();
    private static RxBus instance;

    /** 事件码 -> 订阅者 */
    private final Map<Integer, Set<Object>> codeSubscribers = new HashMap<>();
    /** 事件组（百位段）-> 订阅者 */
    private final Map<Integer, Set<Object>> groupSubscribers = new HashMap<>();

    private RxBus() {}

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public synchronized void register(int code, Object subscriber) {
        // Subscribers are held strongly until unregistered. Registering the same object twice for
        // one code stores it once.
        add(codeSubscribers, code, subscriber);
    }

    public synchronized void register(RxEvent event, Object subscriber) {
        // Integer division. For example, type 2200 gives group 22, which also matches codes 2201
        // through 2299.
        add(groupSubscribers, event.getType() / 100, subscriber);
    }

    public synchronized void unregister(int code, Object subscriber) {
        // Emptied sets stay in the map. Unregistering an unknown code or object does nothing.
        remove(codeSubscribers, code, subscriber);
    }

    public synchronized void unregister(RxEvent event, Object subscriber) {
        remove(groupSubscribers, event.getType() / 100, subscriber);
    }

    /**
     * Returns at once from any thread; delivery happens later on the main thread.
     */
    public void send(final int code, final EventInfo eventInfo) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // 投递时才取订阅者：发送后、投递前注销的不再收到
                Set<Object> targets = new LinkedHashSet<>();
                // Copying under the lock lets subscribers register or unregister from inside
                // onRxEvent without disturbing the delivery loop.
                synchronized (RxBus.this) {
                    if (codeSubscribers.containsKey(code)) {
                        // LinkedHashSet puts exact-code subscribers first and keeps one copy of a
                        // subscriber registered both ways, so it gets the event once.
                        targets.addAll(codeSubscribers.get(code));
                    }
                    if (groupSubscribers.containsKey(code / 100)) {
                        targets.addAll(groupSubscribers.get(code / 100));
                    }
                }
                for (Object target : targets) {
                    // Each subscriber gets its own RxEvent built from the code, but all of them
                    // share the same EventInfo instance.
                    deliver(target, new RxEvent(code), eventInfo);
                }
            }
        });
    }

    private static void add(Map<Integer, Set<Object>> map, int key, Object subscriber) {
        Set<Object> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        set.add(subscriber);
    }

    private static void remove(Map<Integer, Set<Object>> map, int key, Object subscriber) {
        Set<Object> set = map.get(key);
        if (set != null) {
            set.remove(subscriber);
        }
    }

    private static void deliver(Object target, RxEvent event, EventInfo eventInfo) {
        try {
            // getMethod finds only public methods, inherited ones included. The parameter types
            // must be exactly RxEvent and EventInfo.
            Method method = target.getClass().getMethod("onRxEvent", RxEvent.class, EventInfo.class);
            method.invoke(target, event, eventInfo);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            // A subscriber without the method is logged and skipped, and the remaining subscribers
            // still get the event.
            JLog.e(TAG, target.getClass().getName() + " has no public onRxEvent(RxEvent, EventInfo)");
        } catch (InvocationTargetException e) {
            // An exception thrown inside onRxEvent is rethrown on the main thread as a
            // RuntimeException carrying the original cause, which ends delivery to the remaining
            // subscribers.
            throw new RuntimeException(e.getCause());
        }
    }
}
