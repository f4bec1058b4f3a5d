/*
 * Shows phone contacts in a RecyclerView with three row kinds: registered contacts, unregistered
 * contacts with alphabetic section headers, and a single placeholder row when the list is empty.
 * getItemCount and getItemViewType both check for an empty list first, so the placeholder is then
 * the only row, and onBindViewHolder leaves it untouched. Contact rows share one layout. Taps on
 * the row body and on the action icon go to ItemClickListener with the bound position. Section
 * headers come from comparing each row with the first row, from LocaleHelper's head index onward,
 * whose first letter upper-cases to the same character.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.view.CircleImageView;

import java.util.List;

public class LocalContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null before the first layout, since getItemCount and getItemViewType call size()
     * on it.
     */
    private List<ContactsInfo> contactsInfoList;
    private Context context;
    /**
     * Only read while binding an unregistered row; setting it does not trigger a rebind.
     */
    private List<String> areaList;
    private static final int HAS_REGISTERED = 1;
    private static final int UN_REGISTERED = 0;
    private static final int EMPTY_DATA_VIEW = 2;
    private int headIndex = -1;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void clickLayout(int position);
        /**
         * type receives the contact's register flag and state its friend flag, so the receiver can
         * tell which icon action the row showed.
         */
        void clickImage(int position,int type,int state);
    }

    public LocalContactAdapter(List<ContactsInfo> contactsInfoList, Context context, ItemClickListener itemClickListener) {
        this.contactsInfoList = contactsInfoList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setAreaCodeList(List<String> areaList) {
        this.areaList = areaList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == EMPTY_DATA_VIEW) {
            View emptyView = inflater.inflate(R.layout.no_more_data_layout, parent, false);
            // RecyclerView.ViewHolder is abstract, so the placeholder uses an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(emptyView) {};
        }else{
            View view = inflater.inflate(R.layout.local_contacts_item_layout, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void setData(List<ContactsInfo> contactsInfoList) {
        this.contactsInfoList = contactsInfoList;
        // Replaces the list reference and rebinds every row; an empty list turns the adapter into
        // the single placeholder row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int tempPostion) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            // With a non-empty list only HAS_REGISTERED or UN_REGISTERED reach this switch.
            int viewType = getItemViewType(tempPostion);
            myHolder.middleShowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.clickLayout(tempPostion);
                }
            });
            switch (viewType){
                case HAS_REGISTERED:
                    myHolder.catagoryView.setVisibility(View.GONE);
                    myHolder.nameView.setText(contactsInfoList.get(tempPostion).getName());
                    myHolder.headImageView.setImageResource(R.drawable.about_2u);
                    // Business 1 picks the invited-register head image; any other value picks the
                    // self-register one.
                    if (contactsInfoList.get(tempPostion).getBusiness() == 1) {
                        myHolder.headImageView.setImageResource(R.drawable.contact_invited_register);
                    } else {
                        myHolder.headImageView.setImageResource(R.drawable.contact_self_register);
                    }
                    // The friend flag picks both the icon and the text key: 1 shows the
                    // send-message pair, anything else the add-friend pair.
                    if(contactsInfoList.get(tempPostion).getIsFriend()==1) {
                        myHolder.identifyView.setImageResource(R.drawable.contact_send_toyou_message_image);
                        myHolder.contentView.setText(InternationalizationHelper.getString("A02_01_L162"));
                    }
                    else {
                        myHolder.identifyView.setImageResource(R.drawable.contact_add_friend_toyou);
                        myHolder.contentView.setText(InternationalizationHelper.getString("A02_01_L163"));
                    }
                    myHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.clickImage(tempPostion,contactsInfoList.get(tempPostion).getRegisterFlag(),contactsInfoList.get(tempPostion).getIsFriend());
                        }
                    });
                    break;
                case UN_REGISTERED:
                    myHolder.catagoryView.setVisibility(View.VISIBLE);
                    //绘制头部(索引:A,B,C等)
                    if (tempPostion == getPositionForSection(getSectionForPosition(tempPostion))) {
                        myHolder.catagoryView.setVisibility(View.VISIBLE);
                        // The header shows getFirstLetter as stored, not the upper-cased form used
                        // for matching.
                        myHolder.catagoryView.setText(contactsInfoList.get(tempPostion).getFirstLetter());
                    } else { //否则就是普通的通讯录Item
                        myHolder.catagoryView.setVisibility(View.GONE);
                    }
                    myHolder.nameView.setText(contactsInfoList.get(tempPostion).getName());
                    myHolder.headImageView.setImageResource(R.drawable.contact_phone_toyou);
                    myHolder.identifyView.setImageResource(R.drawable.contact_send_message);
                    myHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.clickImage(tempPostion,contactsInfoList.get(tempPostion).getRegisterFlag(),contactsInfoList.get(tempPostion).getIsFriend());
                        }
                    });
                    String phoneNumber = contactsInfoList.get(tempPostion).getNumber();
                    if(areaList != null && !TextUtils.isEmpty(phoneNumber)){
                        myHolder.contentView.setText(phoneNumber);
                    }else{
                        myHolder.contentView.setText(phoneNumber);
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so that the no_more_data placeholder is shown.
        if (contactsInfoList.size() == 0) {
            return 1;
        } else {
            return contactsInfoList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (contactsInfoList.size() == 0) {
            return EMPTY_DATA_VIEW;
        }
        // Any register flag other than 1 counts as unregistered.
        if (contactsInfoList.get(position).getRegisterFlag() == 1) {
            return HAS_REGISTERED;
        } else {
            return UN_REGISTERED;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headImageView;
        TextView nameView;
        TextView contentView;
        CircleImageView identifyView;
        TextView catagoryView;
        LinearLayout middleShowLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            headImageView = itemView.findViewById(R.id.user_head_image_view);
            nameView = itemView.findViewById(R.id.user_name_view);
            contentView = itemView.findViewById(R.id.content_view);
            identifyView = itemView.findViewById(R.id.send_identify_view);
            catagoryView = itemView.findViewById(R.id.catagory_title);
            middleShowLayout = itemView.findViewById(R.id.middle_show_layout);
        }
    }

    /**
     * Returns the char code of the upper-cased first character of getFirstLetter, for example 'B' gives 66. It
     * throws if that string is empty.
     */
    public int getSectionForPosition(int position) {
       return contactsInfoList.get(position).getFirstLetter().toUpperCase().charAt(0);
    }
    /**
     * 获取某个分组在的位置
     *
     * @param section 分组
     * @return 该索引在列表中的位置
     */
    public int getPositionForSection(int section) {
        // Read fresh on each call and kept in the field, so a new value from LocaleHelper takes
        // effect on the next bind.
        headIndex = LocaleHelper.getHeadIndex(context);
        // Linear scan that each unregistered row bind repeats. A row with an empty first letter at
        // or after the head index makes charAt throw here.
        for (int i = headIndex; i < contactsInfoList.size(); i++) {
            if (contactsInfoList.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 means no row from the head index on has that letter; the caller then hides the
        // header.
        return -1;
    }

}
