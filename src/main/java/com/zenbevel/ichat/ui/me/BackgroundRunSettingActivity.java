/*
 * Shows a screen that tells the user how to keep the app running in the background and sends them
 * to the phone's own settings pages for auto-start, background cleanup and lock-screen display. In
 * onCreate the device brand is read, shown as typed, and stored in a lowercase form with no
 * spaces. That form then picks the branch in onViewClicked(View). Most brand branches start a
 * brand-specific settings activity and fall back to the general Settings screen when the start
 * throws. One brand instead toggles inline instructions, and unknown brands go straight to general
 * Settings. The lock-screen row opens a dialog whose button leads to this app's details page.
 */
package com.zenbevel.ichat.ui.me;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;

/**
 * 后台运行设置
 */

public class BackgroundRunSettingActivity extends BaseActivity {
    /**
     * The companion binding class assigns every bound field in its constructor and sets them all
     * back to null in unbind(), so they are only usable between ButterKnife.bind in onCreate and
     * unbinding.
     */
    @BindView(R.id.currentPhoneBrandView)
    TextView currentPhoneBrandView;//手机品牌
    @BindView(R.id.self_run_view)
    TextView selfRunView;
    @BindView(R.id.battery_manager_view)
    TextView batteryManagerView;
    @BindView(R.id.self_run_layout)
    LinearLayout selfRunLayout;
    @BindView(R.id.battery_manager_layout)
    LinearLayout batteryManagerLayout;
    @BindView(R.id.phoneTypeTitle)
    TextView phoneTypeTitleView;
    @BindView(R.id.why_tile_view)
    TextView whyTileView;
    @BindView(R.id.reason_view)
    TextView reasonView;
    @BindView(R.id.how_set_title)
    TextView howSetTitle;
    @BindView(R.id.lock_screen_view)
    TextView lockScreenView;
    @BindView(R.id.lock_screen_layout)
    LinearLayout lockScreenLayout;
    @BindView(R.id.run_detail_view)
    TextView runDetailView;
    @BindView(R.id.battery_detail_view)
    TextView batteryDetailView;
    /**
     * This hint, together with runDetailView, is only made visible by the auto-start toggle branch
     * in onViewClicked(View).
     */
    @BindView(R.id.auto_boot_special_show_view)
    TextView autoBootSpecialShowView;
    /**
     * This hint, together with batteryDetailView, is only shown by the background-cleanup toggle
     * branch.
     */
    @BindView(R.id.anti_clear_special_show_view)
    TextView antiClearSpecialShowView;
    @BindView(R.id.special_description)
    TextView specialDescription;
    /**
     * True while the auto-start instructions are collapsed. Each click in the toggle branch flips
     * it, so odd clicks expand the text and even clicks collapse it.
     */
    private boolean isRunFold = true;
    /**
     * Plays the same role as isRunFold for the background-cleanup instructions. It starts true,
     * meaning collapsed.
     */
    private boolean isBattery = true;
    /**
     * Set once in onCreate and read by both switches in onViewClicked(View). Every case label
     * there is a lowercase string with no spaces, so it can only match this normalised form.
     */
    private String phoneType;//手机类型小写

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up each
        // required view by id in it.
        setContentView(R.layout.activity_background_run_setting);
        ButterKnife.bind(this);
        initActionBar();
        // This local shadows the field of the same name. The raw brand goes to the screen, and
        // only the normalised copy is stored in the field.
        String phoneType = android.os.Build.BRAND;//获取品牌
        currentPhoneBrandView.setText(phoneType);
        // The pattern \s* matches any run of whitespace, so all spaces are removed before
        // lowercasing. For example, "Foo Bar" becomes "FooBar" and then "foobar".
        this.phoneType = phoneType.replaceAll("\\s*", "").toLowerCase();//去掉空格并转为小写，以便判断品牌
        Log.e("++++++++++++++++++", "原装:" + phoneType + "   转化后的:" + this.phoneType);
        // Only this brand gets the lock-screen row made visible. For every other brand the row
        // keeps whatever visibility the layout declares.
        if ("xiaomi".equals(this.phoneType)) {
            //如果是小米手机，需要设置锁屏可显示，其他的不用设置
            lockScreenLayout.setVisibility(View.VISIBLE);
        }

