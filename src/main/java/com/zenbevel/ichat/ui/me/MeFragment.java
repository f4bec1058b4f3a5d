/*
 * Builds the "Me" tab: it looks up its rows, fills their labels from InternationalizationHelper
 * strings, and routes each row click through onClick to its own activity. The logged-in user's
 * avatar, nickname and accid come from MyApplication; initView sets them once, and updateUI
 * refreshes them on every onResume and after an activity result. MyHandler, created at the end of
 * initView, reacts to message 2000 carrying a JSON string by saving a mall token and opening the
 * wallet web page. httpPost sends a form POST with timestamp, nonce and signature headers and
 * returns the raw response.
 */
package com.zenbevel.ichat.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.course.LocalCourseActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.QRcodeActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.cardcast.CardcastActivity;
import com.zenbevel.ichat.ui.circle.BusinessCircleActivity;
import com.zenbevel.ichat.ui.collection.MyCollection;
import com.zenbevel.ichat.ui.company.ManagerCompany;
import com.zenbevel.ichat.ui.me.redpacket.WxPayBlance;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * “我的”页面
 */

public class MeFragment extends EasyFragment implements View.OnClickListener {
    private TextView mTvTitle;
    // 我的好友
    private TextView friendTv;

    // 朋友圈
    private TextView skyTv;

    // 个人余额
    private TextView moneyTv;

    // 本地视频
    private TextView videoTv;

    // 程序设置
    private TextView setTv;

    private CircleImageView mAvatarImg;
    private TextView mNickNameTv;
    private TextView mPhoneNumTv;

    private RelativeLayout myDiaryRl;
    private TextView nearTv;

    private TextView autoTv;
    private TextView colleaguesTv;

    // 我的名片
    private TextView cardTv;
    //名片夹
    private TextView cardclipTv;

    private TextView myDiaryTv;

