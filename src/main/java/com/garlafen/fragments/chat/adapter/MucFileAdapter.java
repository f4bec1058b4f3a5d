/*
 * Lists the files shared in a room as swipeable rows, each showing a type icon, name, uploader
 * nickname, upload time and size. The slide base class asks getFrontViewId and getRightBackViewId
 * for each position and builds rows through createConvertView. A delete layout on the right
 * appears only for a viewer whose role is 1 or 2, or for the file's uploader. Taps, long presses
 * and the delete button all go to one AdapterOnItemClickListener along with the row position.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.CollectionUtil;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MucFileAdapter extends SlideBaseAdapter {

    /**
     * Replaced as a whole by setMdatas, which then refreshes every row.
     */
    List<MucFileBean> mdatas = new ArrayList<MucFileBean>();

    private AdapterOnItemClickListener onItemClickListener;
    /**
     * The viewing member; their role and user id decide which rows get the delete layout.
     */
    private MucRoomMember mucRoomMember;

    public void setMdatas(List<MucFileBean> mdatas) {
        this.mdatas = mdatas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MucFileAdapter(Context context, MucRoomMember mucRoomMember) {
        super(context);
        this.mucRoomMember = mucRoomMember;
    }

    @Override
    public int getRightBackViewId(int position) {
        // For example, a viewer of role 3 gets the delete layout only on files whose userId equals
        // their own; every other row returns 0, the same value the left side always uses.
        if (mucRoomMember.getRole() == 1 || mucRoomMember.getRole() == 2
                || mdatas.get(position).getUserId().equals(mucRoomMember.getUserId())) {
            return R.layout.item_slide_share_file_delete;
        }
        return 0;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getFrontViewId(int position) {
        return R.layout.activity_muc_file;
    }

    @Override
    public int getCount() {
        return mdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a missing view is built here; recycled rows are reused, so every field below is set
        // again on each call.
        if (convertView == null) {
            convertView = createConvertView(position);
        }

        ImageView ivInco = (ImageView) convertView.findViewById(R.id.item_file_inco);
        TextView tvName = (TextView) convertView.findViewById(R.id.item_file_name);
        TextView tvSize = (TextView) convertView.findViewById(R.id.item_file_size);
        TextView tvFrom = (TextView) convertView.findViewById(R.id.item_file_from);
        TextView tvTime = (TextView) convertView.findViewById(R.id.item_file_time);
        CheckBox toggle = (CheckBox) convertView.findViewById(R.id.item_file_case);
        NumberProgressBar progressBar = (NumberProgressBar) convertView.findViewById(R.id.number_progress_bar);
        // The lookup can find no tv_delete view, depending on the row's layout, which is why
        // tvDesc is null-checked below.
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_delete);

        convertView.setTag(position);
        MucFileBean bean = mdatas.get(position);
        String type = CollectionUtil.getFileType(bean.getName());
        FileUtil.fillFileView(type, ivInco);
        tvName.setText(bean.getName());
        tvFrom.setText(bean.getNickname());
        // The time is in seconds and is multiplied in long arithmetic, so a value near 1.7 billion
        // does not overflow int when converted to milliseconds.
        tvTime.setText(XfileUtils.fromatTime(bean.getTime() * 1000L));
        tvSize.setText(XfileUtils.fromatSize(bean.getSize())
                        + " " + InternationalizationHelper.getString("A02_04_L082")
        );
        // The progress bar and checkbox are always hidden in this list.
        progressBar.setVisibility(View.GONE);
        toggle.setVisibility(View.GONE);
        if (tvDesc != null) {
            tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the click with the id delete_tv, so the listener must compare
                    // against that id.
                    onItemClickListener.onItemViewClickListener(position, R.id.delete_tv);
                }
            });
        }
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onItemLongClickListener(position);
                // Returning false leaves the long press unconsumed, so releasing the finger can
                // also fire the click listener below.
                return false;
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(position);
            }
        });

        return convertView;
    }

}
