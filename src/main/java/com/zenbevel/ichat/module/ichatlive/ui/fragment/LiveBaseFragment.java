/*
 * Empty abstract base for live-module fragments that adds nothing to EasyFragment.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import com.zenbevel.ichat.ui.base.EasyFragment;

public abstract class LiveBaseFragment extends EasyFragment {}
