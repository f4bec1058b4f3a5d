/*
 * Shows the name and number of a phone contact passed in the launching intent under the key
 * "target", and offers three actions on that number: opening a blank SMS, opening the dialer, or
 * sending an SMS prefilled with an invitation text. ButterKnife binds the views and routes all
 * three buttons to onViewClicked, which does nothing when no contact arrived. On the path where
 * isThanM is true, dialing waits for the call-phone permission request and continues in
 * onCameraPermissionSuccess; otherwise it dials at once. The title bar comes from the layout, and
 * its left icon closes the screen.
 */
package com.zenbevel.ichat.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;

public class LocalContactsDetailActivity extends BaseActivity
{
    @BindView(R.id.user_name_view) TextView userNameView;
    @BindView(R.id.user_phone_view) TextView userPhoneView;
    @BindView(R.id.send_message_view) TextView sendMessageView;
    @BindView(R.id.dial_phone_view) TextView dialPhoneView;
    @BindView(R.id.invite_view) TextView inviteView;
    private ContactsInfo contactsInfo;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_contacts_detail_layout);
        // Must follow setContentView, because the binding looks the annotated views up in the
        // inflated layout; before this call the view fields are null.
        ButterKnife.bind(this);
        initActionBar();
        // A missing or absent extra leaves contactsInfo null: a toast is shown, but the screen
        // stays open with empty text views and buttons that do nothing.
        ContactsInfo contactsInfo = (ContactsInfo)getIntent().getSerializableExtra("target");
        this.contactsInfo = contactsInfo;
        if(contactsInfo == null)
        {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A05_01_L140"));
            return;
        }
        this.userNameView.setText(contactsInfo.getName());
        this.userPhoneView.setText(contactsInfo.getNumber());
    }

    /**
     * Overrides the base activity's permission-success hook and ignores operatorCode, since the
     * only request issued here is requestCallPhone(0) in onViewClicked.
     */
    @Override public void onCameraPermissionSuccess(int operatorCode)
    {
        dialPhone();
    }

    @OnClick({R.id.send_message_view, R.id.dial_phone_view, R.id.invite_view})
    public void onViewClicked(View view)
    {
        // Matches the null case left by onCreate, so no action builds a URI from a missing
        // contact.
        if(contactsInfo == null)
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.send_message_view:
                sendMessage();
                break;
            case R.id.dial_phone_view:
                // When isThanM is true, dialing is deferred until the permission result calls back
                // into onCameraPermissionSuccess; otherwise dialPhone runs directly.
                if(getPermissionManagerUtil().isThanM())
                {
                    getPermissionManagerUtil().requestCallPhone(0);
                } else
                {
                    dialPhone();
                }
                break;
            case R.id.invite_view:
                inviteFriend();
                break;
        }
    }

    /** 
     * 短信发送一封短信给他
     */
    private void inviteFriend()
    {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, and the
        // sms_body extra prefills the invitation text.
        Uri uri = Uri.parse("smsto:" + contactsInfo.getNumber());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", InternationalizationHelper.getString("A04_03_L101"));
        startActivity(intent);
    }

    /**
     * 拨打电话
     */
    private void dialPhone()
    {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + contactsInfo.getNumber()));
        startActivity(intent);
    }

    /**
     * 发送信息
     */
    private void sendMessage()
    {
        Uri uri = Uri.parse("smsto:" + contactsInfo.getNumber());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // Differs from inviteFriend only in this empty body, so the composer opens blank.
        intent.putExtra("sms_body", "");
        startActivity(intent);
    }

    private void initActionBar()
    {
        // The layout carries its own title bar, whose views are found by the ids below.
        getSupportActionBar().hide(); // Hide Actionbar

        SkinUtils.setLeftIcon((ImageView)findViewById(R.id.iv_title_left));

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LocalContactsDetailActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView)findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText("手机联系人");
    }
}
