/*
 * Shows one page of the chat emoji picker as a RecyclerView grid, chosen by an integer type passed
 * in through newInstance. initView reads that type and fills the inner TEmotionAdapter. Type 0
 * gets the system smileys from SmileyParser as parallel id and text arrays in an 8-column grid.
 * Every other handled type gets a list of EmotionType items naming GIF drawables in a 4-column
 * grid. The adapter reports taps to the listener set on the fragment, and getMyCollectionList
 * separately fetches the user's collection over HTTP and passes a non-empty result to the adapter.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.collection.Collectiion;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.SmileyParser;
import com.zenbevel.ichat.util.ViewPiexlUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TEmotionFragment extends Fragment {
    private RecyclerView rcEmotion;
    private TEmotionAdapter adapter;
    /**
     * Drawable ids and matching texts for the system smileys; entry i of resId pairs with entry i
     * of strArray.
     */
    private int[]resId;
    private String[]strArray;
    /**
     * Page type read from the arguments in initView; it selects which data set and which grid are
     * built.
     */
    private int type;
    private EmotionClickListener mEmotionClickListener;
    /**
     * Items for GIF pages, filled by initGif or initGif4 and handed to the adapter as the same
     * list object.
     */
    private List<EmotionType> emotionTypeList;
    /**
     * Last collection list from getMyCollectionList; it is set to null when that request fails.
     */
    private List<Collectiion> mCollection;
    //表情类型
    public static TEmotionFragment newInstance(int type){
        TEmotionFragment emotionFragment = new TEmotionFragment();
        Bundle bundle = new Bundle();
        // The type is stored as a boxed Integer, which initView reads back with getInt and which
        // defaults to 0 when absent.
        bundle.putSerializable("type",type);
        emotionFragment.setArguments(bundle);
        return emotionFragment;
    }

    /**
     * Receives taps from the grid: onNormalFaceClick gets the rendered system smiley, and
     * onGifFaceClick gets the drawable name on GIF pages.
     */
    public interface EmotionClickListener{
        void onNormalFaceClick(SpannableString ss);
        void onGifFaceClick(String drawableName);
        void onCollecionClick(String url);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_emotion, container, false);
        // initView runs on every view creation, so the lists are rebuilt from scratch each time
        // the fragment's view is recreated.
        initView(view);
        return view;
    }

    private void initView(View view){
        // Expects arguments to have been set, as newInstance does.
        type = getArguments().getInt("type",0);
        rcEmotion = view.findViewById(R.id.rc_emotion);
        emotionTypeList = new ArrayList<>();
        mCollection = new ArrayList<>();
        // The adapter keeps its own copy of type, which decides both how cells are bound and how
        // taps are handled.
        adapter = new TEmotionAdapter(getContext(),type);
        rcEmotion.setAdapter(adapter);
        // Types 0 to 21 are handled, and any other value leaves the grid with no layout manager
        // and no data. From type 3 on, the GIF group is type plus 2: type 4 loads group 6 with 8
        // items, emoji6_1 to emoji6_8. Type 1 loads group 1, and type 2 uses the hand-picked group
        // 4 list.
        switch (type){
            case 0:
                // Eight columns matches the divisor used for the cell size in the adapter's type-0
                // binding.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),8);
                rcEmotion.setLayoutManager(gridLayoutManager);
                initEmotionData();
                break;
            case 1:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(1,15);
                break;
            case 2:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif4();
                break;
            case 3:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(5,20);
                break;
            case 4:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(6,8);
                break;
            case 5:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(7,20);
                break;
            case 6:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(8,24);
                break;
            case 7:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(9,12);
                break;
            case 8:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(10,24);
                break;
            case 9:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(11,16);
                break;
            case 10:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(12,23);
                break;
            case 11:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(13,24);
                break;
            case 12:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(14,30);
                break;
            case 13:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(15,24);
                break;
            case 14:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(16,25);
                break;
            case 15:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(17,16);
                break;
            case 16:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(18,16);
                break;
            case 17:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(19,24);
                break;
            case 18:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(20,19);
                break;
            case 19:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(21,27);
                break;
            case 20:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(22,36);
                break;
            case 21:
                rcEmotion.setLayoutManager(new GridLayoutManager(getContext(),4));
                initGif(23,24);
                break;
        }
    }

    //初始化GIF表情，名称为 emoji{组号}_{序号}
    private void initGif(int type,int count){
        // Names run from 1 to count inclusive, so initGif(5,20) yields emoji5_1 through emoji5_20.
        for(int i = 1;i<=count;i++){
            String str = "emoji" + type + "_";
            // The parameter type is the drawable group, while this.type is the page type given to
            // each item.
            EmotionType emotionType = new EmotionType(1,this.type);
            emotionType.setDrawableName(str+i);
            emotionTypeList.add(emotionType);
        }
        // Items are appended to the fragment's list, and the adapter then holds that same list.
        adapter.setData(emotionTypeList);
    }

    //初始化第4组GIF表情
    private void initGif4(){
        // Group 4 uses non-consecutive numbers, so its names are listed explicitly; the loop bound
        // 19 equals the array length.
        String[] gifArray = new String[]{"emoji4_3","emoji4_10","emoji4_14","emoji4_18","emoji4_20","emoji4_25","emoji4_26",
                "emoji4_35","emoji4_45","emoji4_55","emoji4_68","emoji4_69","emoji4_72","emoji4_77","emoji4_80","emoji4_88",
                "emoji4_93","emoji4_98","emoji4_99"};
        for(int i = 0;i<19;i++){
            EmotionType emotionType = new EmotionType(1,this.type);
            emotionType.setDrawableName(gifArray[i]);
            emotionTypeList.add(emotionType);
        }
        adapter.setData(emotionTypeList);
    }

    //初始化系统表情
    private void initEmotionData(){

        // Ids and texts come as parallel arrays, and the adapter indexes both by grid position.
        resId = SmileyParser.Smilies.getIds1();
        strArray = SmileyParser.Smilies.getTexts1();
        // The first smiley's intrinsic size is taken for all of them; the length check avoids
        // indexing an empty array.
        if(resId.length > 0){
            Drawable drawable = getResources().getDrawable(resId[0]);
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            adapter.setSystemData(resId,strArray,width,height);
        }
    }

    //获取收藏列表
    public void getMyCollectionList(){
        Map<String, String> params = new HashMap<String, String>();
        // The access token comes from UserSp, which is passed the application's mAccessToken, and
        // the request also carries the logged-in user id.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.post().url(MyApplication.getInstance().getConfig().Collection_LIST)
                .params(params)
                .build()
                .execute(new IChatListCallBack<Collectiion>(Collectiion.class) {
                    @Override
                    public void onResponse(ArrayResult<Collectiion> response) {
                        // The callback replaces the fragment's list. Only a non-null, non-empty
                        // result reaches the adapter, so an empty reply leaves the adapter's
                        // previous collection in place.
                        mCollection = response.getData();
                        if (mCollection != null && mCollection.size() != 0) {
                            adapter.setCollectData(mCollection);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request leaves mCollection null rather than empty, and the
                        // adapter is not updated.
                        mCollection = null;
                    }
                });
    }

    /**
     * Binds the picker cells: system smileys from resId and strArray when type is 0, otherwise GIF
     * drawables named by the EmotionType list.
     */
    public class TEmotionAdapter extends RecyclerView.Adapter{

        private Context context;
        private int type;
        private int[]resId;
        private String[]strArray;
        private int width;
        private int height;
        private List<EmotionType> emotionTypeList;
        private List<Collectiion> mCollection;

        public TEmotionAdapter(Context context,int type) {
            this.context = context;
            this.type = type;
            // Starts empty, so getItemCount is 0 for GIF pages until setData is called.
            emotionTypeList = new ArrayList<>();
            mCollection = new ArrayList<>();
        }

        class EmotionViewHolder extends RecyclerView.ViewHolder{

            private final ImageView imgEmotion;

            public EmotionViewHolder(@NonNull View itemView) {
                super(itemView);
                imgEmotion = itemView.findViewById(R.id.img_emotion);
            }
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_fragment_emotion,parent,false);
            return new EmotionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only creates EmotionViewHolder.
            final EmotionViewHolder emotionViewHolder= (EmotionViewHolder) holder;

            // Case labels match wherever default sits: 0 and 4 go to their own cases, and every
            // other type goes to default.
            switch (type){
                default:
                    // The cast requires the item layout to place img_emotion inside a
                    // LinearLayout.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) emotionViewHolder.imgEmotion.getLayoutParams();
                    linearParams.width = ViewPiexlUtil.dp2px(context,50);
                    linearParams.height = ViewPiexlUtil.dp2px(context,50);
                    emotionViewHolder.imgEmotion.setLayoutParams(linearParams);
                    // The drawable id is looked up by name at bind time and loaded as a bitmap,
                    // and the custom target wraps it in a BitmapDrawable before setting it on the
                    // cell.
                    Glide.with(context).asBitmap()
                            .load(ResourcesUtil.getDrawableId(context,emotionTypeList.get(position).getDrawableName()))
                            .into(new BitmapImageViewTarget(emotionViewHolder.imgEmotion){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                    emotionViewHolder.imgEmotion.setImageDrawable(bitmapDrawable);
                                }
                                });
                    break;
                // Type 4 binds exactly like the default: a 50 dp square cell loaded by drawable
                // name.
                case 4:
                    LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) emotionViewHolder.imgEmotion.getLayoutParams();
                    linearParams4.width = ViewPiexlUtil.dp2px(context,50);
                    linearParams4.height = ViewPiexlUtil.dp2px(context,50);
                    emotionViewHolder.imgEmotion.setLayoutParams(linearParams4);
                    Glide.with(context).asBitmap()
                            .load(ResourcesUtil.getDrawableId(context,emotionTypeList.get(position).getDrawableName()))
                            .into(new BitmapImageViewTarget(emotionViewHolder.imgEmotion){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                    emotionViewHolder.imgEmotion.setImageDrawable(bitmapDrawable);
                                }
                                });
                    break;
                case 0:
                    LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) emotionViewHolder.imgEmotion.getLayoutParams();
                    // Cells split the screen width minus 160 dp across the 8 columns. For example,
                    // a 1080 px screen where 160 dp is 480 px gives (1080 - 480) / 8 = 75 px per
                    // side.
                    linearParams0.width = (ScreenUtil.getScreenWidth(context)-ViewPiexlUtil.dp2px(context,160))/8;
                    linearParams0.height = (ScreenUtil.getScreenWidth(context)-ViewPiexlUtil.dp2px(context,160))/8;
                    emotionViewHolder.imgEmotion.setLayoutParams(linearParams0);
                    // System smileys are set straight from resId, indexed by the bound position.
                    emotionViewHolder.imgEmotion.setImageResource(resId[position]);
                    break;
            }

            // The listener captures the position from this bind, so it relies on
            // notifyDataSetChanged rebinding the cells when the data changes.
            emotionViewHolder.imgEmotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str="";
                    int id = 0;
                    // On GIF pages str and id keep their defaults and are not read.
                    if (type == 0){
                        str = strArray[position];
                        id = resId[position];
                    }
                    if (type == 0){
                        if (mEmotionClickListener != null){
                            SpannableString ss = new SpannableString(str);
                            Drawable d = context.getResources().getDrawable(id);
                            // Shrinks the span image to the intrinsic size divided by 1.95,
                            // truncated, so a 96 px drawable becomes 49 px.
                            d.setBounds(0,0,(int) (d.getIntrinsicWidth()/1.95),(int)(d.getIntrinsicHeight()/1.95));
                            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                            // The span covers the whole smiley text, so that text is drawn as the
                            // image.
                            ss.setSpan(span,0,str.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ClickEmojiMessage clickEmojiMessage = new ClickEmojiMessage(type);
                            clickEmojiMessage.setSs(ss);
                            // The same SpannableString goes both to EventBus subscribers of
                            // ClickEmojiMessage and to the listener, and both happen only when a
                            // listener is set.
                            EventBus.getDefault().post(clickEmojiMessage);
                            mEmotionClickListener.onNormalFaceClick(ss);
                        }
                    }else {
                        if (mEmotionClickListener != null){
                            // GIF taps pass only the drawable name, which the caller must resolve
                            // itself.
                            mEmotionClickListener.onGifFaceClick(emotionTypeList.get(position).getDrawableName());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // GIF pages count list items, while type 0 counts smiley ids.
            return type != 0 ?emotionTypeList.size():resId.length;
        }

        public void setData(List<EmotionType> typeList){
            // Keeps the caller's list reference and rebinds every cell.
            this.emotionTypeList = typeList;
            notifyDataSetChanged();
        }

        /**
         * width and height hold the first smiley's intrinsic size, as supplied by initEmotionData.
         */
        public void setSystemData(int[]resId,String[]stringArray,int width,int height){
            this.resId = resId;
            this.strArray = stringArray;
            this.width = width;
            this.height = height;
            notifyDataSetChanged();
        }

        public void setCollectData(List<Collectiion> mCollection){
            this.mCollection = mCollection;
            notifyDataSetChanged();
        }
    }

    /**
     * Without a listener, taps do nothing, including the EventBus post for system smileys.
     */
    public void setEmotionClickListener(EmotionClickListener emotionClickListener) {
        this.mEmotionClickListener = emotionClickListener;
    }

}
