/*
 * Shows the details of a single business card and lets the user act on it. When the view is
 * created, it reads the card id and type from the arguments, sizes the two action panels, builds a
 * four-option contact sheet, then fetches the card and fills the view. The fetched card is kept in
 * businessCard, and every click handler and event handler reads from it. Click handlers delete,
 * add or edit the card, share it, send one's own card, or change its remark. Group changes arrive
 * later as an event and are saved to the server through a full card modify request.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.ui.dialog.SingleInputDialogView;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.TCardBean;
import com.garlafen.event.AddCardToGroupEvent;
import com.garlafen.event.UpdateCardEvent;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.share.TMessageShareDialog;
import com.garlafen.utils.CallHelper;
import com.garlafen.utils.ChatMsgConvertUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import utils.GlideHelper;

public class TBusinessCardDetailFragment2 extends EasyFragment {
    @BindView(R.id.img_card)
    ImageView imgCard;
    @BindView(R.id.tv_origin_card)
    TextView tvOriginCard;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.img_edit)
    ImageView imgEdit;

    @BindView(R.id.tv_company)
    TextView tvCompany;
    //T外盘编号
    @BindView(R.id.tv_2u_number)
    TextView tv2uNumber;
    //电话号码
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    //座机
    @BindView(R.id.tv_landline_number)
    TextView tvLandlineNumber;
    //邮箱
    @BindView(R.id.tv_card_email)
    TextView tvCardEmail;
    //常在城市
    @BindView(R.id.tv_local_position)
    TextView tvLocalPosition;
    //备注
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    //取消关注
    @BindView(R.id.bt_delete)
    Button btDelete;

    @BindView(R.id.civ_group)
    CommonItemNoHeightView civGroup;

    @BindView(R.id.ll_post_card)
    LinearLayout llPostCard;
    @BindView(R.id.ll_share_card)
    LinearLayout llShareCard;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_remark_title)
    TextView tvRemarkTitle;
    @BindView(R.id.tv_share_card)
    TextView tvShareCard;
    @BindView(R.id.tv_post_card)
    TextView tvPostCard;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    /**
     * Created in initView, so initView must run before initData, which uses it for the fetch.
     */
    private ApiHelper apiHelper;
    /**
     * Id of the card to show, read from the fragment arguments in initBundle and passed to the
     * getCard request.
     */
    private String userCardId;
    /**
     * Stays null until the first getCard success. The click handler returns early while it is
     * null, and the later handlers read it without a check.
     */
    private TCardBean businessCard;
    /**
     * Card type from the arguments. It is sent to getCard as a string and decides which id a
     * shared card message carries.
     */
    private int type;
    /**
     * Contact sheet built once in initDialog and shown from the number click. The listener uses
     * its position to pick an action.
     */
    private SingleBottomDialog singleBottomDialog;
    /**
     * Last group picked through an AddCardToGroupEvent. A null value means no group, and then
     * empty id, share type and name are used.
     */
    private CardGroupBean.GroupListBean groupListBean;

    /**
     * Left empty because the layout comes from inflateLayoutId and all setup happens in
     * onViewCreated.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initBundle must set userCardId and type before initData sends them,
        // and initView must create apiHelper before initData uses it.
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        initBundle();
        initView();
        initDialog();
        initData();
    }

    private void initView() {
        apiHelper = new ApiHelper(getCurrentActivity());
        tvPostCard.setText(InternationalizationHelper.getString("A03_02_L101"));
        tvShareCard.setText(InternationalizationHelper.getString("A03_02_L102"));
        tvRemarkTitle.setText(InternationalizationHelper.getString("A02_04_L219"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPostCard.getLayoutParams();
        // Scales the design width of 175 on a 375-wide layout to the screen using integer math, so
        // the division truncates first. A 1080-pixel screen gives 1080 / 375 = 2, then 2 * 175 =
        // 350 pixels.
        layoutParams.width = ScreenUtil.getScreenWidth(getCurrentContext()) / 375 * 175;
        llPostCard.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llShareCard.getLayoutParams();
        // Gives the share panel the same computed width as the post panel, so both match.
        layoutParams1.width = ScreenUtil.getScreenWidth(getCurrentContext()) / 375 * 175;
        llShareCard.setLayoutParams(layoutParams1);
    }

    private void initDialog() {
        //拨打电话弹窗
        ArrayList<String> dataList1 = new ArrayList<>();
        dataList1.add(InternationalizationHelper.getString("A03_02_L120"));
        dataList1.add(InternationalizationHelper.getString("A02_04_L021"));
        dataList1.add(InternationalizationHelper.getString("A02_04_L022"));
        dataList1.add(InternationalizationHelper.getString("A02_04_T001"));
        // The labels are added in the order that the click positions 0 to 3 below expect.
        // Reordering the adds without changing the switch would run the wrong action.
        singleBottomDialog = new SingleBottomDialog(dataList1, getCurrentContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String value, int position) {
                // Position 0 opens a single chat, 1 starts an audio call, 2 starts a video call
                // and 3 starts an audio translate call. Each uses the card's user id and closes
                // the sheet.
                switch (position) {
                    case 0: {
                        Bundle bundle = new Bundle();
                        // The chat screen gets the card owner's user id under the friend_user_id
                        // key.
                        bundle.putString("friend_user_id", businessCard.getCardUserId());
                        newIntent(GarlaFenTrancode.t_code_single_chat,bundle);
                        singleBottomDialog.dismiss();
                        break;
                    }
                    case 1: {
                        CallHelper.getInstance().clickAudioChat(getCurrentActivity(), businessCard.getCardUserId());
                        singleBottomDialog.dismiss();
                        break;
                    }
                    case 2: {
                        CallHelper.getInstance().clickVideoChat(getCurrentActivity(), businessCard.getCardUserId());
                        singleBottomDialog.dismiss();
                        break;
                    }
                    case 3: {
                        CallHelper.getInstance().clickAudioTranslate(getCurrentActivity(), businessCard.getCardUserId());
                        singleBottomDialog.dismiss();
                        break;
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Concatenating the int with an empty string sends type as text, so type 1 goes out as
        // "1". The callback writes businessCard, which replaces any earlier copy, including one
        // reloaded after an update event.
        apiHelper.getCard(type + "", userCardId, new RequestResult<TCardBean>() {
            @Override
            public void onSuccess(TCardBean tCardBean) {
                businessCard = tCardBean;
                // A successful response with a null card leaves every view unchanged. businessCard
                // still becomes null, so later clicks are ignored.
                if (businessCard != null) {
                    GlideHelper.loadImgNoPlace2(getActivity(),businessCard.getAvatarUrl(),imgCard);
                    //名字
                    tvName.setText(businessCard.getName());
                    //职位
                    if (TextUtils.isEmpty(businessCard.getTitle())) {
                        // With no title the position line is removed from the layout rather than
                        // left blank.
                        tvPosition.setVisibility(View.GONE);
                        tvPosition.setText(businessCard.getTitle());
                    } else {
                        tvPosition.setVisibility(View.VISIBLE);
                        tvPosition.setText(businessCard.getTitle());//有值就显示
                    }
                    //公司
                    tvCompany.setText(businessCard.getCompany());
                    //T外盘编号
                    tv2uNumber.setText(businessCard.getAccid());
                    tvPhone.setText(businessCard.getTelCell());
                    //座机
                    tvLandlineNumber.setText(businessCard.getTelWork());
                    //邮箱
                    tvCardEmail.setText(businessCard.getEmail());
                    //城市
                    tvLocalPosition.setText(businessCard.getAddr());
                    //备注
                    tvRemark.setText(businessCard.getDescription());
                    //分组名称
                    civGroup.setLeftText(businessCard.getGroupName());
                    //判断是不是自己的名片
                    if (businessCard.getBusinessCard().getCreateUserId().equals(getCurrentUserId())) {
                        // Own cards with source type 1 lose both the edit icon and the delete
                        // button. Any other source type keeps delete, relabelled, and shows the
                        // edit icon.
                        if (businessCard.getSourceType() == 1) {
                            imgEdit.setVisibility(View.GONE);
                            btDelete.setVisibility(View.GONE);
                        } else {
                            btDelete.setText(InternationalizationHelper.getString("A05_01_L004"));
                            imgEdit.setVisibility(View.VISIBLE);
                        }
                        //就是自己的 隐藏 发送名片,分组,备注
                        llPostCard.setVisibility(View.GONE);
                        //分组
                        civGroup.setVisibility(View.GONE);
                        // For one's own card the send-card panel, group row and remark row are
                        // hidden. For someone else's card they are shown.
                        llRemark.setVisibility(View.GONE);
                    } else {
                        //不是自己的
                        if (businessCard.isHasAddedFlag()) {
                            //已添加
                            btDelete.setText(InternationalizationHelper.getString("A03_02_L016"));
                        } else {
                            //添加
                            btDelete.setText(InternationalizationHelper.getString("A02_05_L007"));
                        }
                        // For another user's card the button shows an already-added or an add
                        // label, based on isHasAddedFlag. The edit icon is hidden.
                        imgEdit.setVisibility(View.GONE);
                        llPostCard.setVisibility(View.VISIBLE);
                        //分组
                        civGroup.setVisibility(View.VISIBLE);
                        llRemark.setVisibility(View.VISIBLE);
                    }
                    // Runs after the ownership branch, so a card with delete flag 1 hides edit,
                    // send card, group and remark whoever owns it. The delete button's visibility
                    // is left unchanged.
                    if (businessCard.getCardDelFlag() == 1) {
                        //失效
                        imgEdit.setVisibility(View.GONE);
                        llPostCard.setVisibility(View.GONE);
                        //分组
                        civGroup.setVisibility(View.GONE);
                        llRemark.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    private void initBundle() {
        // Reads both arguments before the empty check. A missing type reads as 0, while a missing
        // or empty card id shows a toast and goes back.
        userCardId = getArguments().getString("userCardId");
        type = getArguments().getInt("type");
        if (TextUtils.isEmpty(userCardId)) {
            showToast("你忘记传必要的数据了");
            goBack();
        }

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_businesscard_detail;
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Sets up the three-part action bar, then puts the localized title on it.
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L100"));
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateCardEvent cardEvent) {
        // Only type 0 reloads the card. The delete paths post type 1, which this handler ignores.
        // The remark and group saves post type 0, so if this fragment receives its own posts, they
        // also trigger a reload here.
        if (cardEvent.type == 0) {
            initData();
        }
    }

    @OnClick({R.id.ll_post_card, R.id.bt_delete, R.id.tv_2u_number, R.id.civ_group, R.id.img_edit, R.id.ll_remark,R.id.ll_share_card})
    public void onViewClicked(View view) {
        // Every click is ignored until the card has loaded, which covers the time before getCard
        // answers and a null result.
        if(businessCard == null)
            return;
        switch (view.getId()) {
            case R.id.ll_share_card:
                // For type 1 the shared message carries the card owner's user id, and otherwise it
                // carries the card id. The name, avatar and type complete the message.
                TMessageShareDialog.start(this, ChatMsgConvertUtil.getCardMsg(type == 1?businessCard.getCardUserId():businessCard.getId(),businessCard.getName(),businessCard.getAvatarUrl(),type),businessCard);
                break;
            case R.id.ll_remark:
                showChangeDialog();
                break;
            // There are three cases. Deleting one's own card, or removing another user's card that
            // is already added, both call cardDelete, post type 1 and leave the screen. An unadded
            // card is added without leaving.
            case R.id.bt_delete: {
                //取消关注
                if (businessCard.getBusinessCard().getCreateUserId().equals(getCurrentUserId())) {
                    apiHelper.cardDelete(businessCard.getId(), new RequestResult() {
                        @Override
                        public void onSuccess(Object value) {
                            showToast(InternationalizationHelper.getString("A05_01_L006"));
                            // The flag is cleared on the local copy before going back. The
                            // UpdateCardEvent(1) tells other listeners the card set has changed.
                            businessCard.setHasAddedFlag(false);
                            EventBus.getDefault().post(new UpdateCardEvent(1));
                            goBack();
                        }

                        @Override
                        public void onError(String result) {

                        }
                    });
                } else {
                    //取消关注
                    if (businessCard.isHasAddedFlag()) {
                        apiHelper.cardDelete(businessCard.getId(), new RequestResult() {
                            @Override
                            public void onSuccess(Object value) {
                                showToast(InternationalizationHelper.getString("A05_01_L017"));
                                businessCard.setHasAddedFlag(false);
                                EventBus.getDefault().post(new UpdateCardEvent(1));
                                goBack();
                            }

                            @Override
                            public void onError(String result) {

                            }
                        });
                        //添加关注
                    } else {
                        // Adding another user's card sends it to the current user. On success the
                        // flag and button label change in place, so a second tap takes the delete
                        // branch.
                        CardInternet.sendCard(getCurrentContext(), businessCard.getId(), "1", getCurrentUserId(), new RequestResult() {
                            @Override
                            public void onSuccess(Object value) {
                                showToast(InternationalizationHelper.getString("A02_04_L178"));
                                businessCard.setHasAddedFlag(true);
                                btDelete.setText(InternationalizationHelper.getString("A03_02_L016"));
                            }

                            @Override
                            public void onError(String result) {

                            }
                        });
                    }
                }
                break;
            }
            case R.id.ll_post_card: {
                // Opens the user's own card screen with type 1 and the card owner as recipient,
                // but only if the card has a non-empty creator id.
                if (businessCard.getBusinessCard() != null && !TextUtils.isEmpty(businessCard.getBusinessCard().getCreateUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("toUserId", businessCard.getCardUserId());
                    newIntent(GarlaFenTrancode.t_code_my_card, bundle);
                }
                break;
            }
            case R.id.tv_2u_number: {
                // The number only opens the contact sheet for source type 1 cards with a known
                // owner user id. Other cards do nothing.
                if (businessCard.getSourceType() == 1) {
                    if (!TextUtils.isEmpty(businessCard.getCardUserId())) {
                        singleBottomDialog.show(getChildFragmentManager(), "TBusinessCard");
                    }
                }
                break;
            }
            case R.id.civ_group: {
                // Opens the group picker. The chosen group comes back through the
                // AddCardToGroupEvent handler below rather than a result callback.
                newIntent(GarlaFenTrancode.t_code_card_togroup);
                break;
            }
            case R.id.img_edit: {
                Bundle bundle = new Bundle();
                // The editor gets both the id and the whole card object, so it can prefill without
                // a fetch.
                bundle.putString("userCardId", businessCard.getId());
                bundle.putSerializable("service_bean", businessCard);
                newIntent(GarlaFenTrancode.t_code_card_edit, bundle);
                break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AddCardToGroupEvent cardEvent) {
        // Saves the picked group by resending every card field with the new group id and share
        // type. A null group sends empty strings for both, and the row is then cleared. The
        // request runs without checking businessCard, so the card must have loaded before this
        // event arrives.
        groupListBean = cardEvent.groupBean;
        ApiHelper.cardModify(getActivity(), businessCard.getId(), businessCard.getName(), businessCard.getTitle(),
                businessCard.getDepartment(), businessCard.getEmail(), businessCard.getTelCell(), businessCard.getTelWork(),
                businessCard.getAddr(), businessCard.getCompany(), "", "", "", businessCard.getAvatarUrl(),
                businessCard.getDescription(), "", groupListBean == null ? "" : groupListBean.getId()
                , groupListBean == null ? "" : groupListBean.getShareType() + "", businessCard.getAccid(), new RequestResult() {
                    @Override
                    public void onSuccess(Object value) {
                        showToast(InternationalizationHelper.getString("A01_05_L011"));
                        EventBus.getDefault().post(new UpdateCardEvent(0));
                        // The group label is only updated after the server confirms. A failed
                        // request leaves the old name showing, and the error is ignored.
                        civGroup.setLeftText(groupListBean == null ? "" : groupListBean.getName());
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
    }

    private void showChangeDialog() {

        DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L219")
                , InternationalizationHelper.getString("A02_01_L043"),new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //点击确定按钮事件
                        String s = ((EditText) v).getText().toString().trim();
                        // Blank input is ignored and the dialog stays open.
                        if (TextUtils.isEmpty(s))
                            return;
                            // Remarks of 200 characters or more are refused with a toast and the
                            // dialog stays open. For example, 199 characters are saved and 200 are
                            // not.
                            if (s.length() >= 200) {
                                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L040"));
                            } else {
                                // Sends the full card with only the description replaced. The
                                // current group id and share type are kept, so the group does not
                                // change.
                                ApiHelper.cardModify(getActivity(), businessCard.getId(), businessCard.getName(), businessCard.getTitle(),
                                        businessCard.getDepartment(), businessCard.getEmail(), businessCard.getTelCell(), businessCard.getTelWork(),
                                        businessCard.getAddr(), businessCard.getCompany(), "", "", "", businessCard.getAvatarUrl(),
                                        s, "", businessCard.getGroupId(), businessCard.getShareType() + "", businessCard.getAccid(), new RequestResult() {
                                            @Override
                                            public void onSuccess(Object value) {
                                                // The remark text is only updated once the server
                                                // accepts the change. The UpdateCardEvent(0) post
                                                // lets type-0 listeners refresh.
                                                tvRemark.setText(s);
                                                showToast(InternationalizationHelper.getString("A01_05_L011"));
                                                EventBus.getDefault().post(new UpdateCardEvent(0));
                                            }

                                            @Override
                                            public void onError(String result) {

                                            }
                                        });
                                // The dialog closes as soon as the request is sent, without
                                // waiting for its result. So a failed save closes silently and the
                                // old remark stays.
                                SingleInputDialogView.dismissDialog();
                            }
                    }
                }, false);
    }


}
