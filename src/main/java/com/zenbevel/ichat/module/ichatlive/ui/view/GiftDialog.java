/*
 * A gift picker dialog that sits at the bottom of the screen. It builds its layout and window at
 * construction, then loads the coin balance and the gift list through LiveRequestApi. The gifts
 * are cut into pages of eight, each shown by a GiftFragment in a ViewPager2, with a row of dot
 * indicators below. A tap on any page comes back here: the dialog keeps the current and previous
 * selection, updates the send button and passes the selection to every added page. Send and
 * recharge taps go to the caller's GiftListener.
 */
package com.zenbevel.ichat.module.ichatlive.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.SendGift;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.GiftFragment;
import com.ty.http.LiveRequestApi;
import com.garlafen.common.ui.TFontSizeUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.valratro.xuanhttplibrary.okhttp.base.BaseResponse;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GiftDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    ImageView imgGiftClosed;
    ViewPager2 viewpagerGift;
    private LinearLayout ll_indicator;

    TextView tvGiftCoin;
    TextView tvGiftRecharge;
    TextView tvGiftSend;

    /**
     * The selectOld* fields hold the selection from before the latest tap. This lets a page clear
     * the highlight it drew earlier. selectOldPage starts at -1 until the first tap.
     */
    private int selectOldId;
    private int selectOldPosition;
    private int selectOldPage=-1;
    /**
     * selectId becomes -1 and selectSendGift becomes null when the same gift is tapped twice in a
     * row.
     */
    private int selectId;
    private int selectPage;
    private int selectPosition;
    private SendGift selectSendGift;
    private GiftListener giftListener;

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * Holds one slot per page index, filled in by createFragment. Slots for pages the adapter has
     * not created yet stay null.
     */
    private List<GiftFragment> fragmentList;

    /**
     * Every constructor runs initView before initData, because the callbacks started in initData
     * write to the views and the list that initView creates.
     */
    public GiftDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
        initData();
    }

    protected GiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initView();
        initData();
    }

    protected GiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initView();
        initData();
    }

    /**
     * Both requests are asynchronous. If the gift request fails, the pager has no adapter and no
     * dots. If the balance request fails, the coin text is left as it was.
     */
    private void initData() {
        requestMoney();
        LiveRequestApi.getGift(new IResponseListener() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                List<SendGift> giftList = GsonUtil.jsonToList(GsonUtil.gsonString(response.getData()), SendGift.class);
                // pageCount is size/8 rounded up. With 19 gifts, 19/8 is 2 and the remainder 3
                // adds one page, giving 3. With 16 gifts it is exactly 2. An empty list gives 0
                // pages and no dots.
                int pageCount;
                if ((giftList.size() % 8) != 0) {
                    pageCount = (giftList.size() / 8) + 1;

                } else {
                    pageCount = (giftList.size() / 8);
                }
                initIndicator(pageCount);
                // The cast requires the dialog to be built with a FragmentActivity context, whose
                // fragment manager then hosts the pages.
                viewpagerGift.setAdapter(new FragmentStateAdapter((FragmentActivity) mContext) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        List<SendGift> sendGifts = new ArrayList<>();
                        // Every page except the last takes a full slice of eight. The last page
                        // runs to the end of the list, so with 19 gifts page 2 gets indices 16 to
                        // 18.
                        if (position != (pageCount - 1)) {
                            sendGifts = giftList.subList(position * 8, (position * 8) + 8);
                        } else {
                            sendGifts = giftList.subList(position * 8, giftList.size());
                        }
                        // The page receives its index, the page total and a new ArrayList copied
                        // from the subList view.
                        GiftFragment giftFragment = GiftFragment.newInstance(position,pageCount, new ArrayList(sendGifts));
                        // The list holds one entry per page. A page the adapter recreates replaces
                        // its earlier fragment.
                        while (fragmentList.size() <= position) {
                            fragmentList.add(null);
                        }
                        fragmentList.set(position, giftFragment);
                        giftFragment.setGiftDialogFragmentListner(new GiftFragment.GiftDialogFragmentListner() {
                            @Override
                            public void selectGiftEvent(int position, int id, int type, SendGift sendGift) {

                                // The current selection moves into the old fields before the new
                                // one is stored, so the check below and the pages can see both.
                                selectOldPage = selectPage;
                                selectOldPosition = selectPosition;
                                selectOldId = selectId;
                                selectId = id;
                                selectPage = type;
                                selectPosition = position;
                                selectSendGift = sendGift;



                                // A second tap on the same gift deselects it. Tapping id 5 and
                                // then 5 again sets selectId to -1. A third tap on 5 compares
                                // against -1 and selects it again.
                                if (selectOldId == selectId) {
                                    selectId = -1;
                                    selectSendGift = null;
                                    // The send button switches between these two drawables
                                    // depending on whether a gift is selected.
                                    tvGiftSend.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_000000_round18));
                                }else{
                                    tvGiftSend.setBackground(mContext.getResources().getDrawable(R.drawable.rect_401b9d_round18));
                                }

                                // Every added fragment is told about the change, because the old
                                // selection may sit on a different page.
                                for (int i = 0; i < fragmentList.size(); i++) {
                                    GiftFragment fragment = fragmentList.get(i);
                                    if (fragment != null && fragment.isAdded()) {
                                        fragment.setSelectPOsition(selectPosition, selectId, selectPage, selectOldPage, selectOldPosition);
                                    }
                                }



                            }
                        });


                        return giftFragment;
                    }

                    @Override
                    public int getItemCount() {
                        return pageCount;
                    }
                });

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Adds one square ImageView per page, sized x13dp, with the first dot marked selected. It also
     * registers a page callback that marks the dot for the page now shown.
     */
    private void initIndicator(int pageCoutn) {
        List<ImageView> mImgList = new ArrayList<>();
        int width = (int) mContext.getResources().getDimension(R.dimen.x13dp);
        int height = (int) mContext.getResources().getDimension(R.dimen.x13dp);
        for (int i = 0; i < pageCoutn; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The left margin is in raw pixels, while the width and height come from a dimension
            // resource.
            layoutParams.leftMargin = 5;

            layoutParams.height = height;
            layoutParams.width = width;

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.line_select);
            } else {
                imageView.setBackgroundResource(R.drawable.line_unselect);
            }
            ll_indicator.addView(imageView, layoutParams);
            mImgList.add(imageView);
        }
        viewpagerGift.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int i = 0;
                while (i < pageCoutn) {
                    // For any valid page index, position % pageCoutn is just the position. Moving
                    // to page 1 of 3 marks dot 1 and unmarks dots 0 and 2.
                    if ((position % pageCoutn) == i) {
                        mImgList.get(i).setBackgroundResource(R.drawable.line_select);

                    } else {
                        mImgList.get(i).setBackgroundResource(R.drawable.line_unselect);

                    }
                    i++;
                }
            }
        });
    }

    /**
     * The content view is set before create(). The window is then made transparent, pinned to the
     * bottom, full width and as tall as its content.
     */
    private void initView() {
        fragmentList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_live_gift, null, false);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(view);
        imgGiftClosed = view.findViewById(R.id.img_gift_closed);
        viewpagerGift = view.findViewById(R.id.viewpager_gift);
        ll_indicator = view.findViewById(R.id.ll_indicator);


        tvGiftCoin = view.findViewById(R.id.tv_gift_coin);
        tvGiftRecharge = view.findViewById(R.id.tv_gift_recharge);
        tvGiftSend = view.findViewById(R.id.tv_gift_send);

        imgGiftClosed.setOnClickListener(this);
        tvGiftRecharge.setOnClickListener(this);
        tvGiftSend.setOnClickListener(this);
        tvGiftRecharge.setText(InternationalizationHelper.getString("A03_05_L060"));
        tvGiftSend.setText(InternationalizationHelper.getString("A03_01_B001"));



        setView(view);
        setCanceledOnTouchOutside(true);
        create();

        Window window = getWindow();
        if (window != null) {
            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding((int) mContext.getResources().getDimension(R.dimen.x28dp), 0, (int) mContext.getResources().getDimension(R.dimen.x28dp), 0); // 设置对话框内边距
            window.setGravity(Gravity.BOTTOM); // 将对话框放置在底部
            // This zero padding replaces the horizontal padding set two lines above, so the decor
            // view ends up with no padding.
            window.getDecorView().setPadding(0, 0, 0, 0);

            // 设置对话框窗口大小
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置对话框窗口的宽度
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置对话框窗口的高度
            window.setAttributes(layoutParams);
        }


    }

    @Override
    public void onClick(View v) {
        // setGiftListener must be called before the recharge or send button is tapped, because
        // both cases call giftListener directly.
        switch (v.getId()) {
            case R.id.img_gift_closed:
                dismiss();
                break;
            case R.id.tv_gift_recharge:
                giftListener.recharge();
                break;
            case R.id.tv_gift_send:
                // Send does nothing while no gift is selected, including right after a second tap
                // has deselected one.
                if (selectSendGift != null) {
                    giftListener.sendGift(selectSendGift);
                }
                break;

        }

    }

    /**
     * Null or empty text is ignored, so the last balance stays on screen.
     */
    public void setCurrBalance(String currBalance) {
        if (!TextUtils.isEmpty(currBalance)){
            tvGiftCoin.setText(currBalance);
        }
    }

    /**
     * This is public, so callers can refresh the balance at any time. initData calls it once at
     * construction.
     */
    public void  requestMoney(){
        LiveRequestApi.getCoinBalance(new IResponseListener() {
            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getData()!=null){
                    // String concatenation shows the toString text of whatever object the response
                    // data holds.
                    tvGiftCoin.setText(""+response.getData());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface GiftListener{
        void sendGift(SendGift sendGift);
        void recharge();
    }

}