    private TextView myWealthTv;
    /**
     * Assigned only at the end of initView, so it stays null until the view has been set up.
     */
    private MyHandler handler;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean viewCreated) {
        // initView runs only when EasyFragment reports the view as freshly created, so view
        // lookups and listener wiring happen then and not on every call.
        if (viewCreated) {
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up profile edits made in other screens, for example a
        // nickname changed while BasicInfoEditActivity was on top.
        updateUI();
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setTextColor(SkinUtils.getTitleColor());
        mTvTitle.setText(InternationalizationHelper.getString("JX_My"));

        friendTv = (TextView) findViewById(R.id.MyFriend);
        skyTv = (TextView) findViewById(R.id.MySky);
        moneyTv = (TextView) findViewById(R.id.MyMonery);
        videoTv = (TextView) findViewById(R.id.LocalVideo);
        nearTv = (TextView) findViewById(R.id.nearTv);
        autoTv = (TextView) findViewById(R.id.AudoSoude);
        colleaguesTv = (TextView) findViewById(R.id.create_company_tv);
        setTv = (TextView) findViewById(R.id.SettingTv);
        cardTv = (TextView) findViewById(R.id.my_card_text_view);
        cardclipTv = (TextView) findViewById(R.id.my_cardclip_tv);
        myDiaryTv = (TextView) findViewById(R.id.my_diary_tv);
        myDiaryRl = (RelativeLayout) findViewById(R.id.my_diary_rl);
        myWealthTv = (TextView) findViewById(R.id.my_wealth_tv);

        myWealthTv.setText(InternationalizationHelper.getString("My_Wealth"));
        friendTv.setText(InternationalizationHelper.getString("PSMyViewController_MyFirend"));
        skyTv.setText(InternationalizationHelper.getString("PSMyViewController_MyOZ"));
        moneyTv.setText(InternationalizationHelper.getString("MY_BALANCE"));
        videoTv.setText(InternationalizationHelper.getString("PSMyViewController_MyAtt"));
        nearTv.setText(InternationalizationHelper.getString("JXNearVC_NearPer"));
        autoTv.setText(InternationalizationHelper.getString("JX_Meeting"));
        colleaguesTv.setText(InternationalizationHelper.getString("MY_COLLEAGUES"));
        setTv.setText(InternationalizationHelper.getString("JXSettingVC_Set"));
        cardTv.setText(InternationalizationHelper.getString("MYBUSINESSCARD"));
        cardclipTv.setText(InternationalizationHelper.getString("BUSINESSCARDCLIP"));
        myDiaryTv.setText(InternationalizationHelper.getString("WeiboViewControlle_MyFriend"));

        TextView myCollectionTv = (TextView) findViewById(R.id.my_collection_tv);
        TextView myCourseTv = (TextView) findViewById(R.id.my_course_tv);
        myCollectionTv.setText(InternationalizationHelper.getString("JX_MyCollection"));
        myCourseTv.setText(InternationalizationHelper.getString("JX_MyLecture"));

        // Every clickable row shares this fragment as its listener and onClick tells them apart by
        // view id, so a new row needs both a listener here and a case in the switch.
        findViewById(R.id.info_rl).setOnClickListener(this);
        findViewById(R.id.my_friend_rl).setOnClickListener(this);
        findViewById(R.id.my_space_rl).setOnClickListener(this);
        findViewById(R.id.local_video_rl).setOnClickListener(this);
        findViewById(R.id.local_course_rl).setOnClickListener(this);
        findViewById(R.id.setting_rl).setOnClickListener(this);
        findViewById(R.id.my_monry).setOnClickListener(this);
        findViewById(R.id.nearest_rb).setOnClickListener(this);
        findViewById(R.id.company_rl).setOnClickListener(this);
        findViewById(R.id.my_collection_rl).setOnClickListener(this);
        findViewById(R.id.my_mycard_rl).setOnClickListener(this);
        findViewById(R.id.my_card_layout).setOnClickListener(this);
        findViewById(R.id.my_qrcode_img).setOnClickListener(this);
        findViewById(R.id.my_wealth).setOnClickListener(this);
        myDiaryRl.setOnClickListener(this);

        mAvatarImg = (CircleImageView) findViewById(R.id.avatar_img);
        mNickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        mPhoneNumTv = (TextView) findViewById(R.id.phone_number_tv);

        String userId = MyApplication.getInstance().getLoginUserId();
        AvatarHelper.getInstance().displayAvatar(userId, mAvatarImg, true);

        // getLoginUser() is dereferenced with no null check, so this line requires a logged-in
        // user to exist when the view is built.
        mNickNameTv.setText(MyApplication.getInstance().getLoginUser().getNickName());
        mPhoneNumTv.setText(MyApplication.getInstance().getLoginUser().getAccid());

        // 查看头像
        mAvatarImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The user id is read when the avatar is tapped rather than captured earlier, so
                // the preview always uses the current login.
                String userId = MyApplication.getInstance().getLoginUserId();
                Intent intent = new Intent(getActivity(), SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", AvatarHelper.getAvatarUrl(userId, false));
                intent.putExtra("showimgcache", true);

                startActivity(intent);
            }
        });
        handler = new MyHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_rl:
                // Request code 1 is one of the two conditions onActivityResult accepts for
                // refreshing the avatar and profile text.
                startActivityForResult(new Intent(getActivity(), BasicInfoEditActivity.class), 1);
                break;
            case R.id.my_friend_rl:
                startActivity(new Intent(getActivity(), CardcastActivity.class));
                break;
            case R.id.my_space_rl:
                // Unlike my_diary_rl, which goes through gotoFriendCircle, this launch sends only
                // circle_type and no userId or nickName extras.
                Intent intent = new Intent(this.getActivity(), BusinessCircleActivity.class);
                intent.putExtra("circle_type", 1);// 朋友圈
                startActivity(intent);
                break;
            case R.id.my_mycard_rl:
                startActivity(new Intent(getActivity(), BusinessCardListActivity.class));
                break;
            case R.id.my_card_layout:
                Intent intent1 = new Intent(getActivity(), BusinessCardDetailActivity.class);
                intent1.putExtra("myself", true);
                startActivity(intent1);
                break;
            case R.id.my_monry:
                startActivity(new Intent(getActivity(), WxPayBlance.class));
                break;
            case R.id.company_rl:
                startActivity(new Intent(getActivity(), ManagerCompany.class));
                break;
            case R.id.local_course_rl:
                startActivity(new Intent(getActivity(), LocalCourseActivity.class));
                break;
            case R.id.local_video_rl:
                startActivity(new Intent(getActivity(), LocalVideoActivity.class));
                break;
            case R.id.my_collection_rl:
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;
            case R.id.my_diary_rl:
                gotoFriendCircle();
                break;
            case R.id.my_qrcode_img:
                Intent intent2 = new Intent(getActivity(), QRcodeActivity.class);
                intent2.putExtra("isgroup", false);
                intent2.putExtra("userid", MyApplication.getInstance().getLoginUserId());
                intent2.putExtra("name", MyApplication.getInstance().getLoginUser().getNickName());
                startActivity(intent2);
                break;
            case R.id.my_wealth:
                // Uses the same openType and ec_url extras as the success path in MyHandler, so
                // both routes open the same wallet page.
                Intent intent3 = new Intent(getActivity(), OpenWebActivity.class);
                intent3.putExtra("openType", "my_money");
                intent3.putExtra("ec_url", "index.html");
                startActivity(intent3);
                break;
            case R.id.nearest_rb:
                startActivity(new Intent(getActivity(), NearPersonActivity.class));
                break;
            case R.id.setting_rl:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs it, which is the
     * main thread inside initView; handleMessage therefore runs there and may call startActivity.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For what 2000, obj must be a String; any other type makes this cast throw
                // ClassCastException, and a null or empty string is skipped by the isEmpty check.
                case 2000:
                    String result = (String) msg.obj;

                    if (!TextUtils.isEmpty(result)) {
                        // Malformed JSON makes parseObject throw, and nothing in this handler
                        // catches it.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String returnCode = jsonObject.getString("returncode");

                        // Only returncode "0" counts as success. Example:
                        // {"returncode":"0","access_token":"abc"} stores "abc" and opens
                        // OpenWebActivity, while {"returncode":"1"} or a missing field does
                        // nothing.
                        if (!TextUtils.isEmpty(returnCode) && "0".equals(returnCode)) {

                            String access_token = jsonObject.getString("access_token");
                            if (!TextUtils.isEmpty(access_token)) {
                                // The token is written to UserSp before the page is started, and
                                // only when access_token is non-empty.
                                UserSp.getInstance(MyApplication.getContext()).setMallToken(jsonObject.getString("access_token"));

                                Intent intent = new Intent(getActivity(), OpenWebActivity.class);
                                intent.putExtra("openType", "my_money");
								intent.putExtra("ec_url", "index.html");
                                startActivity(intent);
                            }

                        }
                    }

            }
        }


    }

    // 带签名请求头的表单 POST 请求
    public HttpResponse httpPost(String path, Map map) {
        // Stays null if any step inside the try fails, so callers must check for null.
        HttpResponse httpResponse = null;
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(path);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The map is raw; each value is cast to String before the try, so a non-String value
        // throws ClassCastException straight to the caller instead of being caught below.
        Set<String> keys = map.keySet();
        for (String key : keys) {
            String value = (String) map.get(key);
            params.add(new BasicNameValuePair(key, value));
        }
        try {
            // Parameters are form-encoded as UTF-8. For example, key "a" with value "b c" becomes
            // a=b+c in the body.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            // 秒级时间戳
            Date date = new Date();
            // Milliseconds are cut to whole seconds by integer division; 1700000000123 ms becomes
            // "1700000000".
            String nowDate = String.valueOf(date.getTime() / 1000);
            // 随机串
            String codes = UUID.randomUUID().toString().replaceAll("-", "");
            // appKey
            String appKey = "YOUR_APP_ID";
            post.setHeader("AppID", appKey);
            post.setHeader("CurTime", nowDate);
            // Nonce is a random UUID with its four hyphens removed, 32 hex characters, so each
            // request carries a fresh value.
            post.setHeader("Nonce", codes);
            // The signature input joins the secret, then the nonce, then the timestamp, in that
            // order. These are the same nonce and CurTime values sent in the headers, so changing
            // either header without rebuilding this string makes the header and the signature
            // disagree.
            String md5 = "YOUR_APP_SECRET" + codes + nowDate;
            // 签名
            String md51 = Md5Util.toMD5("sha1", md5);
            // The digest comes from Md5Util.toMD5 with the algorithm name "sha1".
            post.setHeader("Signature", md51);
            // execute blocks until the server answers. Android rejects network calls on the main
            // thread, so this method needs a background thread.
            httpResponse = client.execute(post);

        } catch (Exception e) {
            // Any failure, including network errors, is only printed, and the method then returns
            // null.
            e.printStackTrace();
        }
        return httpResponse;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The condition holds for any result from request 1 and for RESULT_OK from any request.
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            // The avatar is reloaded here and then again inside updateUI.
            AvatarHelper.getInstance().displayAvatar(MyApplication.getInstance().getLoginUserId(), mAvatarImg, true);
            updateUI();
        }
    }

    private void updateUI() {

        // These null checks cover the case where initView has not run, because the view was not
        // reported as newly created.
        if (mAvatarImg != null) {
            AvatarHelper.getInstance().displayAvatar(MyApplication.getInstance().getLoginUserId(), mAvatarImg, true);
        }
        if (mNickNameTv != null)
            mNickNameTv.setText(MyApplication.getInstance().getLoginUser().getNickName());
        if (mPhoneNumTv != null)
            mPhoneNumTv.setText(MyApplication.getInstance().getLoginUser().getAccid());
    }

    private void gotoFriendCircle() {
        User user = MyApplication.getInstance().getLoginUser();
        Intent intent = new Intent(getActivity(), BusinessCircleActivity.class);
        intent.putExtra("circle_type", 1);// 朋友圈
        // userId and nickName are extras that the my_space_rl launch in onClick does not send.
        intent.putExtra("userId", user.getUserId());
        intent.putExtra("nickName", user.getNickName());
        // Logs at error level the User object's toString followed by its nickname.
        Log.e("circle", user + "-----" + user.getNickName());
        startActivity(intent);
    }
}
