package com.garlafen.common.config.sharedpreferences;

import com.garlafen.bean.init.TongyouAppsConfig;

/**
 * A third-party login of the base config: its name ("wechat", "google", ...) and whether it is
 * open (1), as an app switch holds them.
 */
public class ThirdLoginsItem extends TongyouAppsConfig {
}
