/*
 * Shows a room's shared files as a paged pull-to-refresh list and lets the user delete a file or
 * cancel its download from a dialog. onViewCreated reads the room id and the caller's member
 * record from the arguments, builds the title bar, wires the adapter and refresh listeners, then
 * loads page 0. getFileLlist requests page pageIndex. Page 0 replaces mdatas and later pages
 * append to it. The adapter positions index into that same list, and so does showDeleteDialog. An
 * UploadFileEvent reloads from page 0 through initData.
 */
package com.garlafen.fragments.chat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.AddMucFileActivity;
import com.zenbevel.ichat.ui.mucfile.DownManager;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideListView;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.UploadFileEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.MucFileAdapter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TMucFileListFragment extends EasyFragment {

    /**
     * Single backing list for the adapter; it is cleared only when page 0 arrives and trimmed by
     * shareId after a delete succeeds.
     */
    List<MucFileBean> mdatas=new ArrayList<>();

    private MucFileAdapter adapter;

    @BindView(R.id.listview)
    PullToRefreshSlideListView listview;

    /**
     * Zero-based page of the most recent request; a pull-up moves it forward before the request
     * and a failed pull-up moves it back.
     */
    private int pageIndex;

    /**
     * Caller's membership in this room; getRole() decides which buttons and text the delete dialog
     * shows.
     */
    private MucRoomMember mucRoomMember;


      private String mRoomId;

    /**
     * initBundle runs first because the adapter built in initView needs mucRoomMember, and
     * initData sends mRoomId with the first request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBundle();

        notifyRefreshActionBar();

        initView();

        initData();

    }
    /**
     * getArguments() is dereferenced without a check, so the fragment must be created with
     * arguments holding "roomId" and "MucRoomMember".
     */
    private void initBundle() {
        mRoomId = getArguments().getString("roomId");
        mucRoomMember = (MucRoomMember) getArguments().getSerializable("MucRoomMember");

    }
    private void initView(){


         adapter=new MucFileAdapter(getCurrentContext(),mucRoomMember);

        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                   // The position is read against mdatas, so the adapter and this list must hold
                   // the same items in the same order.
                   MucFileBean bean = mdatas.get(position);
                    MucFileDetails.start(getActivity(),bean);
            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {

                // Only the item's delete_tv view opens the dialog; clicks on other child views are
                // ignored here.
                if (viewId == R.id.delete_tv)
                   showDeleteDialog(position);


            }

            @Override
            public void onItemLongClickListener(int position) {
                showDeleteDialog(position);
            }
        });
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Pull-down always restarts from page 0, so the success callback clears the list
                // instead of appending duplicates.
                pageIndex=0;
                getFileLlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Example: from page 0 a pull-up requests page 1; if that fails, onError steps
                // back to 0 so the next pull-up asks for page 1 again.
                pageIndex++;
                getFileLlist();
            }
        });



    }
    private AlertDialog mAlertDialog;
       /**
        * Set by showDeleteDialog and read by the right button's listener; true means that button
        * only closes the dialog.
        */
       private boolean cancel;
    /**
     * Shows both buttons only in two branches, both with state 5: a member with role above 2 who
     * uploaded the file, or any member with role 2 or less. In every other branch one button is
     * hidden or relabelled. The left button asks the server to delete the file. The right button
     * removes it from DownManager unless cancel is set.
     */
    private void showDeleteDialog(int position) {
        cancel=false;
        MucFileBean bean = mdatas.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentContext());
        View view= LayoutInflater.from(getCurrentContext()).inflate(R.layout.activity_user_checked,null);
        TextView titleTv=   view.findViewById(R.id.title_tv);
        TextView desTv=    view.findViewById(R.id.des_tv);
        Button leftBtn=  view.findViewById(R.id.left_btn);
        Button rightBtn=  view.findViewById(R.id.right_btn);
        String des=InternationalizationHelper.getString("A02_05_L094");
        titleTv.setText(InternationalizationHelper.getString("A02_05_L091"));
        leftBtn.setText(InternationalizationHelper.getString("A02_05_L093"));
        rightBtn.setText(InternationalizationHelper.getString("A02_05_L092"));
         leftBtn.setVisibility(View.VISIBLE);
        // Role above 2: which buttons show depends on whether the caller uploaded the file and
        // whether its state is 5.
        if(mucRoomMember.getRole()> 2){
               if(bean.getUserId().equals(getCurrentUserId())){
                   if(bean.getState() == 5){
                       des+="\n\n"+InternationalizationHelper.getString("A02_05_L095");
                   }else{
                       rightBtn.setVisibility(View.GONE);
                   }

               }else{
                   // Not the uploader: the left (delete) button is hidden in both sub-cases, so
                   // this member can at most use the right button.
                   if(bean.getState() == 5){
                       des=InternationalizationHelper.getString("A02_05_L095");
                       leftBtn.setVisibility(View.GONE);
                   }else{
                       // Here the right button is relabelled and only dismisses, because cancel is
                       // true.
                       cancel=true;
                       des=InternationalizationHelper.getString("A05_01_L092");
                       rightBtn.setText(InternationalizationHelper.getString("A01_05_L004"));
                       leftBtn.setVisibility(View.GONE);

                   }

               }

        }else{
            // Role 2 or less: can always delete; the right button and the v_dark view show only
            // for state 5.
            if(bean.getState() == 5){
                des+="\n\n"+InternationalizationHelper.getString("A02_05_L095");
            }else{
                rightBtn.setVisibility(View.GONE);
                     view.findViewById(R.id.v_dark).setVisibility(View.GONE);
            }

        }

        desTv.setText(des);


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mAlertDialog != null)
                    mAlertDialog.dismiss();
                // The dialog is dismissed before the request, so a failed delete gives no visible
                // result; onError does nothing.
                ChatInternetHelper.deleteFile(getActivity(),mRoomId,bean, new RequestResult() {
                    @Override
                    public void onSuccess(Object result) {
                        // Matching by shareId instead of position removes the right entry even if
                        // the list was reloaded while the request was in flight.
                        mdatas.removeIf(item -> bean.getShareId().equals(item.getShareId()));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read by position when the button is clicked, not captured when the
                // dialog opened like bean.
                if(!cancel) {
                    //取消下载的文件
                    DownManager.instance ().detele(mdatas.get(position));
                    adapter.notifyDataSetChanged();
                }
                if (mAlertDialog != null)
                    mAlertDialog.dismiss();
            }
        });
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.show();

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();

        // The title bar's right image starts AddMucFileActivity for this room.
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_L012"), R.drawable.ic_app_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMucFileActivity.start(getCurrentContext(),mRoomId);
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        pageIndex=0;
        getFileLlist();

    }

    /**
     * Shared by the first load, both refresh directions and the upload event; the callbacks read
     * pageIndex, not the value passed in.
     */
    private void getFileLlist(){

            ChatInternetHelper.getGroupFileList(getCurrentActivity(), mRoomId, pageIndex, new RequestResult<List<MucFileBean>>() {
                @Override
                public void onSuccess(List<MucFileBean> mucFileBeans) {
                    // Page 0 first clears the list and ends the pull-down animation; later pages
                    // only end the pull-up animation.
                    if(pageIndex == 0){
                        mdatas.clear();
                        listview.onPullDownRefreshComplete();
                    }else{
                        listview.onPullUpRefreshComplete();
                    }
                    mdatas.addAll(mucFileBeans);
                    // The adapter receives the same list object, so later changes to mdatas also
                    // reach it.
                    adapter.setMdatas(mdatas);
                }

                @Override
                public void onError(String errMsg) {
                    if(pageIndex == 0){
                        listview.onPullDownRefreshComplete();
                    }else{
                        pageIndex--;
                        listview.onPullUpRefreshComplete();
                    }
                }
            });

    }

    /**
     * Runs on the main thread, so initData's list and view work is called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UploadFileEvent message) {
        initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_mucfile_list;
    }

    /**
     * Left empty; the layout comes from inflateLayoutId and setup happens in onViewCreated.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean inflateLayoutFinish) {



    }
}
