/*
 * Contract for a screen: its id, type, back handling and options menu.
 */
package com.zenbevel.ichat.call;

import android.view.Menu;

public interface IBaseScreen {
	String getId();
	
	boolean back();
	
	boolean hasMenu();
	
	boolean hasBack();
	
	boolean createOptionsMenu(Menu menu);
	
	BaseScreen.SCREEN_TYPE getType();
}
