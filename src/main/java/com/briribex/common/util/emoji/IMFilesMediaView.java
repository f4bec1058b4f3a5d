/*
 * Shows a list of media entries as swipeable pages, eight per page, each page a four-column grid,
 * with one indicator dot per page in a bottom container. The constructor wires the caller's pager
 * to a private adapter and a page-change listener. showFileMediaView must be called afterwards to
 * compute the page count, rebuild the pages and return to page 0. The page index kept in
 * pageCurrent turns a tap in a page's grid into an index in the whole list, which goes to the
 * selection listener.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briribex.common.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class IMFilesMediaView {
    private Context context;
    private LinearLayout layoutBottom;
    private ViewPager filePager;
    private IFileMediaSelectedListener listener;

    // 当前位置
    private int pageCurrent = 0;
    // 总页数
    private int pageCount;
    // 每页个数
    private int item_page_count = 8;
    // 所有的表情
    private List<MultMediaEntry> fileMediaList = new ArrayList<MultMediaEntry>();

    /**
     * 初始化 需要传入 上下文 listener,curPage表情viewpager,layoutBottom显示页面位置的容器
     * 
     * @param context
     * @param mlistener
     * @param mCurPage
     * @param mLayoutBottom
     */
    public IMFilesMediaView(Context context,
            IFileMediaSelectedListener mlistener, ViewPager mCurPage,
            LinearLayout mLayoutBottom, List<MultMediaEntry> fileList) {
        this.context = context.getApplicationContext();
        listener = mlistener;
        layoutBottom = mLayoutBottom;
        filePager = mCurPage;
        // The caller's list itself is kept, not a copy, so its contents at the time pages are
        // built are what get shown.
        fileMediaList = fileList;

        filePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps pageCurrent in step with swipes, which the click mapping relies on, and
                // redraws the dots.
                setCurPage(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // pagerAdapter is set by a field initializer, so it already exists here. Until
        // showFileMediaView runs, pageCount is 0 and the adapter reports one page holding the
        // whole list.
        filePager.setAdapter(pagerAdapter);
    }

    /**
     * 显示移动互联网媒体选择面板
     */
    public void showFileMediaView() {
        showEmojiGridView();
    }

    /**
     * 设置当前页面位置
     * 
     * @param position
     */
    private void setCurPage(int position) {
        this.pageCurrent = position;
        // 更新指示位置
        layoutBottom.removeAllViews();
        // Dots are rebuilt from scratch on each page change; the one at the current position gets
        // the selected drawable, and each dot's id equals its page index.
        for (int i = 0; i < this.pageCount; i++) { // 循环添加底部的点
            ImageView view = new ImageView(context);
            view.setId(i);
            if (i == position) {
                view.setBackgroundResource(ResourcesUtil.getDrawableId(context,
                        "moon_page_selected"));
            } else {
                view.setBackgroundResource(ResourcesUtil.getDrawableId(context,
                        "moon_page_unselected"));
            }
            layoutBottom.addView(view);
        }
    }

    /**
     * 设置相关内容
     */
    private void showEmojiGridView() {
        // 初始页面的总数目
        this.pageCount = (int) Math.ceil((float) this.fileMediaList.size()
                / item_page_count);
        // Example: 10 entries give ceil(10 / 8) = 2 pages, the second holding entries 8 and 9; an
        // empty list gives 0, which the adapter still shows as one empty page. Notifying after the
        // count is set makes the adapter recreate every page with it.
        pagerAdapter.notifyDataSetChanged();
        resetPager();
    }

    /**
     * 重置表情
     */
    private void resetPager() {
        // Jumps without animation, then calls setCurPage directly so the dots are redrawn even if
        // the pager was already on page 0.
        filePager.setCurrentItem(0, false);
        setCurPage(0);
    }

    /**
     * emojiGridView的点击listener 点击后，将所选项在整个列表中的位置回调给listener
     */
    public AdapterView.OnItemClickListener emojiListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            if (listener != null) {
                // The grid position is local to the page; for example position 2 on page 1 becomes
                // 2 + 1 * 8 = 10.
                int item = position + pageCurrent * item_page_count;
                listener.onFileMediaSelected(item);
            }
        }
    };

    // viewpager适配器
    private PagerAdapter pagerAdapter = new FileMediaViewPageAdapter();

    private class FileMediaViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports at least one page, so the pager is never empty before counting or for an
            // empty list.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /*
         * 重写返回值使得数据刷新
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged recreates
            // all of them from current data.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int page) {
            List<MultMediaEntry> subList = new ArrayList<MultMediaEntry>();
            // The last page takes whatever remains from page * 8 to the end; page == pageCount
            // covers the single page shown while pageCount is 0, which then takes the whole list.
            // Other pages take exactly eight.
            if (page == pageCount - 1 || page == pageCount) { // 最后一个，
                subList.addAll(fileMediaList.subList(page * item_page_count,
                        fileMediaList.size()));
            } else {
                subList.addAll(fileMediaList.subList(page * item_page_count,
                        (page + 1) * item_page_count));
            }

            // 创建一个，并监听点击事件
            GridView emo_view = new GridView(context);
            // All grids share one click listener, which relies on pageCurrent to know which page
            // was tapped.
            emo_view.setOnItemClickListener(emojiListener);
            // 将表情数据传入adapter中
            IMFileMediaAdapter adapter = new IMFileMediaAdapter(context,
                    subList);
            emo_view.setAdapter(adapter);
            emo_view.setNumColumns(4);
            emo_view.setHorizontalSpacing(5);
            emo_view.setVerticalSpacing(5);
            emo_view.setGravity(Gravity.CENTER);
            emo_view.setSelector(android.R.color.transparent);
            ((ViewPager) container).addView(emo_view);
            // 返回绘制好的这页
            return emo_view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the grid returned by instantiateItem, consistent with isViewFromObject
            // treating the page object and its view as the same.
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }
}
