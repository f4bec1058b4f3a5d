/*
 * Shows an app-configuration screen with two parts. One is a read-only list of diagnostic lines
 * and stored server addresses, shown through MyAdapter from contentList. The other is a developer
 * panel of editable label/value rows built inside devConfigLayout. iniData rebuilds the list, and
 * loadServerInfoData rebuilds the rows from TSpAppCfg when the developer switch turns on. The
 * check button's saveConfig writes edited rows back by matching each row's label text against the
 * TAG_LABEL_* strings. The save button records the developer-mode choice, logs out and finishes
 * the activity.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ConfigData;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.ichat.view.SwitchButton;
import com.media.ui.util.ToastHelper;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.util.sys.ClipboardUtil;
import com.garlafen.common.websocket.WebSocketIM;

import helper.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

public class TServerConfigFragment extends EasyFragment {
    private ListView configListView;
    private SwitchButton devSwitch;
    /**
     * Holds one horizontal row per server key, built by generalServerInfoView; saveConfig depends
     * on each child being a LinearLayout with a TextView label at index 0 and an EditText at index
     * 1.
     */
    private LinearLayout devConfigLayout;
    /**
     * The container shown or hidden with the developer switch; devConfigLayout sits inside it.
     */
    private View devConfigScrollView;
    private Button devConfigSaveBtn; // 保存修改服务器配置的按钮
    private RadioButton devSwitchToCN;  // 切换到国内
    private RadioButton devSwitchToOther;  // 切换到海外

    private MyAdapter myAdapter;
    /**
     * Backing data for MyAdapter; iniData clears and refills it, and upload replaces an entry's
     * name in place.
     */
    private List<ConfigData> contentList;

    /**
     * Each TAG_LABEL_* value is both the text shown beside a field and the key saveConfig matches
     * against, so changing one changes both consistently; two constants with the same text would
     * make saveConfig route both rows to the first matching branch.
     */
    private String TAG_LABEL_API = "api";
    private String TAG_LABEL_NEWAPI = "newapi";
    private String TAG_LABEL_MMB = "mmb";
    private String TAG_LABEL_MSGHOST = "msg.host";
    private String TAG_LABEL_MSGPORT = "msg.port";
    private String TAG_LABEL_MEET = "meet";
    private String TAG_LABEL_SP = "sp";
    private String TAG_LABEL_OSS = "oss";
    private String TAG_LABEL_MALL = "mall";
    private String TAG_LABEL_SHARE = "share";
    private String TAG_LABEL_HIHI = "hihi";
    private String TAG_LABEL_NEWS = "news";
    private String TAG_LABEL_CERT = "cert";
    private String TAG_LABEL_HOME = "home"; // 应用中心
    private String TAG_LABEL_PGW = "pgw";
    private String TAG_LABEL_NEWSAPI = "newsapi";
    private String TAG_LABEL_INTRODUCE = "introduce";
    private String TAG_LABEL_IMSWEB = "imsweb";
    private String TAG_LABEL_NEWIMPROTOCOL = "newim.protocol";
    private String TAG_LABEL_NEWIMHOST    = "newim.host";
    private String TAG_LABEL_NEWIMPORT  = "newim.port";
    private String TAG_LABEL_APPDOMAIN = "appDomain";
    private String TAG_LABEL_IMS = "ims(2)";

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
        configListView = (ListView) findViewById(R.id.config_list_view);
        devSwitch = (SwitchButton) findViewById(R.id.switch_developer);
        devConfigLayout = (LinearLayout) findViewById(R.id.developer_config_layout);
        devConfigScrollView = findViewById(R.id.developer_config_scrollview);
        devConfigSaveBtn = (Button) findViewById(R.id.developer_config_save);

        devSwitchToCN = (RadioButton) findViewById(R.id.developer_config_switch_cn);
        devSwitchToOther = (RadioButton) findViewById(R.id.developer_config_switch_other);

        // The list and adapter must exist before iniData runs at the end of this method, and
        // before the switch listener can call it.
        contentList = new ArrayList<>();
        myAdapter = new MyAdapter();
        configListView.setAdapter(myAdapter);

        // The check button is the only path shown that calls saveConfig, so field edits persist
        // only through it, not through the save button.
        findViewById(R.id.developer_config_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is cancellable; cancelling only dismisses it, since
                // saveConfig runs synchronously right after and the dialog is dismissed again once
                // it returns.
                DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });

                saveConfig();
                DialogHelper.dismissProgressDialog();
            }
        });

        // 开发者开关
        devSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // Activity.runOnUiThread runs the task at once when already on the main thread, so
            // iniData normally finishes before the visibility change and loadServerInfoData below.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    iniData();
                }
            });

            if (b) {
                devConfigScrollView.setVisibility(View.VISIBLE);
                loadServerInfoData();
            } else {
                devConfigScrollView.setVisibility(View.GONE);
            }
        });

        // Requires one of the two environment radio buttons to be chosen before anything is
        // changed.
        devConfigSaveBtn.setOnClickListener(v -> {
            if (!devSwitchToCN.isChecked() && !devSwitchToOther.isChecked()) {
                ToastUtil.showToast(MyApplication.getContext(), "请选择要要连接的服务环境");
                return;
            }

            // 退出登录
            RegistOrLoginHelper.getInstance().logout(getCurrentActivity(), 0);

            if (devSwitch.isChecked()) {
                // 开启开发者模式，国内为 86，否则为 61
                TSpAppCfg.getInstance(getCurrentContext()).setKeyDeveloperModel("1", devSwitchToCN.isChecked()? "86" : "61");
            } else {
                // 关闭开发者模式
                TSpAppCfg.getInstance(getCurrentContext()).setKeyDeveloperModel("0", "");
            }

            // 设置切换开发者带来的中文缓存的变化
            TSpUser.getInstance(getCurrentContext()).setKeyLang("1");

            getCurrentActivity().finish();
        });

        // Restores the switch from the stored setting each time the view is created.
        devSwitch.setChecked(TAppConfig.isOpenDeveloper());

        if (TAppConfig.isOpenDeveloper()) {
            // Any stored link other than "86" selects the other option; for example a stored "61"
            // checks devSwitchToOther.
            if(TSpAppCfg.getInstance(MyApplication.getInstance()).getKeyDeveloperModelLink().equals("86")) {
                devSwitchToCN.setChecked(true);
            } else {
                devSwitchToOther.setChecked(true);
            }
        }

        // Fills the info list once for the initial screen, whatever the switch listener has
        // already done.
        iniData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.config_fragment_layout;
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    /**
     * Walks every row in devConfigLayout and writes each non-empty value to the TSpAppCfg setter
     * chosen by the row's label.
     */
    private void saveConfig() {
        for (int i=0; i<devConfigLayout.getChildCount(); i++) {
            LinearLayout view = (LinearLayout)devConfigLayout.getChildAt(i);
            TextView labelView = (TextView) view.getChildAt(0);
            EditText valueView =  (EditText)view.getChildAt(1);
            String label = labelView.getText().toString();
            String value = valueView.getText().toString();

            // A blank field is skipped, so clearing a field leaves the stored value unchanged
            // rather than erasing it.
            if(StringUtil.isEmpty(value)) {
                continue;
            }

            // Labels matching no constant are ignored; the chain compares exact text, so row
            // labels must equal the TAG_LABEL_* strings.
            if(label.equals(TAG_LABEL_API)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setApiUrl(value);
            } else if(label.equals(TAG_LABEL_NEWAPI)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setNewApiUrl(value);
            } else if(label.equals(TAG_LABEL_MMB)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setWebsiteUrl(value);
            } else if(label.equals(TAG_LABEL_MSGHOST)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setXmppHost(value);
            } else if(label.equals(TAG_LABEL_MSGPORT)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setXmppPort(value);
            } else if(label.equals(TAG_LABEL_MEET)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setMeetUrl(value);
            } else if(label.equals(TAG_LABEL_SP)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setSpUrl(value);
            } else if(label.equals(TAG_LABEL_OSS)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setOssUrl(value);
            } else if(label.equals(TAG_LABEL_MALL)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setMallUrl(value);
            } else if(label.equals(TAG_LABEL_SHARE)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setShareUrl(value);
            } else if(label.equals(TAG_LABEL_HIHI)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setHihiUrl(value);
            } else if(label.equals(TAG_LABEL_NEWS)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setNewsUrl(value);
            } else if(label.equals(TAG_LABEL_CERT)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setCertUrl(value);
            } else if(label.equals(TAG_LABEL_HOME)) {
                // The home row writes the same value to two settings, while iniData and
                // loadServerInfoData read only getYingYongUrl back.
                TSpAppCfg.getInstance(getCurrentActivity()).setYingYongUrl(value);
                TSpAppCfg.getInstance(getCurrentActivity()).setHomeUrl(value);
            } else if(label.equals(TAG_LABEL_PGW)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setPGWUrl(value);
            } else if (label.equals(TAG_LABEL_NEWSAPI)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setNewsapiUrl(value);
            } else if (label.equals(TAG_LABEL_INTRODUCE)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setIntroduceUrl(value);
            } else if (label.equals(TAG_LABEL_IMSWEB)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setFinancialHost(value);
            } else if (label.equals(TAG_LABEL_NEWIMPROTOCOL)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setKeyNewimProtocol(value);
            } else if (label.equals(TAG_LABEL_NEWIMHOST)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setKeyNewimHost(value);
            } else if (label.equals(TAG_LABEL_NEWIMPORT)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setKeyNewimPort(value);
            } else if (label.equals(TAG_LABEL_APPDOMAIN)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setAppDomain(value);
            } else if (label.equals(TAG_LABEL_IMS)) {
                TSpAppCfg.getInstance(getCurrentActivity()).setKeyShangquanUrl(value);
            }
        }
    }

    /**
     * Builds one 50dp-high row with 15dp side margins: a wrap-content label, then an EditText with
     * weight 1 that fills the rest and right-aligns its text. The row is added to devConfigLayout
     * here as well as returned.
     */
    private View generalServerInfoView(String label, String value) {
        LinearLayout layout = new LinearLayout(devConfigLayout.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(50));;
        layoutParams.leftMargin = ScreenUtil.dip2px(15);
        layoutParams.rightMargin = ScreenUtil.dip2px(15);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView labelView = new TextView(layout.getContext());
        labelView.setLayoutParams(labelLayoutParams);
        labelView.setText(label);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(getCurrentContext().getColor(R.color.color_333333));
        labelView.setTextSize(16);
        layout.addView(labelView);

        EditText valueView = new EditText(layout.getContext());
        // Clearing the background drops the default EditText drawing so the field reads as plain
        // text in the row.
        valueView.setBackground(null);
        LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        valueLayoutParams.weight = 1;
        valueView.setLayoutParams(valueLayoutParams);
        valueView.setText(value);
        valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        valueView.setTextColor(getCurrentContext().getColor(R.color.color_333333));
        valueView.setTextSize(16);
        layout.addView(valueView);

        // Appending in call order sets the row order in devConfigLayout, which matches the order
        // loadServerInfoData calls this.
        devConfigLayout.addView(layout);
        return layout;
    }

    /**
     * Formats a list line as label, the Chinese "是: " separator, then the value; for example
     * ("msg.port", "8080") gives "msg.port 是: 8080".
     */
    private String generalServerInfoLog(String label, String value) {
        return String.format("%s 是: %s", label, value);
    }

    /**
     * Rebuilds contentList from scratch. It adds six diagnostic lines first, then one formatted
     * line per server key, in the same key order as loadServerInfoData, and then notifies the
     * adapter.
     */
    private void iniData() {
        contentList.clear();
        String imHost = "";
        // WebSocketIM.getInstance is only called once the socket has been initialized; otherwise
        // the IM host line shows nothing after its prefix.
        if (!WebSocketIM.isInitialized()) {
            imHost = "";
        } else {
            imHost = WebSocketIM.getInstance().getUrl();
        }

        String cpuabi = "cpu是：" + AppUtil.getCPUABI() + "; 开发者模式: " + (devSwitch.isChecked()? "开启" : "关闭");
        String phone = "登录用户的手机号为：" + TCached.getInstance().getLoginUser().getPhone();
        String userId = "登录用户的userId为：" + getCurrentUserId();
        String ims = "IM host：" + imHost;
        String voiceAddress = "语音地址为：" + MyApplication.getInstance().getConfig().speech;
        String time = "打包时间是：2024-11-28 17-03-37";
        contentList.add(ConfigData.build(time));
        contentList.add(ConfigData.build(cpuabi));
        contentList.add(ConfigData.build(phone));
        contentList.add(ConfigData.build(userId));
        contentList.add(ConfigData.build(ims));
        contentList.add(ConfigData.build(voiceAddress));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_API, TSpAppCfg.getInstance(getCurrentActivity()).getKeyApiurl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWAPI, TSpAppCfg.getInstance(getCurrentActivity()).getKeyNewApiurl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_MMB, TSpAppCfg.getInstance(getCurrentActivity()).getWebsiteUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_MSGHOST, TSpAppCfg.getInstance(getCurrentActivity()).getXmppHost(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_MSGPORT, TSpAppCfg.getInstance(getCurrentActivity()).getXmppPort(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_MEET, TSpAppCfg.getInstance(getCurrentActivity()).getMeetUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_SP, TSpAppCfg.getInstance(getCurrentActivity()).getKeySpurl())));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_OSS, TSpAppCfg.getInstance(getCurrentActivity()).getKeyOssUrl())));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_MALL, TSpAppCfg.getInstance(getCurrentActivity()).getMallUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_SHARE, TSpAppCfg.getInstance(getCurrentActivity()).getShareUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_HIHI, TSpAppCfg.getInstance(getCurrentActivity()).getHihiUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWS, TSpAppCfg.getInstance(getCurrentActivity()).getNewsUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_CERT, TSpAppCfg.getInstance(getCurrentActivity()).getCertUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_HOME, TSpAppCfg.getInstance(getCurrentActivity()).getYingYongUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_PGW, TSpAppCfg.getInstance(getCurrentActivity()).getPGWUrl(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWSAPI, TSpAppCfg.getInstance(getCurrentActivity()).getNewsapiUrl())));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_INTRODUCE, TSpAppCfg.getInstance(getCurrentActivity()).getIntroduceUrl())));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_IMSWEB, TSpAppCfg.getInstance(getCurrentActivity()).getFinancialUrl())));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWIMPROTOCOL, TSpAppCfg.getInstance(getCurrentActivity()).getKeyNewimProtocol(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWIMHOST, TSpAppCfg.getInstance(getCurrentActivity()).getKeyNewimHost(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_NEWIMPORT, TSpAppCfg.getInstance(getCurrentActivity()).getKeyNewimPort(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_APPDOMAIN, TSpAppCfg.getInstance(getCurrentActivity()).getAppDomain(""))));
        contentList.add(ConfigData.build(generalServerInfoLog(TAG_LABEL_IMS, TSpAppCfg.getInstance(getCurrentActivity()).getKeyShangquanUrl(""))));

        // Keeps the developer panel's visibility in step with the switch even when iniData is
        // called outside the switch listener.
        if (!devSwitch.isChecked()) {
            devConfigScrollView.setVisibility(View.GONE);
        } else {
            devConfigScrollView.setVisibility(View.VISIBLE);
        }

        // The list view only shows the cleared and refilled contentList after this notification.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the file at the path held by the row at position, using the current user id and the
     * "chat" category.
     */
    public void upload(int position) {
        ToastHelper.showToast(MyApplication.getInstance(), "uploading");
        // The row is fetched before the upload starts, and the callback updates that same object
        // even if the list changes meanwhile.
        ConfigData data = contentList.get(position);
        String filePath = data.getPath();
        UploadingHelper.upfile(getCurrentUserId(), new File(filePath), 0, "chat", new UploadingHelper.OnUpFileListener(){

            @Override
            public void onSuccess(String path, String modelPath) {
                // The success callback moves its work to the main thread before touching the
                // adapter and showing a toast.
                ThreadHelper.runOnUiThread(() -> {
                    // Replacing the row's name with the returned path makes the list show the
                    // uploaded location, which can then be copied with a long press.
                    data.setName(path);
                    myAdapter.notifyDataSetChanged();
                    ToastHelper.showToast(MyApplication.getInstance(), "upload success");
                });
            }

            @Override
            public void onFailure(String path, String modelPath) {

            }
        });
    }

    /**
     * One editable row (label, stored value) per server address that saveConfig writes back.
     */
    private void loadServerInfoData() {
        // Clears old rows first, since each toggle to on calls this again and would otherwise
        // stack duplicate rows that saveConfig would also read.
        devConfigLayout.removeAllViews();
        // One TSpAppCfg instance is reused for all reads here, while iniData and saveConfig call
        // getInstance on each line.
        TSpAppCfg cfg = TSpAppCfg.getInstance(getCurrentActivity());
        generalServerInfoView(TAG_LABEL_API, cfg.getKeyApiurl(""));
        generalServerInfoView(TAG_LABEL_NEWAPI, cfg.getKeyNewApiurl(""));
        generalServerInfoView(TAG_LABEL_MMB, cfg.getWebsiteUrl(""));
        generalServerInfoView(TAG_LABEL_MSGHOST, cfg.getXmppHost(""));
        generalServerInfoView(TAG_LABEL_MSGPORT, cfg.getXmppPort(""));
        generalServerInfoView(TAG_LABEL_MEET, cfg.getMeetUrl(""));
        generalServerInfoView(TAG_LABEL_SP, cfg.getKeySpurl());
        generalServerInfoView(TAG_LABEL_OSS, cfg.getKeyOssUrl());
        generalServerInfoView(TAG_LABEL_MALL, cfg.getMallUrl(""));
        generalServerInfoView(TAG_LABEL_SHARE, cfg.getShareUrl(""));
        generalServerInfoView(TAG_LABEL_HIHI, cfg.getHihiUrl(""));
        generalServerInfoView(TAG_LABEL_NEWS, cfg.getNewsUrl(""));
        generalServerInfoView(TAG_LABEL_CERT, cfg.getCertUrl(""));
        generalServerInfoView(TAG_LABEL_HOME, cfg.getYingYongUrl(""));
        generalServerInfoView(TAG_LABEL_PGW, cfg.getPGWUrl(""));
        generalServerInfoView(TAG_LABEL_NEWSAPI, cfg.getNewsapiUrl());
        generalServerInfoView(TAG_LABEL_INTRODUCE, cfg.getIntroduceUrl());
        generalServerInfoView(TAG_LABEL_IMSWEB, cfg.getFinancialUrl());
        generalServerInfoView(TAG_LABEL_NEWIMPROTOCOL, cfg.getKeyNewimProtocol(""));
        generalServerInfoView(TAG_LABEL_NEWIMHOST, cfg.getKeyNewimHost(""));
        generalServerInfoView(TAG_LABEL_NEWIMPORT, cfg.getKeyNewimPort(""));
        generalServerInfoView(TAG_LABEL_APPDOMAIN, cfg.getAppDomain(""));
        generalServerInfoView(TAG_LABEL_IMS, cfg.getKeyShangquanUrl(""));
    }

    /**
     * Presents contentList as one text row per ConfigData; ids are just positions.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // The row's type drives its look. Type 3 is drawn in red, and only type 1 shows the
            // upload button.
            ConfigData data = contentList.get(position);
            int type = data.getType();

            // A fresh row is inflated each call and contentView is not reused, so the listeners
            // set below always carry this call's data and position.
            contentView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.config_fragment_item_layout, parent, false);

            TextView contentTextView = (TextView) contentView.findViewById(R.id.content_view);
            contentTextView.setText(data.getName());
            if(type == 3) {
                contentTextView.setTextColor(Color.RED);
            } else {
                // Non-red rows keep whatever text color the freshly inflated layout gives them.
                contentTextView.setTextColor(contentTextView.getCurrentTextColor());
            }

            // A long press copies the row's current name, including a path written by upload, to
            // the clipboard and shows a localized toast.
            contentTextView.setOnLongClickListener(v -> {
                ClipboardUtil.copy(getContext(), data.getName());
                ToastHelper.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A05_01_L169"));
                // Returning false reports the long press as not consumed.
                return false;
            });

            Button uploadBtn = (Button) contentView.findViewById(R.id.upload_btn);
            uploadBtn.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            // The click uses the position captured when this row was built and passes it to
            // upload, which looks it up again in contentList.
            uploadBtn.setOnClickListener((view) -> {
                upload(position);
            });
            return contentView;
        }
    }
}
