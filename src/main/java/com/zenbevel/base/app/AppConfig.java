/*
 * Holds one global static flag telling whether logging is enabled.
 */
package com.zenbevel.base.app;

public class AppConfig{
	public static boolean isLogEnabled;

}
