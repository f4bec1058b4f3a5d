/*
 * Butter Knife binding for TSearchHomeFragment: the constructor looks up each widget in the
 * inflated layout by resource id, casts it to the declared type and stores it in the fragment's
 * fields. It also wires thirteen clickable views so that their clicks go to the fragment's single
 * onClick method. unbind reverses this by clearing every fragment field and detaching those
 * listeners. A binding instance serves exactly one bind/unbind cycle, so the constructor must run
 * first and unbind exactly once after it.
 */
package com.garlafen.fragments.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TSearchHomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it also marks whether the binding is live, because unbind sets it
     * to null and a second unbind call then fails instead of silently doing nothing.
     */
    private TSearchHomeFragment target;

    /**
     * Each clickable view is kept here as well as in the fragment's field because unbind nulls the
     * fragment's fields before it detaches listeners, and these references are what still reach
     * the views at that point.
     */
    private View viewTvPersonMore;

    private View viewTvGroupMore;

    private View viewTvCollectMore;

    private View viewTvRecordMore;

    private View viewTvTimeMore;

    private View viewTvNewsMore;

    private View viewTvShopMore;

    private View viewBtTime;

    private View viewBtRecord;

    private View viewBtContact;

    private View viewBtCollect;

    private View viewBtNews;

    private View viewLlPublishTime;

    /**
     * Every lookup is "required": if the layout behind source lacks an id, or the view has the
     * wrong class, Butter Knife throws an IllegalStateException whose message includes the quoted
     * field description. The order of lookups therefore decides which missing view is reported
     * first, but not what ends up bound.
     */
    public TSearchHomeFragment_ViewBinding(final TSearchHomeFragment target, View source) {
        this.target = target;

        target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
        target.rcPerson = Utils.findRequiredViewAsType(source, R.id.rc_person, "field 'rcPerson'", RecyclerView.class);
        // For views that also get a click handler, the lookup and the cast are done in two steps,
        // so that the same untyped View can be cast into the field and also stored for listener
        // removal.
        View view = Utils.findRequiredView(source, R.id.tv_person_more, "field 'tvPersonMore' and method 'onClick'");
        target.tvPersonMore = Utils.castView(view, R.id.tv_person_more, "field 'tvPersonMore'", TextView.class);
        viewTvPersonMore = view;
        // The debouncing listener drops a further click that arrives before the main thread has
        // re-enabled it, so a fast double tap calls onClick once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, so the fragment's onClick must
                // distinguish its thirteen sources by the view, typically by its id.
                target.onClick(p0);
            }
        });
        // Each result section follows the same pattern: a title TextView, a RecyclerView for its
        // items, a clickable "more" TextView and an enclosing LinearLayout container.
        target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
        target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
        target.rcGroup = Utils.findRequiredViewAsType(source, R.id.rc_group, "field 'rcGroup'", RecyclerView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_group_more, "field 'tvGroupMore' and method 'onClick'");
        target.tvGroupMore = Utils.castView(view2, R.id.tv_group_more, "field 'tvGroupMore'", TextView.class);
        viewTvGroupMore = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        target.rcCollect = Utils.findRequiredViewAsType(source, R.id.rc_collect, "field 'rcCollect'", RecyclerView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_collect_more, "field 'tvCollectMore' and method 'onClick'");
        target.tvCollectMore = Utils.castView(view3, R.id.tv_collect_more, "field 'tvCollectMore'", TextView.class);
        viewTvCollectMore = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
        target.rcRecord = Utils.findRequiredViewAsType(source, R.id.rc_record, "field 'rcRecord'", RecyclerView.class);
        View view4 = Utils.findRequiredView(source, R.id.tv_record_more, "field 'tvRecordMore' and method 'onClick'");
        target.tvRecordMore = Utils.castView(view4, R.id.tv_record_more, "field 'tvRecordMore'", TextView.class);
        viewTvRecordMore = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The record section's container is bound from ll_chat_record into llChatRecord, not from
        // an ll_record id, so a rename in the layout must follow this id.
        target.llChatRecord = Utils.findRequiredViewAsType(source, R.id.ll_chat_record, "field 'llChatRecord'", LinearLayout.class);
        // These bottom LinearLayouts are looked up only as plain fields with no listener, so any
        // behaviour they have comes from the fragment itself.
        target.llPersonBottom = Utils.findRequiredViewAsType(source, R.id.ll_person_bottom, "field 'llPersonBottom'", LinearLayout.class);
        target.llGroupBottom = Utils.findRequiredViewAsType(source, R.id.ll_group_bottom, "field 'llGroupBottom'", LinearLayout.class);
        target.llRecordBottom = Utils.findRequiredViewAsType(source, R.id.ll_record_bottom, "field 'llRecordBottom'", LinearLayout.class);
        target.llCollectBottom = Utils.findRequiredViewAsType(source, R.id.ll_collect_bottom, "field 'llCollectBottom'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.rcTime = Utils.findRequiredViewAsType(source, R.id.rc_time, "field 'rcTime'", RecyclerView.class);
        View view5 = Utils.findRequiredView(source, R.id.tv_time_more, "field 'tvTimeMore' and method 'onClick'");
        target.tvTimeMore = Utils.castView(view5, R.id.tv_time_more, "field 'tvTimeMore'", TextView.class);
        viewTvTimeMore = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTimeBottom = Utils.findRequiredViewAsType(source, R.id.ll_time_bottom, "field 'llTimeBottom'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tvNews'", TextView.class);
        target.rcNews = Utils.findRequiredViewAsType(source, R.id.rc_news, "field 'rcNews'", RecyclerView.class);
        View view6 = Utils.findRequiredView(source, R.id.tv_news_more, "field 'tvNewsMore' and method 'onClick'");
        target.tvNewsMore = Utils.castView(view6, R.id.tv_news_more, "field 'tvNewsMore'", TextView.class);
        viewTvNewsMore = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llNewsBottom = Utils.findRequiredViewAsType(source, R.id.ll_news_bottom, "field 'llNewsBottom'", LinearLayout.class);
        target.llNews = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'llNews'", LinearLayout.class);
        target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
        target.rcShop = Utils.findRequiredViewAsType(source, R.id.rc_shop, "field 'rcShop'", RecyclerView.class);
        View view7 = Utils.findRequiredView(source, R.id.tv_shop_more, "field 'tvShopMore' and method 'onClick'");
        target.tvShopMore = Utils.castView(view7, R.id.tv_shop_more, "field 'tvShopMore'", TextView.class);
        viewTvShopMore = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llShopBottom = Utils.findRequiredViewAsType(source, R.id.ll_shop_bottom, "field 'llShopBottom'", LinearLayout.class);
        target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
        // The root is bound as a SmartRefreshLayout, so the layout's rootview element must be that
        // class or a subclass, or the cast check throws.
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", SmartRefreshLayout.class);
        // From here on the five Button fields follow the same two-step lookup as the "more" links
        // and share the same onClick target.
        View view8 = Utils.findRequiredView(source, R.id.bt_time, "field 'btTime' and method 'onClick'");
        target.btTime = Utils.castView(view8, R.id.bt_time, "field 'btTime'", Button.class);
        viewBtTime = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view9 = Utils.findRequiredView(source, R.id.bt_record, "field 'btRecord' and method 'onClick'");
        target.btRecord = Utils.castView(view9, R.id.bt_record, "field 'btRecord'", Button.class);
        viewBtRecord = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.bt_contact, "field 'btContact' and method 'onClick'");
        target.btContact = Utils.castView(view10, R.id.bt_contact, "field 'btContact'", Button.class);
        viewBtContact = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.bt_collect, "field 'btCollect' and method 'onClick'");
        target.btCollect = Utils.castView(view11, R.id.bt_collect, "field 'btCollect'", Button.class);
        viewBtCollect = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.bt_news, "field 'btNews' and method 'onClick'");
        target.btNews = Utils.castView(view12, R.id.bt_news, "field 'btNews'", Button.class);
        viewBtNews = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // llSelectModel, tvPublishTime and imgPublishTime are bound without listeners; only their
        // enclosing llPublishTime row below reacts to taps.
        target.llSelectModel = Utils.findRequiredViewAsType(source, R.id.ll_select_model, "field 'llSelectModel'", LinearLayout.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        target.imgPublishTime = Utils.findRequiredViewAsType(source, R.id.img_publish_time, "field 'imgPublishTime'", ImageView.class);
        // A LinearLayout is made clickable here, so taps anywhere in the publish-time row,
        // including on its text and image children unless they consume the touch, reach onClick.
        View view13 = Utils.findRequiredView(source, R.id.ll_publish_time, "field 'llPublishTime' and method 'onClick'");
        target.llPublishTime = Utils.castView(view13, R.id.ll_publish_time, "field 'llPublishTime'", LinearLayout.class);
        viewLlPublishTime = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears bindings so that the fragment holds no references to the destroyed view hierarchy and
     * the views hold no listener that captures the fragment.
     */
    @Override
    public void unbind() {
        TSearchHomeFragment target = this.target;
        // Calling unbind twice, or after the target was cleared, fails loudly here rather than
        // throwing a NullPointerException later in the method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled before any field is touched, so even if a later step throws, this
        // binding counts as already cleared.
        this.target = null;

        // Every field the constructor assigned is reset to null; a field added to the constructor
        // must also be added here, or the fragment keeps a stale view after unbinding.
        target.tvPerson = null;
        target.rcPerson = null;
        target.tvPersonMore = null;
        target.llPerson = null;
        target.tvGroup = null;
        target.rcGroup = null;
        target.tvGroupMore = null;
        target.llGroup = null;
        target.tvCollect = null;
        target.rcCollect = null;
        target.tvCollectMore = null;
        target.llCollect = null;
        target.tvRecord = null;
        target.rcRecord = null;
        target.tvRecordMore = null;
        target.llChatRecord = null;
        target.llPersonBottom = null;
        target.llGroupBottom = null;
        target.llRecordBottom = null;
        target.llCollectBottom = null;
        target.tvTime = null;
        target.rcTime = null;
        target.tvTimeMore = null;
        target.llTimeBottom = null;
        target.llTime = null;
        target.tvNews = null;
        target.rcNews = null;
        target.tvNewsMore = null;
        target.llNewsBottom = null;
        target.llNews = null;
        target.tvShop = null;
        target.rcShop = null;
        target.tvShopMore = null;
        target.llShopBottom = null;
        target.llShop = null;
        target.rootview = null;
        target.btTime = null;
        target.btRecord = null;
        target.btContact = null;
        target.btCollect = null;
        target.btNews = null;
        target.llSelectModel = null;
        target.tvPublishTime = null;
        target.imgPublishTime = null;
        target.llPublishTime = null;

        // Each anonymous listener captured the final target parameter, so removing it stops a view
        // that outlives the binding from keeping the fragment reachable; the view reference is
        // then dropped as well.
        viewTvPersonMore.setOnClickListener(null);
        viewTvPersonMore = null;
        viewTvGroupMore.setOnClickListener(null);
        viewTvGroupMore = null;
        viewTvCollectMore.setOnClickListener(null);
        viewTvCollectMore = null;
        viewTvRecordMore.setOnClickListener(null);
        viewTvRecordMore = null;
        viewTvTimeMore.setOnClickListener(null);
        viewTvTimeMore = null;
        viewTvNewsMore.setOnClickListener(null);
        viewTvNewsMore = null;
        viewTvShopMore.setOnClickListener(null);
        viewTvShopMore = null;
        viewBtTime.setOnClickListener(null);
        viewBtTime = null;
        viewBtRecord.setOnClickListener(null);
        viewBtRecord = null;
        viewBtContact.setOnClickListener(null);
        viewBtContact = null;
        viewBtCollect.setOnClickListener(null);
        viewBtCollect = null;
        viewBtNews.setOnClickListener(null);
        viewBtNews = null;
        // The listener removal covers the same thirteen views that received listeners in the
        // constructor, in the same order; a new clickable view needs its own field, setup and
        // removal.
        viewLlPublishTime.setOnClickListener(null);
        viewLlPublishTime = null;
    }
}
