/*
 * Binds the views of the mine screen from a root view into the fields of a TMineFragment, and
 * wires eight clickable rows and icons to the fragment's single onViewClicked handler. The
 * constructor looks up each required id in source, casts it to the field's declared type and
 * stores it on the target. The views that get a click listener are also kept in fields here.
 * unbind() later sets every target field to null and removes those listeners through the kept
 * views. The constructor must run once per inflated view, and unbind() may be called only once
 * after it.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.CircleProgressView;
import com.garlafen.view.TMineTimeImgView;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TMineFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind(); a null value is what marks the
     * bindings as released.
     */
    private TMineFragment target;

    /**
     * Each of these eight fields holds a clickable view found in the constructor, because unbind()
     * still needs it to remove the listener after the target's own field has been set to null.
     */
    private View viewIvQr;
    private View viewTitleLayout;
    private View viewLlWealth;
    private View viewLlCollect;
    private View viewLlCards;
    private View viewLlSetting;
    private View viewLlTimeImg;
    private View viewTMeHomeCircleLayout;

    public TMineFragment_ViewBinding(final TMineFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception that names the quoted field when the id is
        // missing from source or the view is not of the given class, so the layout and the
        // fragment's field types must agree.
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", TNineGridImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tv2u = Utils.findRequiredViewAsType(source, R.id.tv_2u, "field 'tv2u'", TextView.class);
        target.tvZym = Utils.findRequiredViewAsType(source, R.id.tv_zym, "field 'tvZym'", TextView.class);

        target.userNameGender = Utils.findRequiredViewAsType(source,R.id.user_name_gender, "field 'userNameGender'", ImageView.class);
        target.userAccidView = Utils.findRequiredViewAsType(source,R.id.user_accid_view, "field 'userAccidView'", TextView.class);

        target.tFragmentPersonInfoDividendView = Utils.findRequiredViewAsType(source, R.id.t_fragment_person_info_dividend_view, "field 'tFragmentPersonInfoDividendView'", ImageView.class);
        target.tFragmentPersonInfoDividendBatteryView = Utils.findRequiredViewAsType(source, R.id.t_fragment_person_info_dividend_battery_view, "field 'tFragmentPersonInfoDividendBatteryView'", ImageView.class);

        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        // The view is fetched untyped and then cast. The untyped reference is needed both for the
        // listener and for viewIvQr.
        view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQR' and method 'onViewClicked'");
        target.ivQR = Utils.castView(view, R.id.iv_qr, "field 'ivQR'", ImageView.class);
        viewIvQr = view;
        // The debouncing listener filters repeated taps before doClick runs. All eight clickable
        // views forward to the same target.onViewClicked, which has to tell them apart from the
        // view it is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // iv_vip is looked up as a TextView, so the layout must declare a TextView under that id
        // or the cast fails.
        target.ivVIP = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVIP'", TextView.class);
        // A click on the title row reaches onViewClicked with this LinearLayout as its argument.
        view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onViewClicked'");
        target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        viewTitleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tMeHomeAppSignLabel = Utils.findRequiredViewAsType(source, R.id.t_me_home_app_sign_label, "field 'tMeHomeAppSignLabel'", TextView.class);
        target.tMeHomeAppSign = Utils.findRequiredViewAsType(source, R.id.t_me_home_app_sign, "field 'tMeHomeAppSign'", TextView.class);
        target.tMeHomeLayoutDesc = Utils.findRequiredViewAsType(source, R.id.t_me_home_layout_desc, "field 'tMeHomeLayoutDesc'", LinearLayout.class);

        // The wealth, collect and cards rows below repeat the same find, cast, keep and listen
        // steps, each with its own kept-view field.
        view = Utils.findRequiredView(source, R.id.ll_wealth, "field 'llWealth' and method 'onViewClicked'");
        target.llWealth = Utils.castView(view, R.id.ll_wealth, "field 'llWealth'", LinearLayout.class);
        viewLlWealth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
        target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        viewLlCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_cards, "field 'llCards' and method 'onViewClicked'");
        target.llCards = Utils.castView(view, R.id.ll_cards, "field 'llCards'", LinearLayout.class);
        viewLlCards = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tMehomeGridImg = Utils.findRequiredViewAsType(source, R.id.t_mehome_grid_img, "field 'tMehomeGridImg'", ImageView.class);
        target.tMehomeGridText = Utils.findRequiredViewAsType(source, R.id.t_mehome_grid_text, "field 'tMehomeGridText'", TextView.class);

        // Same pattern as the other clickable rows. The view is kept in viewLlSetting so unbind()
        // can clear its listener.
        view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
        target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);

        viewLlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tMeHomeGridScrollview = Utils.findRequiredViewAsType(source, R.id.t_me_home_grid_scrollview, "field 'tMeHomeGridScrollview'", LinearLayout.class);
        // t_mehome_line is taken as a plain View with no cast, so any view class declared under
        // that id is accepted.
        target.tMehomeLine = Utils.findRequiredView(source, R.id.t_mehome_line, "field 'tMehomeLine'");
        target.tMeHomeCircleTextLabel = Utils.findRequiredViewAsType(source, R.id.t_me_home_circle_text_label, "field 'tMeHomeCircleTextLabel'", TextView.class);
        target.tMeHomeCircleImgArrowright = Utils.findRequiredViewAsType(source, R.id.t_me_home_circle_img_arrowright, "field 'tMeHomeCircleImgArrowright'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        // Two separate progress views are bound, from ids cpv and cpv2.
        target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mCircleProgressView'", CircleProgressView.class);
        target.mCircleProgressView2 = Utils.findRequiredViewAsType(source, R.id.cpv2, "field 'mCircleProgressView2'", CircleProgressView.class);

        // The three TMineTimeImgView slots are bound in first, second and third order, each from
        // its own id.
        target.firstPhotoView = Utils.findRequiredViewAsType(source, R.id.t_person_info_circle_first_view, "field 'firstPhotoView'", TMineTimeImgView.class);
        target.secondPhotoView = Utils.findRequiredViewAsType(source, R.id.t_person_info_circle_second_view, "field 'secondPhotoView'", TMineTimeImgView.class);
        target.thirdPhotoView = Utils.findRequiredViewAsType(source, R.id.t_person_info_circle_third_view, "field 'thirdPhotoView'", TMineTimeImgView.class);

        target.tPersonInfoCircleMore = Utils.findRequiredViewAsType(source, R.id.t_person_info_circle_more, "field 'tPersonInfoCircleMore'", TextView.class);
        target.rl_third = Utils.findRequiredViewAsType(source, R.id.t_person_info_circle_third_rl, "field 'rl_third'", RelativeLayout.class);

        // The time-image row is clickable and is kept in viewLlTimeImg for unbind().
        view = Utils.findRequiredView(source, R.id.ll_time_img, "field 'llTimeImg' and method 'onViewClicked'");
        target.llTimeImg = Utils.castView(view, R.id.ll_time_img, "field 'llTimeImg'", LinearLayout.class);
        viewLlTimeImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);

        // The last clickable view. It is bound after flAvatar, and like the others its click
        // reaches onViewClicked with this layout as the argument.
        view = Utils.findRequiredView(source, R.id.t_me_home_circle_layout, "field 'tMeHomeCircleLayout' and method 'onViewClicked'");
        target.tMeHomeCircleLayout = Utils.castView(view, R.id.t_me_home_circle_layout, "field 'tMeHomeCircleLayout'", LinearLayout.class);
        viewTMeHomeCircleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and this.target is set to null before any other work, so
        // a second call always hits the exception below rather than clearing everything twice.
        TMineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fragment's references are dropped here and the views stay intact. The fragment
        // must not use these fields after unbind() returns.
        target.civAvatar = null;
        target.tvName = null;
        target.tv2u = null;
        target.tvZym = null;

        target.userNameGender = null;
        target.userAccidView = null;

        target.tFragmentPersonInfoDividendView = null;
        target.tFragmentPersonInfoDividendBatteryView = null;

        target.ivNext = null;
        target.ivQR = null;
        target.ivVIP = null;
        target.titleLayout = null;
        target.tMeHomeAppSignLabel = null;
        target.tMeHomeAppSign = null;
        target.tMeHomeLayoutDesc = null;
        target.llWealth = null;
        target.llCollect = null;
        target.llCards = null;
        target.tMehomeGridImg = null;
        target.tMehomeGridText = null;
        target.llSetting = null;
        target.tMeHomeGridScrollview = null;
        target.tMehomeLine = null;
        target.tMeHomeCircleTextLabel = null;
        target.tMeHomeCircleImgArrowright = null;
        target.rootLayout = null;
        target.mCircleProgressView = null;
        target.mCircleProgressView2 = null;

        target.firstPhotoView = null;
        target.secondPhotoView = null;
        target.thirdPhotoView = null;

        target.tPersonInfoCircleMore = null;
        target.rl_third = null;

        target.llTimeImg = null;
        target.flAvatar = null;
        target.tMeHomeCircleLayout = null;

        // Listeners are removed after the fields are cleared, using the views kept by the
        // constructor. This releases the anonymous listeners, each of which holds the target.
        viewIvQr.setOnClickListener(null);
        viewIvQr = null;
        viewTitleLayout.setOnClickListener(null);
        viewTitleLayout = null;
        viewLlWealth.setOnClickListener(null);
        viewLlWealth = null;
        viewLlCollect.setOnClickListener(null);
        viewLlCollect = null;
        viewLlCards.setOnClickListener(null);
        viewLlCards = null;
        viewLlSetting.setOnClickListener(null);
        viewLlSetting = null;
        viewLlTimeImg.setOnClickListener(null);
        viewLlTimeImg = null;
        viewTMeHomeCircleLayout.setOnClickListener(null);
        viewTMeHomeCircleLayout = null;
    }
}
