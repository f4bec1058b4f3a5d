/*
 * Binds the RecyclerView of a TStateAddrListFragment by id and clears it again on unbind, which
 * throws if called twice.
 */
package com.garlafen.fragments.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TStateAddrListFragment_ViewBinding implements Unbinder {
	private TStateAddrListFragment target;

	public TStateAddrListFragment_ViewBinding(TStateAddrListFragment target, View source) {
		this.target = target;

		// Throws IllegalStateException if the layout lacks the id or the view is not a
		// RecyclerView.
		target.rvAddressPro = Utils.findRequiredViewAsType(source, R.id.rv_address_pro, "field 'rvAddressPro'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		TStateAddrListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvAddressPro = null;
	}
}
