/*
 * Shows a full-screen popup with an expandable list of four order categories, each holding four
 * fixed order labels. The user ticks labels, and the confirm button passes them to a SendWorkS
 * callback. The constructor builds the state containers and calls initView, which places the group
 * indicator, expands every group, and wires child clicks and the back and confirm buttons. A child
 * click flips that row's checkbox, adds or removes its label in cardS, and records the new state
 * in isSelected, which MyExpandAdaapter reads to draw each child checkbox. Confirm refuses to
 * close while cardS is empty.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectWorkPopupWindow extends PopupWindow {
    private final int LAST_ICON = -1;
    private View mMenuView;
    private Context mContext;
    private SendWorkS mSendCards;
    private ListViewAdapter mAdapter;
    private ListView mListView;
    private EditText mEditText;
    Display display;
    /**
     * Labels of the ticked children in tick order; this list is handed to the callback, and
     * unticking removes the first equal entry.
     */
    List<String> cardS;

    // 定义组数据
    public String[] groupStrings =
            {
                    "安装单","维修单","派工单","评价单"
            };


    /**
     * Group and child positions of every child click, appended on each click whether it ticks or
     * unticks.
     */
    private List<Integer> headindex = new ArrayList<Integer>();
    private List<Integer> childindex = new ArrayList<Integer>();


    // 定义项数据
    public String[][] childStrings =
        {
                {"空调外机安装","外置锅炉安装 ","内燃机安装","内置循环系统安装 "},
                {"空调外机维修","外置锅炉维修 ","内燃机维修","内置循环系统维修 "},
                {"空调外机派工","外置锅炉派工 ","内燃机派工","内置循环系统派工 "},
                {"空调外机评价","外置锅炉评价 ","内燃机评价","内置循环系统评价 "}

      };


    private ExpandableListView expand_list;
    private MyExpandAdaapter myExpandAdaapter;
    /**
     * Selection records as single-entry maps from group position to child position, used by
     * addSelect, hasSelected and removeSelect.
     */
    List<Map<Integer,Integer>> isSelectedList;

    /**
     * Per-group maps from child position to checked state; index i holds group i's state, written
     * by onChildClick and read by getChildView.
     */
    private List<HashMap<Integer,Boolean>> isSelected;
    /**
     * Per-group maps from group position to a flag that turns true once any child of that group is
     * clicked.
     */
    private List<HashMap<Integer,Boolean>> groupid;
    @SuppressWarnings("deprecation")
    public SelectWorkPopupWindow(FragmentActivity context, SendWorkS sendCard) {
        super(context);
        cardS = new ArrayList<String>();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_send_work, null);
        // The default display is kept so initView can measure the screen width when placing the
        // group indicator.
        display = context.getWindow().getWindowManager().getDefaultDisplay();
        SkinUtils.setActionBarColor(mMenuView.findViewById(R.id.select_rl));
        mContext=context;
        mSendCards=sendCard;
        isSelectedList = new ArrayList<Map<Integer,Integer>>();
        isSelected = new ArrayList<HashMap<Integer,Boolean>>();
        groupid = new ArrayList<HashMap<Integer,Boolean>>();
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_white));
        this.setBackgroundDrawable(dw);
        initView();
    }

    public interface SendWorkS{
        void sendWorkS(List<String> works);
    }

    /**
     * Appends one unchecked child-state map and one unset group flag per group, so after the first
     * call isSelected and groupid have an entry for each of the four groups. getChildView calls
     * this before reading isSelected, which ensures the entries exist before any child can be
     * clicked.
     */
    public void initSelectedMap() {
        for(int i=0;i<groupStrings.length;i++) {
            HashMap<Integer,Boolean> map = new HashMap<Integer, Boolean>();
            HashMap<Integer,Boolean> groud_map = new HashMap<Integer, Boolean>();
            groud_map.put(i,false);
            groupid.add(groud_map);
            for(int j=0;j<childStrings[i].length;j++) {
                map.put(j, false);
            }
            isSelected.add(map);
        }
    }
    private void initView() {
        List<String> lis = new ArrayList<>();
        lis.add("安装单");
        lis.add("维修单");
        lis.add("派工单");
        lis.add("评价单");
        ImageView back = (ImageView) mMenuView.findViewById(R.id.title_iv_back);
        expand_list=(ExpandableListView)mMenuView.findViewById(R.id.expand_list);
        System.out.println("---------------------------------"+expand_list);
        DisplayMetrics metrics = new DisplayMetrics();
        // Places the expand indicator near the right edge. On a 1080-pixel-wide screen with a
        // 48-pixel drawable it spans pixels 992 to 1040, leaving a 40-pixel margin.
        display.getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.group_indicator);
        expand_list.setGroupIndicator(drawable);
        expand_list.setIndicatorBounds(
                widthPixels - drawable.getMinimumWidth() - 40,
                widthPixels - 40);
        myExpandAdaapter = new MyExpandAdaapter();
        expand_list.setAdapter(myExpandAdaapter);
        // 设置组点击的监听事件
        expand_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
                Toast.makeText(mContext, groupStrings[groupPosition], Toast.LENGTH_SHORT).show();
                // Returning false lets the list still expand or collapse the group after the
                // toast.
                return false;
            }
        });

        // Read once, before the loop, while every group is collapsed, so it equals the number of
        // groups; each group is then opened so all labels show at once.
        int groupCount=expand_list.getCount();
        for (int i=0; i<groupCount;i++) {
            expand_list.expandGroup(i);
        }

        // 为列表设置子项点击的监听事件
        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                final int groupPosition, final int childPosition, long id) {
                System.out.println("----------------选种的grouppostion:----"+groupPosition);
                headindex.add(groupPosition);
                childindex.add(childPosition);
                System.out.println("----------------选种的childPosition:----"+childPosition);

                // The row's ChildViewHolder, stored as its tag in getChildView, gives the checkbox
                // to toggle; the new checked state decides whether the label is added to or
                // removed from cardS.
                ChildViewHolder holder = (ChildViewHolder)v.getTag();
                holder.check_box.toggle();
                System.out.println("------------------<<<check_box状态--->>>>>------------------------"+holder.check_box.isChecked());
                if(holder.check_box.isChecked()){
                cardS.add(childStrings[groupPosition][childPosition]);
            }else{
                cardS.remove(childStrings[groupPosition][childPosition]);
            }
                // Storing the state here keeps the tick when the row is redrawn, since
                // getChildView sets every checkbox from this map.
                isSelected.get(groupPosition).put(childPosition, holder.check_box.isChecked());

                groupid.get(groupPosition).put(groupPosition,true);
                // Invalidating makes every row rebind from isSelected; returning false leaves the
                // click unconsumed.
                myExpandAdaapter.notifyDataSetInvalidated();
                  return false;
            }
        });

     back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             SelectWorkPopupWindow.this.dismiss();
         }
     });
        TextView ment = (TextView) mMenuView.findViewById(R.id.tv_center_filter);
        ment.setText(InternationalizationHelper.getString("JX_Order"));
        TextView mSure_btn = (TextView) mMenuView.findViewById(R.id.sure_btn);
        mSure_btn.setText(InternationalizationHelper.getString("JX_Confirm"));
        mSure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless at least one label is ticked; the callback receives cardS
                // itself, and the popup then closes.
                if(cardS.size()>0){
                    mSendCards.sendWorkS(cardS);
                    SelectWorkPopupWindow.this.dismiss();}
                else{
                    ToastUtil.showToast(mContext,"请选择工单!");
                }


            }
        });
    }
    /**
     * Records the pair only when hasSelected finds it absent, which keeps isSelectedList free of
     * duplicates, then redraws the list.
     */
    private void addSelect(int headid,int childId) {
        if(!hasSelected(headid,childId)){
            Map<Integer,Integer> map=new HashMap<Integer,Integer>();
            map.put(headid,childId);
            isSelectedList.add(map);
            myExpandAdaapter.notifyDataSetInvalidated();
        }
    }
    /**
     * Scans every single-entry record and returns true if any has a key equal to the group
     * position and a value equal to the child position.
     */
    private boolean hasSelected(int headid,int childId) {
        boolean isSelect = false;

        for(int i=0;i<isSelectedList.size();i++){
            for(Map.Entry<Integer,Integer> aa:isSelectedList.get(i).entrySet()){
                Integer hKey= aa.getKey();
                Integer hValue= aa.getValue();
                if(hKey==headid&&hValue==childId){
                    isSelect=true;
                }
            }

        }
        return isSelect;
    }

    /**
     * Walks the same records as hasSelected, looking for the given pair, then redraws the list.
     */
    private void removeSelect(int headid,int childId) {
        for(int i=0;i<isSelectedList.size();i++){
            for(Map.Entry<Integer,Integer> aa:isSelectedList.get(i).entrySet()){
                Integer hKey= aa.getKey();
                Integer hValue= aa.getValue();

                if(hKey==headid&&hValue==childId){
                    isSelectedList.remove(hKey);

                }
            }
        }

        myExpandAdaapter.notifyDataSetInvalidated();
    }



    /**
     * Cached views of a group row, kept in the row's tag so a recycled row skips findViewById.
     */
    static class GroupViewHolder {
        TextView tvTitle;
    }
    /**
     * Cached views of a child row; onChildClick also reads this tag to reach the clicked checkbox.
     */
    static class ChildViewHolder {
        CheckBox check_box;
        TextView label_expand_child;
    }

    /**
     * Serves the groupStrings and childStrings arrays; group and child IDs are their positions,
     * which stay stable while the arrays keep their contents.
     */
    class MyExpandAdaapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupStrings.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childStrings[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupStrings[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childStrings[groupPosition][childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_group, parent, false);
                holder = new GroupViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_group);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(groupStrings[groupPosition]);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder =null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, parent, false);
                holder = new ChildViewHolder();
                holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.label_expand_child = (TextView) convertView.findViewById(R.id.label_expand_child);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.label_expand_child.setText(childStrings[groupPosition][childPosition]);
            // Runs before the lookup so isSelected holds a map for this group even on the first
            // draw; the checkbox then mirrors the stored state instead of whatever a recycled row
            // last showed.
            initSelectedMap();
            boolean checked=isSelected.get(groupPosition).get(childPosition);
            holder.check_box.setChecked(checked);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }




    /**
     * Binds plain order labels to contact-style rows with a fixed work icon; setData keeps the
     * given list rather than a copy.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<String> orders;

        public ListViewAdapter() {
            super();
            this.orders = new ArrayList<String>();
        }
        public void setData(List<String> works) {
            this.orders = works;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return this.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts, viewGroup, false);
            }
            String worker = orders.get(position);

            ImageView mAvatarImg = ViewHolder.get(view, R.id.avatar_img);
            TextView mnickNameTV = ViewHolder.get(view, R.id.user_name_tv);
            CheckBox mcheckBox=ViewHolder.get(view, R.id.check_box);

             mAvatarImg.setImageResource(R.drawable.im_work_norma);
            mnickNameTV.setText(worker);
            // No selection state is consulted here, so every row is drawn unticked.
            mcheckBox.setChecked(false);
            return view;
        }
    }


}
