package com.garlafen.bean.moments;

import com.zenbevel.ichat.bean.circle.Praise;

/**
 * A like of a moment as the moments screens name it: the praise of the moment bean (who liked it,
 * when).
 */
public class TMomentsPraise extends Praise {
}
