package com.zenbevel.ichat.ui.base;

/**
 * Base of the app's dialog fragments; the layout, ButterKnife binding, initView and full-width
 * handling come from the shared base of com.zenbevel.base.
 */
public abstract class BaseDialogFragment extends com.zenbevel.base.baseui.fragment.BaseDialogFragment {
}
