/*
 * Edits one text value tied to a group chat and saves it to the server; the "type" argument picks
 * which one. Type 0 is your own nickname in the room, sent by updateNickName; 1 is the room
 * description and 2 the room name, both sent by updateRoom; 3 is a member remark, sent by
 * ChatInternetHelper.updateRoomRemark. onCreateView reads the arguments, fills the edit box, sets
 * the length cap and then builds the action bar, whose button listener checks the trimmed text and
 * starts the matching request. On success each path posts a MessageEventString holding the type
 * and goes back.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TGroupNickNameFragment extends EasyFragment{

    /**
     * Selects the mode; only 0 to 3 are handled, so any other value leaves mucFriend and mucRoom
     * null, gives an empty title and makes the button do nothing.
     */
    private int type;
    private Friend mucFriend;
    private MucRoom mucRoom;
    private ClearEditText et_name;
    /**
     * Defaults to 3, which isRoomCreatorOrManager rejects, so a user not found by filterMe cannot
     * edit the description or name.
     */
    private int role=3;
    private MucRoomMember meMember;//自己在群中的成员信息
    /**
     * Length cap enforced while typing: 15 for types 0 and 1, 20 for types 2 and 3; the button
     * listener checks the same limits again on its own.
     */
    private int maxlenth=15;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

        // All setup runs only when createView is true, so the fields and the TextWatcher are set
        // up only on that call.
        if(!createView)return;

        et_name=(ClearEditText)findViewById(R.id.et_name);

        if(getArguments()!=null){
            type = getArguments().getInt("type", 0);
            if(type == 0){
                mucFriend = (Friend)getArguments().getSerializable("mucFriend");
                // Kept in the nickName field only to prefill the box; updateNickName receives the
                // edited text as its own parameter.
                nickName = getArguments().getString("NickName");
                et_name.setText(nickName);
                maxlenth=15;
            }else if(type == 1){
                mucRoom = (MucRoom)getArguments().getSerializable("mucRoom");
                // Types 1 and 2 find the current user by scanning the room's member list; if there
                // is no match, role stays 3.
                meMember = filterMe();
                if(meMember!=null)role=meMember.getRole();
                et_name.setText(mucRoom.getDesc());
                maxlenth=15;
            }else if(type == 2){
                mucRoom = (MucRoom)getArguments().getSerializable("mucRoom");
                meMember = filterMe();
                if(meMember!=null)role=meMember.getRole();
                et_name.setText(mucRoom.getName());
                maxlenth=20;
            }else if(type == 3){
                mucRoom = (MucRoom)getArguments().getSerializable("mucRoom");
                // Type 3 takes the member straight from mucRoom.getMember() instead of scanning,
                // and copies its role.
                meMember = mucRoom.getMember();
                role=meMember.getRole();
                // Shows the remark if one is set, otherwise the room name; for example, an empty
                // remark in room "Team" prefills "Team".
                if(TextUtils.isEmpty(meMember.getRemark())){
                    et_name.setText(mucRoom.getName());
                }else{
                    et_name.setText(meMember.getRemark());
                }
                maxlenth=20;
            }
        }

        //监听输入的变化，限制输入的长度
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText in onCreateView runs before this watcher is added, so a prefilled value
                // longer than the cap is not cut; only later edits are.
                if(!TextUtils.isEmpty(editable)&&editable.length()>maxlenth){
                    try{
                        // Cuts from the limit to the end of the text. For example, with a limit of 15,
                        // pasting to 18 characters with the cursor at the end removes characters
                        // 15 to 18. The delete changes the text again, so this watcher runs once
                        // more. The catch keeps a range error inside the watcher.
                        editable.delete(maxlenth,editable.length());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });

        // Must come after the argument parsing, because the title switch and the button listener
        // both read type.
        initActionBar();
    }

    private void initActionBar(){
        loadActionBarThreeTextView();

        // Stays empty when type is outside 0 to 3, since the switch has no default.
        String titleTxt="";

        switch (type) {
            case 0:
                titleTxt= InternationalizationHelper.getString("A02_02_L018");
                break;
            case 1:
                titleTxt= InternationalizationHelper.getString("A02_02_L010");
                break;
            case 2:
                titleTxt= InternationalizationHelper.getString("A02_02_L017");
                break;
            case 3:
                titleTxt= InternationalizationHelper.getString("A02_04_L219");
                break;
        }
        initTitleBarLImgTitleRText(titleTxt, InternationalizationHelper.getString("A01_05_L006"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before measuring, so "  abc " counts as 3 characters and is sent as
                // "abc".
                String content =et_name.getText().toString().trim();
                int length=content.length();
                // Unlike types 1 and 2, type 0 has no empty check, so an empty nickname is sent to
                // the server.
                if(type == 0){
                    if(length > 15){
                        ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A02_02_L060"));
                        return;
                    }
                    updateNickName(content);
                }else if(type == 1){
                    if(TextUtils.isEmpty(content)){
                        return;
                    }
                    if(isRoomCreatorOrManager()){
                        // An unchanged description closes via dismissDialog and sends no request.
                        if(content.equals(mucRoom.getDesc())){
                            dismissDialog();
                            return;
                        }
                        // The watcher already caps input at 15, so this only triggers if longer
                        // text got past it.
                        if(length>15){
                            ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A02_02_L82"));
                            return;
                        }
                        // Arguments are name, notice, description in that order; only the
                        // description is non-null, so only "desc" goes into the request.
                        updateRoom(null,null,content);
                    }else{
                        //说明没有权限
                        final TipDialog tipDialog = new TipDialog(getCurrentActivity());
                        // Users whose role is not 1 or 2 get a single-button tip dialog instead of
                        // a request.
                        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L85"), new TipDialog.ConfirmOnClickListener() {
                            @Override
                            public void confirm() {
                                tipDialog.dismiss();
                            }
                        });
                        tipDialog.show();
                    }
                }else if(type == 2){
                    if(TextUtils.isEmpty(content)){
                        return;
                    }
                    if(isRoomCreatorOrManager()){
                        if(content.equals(mucRoom.getName())){
                            dismissDialog();
                            return;
                        }
                        if(length>20){
                            ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A02_05_L116"));
                            return;
                        }
                        // Only the name is passed, so the request carries "roomName" alone.
                        updateRoom(content,null,null);
                    }else{
                        //说明没有权限
                        final TipDialog tipDialog = new TipDialog(getCurrentActivity());
                        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L85"), new TipDialog.ConfirmOnClickListener() {
                            @Override
                            public void confirm() {
                                tipDialog.dismiss();
                            }
                        });
                        tipDialog.show();
                    }
                }else if(type==3){
                    // Type 3 has no role check and no empty check; an empty remark is sent as is.
                    if(length>20){
                        ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A02_05_L116"));
                        return;
                    }

                    /***
                     * 更新群备注
                     */
                    ChatInternetHelper.updateRoomRemark(getCurrentActivity(), meMember.getId(), content, new RequestResult() {
                        @Override
                        public void onSuccess(Object data) {

                            showToast(InternationalizationHelper.getString("A04_01_L020"));
                            // The event text is the type as a string, "3" here, so receivers can
                            // tell which value changed.
                            EventBus.getDefault().post(new MessageEventString(type + ""));
                            goBack();
                        }

                        @Override
                        public void onError(String str) {
                            ToastUtil.showErrorNet(getCurrentActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * 从群成员中找到自己
     */
    private MucRoomMember filterMe(){
        // Returns the first member whose userId equals the current user id, or null when none
        // matches.
        List<MucRoomMember> members = mucRoom.getMembers();
        for(MucRoomMember member: members){
            if(member.getUserId().equals(getCurrentUserId())){
                return member;
            }
        }
        //不在群里的情况下
        return null;
    }

    private boolean isRoomCreatorOrManager(){
        // Only roles 1 and 2 may change the description or name.
        if(role==1||role==2){
            return true;
        }
        return false;
    }

    /**
     * Builds a form with the token, the room id and whichever of the three values are non-empty.
     * It then posts it to ROOM_UPDATE behind a cancelable progress dialog, and on success updates
     * the local database and notifies listeners.
     */
    private void updateRoom(final String roomName, final String roomNotice, final String roomDes){
        HashMap<String,String> map = new HashMap<>();

        // Reads the token from UserSp, passing the in-memory application token as the default.
        map.put("access_token",UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("roomId", mucRoom.getId());
        if(!TextUtils.isEmpty(roomName)){
            map.put("roomName",roomName);
        }
        if(!TextUtils.isEmpty(roomNotice)){
            map.put("notice",roomNotice);
        }
        if(!TextUtils.isEmpty(roomDes)){
            map.put("desc",roomDes);
        }

        // Cancelling only hides the dialog; the request keeps running and its callbacks still
        // fire.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(mConfig.ROOM_UPDATE)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 means success; any other code shows the server's
                        // message.
                        if(response.getResultCode() == 1){
                            ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A02_05_L111"));
                            if(TextUtils.isEmpty(roomName)){
                            }
                            // Both description and name are passed; for type 1 roomName is null
                            // and for type 2 roomDes is null.
                            FriendDao.getInstance().updateRoomAttributes(mucRoom.getId(), roomDes, roomName);
                            Log.e("refresh++++","RoomInfoActivity更新完群信息后调用MessageFragment的loaddata");
                            EventBus.getDefault().post(new MessageEventUpdate(0,mucRoom.getId()));
                            // Sends the room id with the "ROOMNAMECHANGE" marker and the new name,
                            // which is null on a description update.
                            ListenerManager.getInstance().notifyNickNameChanged(mucRoom.getId(), "ROOMNAMECHANGE", roomName);
                            // Stores roomName app-wide; on a description update this stores null.
                            MyApplication.getInstance().roomName=roomName;
                            EventBus.getDefault().post(new MessageEventString(type+""));
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            goBack();
                        }else{
                            ToastUtil.showToast(getCurrentActivity(),response.getResultMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    /**
     * Initial nickname from the arguments, read only to prefill the edit box.
     */
    private String nickName;

    /**
     * 更新昵称
     */
    private void updateNickName(final String nickName){
        // Sends the token, the room id taken from mucFriend and the new nickname under "nickname2"
        // to ROOM_UPDATE_NICKNAME.
        HashMap<String,String> map = new HashMap<>();

        map.put("access_token",UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("roomId", mucFriend.getRoomId());
        map.put("nickname2", nickName);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HttpUtils.post()
                .url(mConfig.ROOM_UPDATE_NICKNAME)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        DialogHelper.dismissProgressDialog();
                        if(response.getResultCode() == 1){

                            ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A02_05_L111"));

                            //更新本地昵称
                            String mLoginUserId = MyApplication.getInstance().getLoginUserId();
                            // Rewrites the nickname on messages the logged-in user sent in this
                            // room, passing the login id both as owner and as sender.
                            ChatMessageDao.getInstance().updateNickName(mLoginUserId, mucFriend.getUserId(), mLoginUserId, nickName);
                            // Updates the in-memory Friend first, then the stored friend row, then
                            // notifies listeners, so each sees the new nickname.
                            mucFriend.setRoomMyNickName(nickName);//同时更新friend的昵称
                            FriendDao.getInstance().updateNickNameInRoom(mucFriend.getUserId(), nickName);
                            ListenerManager.getInstance().notifyNickNameChanged(mucFriend.getUserId(), mLoginUserId, nickName);

                            EventBus.getDefault().post(new MessageEventString(type+""));
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            goBack();
                        }else{
                            ToastUtil.showToast(getCurrentActivity(),response.getResultMsg());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the title and button from the current type whenever the base class asks for a
        // refresh.
        initActionBar();
    }

    @Override
    protected int inflateLayoutId() {
        // This layout must contain the et_name view, since onCreateView casts it to ClearEditText.
        return R.layout.t_fragment_change_nick_name;
    }
}
