/*
 * Holds string keys and integer codes that screens use to pass values, tag results and signal
 * video playback. Apart from one mutable static field, every member is a compile-time constant.
 * The class keeps no instance state.
 */
package com.briribex.data.bean;

/**
 * 界面跳转参数和执行返回参数/标签
 */
public class IntentParam {
	/**
	 * This is the only non-final field: it starts empty and any code can overwrite it, so it acts
	 * as process-wide shared state that holds whatever the last writer stored.
	 */
	public static String TAG_LAST_MSGKEY = "";// 最后一条消息id,主要用来群组聊天记录查询使用

	//查询块标签
	public static final String TAG_BIGPIC_INDEX = "tag_bigpic_index";//大图片浏览位置标签
	
	//查询块键值
	public static final String TAB_BIGPIC_URL = "tab_bigpic_url";//大图片URLJSON串
	/**
	 * This key differs from TAG_BIGPIC_INDEX only in its prefix and maps to a different string, so
	 * the sender and the receiver must use the same constant.
	 */
	public static final String TAB_BIGPIC_INDEX = "tab_bigpic_index";//大图片浏览位置

	public static final String QYT_ID = "qyt_id";//E-QQ鸭账号ID
	public static final String TALKINFO_URL = "talkinfo_url";//群组聊天信息
	public static final String TALKINFO_IDLIST_URL = "talkinfo_idlist_url";//群成员ID
	public static final String TALKINFO_TEAMID_URL = "talkinfo_teamid_url";//群聊teamid
	public static final String TALKINFO_GROUPNAME = "talkinfo_groupname";//群聊名称
	
	public static final String RecentGroup_URL = "recentgroup_url";//最近群组聊天
	public static final String RecentPerson_URL = "recentperson_url";//最近个人聊天
	public static final String RecentPerson_IsAdmin = "recentperson_isadmin";//个人是否为管理员
	
	public static final String SharedFriend_URL = "sharedfriend_url";//共享好友页面
	public static final String SharedCommodity_URL = "sharedcommodity_url";//共享商品页面
	
	public static final String CMD_CODE_GET_OUT_ID = "get_out_id";//广播标识功能号
	
	//消息跳转页面标签
	public static final String MESSAGE_RESULT_CODE_NAME = "message_result_code_name";//名称
	public static final String MESSAGE_RESULT_CODE_NICKNAME = "message_result_code_nickname";//小名
	public static final String MESSAGE_RESULT_CODE_MOOD = "message_result_code_mood";//心情
	public static final String MESSAGE_RESULT_CODE_REMARK = "message_result_code_remark";//更多备注

	/**
	 * Result codes run consecutively from 1001 to 1005, one per screen, and only match when both
	 * sides compare against these constants.
	 */
	public static final int MESSAGE_RESULT_CODE_1001 = 1001;//浏览群组主要功能界面 
	public static final int MESSAGE_RESULT_CODE_1002 = 1002;//浏览个人主要功能界面   
	public static final int MESSAGE_RESULT_CODE_1003 = 1003;//浏览个人基本信息界面 
	public static final int MESSAGE_RESULT_CODE_1004 = 1004;//浏览名称界面
	public static final int MESSAGE_RESULT_CODE_1005 = 1005;//浏览更多备注界面 
	
	/**
	 * Playback codes pair up by side: the left actions are 1, 2 and 3, and each matching right
	 * action is 3 higher (4, 5, 6). Stopping uses 98 for left and 99 for right, so all eight
	 * values are distinct.
	 */
	public static final int MESSAGE_STOP_RIGHT = 99;//停止右videoview播放
	public static final int MESSAGE_STOP_LEFT = 98;//停止左videoview播放
	public static final int MESSAGE_PLAY_RIGHT= 4;//右循环播放
	public static final int MESSAGE_PLAY_LEFT = 1;//左循环播放   
	public static final int MESSAGE_PLAY_RIGHT_= 5;//右单次播放
	public static final int MESSAGE_PLAY_LEFT_ = 2;//左单次播放  
	public static final int MESSAGE_PLAY_RIGHT__= 6;//右循环播放第一帧
	public static final int MESSAGE_PLAY_LEFT__ = 3;//左循环播放第一帧    
}
