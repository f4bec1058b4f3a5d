/*
 * Emotion panel that pairs a horizontal strip of category icons with a ViewPager2 holding one
 * TEmotionFragment per category. Tapping an icon moves the pager, and a page change highlights and
 * scrolls to the matching icon, so the two stay in step. The pager creates fragments lazily and
 * hands each one the click listener when it is created, so setEmotionClickListener must be called
 * before pages are built.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenbevel.ichat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewChatFaceView extends RelativeLayout {
    private Context mContext;
    private ViewPager2 vpEmotion;
    private FragmentActivity fragmentActivity;
    /**
     * Holds created fragments by page index; positions not yet created hold null.
     */
    private List<Fragment> fragmentList;
    private RecyclerView rc_emotion_type;
    private EmotionTypeAdapter emotionTypeAdapter;
    /**
     * One entry per category; its size sets the page count.
     */
    private List<EmotionType> titleList;

    // 点击事件
    private TEmotionFragment.EmotionClickListener emotionClickListener;


    public NewChatFaceView(Context context) {
        super(context);
        init(context);
    }

    public NewChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewChatFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The context must be a FragmentActivity because the pager's fragment adapter is bound to
        // it; any other context throws ClassCastException here.
        fragmentActivity = (FragmentActivity) context;
        LayoutInflater.from(context).inflate(R.layout.chat_face_view_new, this);
        vpEmotion = findViewById(R.id.vp_emotion);
        rc_emotion_type = findViewById(R.id.rc_emotion_type);
        fragmentList = new ArrayList<>();
        // A fixed-size list of 22 categories; the pager uses each entry's list index as its page
        // position, not the second EmotionType argument.
        titleList = Arrays.asList(
                new EmotionType(R.mipmap.ticon_emoji_system, 0),
                new EmotionType(R.mipmap.ticon_emoji_1, 2),
                new EmotionType(R.mipmap.ticon_emoji_4, 5),
                new EmotionType(R.mipmap.ticon_emoji_5, 6),
                new EmotionType(R.mipmap.ticon_emoji_6, 7),
                new EmotionType(R.mipmap.ticon_emoji_7, 8),
                new EmotionType(R.mipmap.ticon_emoji_8, 9),
                new EmotionType(R.mipmap.ticon_emoji_9, 10),
                new EmotionType(R.mipmap.ticon_emoji_10, 11),
                new EmotionType(R.mipmap.ticon_emoji_11, 12),
                new EmotionType(R.mipmap.ticon_emoji_12, 13),
                new EmotionType(R.mipmap.ticon_emoji_13, 14),
                new EmotionType(R.mipmap.ticon_emoji_14, 15),
                new EmotionType(R.mipmap.ticon_emoji_15, 16),
                new EmotionType(R.mipmap.ticon_emoji_16, 17),
                new EmotionType(R.mipmap.ticon_emoji_17, 18),
                new EmotionType(R.mipmap.ticon_emoji_18, 19),
                new EmotionType(R.mipmap.ticon_emoji_19, 20),
                new EmotionType(R.mipmap.ticon_emoji_20, 21),
                new EmotionType(R.mipmap.ticon_emoji_21, 22),
                new EmotionType(R.mipmap.ticon_emoji_22, 23),
                new EmotionType(R.mipmap.ticon_emoji_23, 24)
        );
        emotionTypeAdapter = new EmotionTypeAdapter(getContext(), titleList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rc_emotion_type.setLayoutManager(mLayoutManager);
        rc_emotion_type.setAdapter(emotionTypeAdapter);
        emotionTypeAdapter.setItemListener(new EmotionTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The strip position is used directly as the pager page, since both follow
                // titleList order.
                vpEmotion.setCurrentItem(postion);
            }
        });
        vpEmotion.setAdapter(new FragmentStateAdapter(fragmentActivity) {
            @Override
            public Fragment createFragment(int position) {
                // The fragment receives the page position; for example, tapping the fourth icon
                // builds newInstance(3).
                TEmotionFragment fragment = TEmotionFragment.newInstance(position);
                // Pads the list with nulls so that set works for any position; for example, a
                // first request for position 3 on an empty list adds four nulls and then fills
                // index 3.
                while (fragmentList.size() <= position) {
                    fragmentList.add(null);
                }
                fragmentList.set(position, fragment);
                // Passes on the listener in effect at creation time; fragments already built keep
                // the earlier value, which may be null.
                fragment.setEmotionClickListener(emotionClickListener);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return titleList.size();
            }
        });
        vpEmotion.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes as well as with icon taps.
                emotionTypeAdapter.setSelect(position);
                rc_emotion_type.smoothScrollToPosition(position);
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Affects only fragments created after this call.
     */
    public void setEmotionClickListener(TEmotionFragment.EmotionClickListener emotionClickListener) {
        this.emotionClickListener = emotionClickListener;
    }
}
