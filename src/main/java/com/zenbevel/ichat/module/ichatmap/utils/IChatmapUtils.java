/*
 * Static helpers for the map module. They prompt the user to turn on location or grant location
 * permissions, draw the round friend-marker bitmap, generate random test points near a position,
 * and launch activities in a new task. A two-second guard drops repeated launches. The only state
 * kept is the time of the last accepted launch.
 */
package com.zenbevel.ichat.module.ichatmap.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.briribex.activity.application.ApplicationBase;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;

import java.util.ArrayList;
import java.util.List;

public class IChatmapUtils {
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private IChatmapUtils(){

    }

    /**
     * GPS 未开启或 CODE 为 62 时，提示去设置定位
     */
    public static void checkGPS(int CODE,final Activity activity){
        LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The dialog appears when the GPS provider is off, or whenever CODE is 62, even if GPS is
        // on. It cannot be cancelled by tapping outside. "setting" opens the system location
        // settings with request code 1.
        if (!ok || CODE==62) {
            IChatLiveUtils.showToast("GPS 权限设置");
            new AlertDialog.Builder(activity).setTitle("GPS 选项设定")
                    .setMessage("2U定位服务需要您[设置GPS权限]为[允许]才能正常运行。")
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("setting", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, 1);
                }
            }).setCancelable(false).show();
        }
    }
    /**
     * 需要检查app是否有相应的权限
     * @param
     */
    public static void checkPermissions(final Activity activity) {
        // Android 6.0 开始需要的动态权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Shown only when both fine and coarse location are denied; either one being granted
            // skips it. "setting" requests both permissions with request code 1, and the result
            // goes to the activity's permission callback.
            new AlertDialog.Builder(activity).setTitle("GPS 选项设定")
                    .setMessage("2U定位服务需要您[设置GPS权限]为[允许]才能正常运行。")
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("setting", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                }
            }).setCancelable(false).show();
        }
    }


    /**
     * For example, radius 20 and border 4 give a 48 by 48 bitmap. A white circle of radius 24 is
     * drawn at (24, 24), then a blue circle of radius 20 on top of it, which leaves a 4-pixel
     * white ring. An immutable copy is returned.
     */
    public static Bitmap createCircleBitmap(int radius,int border) {
        Bitmap bitmap = Bitmap.createBitmap((radius+border)*2, (radius+border)*2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle((radius+border), (radius+border), (radius+border), paint);

        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.BLUE);
        canvas.drawCircle((radius+border), (radius+border), (radius), paint2);
        return  bitmap.copy(Bitmap.Config.ARGB_8888 , false);
    }

    /**
     * 模拟数据 的经纬度
     * @param latitude
     * @param longitude
     * @return
     */
    public static List<double[]> getSimulatePoint(double latitude, double longitude) {
        List<double[]> list = new ArrayList<>();

        // Makes ten points. Each latitude and longitude gets a random offset in [0, 0.001), so
        // every point lies at or above the given values on both axes.
        for (int i = 0; i < 10; i++) {
            list.add(new double[]{Math.random() * (0.001)+latitude,Math.random() * (0.001)+longitude});
        }
        return list;
    }

    /**
     * Milliseconds, shared by all callers. It starts at 0, so the first call always passes the
     * two-second check.
     */
    private static long lastClickTime; //上次点击的时间
    /**
     * 以新任务栈启动 activity，2 秒内重复调用不生效
     * @param intent
     */
    public static Intent startActivity(Intent intent) {
        //设置成新的任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        long currentTime = System.currentTimeMillis();
        // 两次间隔时间大于2秒就是有效操作 ， 防抖
        if (currentTime - lastClickTime > 2 * 1000) {
            lastClickTime = currentTime;
            try{
                // Because the launch comes from the application context, the NEW_TASK flag added
                // above is required. A failed launch is only printed, but lastClickTime is already
                // set, so it still blocks further launches for two seconds.
                ApplicationBase.getInstance().getApplicationContext().startActivity(intent);

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return intent;
    }
}
