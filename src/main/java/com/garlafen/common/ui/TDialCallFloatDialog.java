/*
 * Floating draggable logo dialog that sits over a friend list and turns a drop onto a friend row
 * into a call prompt. It fills hooks of its base float dialog: getLogoView inflates the logo and
 * progress views, selectedItem stores the row under the current position in tempP and refreshes
 * the adapter so the row can be highlighted, and showPosition resolves the row and, for a callable
 * friend, opens a confirmation dialog. Confirming runs a media permission check and then starts a
 * single call; declining stores a dial preference. The list comes from setListView or, failing
 * that, from the OnFloatDialogListener. The logo arrow icon is chosen from the stored slide menu
 * position and menu configuration flags.
 */
package com.garlafen.common.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.view.AlertDialogBase;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.PermissionHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.media.ui.log.ULog;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.view.CircleProgressView;

public class TDialCallFloatDialog extends TBaseFloatDailog {
    /**
     * Both views are filled in by getLogoView; showPosition checks ivLogo for null before updating
     * the icon.
     */
    private CircleProgressView circleProgressView;
    private ImageView ivLogo;

    public int getmHintLocation() {
        return mHintLocation;
    }

    public void setmHintLocation(int mHintLocation) {
        this.mHintLocation = mHintLocation;
    }

    public void setCircleProgressView(CircleProgressView circleProgressView) {
        this.circleProgressView = circleProgressView;
    }

