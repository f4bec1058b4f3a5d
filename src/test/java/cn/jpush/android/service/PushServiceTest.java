/*
 * The service is created the way Robolectric starts it, its start command is sent by hand, and the
 * main looper is drained. The test then checks that the service stopped itself and left both the
 * connection flag and the connection counter at their idle values.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The push service started as Android starts it: JPush can't start here, so it stops itself and connects nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    @Test
    public void stopsItselfWhenPushCannotStart() {
        // create() runs onCreate before onStartCommand is called directly below.
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class, new Intent()).create();
        PushService service = controller.get();

        // The return value is still START_STICKY, even though the service then stops itself.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        // Idling the main looper for 100 ms runs work posted during start-up before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(PushService.isConnected());
        assertEquals(0L, ConnectionTask.connectionId.get());
    }
}
