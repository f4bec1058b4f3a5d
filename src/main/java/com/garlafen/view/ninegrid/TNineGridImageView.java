/*
 * Shows one or several avatars as child images inside a single view with rounded clipping. The
 * setters setSingleData, setchatAvatarSingleData and setGroupData turn a user or a room into a
 * list of AvatarModel entries and pass it to onLoadView, which installs a display adapter and then
 * calls setImagesData. setImagesData caps the list at mMaxSize, keeps the child count equal to the
 * list size by reusing cached views, stores the list and requests layout. On each layout pass
 * layoutChildrenView binds every child through the adapter and places it, either filling the view
 * or in a one-big, two-small group arrangement.
 */
package com.garlafen.view.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TNineGridImageView<T> extends ViewGroup {
    private static final String TAG = TNineGridImageView.class.getSimpleName() + "++++++++++" ;
    private TNineGridImageViewAdapter<T> mAdapter;
    /**
     * Upper bound on shown images; setImagesData trims longer lists to it, so layoutChildrenView
     * never sees more than three children and its group branches cover every count.
     */
    private int mMaxSize = 3;


    /**
     * Cache of every child view ever created, indexed by position; views dropped when a list
     * shrinks come back as the same instances when it grows again.
     */
    private List<CircleImageView> mImageViewList = new ArrayList<>();
    /**
     * The list currently bound; null until the first successful setImagesData, and
     * layoutChildrenView does nothing while it is null.
     */
    private List<T> mImgDataList;
    /**
     * Pixels between grid cells, from the imgGap attribute; used only by the grid formula, not by
     * the group arrangement.
     */
    private int mGap= 0;
    /**
     * Column count from calculateGridParam; the empty-list return in setImagesData keeps it from
     * being zero whenever a list is stored.
     */
    private int mColumnCount;
    private int parentWidth;
    private int parentHeight;

    /**
     * Picks the layout branch: false stretches each child over the whole view, true uses the grid
     * cell or the big-over-two-small arrangement.
     */
    private boolean isGroup;// 是否群头像

    private Context context;



    public TNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        // Only the gap is read from attributes; the TypedArray is recycled right after the read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TNineGridImageView);
        mGap = (int) arr.getDimension(R.styleable.TNineGridImageView_imgGap, 0);
        arr.recycle();
    }

    public TNineGridImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public TNineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure sets only this view's own size; children get explicit coordinates in
        // layoutChildrenView, so that size is cached here for it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = getMeasuredWidth();
        parentHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildrenView();
    }
    /**
     * Pairs child i with list item i, so it relies on setImagesData having matched the child count
     * to the list. Images are bound here on every layout pass, not when data is set.
     */
    private void layoutChildrenView() {
        if (mImgDataList==null){
            return;
        }
        CircleImageView imageView;
        int singleWidth;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int deep;
        int deep2;
        int rightmargin;
        int toplitmargin;

        int count = mImgDataList.size();
        for (int i = 0; i < count; i++) {
            imageView = (CircleImageView) getChildAt(i);
            if (null != mAdapter) {
                mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i));
            }

            int rowPosition = i / mColumnCount;
            int columnPosition = i % mColumnCount;

            // Square cell side is the width minus one gap around every column, split evenly. With
            // width 94, gap 0 and one column the cell is 94 wide at (0,0); with gap 4 it is 86
            // wide at (4,4).
            singleWidth = (parentWidth-(mColumnCount+1)*mGap)/ mColumnCount;
            left = columnPosition * singleWidth + (columnPosition + 1) * mGap;
            top = rowPosition * singleWidth + (rowPosition + 1) * mGap;
            right = left + singleWidth;
            bottom = top + singleWidth;

            // Group avatar: one large image on top, two small ones below it
            deep = (int) (parentWidth * (float) 27 / 47 / 2);
            // Each fraction is computed in float and truncated; with width 94, deep is 94*27/47/2
            // = 27 and deep2 is 16, half the sides of the big and small squares.
            deep2 = (int) (parentWidth * (float) 16 / 47 / 2);
            rightmargin = (int) (parentWidth * (float) 2 / 47);
            toplitmargin = rightmargin;
            // Top margin plus the big side: with width 94 this is 4 + 54 = 58, the big image's
            // bottom edge and the top edge of both small ones.
            int w= (int) (toplitmargin + deep * 2);
            // The big square is centred horizontally; with width 94 it spans 20 to 74 across and 4
            // to 58 down.
            int leftbig = parentWidth / 2 - deep;
            int topbig = rightmargin;
            int rightbig = parentWidth / 2 + deep;
            // The two small squares meet at the centre line; with width 94 one spans 15 to 47 and
            // the other 47 to 79, both 58 to 90 down, leaving a 4 pixel bottom margin.
            int leftsmall = parentWidth / 2 - deep2 * 2;
            int topsmall = w;
            int rightsmall = parentWidth / 2;
            int bottomsmall = w + deep2 * 2;

            int leftother = parentWidth / 2;
            int topother = w;
            int rightother = parentWidth / 2 + deep2 * 2;
            int bottomother = w + deep2 * 2;

            if (isGroup){
                if (count == 1){
                    // A single entry uses the grid cell; with one column it fills the width less
                    // the gaps.
                    imageView.layout(left, top, right, bottom);
                }else if (count == 2){
                    if (i==0){
                        imageView.layout(leftbig, topbig, rightbig, w);
                    }else {
                        // With two entries the second takes the left small slot and the right slot
                        // stays empty.
                        imageView.layout(leftsmall, topsmall, rightsmall, bottomsmall);
                    }
                }else if (count == 3){
                    if (i==0){
                        imageView.layout(leftbig, topbig, rightbig, w);
                    }else if (i==1){
                        imageView.layout(leftsmall, topsmall, rightsmall, bottomsmall);
                    }else {
                        imageView.layout(leftother, topother, rightother, bottomother);
                    }
                }
            }else {
                // Every child covers the whole view; the single-avatar setters pass one item, so
                // one child is shown.
                imageView.layout(0,0,parentWidth,parentHeight);
            }
        }
    }

    public void setImagesData(List lists) {

        // A null or empty list hides the view and leaves the existing children and mImgDataList as
        // they were.
        if (lists == null || lists.isEmpty()) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        //图片数量大于最大显示数量
        if (mMaxSize > 0) {
            if (lists.size() > mMaxSize) {
                // Five items with mMaxSize 3 keep the first three.
                lists = lists.subList(0, mMaxSize);
            }
        }

        // Only the column count is used: 1 or 2 items give 1 or 2 columns, 3 items give 2.
        mColumnCount = calculateGridParam(lists.size())[1];
        // The first call adds one child per item; later calls only trim trailing children or
        // append missing ones, so children match the list before layout.
        if (mImgDataList == null) {
            for (int i = 0; i < lists.size(); i++) {
                CircleImageView iv = getImageView(i);
                if (null == iv) {
                    // With no adapter no view can be made; returning here keeps the old
                    // mImgDataList and requests no layout.
                    return;
                }
                this.addView(iv, generateDefaultLayoutParams());
            }
        } else if (mImgDataList.size() > lists.size()) {
            // Trailing children are removed from the view but stay in mImageViewList for reuse.
            removeViews(lists.size(), mImgDataList.size() - lists.size());
        } else if (mImgDataList.size() < lists.size()) {
            for (int i = mImgDataList.size(); i < lists.size(); i++) {
                CircleImageView iv = getImageView(i);
                if (null == iv) {
                    return;
                }
                this.addView(iv, generateDefaultLayoutParams());
            }
        }
        mImgDataList = lists;
        requestLayout();
    }

    /**
     * Positions are requested in increasing order from the current child count, so cache index and
     * child index stay equal.
     */
    private CircleImageView getImageView(final int position) {
        if (position < mImageViewList.size()) {
            return mImageViewList.get(position);
        } else if (null != mAdapter) {
            CircleImageView iv = mAdapter.generateImageView(getContext());
            mImageViewList.add(iv);
            return iv;
        } else {
            Log.e("NineGirdImageView", "Your must set a TNineGridImageViewAdapter for NineGirdImageView");
        }
        return null;
    }

    /**
     * Returns rows then columns: under 3 items one row of that many columns, 3 or 4 a 2 by 2 grid,
     * above 4 three columns with rows rounded up, so 7 gives 3 rows.
     */
    protected static int[] calculateGridParam(int size) {
        int[] gridParam = new int[2];
        if (size < 3) {
            gridParam[0] = 1;
            gridParam[1] = size;
        }else  if (size <= 4) {
            gridParam[0] = 2;
            gridParam[1] = 2;
        } else{
            gridParam[0] = size / 3 + (size % 3 == 0 ? 0 : 1);
            gridParam[1] = 3;
        }

        return gridParam;
    }

    /**
     * Replaces any earlier adapter; onLoadView installs a fresh one on every data call.
     */
    public void setAdapter(TNineGridImageViewAdapter adapter) {
        mAdapter = adapter;
    }



    /**
     * Takes effect at the next layout pass; no layout is requested here.
     */
    public void setGap(int gap) {
        mGap = gap;
    }

    /**
     * One item with isGroup false, so the child is stretched over the whole view.
     */
    public void setSingleData(String userId, String data){
        isGroup = false;
        List<AvatarModel> list = new ArrayList<>();
        list.add(new AvatarModel(userId,data));
        onLoadView(list);
    }

    public void setchatAvatarSingleData(String userId, String data){
        isGroup = false;
        List<AvatarModel> list = new ArrayList<>();
        list.add(new AvatarModel(userId,data));
        onLoadView(list);
    }
    public void setGroupData(Friend friend){
        List<AvatarModel> list = new ArrayList<>();
        //多图
        isGroup = true;

        // roomFlag 0 shows the friend's own avatar as one grid cell; otherwise members come from
        // the room, and a null roomId leaves the list empty, which hides the view.
        if (friend.getRoomFlag()==0){
            list.add(new AvatarModel(friend.getUserId(),friend.getAvatarUrl()));
        }else {
            if (friend.getRoomId() != null) {
                List<RoomMember> roomMemberList = new ArrayList<>();
                roomMemberList.clear();
                // The application's member map is tried first; on a miss the list is read from
                // RoomMemberDao and stored in the map when not empty.
                if (MyApplication.getInstance().getRoomMemberMap().containsKey(friend.getRoomId())) {
                    roomMemberList.addAll(MyApplication.getInstance().getRoomMemberMap().get(friend.getRoomId()));
                } else {
                    List<RoomMember> roomMemberLists = RoomMemberDao.getInstance().getRoomMember(friend.getRoomId());
                    if (roomMemberLists != null && roomMemberLists.size() > 0) {
                        roomMemberList.addAll(roomMemberLists);
                        MyApplication.getInstance().putRoomMemberList(friend.getRoomId(), RoomMemberDao.getInstance().getRoomMember(friend.getRoomId()));
                    }
                }

                if (roomMemberList.size()>0){
                    // At most the first three members, matching mMaxSize.
                    for (int i = 0; i < Math.min(roomMemberList.size(),3); i++) {
                        String data = roomMemberList.get(i).getAvatarUrl();
                        list.add(new AvatarModel(roomMemberList.get(i).getUserId(),data));
                    }
                }else {
                    // A room with no members yields one blank entry, which shows the default icon.
                    list.add(new AvatarModel("",""));
                }
            }
        }
        onLoadView(list);
    }



    /**
     * The adapter is set before the data so that children created in setImagesData come from it
     * and layout binds them with its onDisplayImage.
     */
    private void onLoadView(List<AvatarModel> list){
                TNineGridImageView.this.setAdapter(new TNineGridImageViewAdapter<AvatarModel>() {
                    @Override
                    protected void onDisplayImage(Context context, CircleImageView imageView, AvatarModel avatar) {
                        // setBackgroundResource resolves to the enclosing view, so each branch
                        // calling it sets the gray background on the whole avatar view, not the
                        // child. A null or empty url shows the default icon.
                        if(TextUtils.isEmpty(avatar.getAvatarUrl())){
                            imageView.setImageResource(R.mipmap.icon_person_default);
                            setBackgroundResource(R.drawable.t_bg_radius_gray);
                        }else if (avatar.getAvatarUrl().startsWith(AvatarHelper.AVATARNULL)){
                            // Clears the image and leaves the background as it was.
                            imageView.setImageResource(0);
                        }
                        else if (avatar.getAvatarUrl().startsWith("null")){
                            imageView.setImageResource(R.mipmap.icon_person_default);
                            setBackgroundResource(R.drawable.t_bg_radius_gray);
                        }else
                        if (MyApplication.getInstance().getLoginUser()!=null&&(!TextUtils.isEmpty(avatar.getUserId())&&avatar.getUserId().equals(MyApplication.getInstance().getLoginUserId()))){
                            Glide.with(imageView.getContext()).asBitmap().load(MyApplication.getInstance().getLoginUser().getAvatarUrl()).apply(new RequestOptions().dontAnimate().error(R.mipmap.icon_person_default)).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageView.setImageBitmap(resource);
                                    setBackgroundResource(R.drawable.t_bg_radius_gray);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    imageView.setImageResource(R.mipmap.icon_person_default);
                                    setBackgroundResource(R.drawable.t_bg_radius_gray);
                                }
                            });
                        }else {
                            // Remote urls load through Glide with the default icon as placeholder
                            // and error image.
                            if (avatar.getAvatarUrl().startsWith("http") || avatar.getAvatarUrl().startsWith("https")) {
                                setBackgroundResource(R.drawable.t_bg_radius_gray);
                                Glide.with(imageView.getContext()).load(avatar.getAvatarUrl()).apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.icon_person_default).error(R.mipmap.icon_person_default)).into(imageView);
                            } else {
                                try {
                                    // Absolute paths load as a local file; other strings are
                                    // parsed as a resource id, and a non-numeric value such as
                                    // "abc" throws and falls to the default icon.
                                    if (avatar.getAvatarUrl().startsWith("/")) {
                                        File file = new File(avatar.getAvatarUrl());
                                        Glide.with(imageView.getContext()).load(file).into(imageView);
                                    } else {
                                        imageView.setImageResource(Integer.parseInt(avatar.getAvatarUrl()));
                                    }
                                } catch (Exception e){
                                    imageView.setImageResource(R.mipmap.icon_person_default);
                                }
                                setBackgroundResource(R.drawable.t_bg_radius_gray);
                            }
                        }
                    }

                    @Override
                    protected CircleImageView generateImageView(Context context) {
                        return super.generateImageView(context);
                    }
                });
                TNineGridImageView.this.setImagesData(list);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before the base draw so it applies to everything drawn after it, with
        // 100dp corner radii both ways.
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        float rx = ScreenUtil.dp2px(context,100);
        float ry = ScreenUtil.dp2px(context,100);
        path.addRoundRect(new RectF(0, 0, w, h), rx, ry, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
    /**
     * An empty user id skips the logged-in-user branch in onDisplayImage.
     */
    class AvatarModel{
        String avatarUrl;
        String userId;
        public AvatarModel(String userId ,String avatarUrl) {
            this.avatarUrl = avatarUrl;
            this.userId = userId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
