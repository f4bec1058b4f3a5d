package com.zenbevel.ichat.call;

import android.app.Activity;

import org.doubango.ngn.services.INgnBaseService;

/**
 * Shows, destroys and reorders screens addressed by their string id.
 */
public interface IScreenService extends INgnBaseService {
	boolean show(final Class<? extends Activity> cls);
	
	/**
	 * 
	 * Shows a single screen by type or id. If you use Id field, then make sure the screen hasn't been added.
	 * 
	 * @param cls The Activity class if type==Activity.
	 * @param id The unique Id for the screen.
	 * @return {@link Boolean} Whether the operation succeeded or not.
	 */
	boolean show(final Class<? extends Activity> cls, String id); 
	
	boolean show(final String id);
	
	/**
	 * Returns whether the screen with this id was destroyed.
	 */
	boolean destroy(final String id);
	
	boolean bringToFront(int flags, final String[]... screens);
	
	boolean bringToFront(final String[]... screens); 
	
	boolean back();
	
	IBaseScreen getCurrentScreen();
	
	IBaseScreen getScreen(String id);
	
	/**
	 * Runs r on the UI thread, for callers on other threads.
	 */
	void runOnUiThread(Runnable r) ;
	
	void setProgressInfoText(final String text);
}
