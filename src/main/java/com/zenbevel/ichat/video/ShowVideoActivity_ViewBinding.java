/*
 * Connects the activity's jzvd field to the view with that id and clears it again on unbind.
 */
package com.zenbevel.ichat.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;

public class ShowVideoActivity_ViewBinding implements Unbinder {
    private ShowVideoActivity target;

    public ShowVideoActivity_ViewBinding(ShowVideoActivity target) {
        // With no root given, the window's decor view is searched, which covers the whole content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public ShowVideoActivity_ViewBinding(ShowVideoActivity target, View source) {
        this.target = target;

        // Butter Knife throws here if the id is absent from the layout, so a wrong layout fails at
        // once.
        target.jzvd = Utils.findRequiredViewAsType(source, R.id.jzvd, "field 'jzvd'", JzvdStd.class);
    }

    @Override
    public void unbind() {
        ShowVideoActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.jzvd = null;
    }
}
