/*
 * Connects LocalContactsDetailActivity's five annotated TextView fields to views in its layout,
 * and sends clicks on three of them to onViewClicked, using ButterKnife's internal helpers. The
 * constructor does every lookup at once and throws if a required id is missing. unbind reverses
 * this by clearing the fields and detaching the listeners, and may run only once per binding.
 */
package com.zenbevel.ichat.ui.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * {@link LocalContactsDetailActivity} 的LocalContactsDetailActivity的ViewBinding
 */
public class LocalContactsDetailActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    private LocalContactsDetailActivity target;

    /**
     * Held so unbind can detach the click listeners without looking the views up again.
     */
    private View view7f0e0166;
    private View view7f0e0261;
    private View view7f0e0545;

    public LocalContactsDetailActivity_ViewBinding(LocalContactsDetailActivity target)
    {
        // Searches the whole window's decor view, so this form only works after the activity has
        // called setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LocalContactsDetailActivity_ViewBinding(final LocalContactsDetailActivity target, View source)
    {
        this.target = target;

        View view;
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", TextView.class);
        target.userPhoneView = Utils.findRequiredViewAsType(source, R.id.user_phone_view, "field 'userPhoneView'", TextView.class);
        // Looked up as a plain View first because the same view also gets a listener; the
        // description string names both the field and the method so that a missing-view error
        // points at either.
        view = Utils.findRequiredView(source, R.id.send_message_view, "field 'sendMessageView' and method 'onViewClicked'");
        target.sendMessageView = Utils.castView(view, R.id.send_message_view, "field 'sendMessageView'", TextView.class);
        view7f0e0166 = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
        // double tap does not start the same intent twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dial_phone_view, "field 'dialPhoneView' and method 'onViewClicked'");
        target.dialPhoneView = Utils.castView(view, R.id.dial_phone_view, "field 'dialPhoneView'", TextView.class);
        view7f0e0261 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.invite_view, "field 'inviteView' and method 'onViewClicked'");
        target.inviteView = Utils.castView(view, R.id.invite_view, "field 'inviteView'", TextView.class);
        view7f0e0545 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void unbind()
    {
        // The local copy lets the fields be cleared after the stored reference is nulled; a second
        // call finds null and throws instead of running twice.
        LocalContactsDetailActivity target = this.target;
        if(target == null)
        throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameView = null;
        target.userPhoneView = null;
        target.sendMessageView = null;
        target.dialPhoneView = null;
        target.inviteView = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view7f0e0166.setOnClickListener(null);
        view7f0e0166 = null;
        view7f0e0261.setOnClickListener(null);
        view7f0e0261 = null;
        view7f0e0545.setOnClickListener(null);
        view7f0e0545 = null;
    }
}
