/*
 * Lets the user choose recent contacts to receive forwarded or shared messages. onCreate reads the
 * launching Intent and turns its payload into a list of pending ChatMessage objects. That payload
 * may be a saved message, a chat record, a merged record, a contact card, or text and files shared
 * from another app. The list is stored on the application object, and the user's recent contacts
 * are loaded into a searchable RecyclerView. Tapping a contact opens a confirm popup: for one
 * contact the send button opens that chat, while in multi-select mode (up to nine contacts) every
 * pending message is copied and sent to each choice. A bound CoreService and an auth-state
 * listener close the progress dialog once the connection is authenticated, and leaving by back or
 * the title arrow clears the pending list.
 */
package com.zenbevel.ichat.ui.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.briribex.common.util.PhoneUtil;
import com.briribex.common.util.StringUtil;
import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.event.FinishActivityEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.ItemClickListener;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.ContentUriUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.SoftkeyboardShowUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JZUtils;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.AuthStateListener;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.log.ULog;
import com.google.gson.Gson;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.chat.adapter.HorFriendListViewAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import utils.NumberUtil;
import utils.filecol.FileSdUtil;

/**
 * Serves as its own click handler for the new-contacts row, as the ItemClickListener whose
 * clickItem opens the confirm popup for a Friend, and as the AuthStateListener that
 * ListenerManager notifies after onCreate registers it.
 */
