/*
 * Describes a call to a named class and method with a DynamicBean input and a charset that
 * defaults to UTF-8, and derives its cache key from those names plus an MD5 of the JSON holding
 * charset and input.
 */
package org.lorrevio.blue.model;

/**
 * 执行逻辑类指令
 */
public class LogicCommand extends Command{
	private DynamicBean input;
	private String charset="UTF-8";
	private String className,methodName;
	public LogicCommand(){}
	
	public LogicCommand(String usrno, String usrpass, String trannumb, String memo) {
		super(usrno, usrpass, trannumb, memo);
	}
	
	/**
	 * The other constructors leave className and methodName null until set, and toCacheKey then
	 * throws on trim.
	 */
	public LogicCommand(String className,String methodName,String charset,DynamicBean input){
		this.charset=charset;
		this.className=className;
		this.input=input;
		this.methodName=methodName;
	}
	
	public LogicCommand(String className,String methodName,DynamicBean input){
		this.charset="UTF-8";
		this.className=className;
		this.input=input;
		this.methodName=methodName;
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
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	@Override
	public String toCacheKey() {
		DynamicBean json_bean=new DynamicBean();
		json_bean.put("charset", this.getCharset());
		json_bean.put("input", this.getInput());
		String json=processer.toJsonString(json_bean);
		// The key is LOGIC_ followed by the trimmed class name, the trimmed method name and the
		// digest, joined by underscores.
		String cacheKey="LOGIC_"+this.getClassName().trim()+"_"+this.getMethodName().trim()+"_"+this.getMD5String(json);
		return cacheKey;
	}
}
