/*
 * Shows avatars for users, friends and group rooms: a single image is loaded by URL through
 * ImageHelper.glide_load, while a room gets a composite built from up to three member URLs through
 * the superclass's displayImage builder. The load methods resolve their input to URLs and
 * placeholder resources, reading the logged-in user and cached or stored friend and room-member
 * data, and then funnel into loadSingleHead or loadGroupHead. loadFriendAvatar also records the
 * friend's name and, for rooms, the room id, which other code can read back.
 */
package com.garlafen.ui.widget.headimage;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.media.ImageHelper;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.db.dao.RoomMemberDao;
import com.garlafen.ui.widget.headimage.support.TSynthesizedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class THeadAvatarView  extends TSynthesizedImageView {
    private Paint mPaint;
    private Context context;
    private String name;
    private String roomId;

    public THeadAvatarView(Context context) {
        super(context);
        mPaint = new Paint();
        this.context = context;
    }
    public THeadAvatarView(Context context, AttributeSet attrs){
        super(context,attrs);
        mPaint = new Paint();
        this.context = context;
    }
    public THeadAvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        mPaint = new Paint();
        this.context = context;
    }


    public void loadUserIdAvatar(String userId){
        loadUserIdAvatar(userId,null);
    }


    /**
     * A non-empty userId wins: the passed avatar is dropped and the URL comes from the logged-in
     * user's friend record for that id, or stays null when there is no login user or no such
     * friend. Only an empty userId lets avatar through, so (null, url) loads url.
     */
    public void loadUserIdAvatar(String userId,String avatar){
        String headUrl = avatar;
        if(!StringUtil.isEmpty(userId)){
            headUrl = null;
            if(TCached.getInstance().getLoginUser()!=null) {
                Friend friend = FriendDao.getInstance().getFriend(TCached.getInstance().getLoginUser().getUserId(), userId);
                if (friend != null) {
                    headUrl = friend.getAvatarUrl();
                }
            }
        }
        this.loadSingleHead(headUrl);
    }

    /**
     * The name and the room id of the friend shown last (loadFriendAvatar).
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void loadSystemAvatar(int resID){
        // Passes a null URL with resID as the placeholder.
        this.loadSingleHead(null,resID);
    }

    public void loadFriendAvatar(Friend friend){
        // The placeholder starts as the person default and is overridden per case below.
        int def = readDefaultHeadImageViewResId();
        if(friend==null){
            // A null friend loads the default head and leaves any earlier name and room id in
            // place.
            this.loadSingleHead(null);
        }else {
            this.setName(friend.getNickName());
            // Room flag 0 is handled as a single user; any other value as a room.
            if (friend.getRoomFlag() == 0) {
                String url = null;
                // Id 10000 gets the im_notice icon and no URL; other system ids use the resource
                // from getSystemAvatarUrl, also with no URL.
                if (friend.getUserId().equals("10000")) {
                    def = R.mipmap.im_notice;
                }else if(Friend.isSystemId(friend.getUserId())) {
                    def = friend.getSystemAvatarUrl();
                } else {
                    // An empty avatar on the login user's own friend record falls back to the
                    // login user's avatar URL; a nonzero avatar resource id below replaces the
                    // placeholder.
                    url = TextUtils.isEmpty(friend.getAvatarUrl()) && friend.getUserId().equals(TCached.getInstance().getLoginUser().getUserId())?TCached.getInstance().getLoginUser().getAvatarUrl():friend.getAvatarUrl();
                    int avatarResId = friend.getAvaterResId();
                    if(avatarResId != 0){
                        def = avatarResId;
                    }
                }
                this.loadSingleHead(url, def);
            }else {
                List<RoomMember> list = new ArrayList<>();
                // Members come from the TCached map when it holds the room id, otherwise from
                // RoomMemberDao; a non-empty result is also stored in the cache so later calls
                // skip the lookup. An empty result leaves the list empty and the group head gets
                // no URLs.
                if(TCached.getInstance(getContext()).getRoomMemberMap().containsKey(friend.getRoomId())){
                    list.addAll(TCached.getInstance(getContext()).getRoomMemberListForMap(friend.getRoomId()));
                }else{
                    List<RoomMember> temp = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
                    if(temp!=null&&temp.size()>0){
                        list.addAll(temp);
                        TCached.getInstance(getContext()).putRoomMemberList(friend.getRoomId(),RoomMemberDao.getInstance().getRoomMember(friend.getRoomId()));
                    }
                }
                this.setRoomId(friend.getRoomId());
                this.loadRoomAvatar(list);
            }
        }
    }


    /**
     * Takes avatar URLs of at most the first three members, in list order: five members give three
     * URLs, two give two, an empty list gives none. Only a null list switches to the default room
     * resource.
     */
    public void loadRoomAvatar(List<RoomMember> list){
        if(list==null){
            this.loadSystemAvatar(readDefaultRoomHeadImageViewResId());
        }else{
            List<String> urllist = new ArrayList<>();
            int MAX_NUM = 3;
            if(list.size()<=MAX_NUM){
                MAX_NUM = list.size();
            }
            for (int i = 0; i < MAX_NUM; i++) {
                urllist.add(list.get(i).getAvatarUrl());
            }
            this.loadGroupHead(urllist);
        }
    }

    /**
     * Same selection as loadRoomAvatar, for MucRoomMember lists.
     */
    public void loadRoomHeader(List<MucRoomMember> list){
        if(list==null){
            this.loadSystemAvatar(readDefaultRoomHeadImageViewResId());
        }else{
            List<String> urllist = new ArrayList<>();
            int MAX_NUM = 3;
            if(list.size()<=MAX_NUM){
                MAX_NUM = list.size();
            }
            for (int i = 0; i < MAX_NUM; i++) {
                urllist.add(list.get(i).getAvatarUrl());
            }
            this.loadGroupHead(urllist);
        }
    }
    public void loadRoomMemberAvatar(RoomMember member){
        // A null member yields a null URL with the person default placeholder.
        String url = member!=null?member.getAvatarUrl():null;
        this.loadSingleHead(url);
    }

    public void loadLoginUserAvatar(){
        // A missing login user reaches loadUserAvatar as null and loads with a null URL.
        User u = TCached.getInstance().getLoginUser();
        loadUserAvatar(u);
    }

    public void loadUserAvatar(User user){
        this.loadSingleHead(user!=null?user.getAvatarUrl():null);
    }


    /**
     * The single-head overloads fill in the person default placeholder and the default size before
     * reaching the three-argument form.
     */
    public void loadSingleHead(String url) {
        this.loadSingleHead(url, readDefaultHeadImageViewResId());
    }


    public void loadSingleHead(String url,int placeHoldLoadImage) {
        this.loadSingleHead(url, placeHoldLoadImage, readDefaultHeadImageViewSize());
    }


    public void loadSingleHead(String url, int placeHoldLoadImage, int width) {
        // Hands the URL and placeholder to ImageHelper.glide_load with this view as the target.
        ImageHelper.glide_load(url,true,placeHoldLoadImage,this);
    }


    /**
     * The group overloads default to the room placeholder and the default size.
     */
    public void loadGroupHead(List<String> urlList) {
        this.loadGroupHead(urlList, readDefaultRoomHeadImageViewResId());
    }


    public void loadGroupHead(List<String> urlList, final int placeHoldLoadImage) {
        this.loadGroupHead(urlList, placeHoldLoadImage, readDefaultHeadImageViewSize());
    }


    public void loadGroupHead(List<String> urlList, final int placeHoldLoadImage, int width) {
        // A null list becomes an empty one before reaching the superclass builder; the composite
        // is square, width by width, with the room placeholder as default image and the person
        // default as defaultSingleImage.
        displayImage(urlList==null ? new ArrayList<String>():urlList).synthesizedWidthHeight(width, width)
                .defaultImage(placeHoldLoadImage).defaultSingleImage(readDefaultHeadImageViewResId()).load();
    }

    private int readDefaultHeadImageViewSize() {
        // 240 dp converted to pixels for the current screen.
        return ScreenUtil.dip2px(240.0F);
    }

    /**
     * These getters pass through to the superclass's stored URL, URL list, file path and file.
     */
    public String getHeadUrl(){
        return getUrl();
    }

    public List<String> getHeadUrlList(){
        return getUrlList();
    }

    public String getHeadUrlFilePath(){
        return getUrlFilePath();
    }

    public File getHeadUrlFile(){
        return getUrlFile();
    }


    private int readDefaultHeadImageViewResId() {
        return R.mipmap.icon_person_default;
    }

    private int readDefaultRoomHeadImageViewResId() {
        return R.mipmap.icon_room_default;
    }
}
