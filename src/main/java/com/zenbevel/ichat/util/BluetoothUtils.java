/*
 * Drives a BLE door lock from a web view. It scans for the lock, connects, binds a write channel
 * and a notify channel on one characteristic, and exchanges length-prefixed frames with the lock.
 * Once notification registration succeeds, a session command is sent; its reply yields a temporary
 * key and a derived virtual key, which are kept in static buffers. The bean's type field then
 * picks the follow-up command, sometimes after a time-check round trip. Incoming notifications are
 * reassembled into whole frames and dispatched on their id byte, and results go back to the static
 * web view as JSON under per-operation callback names.
 */
package com.zenbevel.ichat.util;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.StringUtil;
import com.briribex.org.widget.webview.EcWebView;
import com.zenbevel.ichat.bean.BluetoothBean;
import com.zenbevel.ichat.bean.DoorUnlockBean;
import com.zenbevel.ichat.bluetooth.AESUtils;
import com.zenbevel.ichat.bluetooth.vise.baseble.ByteBuffer;
import com.zenbevel.ichat.bluetooth.vise.baseble.ViseBle;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.IBleCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.IConnectCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan.IScanCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.callback.scan.ScanCallback;
import com.zenbevel.ichat.bluetooth.vise.baseble.common.PropertyType;
import com.zenbevel.ichat.bluetooth.vise.baseble.core.BluetoothGattChannel;
import com.zenbevel.ichat.bluetooth.vise.baseble.core.DeviceMirror;
import com.zenbevel.ichat.bluetooth.vise.baseble.exception.BleException;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDevice;
import com.zenbevel.ichat.bluetooth.vise.baseble.model.BluetoothLeDeviceStore;
import com.tormenia.baselib.utils.TimeUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BluetoothUtils {

    /**
     * Reassembly buffer for notification chunks. It is cleared whenever a chunk starts with the
     * frame header, and it is parsed as one frame once its length equals commandLength.
     */
    private ByteBuffer buffer = new ByteBuffer();
    /**
     * Expected total length of the frame being reassembled: the payload length in byte 4 of the
     * first chunk plus 8 header bytes. It is reset to 0 once a frame passes the header check.
     */
    private int commandLength;

    /**
     * These values match the command bytes that the frame builders below write literally at offset
     * 6 (for example 0x11 for a new session, 0x15 for unlock). cx62, cx69, cx63, cx6C and cx21 are
     * the header and reply-marker bytes that isHead and isHeadData compare.
     */
    public final static byte cx00 = 0x00;
    public final static byte cx01 = (byte) 0x01;
    public final static byte cx02 = (byte) 0x02;//版本号
    public final static byte cx03 = (byte) 0x03;//验证时间
    public final static byte cx04 = (byte) 0x04;//开锁记录
    public final static byte cx05 = (byte) 0x05;//删除开锁记录
    public final static byte cx06 = (byte) 0x06;
    public final static byte cx10 = (byte) 0x10;
    public final static byte cx11 = (byte) 0x11;
    public final static byte cx12 = (byte) 0x12;
    public final static byte cx13 = (byte) 0x13;
    public final static byte cx14 = (byte) 0x14;
    public final static byte cx15 = (byte) 0x15;
    public final static byte cx16 = (byte) 0x16;
    public final static byte cx18 = (byte) 0x18;
    public final static byte cx1A = (byte) 0x1A;
    public final static byte cx1B = (byte) 0x1B;
    public final static byte cx1E = (byte) 0x1E;//获取命令结果
    public final static byte cx21 = (byte) 0x21;
    public final static byte cx32 = (byte) 0x32;
    public final static byte cx50 = (byte) 0x50;

    public final static byte cx62 = (byte) 0x62;
    public final static byte cx69 = (byte) 0x69;
    public final static byte cx63 = (byte) 0x63;
    public final static byte cx6C = (byte) 0x6C;

    public final static byte key01 = (byte) 0x01;
    public final static byte key02 = (byte) 0x02;
    public final static byte key03 = (byte) 0x03;
    public final static byte key04 = (byte) 0x04;
    public final static byte key05 = (byte) 0x05;
    public final static byte key06 = (byte) 0x06;
    public final static byte key07 = (byte) 0x07;
    public final static byte keyFF = (byte) 0xFF;

    public final static byte zw0D = (byte) 0x0D;
    public final static byte zw0E = (byte) 0x0E;
    public final static byte zw0F = (byte) 0x0F;
    public final static byte zw10 = (byte) 0x10;
    public final static byte zwFF = (byte) 0xFF;

    public final static byte er00 = (byte) 0x00; // 0000：命令成功接收
    public final static byte er01 = (byte) 0x01;
    public final static byte er02 = (byte) 0x02;
    public final static byte er03 = (byte) 0x03;
    public final static byte er04 = (byte) 0x04;
    public final static byte er05 = (byte) 0x05;
    public final static byte er06 = (byte) 0x06;
    public final static byte er07 = (byte) 0x07;
    public final static byte er08 = (byte) 0x08;
    public final static byte er09 = (byte) 0x09;
    public final static byte er0A = (byte) 0x0A;
    public final static byte er0B = (byte) 0x0B;
    public final static byte er0C = (byte) 0x0C;
    public final static byte er0D = (byte) 0x0D;
    public final static byte er0E = (byte) 0x0E;
    public final static byte er0F = (byte) 0x0F;
    public final static byte er10 = (byte) 0x10;
    public final static byte er13 = (byte) 0x13;


    /**
     * Shared instance created lazily by getInstance. The constructor is public, so other instances
     * can exist alongside it. All instances share the static key buffers and web view.
     */
    private static BluetoothUtils instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BluetoothUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothUtils();
        }
        return instance;
    }

    public BluetoothUtils() {
    }

    /**
     * 当前蓝牙锁列表
     */
    private List<BluetoothLeDevice> mBlueList = new ArrayList<>();

    /**
     * 蓝牙锁列表
     */
    private List<DoorUnlockBean> mUnlockList = new ArrayList<>();

    /**
     * 虚拟秘钥
     */
    private static ByteBuffer xunipwd = new ByteBuffer();
    /**
     * 临时秘钥
     */
    private static ByteBuffer originpwd = new ByteBuffer();
    /**
     * Each of these numbers is the id byte written at offset 7 of the matching outgoing frame
     * (version 0x01, time check 0x02, and so on up to card key 0x10). The notify handler switches
     * on byte 7 of a reply against these same values.
     */
    public static final int GET_VERSION = 1;  //获取版本号
    public static final int SET_INIT = 12; //初始化设置（恢复出厂设置）
    public static final int GET_OPENRECORD = 3; //获取开锁记录
    public static final int DEL_OPENRECORD = 4; //删除开锁记录
    public static final int SET_KEYTIME = 5; //设置时效
    public static final int NEW_SESSION = 6; //创建新会话
    public static final int CREATE_KEY = 7; //创建电子钥匙
    public static final int DELETE_KEY = 8; //删除电子钥匙
    public static final int UPDATE_KEY = 9; //更新电子钥匙
    public static final int OPEN_KEY = 10; //开锁
    public static final int GET_QUANLITY = 11; //获取锁电量
    public static final int ADD_FPRINT = 13; //添加指纹
    public static final int DELETE_FPRINT = 14; //删除指纹
    public static final int GET_RESULT = 15; //获取命令结果
    public static final int ADD_KEY = 16; //添加卡钥匙

    public static final int CHECK_TIME = 2;//时间校验

    public static final int Command_1 = -3;
    public static final int Command_2 = -2;
    public static final int Command_3 = -1;
    public static final int Command_4 = 0;
    public static final int Command_5 = 1;
    public static final int Command_6 = 2;
    public static final int Command_7 = 3;
    public static final int Command_8 = 4;
    public static final int Command_9 = 5;
    public static final int Command_10 = 6;
    public static final int Command_11 = 7;
    public static final int Command_12 = 8;
    public static final int Command_13 = 9;

    public static boolean isBluetoothConnection = false; //当前是否有蓝牙连接

    public static UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static UUID U1_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static UUID NOTIFI_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context mContext; // 上下文
    /**
     * Set by onConnectSuccess. sendData drops every frame silently while this is null.
     */
    private DeviceMirror deviceMirror; // 当前连接的设备
    /**
     * Device matched by name during scanning. The no-argument startConnectBluetooth connects to
     * it, and it is null until a match has been found.
     */
    private BluetoothLeDevice bluetoothLeDevice;
    /**
     * When empty, scanning stops at the first device found and reports it to the web view.
     * Otherwise each device's name, not its address, is compared with this value ignoring case,
     * and a match is connected.
     */
    public String curMac;

    /**
     * Current operation request. Its type picks what runs after registration and after the session
     * or time check, and getCurCommand maps it to the callback name used for failures.
     */
    private BluetoothBean bluebean;

    private Handler handler;

    public BluetoothBean getBluebean() {
        return bluebean;
    }
    //WebView 回调

    public static EcWebView ecWebView;

    public void setBluebean(BluetoothBean bluebean) {
        this.bluebean = bluebean;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Applies the library configuration before init, so the timeouts, retry counts and the limit
     * of three connections are in place before any scan or connect. It stores the context for the
     * library.
     */
    public void initBluetooth(Context context) {
        mContext = context;
        // config the ViseBluetooth
        ViseBle.config().setScanTimeout(-1)//扫描超时时间，这里设置为永久扫描
                .setScanRepeatInterval(5000)//扫描间隔时间
                .setConnectTimeout(10 * 1000)//连接超时时间
                .setOperateTimeout(5 * 1000)//设置数据操作超时时间
                .setConnectRetryCount(3)//设置连接失败重试次数
                .setConnectRetryInterval(1000)//设置连接失败重试间隔时间
                .setOperateRetryCount(3)//设置数据操作失败重试次数
                .setOperateRetryInterval(1000)//设置数据操作失败重试间隔时间
                .setMaxConnectCount(3);//设置最大连接设备数量
        // init the ViseBluetooth
        ViseBle.getInstance().init(mContext);
    }

    /**
     * Checks only the first three bytes, so the caller must pass at least three. The notify
     * handler guarantees this by requiring more than four.
     */
    private static boolean isHead(byte[] data) {
        if (data[0] == cx62 && data[1] == cx69 && data[2] == cx63) {
            return true;
        }
        return false;
    }

    /**
     * A reply frame must also carry cx6C at byte 3 and cx21 at byte 6. Outgoing frames have 0x00
     * at byte 3, so this check accepts only lock replies; it needs at least seven bytes.
     */
    private static boolean isHeadData(byte[] data) {
        if (data[0] == cx62 && data[1] == cx69 && data[2] == cx63) {
            if (data[3] == cx6C) {
                if (data[6] == cx21) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Formats bytes as uppercase two-digit hex, each followed by a space, for logging. For
     * example, {0x0A, (byte)0xFF} gives "0A FF ".
     */
    private static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Builds a 32-character uppercase hex string. nextInt(16) already returns 0 to 15, so every
     * pass appends one character and the loop runs exactly 32 times.
     */
    private static String getCommandPwd() {
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();
        int index;
        for (int i = 0; i < 32; ) {
            index = Math.abs(random.nextInt(16));
            if (index >= 0 && index < 16) {
                buffer.append(hex[index]);
                i++;
            }
        }
        return buffer.toString();
    }

    /**
     * Right-aligns the given bytes in an 8-byte array with leading zeros by round-tripping through
     * hex. Input longer than 8 bytes makes the copy offset negative, and System.arraycopy throws.
     * Empty input gives eight zero bytes.
     */
    private static byte[] dealTime(byte[] time) {
        String str = Byte2HexStr(time);
        if (str.length() % 2 != 0) {
            str = '0' + str;
        }
        // 转成byte数组
        byte[] data = hexToBytes(str);
        byte[] dataa = new byte[8];
        if (data.length != 0) {
            System.arraycopy(data, 0, dataa, 8 - data.length, data.length);
        }
        return dataa;
    }

    /**
     * 生成16字节随机密码
     *
     * @return
     */
    public static byte[] getPassword() {
        // Each byte is nextInt(256) cast to byte, so values 128 to 255 are stored as negative
        // bytes; 16 bytes fit one AES block.
        byte[] password = new byte[16];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            password[i] = (byte) random.nextInt(256);
        }
        return password;
    }

    /**
     * true yields the fixed minute value 2 encoded as 8 bytes; false yields the current minute
     * plus two.
     */
    private static byte[] getTimeStart(boolean isfront) {
        if (isfront) {
            return getMinute("2");
        }
        return getMinuteAfter();
    }

    /**
     * Minutes since the epoch, truncated. This is the unit every time field in the frames uses.
     */
    private static long getCurMinute() {
        return System.currentTimeMillis() / 60000;
    }

    /**
     * Decimal string of the current epoch minute, suitable for getMinute and for the bean's
     * curTime field.
     */
    public String getCurTime() {
        return String.valueOf(System.currentTimeMillis() / 60000);
    }

    /**
     * Same as getCurTime but one minute later.
     */
    public String getCurTimeAddTime() {
        return String.valueOf(System.currentTimeMillis() / 60000 + 1);
    }

    /**
     * Encodes a decimal minute count as 8 big-endian bytes. Example: "28000000" is hex 1ab3f00,
     * padded to 01ab3f00, giving bytes 01 AB 3F 00 placed at indices 4 to 7, so the result is 00
     * 00 00 00 01 AB 3F 00. A non-numeric string throws NumberFormatException. A negative value
     * gives 16 hex digits, which still fills all 8 bytes.
     */
    public static byte[] getMinute(String cur) {
        long minutes = Long.valueOf(cur);
        String minutesHex = Long.toHexString(minutes); // 分钟对应的十六进制
        if (minutesHex.length() % 2 != 0) {
            minutesHex = '0' + minutesHex;
        }
        // 转成byte数组
        byte[] time = hexToBytes(minutesHex);
        byte[] timee = new byte[8];
        if (time.length != 0) {
            System.arraycopy(time, 0, timee, 8 - time.length, time.length);
        }
        return timee;
    }

    /**
     * Parses both the app's minute string and the lock's 8-byte big-endian minute value, and
     * returns true when they differ by more than 5 minutes. Example: app 28000000 against lock
     * 28000003 differs by 3, so no time check is needed.
     */
    private boolean  isNeedCheckTime(String timestamp,byte[] curtime){
        String stampStr=Byte2HexStr(getMinute(timestamp));
        String curTimeStr=Byte2HexStr(curtime);
        long startts=Long.parseLong(stampStr,16);
        long nowts=Long.parseLong(curTimeStr,16);
        if(Math.abs(startts-nowts)>5){
            return true;
        }
        return false;
    }

    /**
     * Adding 120000 ms before dividing gives exactly the current minute plus two, then encodes it
     * like getMinute.
     */
    private static byte[] getMinuteAfter() {
        long minutes = (System.currentTimeMillis() + 120000) / 60000; // 当前分钟数加2分钟
        String minutesText = String.valueOf(minutes);
        System.out.println("当前分钟数+2: " + minutesText);

        String minutesHex = Long.toHexString(minutes); // 分钟对应的十六进制
        if (minutesHex.length() % 2 != 0) {
            minutesHex = '0' + minutesHex;
        }
        // 转成byte数组
        byte[] time = hexToBytes(minutesHex);
        byte[] timee = new byte[8];
        if (time.length != 0) {
            System.arraycopy(time, 0, timee, 8 - time.length, time.length);
        }
        return timee;

    }

    /**
     * Null or blank input gives an empty array. An odd-length string silently drops its last
     * character because the length is halved, and non-hex pairs throw NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            String subStr = hexString.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }

    /**
     * Lowercase two-digit hex per byte with no separators, so the result always has an even length
     * and parses back with Long.parseLong(…, 16) for up to 8 bytes.
     */
    private static String Byte2HexStr(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private static int byteToInt(byte b) {
        //Java 总是把 byte 当做有符处理；我们可以通过将其和 0xFF 进行二进制与得到它的无符值
        return b & 0xFF;
    }

    /*取值求和*/
    private int toCalc(byte[] b) {
        // Sum of the unsigned byte values. The session reply uses it on the lock's 8 time bytes,
        // where 0 means every one of those bytes is zero.
        int sum = 0;
        for (int i = 0; i < b.length; i++) {
            sum += byteToInt(b[i]);
        }
        return sum;
    }

    /**
     * Concatenates the unsigned decimal values of the bytes and parses the digits. For example,
     * {1, 23} gives "123", which is 123. An empty array, or digits beyond int range, throws
     * NumberFormatException.
     */
    private int toTimeCheck(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buffer.append(byteToInt(b[i]));
        }
        return Integer.valueOf(buffer.toString());
    }

    /**
     * 开始扫描
     */
    public void startScanBluetooth() {
        // Clears the device list, then scans with periodScanCallack, which decides whether to
        // report or connect.
        mBlueList.clear();
        ViseBle.getInstance().startScan(periodScanCallack);
    }

    /** 停止扫描 */
    public void stopScanBluetooth() {
        ViseBle.getInstance().stopScan(periodScanCallack);
    }

    /** 连接蓝牙 */
    public void startConnectBluetooth(BluetoothLeDevice bluetoothLeDevice) {
        // Connects through the library. Success binds the channels in connectCallback, and failure
        // reports to the current command's callback.
        ViseBle.getInstance().connect(bluetoothLeDevice, connectCallback);
    }

    /** 根据设备名称连接蓝牙 */
    public void startBluetoothIsConnection(String macAddress) {
        // Asks the library to connect to the device whose name matches the given string, using the
        // same connect callback.
        ViseBle.getInstance().connectByName(macAddress,connectCallback);
    }

    /** 断开蓝牙 */
    public void startBluetoothDisconnect() {
        ViseBle.getInstance().disconnect();
    }

    /** 断开蓝牙服务 */
    public void startClearPool() {
        ViseBle.getInstance().clear();
    }

    /** 连接扫描到的当前设备 */
    public void startConnectBluetooth() {
        // Relies on the device stored by the scan callback; call it only after a name match has
        // been found.
        startConnectBluetooth(bluetoothLeDevice);
    }

    /** 扫描回调 */
    private ScanCallback periodScanCallack = new ScanCallback(new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            System.out.println("找到设备");
            // With no target name, the first device found ends the scan and is sent to the web
            // view as returncode 0 with its name and address. No connection is made in that case.
            if(StringUtil.isEmpty(curMac)){
                stopScanBluetooth();
                if(ecWebView != null){
                    JSONObject result = new JSONObject();
                    result.put("returncode", 0);
                    result.put("devicename", bluetoothLeDevice.getName());
                    result.put("deviceMac", bluetoothLeDevice.getAddress());
                    if (ecWebView != null) {
                        ecWebView.loadPriceExcEventCallBack("scanningBluetoothRecv", result.toJSONString());
                    }
                }
            }else{
                // Devices without a name are skipped. On a case-insensitive name match, scanning
                // stops first, then the device is stored and connected.
                if(bluetoothLeDevice.getName() != null && bluetoothLeDevice.getName().toUpperCase().equals(curMac.toUpperCase())){
                    stopScanBluetooth();
                    BluetoothUtils.this.bluetoothLeDevice = bluetoothLeDevice;
                    startConnectBluetooth(bluetoothLeDevice);
                }
            }

        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            System.out.println("扫描结束");
        }

        @Override
        public void onScanTimeout() {
            System.out.println("扫描超时");
            // A scan timeout is reported as returncode -1 under the callback name for the current
            // bean type; with no bean that name is empty.
            if(ecWebView != null){
                JSONObject result = new JSONObject();
                result.put("returncode", -1);
                String className = getCurCommand();
                if (ecWebView != null) {
                    ecWebView.loadPriceExcEventCallBack(className, result.toJSONString());
                }
            }
        }
    });

    /**
     * Bridges connection events to the lock protocol. Success sets up the channels that every
     * later frame uses, and failure reports -1 to the web view.
     */
    private IConnectCallback connectCallback = new IConnectCallback() {

        @Override
        public void onConnectSuccess(final DeviceMirror deviceMirror) {
            System.out.println("连接成功");
            // The service is chosen by position: the third discovered service and its first
            // characteristic. If fewer than three services are discovered, get(2) throws, and an
            // empty characteristic list fails at get(0).
            BluetoothUtils.this.deviceMirror = deviceMirror; // 设置当前的设备
            // 连接成功后,注册接收服务
            // 连接成功后,注册接收数据的监听
            List<BluetoothGattService> serviceList = BluetoothUtils.this.deviceMirror.getBluetoothGatt().getServices();
            // 获取到服务中的第三个Service服务,实例化Characteristic

            BluetoothGattService service = serviceList.get(2);
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            // 获取某个Service里面的Characteristic数组
            BluetoothGattCharacteristic characteristic = characteristicList.get(0);
            // 实例化BluetoothGattChannel
            BluetoothGattChannel bluetoothGattChannel = new BluetoothGattChannel.Builder()
                    .setBluetoothGatt(BluetoothUtils.this.deviceMirror.getBluetoothGatt())
                    .setPropertyType(PropertyType.PROPERTY_WRITE).setServiceUUID(service.getUuid())
                    .setCharacteristicUUID(characteristic.getUuid()).setDescriptorUUID(null).builder();
            // 通道绑定
            BluetoothUtils.this.deviceMirror.bindChannel(bleCallback_write, bluetoothGattChannel);

            // The notify channel is bound to the same service and characteristic as the write
            // channel, so requests and replies share one characteristic.
            bluetoothGattChannel = new BluetoothGattChannel.Builder()
                    .setBluetoothGatt(BluetoothUtils.this.deviceMirror.getBluetoothGatt())
                    .setPropertyType(PropertyType.PROPERTY_NOTIFY).setServiceUUID(service.getUuid())
                    .setCharacteristicUUID(characteristic.getUuid()).setDescriptorUUID(null).builder();
            // 通道绑定
            BluetoothUtils.this.deviceMirror.bindChannel(bleCallback_notify, bluetoothGattChannel);
            // 注册通知，只执行一次
            BluetoothUtils.this.deviceMirror.registerNotify(false);
        }

        @Override
        public void onConnectFailure(BleException exception) {
            System.out.println("连接失败");
            // Connection failure is reported as returncode -1 under the current command's callback
            // name.
            if(ecWebView != null){
                JSONObject result = new JSONObject();
                result.put("returncode", -1);
                String className = getCurCommand();
                if (ecWebView != null) {
                    ecWebView.loadPriceExcEventCallBack(className, result.toJSONString());
                }
            }
        }

        @Override
        public void onDisconnect(boolean isActive) {
            System.out.println("连接断开");
        }

    };

    /**
     * 根据以下回调接口去实例化照对应的回调参数
     * 向某个Characteristic写入数据的操作实现类
     * bleCallback_write 接口回调
     */
    private IBleCallback bleCallback_write = new IBleCallback() {

        // Write results are not used; replies are handled only through the notify data listener.
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel,
                              BluetoothLeDevice bluetoothLeDevice) {
            // 数据发送成功的时候所执行的方法
        }
        @Override
        public void onFailure(BleException exception) {
            // 发送数据失败的时候所执行的方法
            Log.e("BLE", "bleCallback_write Send onFailure");
        }
    };

    /** 注册接收通知的操作实现类 bleCallback_notify */
    private IBleCallback bleCallback_notify = new IBleCallback() {

        // Runs once notification registration succeeds. It attaches the data listener first, so
        // the reply to the command sent next is not missed. Bean type -2 asks for the version and
        // -3 for the battery level; every other type opens a session for the bean's key number.
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel,
                              BluetoothLeDevice bluetoothLeDevice) {
            // 为通知通道设置数据监听
            BluetoothUtils.this.deviceMirror.setNotifyListener(bluetoothGattChannel.getGattInfoKey(),
                    bleCallback_notify_data);
            System.out.println("通知成功");
            BluetoothBean bluetoothbean = getBluebean();
            if(bluetoothbean != null) {
                int type =bluetoothbean.getType();
                if(type == -2){
                    startGetVersion();
                } else if(type == -3){
                    startPowerQulity();
                } else {
                    String keyNumberStr = bluetoothbean.getKeyNumber();
                    if(!StringUtil.isEmpty(keyNumberStr)){
                        // The key number must be a decimal string. The cast to byte keeps only the
                        // low 8 bits, so 300 is sent as 44, and an empty key number sends nothing.
                        int keyNumber = Integer.valueOf(keyNumberStr);
                        startCreateNewSession((byte)keyNumber);
                    }
                }
            }
        }

        @Override
        public void onFailure(BleException exception) {
            // 注册通知失败的时候所执行的方法
            Log.e("BLE", "bleCallback_notify Send onFailure");
            // Registration failure ends the flow with returncode -1 under the current command's
            // callback name.
            if(ecWebView != null){
                JSONObject result = new JSONObject();
                result.put("returncode", -1);
                String className = getCurCommand();
                if (ecWebView != null) {
                    ecWebView.loadPriceExcEventCallBack(className, result.toJSONString());
                }
            }
        }
    };

    /**
     * bleCallback_notify_data
     * 接收通知数据的回调接口
     */
    private IBleCallback bleCallback_notify_data = new IBleCallback() {

        // Called for every notification chunk, on whatever thread the library uses. It shares
        // buffer and commandLength with no locking, so chunks are expected to arrive in order from
        // one device.
        @Override
        public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel,
                              BluetoothLeDevice bluetoothLeDevice) {
            // 当注册Notify成功后,返回数据也是在这个接口回调的
            // 这里的数据,我们需要自己拆包,其实就是拆成一个完整的数据包

            //接收返回的数据开始是62 69 63 ,判断是头
            if (data == null) {
                return;
            }
            // A chunk that starts with the header begins a new frame and discards any partial one.
            // Example: byte 4 equal to 27 means 35 bytes are expected, for instance a 20-byte
            // chunk followed by a 15-byte chunk.
            if (data.length > 4 && isHead(data)) {
                commandLength = byteToInt(data[4]) + 8; // 获取数据长度
                buffer.clear();
                buffer.append(data);
            } else {
                buffer.append(data);
            }
            // 长度够了则处理一条完整数据
            if (buffer.length() == commandLength) {
                // 进行一次验证, buffer的前几位
                if (buffer.length() > 8 && isHeadData(buffer.getBytes())) {
                    // Once a frame is accepted the expected length becomes 0, so continuation
                    // chunks without a header cannot complete another frame until a new header
                    // arrives. If a frame overshoots its length, it is never equal to it and waits
                    // for the next header.
                    commandLength = 0;
                    // 获取命令cmd和返回码ret
                    int cmd = byteToInt(buffer.getBytes()[7]);
                    int ret = byteToInt(buffer.getBytes()[8]);
                    // Only return code 0 is handled as success, except for id 3 (open records).
                    // That reply puts its 8-byte time base at offset 8, so byte 8 belongs to the
                    // time value, not to a status.
                    if (ret == 0 || cmd == 3) {
                        switch (cmd) {
                            case GET_VERSION:
                            {
                                // The version reply must reach byte 11. The three bytes after the
                                // return code form "major.minor.patch", for example 1, 2, 0 gives
                                // "1.2.0".
                                if (buffer.length() < 12) {
                                    break;
                                }
                                // 版本号
                                String version = byteToInt(buffer.getBytes()[9]) + "." + byteToInt(buffer.getBytes()[10]) + "."
                                        + byteToInt(buffer.getBytes()[11]);
                                System.out.println("Version : " + version);
                                if (ecWebView != null) {
                                    JSONObject result = new JSONObject();
                                    result.put("returncode", 0);
                                    result.put("version", version);
                                    ecWebView.loadPriceExcEventCallBack("getVersionRecv", result.toJSONString());
                                }
                            }
                            break;
                            // The time check succeeded, so the operation runs with the keys stored
                            // by the session step; without a bean the handler returns early.
                            case CHECK_TIME:
                                System.out.println("校验时间成功");
                                BluetoothBean bluetoothbean = getBluebean();
                                if(bluetoothbean == null){
                                    return;
                                }
                                setfasongData(originpwd.getBytes(), xunipwd.getBytes(),bluetoothbean);
                                break;
                                //返回值是开锁记录获取成功
                            case GET_OPENRECORD:
                                System.out.println("开锁记录获取成功");
                                // At least the 16 bytes up to the end of the time base are needed;
                                // the record list starts at byte 16 and may be empty.
                                if (buffer.length() < 16) {
                                    break;
                                }
                                byte[] curTime = new byte[8];
                                System.arraycopy(buffer.getBytes(), 8, curTime, 0, 8);
                                System.out.println("时间起点 ：" + parseByte2HexStr(curTime));

                                byte[] content = new byte[buffer.length() - 16];
                                System.arraycopy(buffer.getBytes(), 16, content, 0, buffer.length() - 16);
                                System.out.println("开锁数据包: " + parseByte2HexStr(content));

                                // The time base is a big-endian epoch minute count, converted to
                                // milliseconds so record offsets can be added to it.
                                long timeMinute = ((Long.parseLong(Byte2HexStr(curTime), 16)) * 60L * 1000L); // 转成毫秒数,用于计算
                                String curTimeStr = TimeUtil.getDateMinuteString(timeMinute);// 转成年月日时分
                                JSONArray jsonarr = new JSONArray();
                                // Each record is 4 bytes, and trailing bytes that do not fill a
                                // whole record are ignored.
                                for (int i = 0; i + 3 < content.length; i = i + 4) {
                                    int key_id1 = byteToInt(content[i]);
                                    int key_type = byteToInt(content[i + 1]);
                                    key_type = ((key_type & 0xf0) >> 4);
                                    // The record's time is a 20-bit minute offset from the base:
                                    // the low nibble of byte 1 followed by bytes 2 and 3. Example:
                                    // record 05 30 00 3C gives key 5, type 3 (the high nibble of
                                    // byte 1) and an offset of 60 minutes, so the open time is one
                                    // hour after the base.
                                    int temp = ((content[i + 1] & 0x0f) << 16) + ((content[i + 2] & 0xff) << 8) + (content[i + 3] & 0xff);
                                    String openTime = TimeUtil.getTimeToMinuteString(temp * 60L * 1000L + timeMinute);
                                    JSONObject itemObject = new JSONObject();
                                    itemObject.put("keyNumber", String.valueOf(key_id1));
                                    itemObject.put("keyType ", String.valueOf(key_type));
                                    itemObject.put("openTime", openTime);
                                    jsonarr.add(itemObject);
                                }

                                JSONObject openRecordResult = new JSONObject();
                                openRecordResult.put("returncode", 0);
                                openRecordResult.put("curTime", curTimeStr);
                                openRecordResult.put("data", jsonarr.toJSONString());

                                System.out.println(openRecordResult.toJSONString());
                                // After the records are reported, the delete-records command is
                                // sent, so the lock's log is cleared once it has been read.
                                if (ecWebView != null) {
                                    ecWebView.loadPriceExcEventCallBack("openUnlockRecordRecv", openRecordResult.toJSONString());
                                }
                                // 删除锁芯中的开锁记录
                                startDeleteOpenRecord();
                                break;
                            case DEL_OPENRECORD:
                                System.out.println("删除开锁记录");
                                break;
                            // This reply ends key creation or update. Types 8 and 9 were set by
                            // the CREATE_KEY and UPDATE_KEY branches; other types produce no
                            // callback.
                            case SET_KEYTIME:
                                System.out.println("设置电子钥匙时效");
                                BluetoothBean bluetoothbean1 = getBluebean();
                                if(bluetoothbean1 == null){
                                    return;
                                }
                                int myType = bluetoothbean1.getType();
                                if(myType == 8) {
                                    if(ecWebView != null){
                                        JSONObject result = new JSONObject();
                                        result.put("returncode", 0);
                                        if (ecWebView != null) {
                                            ecWebView.loadPriceExcEventCallBack("createKeyRecv", result.toJSONString());
                                        }
                                    }
                                } else if(myType == 9){
                                    if(ecWebView != null){
                                        JSONObject result = new JSONObject();
                                        result.put("returncode", 0);
                                        if (ecWebView != null) {
                                            ecWebView.loadPriceExcEventCallBack("updateKeyRecv", result.toJSONString());
                                        }
                                    }
                                }
                                break;
                            case NEW_SESSION:
                                // The session reply must reach byte 34: 16 bytes of session data
                                // start at byte 9 and the lock's 8-byte time starts at byte 27.
                                if (buffer.length() < 35) {
                                    break;
                                }
                                BluetoothBean bluetoothbean2 = getBluebean();
                                if(bluetoothbean2 == null){
                                    return;
                                }
                                String bluetoothKey = bluetoothbean2.getOriginalkey();

                                String curTime1 = bluetoothbean2.getCurTime();
                                // 虚拟秘钥
                                String virtualKey = bluetoothbean2.getVirtualkey();

                                // Both keys on the bean are Base64 text. Invalid Base64 throws
                                // from the decoder, and the bean's curTime must be a decimal
                                // minute string.
                                byte[] bluekey = getStringToByte(bluetoothKey);
                                byte[] viskey = getStringToByte(virtualKey);
                                byte[] curtime = getMinute(curTime1);

                                byte[] sesdata = new byte[16];
                                System.arraycopy(buffer.getBytes(), 9, sesdata, 0, 16);
                                byte[] timedata = new byte[8];
                                System.arraycopy(buffer.getBytes(), 27, timedata, 0, 8);
                                // A sum of 0 means the lock reported an all-zero time, which
                                // always leads to a time check below.
                                int checkCode = toCalc(timedata);

                                // 解出临时秘钥，再用它加密得到虚拟秘钥
                                byte[] origin_virtual = AESUtils.aesDecrypt(sesdata, bluekey);
                                byte[] xuni_virtual = AESUtils.aesEncrypt(viskey, origin_virtual);
                                // Without both AES results the session is abandoned with no
                                // callback, and the stored keys from any earlier session stay in
                                // place.
                                if (origin_virtual == null || xuni_virtual == null) {
                                    break;
                                }
                                // The keys are kept in static buffers, so the CHECK_TIME reply and
                                // startOpenDoor() can reuse them after this handler returns.
                                originpwd.clear();
                                xunipwd.clear();
                                originpwd.append(origin_virtual);
                                xunipwd.append(xuni_virtual);
                                System.out.println("临时秘药： " + parseByte2HexStr(origin_virtual));
                                System.out.println("虚拟秘药： " + parseByte2HexStr(xuni_virtual));
                                // If the lock's time is within 5 minutes of the bean's time, the
                                // operation is sent straight away. Otherwise a time check is sent
                                // first, and its reply continues the same operation.
                                if (checkCode > 0) {
                                    if(!isNeedCheckTime(curTime1,timedata)){
                                        System.out.println("不需要校验时间    ");
                                        setfasongData(origin_virtual, xuni_virtual,bluetoothbean2);
                                    } else{
                                        System.out.println("需要校验时间    1111");
                                        // The time-check payload is the virtual key followed by
                                        // the bean's minute as 8 bytes, 24 bytes in all for a
                                        // 16-byte key, which is the length sendCheckTimeData
                                        // requires.
                                        ByteBuffer checkBuffer = new ByteBuffer();
                                        checkBuffer.append(xunipwd.getBytes());
                                        checkBuffer.append(curtime);
                                        sendCheckTime(checkBuffer.getBytes());
                                    }
                                } else {
                                    System.out.println("需要校验时间    2222");
                                    ByteBuffer checkBuffer = new ByteBuffer();
                                    checkBuffer.append(xunipwd.getBytes());
                                    checkBuffer.append(curtime);
                                    sendCheckTime(checkBuffer.getBytes());
                                }
                                break;
                            case GET_QUANLITY:
                                System.out.println("获取电量");
                                // Byte 9 carries the battery value, reported as its unsigned
                                // decimal string, 0 to 255.
                                if (buffer.length() < 10) {
                                    break;
                                }
                                String electricity = String.valueOf(byteToInt(buffer.getBytes()[9]));
                                if(ecWebView != null){
                                    JSONObject result = new JSONObject();
                                    result.put("returncode", 0);
                                    result.put("electricity", electricity);
                                    if (ecWebView != null) {
                                        ecWebView.loadPriceExcEventCallBack("getElectricityRecv", result.toJSONString());
                                    }
                                }
                                break;
                            // Success for the factory-reset command that setfasongData sends for
                            // bean type 5.
                            case SET_INIT:
                                System.out.println("恢复出厂设置");
                                if(ecWebView != null){
                                    JSONObject result = new JSONObject();
                                    result.put("returncode", 0);
                                    if (ecWebView != null) {
                                        ecWebView.loadPriceExcEventCallBack("factorySettingRecv", result.toJSONString());
                                    }
                                }
                                break;
                            case CREATE_KEY:
                                System.out.println("创建钥匙");
                                // 先发送一个时效
                                BluetoothBean bluetoothbean3 = getBluebean();
                                if(bluetoothbean3 == null){
                                    return;
                                }
                                String startTime = bluetoothbean3.getStartTime();
                                String endTime = bluetoothbean3.getEndTime();
                                if(StringUtil.isEmpty(startTime)){
                                    if(ecWebView != null){
                                        JSONObject result2 = new JSONObject();
                                        result2.put("returncode", 0);
                                        if (ecWebView != null) {
                                            ecWebView.loadPriceExcEventCallBack("createKeyRecv", result2.toJSONString());
                                        }
                                    }
                                    return;
                                }
                                // The new key number must be decimal text, and only its low 8 bits
                                // are sent.
                                int keyNumber = Integer.valueOf(bluetoothbean3.getNewKeyNumber());
                                byte[] startTimeByte = getMinute(startTime);
                                byte[] endTimeByte = getMinute(endTime);
                                // Switching the type to 8 lets the SET_KEYTIME branch report
                                // createKeyRecv. It also means getCurCommand returns an empty name
                                // for any failure after this point.
                                bluetoothbean3.setType(8);
                                // Payload: 16-byte virtual key, key number, start minute and end
                                // minute, 33 bytes, which is the length setKeyTime requires.
                                startSetPwddwordValidity(xunipwd.getBytes(),(byte)keyNumber,startTimeByte,endTimeByte);
                                break;
                            case UPDATE_KEY:
                                System.out.println("更新钥匙");
                                BluetoothBean bluetoothbean4 = getBluebean();
                                if(bluetoothbean4 == null){
                                    return;
                                }
                                String startTime1 = bluetoothbean4.getStartTime();
                                String endTime1 = bluetoothbean4.getEndTime();
                                if(StringUtil.isEmpty(startTime1)){
                                    if(ecWebView != null){
                                        JSONObject result2 = new JSONObject();
                                        result2.put("returncode", 0);
                                        if (ecWebView != null) {
                                            ecWebView.loadPriceExcEventCallBack("updateKeyRecv", result2.toJSONString());
                                        }
                                    }
                                    return;
                                }
                                int keyNumber1 = Integer.valueOf(bluetoothbean4.getNewKeyNumber());
                                byte[] startTimeByte1 = getMinute(startTime1);
                                byte[] endTimeByte1 = getMinute(endTime1);
                                // Type 9 routes the SET_KEYTIME reply to updateKeyRecv, in the
                                // same way as type 8 for creation.
                                bluetoothbean4.setType(9);
                                startSetPwddwordValidity(xunipwd.getBytes(),(byte)keyNumber1,startTimeByte1,endTimeByte1);
                                break;
                            case DELETE_KEY:
                                System.out.println("删除钥匙");
                                if(ecWebView != null){
                                    JSONObject result2 = new JSONObject();
                                    result2.put("returncode", 0);
                                    if (ecWebView != null) {
                                        ecWebView.loadPriceExcEventCallBack("deleteKeyRecv", result2.toJSONString());
                                    }
                                }
                                break;
                            case OPEN_KEY:
                                System.out.println("开锁");
                                if(ecWebView != null){
                                    JSONObject result2 = new JSONObject();
                                    result2.put("returncode", 0);
                                    if (ecWebView != null) {
                                        ecWebView.loadPriceExcEventCallBack("openUnlockRecv", result2.toJSONString());
                                    }
                                }
                                break;
                            case ADD_FPRINT:
                            	System.out.println("添加指纹");
                                // The fingerprint command only starts enrollment or removal, so
                                // the result is polled with GET_RESULT until the status settles.
                                startGetCommandResult();
                                break;
                            case DELETE_FPRINT:
                            	System.out.println("删除指纹");
                                startGetCommandResult();
                                break;
                            case ADD_KEY:
                            	System.out.println("添加卡钥匙");
                                break;
                            case GET_RESULT:
                            	System.out.println("获取命令结果");
                                if (buffer.length() < 12) {
                                    break;
                                }
                                BluetoothBean bluetoothbean5 = getBluebean();
                                if(bluetoothbean5 == null){
                                    return;
                                }
                                // Byte 9 and byte 10 are read but only the status byte at 11
                                // steers the flow.
                                byte hand = buffer.getBytes()[9]; // 手柄索引
                                byte mode = buffer.getBytes()[10]; // 模式ID
                                byte status = buffer.getBytes()[11]; // 状态码
                                int status_int = byteToInt(status);
                                // Status 0xFF means the result is still pending, so the poll is
                                // sent again. Status 0 reports success, and any other status ends
                                // the loop with no callback.
                                if (status == zwFF) {
                                    startGetCommandResult();
                                } else {
                                    if (status == 0) {
                                        if(ecWebView != null){
                                            JSONObject result3 = new JSONObject();
                                            result3.put("returncode", 0);
                                            if (ecWebView != null) {
                                                // Bean type 6 is the add-fingerprint flow; any other
                                                // type is reported as a deletion.
                                                if(bluetoothbean5.getType() == 6){
                                                    ecWebView.loadPriceExcEventCallBack("addFingerprintRecv", result3.toJSONString());
                                                } else {
                                                    ecWebView.loadPriceExcEventCallBack("deleteFingerprintRecv", result3.toJSONString());
                                                }

                                            }
                                        }
                                    }
                                }
                                System.out.println("获取命令结果 " +status_int);
                                break;
                        }
                    } else {
                    	// A nonzero return code ends the flow. The web view gets returncode -1 and
                    	// the code as returnmsg, for example code 5 gives
                    	// {"returncode":-1,"returnmsg":"5"}.
                    	System.out.println("returnCode: " + ret);
                        String curCommand = getCurCommand();
                        JSONObject result1 = new JSONObject();
                        result1.put("returncode", -1);
                        result1.put("returnmsg", String.valueOf(ret));
                        if (ecWebView != null) {
                            ecWebView.loadPriceExcEventCallBack(curCommand, result1.toJSONString());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(BleException exception) {
            Log.e("BLE", "bleCallback_notify_data onFailure");
        }

    };

    /**
     * 发送各命令
     */
    private void sendGetVersion() {
        // Each send method builds one frame with its matching builder and hands it to sendData,
        // which handles splitting and the write thread.
        byte[] version = sendGetVersionData();
        sendData(version);
    }

    private void sendCheckTime(byte[] key_id) {
        byte[] checkTime = sendCheckTimeData(key_id);
        sendData(checkTime);
    }

    private void sendGetOpenRecord() {
        byte[] record = getOpenRecord();
        sendData(record);
    }

    private void sendDeleteOpenRecord() {
        byte[] deleteData = deleteOpenRecord();
        sendData(deleteData);
    }

    private void sendSetKeyTime(byte[] key_id) {
        byte[] keyTime = setKeyTime(key_id);
        sendData(keyTime);
    }

    private void sendNewSession(byte mode) {
        byte[] session = newSession(mode);
        sendData(session);
    }

    private void sendCreateKey(byte[] key_id) {
        byte[] createKey = createKey(key_id);
        sendData(createKey);
    }

    private void sendDeleteKey(byte[] key_id) {
        byte[] deleteKey = deleteKey(key_id);
        sendData(deleteKey);
    }

    private void sendUpdateKey(byte[] key_id) {
        byte[] updateKey = updateKey(key_id);
        sendData(updateKey);
    }

    private void sendOpenDoor(byte[] key_id) {
        byte[] openKey = unlock(key_id);
        sendData(openKey);
    }

    private void sendGetQulity() {
        byte[] Quility = sendGetPowerQulity();
        sendData(Quility);
    }

    private void sendInit(byte[] key_id) {
        byte[] init = sendInitSet(key_id);
        sendData(init);
    }

    private void sendAddFingerPrint(byte[] key_id) {
        byte[] add = addFingerprint(key_id);
        sendData(add);
    }

    private void sendDeleteFingerPrint(byte[] key_id) {
        byte[] delete = deleteFingerprint(key_id);
        sendData(delete);
    }

    private void sendGetResult() {
        byte[] result = getCommandResult();
        sendData(result);
    }

    private void sendAddCardKey(byte[] key_id) {
        byte[] add = addCardKey(key_id);
        sendData(add);
    }
    /**
     * Logs the frame in hex and writes it to the bound write channel. Frames sent with no
     * connected device are dropped without any callback.
     */
    private void sendData(byte[] data) {
        System.out.println("Data : " + parseByte2HexStr(data));
        //如果没有返回的设备，直接返回
        if (deviceMirror == null) {
            return;
        }
        // Writes run on a new thread per frame, so the 500 ms pauses never block the caller. Two
        // frames sent close together may interleave their packets.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 如果命令长度超16,则拆包发送
                int packetCount;
                // Frames longer than 16 bytes go out in 16-byte packets. Example: a 58-byte
                // create-key frame needs 3 full packets plus one of 10 bytes, and with a pause
                // after each one it takes about two seconds. A frame of exactly 16 bytes goes out
                // in one write.
                if (data.length > 16) {
                    packetCount = data.length / 16; // 计算总共多少个包
                    int remain = data.length % 16;
                    byte[] dataBuffer;// 当数据长度超过16时，按每个包为16 截取数据
                    if (remain > 0) { // 有剩余数据则多一个包
                        packetCount++;
                    }
                    int residue = data.length; // 剩余数据的长度
                    for (int j = 0; j < packetCount; j++) {
                        if (residue >= 16) {
                            dataBuffer = new byte[16];
                            System.arraycopy(data, j * 16, dataBuffer, 0, 16);
                            residue = residue - 16;
                        } else {
                            dataBuffer = new byte[residue];
                            // The last short packet is copied from the end of the frame, the same
                            // bytes that follow the last full packet.
                            System.arraycopy(data, data.length - residue, dataBuffer, 0, residue);
                        }
                        deviceMirror.writeData(dataBuffer);
                        try {
                            // Packets are spaced 500 ms apart, including after the last one, so
                            // the device has time to take each write before the next.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // 写数据
                deviceMirror.writeData(data);
            }
        }).start();
    }

    /**
     * 组装各命令数据包
     */
    private byte[] sendGetVersionData() {
        // The version request carries no payload: header bytes, zero length, command byte 0x02 and
        // id 0x01, 8 bytes in all.
        byte[] version = new byte[8];
        byte[] header = new byte[]{0x62, 0x69, 0x63, 0x00, 0x00, 0x00};
        System.arraycopy(header, 0, version, 0, 6);
        version[6] = 0x02;
        version[7] = 0x01;
        return version;
    }

    private byte[] sendCheckTimeData(byte[] key_id) {
        // Any payload that is not 24 bytes yields a 32-byte frame of all 0xFF instead of a valid
        // frame. Every builder below that takes a payload follows this pattern with its own
        // length.
        if (key_id.length != 24) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 24 + 8);
            return buffer.getBytes();
        }
        // Frame layout shared by all builders: three header bytes and a zero byte, then the
        // payload length as a low byte followed by 0x00 (so payloads must stay under 256), then
        // the command byte, the id byte and the payload.
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x03};
        byte[] id = new byte[]{0x02};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    /**
     * The open-records request has no payload; its reply is parsed in the GET_OPENRECORD branch,
     * and that branch then sends deleteOpenRecord.
     */
    private byte[] getOpenRecord() {
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{0x00, 0x00};
        byte[] Cmd = new byte[]{0x04};
        byte[] id = new byte[]{0x03};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        return keyinfo;
    }

    private byte[] deleteOpenRecord() {
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{0x00, 0x00};
        byte[] Cmd = new byte[]{0x05};
        byte[] id = new byte[]{0x04};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        return keyinfo;
    }

    /**
     * Takes 33 bytes: 16-byte virtual key, key number, 8-byte start minute and 8-byte end minute.
     */
    private byte[] setKeyTime(byte[] time) {
        if (time.length != 33) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 33 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) time.length, 0x00};

        byte[] Cmd = new byte[]{0x06};
        byte[] id = new byte[]{0x05};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + time.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(time, 0, keyinfo, 8, time.length);
        return keyinfo;
    }

    private byte[] createKey(byte[] key_id) {
        // Takes 50 bytes: virtual key, new encrypted virtual key and new encrypted original key
        // (16 each), then key number and key type.
        if (key_id.length != 50) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 50 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x12};
        byte[] id = new byte[]{0x07};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    private byte[] deleteKey(byte[] key_id) {
        // Takes 17 bytes: virtual key and the number of the key to delete.
        if (key_id.length != 17) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 17 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x13};
        byte[] id = new byte[]{0x08};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    private byte[] updateKey(byte[] key_id) {
        if (key_id.length != 50) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 50 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x14};
        byte[] id = new byte[]{0x09};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    private byte[] unlock(byte[] key_id) {
        // The unlock payload is only the 16-byte virtual key.
        if (key_id.length != 16) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 16 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x15};
        byte[] id = new byte[]{0x0A};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    /**
     * The battery request has no payload; the reply's byte 9 is the level.
     */
    private byte[] sendGetPowerQulity() {
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{0x00, 0x00};
        byte[] Cmd = new byte[]{0x16};
        byte[] id = new byte[]{0x0B};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        return keyinfo;
    }

    private byte[] sendInitSet(byte[] key_id) {
        // The factory-reset payload is only the 16-byte virtual key.
        if (key_id.length != 16) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 16 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x18};
        byte[] id = new byte[]{0x0C};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    private byte[] addFingerprint(byte[] key_id) {
        // Takes 18 bytes: virtual key and a 2-byte fingerprint index.
        if (key_id.length != 18) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 18 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x1A};
        byte[] id = new byte[]{0x0D};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    private byte[] deleteFingerprint(byte[] key_id) {
        // Takes 20 bytes: virtual key, a 2-byte value and a 2-byte index.
        if (key_id.length != 20) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 20 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x1B};
        byte[] id = new byte[]{0x0E};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    /**
     * The result poll has no payload; it is repeated while the reply's status byte is 0xFF.
     */
    private byte[] getCommandResult() {
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{0x00, 0x00};
        byte[] Cmd = new byte[]{0x1E};
        byte[] id = new byte[]{0x0F};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        return keyinfo;
    }

    private byte[] addCardKey(byte[] key_id) {
        // Takes 22 bytes: virtual key, type, number and a 4-byte card value.
        if (key_id.length != 22) {
            ByteBuffer buffer = new ByteBuffer();
            buffer.fill((byte) 0xFF, 22 + 8);
            return buffer.getBytes();
        }
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{(byte) key_id.length, 0x00};

        byte[] Cmd = new byte[]{0x50};
        byte[] id = new byte[]{0x10};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + key_id.length];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        System.arraycopy(key_id, 0, keyinfo, 8, key_id.length);
        return keyinfo;
    }

    /*
     * 按当前命令类型发送对应指令
     */
    private void setfasongData(byte[] origin_virtual, byte[] xuni_virtual,BluetoothBean bluetoothbean) {
        // -1初始化配置，0获取开锁记录，1创建钥匙，2删除钥匙，3更新钥匙，4开锁，5解除绑定，6添加指纹，7删除指纹
        int myType = bluetoothbean.getType();
        // Bean types -1 to 7 pick the command sent after the session (and any time check); any
        // other type sends nothing. Keys for the new-key commands are AES-encrypted with the
        // temporary key before sending.
        switch (myType) {
            // Initial configuration needs only the session and time check, so it reports success
            // at once.
            case -1:
                System.out.println("初始化配置 -----------");
                if (ecWebView != null) {
                    JSONObject result = new JSONObject();
                    result.put("returncode", 0);
                    ecWebView.loadPriceExcEventCallBack("firstSettingRecv", result.toJSONString());
                }
                break;
            case 0:
                startGetOpenRecord();
                break;
            case 1:
                System.out.println("创建钥匙 ---------");
                // The new key number and type must be decimal text. The new virtual and original
                // keys are Base64-decoded and then encrypted with the temporary key.
                int keyNumber = Integer.valueOf(bluetoothbean.getNewKeyNumber());
                int type = Integer.valueOf(bluetoothbean.getNewKeyType());
                byte[] neworiginalkey = getStringToByte(bluetoothbean.getNeworiginalkey());
                byte[] virtualkey = AESUtils.aesEncrypt(getStringToByte(bluetoothbean.getNewvirtualkey()), origin_virtual);
                byte[] neworiginalkey2 = AESUtils.aesEncrypt(neworiginalkey, origin_virtual);
                // For type 3 the digit password, padded to 16 bytes by getHexPassword and
                // encrypted, fills both key slots of the 50-byte payload.
                if (type == 3) {// 类型3使用数字密码
                    byte[] password = AESUtils.aesEncrypt(getHexPassword(bluetoothbean.getPassword()), origin_virtual);
                    startCreateDoorUnlock(xuni_virtual, (byte) keyNumber, (byte) type, password, password);
                } else {
                    startCreateDoorUnlock(xuni_virtual, (byte) keyNumber, (byte) type, virtualkey, neworiginalkey2);
                }
                break;
            case 2:
                System.out.println("删除钥匙 --------");
                // The key number to delete is decimal text; only its low 8 bits are sent.
                String delkeyStr = bluetoothbean.getDelkeynumber();
                int delkey = Integer.valueOf(delkeyStr);
                startDeleteDoorUnlock(xuni_virtual, (byte) delkey);
                break;
            case 3:
                System.out.println("更新钥匙 ---------");
                int keyNumber1 = Integer.valueOf(bluetoothbean.getNewKeyNumber());
                int type1 = Integer.valueOf(bluetoothbean.getNewKeyType());
                byte[] neworiginalkey1 = getStringToByte(bluetoothbean.getNeworiginalkey());
                byte[] virtualkey1 = AESUtils.aesEncrypt(getStringToByte(bluetoothbean.getNewvirtualkey()), origin_virtual);
                byte[] neworiginalkey5 = AESUtils.aesEncrypt(neworiginalkey1, origin_virtual);
                System.out.println("新虚拟钥匙：" + parseByte2HexStr(virtualkey1));
                if (type1 == 3) {// 类型3使用数字密码
                    byte[] password1 = AESUtils.aesEncrypt(getHexPassword(bluetoothbean.getPassword()), origin_virtual);
                    startUpdateDoorUnlock(xuni_virtual, (byte) keyNumber1, (byte) type1, password1, password1);
                } else {

                    startUpdateDoorUnlock(xuni_virtual, (byte) keyNumber1, (byte) type1, virtualkey1, neworiginalkey5);
                }
                break;
            case 4:
                System.out.println("开锁 -------");
                startOpenDoor(xuni_virtual);
                break;
            case 5:
                System.out.println("解除绑定 ------");
                startInitSetting(xuni_virtual);
                break;
            // The fingerprint index on the bean is Base64 text and must decode to 2 bytes to fit
            // the 18-byte payload.
            case 6:
                System.out.println("添加指纹 -------");
                String fingerIndex = bluetoothbean.getFingerIndex();
                startAddFingerprint(xuni_virtual, getStringToByte(fingerIndex));
                break;
            case 7:
                System.out.println("删除指纹 -------");
                String fingerIndex1 = bluetoothbean.getFingerIndex();
                String deleteIndex = bluetoothbean.getDeleteIndex();
                startDeleteFingerprint(xuni_virtual, getStringToByte(fingerIndex1), getStringToByte(deleteIndex));
                break;
        }
    }

    //获取当前命令
    private String getCurCommand(){
        // Maps the bean type to the web view callback used for failures. A missing bean, or a type
        // outside -3 to 7 (including 8 and 9 set during key creation and update), gives an empty
        // name.
        BluetoothBean bluetoothbean = getBluebean();
        if(bluetoothbean == null){
            return "";
        }
        int myType1 = bluetoothbean.getType();
        String className = "";
        switch (myType1) {
            case -3:
                className = "getElectricityRecv";
                break;
            case -2:
                className = "getVersionRecv";
                break;
            case -1:
                className = "firstSettingRecv";
                break;
            case 0:
                className = "openUnlockRecordRecv";
                break;
            case 1:
                className = "createKeyRecv";
                break;
            case 2:
                className = "deleteKeyRecv";
                break;
            case 3:
                className = "updateKeyRecv";
                break;
            case 4:
                className = "openUnlockRecv";
                break;
            case 5:
                className = "factorySettingRecv";
                break;
            case 6:
                className = "addFingerprintRecv";
                break;
            case 7:
                className = "deleteFingerprintRecv";
                break;
            default:
                break;
        }
        return className;
    }
    /**
     * 蓝牙锁列表
     */
    public List<DoorUnlockBean> getDoorUnlockList() {
        // Returns the live list, not a copy.
        return mUnlockList;
    }
    public void clearUnlockList() {
        mUnlockList.clear();
    }




    /**
     * 创建新会话命令，携带钥匙号
     *
     * @return
     */
    private byte[] newSession(byte key_id) {
        // Builds a 9-byte frame: header, payload length 1, command 0x11, id 0x06, then the key
        // number as the single payload byte.
        byte[] Head = new byte[]{0x62, 0x69, 0x63, 0x00};
        byte[] length = new byte[]{0x01, 0x00};
        byte[] Cmd = new byte[]{0x11};
        byte[] id = new byte[]{0x06};
        byte[] keyinfo = new byte[Head.length + length.length + Cmd.length + id.length + 1];
        System.arraycopy(Head, 0, keyinfo, 0, 4);
        System.arraycopy(length, 0, keyinfo, 4, 2);
        System.arraycopy(Cmd, 0, keyinfo, 6, 1);
        System.arraycopy(id, 0, keyinfo, 7, id.length);
        keyinfo[keyinfo.length-1] = key_id;
        return keyinfo;
    }
    public void startOpenDoor(byte[] key) {
        sendOpenDoor(key);
    }

    /**
     * Reuses the virtual key from the last session reply; before any session the buffer is empty
     * and the unlock builder returns its all-0xFF frame.
     */
    public void startOpenDoor() {
        startOpenDoor(xunipwd.getBytes());
    }


    public void startGetVersion() {
        sendGetVersion();
    }

    /**
     * 发送校验时间
     */
    public void startCheckTime(byte[] xuni_virtual) {
        // Sends the given virtual key followed by the current epoch minute as 8 bytes. This
        // differs from the session path, which sends the bean's time.
        ByteBuffer buffer = new ByteBuffer();
        byte[] time = getMinute(getCurTime());
        System.out.println("发送校验时间 ： " +parseByte2HexStr(time));
        buffer.append(xuni_virtual);
        buffer.append(time);
        sendCheckTime(buffer.getBytes());
    }

    /**
     * 获取开锁记录
     */
    public void startGetOpenRecord() {
        sendGetOpenRecord();
    }

    /**
     * 删除所有开锁记录
     */
    public void startDeleteOpenRecord() {
        sendDeleteOpenRecord();
    }

    /**
     * 设置密码时效
     *
     */
    public void startSetPwddwordValidity(byte[] xuni_virtual, byte number, byte[] starttime, byte[] endtime) {
        // The append order gives the 33-byte layout setKeyTime expects, with the start and end
        // minutes each 8 bytes from getMinute.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(number);
        buffer.append(starttime);
        buffer.append(endtime);
        sendSetKeyTime(buffer.getBytes());
    }

    public void startSetPasswordValidity() {
        byte[] start = getTimeStart(true);
        byte[] endTime = getTimeStart(false);

    }

    /** 创建新会话 */
    public void startCreateNewSession(byte id) {
        // Logs the key number unsigned and sends the session request. Its reply drives key
        // derivation and the rest of the flow.
        System.out.println("钥匙号： " + byteToInt(id));
        sendNewSession(id);
    }

    /** 创建新会话 */
    public void startCreateNewSession() {
        // Opens a session for key number 0.
        startCreateNewSession((byte)0);
    }
    /**
     * 创建电子钥匙
     *
     * @param keyNumber 钥匙编号
     * @param keyType   钥匙类型
     */
    public void startCreateDoorUnlock(byte[] xuni_virtual, byte keyNumber, byte keyType, byte[] virtual,
                                      byte[] neworigin_virtual) {
        // The order here sets the 50-byte create-key payload: current virtual key, new virtual
        // key, new original key, number, type.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(virtual);
        buffer.append(neworigin_virtual);
        buffer.append(keyNumber);
        buffer.append(keyType);
        sendCreateKey(buffer.getBytes());
    }

    /**
     * 更新电子钥匙
     *
     * @param keyNumber 钥匙编号
     * @param keyType   钥匙类型
     */
    public void startUpdateDoorUnlock(byte[] xuni_virtual, byte keyNumber, byte keyType, byte[] virtual,
                                      byte[] neworigin_virtual) {
        // Same 50-byte layout as creation, sent with the update command byte.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(virtual);
        buffer.append(neworigin_virtual);
        buffer.append(keyNumber);
        buffer.append(keyType);
        sendUpdateKey(buffer.getBytes());
    }

    /**
     * 按钥匙类型生成随机密钥（类型3除外）
     */
    public void startCreateDoorUnlock(byte type) {
        if (type != key03) {
            byte[] password = getPassword();
            byte[] virual = getPassword();
        }
    }

    /**
     * 删除电子钥匙
     *
     * @param keyNumber 钥匙编号
     */
    public void startDeleteDoorUnlock(byte[] xuni_virtual, byte keyNumber) {
        // 17-byte payload: virtual key, then the key number.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(keyNumber);
        sendDeleteKey(buffer.getBytes());
    }

    /**
     * 按钥匙类型生成随机密钥（类型3除外）
     */
    public void startUpdateDoorUnlock(byte elockType) {
        if (elockType != key03) {
            byte[] pwd1 = getPassword();
            byte[] virual1 = getPassword();
        }
    }

    public void startAddCardKey() {
    }

    /** 电池电量 */
    public void startPowerQulity() {
        // The reply is reported as getElectricityRecv with the byte value as a string.
        sendGetQulity();
    }
    /** 初始化设置 */
    public void startInitSetting(byte[] xuni_virtual) {
        // The payload is the virtual key alone; the reply is reported as factorySettingRecv.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        sendInit(buffer.getBytes());

    }

    public void startInitSetting() {
    }

    /**
     * 添加指纹
     */
    public void startAddFingerprint(byte[] xuni_virtual,byte[] fingerIndex) {
        // The reply triggers result polling until the lock reports a final status.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(fingerIndex);
        sendAddFingerPrint(buffer.getBytes());
    }
    public void startCheckTime() {
    }

    public void startAddFingerprint() {
    }

    /** 删除指纹 */
    public void startDeleteFingerprint(byte[] xuni_virtual, byte[] fingerprintLight, byte[] fingerprintIndex) {
        // Appends the virtual key, the light value and the index, 20 bytes when each of the last
        // two is 2 bytes.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(fingerprintLight);
        buffer.append(fingerprintIndex);
        sendDeleteFingerPrint(buffer.getBytes());
    }

    public void startDeleteFingerprint() {
    }

    /**
     * 获取命令结果(用于判断是否添加指纹)
     */
    public void startGetCommandResult() {
        // Polled repeatedly from the notify handler while the status byte is 0xFF.
        sendGetResult();
    }

    /**
     * 添加卡钥匙
     */
    public void startAddCardKey(byte[] xuni_virtual, byte type, byte number, byte[] card) {
        // Appends the virtual key, type, number and card bytes; only a 4-byte card makes the 22
        // bytes addCardKey accepts.
        ByteBuffer buffer = new ByteBuffer();
        buffer.append(xuni_virtual);
        buffer.append(type);
        buffer.append(number);
        buffer.append(card);
        sendAddCardKey(buffer.getBytes());
    }

    /**
     * 获取动态二维码的动态密码
     *
     * @param curTime 当前时间
     */
    public String startDynamicPassword(byte[] key, byte[] curTime) {
        // Builds a 16-byte block with the time right-aligned in its first 8 bytes and zeros after
        // it. The key is passed as the data and the block as the second argument, the same order
        // the session step uses, and the 16-byte result is split into four big-endian unsigned
        // words that are summed.
        long resultInt = 0;
        byte[] time2 = dealTime(curTime); // 把时间转成8字节，右对齐，左补0  比如十六进制：0bdf234  - > 00000000000bdf234
        byte[] password = new byte[16];
        // Example: time 0b df 23 becomes 00 00 00 00 00 0b df 23 in bytes 0 to 7, with bytes 8 to
        // 15 left at zero.
        System.arraycopy(time2, 0, password, 0, 8); // 把时间放进16位秘钥的前8位，后面8位为00
        // The result must be at least 16 bytes for the four copies below; a null result makes
        // arraycopy throw.
        byte[] result = AESUtils.aesEncrypt(key, password);
        // 将密文每4个字节组成一个整数
        byte[] first = new byte[4];
        System.arraycopy(result, 0, first, 0, 4);
        long first_temp = byteArrayToInt(first);
        byte[] second = new byte[4];
        System.arraycopy(result, 4, second, 0, 4);
        long second_temp = byteArrayToInt(second);
        byte[] third = new byte[4];
        System.arraycopy(result, 8, third, 0, 4);
        long third_temp = byteArrayToInt(third);
        byte[] fouth = new byte[4];
        System.arraycopy(result, 12, fouth, 0, 4);
        long fouth_temp = byteArrayToInt(fouth);
        // 四个整数累加得到最终结果
        resultInt = first_temp + second_temp + third_temp + fouth_temp;
        // Only the last six decimal digits are kept, and leading zeros are dropped. Example: words
        // 1, 2, 3 and 1000000 sum to 1000006, which yields "6", not "000006".
        resultInt = resultInt % (1000 * 1000); // 六位数密码
        return String.valueOf(resultInt);
    }

    //获取动态密码
    public String startDynamicPassword(){
        new ByteBuffer().fill((byte) 0xFF, 16);
        return "";
    }
    // 把字节码转为整型
    private long byteArrayToInt(byte[] b) {

        // Reads the bytes as one unsigned big-endian number through a hex string. Four bytes FF FF
        // FF FF give 4294967295, which fits a long; more than 8 bytes, or an empty array, makes
        // parseLong throw.
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};
        char[] azBuf = new char[b.length << 1];
        int len = b.length;
        int j = 0;
        for (int i = 0; i < len; i++) {
            azBuf[j++] = hex[((b[i] & 0xF0) >>> 4)];
            azBuf[j++] = hex[(b[i] & 0x0F)];
        }

        String rst = new String(azBuf);
        return Long.parseLong(rst, 16);
    }

    // 用于验证过程中，获取十六进制的密码
    public byte[] getHexPassword(String passwd) {
        // Starts from 16 bytes of 0xFF and replaces one byte per digit with its value. Example:
        // "1234" gives 01 02 03 04 followed by twelve FF bytes. A non-digit throws
        // NumberFormatException, and more than 16 digits runs past the array.
        int length = passwd.length();
        ByteBuffer buffer = new ByteBuffer();
        buffer.fill((byte) 0xFF, 16);
        byte[] password = buffer.getBytes();
        for (int i = 0; i < length; i++) {
            byte key = (byte) Integer.parseInt(passwd.substring(i, i + 1));
            password[i] = key;
        }
        return password;
    }

    //字符串转byte[]
    public byte[] getStringToByte(String originkey){
        // Decodes standard Base64. Invalid input throws IllegalArgumentException, and a null
        // string fails.
        return Base64.getDecoder().decode(originkey);
    }

    //字节转字符串
    public String getByteToString(byte[] bytes){
        // Standard Base64, the inverse of getStringToByte, so keys can round-trip through the
        // bean's text fields.
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * 获取随机密码
     *
     * @return
     */
    public byte[] getRandomPassword() {
        // Same 16 SecureRandom bytes as getPassword.
        return getPassword();
    }

    /**
     * 指纹手柄ID
     */
    public byte[] getFingerprintIndex(int fingerNumber) {
        // Counts above 1 give null. Otherwise byte 0 stays zero and byte 1 is random in [0,
        // fingerNumber + 200), so 0 gives 0 to 199 and 1 gives 0 to 200.
        if (fingerNumber > 1) {
            return null;
        }
        byte[] fingerprint = new byte[2];
        Random random = new Random();
        int r = random.nextInt(fingerNumber + 200);
        fingerprint[1] = (byte) r;
        return fingerprint;
    }

    // 指纹颜色（固定为0005）
    public byte[] getFingerprintlinght() {
        // Fixed 2-byte light value, matching the size the delete-fingerprint payload expects.
        return new byte[]{0x00, 0x05};
    }

    /**
     * 要删除的指纹数量
     *
     * @return
     */
    public byte[] getFingerprintCount() {
        // Fixed 2-byte count of 1.
        return new byte[]{0x00, 0x01};
    }

    /**
     * 将分钟数转换为8字节数组
     */
    private byte[] getTimetoByte(String itemTime) {
        // Encodes the minute count exactly as getMinute does, as 8 big-endian bytes.
        long minutes = Long.valueOf(itemTime);
        String minutesHex = Long.toHexString(minutes); // 分钟对应的十六进制
        if (minutesHex.length() % 2 != 0) {
            minutesHex = '0' + minutesHex;
        }
        // 转成byte数组
        byte[] time = hexToBytes(minutesHex);

        byte[] timee = new byte[8];
        if (time.length != 0)
            System.arraycopy(time, 0, timee, 8 - time.length, time.length);
        return timee;
    }

    /**
     * 获取当前蓝牙锁列表
     */
    public List<BluetoothLeDevice> getBluetoothDevice() {
        // Returns the live list that startScanBluetooth clears, not a copy.
        return mBlueList;
    }

    /**
     * Empties the same list that startScanBluetooth clears before each scan.
     */
    public void clearBluetoothList() {
        mBlueList.clear();
    }

}
