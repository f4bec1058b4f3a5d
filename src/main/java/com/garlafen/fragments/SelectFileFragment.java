/*
 * Lets the user pick up to maxOpt local files, grouped by parent folder name under five category
 * tabs, and posts the chosen files with the friend id from the arguments on EventBus. Two
 * background threads query MediaStore once per extension through query and fill local maps.
 * publish then merges each category into its own map on the handler's thread, refreshing the list
 * only when that map is the one on screen. The tab listener points cuttDatas at a map and rebuilds
 * dirs from its keys, and the adapter reads both, so the two must always change together. Checkbox
 * clicks maintain opt, cuttSize, the send button and the size label.
 */
package com.garlafen.fragments;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.google.android.material.tabs.TabLayout;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.SelectFilesEvent;
import com.garlafen.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosting the picker; everything below is touched on the UI thread except query, which
 * only writes to maps local to its background thread.
 */
public class SelectFileFragment extends EasyFragment {
    private View actionbar;
    /**
     * Group keys shown by the adapter, in list order, always rebuilt from the keys of whichever
     * map cuttDatas points to.
     */
    private List<String> dirs = new ArrayList<String>();
    private MyExpandableListViewAdapter myExpandableListView;
    private String dir;
    private ExpandableListView expandableListView;
    private LayoutInflater mInflater;
    /**
     * Keyed by absolute path, so a file counts once however it was reached; insertion order
     * becomes the order in which files are sent.
     */
    private Map<String, UpFileBean> opt = new LinkedHashMap<String, UpFileBean>();//保存当前选中的文件
    /**
     * Running sum in bytes of the selected files' lengths, added on select and subtracted on
     * deselect, shown in mTextView.
     */
    private long cuttSize = 0;
    private Button mBtn;
    private TextView mTextView;
    private TabLayout mTabLayout;
    /**
     * Points at one of the five category maps itself rather than a copy, so publish can check by
     * identity whether the category it just filled is on screen.
     */
    private Map<String, ArrayList> cuttDatas;
    /**
     * Passed through unchanged in SelectFilesEvent.
     */
    private String friendId;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // initView must run before initData: it creates the adapter and sets the image tab as
        // current, both of which publish relies on when results arrive.
        initBundle();
        initView();
        // permission always returns true, so data loading starts on every view creation.
        if (permission()) {
            initData();
        }
    }

    private void initBundle() {
        friendId = this.getArguments().getString("friendId");
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_select_file;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_02_L052"));
    }

    @Override
    public void initData() {
        // Images and audio/video load on this thread, and documents, archives, text and packages
        // on the second; each thread writes only local maps, so shared state changes only when
        // publish hands results to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                Map<String, ArrayList> img = new LinkedHashMap<String, ArrayList>();
                // The type code becomes UpFileBean.type and selects the row icon; the last
                // argument is a minimum length in bytes, so images and documents need more than 1
                // KB and audio/video more than 1 MB.
                query("png", img, 1, 1024);
                query("jpg", img, 1, 1024);
                // Publishes the image data as soon as it is ready, since the image tab is the one
                // selected at start. Each category is merged on the UI thread, which also
                // refreshes the list when that category's tab is the one showing.
                publish(imgDatas, img);
                // Message 1 makes the handler refresh the list; messages 2 to 4 reach the handler
                // but trigger nothing beyond its default handling.
                mHandler.sendEmptyMessage(1);
                Map<String, ArrayList> vid = new LinkedHashMap<String, ArrayList>();
                query("mp3", vid, 2, 1024 * 1024);
                query("mp4", vid, 3, 1024 * 1024);
                query("avi", vid, 3, 1024 * 1024);
                publish(vidDatas, vid);
                mHandler.sendEmptyMessage(2);
            }
        }) {
        }.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                Map<String, ArrayList> wod = new LinkedHashMap<String, ArrayList>();
                // Each pattern is anchored at the end of the path, so '%.ppt' does not match a
                // .pptx path and each file is found by exactly one extension query; pdf joins the
                // Office formats in the document map.
                query("pptx", wod, 4, 1024);
                query("xlsx", wod, 5, 1024);
                query("docx", wod, 6, 1024);
                query("ppt", wod, 4, 1024);
                query("xls", wod, 5, 1024);
                query("doc", wod, 6, 1024);
                query("pdf", wod, 10, 1024);
                publish(wodDatas, wod);
                mHandler.sendEmptyMessage(3);
                Map<String, ArrayList> txt = new LinkedHashMap<String, ArrayList>();
                Map<String, ArrayList> apk = new LinkedHashMap<String, ArrayList>();
                // Archives and text share one map and tab, while apk results get their own map.
                query("rar", txt, 7, 1024);
                query("zip", txt, 7, 1024);
                query("txt", txt, 8, 1024);
                query("apk", apk, 11, 1024);
                publish(txtDatas, txt);
                publish(apkDatas, apk);
                mHandler.sendEmptyMessage(4);
            }
        }) {
        }.start();

    }

    /**
     * Posted to mHandler, so the category maps, dirs and the adapter are only changed on its
     * thread. putAll replaces a folder's list wholesale if the key already exists. The identity
     * test limits the rebuild to the visible tab; other tabs pick up their data when selected,
     * since the tab listener rebuilds dirs then.
     */
    private void publish(final Map<String, ArrayList> target, final Map<String, ArrayList> found) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                target.putAll(found);
                if (cuttDatas == target) {
                    dirs.clear();
                    dirs.addAll(target.keySet());
                    myExpandableListView.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Category maps keyed by parent folder name, each filled once by publish and read by the tab
     * listener and the adapter through cuttDatas.
     */
    Map<String, ArrayList> imgDatas = new LinkedHashMap<String, ArrayList>();
    Map<String, ArrayList> vidDatas = new LinkedHashMap<String, ArrayList>();

    Map<String, ArrayList> wodDatas = new LinkedHashMap<String, ArrayList>();
    Map<String, ArrayList> apkDatas = new LinkedHashMap<String, ArrayList>();
    Map<String, ArrayList> txtDatas = new LinkedHashMap<String, ArrayList>();

    /**
     * Filters twice: MediaStore's recorded size must exceed size, and then the file's actual
     * length on disk must as well, so entries whose file is gone or has shrunk are dropped. Rows
     * come newest first, so within one call a folder's list runs newest to oldest and folders
     * appear in the order their newest file was seen.
     */
    public void query(String fileType, Map<String, ArrayList> hashMap, int type, int size) {
        ContentResolver contentResolver = getCurrentContext().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE
        };
        //_data like '%.jpg' and _size > 1024
        Cursor cursor = contentResolver.query(uri, projection, MediaStore.MediaColumns.DATA + " like '%." + fileType + "' and " + MediaStore.MediaColumns.SIZE + " > " + size
                , null, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        // A null cursor adds nothing for this extension and leaves hashMap unchanged.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                if (TextUtils.isEmpty(fileName)) {
                    fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                String[] spl = path.split("/");
                // Groups by the parent folder's name alone: /storage/emulated/0/DCIM/Camera/a.jpg
                // splits into "", storage, emulated, 0, DCIM, Camera, a.jpg and index length-2
                // picks Camera, so same-named folders on different paths merge into one group.
                String dir = spl[spl.length - 2];

                ArrayList<UpFileBean> ls;
                // A fresh list is stored in the map only once a file passes the length check, so
                // folders whose files all fail never become groups.
                if (hashMap.containsKey(dir)) {
                    ls = hashMap.get(dir);
                } else {
                    ls = new ArrayList<UpFileBean>();
                }

                UpFileBean fileBean = new UpFileBean();
                fileBean.type = type;
                File f = new File(path);
                fileBean.file = f;
                if (f.length() > size) {//过滤不大于size的文件
                    ls.add(fileBean);
                    hashMap.put(dir, ls);
                }
            }
            cursor.close();
        }
    }

    /**
     * Text colors for the custom tab views, applied by updateTabTextView.
     */
    private int selectedTextColor;
    private int textColor;

    private void initView() {
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.Grey_900);
        textColor = ContextCompat.getColor(getContext(), R.color.Grey_700);

        // Titles for the custom tab views, read by tab position, so this order must match the
        // addTab calls below.
        final List<String> tabTitleList = new ArrayList<String>();
        tabTitleList.add(InternationalizationHelper.getString("A02_04_L160"));
        tabTitleList.add(InternationalizationHelper.getString("A02_04_L121"));
        tabTitleList.add(InternationalizationHelper.getString("A02_04_L161"));
        tabTitleList.add(InternationalizationHelper.getString("A02_04_L162"));
        tabTitleList.add(InternationalizationHelper.getString("A02_04_L163"));

        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_02_L052"));
        mInflater = getLayoutInflater();

        actionbar = findViewById(R.id.actionbar);
        actionbar.setVisibility(View.GONE);
        mBtn = (Button) findViewById(R.id.muc_file_select_btn);
        mTextView = (TextView) findViewById(R.id.muc_file_select_tv);
        mTabLayout = (TabLayout) findViewById(R.id.tab1_layout);

        expandableListView = (ExpandableListView) findViewById(R.id.el_expandableListView);
        myExpandableListView = new MyExpandableListViewAdapter();
        expandableListView.setAdapter(myExpandableListView);

        // Initial texts match an empty selection: a total of 0B and a count of 0.
        mTextView.setText(InternationalizationHelper.getString("A02_04_L164") + "0B");
        mBtn.setText(InternationalizationHelper.getString("A01_03_B006") + "(0)");

        mTabLayout.addTab(mTabLayout.newTab().setText(InternationalizationHelper.getString("A02_04_L160")));
        // Selecting the image tab while adding it happens before any listener is registered, so no
        // onTabSelected fires and cuttDatas has to be pointed at imgDatas by hand to match.
        mTabLayout.addTab(mTabLayout.newTab().setText(InternationalizationHelper.getString("A02_04_L121")), true);
        cuttDatas = imgDatas;
        mTabLayout.addTab(mTabLayout.newTab().setText(InternationalizationHelper.getString("A02_04_L161")));
        mTabLayout.addTab(mTabLayout.newTab().setText(InternationalizationHelper.getString("A02_04_L162")));
        mTabLayout.addTab(mTabLayout.newTab().setText(InternationalizationHelper.getString("A02_04_L163")));
        mTabLayout.setTabMode(TabLayout.MODE_AUTO);

        // Tabs are told apart by their title text, so the five strings must differ; a title
        // matching none leaves dirs and cuttDatas unchanged. This listener and the one added below
        // are both called on every selection.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("selectFileDialog", "+++++++++selected tab:" + tab.getText());

                if (tab.getText().equals(InternationalizationHelper.getString("A02_04_L160"))) {
                    dirs.clear();
                    for (String key : vidDatas.keySet()) {
                        dirs.add(key);
                    }
                    cuttDatas = vidDatas;

                } else if (tab.getText().equals(InternationalizationHelper.getString("A02_04_L121"))) {
                    dirs.clear();
                    for (String key : imgDatas.keySet()) {
                        dirs.add(key);
                    }
                    cuttDatas = imgDatas;
                } else if (tab.getText().equals(InternationalizationHelper.getString("A02_04_L161"))) {
                    dirs.clear();
                    for (String key : wodDatas.keySet()) {
                        dirs.add(key);
                    }
                    cuttDatas = wodDatas;
                } else if (tab.getText().equals(InternationalizationHelper.getString("A02_04_L162"))) {
                    dirs.clear();
                    for (String key : apkDatas.keySet()) {
                        dirs.add(key);
                    }
                    cuttDatas = apkDatas;
                } else if (tab.getText().equals(InternationalizationHelper.getString("A02_04_L163"))) {
                    dirs.clear();
                    for (String key : txtDatas.keySet()) {
                        dirs.add(key);
                    }
                    cuttDatas = txtDatas;
                }
                myExpandableListView.notifyDataSetChanged();

                // While the background threads are still running, the chosen map can be empty, so
                // this notice may appear before a later publish fills the tab.
                if (cuttDatas.size() == 0) {
                    Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A05_01_L002"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.e("xuan", "onTabUnselected: " + tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("xuan", "onTabReselected: " + tab.getText());

            }
        });

        // Stays disabled until a checkbox click leaves at least one file in opt.
        mBtn.setEnabled(false);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opt is a LinkedHashMap, so files are sent in the order they were selected.
                List<File> fileList = new ArrayList<>();
                for (String key : opt.keySet()) {
                    fileList.add(opt.get(key).file);
                }
                EventBus.getDefault().post(new SelectFilesEvent(fileList, friendId));
                // The event is posted before goBack, so subscribers get the list while the
                // fragment is closing.
                goBack();
            }
        });

        //重构tab
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Replaces each tab's view with the tabitem layout so its text color can be set,
            // taking the text from tabTitleList at the same index.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View tabItem = LayoutInflater.from(getContext()).inflate(R.layout.tabitem, null);
                TFontSizeUtil.onReSizeFontSizeWithView(tabItem);
                TextView tabContent = tabItem.findViewById(R.id.tab_text);
                tabContent.setText(tabTitleList.get(i));
                tab.setCustomView(tabItem);
            }
        }

        // Only the selected tab is styled here; the others keep the layout's default color until
        // they are first unselected.
        updateTabTextView(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()), true);


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Tabs without a custom view are skipped; the text is set again from tab.getText() each time,
     * so the custom view follows the tab's title.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab.getCustomView() == null) {
            return;
        }
        if (isSelect) {
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_text);
            tabSelect.setTextColor(selectedTextColor);
            tabSelect.setText(tab.getText());
        } else {
            TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
            tabText.setTextColor(textColor);
            tabText.setText(tab.getText());
        }
    }

    /**
     * 根据路径获取压缩后的图片
     */
    private Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {

        // The first pass only reads the image bounds into options without allocating pixels; the
        // second decodes with the power-of-two sampling computed from those bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    //计算压缩比率
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the factor while one more halving would still leave both sides above the
        // request, so neither side is shrunk below it. For 4000x3000 and a 200x200 request, the
        // halves are 2000 and 1500: factors 1, 2 and 4 leave 1500/2000, 750/1000 and 375/500, all
        // above 200, so the loop reaches 8, where 1500/8 = 187 fails. The decode is then 500x375.
        // An image within both limits returns 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * One listed file: type is the code from query that picks its icon, and checked mirrors
     * whether its path is in opt, so a recycled row redraws the right state.
     */
    class UpFileBean {
        /**
         * 文件类型 int
         */
        int type;

        File file;

        boolean checked = false;
    }

    /**
     * Cached group-row text view, stored as the row's tag so recycled rows skip the lookup.
     */
    class GroupHolder {
        TextView tv;
    }

    /**
     * 文件条目的视图持有者
     */
    class FileHolder {
        CheckBox cbCase;
        TextView tvName;
        TextView tvTime, tvSize;
        ImageView ivInco;
    }

    /**
     * 自定义的二级列表适配器
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Groups are the entries of dirs, and children come from cuttDatas under the same key,
            // so every entry of dirs must be a key of cuttDatas. publish and the tab listener keep
            // this true by rebuilding dirs from the map cuttDatas points to.
            return dirs.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Log.d("smyhvae", "-->" + groupPosition);
            ArrayList files = cuttDatas.get(dirs.get(groupPosition));
            return files.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dirs.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ArrayList arrayList = cuttDatas.get(dirs.get(groupPosition));
            return arrayList.get(childPosition);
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            // A fresh row gets a new holder stored in its tag; a recycled row reuses the holder it
            // already carries.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_muc_file_title, null);
                TFontSizeUtil.onReSizeFontSizeWithView(convertView);
                holder = new GroupHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_group);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.tv.setText(dirs.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final FileHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_muc_file_bean, null);
                TFontSizeUtil.onReSizeFontSizeWithView(convertView);
                holder = new FileHolder();
                holder.ivInco = (ImageView) convertView.findViewById(R.id.iv_file_inco);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_file_time);
                holder.tvSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                holder.cbCase = (CheckBox) convertView.findViewById(R.id.cb_file_case);

                convertView.setTag(holder);
            } else {
                holder = (FileHolder) convertView.getTag();
            }
            // The list and position are captured by the click listener below, and every bind
            // installs a new listener, so a recycled row always acts on the file it currently
            // shows.
            String key = dirs.get(groupPosition);
            final ArrayList list = cuttDatas.get(key);
            final File f = ((UpFileBean) list.get(childPosition)).file;
            if (f != null) {
                holder.tvName.setText(f.getName());
                holder.tvSize.setText(XfileUtils.fromatSize(f.length()));
                holder.tvTime.setText(XfileUtils.fromatTime(f.lastModified(), "MM-dd HH:mm"));
                // The box state comes from the bean, not from the recycled view, so checks do not
                // carry over to other files while scrolling.
                holder.cbCase.setChecked(((UpFileBean) list.get(childPosition)).checked);

                FileUtil.setFileInco(((UpFileBean) list.get(childPosition)).type, holder.ivInco);
                holder.cbCase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpFileBean item = (UpFileBean) list.get(childPosition);
                        // opt is keyed by absolute path, so contains tells whether this click
                        // selects or deselects.
                        boolean contains = opt.containsKey(item.file.getAbsolutePath());
                        // opt.size() > maxOpt - 1 means the limit is already reached: with maxOpt
                        // 9 and nine files chosen, a tenth is refused and its box unchecked, while
                        // deselecting is always allowed.
                        if (!contains && opt.size() > maxOpt - 1) {
                            Toast.makeText(getCurrentContext(), "最多只能选择" + maxOpt + "个文件", Toast.LENGTH_SHORT).show();
                            holder.cbCase.setChecked(false);
                            return;
                        }

                        if (!contains) {
                            // Uses the file's length at click time both when adding and when
                            // subtracting.
                            cuttSize += item.file.length();
                            item.checked = true;
                            opt.put(item.file.getAbsolutePath(), item);
                            holder.cbCase.setChecked(true);
                        } else {
                            cuttSize -= item.file.length();
                            opt.remove(item.file.getAbsolutePath());
                            holder.cbCase.setChecked(false);
                        }
                        ((UpFileBean) list.get(childPosition)).checked = !contains;


                        //----刷新按钮状态
                        if (opt.size() > 0) {
                            mBtn.setEnabled(true);
                        } else {
                            mBtn.setEnabled(false);
                        }
                        // Both the count on the button and the size label are recomputed after
                        // every click.
                        mBtn.setText(InternationalizationHelper.getString("A01_03_B006") + "(" + opt.size() + ")");
                        mTextView.setText(InternationalizationHelper.getString("A02_04_L164") + XfileUtils.fromatSize(cuttSize));
                    }
                });
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * 文件选择监听
     */
    public interface OptionFileListener {
        /**
         * Callback that receives the chosen files as one list.
         */
        public void option(List<File> files);
    }

    public void click(boolean checked, UpFileBean info) {
    }

    /**
     * Limit checked in the row click listener; it is a public mutable field, so a caller can
     * change it before the user starts selecting.
     */
    public int maxOpt = 9;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment, which has to be the UI thread because publish's runnables touch
     * views. dispatchMessage calls super first, so those posted runnables still run, and message 1
     * additionally refreshes the list.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                myExpandableListView.notifyDataSetChanged();
            }
        }
    };

    /**
     * Always returns true, so onCreateView always starts loading data.
     */
    private boolean permission() {
        return true;
    }
}
