/*
 * A RelativeLayout panel for picking a face from three sets: built-in emoji and animated faces
 * supplied by SmileyParser, and the user's collected faces loaded from the server. Taps on a bar
 * of three tabs go through onClick, which recolours the tabs and rebuilds the ViewPager with one
 * GridView page per group, plus a row of dots that PagerListener keeps in step with the page. For
 * the collected tab, the list is first fetched into mCollection; switchViewPager3 then cuts it
 * into pages of ten, and each EmotionImgAdapter stores its page's slice in map under the page
 * index. Picks reach the EmotionClickListener, and a long press on a collected face asks the
 * server to delete it. A receiver registered while the view is attached reloads the collected
 * list.
 */
package com.zenbevel.ichat.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.SmileyParser;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 表情选择面板: 普通表情、gif表情和收藏表情;
 */
public class ChatFaceView extends RelativeLayout implements View.OnClickListener {
    
    // ViewPager显示表情
    private ViewPager mViewPager;
    
    // 表情小点点指示器
    private ImageView[] mPoints;
    
    // 表情选择Group布局
    private LinearLayout mPointsLayout;
    /**
     * Replaced each time a set of pages is built, so it always holds the dots of the pages now
     * shown.
     */
    private PagerListener mPagerListener;
    /**
     * Null until setEmotionClickListener is called; each branch of EmotionItemClick checks it, so
     * taps with no listener set do nothing.
     */
    private EmotionClickListener mEmotionClickListener;
    
    private Context mContext;
    /** 表情选择栏按钮布局 **/
    private View mFaceGroupLayout;
    /** 是否支持gif表情选择;  **/
    private boolean mHasGif;
    
    private int mScreenWidth;
    
    private ImageView mFaceItemEmojiImg;
    private TextView mFaceItemEmojiText;
    private View mFaceItemEmoji;
    private ImageView mFaceItemAnmaImg;
    private TextView mFaceItemAnmaText;
    private View mFaceItemAnma;
    private ImageView mFaceItemCollectImg;
    private TextView mFaceItemCollectText;
    private View mFaceItemCollect;

    /**
     * Full list of collected faces. It starts empty, each response from the list request replaces
     * it (possibly with null), and every page addresses it as page * 10 + position.
     */
    private List<Collectiion> mCollection;
    /**
     * Shared by all adapters: each EmotionImgAdapter constructor points it at a fresh list for its
     * page, and getView points it at its own page's list from map before reading it.
     */
    private List<Collectiion> collection;
    
    /**
     * Page index to the faces shown on that page, filled by EmotionImgAdapter constructors and
     * read by getCount, getView and the long-press handler. Entries are overwritten, never
     * cleared, when the pager is rebuilt.
     */
    private Map<Integer,List<Collectiion>> map = new HashMap<>();
    
