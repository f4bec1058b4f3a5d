/*
 * Lists nearby Bluetooth Low Energy devices that advertise BluetoothUtils.SERVICE_UUID. The
 * activity is its own LeScanCallback: each scan result is posted to the UI thread and added to
 * mDeviceList, the list the list-view adapter was built with, unless a device with that address is
 * already present. Scanning starts in onResume when Bluetooth is enabled, restarts with an empty
 * list when a state broadcast reports Bluetooth on, and stops when one reports off or the activity
 * is destroyed. initView also prompts the user to enable Bluetooth and requests Bluetooth and
 * location permissions.
 */
package com.zenbevel.ichat.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.BluetoothUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * NewApi is suppressed and the target set to API 18 because BluetoothManager and startLeScan first
 * appear at that level.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothListActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback{
    private PullToRefreshSlideListView mListView;
    private Button connectbtn, opendoorbtn;
    /**
     * The adapter receives this same list object; every add or clear happens on the UI thread and
     * is followed by notifyDataSetChanged.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<BluetoothDevice>();
    private static final int REQUEST_ENABLE_BT = 0;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Fully qualified because the imported BluetoothAdapter name already refers to
     * android.bluetooth.BluetoothAdapter, the type of mBluetoothAdapter.
     */
    private com.zenbevel.ichat.adapter.BluetoothAdapter bluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (PullToRefreshSlideListView) findviewById(R.id.pull_refresh_list);
        connectbtn = (Button) findviewById(R.id.connect);
        opendoorbtn = (Button) findviewById(R.id.opendoor);

        bluetoothAdapter=new com.zenbevel.ichat.adapter.BluetoothAdapter(this,mDeviceList);
        mListView.setAdapter(bluetoothAdapter);
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Without a Bluetooth adapter the method returns here, so the enable prompt, permission
        // request and item and button listeners are never set up; startScanIfPossible and
        // onDestroy check mBluetoothAdapter for null.
        if (mBluetoothAdapter == null) {
            ToastUtil.showToast(this, "没有发现蓝牙模块");
            return;
        }
        launchEnableBluetoothDialogIfNeed();

        // Location permissions are included because Android 6.0 and later deliver no LE scan
        // results without them; the answer arrives in onRequestPermissionsResult under code 999.
        ActivityCompat.requestPermissions(BluetoothListActivity.this, new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN","android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},999);

        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id, not the position, is used as the index into mDeviceList, so this
                // depends on the adapter returning list positions as item ids.
                BluetoothDevice device = mDeviceList.get((int) id);
                if (device == null) return;
                // getRemoteDevice builds a device object from the stored hardware address.
                final BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());
                
                if (remoteDevice == null) {
                    System.out.println("Device not found.  Unable to connect.");
                    return;
                }
            }
        });

        connectbtn.setOnClickListener(onClick);
        opendoorbtn.setOnClickListener(onClick);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.connect:

                    break;
                case R.id.opendoor:

                    break;

            }
        }
    };

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addDeviceIfNeed(device);
            }
        });
    }

    private void addDeviceIfNeed(BluetoothDevice device) {
        // A scan reports the same device many times, so a linear search by hardware address keeps
        // one entry per device.
        for (BluetoothDevice d : mDeviceList) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        mDeviceList.add(device);
        bluetoothAdapter.notifyDataSetChanged();
    }

    private void stopScanIfNeed() {
        // Stops the LE scan that was started with this activity as the callback.
        mBluetoothAdapter.stopLeScan(this);
    }

    private void cleanDeviceList() {
        mDeviceList.clear();
        bluetoothAdapter.notifyDataSetChanged();
    }

    private void launchEnableBluetoothDialogIfNeed() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    private void registerBluetoothReceiver() {
        // Only adapter state changes are received, which drive the scan start and stop below.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // BluetoothAdapter.ERROR is the default, so an intent without the extra matches
                // neither case below.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first means the list shows only devices found since
                                // Bluetooth came back on.
                                cleanDeviceList();
                                startScanIfPossible();
                            }
                        });
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopScanIfNeed();
                            }
                        });
                        break;
                }
            }
        }
    };

    private void startScanIfPossible() {
        // Does nothing when there is no adapter or Bluetooth is off; the STATE_ON broadcast starts
        // the scan later.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (mBluetoothAdapter.isDiscovering()) {
                // Any classic discovery still running is cancelled before the LE scan starts.
                mBluetoothAdapter.cancelDiscovery();
            }
            // Filtering on SERVICE_UUID means only devices advertising that service reach
            // onLeScan.
            UUID[] uuids = new UUID[] {BluetoothUtils.SERVICE_UUID};
            mBluetoothAdapter.startLeScan(uuids, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state receiver is registered on each resume and unregistered only in onDestroy.
        registerBluetoothReceiver();
        startScanIfPossible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try block keeps any failure while stopping the scan or unregistering, such as
        // unregisterReceiver throwing IllegalArgumentException, from escaping onDestroy.
        try {
            if (mBluetoothAdapter != null) {
                stopScanIfNeed();
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 999) {
            return;
        }
        // Only the first grant result is checked, and the outcome is only logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("", "request permission ok");
        } else {
            Log.e("", "request permission no");
        }
    }

    private void closeGatt() {}
}
