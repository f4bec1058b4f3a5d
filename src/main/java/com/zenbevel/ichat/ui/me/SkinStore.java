/*
 * Lets the user pick one of five skins from a list, puts a check mark on the current choice and
 * saves the pick under the Current_Skin preference. onCreate sets up the title bar and builds a
 * list of Skin entries with codes 0 to 4. initUI hands that list to SkinAdapter, which reads the
 * shared currentSkin field to decide which row shows its check. Each tap updates currentSkin and
 * the preference at once, then opens a TipDialog. Confirming the dialog signs the user out through
 * exit() and closes the screen.
 */
package com.zenbevel.ichat.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.CommonAdapter;
import com.zenbevel.ichat.util.CommonViewHolder;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.TipDialog;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 皮肤商店
 *
 */

public class SkinStore extends BaseActivity {
    private SkinAdapter skinAdapter;
    private List<Skin> skins;
    private ListView mListView;
    /**
     * Skin code of the checked row. SkinAdapter reads it on every getView, so it must change
     * before the list is redrawn.
     */
    private int currentSkin;
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_switch_language);
        initView();
    }


    protected void initView() {
        // The layout carries its own title bar with a back icon, so the action bar is hidden.
        getSupportActionBar().hide();
        ImageView iv_back = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(iv_back);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mTextTitle = (TextView) findViewById(R.id.tv_title_center);
        mTextTitle.setTextColor(SkinUtils.getTitleColor());
        mTextTitle.setText(InternationalizationHelper.getString("A04_03_L080"));

        // Falls back to code 2 when no skin has been saved yet, so on a first visit the third row
        // carries the check.
        currentSkin = PreferenceUtils.getInt(this, "Current_Skin", 2);

        skins = new ArrayList<Skin>();
        // Position i gets skin code i, so list position and skin code match: row 3 holds code 3.
        for (int i = 0; i < 5; i++) {
            Skin skin = new Skin();
            if (i == 0) {
                skin.setSkinCode(0);
            } else if (i == 1) {
                skin.setSkinCode(1);
            } else if (i == 2) {
                skin.setSkinCode(2);
            }else if (i == 3 ){
                skin.setSkinCode(3);
            }else if (i == 4){
                skin.setSkinCode(4);
            }
            skins.add(skin);
        }
        initUI();

    }


    void initUI() {
        mListView = (ListView) findViewById(R.id.lg_lv);
        skinAdapter = new SkinAdapter(this, skins);
        mListView.setAdapter(skinAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 4 sets currentSkin to 4. Invalidating the data set
                // then redraws every row, which moves the check from the old row to this one.
                currentSkin = skins.get(position).getSkinCode();
                skinAdapter.notifyDataSetInvalidated();
                // The choice is saved before the dialog appears. If the dialog is left without
                // confirming, the new skin stays stored and the user stays signed in.
                PreferenceUtils.putInt(SkinStore.this, "Current_Skin", currentSkin);
                tipDialog = new TipDialog(SkinStore.this);
                // Only the confirm action signs out and closes the screen; the dialog offers no
                // other handler here.
                tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A04_03_L081"), new TipDialog.ConfirmOnClickListener() {
                    @Override
                    public void confirm() {
                        exit();
                        finish();
                    }
                });
                tipDialog.show();
            }
        });

    }

    /**
     * Signs the user out. It stores the current time as a string under a head_cache key built from
     * the login user, then posts the logout request, clears the stored user info and broadcasts
     * both a logout and a FINISH_MAIN action.
     */
    private void exit() {
        String string = TimeUtils.sk_time_current_time()+"";
        PreferenceUtils.putString(MyApplication.getContext(),
                "head_cache" + MyApplication.getInstance().getLoginUser(),string);
        // logout() reads the account id and access token, so it is called before clearUserInfo()
        // on the next line.
        logout();
        UserSp.getInstance(mContext).clearUserInfo();
        LoginHelper.broadcastLogout(mContext);
        Intent intent=new Intent();
        intent.setAction("FINISH_MAIN");
        sendBroadcast(intent);
    }
    /**
     * Posts the account id and the access token from UserSp to USER_LOGOUT2. Both callbacks are
     * empty, so the request's outcome changes nothing in exit().
     */
    private void logout() {
        HashMap<String, String> params = new HashMap();
        params.put("accid", MyApplication.getInstance().getLoginUser().getAccid());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(mConfig.USER_LOGOUT2)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                    }
                });
    }


    /**
     * Holds only a skin code; SkinAdapter picks the name, badge background and icon from it.
     */
    class Skin {

        int skinCode;

        int getSkinCode() {
            return skinCode;
        }

        void setSkinCode(int skinCode) {
            this.skinCode = skinCode;
        }
    }

    class SkinAdapter extends CommonAdapter<Skin> {

        SkinAdapter(Context context, List<Skin> data) {
            super(context, data);
        }

        /**
         * Reuses the row view through CommonViewHolder, then sets the name, badge background and
         * chat icon for codes 0 to 4. A code outside that range leaves those views as they were.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, R.layout.item_switch_skin, position);
            TextView skinName = holder.getView(R.id.skin_name);
            ImageView skinImg = holder.getView(R.id.skin_iv);
            ImageView check = holder.getView(R.id.check);
            int skinCode = skins.get(position).getSkinCode();
            if (skinCode == 0) {
                skinName.setText(InternationalizationHelper.getString("A04_03_L077"));
                skinName.setBackground(getResources().getDrawable(R.drawable.skin_use_normal));
                skinImg.setImageResource(R.mipmap.tab_chat_normal_pre);
            } else if (skinCode == 1) {
                skinName.setText(InternationalizationHelper.getString("A04_03_L079"));
                skinName.setBackground(getResources().getDrawable(R.drawable.skin_use_blue));
                skinImg.setImageResource(R.mipmap.tab_chat_blue);
            } else if (skinCode == 2) {
                skinName.setText(InternationalizationHelper.getString("A05_01_L061"));
                skinName.setBackground(getResources().getDrawable(R.drawable.skin_use_green));
                skinImg.setImageResource(R.mipmap.tab_chat_green);
            } else if (skinCode == 3){
                skinName.setText(InternationalizationHelper.getString("A04_03_L078"));
                skinName.setBackground(getResources().getDrawable(R.drawable.skin_use_red));
                skinImg.setImageResource(R.mipmap.tab_chat_red);
            }else if (skinCode == 4){
                skinName.setText("感性粉");
                skinName.setBackground(getResources().getDrawable(R.drawable.skin_use_pink));
                skinImg.setImageResource(R.mipmap.tab_chat_pink);
            }
            // Only the row whose code equals currentSkin shows the check. Every other row is set
            // to GONE, which also clears a check left on a recycled view.
            if (currentSkin == skins.get(position).getSkinCode()) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }
            return holder.getConvertView();
        }
    }
}
