/*
 * Shows one row per business card with name, accid, company and mobile number, and starts a voice
 * call from the accid label. A click stores the card's user id in the shared callNum field. On the
 * branch where isThanM() is true it first asks PermissionManagerUtil for audio chat permission and
 * continues in onAudioChatPermissionSuccess. Otherwise it calls callInner at once. callInner only
 * opens Main_preview when that id belongs to one of the logged-in user's friends, using the
 * friend's nickname as the display name.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.Main_preview;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.List;

public class BusinessCardAdapter extends BaseAdapter implements PermissionManagerUtil.PermissionGrantedListener {
    private Context context;
    private List<BaseSortModel<BusinessCard>> list = null;
    private LayoutInflater mInflater;
    private static final int Title = 0;
    private static final int Item = 1;
    /**
     * Pending call target, shared between a row's click handler and callInner; because callInner
     * may run later from the permission callback, the most recently clicked card is the one
     * called.
     */
    private String callNum = "";
    private PermissionManagerUtil permissionManagerUtil;
    private String mLoginUserId;

    public BusinessCardAdapter(Context context, List<BaseSortModel<BusinessCard>> list) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(this.context);
        // The helper reports results back through this adapter's listener methods; only the audio
        // chat result is acted on.
        permissionManagerUtil = new PermissionManagerUtil(context, this);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder = null;
        // A new row is inflated and its views cached in the tag only when there is no recycled
        // view to reuse.
        if (convertView == null) {
            holder = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_content, null);
            holder.nametext = (TextView) convertView.findViewById(R.id.card_name);
            holder.managetext = (TextView) convertView.findViewById(R.id.card_manage);
            holder.companytext = (TextView) convertView.findViewById(R.id.card_company);
            holder.cardphone = (TextView) convertView.findViewById(R.id.card_phone);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        final BusinessCard card = list.get(position).getBean();
        holder.nametext.setText(card.getName());
        holder.managetext.setText(card.getAccid());
        // An empty or null company is shown as "---" so the field is never blank.
        holder.companytext.setText(TextUtils.isEmpty(card.getCompany()) ? "---" : card.getCompany());
        holder.cardphone.setText(card.getTelCell());
        holder.managetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNum = card.getCardUserId();
                // Both the card's user id and its accid must be non-empty before a call is
                // attempted; otherwise an error toast is shown.
                if (!TextUtils.isEmpty(callNum) && !TextUtils.isEmpty(card.getAccid())) {
                    // When isThanM() is true the call waits for the permission request with
                    // request code 0 and resumes in onAudioChatPermissionSuccess; otherwise it
                    // proceeds immediately.
                    if (permissionManagerUtil.isThanM()) {
                        permissionManagerUtil.requestAudioChatPermission(0);
                    } else {
                        callInner();
                    }
                } else {
                    ToastUtil.showToast(context, InternationalizationHelper.getString("Error_getting_Id"));
                }

            }
        });
        return convertView;
    }

    /**
     * Reads callNum, so it must run after a click has set it; the login user id is re-read on
     * every call.
     */
    private void callInner() {
        String username = "";
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        List<Friend> nfriends = FriendDao.getInstance().getAllFriends(mLoginUserId);
        // The loop does not stop at the first match, so if several friends share the id the last
        // one's nickname is used; with no match username stays "".
        for (int i = 0; i < nfriends.size(); i++) {
            if (callNum.equals(nfriends.get(i).getUserId())) {
                username = nfriends.get(i).getNickName();
            }
        }
        System.out.println("--------username>>>-------------" + username);
        System.out.println("--------username>>>-------------" + username);
        Intent intent = new Intent(context, Main_preview.class);
        intent.putExtra("touserid", callNum);
        intent.putExtra("isvoice", true);
        intent.putExtra("username", username);
        // An empty username means the target is not a friend, so the call screen is not opened and
        // a toast is shown instead.
        if (!TextUtils.isEmpty(username)) {
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, InternationalizationHelper.getString("JX_is_not_friend") + "!");
        }
    }

    class ItemView {
        ImageView iconimg;
        TextView nametext;
        TextView managetext;
        TextView companytext;
        TextView cardphone;
    }

    /**
     * The remaining callbacks do nothing, since this adapter only ever requests audio chat
     * permission.
     */
    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void isGotoPermissionManager(boolean gotoPermissionManager) {

    }

    @Override
    public void onWriteExternalPermissionSucess(int requestCode) {

    }


    @Override
    public void onTakePhotosPermissionSuccess() {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    /**
     * The request code is ignored; a granted audio chat permission simply continues the pending
     * call.
     */
    @Override
    public void onAudioChatPermissionSuccess(int requestCode) {
        callInner();
    }
}
