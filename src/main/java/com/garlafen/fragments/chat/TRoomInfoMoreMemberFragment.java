/*
 * Shows every member of one chat room in a pull-to-refresh list with name search, and lets the
 * user open a member's profile, make a member a manager or remove that status, or remove a member
 * from the room. Setup runs in onViewCreated: the room id is read from the arguments, the list,
 * adapter and search watcher are built, and then initData fetches the room and rebuilds the sort
 * models. modelList holds all members and searchList holds the current filter result. The adapter
 * shows whichever one is active, and item positions are resolved against searchList when it is
 * non-empty and against modelList otherwise. Role 1 marks the group owner and role 2 a manager.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sortlist.BaseRoomMemberComparator;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.MyLinearLayout;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideListView;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.RoomAllMemberAdapter;
import com.garlafen.utils.ChatGroupHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TRoomInfoMoreMemberFragment extends EasyFragment {

    @BindView(R.id.sidebar_view)
    SideBar sidebarView;
    @BindView(R.id.text_dialog)
    TextView textDialog;
    @BindView(R.id.list_member)
    PullToRefreshSlideListView listMember;
    @BindView(R.id.input_shape_view)
    EditText inputShapeView;
    @BindView(R.id.send_view)
    TextView sendView;
    @BindView(R.id.footer_input_layout)
    MyLinearLayout footerInputLayout;
    @BindView(R.id.root_layout)
    MyLinearLayout rootLayout;
    @BindView(R.id.back_image_view)
    ImageView backImageView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_search)
    EditText etSearch;
    private String roomId;
    private MucRoom mucRoom;
    /**
     * Starts at 3 until initData reads a role from the fetched room; the adapter is built with
     * this starting value before any data arrives.
     */
    private int role = 3;
    private String mLoginUserId;
    /**
     * All members as sort models, and the filter result drawn from them; searchList entries are
     * the same objects as those in modelList, so changing one changes the other.
     */
    private List<BaseSortModel<MucRoomMember>> modelList;
    private List<BaseSortModel<MucRoomMember>> searchList;
    /**
     * Owners and managers from the last fetch. Their combined size is the count shown in tvNum and
     * the index at which a newly promoted manager is inserted.
     */
    private List<MucRoomMember> roomMemberCreatList;
    private List<MucRoomMember> roomMemberManageList;
    private RoomAllMemberAdapter adapter;
    private BaseRoomMemberComparator<MucRoomMember> mucRoomMemberBaseComparator;
    private MucRoomMember meMember;
    private int isNeedVerify;
    private TextView mTitleTv;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar must be loaded before initView, because initView writes to mTitleTv;
        // swapping these calls would use a null title view.
        notifyRefreshActionBar();
        initBundle();
        initView();
        initData();
    }

    private void initBundle() {
        roomId = getArguments().getString("roomId");
        // Without a room id there is nothing to load, so the fragment closes.
        if (TextUtils.isEmpty(roomId)) {//判断Bundle是否空
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TRoomInfoMoreMemberFragment-mucRoom");
            goBack();
        }
    }


    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        mTitleTv = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        mTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTitleTv.setText(InternationalizationHelper.getString("A02_02_T004"));
    }

    private void initView() {
        mucRoomMemberBaseComparator = new BaseRoomMemberComparator<MucRoomMember>();
        modelList = new ArrayList<>();
        roomMemberCreatList = new ArrayList<>();
        roomMemberManageList = new ArrayList<>();
        searchList = new ArrayList<>();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        etSearch.setHint(InternationalizationHelper.getString("A01_04_H001"));
        initRecyclerView();
        addSearchListener();
        // modelList is still empty here, so the title shows a count of zero until the initData
        // callback rewrites it.
        mTitleTv.setText(InternationalizationHelper.getString("A02_02_T004") + "(" + modelList.size() + ")");
    }


    //下载更新数据
    @Override
    public void initData() {
        // Every list is cleared before the request so that a pull-to-refresh rebuilds the lists
        // instead of appending duplicates.
        modelList.clear();
        roomMemberCreatList.clear();
        roomMemberManageList.clear();
        searchList.clear();
        ChatInternetHelper.getRoomInfo(getCurrentContext(), roomId, false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom data) {
                mucRoom = data;
                BaseSortModel<MucRoomMember> model;
                // Null members are skipped. Owners and managers are set aside so they can be
                // placed at the front, and every other member becomes a sort model immediately.
                for (MucRoomMember mucRoomMember : mucRoom.getMembers()) {
                    if (mucRoomMember != null) {
                        if (mucRoomMember.getRole() == 1) {
                            roomMemberCreatList.add(mucRoomMember);
                        } else if (mucRoomMember.getRole() == 2) {
                            roomMemberManageList.add(mucRoomMember);
                        } else {
                            model = new BaseSortModel<>();
                            model.setBean(mucRoomMember);
                            setSortCondition(model);
                            modelList.add(model);
                        }
                    }
                }
                //群主显示到集合前端
                for (int i = 0; i < roomMemberCreatList.size(); i++) {
                    // Each owner is inserted at index 0. For ordinary members X and Y, owner A and
                    // managers M1 and M2, modelList goes from [X, Y] to [A, X, Y].
                    model = new BaseSortModel<>();
                    model.setBean(roomMemberCreatList.get(i));
                    setSortCondition(model);
                    modelList.add(0, model);

                }
                //群管理员显示在群主之后
                for (int i = 0; i < roomMemberManageList.size(); i++) {
                    model = new BaseSortModel<>();
                    model.setBean(roomMemberManageList.get(i));
                    setSortCondition(model);
                    // Managers go in at 1, 2 and onward, so the example becomes [A, M1, M2, X, Y].
                    // The comparator sort below then decides the final order.
                    modelList.add(0 + 1 + i, model);
                }
                Collections.sort(modelList, mucRoomMemberBaseComparator);
                role = mucRoom.getMember().getRole();
                mTitleTv.setText(InternationalizationHelper.getString("A02_02_T004") + "(" + modelList.size() + ")");
                // The title counts every model in modelList, while tvNum counts only owners and
                // managers.
                tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), roomMemberCreatList.size() + roomMemberManageList.size()));
                adapter.setAllowAddFriend(mucRoom.getAllowAddFriend());
                adapter.setRole(role);
                // A search typed before the reply arrived is reapplied to the fresh models;
                // otherwise the full list is shown. searchList was cleared above, so the filter
                // starts from empty.
                String content = etSearch.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    adapter.setData(modelList);
                } else {
                    filterName(content);
                }
                adapter.notifyDataSetChanged();
                listMember.onRefreshComplete();
            }

            @Override
            public void onError(String error) {
                // On failure the lists stay as cleared above, but the refresh indicator is still
                // stopped so the pull gesture can be repeated.
                adapter.notifyDataSetChanged();
                listMember.onRefreshComplete();
            }
        });
    }

    private void setSortCondition(BaseSortModel<MucRoomMember> model) {
        // Returns without setting any sort fields when the sidebar is not bound or the model has
        // no member.
        if (null == sidebarView) {
            return;
        }
        MucRoomMember mucRoomMember = model.getBean();
        if (mucRoomMember == null) {
            return;
        }
        // Owners and managers get empty strings for all three spellings. Other members get three
        // values: the pinyin of their nickname, its first character as the letter registered with
        // the sidebar, and the first-letter spelling. When the pinyin is empty, all three are "#".
        // For example, pinyin "zhangsan" gives the letter "z".
        String displayName = mucRoomMember.getNickName();
        //转换成汉字拼音
        String pinyin = PingYinUtil.getPingYin(displayName);
        //不是群管理员群主时
        if (mucRoomMember.getRole() != 1
                && mucRoomMember.getRole() != 2) {
            if (!TextUtils.isEmpty(pinyin)) {
                //取字符串的首字母
                String firstName = Character.toString(pinyin.charAt(0));
                if (null != sidebarView) {
                    if (!TextUtils.isEmpty(firstName)) {
                        sidebarView.addExist(firstName);
                        // 得到当前姓名的全拼音
                        model.setWholeSpell(pinyin);
                        // 得到当前姓名的首字母
                        model.setFirstLetter(firstName);
                        // 得到当前姓名的所有字母（首字母形式）
                        model.setSimpleSpell(PingYinUtil.converterToFirstSpell(displayName));
                    } else {
                        model.setWholeSpell("#");
                        model.setFirstLetter("#");
                        model.setSimpleSpell("#");
                    }
                }
            } else {
                model.setWholeSpell("#");
                model.setFirstLetter("#");
                model.setSimpleSpell("#");
            }
        } else {
            // Owners and managers get empty strings rather than "#", and no sidebar letter is
            // registered for them.
            model.setWholeSpell("");
            model.setFirstLetter("");
            model.setSimpleSpell("");
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_more_member_layout;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
    }

    private void addSearchListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchList.clear();
                // An emptied search box restores modelList. searchList stays empty, which also
                // makes item clicks index modelList again.
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    // 空的情况下，显示原始界面
                    adapter.setData(modelList);
                    return;
                }
                filterName(content);
            }
        });
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param content
     */
    private void filterName(String content) {
        // 每次根据输入的内容去原始列表里搜索
        for (BaseSortModel<MucRoomMember> model : modelList) {
            // Case-sensitive substring match on the nickname across all of modelList, so "an"
            // matches "Dan" but not "DAN". Results keep modelList order and are appended, so
            // callers must clear searchList first, as afterTextChanged and initData do.
            if (model.getBean().getNickName().contains(content)) {
                searchList.add(model);
            }
        }
        adapter.setData(searchList);
    }

    private void initRecyclerView() {
        // The adapter starts on modelList with the starting role; initData later gives it new data
        // and a role.
        adapter = new RoomAllMemberAdapter(getCurrentContext(), modelList, role);
        listMember.setAdapter(adapter);
        listMember.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Pulling down fetches the room again; pulling up does nothing.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }
        });
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                // A non-empty searchList means the adapter is showing it, so position indexes that
                // list. The member passed on is looked up again in mucRoom by user id.
                if (searchList.size() > 0) {
                    //根据搜结果来跳转
                    bundle.putString("userId", searchList.get(position).getBean().getUserId());
                    bundle.putSerializable("MucRoomMember", ChatGroupHelper.getMemberById(mucRoom,searchList.get(position).getBean().getUserId()));
                } else {
                    bundle.putString("userId", modelList.get(position).getBean().getUserId());
                    bundle.putSerializable("MucRoomMember", ChatGroupHelper.getMemberById(mucRoom,modelList.get(position).getBean().getUserId()));
                }
                bundle.putInt("type", 2);
                bundle.putString("roomId", mucRoom.getId());
                newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {
                MucRoomMember member;
                // The same list choice as for a row click: position refers to searchList while it
                // holds results.
                if (searchList.size() > 0) {
                    member = searchList.get(position).getBean();
                } else {
                    member = modelList.get(position).getBean();
                }
                if (viewId == R.id.tv_add_friend) {//添加好友
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", member.getUserId());
                    bundle.putInt("type", 2);
                    bundle.putString("roomId", mucRoom.getId());
                    bundle.putSerializable("MucRoomMember",ChatGroupHelper.getMemberById(mucRoom,member.getUserId()));
                    newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
                } else if (viewId == R.id.tv_set_manager) {
                    // A manager loses the role and anyone else gains it. In both cases, outside
                    // search mode the whole room is fetched again instead of the lists being
                    // patched locally.
                    if (member.getRole() == 2) {
                        ChatInternetHelper.cancleManager(getCurrentContext(), mucRoom.getId(), member.getUserId(), new RequestResult<Object>() {

                            @Override
                            public void onSuccess(Object data) {
                                if (searchList.size() > 0) {
                                    // In search mode the shared model is patched in place: the
                                    // role is set to 3 and the spellings are recomputed, so it
                                    // gets a sidebar letter again. Because the same object is in
                                    // modelList, re-sorting modelList moves it there too.
                                    searchList.get(position).getBean().setRole(3);
                                    setSortCondition(searchList.get(position));
                                    adapter.setData(searchList);
                                    Collections.sort(modelList, mucRoomMemberBaseComparator);
                                    roomMemberManageList.remove(member);
                                    tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), roomMemberCreatList.size() + roomMemberManageList.size()));
                                } else {
                                    initData();
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    } else {
                        ChatInternetHelper.setManager(getCurrentContext(), mucRoom.getId(), member.getUserId(), new RequestResult<Object>() {

                            @Override
                            public void onSuccess(Object data) {
                                if (searchList.size() > 0) {
                                    // Role 2 followed by recomputing gives the model empty
                                    // spellings, the same as the other managers.
                                    searchList.get(position).getBean().setRole(2);
                                    setSortCondition(searchList.get(position));
                                    adapter.setData(searchList);
                                    //此处需要修改moduleList再刷新adapter
                                    for(int i = 0 ; i < modelList.size() ; i ++){
                                        // Any model with the same user id is removed from
                                        // modelList before the shared model is reinserted, so the
                                        // member does not appear twice.
                                        if(modelList.get(i).getBean().getUserId().equals(member.getUserId())){
                                            modelList.remove(i);
                                        }
                                    }
                                    // The insertion index is the owner and manager count taken
                                    // before this member joins the manager list. With one owner
                                    // and two managers, the model goes in at index 3.
                                    modelList.add(roomMemberManageList.size() + roomMemberCreatList.size(), searchList.get(position));
                                    roomMemberManageList.add(member);
                                    Collections.sort(modelList, mucRoomMemberBaseComparator);
                                    tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), roomMemberCreatList.size() + roomMemberManageList.size()));
                                } else {
                                    initData();
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                } else if (viewId == R.id.tv_delete) {//踢出群
                    ChatInternetHelper.deleteRoomber(getCurrentContext(), mucRoom.getId(), member.getUserId(), new RequestResult<Object>() {

                        @Override
                        public void onSuccess(Object data) {
                            // After removal by position from searchList, the same user id is also
                            // removed from modelList, so clearing the search later does not bring
                            // the member back.
                            if (searchList.size() > 0) {
                                //被踢出群后移除当前的群成员
                                searchList.remove(position);
                                //此处需要修改moduleList再刷新adapter
                                for(int i = 0 ; i < modelList.size() ; i ++){
                                    if(modelList.get(i).getBean().getUserId().equals(member.getUserId())){
                                        modelList.remove(i);
                                    }
                                }
                            } else {
                                modelList.remove(position);
                            }
                            // Removes the member from the manager list if present and does nothing
                            // otherwise, so tvNum changes only when a manager was removed.
                            roomMemberManageList.remove(member);
                            mTitleTv.setText(InternationalizationHelper.getString("A02_02_T004") + "(" + modelList.size() + ")");
                            tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), roomMemberCreatList.size() + roomMemberManageList.size()));
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String error) {
                        }
                    });
                }
            }
        });
    }
}
