/*
 * Builds a horizontal bottom tab bar in which each tab is an icon above a label, and keeps one tab
 * highlighted. setView takes labels, normal icons, pressed icons and two colour resources. It
 * evens out the list lengths against the normal icon count, then creates one equal-width tab per
 * label. A tab click puts the pressed icon and the second colour on the chosen tab, restores the
 * others, records the position and notifies the OnSelectedLisenter; clickItem drives the same path
 * from code.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.util.ViewPiexlUtil;

import java.util.ArrayList;
import java.util.List;

public class MainTabBottomLayout extends LinearLayout {


    private Context mContext;

    private List<String> mTextList;

    private List<Drawable> mImageViewBackList;

    /**
     * Icons shown on the selected tab, index-aligned with mImageViewBackList.
     */
    private List<Drawable> mImageViewBackPreList;

    /**
     * Colour resource ids: index 0 is for unselected labels and index 1 is for the selected label.
     */
    private int[] mColors;
    private OnSelectedLisenter mOnSelectedLisenter;

    /**
     * makeView fills the three view lists in tab order, so index i in each list refers to the same
     * tab.
     */
    private List<RelativeLayout> mRelativeLayoutList = new ArrayList<>();
    private List<ImageView> mImageViewList = new ArrayList<>();
    private List<TextView> mTextViewList = new ArrayList<>();
    /**
     * Starts at 0, matching mFristSelectPosition, so the click handler ignores a click on tab 0
     * until another tab has been selected.
     */
    private int mSelectedPosition = 0;

    /**
     * These prefixes are joined with the current list size to build view ids; for example, 222
     * with three existing images gives 2223.
     */
    private final int mTextViewID = 111;
    private final int mImageViewID = 222;

    //默认选中第几个
    private int mFristSelectPosition=0;

    public MainTabBottomLayout(Context context) {
        super(context);
        mContext = context;
    }

    public MainTabBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MainTabBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Resolves the string and drawable resource ids into lists, then passes them to the List
     * overload.
     */
    public void setView(int[] textList, int[] imageViewBackList,int[] imageViewBackPreList, int[] colorStrings) {
        mTextList = new ArrayList<>();
        mImageViewBackList = new ArrayList<>();
        mImageViewBackPreList = new ArrayList<>();
        mContext.getString(textList[0]);
        for (int i = 0; i < textList.length; i++) {
            mTextList.add(mContext.getString(textList[i]));
        }
        for (int i = 0; i < imageViewBackList.length; i++) {
            mImageViewBackList.add(mContext.getResources().getDrawable(imageViewBackList[i]));
        }
        for (int i = 0; i < imageViewBackPreList.length; i++) {
            mImageViewBackPreList.add(mContext.getResources().getDrawable(imageViewBackPreList[i]));
        }
        setView(mTextList, mImageViewBackList,mImageViewBackPreList,colorStrings);
    }

    /**
     * The given lists are kept by reference, so checkSize resizes the caller's lists in place.
     */
    public void setView(List<String> textList, List<Drawable> imageViewBackList,List<Drawable> imageViewBackPreList ,int[] colorStrings) {
        mTextList = textList;
        mImageViewBackList = imageViewBackList;
        mColors = colorStrings;
        mImageViewBackPreList = imageViewBackPreList;
        checkSize();
        makeView();
    }


    /**
     * The normal icon count sets the tab count. Labels and pressed icons are padded by repeating
     * their last element, or shortened by removing index 1 repeatedly; for example, labels
     * [a,b,c,d,e] with three icons become [a,c,d,e] and then [a,d,e]. Padding reads the last
     * element, so each list needs at least one entry. Colours beyond the first two are dropped.
     */
    private void checkSize() {
        int textCount = mTextList.size();
        int imageViewCount = mImageViewBackList.size();
        if (textCount < imageViewCount) {
            for (int i = 0; i < imageViewCount - textCount; i++) {
                mTextList.add(mTextList.get(textCount - 1));
            }
        } else {
            for (int i = 0; i < textCount - imageViewCount ; i++) {
                mTextList.remove(1);
            }
        }
        int imageViewCountPre = mImageViewBackPreList.size();
        if (imageViewCountPre < imageViewCount) {
            //比较图标是不是一样的
            for (int i = 0; i < imageViewCount - imageViewCountPre; i++) {
                mImageViewBackPreList.add(mImageViewBackPreList.get(imageViewCountPre - 1));
            }
        } else {
            for (int i = 0; i < imageViewCountPre - imageViewCount; i++) {
                mImageViewBackPreList.remove(1);
            }
        }
        if (mColors.length > 2) {
            int colorleft = mColors[0];
            int colorright = mColors[1];
            mColors = new int[]{colorleft, colorright};
        }
    }

    /**
     * The tab count comes from the label list, which checkSize has made the same length as the
     * icon list.
     */
    private void makeView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        int count = mTextList.size();
        for (int i = 0; i < count; i++) {
            RelativeLayout rl = newRelativeLayout(i);
            // The image view is created before the label so that its id already exists for the
            // label's BELOW rule.
            ImageView iv = newImageViews(i);
            TextView tv = newTextView(mTextList.get(i), iv.getId(), i);
            rl.addView(tv);
            rl.addView(iv);
            this.addView(rl);
        }
    }

    private RelativeLayout newRelativeLayout(int position) {
        RelativeLayout rl = new RelativeLayout(mContext);
        int height = ViewPiexlUtil.dp2px(mContext, 60);
        // Zero width with weight 1 splits the bar's width equally among the tabs; the height is a
        // fixed 60 dp.
        LayoutParams params = new LayoutParams(0, height);
        params.weight = 1;
        rl.setLayoutParams(params);
        int padding = ViewPiexlUtil.dp2px(mContext, 8);
        rl.setPadding(0, padding, 0, padding);
        rl.setOnClickListener(new RLOnClickLisenter(position));
        mRelativeLayoutList.add(rl);
        return rl;
    }

    private ImageView newImageViews(int postion) {
        int id = Integer.parseInt(mImageViewID + "" + mImageViewList.size());
        ImageView iv = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        iv.setLayoutParams(params);
        // At creation time, only the initial selection position gets the pressed icon.
        if (postion == mFristSelectPosition) {
            iv.setImageDrawable(mImageViewBackPreList.get(postion));
        } else {
            iv.setImageDrawable(mImageViewBackList.get(postion));
        }
        iv.setId(id);
        mImageViewList.add(iv);
        return iv;
    }

    private TextView newTextView(String text, int belowID, int position) {
        int id = Integer.parseInt(mTextViewID + "" + mTextViewList.size());
        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Places the label under the icon whose id was passed in.
        params.addRule(RelativeLayout.BELOW, belowID);
        tv.setGravity(4);
        tv.setLayoutParams(params);
        tv.setId(id);
        tv.setText(text);
        tv.setTextSize(ViewPiexlUtil.dp2px(mContext, 5));
        // The label colour follows the same selection rule as the icon.
        if (position == mFristSelectPosition) {
            tv.setTextColor(mContext.getResources().getColor(mColors[1]));
        } else {
            tv.setTextColor(mContext.getResources().getColor(mColors[0]));
        }
        mTextViewList.add(tv);
        return tv;
    }

    public void setOnSelectedLisenter(OnSelectedLisenter onSelectedLisenter) {
        mOnSelectedLisenter = onSelectedLisenter;
    }

    private class RLOnClickLisenter implements OnClickListener {

        private int mPosition;

        public RLOnClickLisenter(int position) {
            mPosition = position;
        }


        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing and does not notify the
            // listener.
            if (mSelectedPosition == mPosition) {
                return;
            }
            // Every tab is repainted, so only the clicked tab ends up with the pressed icon and
            // colour index 1.
            int count = mImageViewList.size();
            for (int i = 0; i < count; i++) {
                if (i == mPosition) {
                    mImageViewList.get(i).setImageDrawable(mImageViewBackPreList.get(i));
                    mTextViewList.get(i).setTextColor(mContext.getResources().getColor(mColors[1]));
                } else {
                    mImageViewList.get(i).setImageDrawable(mImageViewBackList.get(i));
                    mTextViewList.get(i).setTextColor(mContext.getResources().getColor(mColors[0]));
                }
            }
            mSelectedPosition = mPosition;
            if (mOnSelectedLisenter != null) {
                mOnSelectedLisenter.onSelect(mPosition);
            }
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public interface OnSelectedLisenter {
        void onSelect(int postion);
    }

    /**
     * Goes through the tab's own click listener, so the same early return and listener callback
     * apply; pos must be within the created tabs.
     */
    public void clickItem(int pos) {
        mRelativeLayoutList.get(pos).performClick();
    }
}
