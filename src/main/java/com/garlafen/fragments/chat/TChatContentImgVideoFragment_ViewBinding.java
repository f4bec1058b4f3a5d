/*
 * Connects TChatContentImgVideoFragment's annotated view fields to views in its inflated layout
 * and later releases them. The constructor runs on the UI thread against the inflated root view.
 * unbind nulls the target first and then every bound field, so a repeated call fails with
 * IllegalStateException instead of touching a released fragment.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TChatContentImgVideoFragment_ViewBinding implements Unbinder {
    private TChatContentImgVideoFragment target;

    @UiThread
    public TChatContentImgVideoFragment_ViewBinding(TChatContentImgVideoFragment target, View source) {
        this.target = target;

        // rc is looked up through com.zenbevel.base.R, matching its @BindView. The other ids come
        // from com.zenbevel.ichat.R. Each lookup throws if the view is missing or of another type.
        target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.btnShare = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.btn_delete, "field 'btnDelete'", ImageView.class);
        target.btnDownload = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.btn_download, "field 'btnDownload'", ImageView.class);
        target.boottomLayout = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.bottom_layout, "field 'boottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TChatContentImgVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these view references lets the destroyed views be garbage-collected even while
        // the fragment object stays reachable.
        target.rc = null;
        target.refreshLayout = null;
        target.btnShare = null;
        target.btnDelete = null;
        target.btnDownload = null;
        target.boottomLayout = null;
    }
}
