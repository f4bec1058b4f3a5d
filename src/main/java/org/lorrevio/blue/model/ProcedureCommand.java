package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行SQL
 *存储过程指令
 */
public class ProcedureCommand extends Command {

	/**
	 * Markers stored as ioType on each Parameter.
	 */
	public static final String PARAM_IN = "IN";
	public static final String PARAM_OUT = "OUT";
	/**
	 * Package-private and returned live by getParameters. The add methods append in call order.
	 */
	List<Parameter> parameters = new ArrayList<Parameter>();

	private String call;
	public ProcedureCommand(){
	}
	public ProcedureCommand(String call) {
		this.call = call;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}

	/**
	 * 
	 * @return List<Parameter>
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}


	/**
	 * @param name
	 * @param jdbcType
	 * @param value
	 */
	public void addInParameter(String name, int jdbcType, Object value) {
		Parameter in = new Parameter(name, PARAM_IN, jdbcType, value);
		this.getParameters().add(in);
	}
	
	/**
	 * @param name
	 * @param jdbcType
	 */
	public void addOutParameter(String name, int jdbcType) {
		// Out parameters carry an empty string as their value.
		Parameter out = new Parameter(name, PARAM_OUT, jdbcType,"");
		this.getParameters().add(out);
	}
	@Override
	public String toCacheKey() {
		DynamicBean json_bean=new DynamicBean();
		// The call text and every parameter, including out parameters, feed the hash. The same
		// call with different in values therefore gets a different key.
		json_bean.put("call", this.getCall());
		json_bean.put("parameters", this.getParameters());
		String json=processer.toJsonString(json_bean);
		// call must be set, by the constructor or setCall, before this, or trim() throws.
		String cacheKey="PROC_"+this.getCall().trim()+"_"+this.getMD5String(json);
		return cacheKey;
	}
	/**
	 * One procedure argument. The constructors leave index null; only setIndex sets it.
	 */
	public static class Parameter {

		private String name, index;
		private String ioType;
		private int jdbcType;
		private Object value;

		public Parameter() {
		}

		public Parameter(String name, String ioType, int jdbcType,Object value) {
			this.name = name;
			this.ioType = ioType;
			this.jdbcType = jdbcType;
			this.value = value;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the index
		 */
		public String getIndex() {
			return index;
		}

		/**
		 * @param index
		 *            the index to set
		 */
		public void setIndex(String index) {
			this.index = index;
		}

		/**
		 * @return the ioType
		 */
		public String getIoType() {
			return ioType;
		}

		/**
		 * @param ioType
		 *            the ioType to set
		 */
		public void setIoType(String ioType) {
			this.ioType = ioType;
		}

		/**
		 * @return the jdbcType
		 */
		public int getJdbcType() {
			return jdbcType;
		}

		/**
		 * @param jdbcType
		 *            the jdbcType to set
		 */
		public void setJdbcType(int jdbcType) {
			this.jdbcType = jdbcType;
		}

		/**
		 * @return the value
		 */
		public Object getValue() {
			return value;
		}

		/**
		 * @param value
		 *            the value to set
		 */
		public void setValue(Object value) {
			this.value = value;
		}
	}


	


}
