/*
 * Shows the files shared in a chat room as a list that the server returns ten at a time, with
 * pull-to-refresh and load-more. The pager field drives both paths. Refresh sets it to 0, so
 * initData clears the list before the request. Load-more increments it, so the result is appended,
 * and a failed load-more steps it back. After the first successful page the adapter is handed the
 * fragment's own list, so clearing, appending or removing here shows once the adapter is notified.
 * A long press opens a dialog that deletes the file on the server or removes the local copy, and
 * an upload event reloads from the first page.
 */
package com.garlafen.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.AddMucFileActivity;
import com.zenbevel.ichat.ui.mucfile.DownBean;
import com.zenbevel.ichat.ui.mucfile.DownManager;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.view.LoadingDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.UploadFileEvent;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TShareFileListFragment extends EasyFragment {

    /**
     * Backing list for the rows. After the first setData call the adapter holds this same
     * instance, which is why later changes here only need a notify call.
     */
    List<MucFileBean> mdatas = new ArrayList<>();

    private RecyclerView rc;
    private ShareFileAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Zero-based page index sent as pageIndex; 0 means a fresh load that replaces the list.
     */
    private int pager;
    private String mRoomId;
    private String mUserId;
    /**
     * Role of the logged-in user in this room, read from the local member table in initView. It
     * keeps its default 0 when the user is not found there.
     */
    public int mRole;
    public boolean more = false;

    /**
     * The order matters: initView creates the adapter and reads the room id, and initData then
     * uses both.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSupportHidden) {
        if (isSupportHidden) {
            initActionBar();
            initView();
            initData();
        }
    }

    @Override
    public void initData() {
        // On the first page the old rows are dropped before the request, so a refresh leaves no
        // stale entries behind. Because the adapter shares this list, notifying it is enough.
        if (pager == 0) {
            mdatas.clear();
            adapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("roomId", mRoomId);
        // Page size is fixed at 10 and must match the size check in onResponse.
        map.put("pageSize", "10");
        map.put("pageIndex", pager + "");
        HttpUtils.post().url(mConfig.UPLOAD_MUC_FILE_FIND_ALL).params(map).build().execute(new IChatListCallBack<MucFileBean>(MucFileBean.class) {
            @Override
            public void onResponse(ArrayResult<MucFileBean> response) {
                List<MucFileBean> data = response.getData();
                // An empty or null page appends nothing but still stops the refresh or load-more
                // spinner below.
                if (data != null && data.size() > 0) {
                    mdatas.addAll(data);
                    adapter.setData(mdatas);
                    // A short page clears the more flag. For example, a page of 4 sets it to
                    // false, while a full page of 10 leaves it as it was.
                    if(data.size()!=10){
                        more = false;
                    }
                }

                // A nonzero pager means this response answers a load-more, so that spinner is
                // stopped instead of the refresh one.
                if (pager > 0) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("A05_01_L187");
                if (pager > 0) {
                    // Stepping back keeps the index on the last page that loaded. For example, if
                    // pager 3 fails it drops to 2, and the next load-more asks for page 3 again.
                    pager--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRoomId = bundle.getString("roomId");
            mUserId = MyApplication.getInstance().getLoginUserId();
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        rc = findViewById(com.zenbevel.base.R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        adapter = new ShareFileAdapter();
        rc.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 0 makes initData clear the current rows before fetching.
                pager = 0;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pager++;
                initData();
            }
        });
        // Scans the room members stored locally for the current user; if the user appears more
        // than once, the last match wins.
        List<RoomMember> roomMembers = RoomMemberDao.getInstance().getRoomMember(mRoomId);
        for (RoomMember roomMember : roomMembers) {
            if (roomMember.getUserId().equals(mUserId)) {
                mRole = roomMember.getRole();
            }
        }

    }

    /**
     * Runs only after the loading dialog has been created and shown, since both callbacks dismiss
     * mProDialog. On success the bean is removed from the list by object and the list is redrawn;
     * on error the dialog closes and the row stays.
     */
    private void delNetFile(MucFileBean data) {
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mRoomId);
        params.put("userId", mUserId);
        params.put("shareId", data.getShareId());
        HttpUtils.post().url(mConfig.UPLOAD_MUC_FILE_DEL).params(params)
                .build().execute(new IChatListCallBack<MucFileBean>(MucFileBean.class) {
            @Override
            public void onResponse(ArrayResult<MucFileBean> response) {
                mProDialog.dismiss();
                mdatas.remove(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                mProDialog.dismiss();
            }
        });
    }

    private void onItemClick(int position) {
        final MucFileBean data = mdatas.get(position);

        // Opens the details screen for the tapped bean.
        MucFileBean model = mdatas.get(position);
        MucFileDetails.start(getCurrentContext(), model);
    }

    /**
     * Set when the long-press dialog's right button should only close the dialog instead of
     * deleting the local copy.
     */
    boolean cancel = false;
    AlertDialog mAlertDialog;

    /**
     * Builds the long-press dialog: the left button deletes on the server, and the right deletes
     * the local copy unless cancel is set. With a role above 2, an own file in state 5 gets both
     * buttons and an extra line, and an own file otherwise loses the right button. Another
     * member's file in state 5 shows only the right button, and otherwise only a relabeled right
     * button that just closes. With role 2 or less, state 5 gets both buttons and the extra line;
     * other states hide the right button and v_dark.
     */
    private void onItemLongClick(int position) {
        // Reset for each dialog so that a previous dialog's choice does not carry over.
        cancel = false;
        final MucFileBean data = mdatas.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
        View dialogView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.activity_user_checked, null);
        TextView titleTv = dialogView.findViewById(R.id.title_tv);
        TextView desTv = dialogView.findViewById(R.id.des_tv);
        Button leftBtn = dialogView.findViewById(R.id.left_btn);
        Button rightBtn = dialogView.findViewById(R.id.right_btn);
        String des = InternationalizationHelper.getString("A02_05_L094");
        titleTv.setText(InternationalizationHelper.getString("A02_05_L091"));
        leftBtn.setText(InternationalizationHelper.getString("A02_05_L093"));
        rightBtn.setText(InternationalizationHelper.getString("A02_05_L092"));
        leftBtn.setVisibility(View.VISIBLE);
        if (mRole > 2) {//普通成员
            if (data.getUserId().equals(mUserId)) {//自己
                if (data.getState() == 5) {
                    des += "\n\n" + InternationalizationHelper.getString("A02_05_L095");
                } else {
                    rightBtn.setVisibility(View.GONE);
                }
            } else {//别人
                if (data.getState() == 5) {
                    des = InternationalizationHelper.getString("A02_05_L095");
                    leftBtn.setVisibility(View.GONE);
                } else {
                    //其他人文件
                    cancel = true;
                    des = InternationalizationHelper.getString("A05_01_L092");
                    rightBtn.setText(InternationalizationHelper.getString("A01_05_L004"));
                    leftBtn.setVisibility(View.GONE);
                }
            }
        } else {
            if (data.getState() == 5) {
                des += "\n\n" + InternationalizationHelper.getString("A02_05_L095");
            } else {
                rightBtn.setVisibility(View.GONE);
                dialogView.findViewById(R.id.v_dark).setVisibility(View.GONE);
            }
        }
        desTv.setText(des);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlertDialog != null)
                    mAlertDialog.dismiss();

                // The loading dialog is created before the request so that delNetFile's callbacks
                // have one to dismiss.
                mProDialog = new LoadingDialog(getContext());
                mProDialog.show();
                delNetFile(mdatas.get(position));

            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除本地文件
                if (!cancel) {
                    DownManager.instance().detele(mdatas.get(position));
                    // Redraws so that onBindViewHolder re-reads the download state of the row.
                    adapter.notifyDataSetChanged();
                }
                if (mAlertDialog != null)
                    mAlertDialog.dismiss();
            }
        });

        builder.setView(dialogView);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    LoadingDialog mProDialog;


    /**
     * Row adapter; setData replaces its list by reference.
     */
    class ShareFileAdapter extends RecyclerView.Adapter {
        private List<MucFileBean> mdatas = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.t_item_share_file, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(itemView);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            MucFileBean data = mdatas.get(position);
            // Fills a missing name from the URL and stores it on the bean so later binds reuse it.
            // For example, "a/b/report.pdf" splits into three parts and gives "report.pdf", while
            // a URL without a slash splits into one part and is used whole.
            if (TextUtils.isEmpty(data.getName())) {//没有名称时取URL最后一段
                String[] split = data.getUrl().split("/");
                if (split.length > 1) {
                    data.setName(split[split.length - 1]);
                } else {
                    data.setName(data.getUrl());
                }
            }
            mViewHolder.tvName.setText(data.getName());
            mViewHolder.tvFrom.setText(data.getNickname());
            // Time is multiplied by 1000 to get milliseconds; the L suffix keeps the product in
            // long arithmetic.
            mViewHolder.tvTime.setText(XfileUtils.fromatTime(data.getTime() * 1000L));
            mViewHolder.tvSize.setText(XfileUtils.fromatSize(data.getSize()) + "   " + InternationalizationHelper.getString("A02_04_L082"));
            // Each branch sets every view it touches both ways, because rows are recycled and
            // would otherwise keep the previous file's look. State 0 hides the progress text,
            // checkbox and ok icon. States 1 and 2 show the checkbox unchecked or checked and hide
            // the time. State 5 shows the ok icon and the time. Any other value shows only the
            // progress text and the time.
            DownBean downloadState = DownManager.instance().getDownloadState(data);
            if (downloadState.state == 0) {
                mViewHolder.progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
                mViewHolder.ivOk.setVisibility(View.GONE);
                mViewHolder.rbCase.setVisibility(View.GONE);
                mViewHolder.tvTime.setVisibility(View.VISIBLE);
            } else if (downloadState.state == 1) {
                mViewHolder.rbCase.setChecked(false);
                mViewHolder.rbCase.setVisibility(View.VISIBLE);
                mViewHolder.tvTime.setVisibility(View.GONE);
                mViewHolder.ivOk.setVisibility(View.GONE);
                mViewHolder.progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
            } else if (downloadState.state == 2) {
                mViewHolder.rbCase.setVisibility(View.VISIBLE);
                mViewHolder.rbCase.setChecked(true);
                mViewHolder.tvTime.setVisibility(View.GONE);
                mViewHolder.ivOk.setVisibility(View.GONE);
                mViewHolder.progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
            } else if (downloadState.state == 5) {
                mViewHolder.ivOk.setVisibility(View.VISIBLE);
                mViewHolder.rbCase.setVisibility(View.GONE);
                mViewHolder.tvTime.setVisibility(View.VISIBLE);
                mViewHolder.progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
            } else {
                mViewHolder.progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                mViewHolder.ivOk.setVisibility(View.GONE);
                mViewHolder.rbCase.setVisibility(View.GONE);
                mViewHolder.tvTime.setVisibility(View.VISIBLE);
            }
            // Progress comes from the current and maximum counters of the download state.
            mViewHolder.progressBar.setProgress(XfileUtils.getProgress(downloadState.cur, downloadState.max));

            FileUtil.setFileInco(data.getType(), mViewHolder.ivInco);


            // Both listeners capture the bound position and call back into the fragment, which
            // reads the bean from its own list at that index.
            mViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(position);
                    return true;
                }
            });

            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mdatas.size();
        }

        /**
         * Keeps the caller's list as given and redraws every row.
         */
        public void setData(List<MucFileBean> datas) {
            mdatas = datas;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivOk;
            public ImageView ivInco;
            public TextView tvName;
            public TextView tvFrom;
            public TextView tvSize;
            public TextView tvTime;
            public CheckBox rbCase;
            NumberProgressBar progressBar;

            public ViewHolder(View itemView) {
                super(itemView);
                ivOk = itemView.findViewById(R.id.item_file_ok);
                ivInco = itemView.findViewById(R.id.item_file_inco);
                tvName = itemView.findViewById(R.id.item_file_name);
                tvFrom = itemView.findViewById(R.id.item_file_from);
                tvSize = itemView.findViewById(R.id.item_file_size);
                tvTime = itemView.findViewById(R.id.item_file_time);
                rbCase = itemView.findViewById(R.id.item_file_case);
                progressBar = (NumberProgressBar) itemView.findViewById(R.id.number_progress_bar);
            }
        }
    }

    //eventbus 刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UploadFileEvent message) {
        // Runs on the main thread and reloads from the first page.
        pager = 0;
        initData();
    }

    /**
     * Sets up the title bar, whose right add icon opens AddMucFileActivity for the current room;
     * notifyRefreshActionBar calls it again to rebuild the bar.
     */
    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_L012"), R.drawable.ic_app_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMucFileActivity.start(getCurrentActivity(), mRoomId);
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_share_files;
    }
}
