/*
 * Saves and loads JSON-serialized beans in the preference store of KxAppConfigBase using fastjson:
 * the last logged-in user under KEY_USER_HIS, and an item entity under KEY_FRIENDITEM.
 */
package com.briribex.data.localdata;

import com.alibaba.fastjson.JSON;
import com.briribex.common.util.StringUtil;
import com.briribex.data.bean.KxItemEntity;
import com.briribex.data.bean.KxLoginBean;

public class KxAppConfig extends KxAppConfigBase {
	
	public static final String KEY_USERIDBYUSER = "currUserId_kx";
	//用户id
	public static String getUserIdByUser(){
		// The id comes from the stored user bean, so this returns null when no user has been
		// saved.
		KxLoginBean lastUser = getLastUserBean();
		if(lastUser != null){
			StringUtil.isEmpty(lastUser.getUserid());
			return lastUser.getUserid();
		}
		return null;
	}

	//上一个登录者信息
	public static KxLoginBean getLastUserBean(){
		String userstr = get(KEY_USER_HIS);
		// An unset key reads back as KEY_UNDEF, an empty string, and returns null without any
		// parsing.
		if(!StringUtil.isEmpty(userstr)){
			return JSON.parseObject(userstr, KxLoginBean.class);
		}
		return null;
	}
	//请印
	public static KxItemEntity getLastStampInfo(){
		String userstr = get(KEY_FRIENDITEM);
		return JSON.parseObject(userstr, KxItemEntity.class);
	}
	//请印
	public static void putStampInfo(KxItemEntity entity){
		put(KEY_FRIENDITEM, JSON.toJSONString(entity));
	}
}
