/*
 * Hooks for outside code to restyle room widgets. The long onUpdateView receives the status
 * labels, onUpdateUi reacts to a Type, and the generic variants target views by resource id.
 * RoomAdapter calls onUpdateImage with each tile's placeholder image.
 */
package com.media.ui.interfaze;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.media.ui.Type;
import com.media.ui.User;

import java.util.List;

public interface IRoomViewTx {
    /**
     * 更新View
     */
    void onUpdateView(ImageView muteImg, TextView muteTv, TextView tvMemberCount, TextView volumeView, TextView tvVolume, TextView llVolume, TextView tvWaitingInfo, TextView waittingTv, TextView tvTip);

    /**
     * 更新View
     */
    void onUpdateUi(Type type);


    <V extends View> void onUpdateView(@IdRes int id, V... view);


    <V extends View> void onUpdateView(@IdRes int id, List<V> view);



    /**
     * 更新背景
     */
    void onUpdateImage(User user, ImageView imgBackground);
}
