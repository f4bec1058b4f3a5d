package com.zenbevel.ichat.ui.base;

import android.app.Service;

// SHELL-HUI
public abstract class BaseService extends Service {
}