        // Every label is filled from InternationalizationHelper by key. This has to happen after
        // binding, since the views are the bound fields.
        phoneTypeTitleView.setText(InternationalizationHelper.getString("Mobile_phone_brands"));
        whyTileView.setText(InternationalizationHelper.getString("Why_keep_2U_running_in_the_background"));
        reasonView.setText(InternationalizationHelper.getString("reason_keep_2u_run"));
        howSetTitle.setText(InternationalizationHelper.getString("How_to_set"));
        selfRunView.setText(InternationalizationHelper.getString("Set_boot"));
        batteryManagerView.setText(InternationalizationHelper.getString("Set_anti-background_cleanup"));
        lockScreenView.setText(InternationalizationHelper.getString("Lock_screen_display"));
        specialDescription.setText(InternationalizationHelper.getString("special_description"));
        autoBootSpecialShowView.setText(InternationalizationHelper.getString("auto_boot_desc"));
        antiClearSpecialShowView.setText(InternationalizationHelper.getString("anti_clear_desc_view"));


    }

    /**
     * Hides the support action bar and uses the title row from this layout instead. The left icon
     * is skinned and closes the screen, and the centre title takes the skin colour and a localised
     * text.
     */
    private void initActionBar() {
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_title_center);
        int titleColor = SkinUtils.getTitleColor();
        tv.setTextColor(titleColor);
        tv.setText(InternationalizationHelper.getString("Set_background_running"));
    }


    /**
     * Both rows share this handler: the outer switch picks the row by view id, and the inner
     * switch picks the brand from phoneType. The fallback after a failed start is a plain
     * Settings.ACTION_SETTINGS intent.
     */
    @OnClick({R.id.self_run_layout, R.id.battery_manager_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.self_run_layout:
                Intent intent = new Intent();
                // A switch on a String compares with equals. Any brand not listed falls into
                // default.
                switch (phoneType) {
                    case "huawei":
                        // 华为自家的 一个简单的列表
                        intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                        // startActivity throws when no installed activity handles the intent. The
                        // catch then opens the general Settings screen instead.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;

                    case "xiaomi":
                        //小米原装系统的设置跳转
                        intent.setAction("miui.intent.action.OP_AUTO_START");
                        // CATEGORY_DEFAULT is added because implicit intents passed to
                        // startActivity only resolve to activities that declare this category.
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;
                        case "oppo":
                        // 依次尝试不同版本的自启动管理页面
                        try {
                            intent.setComponent(new ComponentName("com.coloros.safecenter",//某一个应用包名
                                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"));//对应的activity名称
                        } catch (Exception e) {
                            try {
                                intent.setComponent(new ComponentName("com.color.safecenter",
                                        "com.color.safecenter.permission.startup.StartupAppListActivity"));
                            } catch (Exception ee) {
                                // unflattenFromString reads "package/class", and a class starting
                                // with '.' is expanded with the package. So
                                // ".startupapp.StartupAppListActivity" gets the package name
                                // prefixed to it.
                                intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity"));
                            }

                        }
                        try {
                            startActivity(intent);
                        } catch (Exception e) {//抛出异常就直接打开设置页面
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;
                    case "meizu":
                        // A separate intent is used here. It carries this app's package name as an
                        // extra so the security screen can open on this app.
                        Intent meize = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        meize.addCategory(Intent.CATEGORY_DEFAULT);
                        meize.putExtra("packageName", MyApplication.getInstance().getPackageName());
                        try {
                            startActivity(meize);
                        } catch (Exception e) {//抛出异常就直接打开设置页面
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;
                    // No settings screen is opened for this brand. The click only alternates
                    // between showing and hiding the hint and a three-line instruction text.
                    case "samsung"://三星手机不用设置，点击后展开或收起提示
                        if (isRunFold) {
                            isRunFold = false;
                            autoBootSpecialShowView.setVisibility(View.VISIBLE);
                            runDetailView.setVisibility(View.VISIBLE);
                            // The three localised lines are joined with the newline char. A char
                            // concatenated to a String is appended as text.
                            runDetailView.setText(InternationalizationHelper.getString("run_one") + '\n'
                                    + InternationalizationHelper.getString("run_two") + '\n'
                                    + InternationalizationHelper.getString("run_three"));
                        } else {
                            autoBootSpecialShowView.setVisibility(View.GONE);
                            runDetailView.setVisibility(View.GONE);
                            isRunFold = true;
                        }
                        break;
                    case "vivo":
                        // The intent is rebuilt here, so this branch starts only with the explicit
                        // component set on the next lines.
                        ComponentName componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                        intent = new Intent();
                        intent.setComponent(componentName);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {//抛出异常就直接打开设置页面
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }

                        break;
                    // Brands not listed above are sent to the general Settings screen.
                    default:
                        //如果没找到也跳转到系统设置界面
                        Intent otherHome = new Intent(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(otherHome);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;
                }
                break;
            case R.id.battery_manager_layout://设置防后台清理
                // This reuses the variable declared in the auto-start case. All cases of one
                // switch share a single scope, so a fresh Intent is assigned here rather than
                // declared.
                intent = new Intent();
                switch (phoneType) {
                    case "huawei":
                        // 华为自家的 防后台清理列表
                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }
                        break;
                    case "xiaomi":
                        intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                        // Both extras carry this app's package name, so the power-keeper screen
                        // can target this app.
                        intent.putExtra("package_name", MyApplication.getInstance().getPackageName());
                        intent.putExtra("package_label", MyApplication.getInstance().getPackageName());
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }

                        break;
                    case "oppo":
                        intent.setComponent(new ComponentName("oppo com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }


                        break;
                    case "vivo":
                        intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }

                        break;
                    case "meizu":
                        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity"));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent goSetting = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(goSetting);
                        }

                        break;
                    // This mirrors the auto-start toggle, with isBattery as the flag and five
                    // lines of text. The first line reuses the "run_one" key from the auto-start
                    // instructions.
                    case "samsung":
                        //三星设置后台运行设置
                        if (isBattery) {
                            isBattery = false;
                            antiClearSpecialShowView.setVisibility(View.VISIBLE);
                            batteryDetailView.setVisibility(View.VISIBLE);
                            batteryDetailView.setText(InternationalizationHelper.getString("run_one") + "\n"
                                    + InternationalizationHelper.getString("battery_two") + "\n"
                                    + InternationalizationHelper.getString("battery_three") + "\n"
                                    + InternationalizationHelper.getString("battery_four") + "\n"
                                    + InternationalizationHelper.getString("battery_five"));
                        } else {
                            batteryDetailView.setVisibility(View.GONE);
                            antiClearSpecialShowView.setVisibility(View.GONE);
                            isBattery = true;
                        }
                        break;
                    // Unlisted brands open general Settings directly here, without the try used by
                    // the other branches.
                    default:
                        //如果没找到也跳转到系统设置界面
                        Intent otherHome = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(otherHome);
                        break;
                }
                break;
        }
    }

    /**
     * This overload takes no arguments and is bound only to the lock-screen row. The user first
     * sees a tip dialog, and its button leads to jumpToPermissinSetting().
     */
    @OnClick(R.id.lock_screen_layout)
    public void onViewClicked() {
        DialogHelper.showSingleTextDialog(this, InternationalizationHelper.getString("JX_Tip"), InternationalizationHelper.getString("Please_open_application_lock_screen_display"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToPermissinSetting();
            }
        });

    }

    /**
     * Builds an intent for this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK is
     * added before the action is chosen by API level.
     */
    private void jumpToPermissinSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Uri.fromParts("package", name, null) produces "package:<name>", which tells the
            // details screen which app to show.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            // On the oldest API levels the InstalledAppDetails activity is addressed by class, and
            // it receives the package through an extra rather than a URI.
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
}
