package com.briribex.common.slidingmenu;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the Ec pages (the host of their side menu).
 */
public abstract class EcSlidingMenuActivity extends FragmentActivity {
}
