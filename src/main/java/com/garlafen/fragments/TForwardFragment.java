/*
 * Builds the screen for forwarding a circle post with the user's own comment. It then sends the
 * forward to the server. The post arrives as a serialized PublicMessage in the arguments. initView
 * binds the widgets, and initData then fills a preview with an "@name : text" line and, for type 2
 * bodies, the first image. The location, visibility and reminder rows each start a picker
 * activity, and onActivityResult stores the picked values in fields. sendShuoshuo reads those
 * fields when the action-bar button is pressed. After a successful post it waits 2000 ms, posts a
 * SendTimeSuccessEvent and leaves the screen.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.SendTimeSuccessEvent;
import com.zenbevel.ichat.adapter.UserClickableSpan;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.AtSeeCircleActivity;
import com.zenbevel.ichat.ui.circle.range.SeeCircleActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TForwardFragment  extends EasyFragment {

    EditText textEdit;
    TextView tvForwardContent;
    ImageView imgForward;
    TextView linkTextView;
    LinearLayout linkLayout;
    ImageView ivLocation;
    TextView tvLocation;
    RelativeLayout rlLocation;
    ImageView ivSee;
    TextView seeLabel;
    TextView tvSee;
    ImageView tip;
    RelativeLayout rlSee;
    ImageView ivAt;
    TextView atLabel;
    TextView tvAt;
    ImageView tip2;
    RelativeLayout rlAt;
    NestedScrollView scrollView;
    LinearLayout llForward;
    private PublicMessage message;
    private boolean isFW;//是否转发他人的信息
    private int visible = 1; //1:公开  2：私密 3：部分好友可见 4：部分好友不可见
    private String lookPeople;//私密 不可见 部分可见的用户id
    /**
     * Type of the post body shown in the preview; initData reads it from the referenced body when
     * forwarding, else from the message body, and only value 2 makes it load an image.
     */
    private int mType;
    /**
     * Zero doubles as "no location picked": sendShuoshuo sends coordinates only when latitude and
     * longitude are both non-zero and address is non-empty.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address = null;
    /**
     * Request codes let onActivityResult tell the location, visibility and reminder pickers apart.
     */
    private static final int REQUEST_CODE_SELECT_LOCATE = 0x03;
    private static final int REQUEST_CODE_SELECT_TYPE = 0x04;
    private static final int REQUEST_CODE_SELECT_REMIND = 0x05;
    private String atlookPeople;//提醒谁看
    /**
     * Runs the 2000 ms delay in requestCurrentLocation before a map picker opens.
     */
    private Handler handler = new Handler();
    /**
     * Cache of user id to display name for getShowName, rebuilt empty on each initData call.
     */
    private Map<String, String> mShowNameMaps;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_forward;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInflateView) {
        // Stops quietly when the view was not inflated, the arguments are missing or they hold no
        // "public_message"; initView must run before initData, which writes into the views it
        // binds.
        if (!isInflateView) return;
        if (getArguments() == null) return;
        message = (PublicMessage) getArguments().getSerializable("public_message");
        if (message==null) return;
        initActionBar();
        initView();
        initData();
    }

    @Override
    public void initData() {
        mShowNameMaps = new HashMap<>();
        // A non-empty refMsgId means the given post is itself a forward, so the preview shows the
        // post it references rather than the wrapper.
        isFW = !TextUtils.isEmpty(message.getRefMsgId());
        if(isFW){
        PublicMessage.Reference.BodyBean bodyBean=message.getReference()!=null?message.getReference().getBody():null;
        if(bodyBean!=null) mType= bodyBean.getType();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(message.getReference()!=null) {
            // The "@name : " prefix is added as a clickable span with the referenced message id;
            // the body text follows as plain text.
            String str = "@" + getShowName(message.getReference().getUserId(),message.getReference().getNickname()) + " : ";
            UserClickableSpan.setClickableSpan(getCurrentContext().getResources().getColor(R.color.t_color_4CB7A5), getCurrentContext(), ssb, str, message.getRefMsgId());
            if(!TextUtils.isEmpty(message.getReference().getBody().getText())){
                ssb.append(message.getReference().getBody().getText());
            }
        }
        // Special characters are replaced and each "\n" becomes "\r\n" before HtmlUtils turns the
        // text into the CharSequence shown in the preview.
        CharSequence charSequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(ssb.toString()).replaceAll("\n", "\r\n"), true);
        tvForwardContent.setText(charSequence);
        // Type 2 shows the first image of the referenced body, loaded with Glide from its getOUrl
        // value.
        if(mType==2){
            imgForward.setVisibility(View.VISIBLE);
            Glide.with(getCurrentContext()).load(bodyBean.getImages().get(0).getOUrl()).into(imgForward);
        }

        }else{
            // For an ordinary post, the message itself supplies the type, the name, the text and
            // the message id for the span.
            mType= message.getBody().getType();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            String str = "@" + getShowName(message.getUserId(),message.getNickName()) + " : ";
            UserClickableSpan.setClickableSpan(getCurrentContext().getResources().getColor(R.color.t_color_4CB7A5), getCurrentContext(), ssb, str, message.getMessageId());
            if(!TextUtils.isEmpty(message.getBody().getText())){
                ssb.append(message.getBody().getText());
            }
            CharSequence charSequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(ssb.toString()).replaceAll("\n", "\r\n"), true);
            tvForwardContent.setText(charSequence);
            if(mType==2){
                imgForward.setVisibility(View.VISIBLE);
                // Here the image URL comes from getOriginalUrl of the message body, not getOUrl as
                // in the forwarded branch.
                Glide.with(getCurrentContext()).load(message.getBody().getImages().get(0).getOriginalUrl()).into(imgForward);
            }
        }
    }
    private void initActionBar() {
        // The right-hand text of the title bar is the send button; clicking it calls sendShuoshuo.
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_04_L026"), InternationalizationHelper.getString("A03_01_L009"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendShuoshuo();
                    }
                });
    }
    private void initView() {
        textEdit = (EditText) findViewById(R.id.text_edit);
        tvForwardContent = (TextView) findViewById(R.id.tv_forward_content);
        imgForward = (ImageView) findViewById(R.id.img_forward);
        linkTextView = (TextView) findViewById(R.id.link_text_view);
        linkLayout = (LinearLayout) findViewById(R.id.link_layout);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        ivSee = (ImageView) findViewById(R.id.iv_see);
        seeLabel = (TextView) findViewById(R.id.w_s);
        tvSee = (TextView) findViewById(R.id.tv_see);
        tip = (ImageView) findViewById(R.id.tip);
        rlSee = (RelativeLayout) findViewById(R.id.rl_see);
        ivAt = (ImageView) findViewById(R.id.iv_at);
        atLabel = (TextView) findViewById(R.id.a_s);
        tvAt = (TextView) findViewById(R.id.tv_at);
        tip2 = (ImageView) findViewById(R.id.tip2);
        rlAt = (RelativeLayout) findViewById(R.id.rl_at);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        llForward = (LinearLayout) findViewById(R.id.ll_forward);

        tvLocation.setText(InternationalizationHelper.getString("A03_01_L006"));
        seeLabel.setText(InternationalizationHelper.getString("A03_01_L007"));
        atLabel.setText(InternationalizationHelper.getString("A03_01_L008"));

        // The fragment handles all four clicks in onClick, but the switch there has no case for
        // ll_forward, so taps on that layout do nothing.
        llForward.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        rlSee.setOnClickListener(this);
        rlAt.setOnClickListener(this);

        // The visibility row starts with the label used for visible == 1, matching the field's
        // initial value.
        tvSee.setText(InternationalizationHelper.getString("A03_01_L046"));
        textEdit.setHint(InternationalizationHelper.getString("A03_01_H001"));

    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the title bar, so its texts are fetched again from InternationalizationHelper.
        initActionBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_location:
                requestCurrentLocation();
                break;
            case R.id.rl_see:
                Intent intent = new Intent(getCurrentContext(), SeeCircleActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_TYPE);
                break;
            case R.id.rl_at:
                // When visibility is 2, no reminder list can be picked; only a tip dialog is
                // shown, and its confirm button just dismisses it.
                if (visible==2){
                    final TipDialog tipDialog =new TipDialog(getCurrentContext());
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A03_01_L063"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.show();
                }else {
                    Intent i = new Intent(getCurrentContext(), AtSeeCircleActivity.class);
                    // The picker gets the current visibility and the ids chosen for it, so it can
                    // work from the same audience.
                    i.putExtra("REMIND_TYPE",visible);
                    i.putExtra("REMIND_PERSON",lookPeople);
                    startActivityForResult(i, REQUEST_CODE_SELECT_REMIND);
                }
                break;
        }
    }

    public void sendShuoshuo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // Builds the form for MSG_FORWARD from the fields set by the pickers; every key besides
        // access_token comes from this screen or the device.
        params.put("type", "1");
        params.put("text", textEdit.getText().toString());//说说内容
        // The forward always points at the first post in the chain: for a forward of forward X,
        // refMsgId is X's id; for an ordinary post M, it is M's own messageId.
        params.put("refMsgId",isFW?message.getRefMsgId():message.getMessageId());//转发说说内容
        params.put("visible", String.valueOf(visible));
        // lookPeople is sent as userLook for visibility 3 and as userNotLook for 4; for 1 and 2 it
        // is left out.
        if (visible==3){
            params.put("userLook", lookPeople);
        }else if (visible==4){
            params.put("userNotLook", lookPeople);
        }
        if (!TextUtils.isEmpty(atlookPeople)){
            params.put("userRemindLook", atlookPeople);
        }
        // All three location values are needed; a picked place with zero coordinates or an empty
        // address sends no location.
        if (latitude!=0&&longitude!=0&&!TextUtils.isEmpty(address)){
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            params.put("location", address);
        }
        Area defaultCity = Area.getDefaultCity();
        // Without a default city, cityId is sent as "0".
        if (defaultCity!=null){
            params.put("cityId", String.valueOf(defaultCity.getId()));
        }else {
            params.put("cityId", "0");
        }
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        // serialNumber is added only when the device id is non-empty; otherwise the key is absent.
        if (!TextUtils.isEmpty(DeviceInfoUtil.getDeviceId(getCurrentContext()))){
            params.put("serialNumber", DeviceInfoUtil.getDeviceId(getCurrentContext()));
        }
        params.put("languageType", LocaleHelper.getLanguage(getCurrentContext()));
        // Cancelling the progress dialog only dismisses it; the request started below still runs
        // and its callbacks still fire.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.MSG_FORWARD).params(params).build().execute(new IChatCallBack<String>(String.class) {

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(TForwardFragment.this.getCurrentContext());
            }

            @Override
            public void onResponse(ObjectResult<String> result) {
                LogUtils.log().i(result.getData());
                // Any result code other than 1 counts as failure: the dialog closes and the server
                // message is shown, with no event and no navigation.
                if (result.getResultCode() != 1) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(getCurrentContext(), result.getResultMsg());
                    return;
                }

                // The dialog stays up for 2000 ms after a success before the success event is
                // posted and the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        EventBus.getDefault().post(new SendTimeSuccessEvent());
                        goBack();
                    }
                },2000);

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves every field unchanged.
        if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_SELECT_LOCATE){
             latitude = data.getDoubleExtra("latitude", 0);
             longitude = data.getDoubleExtra("longitude", 0);
             address = data.getStringExtra("address");
            // A result with zero coordinates or an empty address still overwrites the three
            // fields; only the label update is skipped and a toast is shown.
            if (latitude!=0&&longitude!=0&&!TextUtils.isEmpty(address)){
                LogUtils.log().i("纬度:"+latitude+"   经度："+longitude+"   位置："+ address);

                tvLocation.setText(address);
            }else {//地址和经纬度为0，就是没获取到位置
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_03_L002"));
            }
        }else if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_SELECT_TYPE) {//发布状态
            // A missing extra falls back to 1, the public setting.
            visible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
            if (visible==1){//公开可见
                tvSee.setText(InternationalizationHelper.getString("A03_01_L046"));
            }else if (visible==2){//私密可见
                tvSee.setText(InternationalizationHelper.getString("A03_01_L010"));
                // Switching to private while a reminder list is set asks the user first; only the
                // dialog's confirm callback clears atlookPeople and the reminder label.
                if (!TextUtils.isEmpty(atlookPeople)){
                    final TipDialog tipDialog =new TipDialog(getCurrentContext());
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A03_01_L066"), new TipDialog.ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                            tipDialog.dismiss();
                            atlookPeople="";
                            tvAt.setText("");
                        }
                    });
                    tipDialog.show();
                }
            }else if (visible==3){//部分可见
                // Both partial modes store the chosen ids in the same lookPeople field;
                // sendShuoshuo picks the parameter name from visible.
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String name= data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                tvSee.setText(name);
            }else if (visible ==4){//部分不可见
                lookPeople = data.getStringExtra("THIS_CIRCLE_PERSON");
                String name= data.getStringExtra("THIS_CIRCLE_PERSON_NAME");

                // For mode 4 the label puts a translated prefix before the names, while mode 3
                // shows the names alone.
                tvSee.setText(InternationalizationHelper.getString("A03_01_L067")+" "+name);
            }
        }else if (resultCode==Activity.RESULT_OK&&requestCode==REQUEST_CODE_SELECT_REMIND){//提醒看
            // The reminder ids are sent as userRemindLook when non-empty; a new pick replaces the
            // earlier one.
            atlookPeople = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON");
            String name = data.getStringExtra("THIS_CIRCLE_REMIND_PERSON_NAME");
            tvAt.setText(name);
        }

    }

    private void requestCurrentLocation() {
        // The location request starts first; isInChina is read only when the 2000 ms delay ends,
        // after the dialog is dismissed.
        MyApplication.getInstance().getLocationHelper().requestLocation();
        showProgressDialogWithCancel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissProgressDialog();
                // Inside China MapPickerActivity opens, elsewhere GoogleMapPickerActivity; both
                // report to REQUEST_CODE_SELECT_LOCATE.
                if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                    Intent intent = new Intent(getCurrentContext(), MapPickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
                } else {
                    Intent intent = new Intent(getCurrentContext(), GoogleMapPickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATE);
                }
            }
        },2000);
    }
    /**
     * Resolves a display name once per user id: for the logged-in user, their nickname; for a
     * friend stored under the logged-in user, the friend's show name. When neither gives a value,
     * defaultName is cached and returned. If the cached value is empty, the current defaultName is
     * cached. Example: for a non-friend "u9" called first with "Ann" and later with "Bob", the
     * first call stores "Ann" and both calls return "Ann".
     */
    private String getShowName(String userId, String defaultName) {
        if(!mShowNameMaps.containsKey(userId)) {
            if(userId.equals(MyApplication.getInstance().getLoginUser().getUserId())){
                mShowNameMaps.put(userId, MyApplication.getInstance().getLoginUser().getNickName());
            }else {
                Friend relationship = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUser().getUserId(), userId);
                if(relationship != null) {
                    mShowNameMaps.put(userId, relationship.getShowName());
                }
            }
        }
        String remarkName = mShowNameMaps.get(userId);
        if(TextUtils.isEmpty(remarkName)) {
            mShowNameMaps.put(userId, defaultName);
        } else {
            defaultName = remarkName;
        }
        return defaultName;
    }

}
