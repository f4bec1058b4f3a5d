/*
 * Describes a write as a list of flagged key/value pairs: field values to update, primary-key
 * filters, clauses and parameters. Builder methods append pairs and return this for chaining,
 * while setFieldValue and setPKValue change pairs already present. toCacheKey sorts the shared
 * list by key in place and builds the key from the parameter values.
 */
package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description Update Command
 */
public class UpdateCommand extends Command {
	/**
	 * Holds every added pair in insertion order, duplicate keys included; setFieldValueList
	 * replaces the list object itself.
	 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();

	public UpdateCommand(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	public UpdateCommand() {
	}

	public UpdateCommand(String clientId, String accessToken,
			String moduleTable, String actionName) {
		super(clientId, accessToken, moduleTable, actionName);
	}

	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}

	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	/**
	 * Null and blank strings are skipped, e.g. "" or " " adds nothing, while 0 is added.
	 */
	public UpdateCommand addParameterDynamic(String key, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addFieldValue(key, "=", value, true, false, false);
	}

	public UpdateCommand addParameter(String key, Object value) {
		return addFieldValue(key, "=", value, true, false, false);
	}

	public UpdateCommand addParameterDynamic(String key, String op, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addFieldValue(key, op, value, true, false, false);
	}

	public UpdateCommand addParameter(String key, String operator, Object value) {
		return addFieldValue(key, operator, value, true, false, false);
	}

	/**
	 * Adds an updateable pair that is not a parameter.
	 */
	public UpdateCommand addFieldValue(String key, Object value) {
		return addFieldValue(key, "=", value, false, false, true);
	}

	public UpdateCommand addFieldValue(String key, String operator,
			Object value, boolean parameter, boolean insertable, boolean update) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setParameter(parameter);
		pair.setInsertable(insertable);
		pair.setUpdateable(update);
		pair.setOperator(operator);
		fieldValueList.add(pair);
		return this;
	}

	/**
	 * Changes only the first pair with the key and does nothing when none matches; a null key
	 * throws from key.equals.
	 */
	public UpdateCommand setFieldValue(String key, Object value,
			boolean parameter, boolean insertable, boolean update) {
		for (Pair pair : fieldValueList) {
			if (!key.equals(pair.getKey()))
				continue;
			pair.setValue(value);
			pair.setParameter(parameter);
			pair.setInsertable(insertable);
			pair.setUpdateable(update);
			break;
		}
		return this;
	}

	/**
	 * Overwrites the value of every primary-key pair, such as those from addFilter or from
	 * addFieldClause with pk true.
	 */
	public UpdateCommand setPKValue(Object value) {
		for (Pair pair : fieldValueList) {
			if (pair.isPk()) {
				pair.setValue(value);
			}
		}
		return this;
	}

	/**
	 * Marks the pair as primary key and as neither insertable nor updateable; no parameter flag or
	 * operator is set here.
	 */
	public UpdateCommand addFilter(String key, Object value) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setPk(true);
		pair.setInsertable(false);
		pair.setUpdateable(false);
		fieldValueList.add(pair);
		return this;
	}

	public UpdateCommand addFieldClause(String key, Object value) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setPk(false);
		pair.setInsertable(false);
		pair.setUpdateable(true);
		pair.setClause(true);
		fieldValueList.add(pair);
		return this;
	}

	/**
	 * The caller's flag decides whether setPKValue will later find and overwrite this pair.
	 */
	public UpdateCommand addFieldClause(String key, Object value, boolean pk) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setPk(pk);
		pair.setInsertable(false);
		pair.setUpdateable(true);
		pair.setClause(true);
		fieldValueList.add(pair);
		return this;
	}

	public UpdateCommand addParameterClauseDynamic(String key, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addParameterClause(key, value);
	}

	public UpdateCommand addParameterClause(String key, Object value) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setParameter(true);
		pair.setInsertable(false);
		pair.setUpdateable(false);
		pair.setClause(true);
		fieldValueList.add(pair);
		return this;
	}

	public UpdateCommand addParameterClauseDynamic(String key, String op,
			Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addParameterClause(key, op, value);
	}

	public UpdateCommand addParameterClause(String key, String operator,
			Object op) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(op);
		pair.setParameter(true);
		pair.setInsertable(false);
		pair.setUpdateable(false);
		pair.setClause(true);
		pair.setOperator(operator);
		fieldValueList.add(pair);
		return this;
	}

	/**
	 * A bare clause with empty value and operator, explicitly marked as not a primary key.
	 */
	public UpdateCommand addParameterClause(String key) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue("");
		pair.setPk(false);
		pair.setParameter(true);
		pair.setInsertable(false);
		pair.setUpdateable(false);
		pair.setClause(true);
		pair.setOperator("");
		fieldValueList.add(pair);
		return this;
	}

	@Override
	public String toCacheKey() {
		DynamicBean dynamicBean = new DynamicBean();
		StringBuilder sb = new StringBuilder();
		List<Pair> list = getFieldValueList();
		// Sorts this command's own list by key, so the key ignores insertion order; the stable
		// sort keeps same-key pairs in their added order.
		Collections.sort(list, new Comparator<Pair>() {
			public int compare(Pair a, Pair b) {
				return a.getKey().compareTo(b.getKey());
			}
		});
		// Only the values of parameter pairs are joined with "|", leaving out keys and operators,
		// and the result is not hashed. Parameters name=bob and age=3 on table user give
		// "CACHE_user_3|bob".
		for (Pair pair : list) {
			if (pair.isParameter()) {
				if (sb.length() > 0) {
					sb.append("|");
				}
				sb.append(pair.getValue());
			}
		}
		processer.toJsonString(dynamicBean);
		return "CACHE_" + getModuleTable().trim() + "_" + sb;
	}
}
