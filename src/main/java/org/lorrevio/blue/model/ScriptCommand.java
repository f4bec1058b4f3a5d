/*
 * Carries a script name, the charset to use and an input bean for a script run, and derives a
 * cache key from them. The charset is UTF-8 unless the three-argument constructor or setCharset
 * gives another.
 */
package org.lorrevio.blue.model;

/**
 * @description Script Command
 */
public class ScriptCommand extends Command {
	private String scriptName;
	private DynamicBean input;
	private String charset = "UTF-8";

	public ScriptCommand() {

	}

	public ScriptCommand(String clientId, String accessToken,
			String moduleTable, String actionName) {
		super(clientId, accessToken, moduleTable, actionName);
	}

	public ScriptCommand(String scriptName, String charset, DynamicBean input) {
		this.charset = charset;
		this.scriptName = scriptName;
		this.input = input;
	}

	public ScriptCommand(String scriptName, DynamicBean input) {
		this.charset = "UTF-8";
		this.scriptName = scriptName;
		this.input = input;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public DynamicBean getInput() {
		return input;
	}

	public void setInput(DynamicBean input) {
		this.input = input;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public String toCacheKey() {
		DynamicBean dynamicBean = new DynamicBean();
		dynamicBean.put("charset", getCharset());
		dynamicBean.put("input", getInput());
		String key = processer.toJsonString(dynamicBean);
		return "SCRIPT_" + getScriptName() + "_" + getMD5String(key);
	}
}
