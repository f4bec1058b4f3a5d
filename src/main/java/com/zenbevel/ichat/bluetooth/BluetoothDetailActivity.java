/*
 * A test screen whose single onClick method handles eighteen buttons by view id, each tied to one
 * lock command run through the shared BluetoothUtils singleton, with results shown in one text
 * view. onCreate registers the listeners, caches the text view, requests permissions under code
 * 999 and initialises Bluetooth; a grant of the first permission initialises it again. Most
 * command branches fill a BluetoothBean with keys, the current time and a numeric type code, then,
 * only when the local card string is non-empty, hand the bean to BluetoothUtils, disconnect and
 * start a new connection. The dynamic-password branch instead computes a password and displays it
 * through setTip.
 */
package com.zenbevel.ichat.bluetooth;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.BluetoothBean;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.BluetoothUtils;

/**
 * The activity is its own View.OnClickListener, so every button registered in onCreate goes
 * through the one switch in onClick, keyed on the clicked view's id.
 */
public class BluetoothDetailActivity extends BaseActivity implements View.OnClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothdetail);

        findViewById(R.id.connect).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.checktime).setOnClickListener(this);
        findViewById(R.id.openrecord).setOnClickListener(this);
        findViewById(R.id.deleterecord).setOnClickListener(this);
        findViewById(R.id.settimeuse).setOnClickListener(this);
        findViewById(R.id.newsession).setOnClickListener(this);
        findViewById(R.id.createkey).setOnClickListener(this);
        findViewById(R.id.deletekey).setOnClickListener(this);
        findViewById(R.id.updatekey).setOnClickListener(this);
        findViewById(R.id.opendoor).setOnClickListener(this);
        findViewById(R.id.getpower).setOnClickListener(this);
        findViewById(R.id.initset).setOnClickListener(this);
        findViewById(R.id.addfinger).setOnClickListener(this);
        findViewById(R.id.deletefinger).setOnClickListener(this);
        findViewById(R.id.resultcommand).setOnClickListener(this);
        findViewById(R.id.addcard).setOnClickListener(this);
        findViewById(R.id.getpwd).setOnClickListener(this);
        // infoTip is read by setTip, which is reached only from onClick; clicks cannot arrive
        // before these listeners exist, so the field is always set by the time it is used.
        infoTip = (TextView) findViewById(R.id.textView1);

        // The request code 999 is the value onRequestPermissionsResult filters on; initBluetooth
        // runs right away without waiting for the answer, and runs a second time there if the
        // first permission is granted.
        ActivityCompat.requestPermissions(BluetoothDetailActivity.this, new String[]{"", "", "", ""},999);
        BluetoothUtils.getInstance().initBluetooth(BluetoothDetailActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode != 999) {
            return;
        }
        // Only the first entry of grantResults decides whether Bluetooth is initialised again; an
        // empty array, which Android delivers when the request is interrupted, goes to the else
        // branch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("", "");
            BluetoothUtils.getInstance().initBluetooth(BluetoothDetailActivity.this);
        } else {
            Log.e("", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getpwd://动态密码
            {
                String keyString = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                // getCurTime's string is parsed with Long.valueOf, which throws
                // NumberFormatException on non-numeric text, then divided by 10 with integer
                // truncation, so for example "1234567895" becomes 123456789; the quotient is
                // turned back into a string for getMinute.
                String timeString = String.valueOf(Long.valueOf(BluetoothUtils.getInstance().getCurTime()).longValue() / 10L);
                // The key string is converted back to bytes, and getMinute turns the shortened
                // time into bytes; startDynamicPassword takes both and returns the password string
                // shown below.
                byte[] keyBytes = BluetoothUtils.getInstance().getStringToByte(keyString);
                byte[] minute = BluetoothUtils.getMinute(timeString);
                String password = BluetoothUtils.getInstance().startDynamicPassword(keyBytes, minute);
                // String concatenation turns a null password into the text null rather than
                // passing null to setTip.
                setTip("" + password);
            }
            break;
            case R.id.getpower:// 电机电压
            {
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setType(-3);
            }
            break;

            case R.id.initset:// 工厂设置
            {
                // Sixteen bytes each set to -1 (0xFF) are converted by getByteToString and used as
                // both the current virtual key and the current original key of the bean.
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                // Type code 5 marks this bean; the other branches in this switch set 0, 4, -1, 1,
                // 2, 3, 6 and 7 on their beans.
                blueentity.setType(5);

                String CardString = "";
                // The bean is handed over only when CardString is non-empty; Integer.valueOf then
                // also requires it to be a decimal int and throws NumberFormatException otherwise,
                // before any BluetoothUtils call is made.
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    // The order is fixed: the bean is stored on the shared instance first, then
                    // startBluetoothDisconnect runs, then startBluetoothIsConnection is called
                    // with CardString, so the bean is already in place when both calls run.
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.settimeuse:// 开启时间记录使能
            {

            }
            break;
            case R.id.newsession:// 新建链接会话密钥
            {

            }
            break;
            case R.id.openrecord:// 查询开门记录
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                // Same steps as the factory-setting branch, with the sixteen-byte keys and type
                // code 0.
                blueentity.setType(0);

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.version:// 查询版本号
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                // Here both current keys are converted from empty byte arrays rather than from the
                // sixteen-byte table.
                String virtualKey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String originalKey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setCurTime(curTime);
                // Type code 4 marks this bean; the hand-over below follows the same guard and call
                // order as the other branches.
                blueentity.setType(4);

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.connect:// 扫描蓝牙设备
            {
                // The shared instance's stored address is cleared before startScanBluetooth is
                // called, so the scan does not start with an address left from an earlier
                // connection.
                BluetoothUtils.getInstance().curMac = "";
                BluetoothUtils.getInstance().startScanBluetooth();
            }
            break;
            case R.id.addcard:// 远程添加卡
            {

            }
            break;
            case R.id.checktime:// 查询时间
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setCurTime(curTime);
                // Type code -1 marks this bean; the record-deletion branch below sets the same
                // code.
                blueentity.setType(-1);

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);
                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.createkey:// 创建用户钥匙
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                // The new keys come from empty byte arrays while the current keys use the
                // sixteen-byte table; the bean also carries an empty new key number, key type and
                // start and end time, plus a fixed password literal.
                String virkey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String orikey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                // Type code 1 marks this bean, and unlike the query branches it also sets the
                // new-key fields below.
                blueentity.setType(1);
                blueentity.setNewvirtualkey(virkey);
                blueentity.setNeworiginalkey(orikey);
                blueentity.setNewKeyNumber("");
                blueentity.setNewKeyType("");
                blueentity.setStartTime("");
                blueentity.setEndTime("");
                blueentity.setPassword("123456");

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.deleterecord:// 删除开门记录
            {
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setKeyNumber("");
                // This bean carries only an empty key number and type code -1; no keys or current
                // time are set on it.
                blueentity.setType(-1);
                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.deletekey:// 删除用户秘钥
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                // Both current keys are converted from empty byte arrays, and the key number to
                // delete is set to an empty string with type code 2.
                String virtualKey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String originalKey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setType(2);
                blueentity.setDelkeynumber("");

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);
                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.updatekey:// 更新临时秘钥
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                // Built the same way as the key-creation bean, but with type code 3 and a
                // different fixed password literal.
                String virkey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                String orikey = BluetoothUtils.getInstance()
                        .getByteToString(new byte[0]);
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setType(3);
                blueentity.setNewvirtualkey(virkey);
                blueentity.setNeworiginalkey(orikey);
                blueentity.setNewKeyNumber("");
                blueentity.setNewKeyType("");
                blueentity.setStartTime("");
                blueentity.setEndTime("");
                blueentity.setPassword("888888");

                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);
                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.opendoor:// 手机蓝牙开门
            {

            }
            break;
            case R.id.resultcommand:// 处理结果命令
            {

            }
            break;
            case R.id.addfinger:// 添加指纹
            {

                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                // The bytes from getFingerprintlinght are converted with getByteToString and
                // stored as the finger index, alongside the sixteen-byte keys and type code 6.
                String fingles = BluetoothUtils.getInstance().getByteToString(BluetoothUtils.getInstance().getFingerprintlinght());
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setType(6);
                blueentity.setFingerIndex(fingles);
                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;
            case R.id.deletefinger:// 删除指纹
            {
                byte[] initKey=new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
                String virtualKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String originalKey = BluetoothUtils.getInstance().getByteToString(initKey);
                String curTime = BluetoothUtils.getInstance().getCurTime();
                String fingles = BluetoothUtils.getInstance().getByteToString(BluetoothUtils.getInstance().getFingerprintlinght());
                // Deletion also sends getFingerprintCount, converted the same way, as the delete
                // index, with type code 7.
                String finMes = BluetoothUtils.getInstance().getByteToString(BluetoothUtils.getInstance().getFingerprintCount());
                BluetoothBean blueentity = new BluetoothBean();
                blueentity.setCurTime(curTime);
                blueentity.setKeyNumber("");
                blueentity.setOriginalkey(originalKey);
                blueentity.setVirtualkey(virtualKey);
                blueentity.setType(7);
                blueentity.setFingerIndex(fingles);
                blueentity.setDeleteIndex(finMes);
                String CardString = "";
                if (!StringUtil.isEmpty(CardString)) {
                    int Card = Integer.valueOf(CardString).intValue();
                    BluetoothUtils.getInstance().setBluebean(blueentity);

                    BluetoothUtils.getInstance().startBluetoothDisconnect();
                    BluetoothUtils.getInstance().startBluetoothIsConnection(CardString);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * The update is posted through runOnUiThread so this can be called from a non-UI thread, such
     * as a Bluetooth callback; content is final so the Runnable can capture it.
     */
    private void setTip(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wrapping the text in a StringBuffer and converting it back leaves it unchanged;
                // a null content is appended as the text null.
                StringBuffer SBinfo = new StringBuffer().append(content);
                infoTip.setText(SBinfo.toString());
            }
        });
    }

    private TextView infoTip;
}
