package org.lorrevio.blue.model;

import java.io.Serializable;

import org.lorrevio.core.serializable.json.JsonProcesser;
import org.lorrevio.core.serializable.json.JsonProcesserFactory;
import org.lorrevio.security.utils.MD5Util;

/**
 * 指令对象
 */
public abstract class Command implements Serializable {
	/**
	 * Each instance gets its processor from the factory. Subclasses use it to turn their state
	 * into JSON for cache keys.
	 */
	protected JsonProcesser processer = JsonProcesserFactory.getProcesser();
	protected boolean cacheEnabled = false;

	/**
	 * This default lifetime applies until setCacheOption replaces it. Caching stays off until that
	 * call.
	 */
	protected int cacheExpire = 3600;
	protected String idField;
	protected String moduleTable;
	private String usrno;
	private String usrpass;
	private String trannumb;
	private String memo;

	public Command() {
	}

	public Command(String usrno, String usrpass, String trannumb,
			String memo) {
		this.usrno = usrno;
		this.usrpass = usrpass;
		this.trannumb = trannumb;
		this.memo = memo;
	}

	/**
	 * @return the usrno
	 */
	public String getUsrno() {
		return usrno;
	}

	/**
	 * @param usrno
	 *            the usrno to set
	 */
	public void setUsrno(String usrno) {
		this.usrno = usrno;
	}

	/**
	 * @return the usrpass
	 */
	public String getUsrpass() {
		return usrpass;
	}

	/**
	 * @param usrpass
	 *            the usrpass to set
	 */
	public void setUsrpass(String usrpass) {
		this.usrpass = usrpass;
	}

	/**
	 * @return the trannumb
	 */
	public String getTrannumb() {
		return trannumb;
	}

	/**
	 * @param trannumb
	 *            the trannumb to set
	 */
	public void setTrannumb(String trannumb) {
		this.trannumb = trannumb;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}
	

	/**
	 * 
	 * @return boolean 是否可用
	 */
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	

	/**
	 * @param b
	 * @return String MD5值
	 */
	public String getMD5String(String b) {
		// Subclasses use this to shorten the JSON form of their state inside cache keys.
		return MD5Util.getMD5String(b);
	}

	/**
	 * @param b
	 *            设置缓存选项
	 * @param cacheTTL
	 */
	public void setCacheOption(boolean b, int cacheTTL, String idField) {
		// All three cache settings are replaced together, so passing a null idField here clears
		// any earlier value.
		this.cacheEnabled = b;
		this.cacheExpire = cacheTTL;
		this.idField=idField;
	}

	/**
	 * @return the cacheExpire 缓存存活时间
	 */
	public int getCacheExpire() {
		return cacheExpire;
	}
	public String getIdField() {
		return idField;
	}
	public void setIdField(String idField) {
		this.idField = idField;
	}

	/**
	 * @return 实体表名
	 */
	public String getModuleTable() {
		return moduleTable;
	}

	/**设置实体表名
	 * @param moduleTable
	 */
	public void setModuleTable(String moduleTable) {
		this.moduleTable = moduleTable;
	}
	/**转化为缓存KEY
	 * @return 缓存KEY
	 */
	public abstract String toCacheKey();
}
