/*
 * Shows a read-only list of build, device, server and login-user settings, followed by the files
 * in the app's log folder; a long press copies any row and some rows can be uploaded. onCreateView
 * fills contentList synchronously through iniData and then attaches MyAdapter, which reads that
 * same list directly, so the fragment and the adapter share one piece of state. Log-file rows are
 * listed on a worker thread and are appended on the UI thread before the adapter is notified.
 * After a successful upload, the row's text is replaced with the returned URL.
 */
package com.zenbevel.ichat.ui.cardcast;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ConfigData;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.im.moss.Option;
import com.media.ui.util.ToastHelper;

import helper.LogHelper;
import helper.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;

public class ConfigFragment extends EasyFragment {

    private ListView configListView;
    /**
     * Backing rows for MyAdapter. iniData appends to it directly, and the log listing appends to
     * it only through runOnUiThread, so all changes happen on the thread that the adapter reads
     * from.
     */
    private List<ConfigData> contentList;
    private MyAdapter myAdapter;

    @Override
    protected int inflateLayoutId() {
        // The layout must contain config_list_view, which onCreateView looks up.
        return R.layout.config_fragment_layout;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSupportHidden) {
        configListView = (ListView) findViewById(R.id.config_list_view);
        contentList = new ArrayList<>();
        // The list must be filled before the adapter is attached. Log-file rows are listed later
        // on a worker thread and appended on the UI thread.
        iniData();
        myAdapter = new MyAdapter();
        configListView.setAdapter(myAdapter);
    }

    /**
     * Each row is a label plus the current stored value. Most getters default to an empty string.
     * The XMPP port defaults to "0" and goes through Integer.parseInt, so a stored port that is
     * not numeric throws NumberFormatException here and stops view creation.
     */
    private void iniData() {
        String cpuLine = "cpu是：" + AppUtil.getCPUABI();
        String xmppHostLine = "XmppHost是：" + UserSp.getInstance(MyApplication.getInstance()).getXmppHost("");
        String xmppPortLine = "XmppPort是：" + Integer.parseInt(UserSp.getInstance(MyApplication.getInstance()).getXmppPort("0"));
        String xmppDomainLine = "XmppDomain是：" + UserSp.getInstance(MyApplication.getInstance()).getXmppDomain("");
        // The IM host and port come from the Option singleton rather than from UserSp.
        String imHostLine = "IM host：" + Option.getOption().host + ":" +Option.getOption().port;
        String apiHostLine = "apiHost是：" + UserSp.getInstance(MyApplication.getContext()).getApiHost("");
        String apiPortLine = "apiPort是：" + UserSp.getInstance(MyApplication.getContext()).getApiPort("");
        String meetHostLine = "meetHost是：" + UserSp.getInstance(MyApplication.getContext()).getMeetHost("");
        String meetPortLine = "meetPort是：" + UserSp.getInstance(MyApplication.getContext()).getMeetPort("");
        String ossHostLine = "ossHost是：" + UserSp.getInstance(MyApplication.getContext()).getOssHost("");
        String ossPortLine = "ossPort是：" + UserSp.getInstance(MyApplication.getContext()).getOssPort("");
        String spHostLine = "spHost是：" + UserSp.getInstance(MyApplication.getContext()).getSpHost("");
        String spPortLine = "spPort是：" + UserSp.getInstance(MyApplication.getContext()).getSpPort("");
        String uploadUrlLine = "上传地址为：" + MyApplication.getInstance().getConfig().uploadUrl;
        String speechUrlLine = "语音地址为：" + MyApplication.getInstance().getConfig().speech;
        String loginPhoneLine = "登录用户的手机号为：" + MyApplication.getInstance().getLoginUser().getPhone();
        String loginUserIdLine = "登录用户的userId为：" + getCurrentUserId();
        // The first row is a fixed literal, not a value read at runtime.
        contentList.add(ConfigData.build("打包时间是：2022-10-11 14:37:53"));
        contentList.add(ConfigData.build(cpuLine));
        contentList.add(ConfigData.build(xmppHostLine));
        contentList.add(ConfigData.build(xmppPortLine));
        contentList.add(ConfigData.build(xmppDomainLine));
        contentList.add(ConfigData.build(imHostLine));
        contentList.add(ConfigData.build(apiHostLine));
        contentList.add(ConfigData.build(apiPortLine));
        contentList.add(ConfigData.build(meetHostLine));
        contentList.add(ConfigData.build(meetPortLine));
        contentList.add(ConfigData.build(ossHostLine));
        contentList.add(ConfigData.build(ossPortLine));
        contentList.add(ConfigData.build(spHostLine));
        contentList.add(ConfigData.build(spPortLine));
        contentList.add(ConfigData.build(uploadUrlLine));
        contentList.add(ConfigData.build(speechUrlLine));
        contentList.add(ConfigData.build(loginPhoneLine));
        contentList.add(ConfigData.build(loginUserIdLine));
        // The directory listing runs off the UI thread. If the log folder is missing, nothing is
        // added, not even the header row.
        ThreadHelper.runThread(() -> {
            File logdir = new File(LogHelper.getInstance().getApp().getFilesDir(), "log");
            if (!logdir.exists()) return;
            List<ConfigData> logRows = new ArrayList<>();
            // The header row is built with type 3, so getView draws it in red.
            logRows.add(ConfigData.build("Long press the link to copy", 3));
            for (File file : logdir.listFiles()) {
                String name = file.getName();
                String path = file.getPath();
                // Each file becomes one row, with the file name as its text and the full path kept
                // for upload.
                logRows.add(ConfigData.build(name, path));
            }
            // The rows are collected in a local list and handed over in one step. The adapter's
            // getCount and getView read contentList on the UI thread, so changing it from the
            // worker thread could race with them.
            ThreadHelper.runOnUiThread(() -> {
                contentList.addAll(logRows);
                myAdapter.notifyDataSetChanged();
            });
        });

    }