    /**
     * With no attributes mHasGif keeps its default of false, so init hides the tab bar for views
     * built from code.
     */
    public ChatFaceView(Context context) {
        super(context);
        init(context);
    }
    
    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, because init reads mHasGif to decide whether the tab bar is shown.
        initAttrs(attrs);
        init(context);
    }
    
    public ChatFaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        init(context);
    }
    

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Reads the first attribute of the ChatFaceView styleable, defaulting to true when the
        // layout does not set it; the TypedArray is recycled right after.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.ChatFaceView);
        mHasGif = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }


    private void init(Context context) {
        mContext = context;
        mScreenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        mCollection = new ArrayList<>();
        // Inflating with this view as root attaches the layout's children directly, which the
        // findViewById calls below rely on.
        LayoutInflater.from(mContext).inflate(R.layout.chat_face_view, this);
        
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPointsLayout = (LinearLayout) findViewById(R.id.chat_face_point_loy);
        
        mFaceGroupLayout = findViewById(R.id.face_btn_layout);
        
        mFaceItemEmoji = findViewById(R.id.face_btn_layout_emoji_layout);
        mFaceItemEmojiImg = (ImageView) findViewById(R.id.face_btn_layout_emoji_icon);
        mFaceItemEmojiText = (TextView) findViewById(R.id.face_btn_layout_emoji_text);
        mFaceItemAnma = findViewById(R.id.face_btn_layout_anma_layout);
        mFaceItemAnmaImg = (ImageView) findViewById(R.id.face_btn_layout_anma_icon);
        mFaceItemAnmaText = (TextView) findViewById(R.id.face_btn_layout_anma_text);
        mFaceItemCollect = findViewById(R.id.face_btn_layout_collect_layout);
        mFaceItemCollectImg = (ImageView) findViewById(R.id.face_btn_layout_collect_icon);
        mFaceItemCollectText = (TextView) findViewById(R.id.face_btn_layout_collect_text);
        
        mFaceItemEmojiText.setText(InternationalizationHelper.getString("A02_01_L054"));
        mFaceItemAnmaText.setText(InternationalizationHelper.getString("A02_03_L16"));
        mFaceItemCollectText.setText(InternationalizationHelper.getString("A02_07_T001"));
        
        // The layout, icon and label of each tab share this listener, and onClick treats all three
        // ids of a tab the same, so a tap anywhere on a tab has one effect.
        mFaceItemEmoji.setOnClickListener(this);
        mFaceItemEmojiImg.setOnClickListener(this);
        mFaceItemEmojiText.setOnClickListener(this);
        mFaceItemAnma.setOnClickListener(this);
        mFaceItemAnmaImg.setOnClickListener(this);
        mFaceItemAnmaText.setOnClickListener(this);
        mFaceItemCollect.setOnClickListener(this);
        mFaceItemCollectImg.setOnClickListener(this);
        mFaceItemCollectText.setOnClickListener(this);
        
        // Acts as a tap on the emoji tab, so the panel opens on normal faces with the first dot
        // lit.
        onClick(mFaceItemEmoji);
        if (!mHasGif) {
            mFaceGroupLayout.setVisibility(GONE);
        }
    }

    /**
     * 隐藏GIF表情选择; 
     * @param isShow;
     */
    public void setHasGift(boolean isShow) {
        // Only hides the bar: passing true sets the flag but leaves an already hidden bar hidden.
        mHasGif = isShow;
        if (!mHasGif) {
            mFaceGroupLayout.setVisibility(GONE);
        }
    }
    
    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to the nearest pixel; 5 dip at
     * density 1.5 gives 7.5 + 0.5 = 8 instead of a truncated 7.
     */
    private static int dip_To_px(Context context, int dipVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipVal * scale + 0.5f);
    }
    
    /**
     * 获取收藏表情
     */
    public void getMyCollectionList(){
        String access_token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        // request
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        // Posts the token and the logged-in user id; the callback parses the reply as an array of
        // Collectiion.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_LIST).params(params).build()
                .execute(new IChatListCallBack<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ArrayResult<Collectiion> result) {
                        // The list is replaced before the check. Only a non-empty reply highlights
                        // the collected tab and rebuilds the pager, so when nothing is collected
                        // the previous tab stays highlighted and only a toast appears.
                        mCollection = result.getData();
                         if (mCollection != null && mCollection.size() != 0){
                             mFaceItemEmojiImg.setBackgroundResource(R.drawable.face_btn_emoji_icon_uncheck);
                             mFaceItemEmojiText.setTextColor(getResources().getColor(R.color.light_grey));
                             mFaceItemAnmaImg.setBackgroundResource(R.drawable.face_btn_anma_icon_uncheck);
                             mFaceItemAnmaText.setTextColor(getResources().getColor(R.color.light_grey));
                             mFaceItemCollectImg.setBackgroundResource(R.drawable.face_btn_collect_icon_checked);
                             mFaceItemCollectText.setTextColor(getResources().getColor(R.color.color_747474));
                             switchViewPager3();
                         }else {
                             Toast.makeText(mContext,"暂无添加的表情",Toast.LENGTH_SHORT).show();
                         }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The previous list stays, so the pages already shown keep working.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 删除收藏
     */
    public void deleteMyCollection(String emojiId){
        String access_token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        // request
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("emojiId", emojiId);
        // Posts the token and emojiId; result code 1 shows a success toast and other codes show
        // nothing. The long-press handler removes the face locally without waiting for this reply.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_REMOVE).params(params).build()
                .execute(new IChatCallBack<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ObjectResult<Collectiion> result) {
                        if (result.getResultCode() == 1){
                            Toast.makeText(mContext,InternationalizationHelper.getString("A05_01_L006"),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 收到刷新广播时重新获取收藏表情
    private BroadcastReceiver refreshCollectionListBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Because a non-empty reply switches the pager, a refresh broadcast moves the panel to
            // the collected tab whichever tab was open.
            getMyCollectionList();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // It is registered on the application while the view is attached, and any broadcast with
        // the action "CollectionRefresh" reloads the collected faces.
        MyApplication.getInstance().registerReceiver(refreshCollectionListBroadcast,new IntentFilter("CollectionRefresh"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; without it the application would keep
        // the receiver, and through it this view, after the view is gone.
        MyApplication.getInstance().unregisterReceiver(refreshCollectionListBroadcast);
        super.onDetachedFromWindow();
    }
    /**普通表情 */
 	private void switchViewPager1() {
        //初始化显示表情
        final int[][] faceId = SmileyParser.Smilies.getIds();
        // Parallel two-dimensional arrays: the outer index is the page, the inner one the grid
        // cell, and the text at [page][cell] belongs to the icon at the same place.
        final String[][] faceText = SmileyParser.Smilies.getTexts();
        
        // One dot per page; the old dots are cleared first, since each tab builds its own row.
        mPoints = new ImageView[faceId.length];
        mPointsLayout.removeAllViews();
        
        //初始化小圆点
        for(int j = 0; j < mPoints.length; j++){
            ImageView point = new ImageView(mContext);
            // The first dot starts lit because a newly set adapter shows page 0.
            if(j == 0){
                point.setBackgroundResource(R.drawable.im_tab_press);
            }else{
                point.setBackgroundResource(R.drawable.im_tab_normal);
            }
            // Dots are 5 dp square with a 5 dp right margin; the 2 in the bottom margin is raw
            // pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dip_To_px(mContext, 5), dip_To_px(mContext, 5));
            layoutParams.setMargins(0, 0, dip_To_px(mContext, 5),2);
            point.setLayoutParams(layoutParams);
            mPointsLayout.addView(point);
            mPoints[j] = point;
        }
         		
        // The new listener is bound to this dot array and replaces the one from the previous tab.
        mPagerListener = new PagerListener(mPoints);
        mViewPager.setOnPageChangeListener(mPagerListener);
  		
  		List<View> faceViewList  = new ArrayList<View>();
  		for(int i = 0; i < faceId.length; i++) {
  			// Inflated without a parent; the ViewPager gives it layout params when it is added.
  			View itemView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
  			GridView faceGridView = (GridView)itemView.findViewById(R.id.gridView);
            faceGridView.setSelector(R.drawable.chat_face_bg);
  			// Type 1 with page 0; the png array is null because only type 2 reads it.
  			faceGridView.setAdapter(new EmotionImgAdapter(mContext,faceId[i],1,null,0));
  			// Gets the page index so a tap can look up faceText[page][position].
  			faceGridView.setOnItemClickListener(new EmotionItemClick(i,faceText,1));
  			itemView.setPadding(0, 0, dip_To_px(mContext,12), 0);
  			faceViewList.add(itemView);
  		}

  		// A new adapter is set with every page already built, so all pages stay in memory.
  		mViewPager.setAdapter(new EmotionPagerAdapter(faceViewList));
  	}

    /**gif表情 */
 	public void switchViewPager2() {
        // 初始化显示表情的viewPager
        final int[][] gifId = SmileyParser.Gifs.getIds();
        final String[][] gifText = SmileyParser.Gifs.getTexts();
        // A still image per cell, which the grid shows; the animated ids from gifId remain the
        // adapter's item values.
        final int[][] gifPngId = SmileyParser.Gifs.getPngIds();

        mPoints = new ImageView[gifId.length];
        mPointsLayout.removeAllViews();

        // 初始化小圆点
        for (int j = 0; j < mPoints.length; j++) {
            ImageView point = new ImageView(mContext);
            if (j == 0) {
                point.setBackgroundResource(R.drawable.im_tab_press);
            } else {
                point.setBackgroundResource(R.drawable.im_tab_normal);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dip_To_px(mContext, 5), dip_To_px(mContext, 5));
            layoutParams.setMargins(0, 0, dip_To_px(mContext, 5), 2);
            point.setLayoutParams(layoutParams);
            mPointsLayout.addView(point);
            mPoints[j] = point;
        }

        // 设置展示第一页的Pager
        mPagerListener = new PagerListener(mPoints);
        mViewPager.setOnPageChangeListener(mPagerListener);

        List<View> faceViews = new ArrayList<View>();
        for (int i = 0; i < gifId.length; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.chat_face_gridview, null);
            GridView gifGridView = (GridView) itemView
                    .findViewById(R.id.gridView);
            gifGridView.setSelector(R.drawable.chat_face_bg);
            // Type 2 displays gifPngId[i] while getItem still returns gifId[i].
            gifGridView.setAdapter(new EmotionImgAdapter(mContext, gifId[i],2,gifPngId[i],0));
            gifGridView.setOnItemClickListener(new EmotionItemClick(i,gifText,2));
            
            itemView.setPadding(0, 0, dip_To_px(mContext,12), 0);
            faceViews.add(itemView);
        }
        mViewPager.setAdapter(new EmotionPagerAdapter(faceViews));
    }

    /**收藏表情 */
    public void switchViewPager3() {
        // mCollection can be null when a list reply carried no data, so it is checked here as
        // well.
        if (mCollection != null && mCollection.size() != 0) {
            Log.e("zq", "表情个数:" + mCollection.size());
            // 每页显示10个收藏表情
            int pageCount;
            // Rounds the page count up: 20 faces give 2 pages, 23 give 23 / 10 + 1 = 3.
            if (mCollection.size() % 10 == 0) {
                pageCount = mCollection.size() / 10;
                Log.e("zq", "可以整除，页数:" + pageCount);
            } else {
                pageCount = mCollection.size() / 10 + 1;
                Log.e("zq", "不可整除，页数:" + pageCount);
            }

            mPoints = new ImageView[pageCount];
            mPointsLayout.removeAllViews();

            // 初始化小圆点
            for (int j = 0; j < pageCount; j++) {
                ImageView point = new ImageView(mContext);
                if (j == 0) {
                    point.setBackgroundResource(R.drawable.im_tab_press);
                } else {
                    point.setBackgroundResource(R.drawable.im_tab_normal);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        dip_To_px(mContext, 5), dip_To_px(mContext, 5));
                layoutParams.setMargins(0, 0, dip_To_px(mContext, 5), 2);
                point.setLayoutParams(layoutParams);
                mPointsLayout.addView(point);
                mPoints[j] = point;
            }

            mPagerListener = new PagerListener(mPoints);
            mViewPager.setOnPageChangeListener(mPagerListener);

            List<View> collectViews = new ArrayList<View>();
            for (int i = 0; i < pageCount; i++) {
                View itemView = LayoutInflater.from(mContext).inflate(
                        R.layout.collections_gridview, null);
                GridView collectGridView = (GridView) itemView
                        .findViewById(R.id.gridView);
                collectGridView.setSelector(R.drawable.chat_face_bg);
                // The page index lets the constructor pick this page's slice and store it in map
                // under that index.
                final EmotionImgAdapter adapter = new EmotionImgAdapter(mContext, null, 3, null, i);
                collectGridView.setAdapter(adapter);
                // No text array is passed; the type 3 branch of EmotionItemClick reads mCollection
                // instead.
                collectGridView.setOnItemClickListener(new EmotionItemClick(i, null, 3));
                final int pageIndex = i;
                // 长按删除收藏表情
                collectGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // The global index is page * 10 + position, so position 3 on page 1
                        // deletes item 13.
                        deleteMyCollection(mCollection.get(pageIndex * 10 + position).getEmojiId());
                        // pageList is this page's list in map. When position is past its end,
                        // its final item is removed instead.
                        List<Collectiion> pageList = map.get(pageIndex);
                        if (position < pageList.size()) {
                            pageList.remove(position);
                        } else {
                            pageList.remove(pageList.size() - 1);
                        }
                        // Removes the face from mCollection at the same global index; the lists in
                        // map for other pages stay as they were until switchViewPager3 runs again.
                        mCollection.remove(pageIndex * 10 + position);
                        // Only this page's grid is refreshed; its getCount rereads the page list's
                        // size from map.
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                });

                itemView.setPadding(0, 0, dip_To_px(mContext,12), 0);
                collectViews.add(itemView);
            }
            mViewPager.setAdapter(new EmotionPagerAdapter(collectViews));
        } else {
            // Reached when this method is called directly while nothing is collected.
            Toast.makeText(mContext,"暂无添加的表情",Toast.LENGTH_SHORT).show();
        }
    }

 	/**
 	 * Holds views built beforehand: instantiateItem adds the stored view and returns it as the
 	 * page key, isViewFromObject compares by identity, and destroyItem removes it, so a page
 	 * scrolled back into view is the same object with its grid intact.
 	 */
 	class EmotionPagerAdapter extends PagerAdapter {

  		private List<View> mViews;

  		EmotionPagerAdapter(List<View> views){
          this.mViews = views;
  		}
  		
        @Override
        public int getCount() {
            return mViews.size();
        }  

        @Override
        public void destroyItem(View container, int position, Object object)   {  
            ((ViewPager)container).removeView(mViews.get(position));  
        }  

        @Override
        public Object instantiateItem(View container, int position)  {  
            ((ViewGroup)container).addView(mViews.get(position));  
            return mViews.get(position);  
        }  

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
        
        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }
    }
 	
 	/**
 	 * Turns a grid tap into one listener call chosen by the face type, with the page index given
 	 * at construction.
 	 */
 	class EmotionItemClick implements AdapterView.OnItemClickListener{

 	    int index;
 	    // 1:普通表情,2:gif表情,3:收藏表情
 	    int type;
 	    String[][] strArray;
 	    public EmotionItemClick(int pageIndex,String[][] textStr,int faceType){
 	        index = pageIndex;
 	        strArray = textStr;
 	        type = faceType;
 	    }

  		@Override
  		public void onItemClick(AdapterView<?> parent, View view, int position,
  				long id)
  		{
  		    // For collected faces these stay at their defaults, because that branch reads only the
  		    // URL.
  		    String emoji = "";
  		    int icon_id = 0;
  		    if (type != 3){
  		        emoji = strArray[index][position];
  		        // getItem returns the id array passed to the adapter, faceId for normal faces and
  		        // gifId for animated ones.
  		        icon_id = (Integer) parent.getAdapter().getItem(position);
  		    }
  		    switch (type) {
  		    case 1:
  		        if (mEmotionClickListener != null) {
                    SpannableString spannableStr = new SpannableString(emoji);
                    Drawable drawable = mContext.getResources().getDrawable(icon_id);
                    double scaleW = 1.95;
                    double scaleH = 1.95;
                    // Each side is divided by 1.95, so a drawable 78 px wide is drawn 40 px wide.
                    drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() / scaleW),(int)( drawable.getIntrinsicHeight() / scaleH));
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    // The image span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps
                    // characters typed next to it out of the span.
                    spannableStr.setSpan(span, 0, emoji.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEmotionClickListener.onNormalFaceClick(spannableStr);
                }
                break;
            case 2:
                if (mEmotionClickListener != null) {
                    // Animated faces are passed as their text only.
                    mEmotionClickListener.onGifFaceClick(emoji);
                }
                break;
            case 3:
                if (mEmotionClickListener != null){
                    // Collected faces are passed as their URL, found at page * 10 + position in
                    // mCollection.
                    mEmotionClickListener.onCollecionClick(mCollection.get(index * 10 + position).getUrl());
                }
                break;
            default:
                break;
            }
  		}
  		
  	}
 	
	/**
	 * Lights the dot whose index equals the selected page and resets every other dot.
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		ImageView[] imgArray;

		public PagerListener(ImageView[] img_array) {
			this.imgArray = img_array;
		}

		@Override
		public void onPageSelected(int position) {
			for(int i = 0; i < imgArray.length; i++) {
				imgArray[i].setBackgroundResource(
						(i == position) ? R.drawable.im_tab_press :R.drawable.im_tab_normal);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}
 	
	/**
	 * 表情选择监听器
	 */
    public interface EmotionClickListener {
        /** 表情点击事件 **/
        void onNormalFaceClick(SpannableString value);

        /** gif表情点击事件 **/
        void onGifFaceClick(String value);

        /** 收藏点击事件 **/
        void onCollecionClick(String value);
    }

    /**
     * The listener receives every pick from all three tabs.
     */
    public void setEmotionClickListener(EmotionClickListener listener){
        mEmotionClickListener = listener;
    }

    /**
     * One grid page. switchID 1 shows mIcon, 2 shows png_id and 3 shows this page's slice of
     * mCollection held in map.
     */
    class EmotionImgAdapter extends BaseAdapter {

        public EmotionImgAdapter(Context cont, int[] icon, int type, int[] pngId, int point){
            inflater = LayoutInflater.from(cont);
            // A fresh list per adapter, so each page's slice in map is its own list object.
            collection = new ArrayList<>();
            mIcon = icon;
            switchID = type;
            png_id = pngId;
            point_id = point;
            // Page 0 is filled here: the first ten faces when there are more than ten, otherwise
            // all of them; 14 faces give indices 0 to 9.
            if (switchID == 3){
                for (int i = 0; i < mCollection.size() ; i++) {
                    if (point == 0){
                        if (mCollection.size() > 10){
                            if (i < 10){
                                collection.add(mCollection.get(i));
                            }
                        }else {
                            collection.add(mCollection.get(i));
                        }
                        map.put(point,collection);
                    }else {
                        // Other pages are filled by getCollection, called once for each index of
                        // mCollection.
                        getCollection(point, i);
                    }
                }
            }
        }

        void getCollection(int point,int i){
            // 比如第一页，小于10   第二页大于10，小于20   第三页大于20，小于30，所以(point + 1)*10
            if (mCollection.size() > (point + 1) * 10){
                if (i >= point * 10 && i < (point + 1) * 10)
                    collection.add(mCollection.get(i));
                map.put(point,collection);
            }else {
                int index = point * 10 + i;
                if (index < mCollection.size())
                    collection.add(mCollection.get(index));
            }
            map.put(point,collection);
        }


        @Override
        public int getCount() {
            if (switchID == 3){
                // Collected grids count their page list in map, so a removal shows up after
                // notifyDataSetChanged.
                return map.get(point_id).size();
            }else {
                return mIcon.length;
            }
        }

        @Override
        public Integer getItem(int position) {
            // For collected faces mIcon is null; EmotionItemClick does not call getItem for that
            // type.
            return mIcon[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A reused convertView carries its holder as its tag, so the image view is found only
            // once per cell view.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_emotion,null);
                holder.img = (ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            if (switchID == 2){
                //调整表情图片大小
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dip_To_px(mContext, 82) - 30);
                holder.img.setLayoutParams(layoutParams);
                layoutParams.setMargins(dip_To_px(mContext, 13), dip_To_px(mContext, 7), 0, 0);
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.img.setImageResource(png_id[position]);
            }else if (switchID == 3){
                //调整表情图片大小
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dip_To_px(mContext, 82) - 30);
                layoutParams.setMargins(dip_To_px(mContext, 13), dip_To_px(mContext, 7), 0, 0);
                holder.img.setLayoutParams(layoutParams);
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Reads this page's own list from map, since the shared field may point at another
                // page's list.
                collection = map.get(point_id);

                // The file type comes from the URL: gifs load animated with decoded data cached on
                // disk, jpg and png load as bitmaps, and for any other type no load is started.
                if (CollectionUtil.getFileType(collection.get(position).getUrl()).equals("gif")){
                    Glide.with(mContext).asGif().load(collection.get(position).getUrl()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.img);
                }else if (CollectionUtil.getFileType(collection.get(position).getUrl()).equals("jpg")||
                        CollectionUtil.getFileType(collection.get(position).getUrl()).equals("png")){
                    Glide.with(mContext).asBitmap().load(collection.get(position).getUrl()).into(holder.img);
                }
            }else{
                //调整表情图片大小
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(dip_To_px(mContext, 13), dip_To_px(mContext, 7), 0, 0);
                holder.img.setLayoutParams(layoutParams);
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Normal faces fill the cell and show the resource id directly.
                holder.img.setImageResource(mIcon[position]);
            }
            return convertView;
        }

        class ViewHolder{
            ImageView img;
        }

        /**
         * Null for collected faces, which take their images from map.
         */
        private int[] mIcon;
        /**
         * Set only for type 2 adapters; the other types pass null.
         */
        private int[] png_id;
        private int switchID;
        private int point_id;
        private LayoutInflater inflater;
    }


    @Override
    public void onClick(View v)
    {
        // The emoji and animated tabs recolour and rebuild at once, while the collected tab waits
        // for the server reply, which does both only when the list is non-empty.
        switch (v.getId()) {
        case R.id.face_btn_layout_emoji_layout:
        case R.id.face_btn_layout_emoji_icon:
        case R.id.face_btn_layout_emoji_text:
            mFaceItemEmojiImg.setBackgroundResource(R.drawable.face_btn_emoji_icon_checked);
            mFaceItemEmojiText.setTextColor(getResources().getColor(R.color.color_747474));
            mFaceItemAnmaImg.setBackgroundResource(R.drawable.face_btn_anma_icon_uncheck);
            mFaceItemAnmaText.setTextColor(getResources().getColor(R.color.light_grey));
            mFaceItemCollectImg.setBackgroundResource(R.drawable.face_btn_collect_icon_uncheck);
            mFaceItemCollectText.setTextColor(getResources().getColor(R.color.light_grey));
            switchViewPager1();
            break;
        case R.id.face_btn_layout_anma_layout:
        case R.id.face_btn_layout_anma_icon:
        case R.id.face_btn_layout_anma_text:
            mFaceItemEmojiImg.setBackgroundResource(R.drawable.face_btn_emoji_icon_uncheck);
            mFaceItemEmojiText.setTextColor(getResources().getColor(R.color.light_grey));
            mFaceItemAnmaImg.setBackgroundResource(R.drawable.face_btn_anma_icon_checked);
            mFaceItemAnmaText.setTextColor(getResources().getColor(R.color.color_747474));
            mFaceItemCollectImg.setBackgroundResource(R.drawable.face_btn_collect_icon_uncheck);
            mFaceItemCollectText.setTextColor(getResources().getColor(R.color.light_grey));
            switchViewPager2();
            break;
        case R.id.face_btn_layout_collect_layout:
        case R.id.face_btn_layout_collect_icon:
        case R.id.face_btn_layout_collect_text:
            getMyCollectionList();
            break;
        default:
            break;
        }
    }

}
