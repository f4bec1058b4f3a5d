/*
 * Holds app-wide call and meeting state as public static fields in a nested class, so any code in
 * the process reads and writes the same values without passing them around; the two lists start
 * empty, and nothing here resets or synchronizes the fields.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.bean.Friend;

import java.util.ArrayList;
import java.util.List;

import org.doubango.ngn.sip.NgnAVSession;

public class SipConstans {
	public final static class SiP{
		public static List<String> turntosmalllist = new ArrayList<String>();//小屏切大屏
		public static NgnAVSession sersionformeeting;//会议中小屏切大屏时的sersion
		public static String callnumberformeeting;//会议中小屏切大屏时的name
		public static String roomidformeeting;//会议的id
		public static boolean isincall;//当前是否处于呼叫中
		public static NgnAVSession personalsersion;//点对点呼叫的sersion
		public static String personnal;//点对点呼叫对方的名字
		public static String personnalformeeting;//会议中自己跟别人点对点的名字
		public static String voicejidformeeting;
		public static Friend personalfriend;

		public static   List<String> mlist004 = new ArrayList<String>();
		public static   List<String> mlist005 = new ArrayList<String>();
	}
}