    /**
     * The fragment makes no action-bar changes.
     */
    @Override
    protected void notifyRefreshActionBar() {

    }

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
            // The id is just the position, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for each call. The text comes from getName, so after an
            // upload the row shows the URL.
            ConfigData data = contentList.get(position);
            int type = data.getType();
            View view = LayoutInflater.from(getCurrentContext()).inflate(R.layout.config_fragment_item_layout, parent, false);
            TextView contentView = view.findViewById(R.id.content_view);
            contentView.setText(data.getName());
            // Type 3 rows are red. Every other row sets back the text color the inflated view
            // already has.
            contentView.setTextColor(type == 3 ? Color.RED : contentView.getCurrentTextColor());
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This copies the row's current text, which is either the original line or the
                    // uploaded URL.
                    ClipboardUtil.copy(getContext(), data.getName());
                    ToastHelper.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A05_01_L169"));
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            Button button = view.findViewById(R.id.upload_btn);
            // The upload button is visible only when the row's type is 1.
            button.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            button.setOnClickListener(v -> {
                // The position is captured when the row is bound, and upload looks the row up in
                // contentList again.
                upload(position);
            });
            return view;
        }
    }

    /**
     * Uploads the file at the row's path as a "chat" file for the current user. It gives immediate
     * toast feedback; a failed upload shows nothing further.
     */
    public void upload(int position) {
        ToastHelper.showToast(MyApplication.getInstance(), "uploading");
        ConfigData data = contentList.get(position);
        String path = data.getPath();
        File log = new File(path);
        UploadingHelper.upfile(getCurrentUserId(), log, 0, "chat", new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(String url, String fileName) {
                // The row change and the adapter notification are posted to the UI thread, where
                // the adapter reads its data.
                ThreadHelper.runOnUiThread(() -> {
                    // The ConfigData is changed in place, so the list keeps its size and the row's
                    // copy gesture now yields the link.
                    data.setName(url);
                    myAdapter.notifyDataSetChanged();
                    ToastHelper.showToast(MyApplication.getInstance(), "upload success");
                });
            }

            @Override
            public void onFailure(String err, String fileName) {

            }
        });
    }
}
