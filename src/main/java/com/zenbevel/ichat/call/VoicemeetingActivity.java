/*
 * Runs a SIP audio conference screen on the doubango NgnEngine and shows the participants as a
 * grid of avatars. With no "already" extra, onResume starts a TaskThread that dials the conference
 * number through makeCall, and CallStateReceiver switches the screen to in-call mode when the
 * invite session reaches INCALL. With "already" set, the screen reuses the participant list and
 * session id kept in the static SipConstans.SiP fields. EventBus events replace, extend or shrink
 * mdata, which CallAdapter.update then shows, choosing a column count from the list size. Every
 * hang-up path clears the static call flags, posts exit events and finishes, while the minimize
 * button starts a floating-window service and keeps the participant list.
 */
package com.zenbevel.ichat.call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.MessageEventVoicemeetresult;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.AudioManagerUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.view.SelectMucUserPopWindow;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnInviteSession;
import org.doubango.ngn.utils.NgnStringUtils;
import org.doubango.ngn.utils.NgnUriUtils;

public class VoicemeetingActivity extends Activity {

    private String HASHCODE = Integer.toHexString(hashCode()) + "@";
    private GridView voicemeetpic;
    private Button invitefriends;
    private INgnSipService mSipService;
    private RelativeLayout hujiaojiemian_04,hujiaojiemian_03;
    private ImageView view_call_incall_audio_imageButton_hang, speaker,voiceoff;
    private AudioManagerUtil audioManagerUtil;
    private boolean isjingzhishenyin = false;
    private TextView guaduandianhua;
    /**
     * Static flag that other classes can read: true from onCreate until onDestroy.
     */
    public static boolean isoutorincall = false;
    /**
     * Becomes true when the call reaches INCALL or a running meeting is reopened; every hang-up
     * path sets it back to false.
     */
    public static boolean isvoiceincall = false;
    /**
     * Static copy of the "voicejid" extra; hang-up paths reset it to null.
     */
    public static String meetjid;
    private String callnumber, voicejid,roomid;
    /**
     * Intent extra; any non-null value means "reopen a meeting already in progress" instead of
     * dialing a new call.
     */
    public String already = null;
    /**
     * Created at most once, in onResume and only in fresh-call mode; the hang-up button interrupts
     * it when no session exists yet.
     */
    TaskThread taskThread = null;
    /**
     * Mute state switched by the mute button that TaskThread wires up.
     */
    private boolean isoffvoice = false;
    private boolean issendmessagesuccess = false;
    LoadingDialog dialog;
    /**
     * Starts false, which matches the CloseSpeaker call in onCreate.
     */
    private boolean isOpenSpeaker;
    private TextView mianti,jingying;
    private CallAdapter mAdapter;
    /**
     * After the first CallAdapter.update this is the same list object as callData, and the
     * EventBus handlers also store it in SipConstans.SiP.turntosmalllist, so clearing it empties
     * the grid data and the shared list too.
     */
    public List<String> mdata = new ArrayList<>();
    public List<String> callData = new ArrayList<>();
    /**
     * Set only by the minimize button, so onPause keeps the participant list for the floating
     * window.
     */
    private boolean isturntosmall = false;
    //广播接收
    private CallStateReceiver callStateReceiver;
    private ImageView turn_to_big;
    private NgnEngine mEngine;
    /**
     * Accumulates participant ids from MessageEventMuVoice_003 events; the same handler makes
     * mdata point at this list.
     */
    List<String> mlist004 = new ArrayList<>();
    /**
     * The session this screen hangs up. In fresh mode makeCall sets it; in resume mode onCreate
     * looks it up by the stored session id.
     */
    NgnAVSession avSession;
    /**
     * Set only by makeCall, to the same session as avSession; the mute button acts on this field.
     */
    NgnAVSession mavSession;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.voice_meeting_layout);
        isoutorincall = true;//activity是否存活
        mlist004.clear();
        mEngine = NgnEngine.getInstance();
        mSipService = mEngine.getSipService();

        audioManagerUtil = new AudioManagerUtil(this);
        // Records whether the device was silent when the screen opened.
        isjingzhishenyin = audioManagerUtil.isSlientOn();
        EventBus.getDefault().register(this);
        callnumber = getIntent().getStringExtra(Constants.AUDIO_PHONENUMBER);
        voicejid = getIntent().getStringExtra("voicejid");
        roomid = getIntent().getStringExtra("roomid");
        already = getIntent().getStringExtra("already");
        meetjid = voicejid;
        // Publishes the call number, conference jid and room id in static fields shared across the
        // app, so they outlive this activity.
        SipConstans.SiP.callnumberformeeting = callnumber;
        SipConstans.SiP.voicejidformeeting = voicejid;
        SipConstans.SiP.roomidformeeting  = roomid;
        // Starts on the earpiece; CloseSpeaker changes nothing unless the speakerphone is
        // currently on.
        CloseSpeaker();
        // Must run before the resume branch below, which uses mAdapter and the views that initview
        // looks up.
        initview();
        IntentFilter filter = new IntentFilter();
        callStateReceiver = new CallStateReceiver();
        // Listens only for doubango invite events; the receiver is registered after the resume
        // branch, at the end of onCreate.
        filter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        if (already != null) {
            // Aliases the static list rather than copying it, so later edits to mdata also change
            // SipConstans.SiP.mlist004.
            mdata = SipConstans.SiP.mlist004;
            Log.e("gudu","----0000---"+mdata.size());
            mAdapter.update(mdata);
            // personnalformeeting holds the session id as a decimal string, written by
            // CallStateReceiver on INCALL; -1 is the default passed to the parser.
            long sessionId = NgnStringUtils.parseLong(SipConstans.SiP.personnalformeeting, -1);
            avSession = NgnAVSession.getSession(sessionId);
            // The call is already connected, so the in-call controls show at once instead of
            // waiting for an INCALL broadcast.
            isvoiceincall = true;
            invitefriends.setVisibility(View.VISIBLE);
            hujiaojiemian_03.setVisibility(View.VISIBLE);
            hujiaojiemian_04.setVisibility(View.VISIBLE);
            turn_to_big.setVisibility(View.VISIBLE);
            guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_InCallAudioCall_title"));
            // Replaces the listener set in initview, because in resume mode hang-up goes through
            // the static sersionformeeting session rather than avSession.
            view_call_incall_audio_imageButton_hang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (SipConstans.SiP.sersionformeeting != null) {
                            SipConstans.SiP.sersionformeeting.hangUpCall();
                            mlist004.clear();
                            isvoiceincall = false;
                            meetjid = null;
                            mEngine.getSoundService().stopRingBackTone();
                            mEngine.getSoundService().stopRingTone();

                            EventBus.getDefault().post(new MessageEventVoiceMeetingExit(98836, voicejid));//退出群聊
                            mdata.clear();
                            guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
                            finish();
                            // Posted after finish(), which only schedules the activity's teardown,
                            // so the event is still delivered.
                            EventBus.getDefault().post(new MessageEventBackhangup(1));
                        } else {
                            mlist004.clear();
                            isvoiceincall = false;
                            meetjid = null;
                            mEngine.getSoundService().stopRingBackTone();
                            mEngine.getSoundService().stopRingTone();
                            mdata.clear();
                            guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
                            finish();
                        }
                    } catch (Exception e) {
                        Log.e("yuyu",e.toString()+"----");
                    }
                }
            });
        }
        registerReceiver(callStateReceiver, filter);
    }
    /**
     * Ends the call when a meeting-invite event arrives. Unlike the hang-up buttons, it also
     * deletes the session and nulls avSession, and both session calls are guarded against a null
     * session.
     */
    public void shotdowncall() {
        if (avSession != null) {
            avSession.hangUpCall();
        }
        isvoiceincall = false;
        meetjid = null;
        mEngine.getSoundService().stopRingBackTone();
        mEngine.getSoundService().stopRingTone();
        if (avSession != null) {
            avSession.delete();
        }
        avSession = null;
        EventBus.getDefault().post(new MessageEventVoiceMeetingExit(98836, voicejid));//退出群聊
        mlist004.clear();
        mdata.clear();
        guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
        finish();
        EventBus.getDefault().post(new MessageEventBackhangup(1));
    }
    @Override
    protected void onResume() {
        // Only fresh-call mode dials, and only on the first resume.
        if (already == null && taskThread == null) {
            // Dials off the main thread; TaskThread posts its UI work back through runOnUiThread.
            taskThread = new TaskThread();
            taskThread.start();
        }
        super.onResume();
    }
    /**
     * Voice-call volume saved by OpenSpeaker just before it raises the volume to the maximum;
     * CloseSpeaker writes it back.
     */
    private int mCurrVolume = 0;
    private void initview() {
        dialog = new LoadingDialog(VoicemeetingActivity.this);
        voicemeetpic = (GridView) findViewById(R.id.voicemeetingpic);
        view_call_incall_audio_imageButton_hang = (ImageView) findViewById(R.id.view_call_incall_audio_imageButton_hang);
        speaker = (ImageView) this.findViewById(R.id.call_speaker);
        voiceoff = (ImageView) this.findViewById(R.id.jingyongshengyin);
        invitefriends = (Button) findViewById(R.id.invitefriends);
        guaduandianhua = (TextView) findViewById(R.id.guaduandianhua);
        jingying = (TextView) findViewById(R.id.jingyingvoice);
        mianti = (TextView) findViewById(R.id.miantivoice);
        hujiaojiemian_03 = (RelativeLayout) findViewById(R.id.hujiemian_03);
        hujiaojiemian_04 = (RelativeLayout) findViewById(R.id.hujiemian_04);
        turn_to_big = (ImageView) findViewById(R.id.turn_to_big);
        guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_AudioCall_title"));
        hujiaojiemian_03.setVisibility(View.GONE);
        hujiaojiemian_04.setVisibility(View.GONE);
        TextView gd = (TextView) findViewById(R.id.gd);
        gd.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
        invitefriends.setVisibility(View.GONE);
        mAdapter = new CallAdapter();
        // Posted so it runs after layout, when the grid has a real size; mWidth receives the
        // grid's height, which getView divides among the rows.
        voicemeetpic.post(new Runnable() {
            @Override
            public void run() {
                // 记录网格的高度，用于计算每个头像的高度
                int w = voicemeetpic.getHeight();
                mWidth = w;
            }
        });
        voicemeetpic.setAdapter(mAdapter);

        // One column until CallAdapter.update recomputes the count from the list size.
        voicemeetpic.setNumColumns(1);

        // Fresh-mode hang-up. With no session yet, interrupting TaskThread during its 100 ms sleep
        // throws InterruptedException there and skips makeCall; an interrupt that comes after the
        // sleep does not stop the dial.
        view_call_incall_audio_imageButton_hang.setOnClickListener(new View.OnClickListener() {
            @Override   
            public void onClick(View v) {
                Log.e("gudu","点击饿了");
                try {
                    if (avSession != null) {
                        avSession.hangUpCall();
                        mlist004.clear();
                        isvoiceincall = false;
                        meetjid = null;
                        mEngine.getSoundService().stopRingBackTone();
                        mEngine.getSoundService().stopRingTone();
                        EventBus.getDefault().post(new MessageEventVoiceMeetingExit(98836, voicejid));//退出群聊
                        mdata.clear();
                        guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
                        finish();
                        EventBus.getDefault().post(new MessageEventBackhangup(1));
                    }else{
                        taskThread.interrupt();
                        mlist004.clear();
                        isvoiceincall = false;
                        meetjid = null;
                        mEngine.getSoundService().stopRingBackTone();
                        mEngine.getSoundService().stopRingTone();
                        mdata.clear();
                        guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
                        finish();
                    }
                } catch (Exception e) {
                    Log.e("yuyu",e.toString()+"----");
                }
            }
        });

        //扬声器
        mianti.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
        // 扬声器控制按钮
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenSpeaker) {
                    CloseSpeaker();
                    mianti.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
                    speaker.setImageResource(R.drawable.call_speaker_nor);
                } else {
                    OpenSpeaker();
                    mianti.setText(InternationalizationHelper.getString("JXMeeting_SpeakerClose"));
                    speaker.setImageResource(R.drawable.call_speaker_pre);
                }
                // Flipped after the audio change, so the flag always describes the state just
                // applied.
                isOpenSpeaker = !isOpenSpeaker;
            }
        });
        jingying.setText(InternationalizationHelper.getString("JXMeeting_Mute"));

        invitefriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up until one of invitemembers' callbacks dismisses it.
                dialog.show();
                invitemembers();
            }
        });
        //转换为小界面
        turn_to_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before finish(), because onPause reads it to decide whether to keep
                // mdata.
                isturntosmall = true;
                Intent intent = new Intent(getApplicationContext(),ChuangKouServiceFormeeting.class);
                startService(intent);
                finish();
                EventBus.getDefault().post(new MessageEventBackhangup(1));
            }
        });
    }
    /**
     * Fetches the room from ROOM_GET using the access token and roomId, then offers only members
     * not already on the call. For example, members A, B and C with callData [B] give the list [A,
     * C].
     */
    private void invitemembers() {
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params1.put("roomId", roomid);
        HttpUtils.get().url(MyApplication.getInstance().getConfig().ROOM_GET)
                .params(params1)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override  
                    public void onResponse(ObjectResult<MucRoom> result) {
                        // Result code 1 is treated as success; any other code shows a data-error
                        // toast.
                        if (result.getResultCode() == 1) {
                            dialog.dismiss();
                            MucRoom mucRoom = result.getData();
                            Log.d("zq", "房间人数:" + mucRoom.getMembers().size());
                            List<MucRoomMember> mucRoomMembers = new ArrayList<MucRoomMember>();
                            for (int i = 0; i < mucRoom.getMembers().size(); i++) {
                                MucRoomMember user = new MucRoomMember();
                                user.setNickName(mucRoom.getMembers().get(i).getNickName());
                                user.setUserId(mucRoom.getMembers().get(i).getUserId());
                                mucRoomMembers.add(user);
                                for (int q = 0; q < callData.size(); q++) {
                                    if (mucRoom.getMembers().get(i).getUserId().equals(callData.get(q))) {
                                        // Removes the entry just added whenever its user id
                                        // matches one already in the call grid.
                                        mucRoomMembers.remove(user);
                                    }
                                }
                            }
                            fillDatas(mucRoomMembers);
                        } else {
                            dialog.dismiss();
                            ToastUtil.showErrorData(getApplicationContext());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        dialog.dismiss();
                        ToastUtil.showErrorNet(getApplicationContext());
                    }
                });
    }
    /**
     * Shows a member picker centred over the invite button. Its callback turns the chosen members
     * into user ids and posts a MessageEventMeeting carrying the room, call number, own id,
     * nickname, conference jid and those ids. The event is posted even for an empty selection, but
     * the success toast appears only when at least one member was chosen.
     */
    private void fillDatas(List<MucRoomMember> mucRoomMembers) {
        SelectMucUserPopWindow selectMucUserPopWindow = new SelectMucUserPopWindow(MyApplication.getContext(), new MucUserListener() {
            @Override
            public void loadDatas(List<MucRoomMember> datas) {
                List<String> userIds = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    userIds.add(datas.get(i).getUserId());
                }
                EventBus.getDefault().post(new MessageEventMeeting(roomid, "", callnumber, MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getNickName(), voicejid, userIds));
                if (userIds.size() != 0) {
                    Toast.makeText(getApplicationContext(), "邀请成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, mucRoomMembers);
        selectMucUserPopWindow.showAtLocation((View) findViewById(R.id.invitefriends), Gravity.CENTER, 0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static alive flag and drops both registrations made in onCreate.
        isoutorincall = false;
        EventBus.getDefault().unregister(VoicemeetingActivity.this);
        unregisterReceiver(callStateReceiver);
    }
    /**
     * mdata is replaced by the event's list, not copied from it, and its duplicates are removed
     * in place. The list is also published through SipConstans.SiP.turntosmalllist.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoiceList event) {
        mdata = event.event;
        SipConstans.SiP.turntosmalllist = mdata;
        // removeDuplicateWithOrder returns a new list, so clearing mdata afterwards does not empty
        // unique. For example, [a, b, a, c] becomes [a, b, c], and the shared turntosmalllist sees
        // the same result because it is the same list object.
        List unique = removeDuplicateWithOrder(mdata);
        mdata.clear();
        mdata.addAll(unique);
        Log.e("gudu","----MessageEventMuVoiceList---"+mdata.size());
        mAdapter.update(mdata);
    }
    /**
     * Callback through which SelectMucUserPopWindow hands back the chosen members.
     */
    public interface MucUserListener {
        void loadDatas(List<MucRoomMember> friends);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMeetinvite event) {
        // An incoming meeting-invite event tears this call down through shotdowncall.
        shotdowncall();
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventVoicemeetresult event) {
        issendmessagesuccess = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the screen can be left only through hang-up, minimize or an
        // event that ends the call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Reacts to doubango invite broadcasts. In resume mode it ignores the event's session id and
     * checks the stored sersionformeeting session; otherwise it looks up the session named in the
     * event. On INCALL it shows the call controls, stores the session and its id in static fields
     * so a reopened screen can find them, and posts MessageEvententerintovoicemeet; terminating
     * states change nothing here.
     */
    public class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            NgnInviteEventArgs args = null;
            NgnAVSession mSession = null;
            Log.e("gudu","55555");
            if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
                args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);

                // Broadcasts without embedded invite arguments, or whose session cannot be found,
                // are ignored.
                if (args == null) {
                    return;
                }
                if (already != null) {
                    Log.e("gudu","7777777777");
                    mSession = SipConstans.SiP.sersionformeeting;
                } else {
                    mSession = NgnAVSession.getSession(args.getSessionId());
                }
                if (mSession == null) {
                    return;
                }
                NgnInviteSession.InviteState callState = mSession.getState();
                switch (callState) {
                    case INCALL:
                        isvoiceincall = true;
                        invitefriends.setVisibility(View.VISIBLE);
                        hujiaojiemian_03.setVisibility(View.VISIBLE);
                        hujiaojiemian_04.setVisibility(View.VISIBLE);
                        turn_to_big.setVisibility(View.VISIBLE);
                        SipConstans.SiP.sersionformeeting = mSession;
                        // The id is stored as a string; onCreate's resume branch parses
                        // personnalformeeting back into a number to find the session.
                        SipConstans.SiP.personnal = Long.toString(mSession.getId());
                        SipConstans.SiP.personnalformeeting = Long.toString(mSession.getId());
                        Log.e("hyhy","----"+mSession.toString());
                        guaduandianhua.setText(InternationalizationHelper.getString("JXMeeting_InCallAudioCall_title"));
                        EventBus.getDefault().post(new MessageEvententerintovoicemeet(voicejid));
                        Log.e("ddddd","111111");
                        break;
                    case TERMINATING:
                    case TERMINATED:
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Keeps the first occurrence of each element in its original order, comparing by equals and
     * hashCode; for example, [x, y, x, z, y] gives [x, y, z]. The input list is left unchanged and
     * the result is always a new list.
     */
    public static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }
    @Override
    protected void onPause() {
        Log.e("gudu",SipConstans.SiP.turntosmalllist.size()+"onPause");
        // Unless the user is minimizing, clears the participant list; because the adapter and
        // turntosmalllist refer to the same object, they are emptied too.
        if (isturntosmall == false) {
            mdata.clear();
        }
        super.onPause();
    }
    /**
     * Builds "sip:<number>@<SIP_DOMAIN>" and normalizes it; if the URI is invalid it returns false
     * without creating a session. Otherwise it creates an outgoing session on the SIP stack and
     * stores it in avSession, mavSession and the static sersionformeeting field, which resume-mode
     * hang-up and CallStateReceiver read. It returns the result of the session's makeCall, which
     * TaskThread does not check.
     */
    private boolean makeCall(String phoneNumber, NgnMediaType mediaType) {
        Log.e("wang","phoneNumber:"+phoneNumber);
        Log.e("wang","Login UserId:"+MyApplication.getInstance().getLoginUserId());
        final String validUri = NgnUriUtils.makeValidSipUri(String.format("sip:%s@%s", phoneNumber, SipManager.SIP_DOMAIN));
        if (validUri == null) {
            return false;
        }
        // Create Call session and make the call
        avSession = NgnAVSession.createOutgoingSession(mSipService.getSipStack(), mediaType);
        mavSession = avSession;
        Log.e("msession",mavSession+"-----------"+avSession);
        SipConstans.SiP.sersionformeeting = avSession;
        return avSession.makeCall(validUri);
    }
    private int mWidth;
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventVoiceMeetingExitnumber event) {
        mdata.remove(event.voicejid);
        Log.e("viclee", "update: " + mdata.size());
        removeDuplicateWithOrder(mdata);
        SipConstans.SiP.turntosmalllist = mdata;
        Log.e("gudu","----MessageEventVoiceMeetingExitnumber---"+mdata.size());
        mAdapter.update(mdata);
    }

    /**
     * Shows callData as avatars. update sets the column count to ceil(sqrt(n)), and getView sets
     * each avatar's height to mWidth / round(sqrt(n)). For example, n = 5 gives 3 columns and
     * round(2.236) = 2, so each avatar is half the grid's height; with n = 0 the count is 0 and
     * getView is never called.
     */
    class CallAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        public CallAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }
        @Override
        public int getCount() {
            return callData.size();
        }
        @Override
        public Object getItem(int i) {
            return callData.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            CallViewHolder mHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_call_gridimg, viewGroup, false);
                mHolder = new CallViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (CallViewHolder) convertView.getTag();
            }
            // Views are recycled, so the height is recomputed on every bind in case the list size
            // has changed.
            ViewGroup.LayoutParams lp = mHolder.ivImg.getLayoutParams();
            int size = (int) Math.round(Math.sqrt(callData.size()));
            lp.height = mWidth / size;
            mHolder.ivImg.setLayoutParams(lp);
            AvatarHelper.getInstance().displayAvatar(callData.get(position), mHolder.ivImg,true);
            return convertView;
        }
        /**
         * Keeps the caller's list by reference, so later changes to it show up in the grid. For
         * example, 4 ids give 2 columns and 10 ids give ceil(3.16) = 4. The refresh is posted to
         * the grid's queue so it runs after the column change.
         */
        public void update(List<String> data) {
            callData = data;
            if (callData != null) {
                Log.e("viclee", "update: " + callData.size());
                int rows = (int) Math.ceil(Math.sqrt(callData.size()));
                voicemeetpic.setNumColumns(rows);
                voicemeetpic.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                voicemeetpic.setNumColumns(1);
                callData.clear();
                notifyDataSetChanged();
            }
        }
        /**
         * 往gridview 中添加数据
         *
         * @param position
         * @param item
         */
        public void addData(int position, String item) {
            if (position > callData.size() || position < 0) {
                return;
            }
            callData.add(position, item);
            int rows = (int) Math.ceil(Math.sqrt(callData.size()));
            voicemeetpic.setNumColumns(rows);
            notifyDataSetChanged();
        }
        /**
         * 从gridview 中删除数据
         *
         * @param position
         */
        public void removeData(int position) {
            if (position >= callData.size() || position < 0) {
                return;
            }
            callData.remove(position);
            int rows = (int) Math.ceil(Math.sqrt(callData.size()));
            voicemeetpic.setNumColumns(rows);
            notifyDataSetChanged();
        }
    }
    /**
     * Caches the avatar ImageView in the cell's tag so recycled cells skip findViewById.
     */
    class CallViewHolder {
        ImageView ivImg;
        public CallViewHolder(View view) {
            ivImg = (ImageView) view.findViewById(R.id.iv_call_img);
        }
    }
    /**
     * Acts only when the speakerphone is on: it turns the speaker off and restores the volume
     * saved by OpenSpeaker. Exceptions are printed and swallowed.
     */
    public void CloseSpeaker() {
        try {
            AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (localAudioManager != null) {
                if (localAudioManager.isSpeakerphoneOn()) {
                    localAudioManager.setSpeakerphoneOn(false);
                    localAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mCurrVolume,
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts audio in call mode and saves the current voice-call volume before raising it, so
     * CloseSpeaker can restore it. The speaker is switched on and set to maximum volume only if it
     * was off.
     */
    public void OpenSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mCurrVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoice_003 event) {
        // Adds a joining user's id only once, then points mdata at mlist004, so later clearing of
        // either list empties both.
        if(!mlist004.contains(event.userid)) {
            mlist004.add(event.userid);
            mdata = mlist004;
            SipConstans.SiP.turntosmalllist = mdata;
            Log.e("gudu","----MessageEventMuVoice_003---"+mdata.size());
            removeDuplicateWithOrder(mdata);
            mAdapter.update(mdata);
        }
    }
    /**
     * Waits 100 ms, dials callnumber with the AudioVideo media type, then wires the mute button on
     * the UI thread. Only fresh-call mode runs this thread, so the mute button is set up only in
     * that mode, and it acts on the mavSession that makeCall stored.
     */
    class TaskThread extends Thread {
        @Override
        public void run() {
            Log.e("jinru","8888");
            try {
                Thread.sleep(100);
                makeCall(callnumber, NgnMediaType.AudioVideo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        voiceoff.setBackgroundResource(R.drawable.voice_on);
                        jingying.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
                        voiceoff.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The mute flag is flipped after the session's mute state and the
                                // button's look are updated, so each tap alternates between muting
                                // and unmuting.
                                if (isoffvoice == true) {
                                    mavSession.setOnMute(false);
                                    voiceoff.setBackgroundResource(R.drawable.voice_on);
                                    jingying.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
                                } else {
                                    mavSession.setOnMute(true);
                                    voiceoff.setBackgroundResource(R.drawable.voice_off);
                                    jingying.setText(InternationalizationHelper.getString("JXMeeting_MuteCancel"));
                                }
                                isoffvoice = !isoffvoice;
                            }
                        });
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