public class InstantMessageActivity extends BaseActivity implements View.OnClickListener,
        ItemClickListener, AuthStateListener {

    /**
     * ButterKnife.bind in onCreate fills this and the other annotated view fields, so they stay
     * null until that call and any code that touches them must run after it.
     */
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.cb_title_right)
    ImageView cbTitleRight;
    @BindView(R.id.layout_title_right)
    LinearLayout layoutTitleRight;
    @BindView(R.id.t_fragment_search_edit)
    EditText tFragmentSearchEdit;
    @BindView(R.id.lv_recently_message)
    RecyclerView lvRecentlyMessage;
    @BindView(R.id.tv_create_newmessage)
    CommonItemNoHeightView tvCreateNewmessage;
    @BindView(R.id.temp_tv)
    TextView tempTv;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.horizontal_list_view)
    RecyclerView horizontalListView;
    @BindView(R.id.connect_progressbar)
    ProgressBar connectProgressbar;

    /**
     * Holds the launching Intent, cached in onCreate. processChatType reads it, and
     * onWriteExternalPermissionSuccess reads it again after a permission round trip.
     */
    private Intent intent;

    //转发功能消息内容
    private String chatMessageStr;

    //聊天类型
    private String chatType;
    /**
     * Id of the user whose card is being shared. Only the chat_send_card case sets it; otherwise
     * it stays "".
     */
    private String cardUserId = "";
    //收藏的单条消息
    private ChatMessage collectionMessage;

    /**
     * The confirm popup currently shown. ClickListener dismisses it through this field, so each
     * showPopuWindow call must replace it before the window appears.
     */
    InstantMessageConfirm menuWindow;
    /**
     * Adapter for the horizontal strip that mirrors selectedList while multi-select mode is on.
     */
    private HorFriendListViewAdapter mHorAdapter;
    /**
     * selectedList holds the friends ticked in multi-select mode and is capped at nine.
     * searchFriends holds the current search hits and is rebuilt on every text change.
     */
    private List<Friend> selectedList, searchFriends;
    /**
     * All recent contacts from loadData. The list adapter shows either this list or searchFriends.
     */
    private List<Friend> friends;
    private MessageRecentlyAdapter adapter;
    /**
     * Latest search text. When it is empty, row positions index friends; otherwise they index
     * searchFriends, so the click handler and the shown list must follow the same rule.
     */
    private String content;
    /**
     * Starts false. The first tap on the title's right text sets it to true, and no code here sets
     * it back.
     */
    private boolean isMultiSelectMode;
    /**
     * Set when the CoreService binding connects and cleared when it drops.
     */
    private CoreService mService;
    /**
     * Action and MIME type of the launching Intent. When both are non-empty the launch is treated
     * as a share from another app.
     */
    private String shareFileType = "", shareAction = "";

    private ArrayList<String> messageIdList;
    private String toUserId;
    /**
     * Pending messages built by processChatType or processShareData. dealData hands this list to
     * the application object.
     */
    private List<ChatMessage> converMessageList;// 会话消息列表
    private String TAG = "InstantMessageActivity+++++";

    /**
     * Shortcut for forwarding with no recipient, message id, title or caller Intent.
     */
    public static void start(Context context, String chatType, Object chatMsgStr) {
        start(context, chatType, chatMsgStr, null, null, null, null);
    }

    /**
     * Passes on the caller's Intent, so its action, type and extras stay alongside the extras
     * added by the full overload.
     */
    public static void start(Context context, String chatType, Object chatMsgStr, Intent intent) {
        start(context, chatType, chatMsgStr, null, null, null, intent);
    }

    /**
     * Same as the two-argument form, plus a title extra.
     */
    public static void start(Context context, String chatType, Object chatMsgStr, String title) {
        start(context, chatType, chatMsgStr, null, null, title, null);
    }

    /**
     * Stores chatMsgStr under the single key "chatMessageStr", in the form each reader expects: a
     * String for reply_collection, a string list for reply_chat and a Parcelable for
     * reply_chat_merge. Any other object type is dropped without notice. Null or empty strings are
     * not put at all, so the receiving side sees them as absent rather than empty.
     */
    public static void start(Context context, String chatType, Object chatMsgStr, String touserid, String messageId, String title, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component on a passed Intent but keeps its action and type.
        // onCreate uses those two to detect a share from another app.
        intent.setClass(context, InstantMessageActivity.class);
        if (chatMsgStr != null) {
            if (chatMsgStr instanceof String) {
                intent.putExtra("chatMessageStr", (String) chatMsgStr);
            } else if (chatMsgStr instanceof ArrayList) {
                // The unchecked cast assumes the list holds strings. processChatType rebuilds each
                // element with new ChatMessage(String).
                intent.putStringArrayListExtra("chatMessageStr", (ArrayList<String>) chatMsgStr);
            } else if (chatMsgStr instanceof Parcelable) {
                intent.putExtra("chatMessageStr", (Parcelable) chatMsgStr);
            }
        }
        if (!StringUtil.isEmpty(chatType)) {
            intent.putExtra("chat_type", chatType);
        }
        if (!StringUtil.isEmpty(touserid)) {
            intent.putExtra("to_user_id", touserid);
        }
        if (!StringUtil.isEmpty(messageId)) {
            intent.putExtra("messageId", messageId);
        }
        if (!StringUtil.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }


    /**
     * The order of steps matters. Views are found and fonts resized, then the dialog is shown,
     * fields are bound, the service and listeners are connected, the Intent is turned into pending
     * messages, and finally the contacts are loaded and the list is built.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageinstant);
        Log.i("WelcomeActivity", "WelcomeActivity: InstantMessageActivity");
        // These font-resize calls look views up by id directly, so they work before ButterKnife
        // has bound the fields.
        TFontSizeUtil.onReSizeFontSizeWithViewSingle(findviewById(R.id.tv_create_newmessage));
        TFontSizeUtil.onReSizeFontSizeWithViewSingle(findviewById(R.id.temp_tv));
        TFontSizeUtil.onReSizeFontSizeWithView(findviewById(R.id.search_rl));
        // This progress dialog is closed by initView's dismissProgressDialog call, and again
        // through dismissDialog once the service reports authentication.
        showProgressDialogWithCancel();
        ButterKnife.bind(this);
        //绑定服务
        bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        // Registers for auth changes so onAuthStateChange can close the dialog after a login
        // started by the service connection finishes.
        ListenerManager.getInstance().addAuthStateChangeListener(this);
        intent = this.getIntent();
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // The lists are created before processChatType, because addShareMessage and the search
        // code write to them.
        converMessageList = new ArrayList<>();//接收分享的消息
        selectedList = new ArrayList<>();
        searchFriends = new ArrayList<>();
        if (intent != null) {
            chatType = intent.getStringExtra("chat_type");
            shareAction = intent.getAction();
            shareFileType = intent.getType();
            // A share from another app overrides any chat_type extra. For example, ACTION_SEND
            // with type "image/jpeg" always goes to the from_other_app_share case.
            if (!TextUtils.isEmpty(shareAction) && !TextUtils.isEmpty(shareFileType)) {
                chatType = "from_other_app_share";
            }
            // Runs before loadData and initView, so the pending messages are stored before the
            // contact list exists.
            processChatType();
        }

        // loadData must run before initView, which hands friends to the adapter.
        loadData();
        initView();
    }

    /**
     * Each case turns the Intent payload into ChatMessage objects, queues them with
     * addShareMessage and publishes them with dealData(null). Null means there is no path list to
     * clear. Forwarded messages are marked uploaded, so the send step reuses their existing
     * content instead of uploading again.
     */
    private void processChatType() {
        switch (chatType) {
            case "reply_collection": // 转发收藏单条
                // The string extra is parsed into one ChatMessage. Because it is kept in
                // collectionMessage, both popups pass it to InstantMessageConfirm.
                chatMessageStr = intent.getStringExtra("chatMessageStr");
                collectionMessage = new ChatMessage(chatMessageStr);
                collectionMessage.setHasUploaded(true);
                addShareMessage(collectionMessage);
                dealData(null);
                break;
            case "reply_chat": // 转发消息聊天记录
                ArrayList<String> messagesList = intent.getStringArrayListExtra("chatMessageStr");
                // Each string becomes its own ChatMessage, queued in list order.
                for (String str : messagesList) {
                    ChatMessage chatMessage = new ChatMessage(str);
                    chatMessage.setHasUploaded(true);
                    addShareMessage(chatMessage);
                }
                dealData(null);
                break;
            case "reply_chat_merge": // 合并转发消息聊天记录
                // The merged record arrives as one Parcelable message and is queued as it is; its
                // uploaded flag is not set here.
                ChatMessage chatMessage = intent.getExtras().getParcelable("chatMessageStr");// 取出合并转发的消息
                addShareMessage(chatMessage);
                dealData(null);
                break;
            case "chat_send_card":
                cardUserId = intent.getStringExtra("chat_send_card_id");
                // With no card id, nothing is queued or published.
                if (!TextUtils.isEmpty(cardUserId)) {
                    Friend sendCardFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), cardUserId);
                    ChatMessage chatSendCardMsg = new ChatMessage();
                    // The card message gets type 8, the card user's id as object id, and that
                    // friend's nickname as content.
                    chatSendCardMsg.setType(8);
                    chatSendCardMsg.setObjectId(cardUserId);
                    chatSendCardMsg.setSourceType(1);
                    chatSendCardMsg.setHasUploaded(true);
                    chatSendCardMsg.setContent(sendCardFriend.getNickName());
                    addShareMessage(chatSendCardMsg);
                    dealData(null);
                }
                break;
            case "from_other_app_share": // 从其他应用分享
                // On M and above, the share is read only after the write-storage permission is
                // granted, through onWriteExternalPermissionSuccess with request code 512. Below M
                // it is read at once.
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestWriteExternalPermission(512);
                } else
                    acceptValue(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Converts the share Intent into a list of strings, then hands it to processShareData. A
     * string is plain text, a JSON link card or a file path. Most steps that yield nothing end
     * with a toast instead.
     */
    private void acceptValue(Intent intent) {
        List<String> sharePathList = new ArrayList<>();
        String sharedData = null;
        // ACTION_SEND with a text type keeps plain text as it is. Text that contains "http" is
        // replaced by the JSON built by getShareAboutWebLink.
        if (Intent.ACTION_SEND.equals(shareAction) && shareFileType != null) {
            CharSequence sharedText = intent.getExtras().getCharSequence(Intent.EXTRA_TEXT);
            sharedData = sharedText != null ? sharedText.toString() : null;
            if (shareFileType.contains("text") && !TextUtils.isEmpty(sharedData)) {
                if (sharedData.contains("http")) {
                    sharedData = getShareAboutWebLink(intent);
                }
            } else if (!TextUtils.isEmpty(sharedData)
                    && sharedData.contains("qq.com")
                    && shareFileType.contains("image")) {
                // An image share whose text contains the domain literal above is handled as a
                // link: the type is rewritten to text/plain before processShareData reads it.
                shareFileType = "text/plain";
                if (sharedData.contains("http")) {
                    sharedData = getShareAboutWebLink(intent);
                }
            } else {
                //content://开头的uri
                Uri uri = FileSdUtil.dealURI(intent);
                // For file shares, the stream URI is resolved to a path, first through
                // ContentUriUtil and, if that throws, through FileSdUtil.
                try {
                    sharedData = ContentUriUtil.getPath(this, uri);
                } catch (Exception e) {
                    sharedData = FileSdUtil.getFilePathFromURI(this, uri);
                }
                // A path that resolves inside this app's own data directory is refused with a
                // toast, and nothing is queued.
                if (sharedData != null && isInsideAppDataDir(sharedData)) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("A01_06_L11"));
                    return;
                }
            }
            // A null result is still added. processShareData then returns at once, because the
            // first entry is null.
            sharePathList.add(sharedData);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(shareAction)
                && shareFileType != null) {
            ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(
                    Intent.EXTRA_STREAM);
            // Only a stream list with more than one URI is collected here. A single-URI list
            // leaves sharePathList empty and falls through to the toast below.
            if (imageUris != null && imageUris.size() > 1) {
                sharePathList = appendPathFromUris(imageUris);
                // If every URI was filtered out, the method returns without a toast.
                if (sharePathList.size() == 0) {
                    return;
                }
            }
        }
        // Reached when the action was neither ACTION_SEND nor ACTION_SEND_MULTIPLE, or when a
        // multiple-share held a single URI.
        if (sharePathList.size() == 0) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A01_06_L11"));
            return;
        }
        processShareData(sharePathList);
    }

    /**
     * 处理转发数据
     *
     * @param sharePathList
     */
    private void processShareData(List<String> sharePathList) {
        // fileType is the MIME part before the first slash, so "video/mp4" gives "video".
        // extension is the text after the last dot of the first entry, or the whole entry when it
        // has no dot.
        String fileType = shareFileType.substring(0, shareFileType.indexOf("/"));
        String firstPath = sharePathList.get(0);
        if (firstPath == null) {
            return;
        }
        String extension = firstPath.substring(firstPath.lastIndexOf(".") + 1);
        // Branch order matters. The image and video branches are chosen by MIME type and queue
        // every entry; the later branches queue only the first entry.
        if ("image".equals(fileType)) {
            //分享图片
            for (String imgPath : sharePathList) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setFilePath(imgPath);
                // Each image is checked on its own: "a.gif" becomes type 5 and "a.png" becomes
                // type 2.
                String ex = imgPath.substring(imgPath.lastIndexOf(".") + 1);
                if ("gif".equals(ex))
                    chatMessage.setType(5);
                else
                    chatMessage.setType(2);
                chatMessage.setHasUploaded(false);
                addShareMessage(chatMessage);
            }
            dealData(sharePathList);
        } else if ("video".equals(fileType)) {
            //分享视频
            for (String videoPath : sharePathList) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setFilePath(videoPath);
                // The size is read from the file on disk at this moment and stored as an int.
                chatMessage.setFileSize((int) new File(videoPath).length());
                chatMessage.setType(6);
                chatMessage.setHasUploaded(false);
                addShareMessage(chatMessage);
            }
            dealData(sharePathList);
        } else if (extension.contains("txt") && !firstPath.startsWith("http")) { //分享txt文件
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(9);
            chatMessage.setFilePath(firstPath);
            chatMessage.setContent(firstPath);
            chatMessage.setFileSize((int) new File(firstPath).length());
            chatMessage.setHasUploaded(false);
            addShareMessage(chatMessage);
            dealData(sharePathList);
        } else if ("text/plain".equals(shareFileType)
                || "text/*".equals(shareFileType)) {
            ChatMessage chatMessage = new ChatMessage();
            if (firstPath.contains("http")) {
                chatMessage.setType(50);
            } else {
                chatMessage.setType(1);
            }
            chatMessage.setContent(firstPath);
            addShareMessage(chatMessage);
            dealData(sharePathList);
        } else if ("share_type_file/".equals(shareFileType)
                || extension.contains("3gp")
                || extension.contains("3gpp")
                || extension.contains("aac")
                || extension.contains("amr")
                || extension.contains("apk")
                || extension.contains("avi")
                || extension.contains("aab")
                || extension.contains("aam")
                || extension.contains("aas")
                || extension.contains("ai")
                || extension.contains("aif")
                || extension.contains("aifc")
                || extension.contains("aiff")
                || extension.contains("als")
                || extension.contains("amc")
                || extension.contains("ani")
                || extension.contains("asc")
                || extension.contains("asd")
                || extension.contains("asf")
                || extension.contains("asn")
                || extension.contains("asp")
                || extension.contains("asx")
                || extension.contains("au")
                || extension.contains("avb")
                || extension.contains("awb")

                || extension.contains("bcpio")
                || extension.contains("bld")
                || extension.contains("bld2")
                || extension.contains("bpk")
                || extension.contains("bz2")
                || extension.contains("bin")
                || extension.contains("bmp")

                || extension.contains("c")
                || extension.contains("class")
                || extension.contains("conf")
                || extension.contains("cpp")
                || extension.contains("cal")
                || extension.contains("ccn")
                || extension.contains("cco")
                || extension.contains("cdf")
                || extension.contains("cgi")
                || extension.contains("chat")
                || extension.contains("clp")
                || extension.contains("cmx")
                || extension.contains("co")
                || extension.contains("cod")
                || extension.contains("cpio")
                || extension.contains("cpt")
                || extension.contains("crd")
                || extension.contains("csh")
                || extension.contains("csm")
                || extension.contains("csml")
                || extension.contains("css")
                || extension.contains("cur")

                || extension.contains("doc")
                || extension.contains("dcm")
                || extension.contains("dcr")
                || extension.contains("dcx")
                || extension.contains("dhtml")
                || extension.contains("dir")
                || extension.contains("dll")
                || extension.contains("dmg")
                || extension.contains("dms")
                || extension.contains("dot")
                || extension.contains("dvi")
                || extension.contains("dwf")
                || extension.contains("dwg")
                || extension.contains("dxf")
                || extension.contains("dxr")

                || extension.contains("ebk")
                || extension.contains("emb")
                || extension.contains("embl")
                || extension.contains("eps")
                || extension.contains("epub")
                || extension.contains("eri")
                || extension.contains("es")
                || extension.contains("esl")
                || extension.contains("etc")
                || extension.contains("etx")
                || extension.contains("evm")
                || extension.contains("evy")
                || extension.contains("exe")

                || extension.contains("fh4")
                || extension.contains("fh5")
                || extension.contains("fhc")
                || extension.contains("fif")
                || extension.contains("fm")
                || extension.contains("fpx")
                || extension.contains("fvi")
                || extension.contains("flv")

                || extension.contains("gau")
                || extension.contains("gca")
                || extension.contains("gdb")
                || extension.contains("gif")
                || extension.contains("gps")
                || extension.contains("gtar")
                || extension.contains("gz")

                || extension.contains("h")
                || extension.contains("hdf")
                || extension.contains("hdm")
                || extension.contains("hdml")
                || extension.contains("htm")
                || extension.contains("html")
                || extension.contains("hlp")
                || extension.contains("hqx")
                || extension.contains("hts")

                || extension.contains("ice")
                || extension.contains("ico")
                || extension.contains("ief")
                || extension.contains("ifm")
                || extension.contains("ifs")
                || extension.contains("imy")
                || extension.contains("ins")
                || extension.contains("ips")
                || extension.contains("ipx")
                || extension.contains("it")
                || extension.contains("itz")
                || extension.contains("ivr")

                || extension.contains("j2k")
                || extension.contains("jad")
                || extension.contains("jam")
                || extension.contains("jnlp")
                || extension.contains("jpe")
                || extension.contains("jpz")
                || extension.contains("jwc")
                || extension.contains("jar")
                || extension.contains("java")
                || extension.contains("jpeg")
                || extension.contains("jpg")
                || extension.contains("js")

                || extension.contains("kjx")
                || extension.contains("lak")
                || extension.contains("latex")
                || extension.contains("lcc")
                || extension.contains("lcl")
                || extension.contains("lcr")
                || extension.contains("lgh")
                || extension.contains("lha")
                || extension.contains("lml")
                || extension.contains("lmlpack")
                || extension.contains("log")
                || extension.contains("lsf")
                || extension.contains("lsx")
                || extension.contains("lzh")

                || extension.contains("m13")
                || extension.contains("m14")
                || extension.contains("m15")
                || extension.contains("m3u")
                || extension.contains("m3url")
                || extension.contains("ma1")
                || extension.contains("ma2")
                || extension.contains("ma3")
                || extension.contains("ma5")
                || extension.contains("man")
                || extension.contains("map")
                || extension.contains("mbd")
                || extension.contains("mct")
                || extension.contains("mdb")
                || extension.contains("mdz")
                || extension.contains("me")
                || extension.contains("mel")
                || extension.contains("mi")
                || extension.contains("mid")
                || extension.contains("midi")
                || extension.contains("m4a")
                || extension.contains("m4b")
                || extension.contains("m4p")
                || extension.contains("m4u")
                || extension.contains("m4v")
                || extension.contains("mov")
                || extension.contains("mp2")
                || extension.contains("mp3")
                || extension.contains("mp4")
                || extension.contains("mpc")
                || extension.contains("mpe")
                || extension.contains("mpeg")
                || extension.contains("mpg")
                || extension.contains("mpg4")
                || extension.contains("mpga")
                || extension.contains("msg")
                || extension.contains("mif")
                || extension.contains("mil")
                || extension.contains("mio")
                || extension.contains("mmf")
                || extension.contains("mng")
                || extension.contains("mny")
                || extension.contains("moc")
                || extension.contains("mocha")
                || extension.contains("mod")
                || extension.contains("mof")
                || extension.contains("mol")
                || extension.contains("mop")
                || extension.contains("movie")
                || extension.contains("mpn")
                || extension.contains("mpp")
                || extension.contains("mps")
                || extension.contains("mrl")
                || extension.contains("mrm")
                || extension.contains("ms")
                || extension.contains("mts")
                || extension.contains("mtx")
                || extension.contains("mtz")
                || extension.contains("mzv")

                || extension.contains("nar")
                || extension.contains("nbmp")
                || extension.contains("nc")
                || extension.contains("ndb")
                || extension.contains("ndwn")
                || extension.contains("nif")
                || extension.contains("nmz")
                || extension.contains("nokia")
                || extension.contains("npx")
                || extension.contains("nsnd")
                || extension.contains("nva")

                || extension.contains("oda")
                || extension.contains("oom")
                || extension.contains("ogg")

                || extension.contains("pac")
                || extension.contains("pae")
                || extension.contains("pan")
                || extension.contains("pbm")
                || extension.contains("pcx")
                || extension.contains("pda")
                || extension.contains("pdb")
                || extension.contains("pdf")
                || extension.contains("pfr")
                || extension.contains("pgm")
                || extension.contains("pict")
                || extension.contains("pm")
                || extension.contains("pmd")
                || extension.contains("png")
                || extension.contains("pnm")
                || extension.contains("pnz")
                || extension.contains("pot")
                || extension.contains("ppm")
                || extension.contains("pps")
                || extension.contains("ppt")
                || extension.contains("pqf")
                || extension.contains("pqi")
                || extension.contains("prc")
                || extension.contains("proxy")
                || extension.contains("prop")
                || extension.contains("ps")
                || extension.contains("ptlk")
                || extension.contains("pub")
                || extension.contains("pvx")

                || extension.contains("qcp")
                || extension.contains("qt")
                || extension.contains("qti")
                || extension.contains("qtif")

                || extension.contains("r3t")
                || extension.contains("ra")
                || extension.contains("ram")
                || extension.contains("ras")
                || extension.contains("rdf")
                || extension.contains("rf")
                || extension.contains("rgb")
                || extension.contains("rlf")
                || extension.contains("rm")
                || extension.contains("rmf")
                || extension.contains("rmm")
                || extension.contains("rnx")
                || extension.contains("roff")
                || extension.contains("rp")
                || extension.contains("rpm")
                || extension.contains("rt")
                || extension.contains("rte")
                || extension.contains("rtf")
                || extension.contains("rtg")
                || extension.contains("rtx")
                || extension.contains("rv")
                || extension.contains("rwc")
                || extension.contains("rar")
                || extension.contains("rc")
                || extension.contains("rmvb")

                || extension.contains("s3m")
                || extension.contains("s3z")
                || extension.contains("sca")
                || extension.contains("scd")
                || extension.contains("sdf")
                || extension.contains("sea")
                || extension.contains("sgm")
                || extension.contains("sgml")
                || extension.contains("shar")
                || extension.contains("shtml")
                || extension.contains("shw")
                || extension.contains("si6")
                || extension.contains("si7")
                || extension.contains("si9")
                || extension.contains("sis")
                || extension.contains("sit")
                || extension.contains("skd")
                || extension.contains("skm")
                || extension.contains("skp")
                || extension.contains("skt")
                || extension.contains("slc")
                || extension.contains("smd")
                || extension.contains("smi")
                || extension.contains("smil")
                || extension.contains("smp")
                || extension.contains("smz")
                || extension.contains("sh")
                || extension.contains("snd")
                || extension.contains("spc")
                || extension.contains("spl")
                || extension.contains("spr")
                || extension.contains("sprite")
                || extension.contains("sdp")
                || extension.contains("spt")
                || extension.contains("src")
                || extension.contains("stk")
                || extension.contains("stm")
                || extension.contains("sv4cpio")
                || extension.contains("sv4crc")
                || extension.contains("svf")
                || extension.contains("svg")
                || extension.contains("svh")
                || extension.contains("svr")
                || extension.contains("swf")
                || extension.contains("swfl")

                || extension.contains("t")
                || extension.contains("tad")
                || extension.contains("talk")
                || extension.contains("tar")
                || extension.contains("taz")
                || extension.contains("tbp")
                || extension.contains("tbt")
                || extension.contains("tcl")
                || extension.contains("tex")
                || extension.contains("texi")
                || extension.contains("texinfo")
                || extension.contains("tgz")
                || extension.contains("thm")
                || extension.contains("tif")
                || extension.contains("tiff")
                || extension.contains("tki")
                || extension.contains("tkined")
                || extension.contains("toc")
                || extension.contains("toy")
                || extension.contains("tr")
                || extension.contains("trk")
                || extension.contains("trm")
                || extension.contains("tsi")
                || extension.contains("tsp")
                || extension.contains("tsv")
                || extension.contains("ttf")
                || extension.contains("ttz")
                || extension.contains("txt")

                || extension.contains("ult")
                || extension.contains("ustar")
                || extension.contains("uu")
                || extension.contains("uue")

                || extension.contains("vcd")
                || extension.contains("vcf")
                || extension.contains("vdo")
                || extension.contains("vib")
                || extension.contains("viv")
                || extension.contains("vivo")
                || extension.contains("vmd")
                || extension.contains("vmf")
                || extension.contains("vmi")
                || extension.contains("vms")
                || extension.contains("vox")
                || extension.contains("vqe")
                || extension.contains("vqf")
                || extension.contains("vql")
                || extension.contains("vre")
                || extension.contains("vrml")
                || extension.contains("vrt")
                || extension.contains("vrw")
                || extension.contains("vts")

                || extension.contains("wax")
                || extension.contains("wbmp")
                || extension.contains("web")
                || extension.contains("wav")
                || extension.contains("wma")
                || extension.contains("wi")
                || extension.contains("wis")
                || extension.contains("wm")
                || extension.contains("wmd")
                || extension.contains("wmf")
                || extension.contains("wml")
                || extension.contains("wmlc")
                || extension.contains("wmls")
                || extension.contains("wmlsc")
                || extension.contains("wmlscript")
                || extension.contains("wmv")
                || extension.contains("wmx")
                || extension.contains("wmz")
                || extension.contains("wpng")
                || extension.contains("wps")
                || extension.contains("wpt")
                || extension.contains("wri")
                || extension.contains("wrl")
                || extension.contains("wrz")
                || extension.contains("ws")
                || extension.contains("wsc")
                || extension.contains("wv")
                || extension.contains("wvx")
                || extension.contains("wxl")

                || extension.contains("x")
                || extension.contains("xar")
                || extension.contains("xbm")
                || extension.contains("xdm")
                || extension.contains("xdma")
                || extension.contains("xdw")
                || extension.contains("xht")
                || extension.contains("xhtm")
                || extension.contains("xhtml")
                || extension.contains("xla")
                || extension.contains("xlc")
                || extension.contains("xll")
                || extension.contains("xlm")
                || extension.contains("xls")
                || extension.contains("xlt")
                || extension.contains("xlw")
                || extension.contains("xm")
                || extension.contains("xml")
                || extension.contains("xmf")
                || extension.contains("xmz")
                || extension.contains("xpi")
                || extension.contains("xpm")
                || extension.contains("xsit")
                || extension.contains("xsl")
                || extension.contains("xul")
                || extension.contains("xwd")
                || extension.contains("xyz")

                || extension.contains("yz1")

                || extension.contains("z")
                || extension.contains("zac")
                || extension.contains("zip")) {
            // The extension test above uses substring matching, so "docx" matches through "doc"
            // and a one-letter entry such as "c" matches any extension containing that letter. The
            // first entry is queued as a type 9 file message with its file name, path and on-disk
            // size.
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setType(9);
            chatMessage.setFilePath(firstPath);
            chatMessage.setFileName(new File(firstPath).getName());
            chatMessage.setContent(firstPath);
            chatMessage.setFileSize((int) new File(firstPath).length());
            chatMessage.setHasUploaded(false);
            addShareMessage(chatMessage);
            dealData(sharePathList);
        } else {
            if ("*".equals(fileType)) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("A01_06_L13"));
            } else {
                ToastUtil.showToast(this, InternationalizationHelper.getString("A01_06_L12"));
            }
        }
    }

    /**
     * 添加待分享的消息
     *
     * @param message
     */
    private void addShareMessage(ChatMessage message) {
        // Only appends to converMessageList. The application sees the list only after dealData.
        converMessageList.add(message);
    }

    /**
     * Hands converMessageList to MyApplication as the shared pending list, then empties the
     * caller's path list. The path strings were already copied into the messages, so clearing the
     * list does not change them.
     */
    private void dealData(List<String> sharePathList) {
        MyApplication.getInstance().setShareMessageList(converMessageList);
        if (sharePathList != null)
            sharePathList.clear();
    }

    /**
     * 边输边搜
     */
    private void searchChatItem() {
        // Filters friends on every edit, matching the remark name when one is set and the nickname
        // otherwise, with case-sensitive String.contains. For example, typing "an" keeps "Dan" but
        // not "ANN". The hit list is rebuilt from scratch each time, and the contains check keeps
        // a friend from being added twice.
        tFragmentSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                // Clearing the box shows the full list again. Because content is now empty, clicks
                // index friends once more.
                if (TextUtils.isEmpty(content)) {
                    searchFriends.clear();
                    adapter.refreshList(friends);
                } else {
                    searchFriends.clear();
                    for (Friend friend : friends) {
                        if (TextUtils.isEmpty(friend.getRemarkName())) {
                            if (friend.getNickName().contains(content)
                                    && !searchFriends.contains(friend)) {
                                searchFriends.add(friend);
                            }
                        } else {
                            if (friend.getRemarkName().contains(content)
                                    && !searchFriends.contains(friend)) {
                                searchFriends.add(friend);
                            }
                        }
                    }
                    adapter.refreshList(searchFriends);
                }
            }
        });
    }

    /**
     * Any FinishActivityEvent on the bus closes this screen, including the events that
     * ClickListener and newSendShareMessage post just before calling finish themselves.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(FinishActivityEvent message) {
        finish();
    }

    /**
     * 获得分享的Web Link
     *
     * @param intent
     * @return
     */
    private String getShareAboutWebLink(Intent intent) {
        // Builds a JSON object with title, url and a shortened urlshow from the share's
        // EXTRA_TEXT. Returns null when that text is missing or contains no "http".
        Bundle bundle = intent.getExtras();

        CharSequence shareText = bundle.getCharSequence(Intent.EXTRA_TEXT);
        String shareContent = shareText != null ? shareText.toString() : null;

        CharSequence shareTitle = null;
        if (shareContent != null) {
            Log.e("webToShare", "shareContent为: " + shareContent);
            // The link is taken as everything from the first "http" to the end of the text.
            int linkIndex = shareContent.indexOf("http");// 获取链接开始位置
            int end = shareContent.length(); // 获取链接结束位置

            shareTitle = bundle.getCharSequence(Intent.EXTRA_SUBJECT);
            if (shareTitle == null) {
                // Without a subject, text with no link (linkIndex -1) returns null here.
                if (linkIndex > -1 && end > -1 && end > linkIndex) {
                    shareTitle = shareContent.substring(0, linkIndex);
                } else {
                    return null;
                }
            }
            Log.e("webToShare", "shareTitle为: " + shareTitle);
            // With a subject but no link in the text, null is returned as well.
            if (linkIndex < 0)
                return null;
            String url = shareContent.substring(linkIndex);
            String urlshow = url;
            if (urlshow.length() > 20)
                urlshow = urlshow.substring(0, 20) + "...";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", shareTitle);
                jsonObject.put("url", url);
                jsonObject.put("urlshow", urlshow);
            } catch (Exception e1) {
            }
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Resolves each URI through the media "_data" column. Only non-empty paths outside the app
     * data directory are kept, in their original order.
     */
    private List<String> appendPathFromUris(ArrayList<Uri> imageUris) {
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < imageUris.size(); i++) {
            Uri imageUri = imageUris.get(i);
            String path = getRealPathFromURI(imageUri);
            if (!TextUtils.isEmpty(path) && !isInsideAppDataDir(path)) {
                pathList.add(path);
            }
        }
        return pathList;
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the prefix
     * test. With base "/data/data/app", "/data/data/app/files/x.jpg" counts as inside, while
     * "/data/data/app2/x.jpg" does not, because the separator is appended to the base first. An
     * IOException counts as inside, so the path is refused.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Queries the "_data" column of the URI. It returns "" when the resolver gives no cursor, null
     * when there is no row or no such column, and the column value otherwise. Callers use
     * TextUtils.isEmpty, which treats "" and null alike.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = "";
        String[] proj = {"_data"};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return path;
        }
        // Only the first row is read, and the cursor is closed on both branches before the method
        // returns.
        if (cursor.moveToNext()) {
            int column_index = cursor.getColumnIndex("_data");
            path = column_index >= 0 ? cursor.getString(column_index) : null;
            cursor.close();
        } else {
            cursor.close();
            return null;
        }
        return path;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Loads this user's recent contacts and stores on each friend the full pinyin and the
        // first letter of its shown name. For example, pinyin "zhangsan" gives first letter "z".
        // Those letters feed the adapter's section lookups.
        friends = FriendDao.getInstance().getInstantFriends(getCurrentUserId());

        for (Friend friend : friends) {
            String str = PingYinUtil.getPingYin(friend.getShowName());
            String firstLetter = Character.toString(str.charAt(0));
            friend.setWholeSpell(str);
            friend.setFirstLetter(firstLetter);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initActionbar();
        tFragmentSearchEdit.setHint(InternationalizationHelper.getString("A01_04_H001"));
        tvCreateNewmessage.setLeftText(InternationalizationHelper.getString("A02_01_L082"));
        tvCreateNewmessage.setOnClickListener(this);
        // The adapter starts with the full friends list. Search swaps the list through
        // refreshList.
        adapter = new MessageRecentlyAdapter();
        adapter.refreshList(friends);
        lvRecentlyMessage.setLayoutManager(new LinearLayoutManager(this));
        lvRecentlyMessage.setAdapter(adapter);
        mHorAdapter = new HorFriendListViewAdapter();
        horizontalListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalListView.setAdapter(mHorAdapter);
        setRightText();
        //适配器中的listenr
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int rootId) {
                // In multi-select mode a tap toggles the friend; otherwise it opens the
                // single-recipient popup.
                if (isMultiSelectMode) {
                    Friend friend;
                    // The list chosen here must match what the adapter shows: friends when the
                    // search box is empty, searchFriends otherwise.
                    if (TextUtils.isEmpty(content))
                        friend = friends.get(position);
                    else
                        friend = searchFriends.get(position);
                    // Cap of nine. A tap on an unticked friend is ignored once nine are chosen,
                    // while ticked friends can still be unticked.
                    if (!friend.getChecked() && selectedList.size() == 9) {// 如果没有选中且已经有9个选中了则不允许再选了
                        return;
                    }
                    // selectedList and the friend's checked flag change together, so the strip,
                    // the title counter and the row checkbox stay in agreement.
                    if (friend.getChecked()) {
                        selectedList.remove(friend);
                    } else {
                        selectedList.add(friend);
                    }
                    friend.setChecked(!friend.getChecked());// 改变勾选状态
                    setRightText();
                    mHorAdapter.setSelectedList(selectedList);
                    // Only the tapped row is rebound, which redraws its checkbox.
                    adapter.notifyItemChanged(position);
                    // The strip is hidden whenever nothing is selected.
                    if (selectedList.size() == 0) {
                        horizontalListView.setVisibility(View.GONE);
                    } else {
                        horizontalListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Friend friend;
                    if (TextUtils.isEmpty(content))
                        friend = friends.get(position);
                    else
                        friend = searchFriends.get(position);
                    // The view looked up from the row's id serves as the popup's anchor. Because
                    // the popup is placed at the bottom centre, the anchor mainly supplies the
                    // window token.
                    showPopuWindow(findviewById(rootId), friend);
                }
            }
        });

        searchChatItem();
        // Closes the progress dialog from onCreate once the list is ready, whatever the service's
        // auth state.
        DialogHelper.dismissProgressDialog();
    }

    /**
     * In multi-select mode the title's right text shows a counter: three picks display the
     * localized label followed by "(3/9)". Otherwise it shows the label that enters the mode.
     */
    public void setRightText() {
        if (isMultiSelectMode) {
            String selectPeople = InternationalizationHelper.getString("A04_01_L006");
            tvTitleRight.setText(selectPeople + "(" + selectedList.size() + "/9)");
        } else {
            tvTitleRight.setText(InternationalizationHelper.getString("A02_04_L179"));
        }

    }

    /**
     * 初始化头部导航
     */
    private void initActionbar() {
        // The built-in action bar is hidden, and the layout's own title views are used instead.
        getSupportActionBar().hide();
        (findViewById(R.id.iv_title_left)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving by the title arrow drops the pending share list from the application
                // before the screen closes.
                MyApplication.getInstance().clearShareMessageList();
                InstantMessageActivity.this.finish();
            }
        });
        tvTitleLeft.setText(InternationalizationHelper.getString("A02_02_L049"));
        tvTitleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap switches into multi-select mode and shows the checkboxes. Later
                // taps open the multi-recipient popup, or, with nothing picked, show a toast whose
                // format string receives 1.
                if (isMultiSelectMode) {
                    if (selectedList.size() <= 0) {
                        showToast(String.format(InternationalizationHelper.getString("A02_02_L112"), 1));
                        return;
                    }
                    // The popup is anchored to the root layout and receives selectedList itself,
                    // not a copy.
                    showPopuWindow(llRoot, selectedList);

                } else {
                    isMultiSelectMode = !isMultiSelectMode;
                    adapter.setModel(isMultiSelectMode);
                    setRightText();
                }
            }
        });
    }

    /**
     * Called after the write permission requested in processChatType is granted. It resumes
     * reading the shared content from the cached Intent.
     */
    @Override
    public void onWriteExternalPermissionSuccess(int operatorCode) {
        acceptValue(intent);
    }

    @Override
    public void clickItem(int position, Object o, View v) {
        showPopuWindow(v, (Friend) o);
    }

    /**
     * Builds the confirm popup for one friend, passing collectionMessage only when a single saved
     * message is being forwarded. On dismiss, video playback is backed out, the media player is
     * released and voice playback stops.
     */
    private void showPopuWindow(View v, Friend friend) {
        if (collectionMessage != null)
            menuWindow = new InstantMessageConfirm(this, new ClickListener(friend), friend, collectionMessage);
        else
            menuWindow = new InstantMessageConfirm(this, new ClickListener(friend), friend);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JCVideoPlayer.backPress();
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
            }
        });
        //显示窗口
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same as the single-friend form but for the multi-select list. ClickListener keeps the list
     * for the send step.
     */
    private void showPopuWindow(View v, List<Friend> friends) {
        if (collectionMessage != null)
            menuWindow = new InstantMessageConfirm(this, new ClickListener(friends), friends, collectionMessage);
        else
            menuWindow = new InstantMessageConfirm(this, new ClickListener(friends), friends);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JCVideoPlayer.backPress();
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
            }
        });
        //显示窗口
        menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 监听底部弹出框的点击事件
     */
    class ClickListener implements View.OnClickListener {
        /**
         * The constructor sets exactly one of these two. onClick tells the single and multi cases
         * apart by whether friend is null.
         */
        private Friend friend;
        private List<Friend> friendList;

        /**
         * 点击单个item弹框
         *
         * @param friend
         */
        public ClickListener(Friend friend) {
            this.friend = friend;
        }

        /**
         * 选择多个转发时的弹框点击事件
         *
         * @param friendList
         */
        public ClickListener(List<Friend> friendList) {
            this.friendList = friendList;
        }

        /**
         * Dismisses the popup first, which also stops playback through its dismiss listener, and
         * then handles only the send button.
         */
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_send:
                    if (friend != null) {
                        // roomFlag 0 opens a single chat and any other value opens a group chat. A
                        // single friend whose user id is "10001" is not navigated to, but the
                        // screen still closes below.
                        if (friend.getRoomFlag() == 0) {
                            //去往单聊界面
                            if (!friend.getUserId().equals("10001")) {
                                convertValueToMainActivity(friend, GarlaFenTrancode.t_code_single_chat);
                            }
                        } else {
                            convertValueToMainActivity(friend, GarlaFenTrancode.t_code_muc_chat);
                        }
                        // 通知关闭相关页面
                        EventBus.getDefault().post(new FinishActivityEvent());
                        // The posted FinishActivityEvent also reaches this screen's own
                        // subscriber. This path leaves the application's pending list in place,
                        // unlike the multi-select path.
                        finish();
                    } else {
                        // The multi-select path sends straight to every picked friend.
                        // newSendShareMessage finishes the screen itself, hence the return.
                        newSendShareMessage(friendList);
                        return;

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * State 2 closes the dialog, states 3 and 4 close it and show an error toast, and any other
     * state leaves it open.
     */
    @Override
    public void onAuthStateChange(int authState) {
        if (authState == 2) {
            //认证成功后
            dismissDialog();
        } else if (authState == 3) {
            //认证失败
            dismissDialog();
            ToastUtil.showErrorData(InstantMessageActivity.this);
        } else if (authState == 4) {
            //认证失败
            dismissDialog();
            ToastUtil.showErrorData(InstantMessageActivity.this);
        }
    }

    /**
     * Recent-contact adapter. It shows whichever list refreshList last received and, in
     * multi-select mode, a checkbox on each row driven by that Friend's checked flag.
     */
    public class MessageRecentlyAdapter extends RecyclerView.Adapter {

        private List<Friend> friendList;
        private AdapterOnItemClickListener itemListener;
        /**
         * A separate copy of the mode flag; the activity keeps the two in step through setModel.
         */
        private boolean isMultiSelectMode;

        public void setOnItemClickListener(AdapterOnItemClickListener listener) {
            this.itemListener = listener;
        }

        /**
         * Keeps the given list by reference, so later changes to friends or searchFriends show up
         * on the next bind.
         */
        public void refreshList(List<Friend> friendList) {
            this.friendList = friendList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each new row is inflated without a parent and has its fonts resized once, when it is
            // created.
            View view = View.inflate(InstantMessageActivity.this, R.layout.item_recently_contacts, null);
            TFontSizeUtil.onReSizeFontSizeWithView(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            final ViewHolder holder = (ViewHolder) holder2;
            final Friend friend = friendList.get(position);
            // The listener captures the position at bind time. Each search refresh rebinds every
            // row, so the captured position stays current.
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemViewClickListener(position, v.getId());
                }
            });
            AvatarHelper.showImageView(holder.groupHeadView, friend);
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                holder.nickNameTv.setText(friend.getRemarkName());
            } else {
                holder.nickNameTv.setText(friend.getNickName());
            }
            // The checkbox state comes from the Friend object, so it survives row recycling.
            holder.deleteCheckBox.setChecked(friend.getChecked());
            // 是否是多选模式
            if (isMultiSelectMode) {
                holder.deleteCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.deleteCheckBox.setVisibility(View.GONE);
            }
            // The time label is built from the friend's last send time.
            holder.timeTv.setText(TimeUtils.getFriendlyTimeDesc(mContext, friend.getTimeSend()));
            holder.itemMessageTip.setVisibility(View.GONE);

            CharSequence content = "";
            // Group rows (roomFlag 1) show the member count and check the preview for markers in a
            // fixed order: the "&8824" marker, then an @-all mention, then an @ of the login
            // user's nickname. The first marker found is removed once from the preview, and the
            // matching tip is shown.
            if (friend.getRoomFlag() == 1) {
                // The member count is read from the database on every bind.
                holder.tvGroupNum.setText("(" + RoomMemberDao.getInstance().getRoomMember(friend.getRoomId()).size() + ")");
                // Newlines become "\r\n" before the HTML span transform.
                content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n", "\r\n"), true);
                if (content.toString().contains("&8824")) {
                    content = content.toString().replaceFirst("&8824", "");
                    holder.itemMessageTip.setVisibility(View.VISIBLE);
                    holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_04_L132"));
                } else {
                    if (content.toString().contains("@" + InternationalizationHelper.getString("A02_01_L090"))) {//所有人
                        content = content.toString().replaceFirst("@" + InternationalizationHelper.getString("A02_01_L090"), "");
                        holder.itemMessageTip.setVisibility(View.VISIBLE);
                        holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_05_L099"));
                    } else if ((!TextUtils.isEmpty(MyApplication.getInstance().getLoginUser().getNickName())) && content.toString().contains("@" + MyApplication.getInstance().getLoginUser().getNickName())) {
                        // Pattern.quote makes the nickname match literally, because replaceFirst
                        // takes a regular expression.
                        content = content.toString().replaceFirst(Pattern.quote("@" + MyApplication.getInstance().getLoginUser().getNickName()), "");
                        holder.itemMessageTip.setVisibility(View.VISIBLE);
                        holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_05_L100"));
                    }
                }
            } else {
                // Single-chat rows show no member count and look only for the "&8824" marker.
                holder.tvGroupNum.setText("");
                content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(friend.getContent()).replaceAll("\n", "\r\n"), true);
                if (!TextUtils.isEmpty(content) && content.toString().contains("&8824")) {
                    content = content.toString().replaceFirst("&8824", "");
                    holder.itemMessageTip.setVisibility(View.VISIBLE);
                    holder.itemMessageTip.setText(InternationalizationHelper.getString("A02_04_L132"));
                }
            }

            StringBuilder sb = new StringBuilder();
            // The unread count is prefixed only when offlineNoPushMsg is 1 and the count is
            // non-zero. For example, 3 unread with preview "hi" gives "[3] hi".
            if (friend.getOfflineNoPushMsg() == 1) {
                if (friend.getUnReadNum() != 0) {
                    sb.append("[" + friend.getUnReadNum() + "]" + " ");
                }
            }
            sb.append(content);
            if (content != null && content.length() > 0) {
                String s = content.toString();
                // A preview that equals the literal card placeholder is shown as the localized
                // card label in brackets, without the unread prefix. Anything else shows the built
                // text.
                switch (s) {
                    case "[名片]":
                        holder.contentTv.setText("[" + InternationalizationHelper.getString("A03_02_L001") + "]");
                        break;
                    default:
                        holder.contentTv.setText(sb);
                        break;
                }
            } else {
                holder.contentTv.setText("");
            }
            // The shield icon follows the same offlineNoPushMsg flag as the unread prefix.
            if (friend.getOfflineNoPushMsg() == 1) {
                holder.imgShield.setVisibility(View.VISIBLE);
            } else {
                holder.imgShield.setVisibility(View.GONE);
            }
        }

        /**
         * 查询时对查询内容设置着色
         *
         * @param str        完整字符串
         * @param matchStr   匹配的字符串
         */
        private SpannableString setQueryColor(String str, String matchStr) {
            // Colours each occurrence of matchStr that falls between pieces of the split. For
            // "abcad" and "c" the split gives ["ab","ad"], so piece 0 colours index 2 to 3. The
            // split treats matchStr as a regular expression.
            SpannableString builder = new SpannableString(str);
            if (TextUtils.isEmpty(matchStr))
                return builder;
            String[] split = str.split(matchStr);
            int num = split.length;
            for (int i = 0; i < num; i++) {
                // offset is where piece i starts: the lengths of all earlier pieces plus one match
                // length for each.
                int offset = 0;
                for (int j = 0; j < i; j++) {
                    offset += split[j].length() + matchStr.length();
                }
                // No match follows the last piece, so it gets no span.
                if (i != num - 1)
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4CB7A5")),
                            offset + split[i].length(),
                            offset + split[i].length() + matchStr.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            return builder;
        }

        @Override
        public long getItemId(int position) {
            if (friendList != null)
                return position;
            else
                return 0;
        }

        @Override
        public int getItemCount() {
            if (friendList != null)
                return friendList.size();
            return 0;
        }


        /**
         * Returns the first row whose upper-cased first letter equals section as a character code,
         * such as 'Z' (90), or -1 when no row matches.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                if (friendList.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Gives the character code of the row's upper-cased first letter, the inverse of
         * getPositionForSection.
         */
        public int getSectionForPosition(int position) {
            return friendList.get(position).getFirstLetter().toUpperCase().charAt(0);
        }

        /**
         * Rebinds every row so that checkbox visibility follows the new mode.
         */
        public void setModel(boolean isMultiSelectMode) {
            this.isMultiSelectMode = isMultiSelectMode;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.delete_check_box)
            CheckBox deleteCheckBox;//删除按钮
            @BindView(R.id.img_shield)
            ImageView imgShield;
            @BindView(R.id.iv_recently_contacts_group_head)
            TNineGridImageView groupHeadView;
            @BindView(R.id.nick_name_tv)
            TextView nickNameTv;
            @BindView(R.id.tv_group_num)
            TextView tvGroupNum;
            @BindView(R.id.time_tv)
            TextView timeTv;
            @BindView(R.id.content_tv)
            TextView contentTv;
            @BindView(R.id.item_message_tip)
            TextView itemMessageTip;
            @BindView(R.id.content)
            RelativeLayout content;
            @BindView(R.id.ll_root)
            LinearLayout llRoot;

            ViewHolder(View itemView) {
                super(itemView);
                // Binds the annotated row views inside itemView.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Each pending message is sent to every selected friend in turn, as a copy of its own (the
     * sending sets the recipient and may send later). A friend whose id is numeric is marked as not
     * a group share; any other id is marked as a group share. After the loop the application share
     * list is cleared, the update and finish events are posted, and this screen closes.
     */
    private void newSendShareMessage(List<Friend> selectFriendList) {
        // Reads the list published by dealData. An empty or missing list returns without finishing
        // the screen.
        final List<ChatMessage> shareMessageList = MyApplication.getInstance().getShareMessageList();
        if (shareMessageList == null || shareMessageList.size() == 0) {
            return;
        }
        // The outer loop runs over recipients and the inner loop over messages, so each friend
        // receives the whole list in order before the next friend.
        for (int i = 0; i < selectFriendList.size(); i++) {
            for (final ChatMessage share : shareMessageList) {
                // Each send works on a copy rebuilt from toJsonString(false), so setting the
                // recipient on one copy leaves the shared entry untouched. The uploaded flag is
                // copied separately.
                final ChatMessage msg = new ChatMessage(share.toJsonString(false));
                msg.setHasUploaded(share.isUpload());
                Friend friend = selectFriendList.get(i);
                if (!TextUtils.isEmpty(friend.getUserId()) && NumberUtil.isNumeric(friend.getUserId())) {
                    msg.setIsShareToGroup("false");
                } else {
                    msg.setIsShareToGroup("true");
                }
                // Uploaded messages are sent as they are. Text types 1 and 50 are checked and
                // trimmed before sending, and other types that are not yet uploaded go through the
                // upload helper.
                if (msg.isUpload()) { //说明不用发服务器了 直接 发消息
                    sendMessage(msg, friend);
                } else {
                    if (msg.getType() == 1 || msg.getType() == 50) {
                        String shareContent = msg.getContent();
                        // With or without a VIP value stored in UserSp, text over 1500 characters
                        // shows a toast and returns. The return skips clearing the list and
                        // finishing, and messages already sent to earlier recipients stay sent.
                        if (!TextUtils.isEmpty(UserSp.getInstance(MyApplication.getInstance()).getVIP(""))) {
                            if (msg.getContent().length() > 1500) {
                                ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L161"));
                                return;
                            }
                        } else {
                            if (msg.getContent().length() > 1500) {
                                ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L161"));
                                return;
                            }
                        }
                        // Only the text before the forwarding marker is kept, so
                        // "hello@~@forwardingCharacter@~@from X" sends "hello".
                        if (shareContent.contains("@~@forwardingCharacter@~@")) {
                            //去掉来源
                            shareContent = shareContent.split("@~@forwardingCharacter@~@")[0];
                            msg.setContent(shareContent);
                        } else {
                            msg.setContent(shareContent);
                        }
                        msg.setContent(shareContent);
                        sendMessage(msg, friend);
                    } else {
                        //需要上传文件
                        SendMessageHelper.sendNeedUploadMessage(msg, friend);
                    }
                }
            }
        }
        // After every send, the pending list is dropped, MessageEventUpdate(0, "") is posted for
        // listeners, and the finish event closes related screens.
        MyApplication.getInstance().clearShareMessageList();
        EventBus.getDefault().post(new MessageEventUpdate(0, ""));
        EventBus.getDefault().post(new FinishActivityEvent());
        finish();
    }

    /**
     * 发送信息
     */
    private void sendMessage(ChatMessage message, Friend friend) {
        // One UUID serves as both the message id and the packet id.
        String packetId = PhoneUtil.getUUID();
        message.setMessageId(packetId);
        message.setPacketId(packetId);
        // The recipient fields use the friend's user id. For a group entry the same id also
        // becomes the room id and room jid below.
        message.setTo(friend.getUserId());
        message.setToUserId(friend.getUserId());
        message.setToUserName(friend.getNickName());
        message.setFrom(MyApplication.getInstance().getLoginUserId());
        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        // For groups, room id, room jid and room name are all taken from the friend entry. For
        // single chats they are reset to "".
        if (1 == friend.getRoomFlag()) {
            message.setRoomId(friend.getUserId());
            message.setRoomJid(friend.getUserId());
            message.setRoomName(friend.getNickName());
            message.setCommand(Command.GROUP_MESSAGE);
        } else {
            message.setRoomId("");
            message.setRoomJid("");
            message.setRoomName("");
            message.setCommand(Command.CHAT_MESSAGE);
        }
        // The send time is stamped here, after the ids and recipient are set.
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setMySend(true);
        // The message is saved locally under the login user and the recipient before it is handed
        // to SendMessageHelper.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), message.getToUserId(), message);
        ULog.d("发送的json:" + new Gson().toJson(message));
        SendMessageHelper.sendMessage(message);// 发送消息
    }

    /**
     * Opens the main activity with home action 11, the given fragment code and the friend's user
     * id, then finishes. With a null item nothing starts and the screen stays open.
     */
    private void convertValueToMainActivity(Friend item, GarlaFenTrancode fragCode) {
        Intent intent = new Intent(this, GarlaFenMainActivity.class);
        intent.putExtra("key_home_action", 11);
        intent.putExtra("fragment_code", fragCode);
        if (item != null) {
            intent.putExtra("friend_user_id", item.getUserId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Same pattern for any activity class. FLAG_ACTIVITY_CLEAR_TOP removes the activities above a
     * running instance of that class in the task.
     */
    private void convertValueToOtherActivity(Friend friend, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (friend != null) {
            intent.putExtra("friend_user_id", friend.getUserId());
            startActivity(intent);
            finish();
        }
    }

    //按返回键时清空待分享的消息
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().clearShareMessageList();
        }
        // The super call still runs, so the back key finishes the screen as usual.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Video and voice playback stop before super.onDestroy. After it, the service is unbound,
        // the EventBus subscription ends and the local pending list is emptied.
        JzvdStd.backPress();
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
        VoicePlayer.instance().stop();
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mConnection);
        EventBus.getDefault().unregister(this);
        converMessageList.clear();
    }

    /**
     * Receives the CoreService binder asynchronously, after onCreate has returned.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            Log.e("*********", "服务中断了");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast assumes the service returns its own CoreServiceBinder.
            CoreService.CoreServiceBinder binder = (CoreService.CoreServiceBinder) service;
            mService = binder.getService();
            // If the service is already authenticated, the dialog closes now. Otherwise login
            // starts, and onAuthStateChange closes the dialog when a result arrives.
            if (mService.isAuthenticated()) {
                //已认证
                dismissDialog();
            } else {
                mService.loginInService();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the new-contacts row is handled. It passes on the single forwarded message, the
        // current mode and the live selection list.
        switch (v.getId()) {
            case R.id.tv_create_newmessage: //选择新的联系人
                SelectNewContactsActivity.start(this, collectionMessage, isMultiSelectMode,selectedList);
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside the excluded views hide the soft keyboard, and the event is still
        // dispatched normally.
        SoftkeyboardShowUtils.hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取不需要触发隐藏输入法的View
     *
     * @return
     */

    public List<View> getExcludeTouchHideInputViews() {
        // Only the search box is excluded, so tapping it keeps the keyboard open.
        List<View> views = new ArrayList<View>();
        views.add(tFragmentSearchEdit);
        return views;
    }
}
