/*
 * Binds a list of Shakebean.DataBean entries to RecyclerView rows, each showing a distance,
 * nickname, gender icon and avatar. Views are inflated once per holder in onCreateViewHolder,
 * found once in VH, and refilled in onBindViewHolder on each bind. A click on a row reaches the
 * IRVItemListeners callback only when that listener was set before the row was bound. Both the
 * click handler and getItemObject write the shared pos field, so it holds whichever position was
 * last touched.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.shake.Shakebean;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.listeners.IRVItemListeners;
import com.zenbevel.ichat.util.DisplayUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.List;

public class Rv_shake_dailAdapter extends RecyclerView.Adapter<Rv_shake_dailAdapter.VH>{
    private Context mct;
    private IRVItemListeners irvItemListeners;
    private final List<Shakebean.DataBean> data;
    /**
     * Last position passed through a row click or through getItemObject.
     */
    int pos ;

    public void setIrvItemListeners(IRVItemListeners irvItemListeners) {
        this.irvItemListeners = irvItemListeners;
    }


    public Rv_shake_dailAdapter(Context mct, List<Shakebean.DataBean> data) {
        this.mct = mct;
        this.data = data;
    }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params from the item XML are applied.
        return new VH(LayoutInflater.from(mct).inflate(R.layout.rv_shake_dail_item, parent, false));
     
    }

    @Override
    public void onBindViewHolder( final VH holder,  int position) {
        // Distance text is set only when the entry has a location; otherwise it is cleared.
        if (data.get(position).getLoc() != null) {
            holder.tv_userid.setText(DisplayUtil.getDistance(data.get(position).getLoc().getLat(), data.get(position).getLoc().getLng(), MyApplication.getInstance().getLoginUser()));
        } else {
            holder.tv_userid.setText("");
        }
        holder.tv_username.setText(data.get(position).getNickname());
        int sex = data.get(position).getSex();
        // Only 1 and 0 pick an icon; any other value clears the icon here.
        if (sex == 1) { // 男
            holder.vUserImgGender.setImageResource(R.mipmap.sex_men);
        } else if (sex == 0) { // 女
            holder.vUserImgGender.setImageResource(R.mipmap.sex_women);
        } else {
            holder.vUserImgGender.setImageDrawable(null);
        }
        // The listener is captured at bind time; rows bound before setIrvItemListeners is called
        // stay without a click handler until they are rebound.
        if (irvItemListeners != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, not the bind-time position, so the
                    // index stays right after items shift without a rebind.
                    pos = holder.getLayoutPosition();
                    irvItemListeners.onItemclickListeners(holder.getLayoutPosition(), holder
                            .itemView);
                }
            });
        }
        AvatarHelper.getInstance().displaySingleAvatarUrl(data.get(position).getUserId(), data.get(position).getAvatarUrl(), holder.imgae_av);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Records pos as a side effect before returning; an index outside the list throws from
     * List.get.
     */
    public Shakebean.DataBean getItemObject(int pos){
        this.pos = pos;
        return data.get(pos);
    }

    public class VH extends RecyclerView.ViewHolder {
        TextView tv_userid,tv_username;
        TNineGridImageView imgae_av;
        ImageView vUserImgGender;
        public VH(View itemView) {
            super(itemView);
            tv_userid = (TextView) itemView.findViewById(R.id.tv_userid);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            imgae_av = (TNineGridImageView) itemView.findViewById(R.id.imgae_av);
            vUserImgGender = (ImageView) itemView.findViewById(R.id.vUserImgGender);
        }
    }



}
