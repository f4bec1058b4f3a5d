/*
 * Shows the images and videos exchanged with one friend in a two-column grid, opens a full-screen
 * preview on tap, and offers saving on long press. onCreateView reads the friendId argument,
 * builds the grid and adapter around mThumbViewInfoList, then initData loads messages from
 * ChatMessageDao and fills that list. The preview reads the thumbnail list, while the long-press
 * handler indexes chatMessages with the same adapter position. Those indexes match only while
 * every loaded message has type 2 or 6, because other types get no thumbnail entry.
 */
package com.garlafen.fragments.chat;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.previewlibrary.GPreviewBuilder;
import com.garlafen.bean.VideoMessage;
import com.garlafen.fragments.SearchVideoShowFragment;
import com.garlafen.fragments.chat.adapter.VideoQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.DownLoadUrils;
import utils.MediaUtil;
import utils.filecol.FileSdUtil;

public class TSearchVideoFragment extends EasyFragment {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public VideoQuickAdapter adapter;
    private List<ChatMessage> chatMessages;

    private String friendId;
    private GridLayoutManager mGridLayoutManager;

    private ArrayList<VideoMessage> mThumbViewInfoList = new ArrayList<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean created) {
        // Order matters: friendId must be set before initData queries by it, and the adapter must
        // exist before initData sets it again.
        initBundle();
        init();
        initData();
    }
    private void initBundle() {
        Bundle data = getArguments();
        // The fragment must be created with an arguments bundle, because a missing bundle fails
        // here; a missing key leaves friendId null for the query.
        friendId = data.getString("friendId");

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_02_L104"));

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_searchvideo;
    }

    private void init() {

        // Span count 2 gives two thumbnails per row.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter holds the same list object that initData clears and refills, so it sees each
        // reload.
        adapter = new VideoQuickAdapter(getActivity(), R.layout.item_image, mThumbViewInfoList);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Stores a screen rectangle for every thumbnail before the preview starts, so the
            // preview receives bounds for each index it can page to.
            computeBoundsBackward(mGridLayoutManager.findFirstVisibleItemPosition());

            // setCurrentIndex(position) opens the preview on the tapped item, and pages are shown
            // with a number indicator.
            GPreviewBuilder.from(TSearchVideoFragment.this)
                    .setData(mThumbViewInfoList)
                    .setUserFragment(SearchVideoShowFragment.class)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start();

        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // type 2: image, otherwise video
                if (chatMessages.get(position).getType() == 2) {
                    // For images, every click in the window dismisses it first, and only the
                    // save_image button starts the download.
                    mSaveImgWindow = new SaveWindow(getActivity(), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSaveImgWindow.dismiss();
                            if (v.getId() == R.id.save_image) {
                                urlToBitmap(chatMessages.get(position).getContent());
                            }
                        }
                    });
                    mSaveImgWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    // For videos, saving downloads the message URL and, on success, registers the
                    // saved file with the media store so it appears among device media.
                    SaveWindow mSaveImgWindow = new SaveWindow(getCurrentContext(), new SaveWindow.SaveClickListener() {
                        @Override
                        public void saveVideo() {
                            String url = chatMessages.get(position).getContent();
                            DownLoadUrils.downLoadVideo(url, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                @Override
                                public void loadVideoSuccess(String savePath, int duration) {
                                    FileSdUtil.insertIntoMediaStore(getCurrentContext(), true, new File(savePath));
                                }
                            }));
                        }
                    });
                    mSaveImgWindow.showTime(view);
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });

    }
    private SaveWindow mSaveImgWindow;

    /**
     * Glide loads the URL as a bitmap without animation, then MediaUtil writes it to the gallery
     * and a toast reports success or failure.
     */
    public void urlToBitmap(String paths) {

        Glide.with(TSearchVideoFragment.this)
                .asBitmap()
                .load(paths)
                .apply(new RequestOptions().dontAnimate())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        MediaUtil.saveImageToGallery(getContext(), resource, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String absolutePath) {
                                Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L087"), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void saveFailed(String errorMsg) {
                                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                    }
                });
    }

    /**
     * Items with no laid-out view keep an empty Rect. For example, with 10 items and 4 on screen,
     * six get all-zero bounds.
     */
    private void computeBoundsBackward(int firstCompletelyVisiblePos) {
        for (int i = 0; i < mThumbViewInfoList.size(); i++) {
            View itemView = mGridLayoutManager.findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = itemView.findViewById(R.id.iv);
                thumbView.getGlobalVisibleRect(bounds);
            }
            // setBounds runs for every index, so each entry is given fresh bounds on every tap.
            mThumbViewInfoList.get(i).setBounds(bounds);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps repeated calls from duplicating entries.
        mThumbViewInfoList.clear();
        chatMessages = ChatMessageDao.getInstance().getChatMessagesImgVideo(getCurrentUserId(), friendId);
        for (ChatMessage m : chatMessages) {
            // type 2: image, type 6: video
            if (m.getType() == 2) {
                // Image messages put their content in the first argument and leave the second
                // empty, and video messages do the reverse.
                mThumbViewInfoList.add(new VideoMessage(m.getContent(), ""));
            } else if (m.getType() == 6) {
                mThumbViewInfoList.add(new VideoMessage("", m.getContent()));
            }
        }

        // Setting the adapter again makes the RecyclerView rebind every item from the refilled
        // list, since no notify call is made.
        mRecyclerView.setAdapter(adapter);
    }

}
