/*
 * Checked exception type signalling that a download task was cancelled.
 */
package com.garlafen.common.third.download.listener.base;

public class TaskCancelledException extends Exception {

	private static final long serialVersionUID = 648537347121358898L;
	
}
