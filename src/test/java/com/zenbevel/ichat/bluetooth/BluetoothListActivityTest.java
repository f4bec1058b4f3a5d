package com.zenbevel.ichat.bluetooth;

import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import standin.server.store.Account;

/**
 * Bluetooth locks: the device list (BluetoothListActivity) and a lock's screen
 * (BluetoothDetailActivity), which nothing in the app opens, so the test opens them after the
 * login as a host would, on Robolectric's Bluetooth adapter with the devices the test has the
 * adapter find; with Bluetooth off the list asks to turn it on and scans nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothListActivityTest {

    @After
    public void closeAll() {
        AccountJobs.closeAll();
    }

    private static BluetoothDevice device(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice d = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(d);
        shadow.setName(name);
        return d;
    }

    /** What the rows of the list show: "name address". */
    private static List<String> rows(BluetoothListActivity screen) {
        ListView list = ((PullToRefreshSlideListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.address)).getText());
        }
        return rows;
    }

    @Test
    public void foundLocksAreListedOnceBluetoothIsOn() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345981", "lock@example.com", "secret9");
        AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);

        BluetoothListActivity screen = open(BluetoothListActivity.class);
        List<String> asked = new ArrayList<>();
        for (ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            asked.add(i.intent.getAction());
        }
        assertTrue("Bluetooth off: the screen asks to turn it on", asked.contains(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        assertTrue("and scans nothing", shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // the user turns it on; the system tells the screen
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice door = device(adapter, "11:22:33:44:55:66", "Front door");
        scan.onLeScan(door, -60, new byte[0]);
        scan.onLeScan(device(adapter, "11:22:33:44:55:77", "Garage"), -70, new byte[0]);
        scan.onLeScan(door, -58, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Front door 11:22:33:44:55:66", "Garage 11:22:33:44:55:77"), rows(screen));

        // the lock's screen (nothing opens it either) names no lock in its actions: none connects
        BluetoothDetailActivity detail = open(BluetoothDetailActivity.class);
        AccountJobs.tap(detail.findViewById(R.id.version));
        assertEquals("no scan for a lock to connect to", 1, shadowOf(adapter).getLeScanCallbacks().size());

        // Bluetooth goes off again: the scan stops
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /** The list scans while it is shown; closed, it stops its scan. */
    @Test
    public void closedListStopsItsScan() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345982", "lock2@example.com", "secret9");
        AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        ActivityController<BluetoothListActivity> screen = Robolectric.buildActivity(BluetoothListActivity.class).setup();
        assertEquals("the shown list scans", 1, shadowOf(adapter).getLeScanCallbacks().size());
        screen.pause().stop().destroy();
        assertTrue("the closed list scans no more", shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    /** On a phone without Bluetooth the list opens and tells the user so. */
    @Test
    public void phoneWithoutBluetoothIsToldSo() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345983", "lock3@example.com", "secret9");
        AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);

        open(BluetoothListActivity.class);
        assertEquals("没有发现蓝牙模块", AccountJobs.latestToast());
    }
}
