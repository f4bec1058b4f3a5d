/*
 * Builds a banner for a room's meeting that shows how many users MediaHelper reports and lets the
 * login user join. loadBanner inflates a hidden banner into the container, fetches the room's
 * users and then shows their count. Tapping the banner opens a pop whose avatar comes from
 * updateHeadImg, which searches a day of stored messages for a type-129 message. Confirming adds
 * the login user to the fetched list and starts the group meeting. The remaining helpers parse
 * user JSON and prepare members for selection by dropping existing users and filling pinyin
 * fields.
 */
package com.zenbevel.media;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.im.moss.log.ULog;
import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.User;
import com.media.ui.room.RoomHelper;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.ToastHelper;
import com.media.ui.util.ViewHelper;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHelper {
    /**
     * Inflated lazily once and then shared by every getBanner caller; the method is synchronized
     * so concurrent first calls inflate only one banner.
     */
    private static RelativeLayout banner_layout;

    public static synchronized RelativeLayout getBanner(Context context){
        if(banner_layout==null)banner_layout=(RelativeLayout) ViewHelper.getView(context, R.layout.banner_layout);
        return banner_layout;
    }

    /**
     * Inflates a new pop layout on each call.
     */
    public static LinearLayout getPop(Context context){
        return (LinearLayout)ViewHelper.getView(context, R.layout.pop_layout);
    }

    /**
     * Builds User objects that hold only a userId; a malformed entry ends parsing, and the users
     * read before it are still returned.
     */
    public static List<User> getUsers(JSONArray array){
        List<User> list=new ArrayList<>();
        try {
            for (int i = 0; i <array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String userId = object.getString("userId");
                User user = new User();
                user.setUserId(userId);
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first message of type 129 in list order, or null when there is none.
     */
    public static ChatMessage getLastMeetingMessage(List<ChatMessage> list){
        for (ChatMessage msg:list) {
            int type = msg.getType();
            if (type==129 ){
                return msg;
            }
        }
        return null;
    }

    public static void updateHeadImg(Activity activity, ImageView img, String userId, String roomId){
        ThreadHelper.post(()->{
            ULog.d("updateHeadImg activity:"+activity);
            if(activity==null)return;
            // Looks back 24*60*60 units from the current time given by TimeUtils.
            long firstTime =  TimeUtils.sk_time_current_time() - 24 * 60 * 60;
            List<ChatMessage> list = ChatMessageDao.getInstance().searchChatMessage(userId, roomId, firstTime);
            // After this ascending sort by send time, getLastMeetingMessage picks the earliest
            // type-129 message in the window.
            Collections.sort(list, (m1,m2)->Long.compare(m1.getTimeSend(), m2.getTimeSend()));
            activity.runOnUiThread(()->{
                ChatMessage message=getLastMeetingMessage(list);
                ULog.d("updateHeadImg message:"+message);
                // Without such a message the default person icon is shown; otherwise the sender's
                // avatar is loaded, with the same icon as placeholder and as error image.
                if(message==null){
                    img.setImageResource(com.zenbevel.ichat.R.mipmap.icon_person_default);
                    return;
                }
                ULog.d("updateHeadImg message userId:"+message.getFromUserId());
                MediaHelper.loadUserInfo(message.getFromUserId(), user->{
                    Glide.with(MyApplication.getInstance())
                            .setDefaultRequestOptions(
                                    RequestOptions
                                            .noTransformation()
                                            .placeholder(com.zenbevel.ichat.R.mipmap.icon_person_default)
                                            .error(com.zenbevel.ichat.R.mipmap.icon_person_default)
                            )
                            .load(user.getAvatarUrl())
                            .into(img);
                });
            });
        });
    }

    /**
     * Keeps the members whose id is not found in users, then sets each kept member's full pinyin
     * and first letter; these are the member objects passed in, so the caller's list sees the
     * change.
     */
    public static List<MucRoomMember> getSelectList(List<MucRoomMember> members,List<User> users){
        List<MucRoomMember> list = new ArrayList<>();
        for (MucRoomMember member : members) {
            int index = RoomHelper.getInstance().findIndex(member.getUserId(), users);
            if (index < 0) list.add(member);
        }
        List<MucRoomMember> selectList=new ArrayList<>();
        selectList.addAll(list);
        for (MucRoomMember member : selectList) {
            String name = member.getNickName();
            String pingyin = PingYinUtil.getPingYin(name);
            String firstChar = Character.toString(pingyin.charAt(0));
            member.setWholeSpell(pingyin);
            member.setFirstLetter(firstChar);
        }
        return selectList;
    }

    public static void loadBanner(Activity activity, FrameLayout view_layout, String roomId){
        if(activity==null)return;
        if(view_layout==null)return;
        // Inflates a fresh banner rather than the shared one from getBanner, and keeps it hidden
        // until the user list arrives.
        RelativeLayout banner=(RelativeLayout) ViewHelper.getView(activity, R.layout.banner_layout);
        activity.runOnUiThread(()->{
            LayoutHelper.hide(banner);
            // A new banner replaces the one an earlier call put in this container.
            LayoutHelper.removeAllViews(view_layout);
            LayoutHelper.addView(view_layout, banner, -1, -2, Gravity.TOP);

        });

        // The banner appears only when the request succeeds and returns a non-empty users array,
        // and its text carries that count.
        MediaHelper.loadUsers(roomId, "2", bean->{
            if(bean.isSuccess()){
                String result=bean.getData();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array=object.getJSONArray("users");
                    int size=array.length();
                    ULog.d("loadUsers,length:"+size);

                    if(size<=0)return;
                    if(activity==null)return;
                    List<User> users=getUsers(array);
                    activity.runOnUiThread(()->{
                        TextView name_tv=(TextView)LayoutHelper.findViewById(banner, com.zenbevel.ichat.R.id.name_tv);
                        name_tv.setText(MyApplication.getInstance().getString(com.zenbevel.ichat.R.string.A02_05_L155, size));
                        LayoutHelper.show(banner);
                        banner.setOnClickListener(view->LayoutHelper.hide(banner));
                        LinearLayout pop=getPop(activity);
                        TextView cancel_tv=(TextView) LayoutHelper.findViewById(pop, R.id.cancel_tv);
                        TextView certain_tv=(TextView) LayoutHelper.findViewById(pop, R.id.certain_tv);
                        ImageView head_img=(ImageView) LayoutHelper.findViewById(pop, R.id.head_img);
                        // Tapping the banner opens the pop and loads its head image, cancel_tv
                        // goes back to the banner, and certain_tv joins unless the login user is
                        // already listed, in which case a toast is shown instead.
                        LayoutHelper.setOnClickListener(view->{
                            if(view==banner){
                                LayoutHelper.hide(banner);
                                LayoutHelper.show(pop);
                                updateHeadImg(activity, head_img, MyApplication.getInstance().getLoginUser().getUserId(), roomId);
                                return;
                            }
                            if(view==cancel_tv){
                                LayoutHelper.hide(pop);
                                LayoutHelper.show(banner);
                                return;
                            }
                            if(view == certain_tv){
                                LayoutHelper.hide(pop);
                                com.zenbevel.ichat.bean.User lu = MyApplication.getInstance().getLoginUser();
                                RoomHelper helper=RoomHelper.getInstance();
                                if (helper!=null && helper.hasUser(lu.getUserId(), users)) {
                                    ToastHelper.showToast(activity, InternationalizationHelper.getString("A02_05_L160"));
                                    return;
                                }
                                MediaOption option=MediaOption.getDefaultOption();
                                // Marks the join as an add and appends the login user to the
                                // fetched list before loading the group meeting with it.
                                option.isAdd=true;
                                User user=new User();
                                user.setUserId(MyApplication.getInstance().getLoginUserId());
                                user.setUserName(lu.getNickName());
                                users.add(user);
                                MediaHelper.loadGroupMeeting(roomId, false, true, users);
                            }
                        }, banner, cancel_tv, certain_tv);

                        // The pop is added hidden to the same container at the top, after the
                        // banner.
                        LayoutHelper.hide(pop);
                        LayoutHelper.addView(view_layout, pop,  -1, -2, Gravity.TOP);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
