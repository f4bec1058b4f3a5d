/*
 * A full-screen dialog that shows a grid of image URLs and reports the tapped one to an
 * OptionListener. The constructor stores the context, listener and list, then initView inflates
 * the layout, sets the title and back button, and attaches SelectImgAdapter. The adapter loads
 * each URL into its cell with Glide. Tapping a cell passes that URL to option but leaves the
 * dialog open; only the back button dismisses it.
 */
package com.zenbevel.ichat.ui.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectImageDialog extends Dialog{
    private Context mContext;
    private TextView mTvTitle;
    private GridView mGridView;
    private List<String> mUrls;
    private View mRootView;
    private LayoutInflater mInflater;
    private OptionListener mlistener;

    public interface OptionListener{
        void option(String url);
    }

    public SelectImageDialog(Context context,List<String> urls,OptionListener listener) {
        super(context, R.style.full_dialog_style);
        mContext=context;
        mlistener=listener;
        // A null list becomes an empty one, so the grid shows no cells instead of failing in
        // getCount. A non-null list is kept as the same object, not copied, so the caller's list
        // and mUrls are one list.
        if (urls==null){
            mUrls=new ArrayList<String>();
        }else{
            mUrls=urls;
        }

        initView();
    }

    private void initView(){
        mInflater = LayoutInflater.from(mContext);
        mRootView = mInflater.inflate(R.layout.dialog_select_image, null);
        // Font sizes are adjusted on the whole inflated tree before it becomes the content view.
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(mRootView);
        setContentView(mRootView);
        mGridView=(GridView)mRootView.findViewById(R.id.dialog_select_gv);
        mTvTitle=(TextView)mRootView.findViewById(R.id.title_tv_content);
        mRootView.findViewById(R.id.title_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvTitle.setText("选择一张图片");
        mGridView.setAdapter(new SelectImgAdapter());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes mUrls, the same list the adapter reads, so the URL
                // matches the tapped cell.
                mlistener.option(mUrls.get(i));
            }
        });
    }

    class SelectImgAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return mUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only fresh cells are inflated and recycled ones are reused. The image is requested
            // again on every call, so a reused cell shows the placeholder until its new URL loads.
            if (convertView==null){
                convertView=LayoutInflater.from(mContext).inflate(R.layout.item_image,null,false);
            }
            ImageView image=(ImageView)ViewHolder.get(convertView,R.id.iv);
            // dialog_loading is shown while the image loads, and defaultpic replaces it if the
            // load fails.
            Glide.with(mContext).load(mUrls.get(position)).apply(new RequestOptions().placeholder(R.drawable.dialog_loading)
                    .error(R.drawable.defaultpic)).into(image);
            return convertView;
        }
    }
}
