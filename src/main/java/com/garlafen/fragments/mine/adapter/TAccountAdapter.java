/*
 * Shows the user's third-party account links as rows in a list, one row per TAccountThirdsBean,
 * with the provider name, the linked nickname and a bound or unbound label. Tapping a row starts a
 * link or an unlink depending on the row's binded flag. Linking either calls ThirdLoginHelper
 * directly or posts a ThirdEvent on the default EventBus for a subscriber elsewhere to handle.
 * Unlinking asks for confirmation, calls the server through TServiceUserHelper, then signs out of
 * the provider where needed and resets the row in place.
 */
package com.garlafen.fragments.mine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.thirdLogin.ThirdLoginHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.data.TAccountThirdsBean;
import com.garlafen.ui.dialog.CustomIosDialogView;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Describe:账号adapter
 */
public class TAccountAdapter extends TBaseCommonAdapter<TAccountThirdsBean,TBaseViewHolder> {

    /**
     * Held for the WeChat login, the confirm dialog, the unlink request and the Google and
     * Facebook sign-out calls.
     */
    private Activity activity;

    public TAccountAdapter(Activity activity, RecyclerView recyclerView, List<TAccountThirdsBean> data) {
        super(recyclerView, R.layout.item_account_third,data);
        this.activity = activity;
    }

    /**
     * Runs for each row that is shown. It fills in the texts and sets a new click listener that
     * captures this row's item and position.
     */
    @Override
    protected void convert(TBaseViewHolder holder, TAccountThirdsBean item, int position, boolean isScrolling) {
        TextView tvThirdType = holder.getView(R.id.tv_third_type);
        TextView tvThirdNickname = holder.getView(R.id.tv_third_nickname);
        TextView tvBindStatus = holder.getView(R.id.tv_bind_status);
        View line = holder.getView(R.id.line);

        // Only the last row hides its divider line. With 4 entries, position 3 hides it and
        // positions 0 to 2 show it.
        if (position == getData().size()-1){
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }

        tvThirdType.setText(getThirdsNameByType(item.getType()));
        // A nickname "Tom" is shown as "(Tom)". A null or empty nickname shows nothing, not empty
        // parentheses.
        tvThirdNickname.setText(TextUtils.isEmpty(item.getNickname())?"":"("+item.getNickname()+")");
        // Only the value 1 counts as bound. Any other value shows the second label, and tapping
        // the row then goes to toBind.
        if (item.getBinded() == 1){
            tvBindStatus.setText(InternationalizationHelper.getString("A04_03_1142"));
        }else {
            tvBindStatus.setText(InternationalizationHelper.getString("A04_03_173"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getBinded() == 1){
                    toUnBind(item,position);
                }else {
                    toBind(item,position);
                }
            }
        });
    }

    /**
     * Turns the provider type codes 1 to 6 into localized display names. Any other code gives an
     * empty string. The same names are also used in the unlink confirm text.
     */
    private String getThirdsNameByType(int type){
        String type_name = "";
        switch (type){
            case 1:
                //WeChat
                type_name = InternationalizationHelper.getString("A04_03_1143");
                break;
            case 2:
                //微博
                type_name = InternationalizationHelper.getString("A04_03_1144");
                break;
            case 3:
                //Google
                type_name = InternationalizationHelper.getString("A04_03_1147");
                break;
            case 4:
                //Facebook
                type_name = InternationalizationHelper.getString("A04_03_1145");
                break;
            case 5:
                type_name = InternationalizationHelper.getString("A04_03_1148");
                break;
            case 6:
                //Apple id
                type_name = InternationalizationHelper.getString("A04_03_1146");
                break;
            default:
                break;
        }
        return type_name;
    }

    /**
     * Type 1 starts the WeChat login directly with the activity. Types 2, 3, 4 and 6 only post a
     * ThirdEvent that carries a provider name and the value 1, so the link happens wherever that
     * event is handled. Type 5 and unknown types do nothing. The position argument is not read.
     */
    private void toBind(TAccountThirdsBean bean,int position){
        int type = bean.getType();
        switch (type){
            case 1:
                //WeChat
                ThirdLoginHelper.getInstance().loginByWeChat(activity,1);
                break;
            case 2:
                //微博
                EventBus.getDefault().post(new ThirdEvent("weibo",1));
                break;
            case 3:
                //Google
                EventBus.getDefault().post(new ThirdEvent("google",1));
                break;
            case 4:
                //Facebook
                EventBus.getDefault().post(new ThirdEvent("facebook",1));
                break;
            case 5:
                break;
            case 6:
                //Apple id
                EventBus.getDefault().post(new ThirdEvent("apple",1));
                break;
            default:
                break;
        }
    }


    private void toUnBind(TAccountThirdsBean item,int position){
        // If the logged-in user has a telephone or an email, the unlink may go ahead. Otherwise it
        // goes ahead only when another provider is still bound.
        if ( !TextUtils.isEmpty(TCached.getInstance().getLoginUser().getTelephone()) ||
                !TextUtils.isEmpty(TCached.getInstance().getLoginUser().getEmail())){
        }else {
            //不能解绑
            List<TAccountThirdsBean> collect = getData().stream().filter(new Predicate<TAccountThirdsBean>() {
                @Override
                public boolean test(TAccountThirdsBean bean) {
                    return Objects.equals(bean.getBinded(),1);
                }
            }).collect(Collectors.toList());

            // The tapped item is bound itself, so a count of 1 means it is the only bound entry.
            // For example, if only Google is bound and there is no phone or email, the method
            // returns with no dialog. If WeChat is bound as well, the count is 2 and the dialog is
            // shown.
            if (collect.size() ==1){
                return;
            }
        }

        // The title is the localized template filled with the provider name through String.format.
        // The server is called only from agree(); cancel does nothing.
        DialogHelper.showCustomIosToastDialog(activity,
                String.format(InternationalizationHelper.getString("A01_01_L99"),getThirdsNameByType(item.getType())),
                InternationalizationHelper.getString("A04_03_1149"),
                new CustomIosDialogView.CustomIosDialogClickListener() {
                    @Override
                    public void agree() {
                        // The server is asked to unlink this provider type. The row changes only
                        // after the response comes back.
                        TServiceUserHelper.getInstance(activity).accountUnBindThird(item.getType(), new TAsyncCallback() {
                            @Override
                            public void response(TResponse response) {
                                if (response.isSuccess()){
                                    //解绑成功
                                    //a、	点facebook页面，执行facebook的解绑
                                    // b、	点谷歌页面则执行google的解绑
                                    if (item.getType() == 3 ){
                                        ThirdLoginHelper.getInstance().revokeAccess(activity);
                                    }else if (item.getType() == 4){
                                        ThirdLoginHelper.getInstance().logoutByFaceBook();
                                    }
                                    // The row is reset locally instead of reloading the list. With
                                    // binded at 0 and the nickname empty, the label flips and the
                                    // next tap starts a link.
                                    item.setBinded(0);
                                    item.setNickname("");
                                    notifyItemChanged(position);
                                }else {
                                    //解绑失败
                                    ToastUtil.showErrorNet(activity,response.getReturnmsg());
                                }
                            }
                        });
                    }

                    @Override
                    public void cancle() {

                    }
                });
    }
}