    public CircleProgressView getCircleProgressView() {
        return circleProgressView;
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public void setIvLogo(ImageView ivLogo) {
        this.ivLogo = ivLogo;
    }

    private FloatClickListener floatClickListener;
    private OnFloatDialogListener onFloatDialogListener;

    public OnFloatDialogListener getOnFloatDialogListener() {
        return onFloatDialogListener;
    }

    public void setOnFloatDialogListener(OnFloatDialogListener onFloatDialogListener) {
        this.onFloatDialogListener = onFloatDialogListener;
    }

    /**
     * addFloatClickListener must be called before any click reaches here; the listener is not
     * null-checked.
     */
    @Override
    public void clickFloatEvent(float x) {
        floatClickListener.floatClick(x);
    }

    @Override
    public void clickLongFloatEvent() {
        floatClickListener.floatLongClick();
    }

    public TDialCallFloatDialog(Context context) {
        super(context);
    }

    /**
     * Caches the logo and progress views before showLogobyPosition, which writes to ivLogo and so
     * needs it set.
     */
    @Override
    protected View getLogoView(LayoutInflater inflater, int hintLocation) {
        View rootView = inflater.inflate(R.layout.t_dialog_layout_dial_call, null);
        ivLogo = rootView.findViewById(R.id.iv_logo);
        circleProgressView = rootView.findViewById(R.id.cpv);
        showLogobyPosition();
        return rootView;
    }

    /**
     * Clears any running animation and restores translation and scale, returning the logo to its
     * resting look.
     */
    @Override
    protected void resetLogoViewSize(int hintLocation, View logoView) {
        logoView.clearAnimation();
        logoView.setTranslationX(0);
        logoView.setScaleX(1);
        logoView.setScaleY(1);
    }

    @Override
    protected void showPosition(int hintLocation) {
        if (ivLogo != null) {
            showLogobyPosition();
        }
        if (getListView() == null) {
            return;
        }
        // pointToPosition gives -1 when the point is over no row.
        int tp = getListView().pointToPosition((int) getX(), (int) getY());
        // Off every row while a row is still marked: clear tempP and redraw so the highlight goes
        // away.
        if (tp < 0 && tempP != -1) {
            Friend friendTEMP = (Friend) getListView().getAdapter().getItem(tempP);
            tempP = -1;
            BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();
            return;
        }
        if (tp < 0) {
            return;
        }
        Friend friend = (Friend) getListView().getAdapter().getItem(tp);
        if (friend == null) {
            return;
        }
        // The logged-in user and the user id "10000" are never offered a call; for anyone else the
        // highlight is cleared before the prompt opens.
        if (!friend.getUserId().equals(MyApplication.getInstance().getLoginUserId()) && !"10000".equals(friend.getUserId())) {
            tempP = -1;
            BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();
            showCallDialog(friend);
        }
    }

    /**
     * Icon choice, for example: position 3 with getShowMenuState "1" gives float_down; position 2
     * with both menu flags not "1" gives float_right; with no fixed side, mHintLocation 0 gives
     * float_right and any other value float_left.
     */
    @Override
    public void showLogobyPosition() {
        int slideMenuShowPosition = UserSp.getInstance(getContext()).getSlideMenuShowPosition();
        // Position 3 checks the plain menu flag before the left/right flag, while every other
        // position checks the left/right flag first.
        if (slideMenuShowPosition == 3) {
            if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuState("0"))) {
                ivLogo.setImageResource(R.mipmap.float_down);
            } else {
                if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuStateForLR("0"))) {
                    if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuSideForLR("0"))) {
                        ivLogo.setImageResource(R.mipmap.float_left);
                    } else if ("2".equals(AppconfigSp.getInstance(getContext()).getShowMenuSideForLR("0"))) {
                        ivLogo.setImageResource(R.mipmap.float_right);
                    } else {
                        if (mHintLocation == 0) {
                            ivLogo.setImageResource(R.mipmap.float_right);
                        } else {
                            ivLogo.setImageResource(R.mipmap.float_left);
                        }


                    }

                } else {
                    ivLogo.setImageResource(R.mipmap.float_up);
                }
            }

        } else {
            // In the left/right branch, side "1" gives float_left, side "2" gives float_right, and
            // any other side falls back to mHintLocation.
            if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuStateForLR("0"))) {
                if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuSideForLR("0"))) {
                    ivLogo.setImageResource(R.mipmap.float_left);
                } else if ("2".equals(AppconfigSp.getInstance(getContext()).getShowMenuSideForLR("0"))) {
                    ivLogo.setImageResource(R.mipmap.float_right);
                } else {
                    if (mHintLocation == 0) {
                        ivLogo.setImageResource(R.mipmap.float_right);
                    } else {
                        ivLogo.setImageResource(R.mipmap.float_left);
                    }


                }

            } else {
                if ("1".equals(AppconfigSp.getInstance(getContext()).getShowMenuState("0"))) {
                    ivLogo.setImageResource(R.mipmap.float_down);
                } else {
                    if (slideMenuShowPosition == 2) {
                        ivLogo.setImageResource(R.mipmap.float_right);
                    } else if (slideMenuShowPosition == 1) {
                        ivLogo.setImageResource(R.mipmap.float_left);
                    } else {
                        if (mHintLocation == 0) {
                            ivLogo.setImageResource(R.mipmap.float_right);
                        } else {
                            ivLogo.setImageResource(R.mipmap.float_left);
                        }
                    }

                }

            }

        }

        // Position is reset after every icon change, whichever branch ran.
        resetLocation();
    }

    public void setShow(boolean isShow) {
        if (isShow) {
            showTheView();
        } else {
            hideTheView();
        }
    }

    /**
     * Marks the row under the current float position; when the point is over no row, the previous
     * mark is left untouched.
     */
    @Override
    protected void selectedItem() {
        if (getListView() == null) {
            return;
        }
        int tp = getListView().pointToPosition((int) getX(), (int) getY());
        if (tp < 0) {
            return;
        }
        if (tempP != tp) {
            tempP = tp;
        }
        // The list adapter must be a HeaderViewListAdapter wrapping a BaseAdapter, or these casts
        // throw.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses only when the dialog is an application dialog and its context is an Activity.
     */
    @Override
    protected void onDestoryed() {
        if (!isApplictionDialog()) {
            return;
        }
        if (getContext() instanceof Activity) {
            dismiss();
        }
    }

    private PullToRefreshListView listView;

    /**
     * A list set through setListView wins over the listener's list; both paths return the inner
     * ListView of the pull-to-refresh wrapper, or null when neither source has one.
     */
    public ListView getListView() {
        if (listView != null) {
            return listView.getRefreshableView();
        }

        if (getOnFloatDialogListener() == null) {
            return null;
        }

        if (getOnFloatDialogListener().getListView() == null) {
            return null;
        }

        return getOnFloatDialogListener().getListView().getRefreshableView();
    }

    /**
     * Adapter position of the marked row, -1 when none.
     */
    private int tempP = -1;

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    /**
     * The permission check needs an Activity; with any other context only an error is logged and
     * no call starts.
     */
    private void callStart(final Friend friend) {
        if (getContext() instanceof Activity) {
            PermissionHelper.checkMediaPermission((Activity) getContext(), true,
                    () -> MediaHelper.startSingleCall(friend.getUserId(), friend.getNickName(), true));
        } else {
            ULog.e("This is context can not instance of activity");
        }
    }

    private void showCallDialog(final Friend friend) {
        if (friend == null) {
            return;
        }
        // Remark name is preferred, with nickname as the fallback when it is empty.
        String nick = friend.getRemarkName();
        if (TextUtils.isEmpty(nick)) {
            nick = friend.getNickName();
        }
        String message = String.format("拨打电话给 %s(%s)? \r\n ", nick, friend.getAccid());
        // Inside the main activity the prompt opens only while the friend fragment is current; any
        // other context always shows it.
        if (getContext() instanceof GarlaFenMainActivity) {
            if (!(((GarlaFenMainActivity) getContext()).getCurrentFragment() instanceof TFriendFragment)) {
                return;
            }
        }
        final AlertDialogBase dialog = new AlertDialogBase(getContext());
        dialog.setTitle(InternationalizationHelper.getString("A03_02_L023"));
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);

        dialog.addPositiveButton(InternationalizationHelper.getString("A01_03_B006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callStart(friend);
            }
        });

        dialog.addNegativeButton(InternationalizationHelper.getString("A01_05_L004"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores 1 as the dial dialog setting.
                AppconfigSp.getInstance(getContext()).setShowDialogForDial(1);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 拦截滑动事件冒泡
     */
    private void initClickDialog() {
        getContainerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Unlike the one-argument constructor, this sets the list listener and makes the container
     * consume clicks.
     */
    public TDialCallFloatDialog(Context context, OnFloatDialogListener onFloatDialogListener) {
        super(context);
        this.setOnFloatDialogListener(onFloatDialogListener);
        this.initClickDialog();
    }

    public void addFloatClickListener(FloatClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }

    public interface FloatClickListener {
        void floatClick(float x);

        void floatLongClick();
    }

    public interface OnFloatDialogListener {
        PullToRefreshListView getListView();
    }
}
