/*
 * Robolectric tests showing RxBus delivering events on the main looper to subscribers registered
 * for an exact code or for a family of codes, and dropping events once a subscriber unregisters.
 * The bus is a shared singleton, so each test unregisters everything it registered.
 */
package com.renvovik.commonlib.rxbus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RxBus delivering events on the main thread by code and by family. */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /**
     * Records each delivered code and info in arrival order.
     */
    public static class Subscriber {
        final List<Integer> codes = new ArrayList<>();
        final List<EventInfo> infos = new ArrayList<>();

        public void onRxEvent(RxEvent event, EventInfo info) {
            codes.add(event.getType());
            infos.add(info);
        }
    }

    /**
     * The same instance across tests, so registrations left behind would leak into other tests.
     */
    private final RxBus bus = RxBus.getInstance();

    @Test
    public void deliversByCodeAndByFamily() {
        Subscriber byCode = new Subscriber();
        Subscriber byFamily = new Subscriber();
        Subscriber orders = new Subscriber();
        bus.register(101, byCode);
        bus.register(RxEvent.ADD, byFamily);
        bus.register(RxEvent.ORDER, orders);

        EventInfo info = new EventInfo(3, "record");
        bus.send(RxEvent.AddEvent.ADD_RECORD, info);
        bus.send(RxEvent.AddEvent.ADD_NEW, null);
        bus.send(101, null);
        bus.send(102, null);
        bus.send(2301, null);
        // Delivery is posted to the main looper, so nothing arrives until the looper is idled.
        assertTrue(byFamily.codes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(101), byCode.codes);
        // The ADD family gets 2202 (ADD_RECORD) and then 2201 (ADD_NEW) in send order; 101, 102
        // and 2301 are outside it.
        assertEquals(Arrays.asList(2202, 2201), byFamily.codes);
        // The info object is passed on as the same reference, not a copy.
        assertSame(info, byFamily.infos.get(0));
        // customer events (101, 102) are not order events
        assertTrue(orders.codes.isEmpty());
        bus.unregister(101, byCode);
        bus.unregister(RxEvent.ADD, byFamily);
        bus.unregister(RxEvent.ORDER, orders);
    }

    @Test
    public void nothingArrivesAfterUnregister() {
        Subscriber subscriber = new Subscriber();
        bus.register(101, subscriber);
        bus.register(RxEvent.ADD, subscriber);
        // Sent while still registered but not yet delivered; unregistering before the looper runs
        // means it is never delivered.
        bus.send(2201, null);
        bus.unregister(101, subscriber);
        bus.unregister(RxEvent.ADD, subscriber);
        bus.send(101, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(subscriber.codes.isEmpty());
    }
}
