/*
 * Shows one group file, drives its download through the DownManager singleton, and opens or
 * previews the file. onViewCreated reads the MucFileBean from the arguments and sets the title
 * bar. initView then fills the icon, name and type label and pushes an initial DownBean into
 * onDownLoadInfoChange. DownManager calls that same method while this fragment is registered, from
 * onResume until onDestroy. It copies each state into mucFileBean, and the download button's click
 * handler branches on that stored state, so the button's action follows the last state shown.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.DownBean;
import com.zenbevel.ichat.ui.mucfile.DownManager;
import com.zenbevel.ichat.ui.mucfile.FileOpenWays;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFilePreviewActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.garlafen.utils.FileUtil;

import java.io.File;

public class TMucFileDetailFragment extends EasyFragment implements DownManager.DownLoadObserver {

    @BindView(R.id.item_file_inco)
    ImageView itemFileInco; //图标

    @BindView(R.id.item_file_name)
    TextView itemFileName;  //文字

    @BindView(R.id.item_file_type)
    TextView itemFileType; //文件类型

    @BindView(R.id.btn_muc_down)
    Button btnMucDown; //下载

    @BindView(R.id.muc_dateils_size)
    TextView mucDateilsSize; //已接收的字节和总字节

    @BindView(R.id.number_progress_bar)
    NumberProgressBar numberProgressBar; //进度条

    @BindView(R.id.muc_dateils_stop)
    ImageView mucDateilsStop; //暂停键

    @BindView(R.id.muc_dateils_rl_pro)
    RelativeLayout mucDateilsRlPro;

    @BindView(R.id.ll_item_file)
    LinearLayout llItemFile;

    @BindView(R.id.activity_muc_file)
    RelativeLayout activityMucFile;

    /**
     * Set once from the arguments. Its state is overwritten by every download update, and the
     * button click reads that state.
     */
    private MucFileBean mucFileBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which reads mucFileBean.
        initBundle();
        notifyRefreshActionBar();
        initView();
    }


    private void initBundle() {
        // The fragment must be created with arguments that hold a serializable MucFileBean under
        // the key mucFileBean. Without them this line throws.
        Bundle bundle = getArguments();
        mucFileBean = (MucFileBean) bundle.getSerializable("mucFileBean");
    }

    private void initView() {
        FileUtil.fillFileView(CollectionUtil.getFileType(mucFileBean.getName()), itemFileInco);
        itemFileName.setText(mucFileBean.getName());

        //显示不同类型的文件夹
        if (mucFileBean.getType() != 9)//资料库文件和聊天文件分开显示
        {
            // For types other than 9, the label is a span built by XfileUtils.matcherSearchTitle
            // from two localized strings and a blue color. Type 9 gets a plain localized label.
            SpannableString spannableString = XfileUtils.matcherSearchTitle(Color.parseColor("#6699FF"),
                    InternationalizationHelper.getString("A02_04_L152"),InternationalizationHelper.getString("A02_04_L062"));
            itemFileType.setText(spannableString);
        }else{
            itemFileType.setText(InternationalizationHelper.getString("A02_04_L153"));
        }

        itemFileName.setText(mucFileBean.getName());

        // The initial state comes from one of three routes. With no local path, DownManager is
        // asked. If the local file exists, the download is treated as finished (state 5) without
        // asking. If the path is stale, DownManager is asked. Each result goes through
        // onDownLoadInfoChange, so the UI and the stored state are set the same way as for live
        // updates.
        if (TextUtils.isEmpty(mucFileBean.getLocalFilePath())) {
            DownBean bean = DownManager.instance().getDownloadState(mucFileBean);
            onDownLoadInfoChange(bean);
        } else {
            File file = new File(mucFileBean.getLocalFilePath());
            if (file.exists()) {
                // Only state is filled in. State 5 hides the progress row, so cur and max are not
                // shown.
                DownBean bean = new DownBean();
                bean.state = 5; //下载完成
                onDownLoadInfoChange(bean);
            } else {
                DownBean bean = DownManager.instance().getDownloadState(mucFileBean);
                onDownLoadInfoChange(bean);
            }
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_01_L021"));
    }

    @OnClick({R.id.item_file_type,R.id.btn_muc_down,R.id.muc_dateils_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_muc_down://下载
                // Branches on the state last stored by onDownLoadInfoChange. States 0 and 4 start
                // a download through down, with its permission step. State 1 pauses. State 2
                // resumes without the permission step. State 3 cancels. State 5 opens the file.
                switch (mucFileBean.getState()) {
                    case 0:        //常态
                        down();
                        break;
                    case 1://下载中
                        stop();
                        break;
                    case 2://暂停
                        start();
                        break;
                    case 3:
                        cancelDown();
                        break;
                    case 4://错误
                        down();
                        break;
                    case 5://下载完成
                        // Types 4, 5, 6 and 10 are shown in WebViewActivity through an online
                        // viewer page, with the remote URL appended and the local path passed
                        // along. Other types need storage read permission before open runs.
                        if (mucFileBean.getType() == 4 ||
                                mucFileBean.getType() == 5 ||
                                mucFileBean.getType() == 6 ||
                                mucFileBean.getType() == 10) {
                            String fileUrl = "https://view.officeapps.live.com/op/view.aspx?src=" +mucFileBean.getUrl();
                            WebViewActivity.start(getCurrentContext(),fileUrl, 1,
                                    mucFileBean.getLocalFilePath());
                        } else {
                            PermissionsUtil.requestPermission(getActivity(), new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permissions) {
                                    open();
                                }

                                @Override
                                public void permissionDenied(String[] permissions) {
                                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L095"));
                                }
                            }, PermissionManagerUtil.FILE_READSTORAGE_PERMISSION);

                        }
                        break;
                }
                break;
            case R.id.item_file_type:
                // A running download is paused first, so leaving for the preview also pauses it.
                if (mucFileBean.getState() == 1) {
                    DownManager.instance().pause(mucFileBean);
                }
                if (mucFileBean.getType() == 4 ||
                        mucFileBean.getType() == 5 ||
                        mucFileBean.getType() == 6 ||
                        mucFileBean.getType() == 10) {
                    //如果是PPT,PDF,WORD文档
                    String fileUrl = "https://view.officeapps.live.com/op/view.aspx?src=" +mucFileBean.getUrl();
                    WebViewActivity.start(getCurrentContext(),fileUrl, 1,
                            mucFileBean.getLocalFilePath());
                } else {
                    MucFilePreviewActivity.start(getActivity(), mucFileBean);
                }
                break;
            case  R.id.muc_dateils_stop:
                stop();
                break;
        }
    }


    /**
     * Starts the download with no permission request, unlike down. It is reached only from the
     * paused state.
     */
    private void start() {
        DownManager.instance().download(mucFileBean);
    }

    /**
     * Builds the file name from the last path segment of the bean's name. If that segment has no
     * dot, the URL's text from its last dot is appended: name report with URL .../abc.pdf gives
     * report.pdf. A stored local path wins over the download directory. If the chosen file is
     * missing, the download-directory path is opened anyway.
     */
    private void open() {

        String fileName = new File(mucFileBean.getName()).getName();
        if (!fileName.contains(".")) {
            fileName += mucFileBean.getUrl().substring(mucFileBean.getUrl().lastIndexOf("."));
        }

        File file;
        if (TextUtils.isEmpty(mucFileBean.getLocalFilePath())) {
            file = new File(FileUtil.getAbsoluteDownloadDir(), fileName);
        } else {
            file = new File(mucFileBean.getLocalFilePath());
        }

        FileOpenWays fileOpenWays = new FileOpenWays(getCurrentContext());
        if (file.exists()) {
            fileOpenWays.openFiles(file.getAbsolutePath());
        } else {
            fileOpenWays.openFiles(new File(FileUtil.getAbsoluteDownloadDir(), fileName).getAbsolutePath());
        }
    }

    private void del() {
        DownManager.instance().detele(mucFileBean);
    }

    private void cancelDown() {
        DownManager.instance().cancel(mucFileBean);
    }

    private void stop() {
        // Reached both from the download button in state 1 and from the pause icon.
        DownManager.instance().pause(mucFileBean);
    }

    private void openLocalFile() {
    }

    private void down() {
        // On M and later the write permission is asked for first; the download starts once it is
        // granted (onWriteExternalPermissionSuccess).
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestWriteExternalPermission(0);
        } else {
            DownManager.instance().download(mucFileBean);
        }
    }

    @Override
    public void onWriteExternalPermissionSuccess(int operatorCode) {
        // operatorCode is not read; the request in down passes 0.
        DownManager.instance().download(mucFileBean);
    }

    @Override
    public void onDownLoadInfoChange(final DownBean info) {
        // Stored first, so the next button click branches on this state.
        mucFileBean.setState(info.state);
        // The fraction is computed in float before scaling. For example, cur 512 of max 2048 gives
        // 0.25 × 100 = 25, whereas integer division would give 0 for any partial download.
        int progress = (int) (((float) info.cur / (float) info.max) * 100);
        numberProgressBar.setProgress(progress);
        // Shown by default. States 0, 2, 4 and 5 hide it again, so a state with no case below,
        // such as 3, leaves it visible.
        mucDateilsRlPro.setVisibility(View.VISIBLE);

        switch (info.state) {
            case 0:
                mucDateilsSize.setText(InternationalizationHelper.getString("A02_04_L156"));
                btnMucDown.setText(InternationalizationHelper.getString("A02_04_L057")+"(" + XfileUtils.fromatSize(info.max) + ")");
                mucDateilsRlPro.setVisibility(View.GONE);
                btnMucDown.setVisibility(View.VISIBLE);
                break;
            case 2:
                mucDateilsRlPro.setVisibility(View.GONE);
                btnMucDown.setVisibility(View.VISIBLE);
                mucDateilsSize.setText(InternationalizationHelper.getString("A02_04_L157") + "…(" + XfileUtils.fromatSize(info.cur) + "/" + XfileUtils.fromatSize(info.max) + ")");
                // The button shows the bytes still to fetch, max minus cur. For example, 2048 −
                // 512 leaves 1536 bytes, formatted by fromatSize.
                btnMucDown.setText(InternationalizationHelper.getString("A02_04_L158") +   "(" + XfileUtils.fromatSize(info.max - info.cur) + ")");
                break;
            case 1:
                // The button is hidden while downloading, so pausing goes through the stop icon in
                // the progress row or a tap on item_file_type.
                mucDateilsSize.setText(InternationalizationHelper.getString("A02_04_L058") + "…(" + XfileUtils.fromatSize(info.cur) + "/" + XfileUtils.fromatSize(info.max) + ")");
                btnMucDown.setVisibility(View.GONE);
                mucDateilsRlPro.setVisibility(View.VISIBLE);
                break;
            case 5:
                itemFileType.setText(InternationalizationHelper.getString("A02_04_L155"));
                btnMucDown.setText(InternationalizationHelper.getString("A02_04_L059"));
                mucDateilsRlPro.setVisibility(View.GONE);
                btnMucDown.setVisibility(View.VISIBLE);
                // An existing local file keeps its path. Otherwise the stored path uses the last part
                // of the name, as DownManager does, and later opens use this path instead of
                // rebuilding one.
                if (TextUtils.isEmpty(mucFileBean.getLocalFilePath()) || !new File(mucFileBean.getLocalFilePath()).exists()) {
                    mucFileBean.setLocalFilePath(FileUtil.getAbsoluteDownloadDir() + "/" + new File(mucFileBean.getName()).getName());
                }
                break;
            case 4:
                // The button text is left as it was. A click in state 4 calls down again.
                itemFileType.setText(InternationalizationHelper.getString("A02_04_L159"));
                mucDateilsRlPro.setVisibility(View.GONE);
                mucDateilsSize.setText(InternationalizationHelper.getString("A02_04_L060"));
                btnMucDown.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        DownManager.instance().deleteObserver(this);
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Gives up any audio focus held without a listener.
        am.abandonAudioFocus(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and is removed only in onDestroy, so updates keep arriving while
        // the fragment is paused.
        DownManager.instance().addObserver(this);
    }

    public interface DownLoadObserver {
        void onDownLoadInfoChange(DownBean info);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_file_detail;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {

    }
}
