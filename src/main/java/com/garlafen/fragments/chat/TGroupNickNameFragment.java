/*
 * Edits one text value of a group chat, chosen by the integer "type" argument: the user's own
 * nickname in the group, the group description, the group name, or the user's remark for the
 * group. onCreateView reads the arguments once, fills the edit text and tip, sets a per-type
 * length cap and wires the listeners. initActionBar installs the title and the right-hand save
 * button, whose click handler checks the trimmed text and hands it to updateNickName, updateRoom
 * or the remark request. A successful save posts a MessageEventString carrying the type number on
 * EventBus and leaves the screen with goBack.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.XMucChatManager;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.ChatMessageDao;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.websocket.model.TWSMessageType;

import de.greenrobot.event.EventBus;

public class TGroupNickNameFragment extends EasyFragment {
    private ClearEditText et_name;
    private TextView tv_tip;
    /**0修改群聊中的我在群聊中的昵称 1修改群介绍 2修改群名称 3修改群备注*/ 
    private int type;
    private MucRoom mucRoom;
    private MucRoomMember meMember;
    /**
     * Defaults to 3, which isRoomCreatorOrManager rejects; types 1 to 3 overwrite it from the
     * user's member record, while type 0 never reads it.
     */
    private int role = 3;
	private Friend mucFriend;
	private String nickName;
	private TextView tvRight;
    /**
     * Shared by the InputFilter, the text watcher and the save-time checks; it becomes 15 for
     * types 0 to 2 and 20 for type 3.
     */
    private int maxlenth = 15;
    /**
     * Stays true until the edit text first gains focus; while true, every global layout pass
     * requests focus and the keyboard again.
     */
    private boolean isFirst =true;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_change_nick_name;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean rootViewFirstCreate) {

        // The views are looked up and the listeners added only when the root view is newly
        // created, so a reused root view does not get a second text watcher or layout listener.
        if (rootViewFirstCreate) {
            et_name = findViewById(R.id.et_name);
            tv_tip = findViewById(R.id.tv_tip);

            // Without arguments, type stays 0 and no LengthFilter is installed, so only the
            // click-time length check limits the text.
            if (getArguments() != null) {
                type = getArguments().getInt("type", 0);
                if (type == 0) {
                    mucFriend = (Friend) getArguments().getSerializable("mucFriend");
                    nickName = getArguments().getString("NickName");
                    et_name.setHint(InternationalizationHelper.getString("A02_01_L022"));
                    et_name.setText(nickName);
                    tv_tip.setText(InternationalizationHelper.getString("A02_02_131"));
                    maxlenth = 15;
                } else if (type == 1) {
                    mucRoom = (MucRoom) getArguments().getSerializable("mucRoom");
                    // filterMe walks mucRoom's member list for the current user id, whereas type 3
                    // below takes the member from mucRoom.getSelf().
                    meMember = filterMe();
                    role = meMember.getRole();
                    et_name.setText(mucRoom.getDesc());
                    maxlenth = 15;
                } else if (type == 2) {
                    mucRoom = (MucRoom) getArguments().getSerializable("mucRoom");
                    meMember = filterMe();
                    role = meMember.getRole();
                    et_name.setHint(InternationalizationHelper.getString("A02_01_H004"));
                    et_name.setText(mucRoom.getName());
                    tv_tip.setText(InternationalizationHelper.getString("A02_02_127"));
                    maxlenth = 15;
                } else if (type == 3) {
                    mucRoom = (MucRoom) getArguments().getSerializable("mucRoom");
                    meMember = mucRoom.getSelf();
                    role = meMember.getRole();
                    et_name.setHint(InternationalizationHelper.getString("A03_02_L92"));
                    // Only a non-empty remark is written into the field, so an empty remark leaves
                    // the hint showing.
                    if (!TextUtils.isEmpty(meMember.getRemark()))
                        et_name.setText(meMember.getRemark());
                    tv_tip.setText(InternationalizationHelper.getString("A02_02_129"));
                    maxlenth = 20;
                }
                // The filter refuses input beyond maxlenth characters, so typing or pasting stops
                // at 15 characters for a group name or 20 for a remark.
                InputFilter[] filters = {new InputFilter.LengthFilter(maxlenth)};
                et_name.setFilters(filters);
            }

            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every edit, so the save button style follows whether the field is
                    // empty.
                    changeViewByEditData();
                    if (!TextUtils.isEmpty(editable)) {
                        // If the text is still longer than the cap, the characters from maxlenth
                        // up to the selection end are deleted; for example, 17 characters with the
                        // cursor at the end and a cap of 15 lose the last two. An invalid range
                        // throws, and the exception is printed and ignored.
                        if (editable.length() > maxlenth) {
                            try {
                                editable.delete(maxlenth, et_name.getSelectionEnd());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Must run before changeViewByEditData, because tvRight is only looked up inside
            // initActionBar and changeViewByEditData does nothing while it is null.
            initActionBar();
            changeViewByEditData();
            // Global layout fires on every layout pass; the isFirst check keeps requesting focus
            // and the keyboard only until the focus listener below clears the flag.
            et_name.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isFirst ) {
                        setFocusEditTextAndShowSoftInput();
                    }
                }
            });
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens so that the field
            // stays visible; it is set on the host activity's window, not on this fragment alone.
            getCurrentActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        isFirst = false;
                    }
                }
            });
        }
    }

    private InputMethodManager inputManager;
    /**
     * Makes the field focusable, focuses it, moves the cursor past the last character and asks the
     * InputMethodManager to show the keyboard; the layout listener calls it while isFirst holds.
     */
    public void setFocusEditTextAndShowSoftInput() {
        et_name.setFocusable(true);
        et_name.setFocusableInTouchMode(true);
        // 请求获得焦点
        et_name.requestFocus();
        // 调整光标到最后
        et_name.setSelection(et_name.getText().length());
        // 调用系统输入法
        inputManager = (InputMethodManager) et_name.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_name,0);
    }

    private void initActionBar() {
        loadActionBarRightButtonView();
        // The title is picked by type, with an empty title for any other value, and the click
        // listener passed here is what saves the field.
        initTitleBarLImgCenterTitleRText(type == 0 ? InternationalizationHelper.getString("A02_02_130") :
                type == 1 ? InternationalizationHelper.getString("A02_02_L010") :
                        type == 2 ? InternationalizationHelper.getString("A02_02_128") :
                                type == 3 ?InternationalizationHelper.getString("A02_02_L99") : "" , InternationalizationHelper.getString("A01_05_L006"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimming drops leading and trailing spaces, so all the length
                                // and equality checks below measure the trimmed text.
                                final String text = et_name.getText().toString().trim();
                                int length = text.length();
                                // Type 0 has no empty check, so an empty nickname is passed on to
                                // updateNickName.
                                if (type == 0) {
                                    if (length > maxlenth) {
                                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_02_L060"));
                                        return;
                                    }
                                    updateNickName(text);
                                } else if (type == 1) {
                                    // An empty description is ignored without any message.
                                    if (TextUtils.isEmpty(text)) return;
                                    // A member whose role is neither 1 nor 2 gets a TipDialog that
                                    // only closes itself, and no request is sent.
                                    if (isRoomCreatorOrManager()) {
                                        // An unchanged description calls dismissDialog and returns
                                        // without a request.
                                        if (text.equals(mucRoom.getDesc())) {
                                            dismissDialog();
                                            return;
                                        }
                                        if (length > maxlenth) {
                                            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_02_L82"));
                                            return;
                                        }
                                        // The current room name is passed along because updateRoom
                                        // rejects an empty name; the notice is null.
                                        updateRoom(mucRoom.getName(), null, text);
                                    } else {
                                        TipDialog tipDialog = new TipDialog(getCurrentActivity());
                                        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L85"), new TipDialog.ConfirmOnClickListener() {
                                            @Override
                                            public void confirm() {
                                                tipDialog.dismiss();
                                            }
                                        });
                                        tipDialog.show();
                                    }

                                } else if (type == 2) {
                                    // Type 2 has no empty check here; updateRoom itself shows a
                                    // toast and returns when the name is empty.
                                    if (isRoomCreatorOrManager()) {
                                        if (text.equals(mucRoom.getName())) {
                                            dismissDialog();
                                            return;
                                        }
                                        if (length > maxlenth) {
                                            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_01_L047"));
                                            return;
                                        }
                                        updateRoom(text, null, null);
                                    } else {
                                        TipDialog tipDialog = new TipDialog(getCurrentActivity());
                                        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L85"), new TipDialog.ConfirmOnClickListener() {

                                            @Override
                                            public void confirm() {
                                                tipDialog.dismiss();
                                            }
                                        });
                                        tipDialog.show();
                                    }
                                }else if(type == 3){
                                    // Type 3 checks neither role nor emptiness, so any member can
                                    // save a remark, including an empty one.
                                    if (length > maxlenth) {
                                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_05_L116"));
                                        return;
                                    }
                                    // On success this branch only shows a toast, posts the event
                                    // "3" and goes back; it writes nothing to the local DAOs.
                                    ChatInternetHelper.updateRoomRemark(getCurrentActivity(), mucRoom.getId(), text, new TAsyncResult() {
                                                @Override
                                                public void onResultSuccess(Object jsonData) {
                                                    showToast(InternationalizationHelper.getString("A04_01_L020"));
                                                    EventBus.getDefault().post(new MessageEventString(type + ""));
                                                    goBack();
                                                }

                                                @Override
                                                public void onResultError(String errorString) {

                                                }
                                            });

                                }
                            }
                        });
        // tvRight is fetched again each time the title bar is rebuilt, so the styling in
        // changeViewByEditData applies to the current button.
        tvRight = getTitleContentView().findViewById(R.id.t_title_right_text_view);
		setTitleColor(R.color.t_color_EDEEF2);
    }

    private void changeViewByEditData() {
        if (et_name != null && tvRight != null) {
            String edit = et_name.getText().toString();
            // Types 0 and 3 always show the active style because they save empty text too; types 1
            // and 2 turn grey while the field is empty.
            if (type == 0 || type == 3) {
                tvRight.setBackground(getCurrentContext().getDrawable(R.drawable.rect_round100_69b9fc));
                tvRight.setTextColor(getCurrentContext().getColor(com.media.ui.R.color.white));
            } else {
                if (TextUtils.isEmpty(edit)) {
                    tvRight.setBackground(getCurrentContext().getDrawable(R.drawable.rect_d8d8d8_round100));
                    tvRight.setTextColor(getCurrentContext().getColor(R.color.t_color_A3A3AB));
                } else {
                    tvRight.setBackground(getCurrentContext().getDrawable(R.drawable.rect_round100_69b9fc));
                    tvRight.setTextColor(getCurrentContext().getColor(com.media.ui.R.color.white));
                }
            }
        }

    }


    /**
     * Returns the first member whose user id equals the current user id, or null if there is none.
     */
    private MucRoomMember filterMe() {
        for (MucRoomMember item : mucRoom.getMembers()) {
            if (item.getUserId().equals(getCurrentUserId())) {
                return item;
            }
        }
        return null;
    }
    private boolean isRoomCreatorOrManager() {
        return role == 1 || role == 2;
    }



    // 修改房间名称、简介
    private void updateRoom(final String roomName, String roomNotice, final String roomDes) {
        // Stops before any request when the name is empty, which matters for type 2 since its
        // click handler does not check.
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_01_L085"));
            return;
        }

        TServiceIMHelper.getInstance(MyApplication.getContext()).updateRoom(mucRoom.getId(), roomName,
                roomNotice, roomDes, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L111"));
                            if (!TextUtils.isEmpty(roomName)) {
                            }else {
                            }
                            // After success the local friend row is given the new description and
                            // name, listeners and EventBus are told, the room name is cached and a
                            // GroupUpdateRoomName management message is stored. For a description
                            // edit, roomName is the unchanged current name, so these steps run
                            // with the old name.
                            FriendDao.getInstance().updateRoomAttributes(mucRoom.getId(), roomDes, roomName);
                            EventBus.getDefault().post(new MessageEventUpdate(0, mucRoom.getId()));
                            ListenerManager.getInstance().notifyNickNameChanged(mucRoom.getId(), "ROOMNAMECHANGE", roomName);
                            TCached.getInstance().setRoomName(roomName);
                            EventBus.getDefault().post(new MessageEventString(type + ""));
                            XMucChatManager xMucChatManager = new XMucChatManager(getCurrentContext());
                            xMucChatManager.saveMyRoomManageMessage(mucRoom.getId(), TWSMessageType.GroupUpdateRoomName, roomName);
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            goBack();
                        } else {
                            // On failure the server's message is shown and the screen stays open
                            // for another try.
                            ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                        }
                    }
                });
    }

    /**
     * Sends the new nickname for mucFriend's room; on success it rewrites the name in the stored
     * chat messages, in the friend object and in the friend table, then notifies listeners before
     * going back.
     */
    private void updateNickName(final String nickName) {
        TServiceIMHelper.getInstance(getCurrentContext()).updateMineMemberInfoInRoom(mucFriend.getRoomId(),
                nickName, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L111"));
							String myUserId = TCached.getInstance()
									.getLoginUserId();
							ChatMessageDao.getInstance().updateNickName(
									myUserId, mucFriend.getUserId(), myUserId,
									nickName);
							mucFriend.setRoomMyNickName(nickName);
							FriendDao.getInstance().updateNickNameInRoom(
									mucFriend.getUserId(), nickName);
							
							ListenerManager.getInstance().notifyNickNameChanged(
									mucFriend.getUserId(), myUserId, nickName);
							EventBus.getDefault().post(new MessageEventString(type+""));
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            goBack();
                        } else {
                            ToastUtil.showToast(getCurrentActivity(), response.getReturnmsg());
                        }
                    }
                });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilding through initActionBar attaches a new save handler and fetches tvRight again.
        initActionBar();
    }


}
