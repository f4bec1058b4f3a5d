/*
 * Shows a dialog asking the user to confirm sending a chat message's content to a recipient, with
 * the recipient's name, their avatar and a preview of the content. For media, downloadFile()
 * checks the network, shows the dialog and queues a DownloadManager download of the content URL
 * into the app's external Downloads folder, while queryDownloadFile() looks for a file already
 * saved there. A ReceiveFileIdEvent from EventBus carries the download id, which the dialog
 * resolves to a local file before picking a preview by message type. EventBus registration starts
 * in the constructor, is renewed in onStart, and ends in onStop or when a button runs its
 * listener.
 */
package com.zenbevel.ichat.ui.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.download.ReceiveFileIdEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.MessageDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class CollectionConfirmView extends Dialog {
    /**
     * Both listeners start null; until one is set, its button does nothing and the EventBus
     * registration stays in place.
     */
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private ImageView headImageView;
    private TextView textContentView;
    private ImageView imageContentView;
    private ImageView videoContentView;
    private TextView sendView;
    private TextView cancleView;
    private TextView titleView;
    private TextView userNameView;
    private ProgressBar progressBar;
    private FrameLayout videoLayout;
    private LinearLayout multiLayout;
    private TextView multiFileName;
    private ImageView multiFileImage;

    /**
     * toName and textContent are kept only for the getters; toId holds the value passed to
     * setHeadImage.
     */
    private String toName;
    private String toId;
    private String textContent;

    private ChatMessage chatMessage;
    private Context context;
    private boolean isRegister;

    public CollectionConfirmView(Context context, ChatMessage chatMessage) {
        super(context, R.style.my_dialog_style);
        this.context = context;
        this.chatMessage = chatMessage;
        View v = LayoutInflater.from(context).inflate(R.layout.send_collection_layout, null);
        setContentView(v);
        // An outside tap dismisses the dialog without calling either listener, so EventBus
        // unregistration then happens only in onStop.
        setCanceledOnTouchOutside(true);
        initView(v);
        initEvent();
    }

    private void initView(View v) {
        titleView = (TextView) v.findViewById(R.id.title_view);
        headImageView = (ImageView) v.findViewById(R.id.user_head_image_view);
        userNameView = (TextView) v.findViewById(R.id.user_name_view);
        textContentView = (TextView) v.findViewById(R.id.text_content_view);
        cancleView = (TextView) v.findViewById(R.id.cancel_view);
        sendView = (TextView) v.findViewById(R.id.send_view);
        imageContentView = (ImageView) v.findViewById(R.id.image_content_view);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        videoLayout = (FrameLayout) v.findViewById(R.id.video_frame_layout);
        videoContentView = (ImageView) v.findViewById(R.id.video_content_view);
        multiLayout = (LinearLayout) v.findViewById(R.id.multi_file_layout);
        multiFileImage = (ImageView) v.findViewById(R.id.multi_file_image_view);
        multiFileName = (TextView) v.findViewById(R.id.multi_file_name);

        titleView.setText(InternationalizationHelper.getString("JX_send_to"));
        cancleView.setText(InternationalizationHelper.getString("JX_Cancle"));
        sendView.setText(InternationalizationHelper.getString("JX_Send"));
        // The handlers below unregister when the matching listener is set, and onStop() does so
        // whenever the dialog is dismissed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after an earlier onStop, for example when the dialog is shown a second
        // time; on first show the guard skips this, since initView has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // The guard matters because a button click may already have unregistered the dialog before
        // the dismiss that leads here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    private void initEvent() {
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    // The dialog is unregistered before the callback runs, so no download event
                    // updates it while the listener runs or afterwards.
                    EventBus.getDefault().unregister(CollectionConfirmView.this);
                    yesOnclickListener.onYesClick();
                }
            }
        });
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    EventBus.getDefault().unregister(CollectionConfirmView.this);
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
        userNameView.setText(toName);
    }

    public String getMessage() {
        return textContent;
    }

    /**
     * Switches the content area to text: hides the progress bar and the image preview, and stores
     * the text that getMessage() returns.
     */
    public void showTextContent(String content) {
        this.textContent = content;
        progressBar.setVisibility(View.GONE);
        imageContentView.setVisibility(View.GONE);
        textContentView.setVisibility(View.VISIBLE);
        textContentView.setText(content);

    }

    /**
     * Loads into the file-row icon view, not the image preview; the default avatar shows while
     * loading and on error.
     */
    public void showImage(String path) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(R.drawable.avatar_normal)
                        .error(R.drawable.avatar_normal))
                .into(multiFileImage);
    }

    /**
     * The argument is kept as toId and turned into an avatar URL by AvatarHelper. The persisted
     * head image data is part of Glide's cache key, so when that data changes, Glide loads the
     * avatar afresh instead of reusing the cached one.
     */
    public void setHeadImage(String uri) {
        this.toId = uri;
        String url = AvatarHelper.getAvatarUrl(toId, true);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.avatar_normal)
                        .signature(new ObjectKey(LocaleHelper.getPersistHeadImageData(context)))
                        .dontAnimate())
                .into(headImageView);
    }

    /**
     * Set from each ReceiveFileIdEvent and read only in its handler.
     */
    private long fileId;

    private DownloadManager downloadManager;

    public void downloadFile() {
        int netType = SystemUtil.getNetworkType(context);
        // Any network type other than Wi-Fi, mobile data included, asks first; the dialog is shown
        // and the download queued only after the user confirms.
        if (netType != ConnectivityManager.TYPE_WIFI) {
            final MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setContentText(InternationalizationHelper.getString("current network is not wifi_whether to continue downloading'"));
            messageDialog.setOnSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    // show() comes before queuing so that onStart has restored the EventBus
                    // registration by the time this download's id event can arrive.
                    show();
                    initDownloadManager();
                }
            });
            messageDialog.show();
        } else {
            show();
            initDownloadManager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final ReceiveFileIdEvent receiveFileIdEvent) {
        fileId = receiveFileIdEvent.getFileId();
        // An id of -123 is handled as a failed download: the dialog closes and a toast reports it.
        // Any other id is looked up in DownloadManager.
        if (fileId == -123) {
            dismiss();
            ToastUtil.showToast(context, InternationalizationHelper.getString("DOWNLOAD_FAILED"));
        } else {
            File file = queryDownTask(fileId);
            showPreviewByType(file);
        }
    }

    private void initDownloadManager() {
        String content = chatMessage.getContent();
        Uri uri = Uri.parse(content);
        // The message content serves as the download URL.
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are allowed, so a download confirmed on mobile data proceeds.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        String path = chatMessage.getContent();
        // The name is the part after the last slash, so a/b/clip.mp4 gives clip.mp4; with no
        // slash, lastIndexOf returns -1, the start becomes 0 and the whole string is kept.
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);

        // queryDownTask reads this field, so an id event must not be handled before this method
        // has run.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is dropped; fileId comes from ReceiveFileIdEvent instead.
        downloadManager.enqueue(request);
    }


    /**
     * 查询目标包是否已经下载到指定目录
     * true  表示已经下载完成， false 表示没有下载或者正在下载中
     */
    public boolean queryDownloadFile() {
        String content = chatMessage.getContent();
        // Derives the name with the same last-slash rule as initDownloadManager and matches files
        // by name alone; the first match has its preview shown at once.
        String fileName = content.substring(content.lastIndexOf("/") + 1, content.length());

        String dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        for (File file : new File(dirPath).listFiles()) {
            if (file.getName().equals(fileName)) {
                showPreviewByType(file);
                return true;
            }
        }
        return false;
    }

    private class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A completed download is resolved to its local file through the id in the broadcast,
            // which is -1 if the extra is absent; a notification click is handled as a failure
            // that closes the dialog.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                File file = queryDownTask(downLoadId);
                showPreviewByType(file);
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                dismiss();
                ToastUtil.showToast(context, InternationalizationHelper.getString("DOWNLOAD_FAILED"));
            }
        }
    }

    private void showPreviewByType(File file) {
        // The local path is stored on the message whatever its type, before a preview is chosen.
        chatMessage.setFilePath(file.getAbsolutePath());
        progressBar.setVisibility(View.GONE);
        // Types other than 6, 2, 9 and 3 only hide the progress bar and show no preview.
        switch (chatMessage.getType()) {
            case 6: // short video
                videoLayout.setVisibility(View.VISIBLE);
                // The thumbnail comes from the remote content URL with .jpg appended, not from the
                // downloaded file.
                String url = chatMessage.getContent() + ".jpg";
                AvatarHelper.getInstance().displayImage(url, videoContentView);
                break;
            case 2: { // image
                imageContentView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(file)
                        .apply(new RequestOptions().placeholder(R.drawable.avatar_normal)
                                .dontAnimate())
                        .into(imageContentView);
            }
            break;
            // Files and voice messages share the file row; only the icon tells them apart, and the
            // local file name is the label.
            case 9: // file
                multiLayout.setVisibility(View.VISIBLE);
                multiFileImage.setImageResource(R.drawable.collection_file);
                multiFileName.setText(file.getName());
                break;
            case 3: // voice
                multiLayout.setVisibility(View.VISIBLE);
                multiFileImage.setImageResource(R.drawable.collection_voice);
                multiFileName.setText(file.getName());
                break;
        }
    }

    /**
     * 查询文件是否下载完成 （已经下载完成的资源再没有被清除的情况下）
     */
    private File queryDownTask(long downloadId) {
        // Filtering by a single id yields at most one row; file stays null if there is no row or
        // the local URI cannot be parsed.
        File file = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        while (cursor.moveToNext()) {
            // COLUMN_LOCAL_URI holds a file: URI, which is turned into a File through
            // java.net.URI.
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Uri pathUri = Uri.parse(uri);
            try {
                file = new File(new URI(pathUri.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return file;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
