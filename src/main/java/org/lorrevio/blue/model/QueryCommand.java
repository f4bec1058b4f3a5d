/*
 * Describes a query as data: selected columns with optional property names, a list of flagged
 * key/value pairs for parameters, clauses and field values, ordering, grouping, a tail, paging and
 * free attributes. Builder methods append to these and return this so calls chain. The pair list
 * is shared state: toCacheKey sorts it by key in place and folds the parameter pairs and the other
 * settings into one hashed key. After that call the list is no longer in insertion order.
 */
package org.lorrevio.blue.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description Query Command
 */
public class QueryCommand extends Command {
	protected String groupBy;
	protected OrderBy orderBy;
	protected String tail;
	/**
	 * Selected columns in insertion order; the whole list goes into the cache key, so the same
	 * columns in another order give a different key.
	 */
	private List<Mapping> fieldList = new ArrayList<>();
	private DynamicBean attrs = new DynamicBean();
	/**
	 * Stays -1 until setLimit is called and start begins at 0; both enter the cache key, so each
	 * page of one query gets its own key.
	 */
	private int limit = -1;
	private int start = 0;
	/**
	 * Pairs built by the add methods land here, duplicate keys included; only those flagged as
	 * parameters take part in the cache key.
	 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();

	public QueryCommand() {

	}

	public QueryCommand(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	public QueryCommand(String clientId, String accessToken,
			String moduleTable, String actionName) {
		super(clientId, accessToken, moduleTable, actionName);
	}

	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}

	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	public QueryCommand addField(String columnName) {
		Mapping mapping = new Mapping();
		mapping.setColumnName(columnName);
		mapping.setPropertyName("");
		fieldList.add(mapping);
		return this;
	}

	public QueryCommand addField(String columnName, String propertyName) {
		Mapping mapping = new Mapping();
		mapping.setColumnName(columnName);
		mapping.setPropertyName(propertyName);
		fieldList.add(mapping);
		return this;
	}

	/**
	 * Skips null and strings that are empty after trim, so addParameterDynamic("name", "  ") adds
	 * nothing while 0 or false is still added.
	 */
	public QueryCommand addParameterDynamic(String key, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addFieldValue(key, "=", value, true, false, false);
	}

	/**
	 * Unlike the dynamic form, adds the pair even when the value is null.
	 */
	public QueryCommand addParameter(String key, Object value) {
		return addFieldValue(key, "=", value, true, false, false);
	}

	public QueryCommand addParameterDynamic(String key, String op, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addFieldValue(key, op, value, true, false, false);
	}

	public QueryCommand addParameter(String key, String operator, Object value) {
		return addFieldValue(key, operator, value, true, false, false);
	}

	/**
	 * Adds an updateable pair that is not a parameter, so toCacheKey leaves it out of the key.
	 */
	public QueryCommand addFieldValue(String key, Object value) {
		return addFieldValue(key, "=", value, false, false, true);
	}

	/**
	 * Common builder for the pair overloads: it always appends a new pair and never replaces one
	 * with the same key.
	 */
	private QueryCommand addFieldValue(String key, String operator,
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
	 * Updates only the first pair whose key matches and leaves the list as it was when none does;
	 * a null key throws from key.equals.
	 */
	private QueryCommand setFieldValue(String key, Object value,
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
	 * Sets the value on every pair flagged as primary key, not just the first.
	 */
	public QueryCommand setPKValue(Object value) {
		for (Pair pair : fieldValueList) {
			if (pair.isPk()) {
				pair.setValue(value);
			}
		}
		return this;
	}

	public QueryCommand addFieldClause(String key, Object value) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setParameter(false);
		pair.setInsertable(false);
		pair.setUpdateable(true);
		pair.setClause(true);
		fieldValueList.add(pair);
		return this;
	}

	/**
	 * The caller's flag decides whether this clause counts as a parameter and so enters the cache
	 * key; the two-argument form never does.
	 */
	public QueryCommand addFieldClause(String key, Object value, boolean parameter) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue(value);
		pair.setParameter(parameter);
		pair.setInsertable(false);
		pair.setUpdateable(true);
		pair.setClause(true);
		fieldValueList.add(pair);
		return this;
	}

	public QueryCommand addParameterClauseDynamic(String key, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addParameterClause(key, value);
	}

	/**
	 * A parameter clause with no operator set on the pair, neither insertable nor updateable.
	 */
	public QueryCommand addParameterClause(String key, Object value) {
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

	public QueryCommand addParameterClauseDynamic(String key, String op,
			String operator, Object value) {
		if (value == null) {
			return this;
		}
		if (value != null && value instanceof String
				&& ((String) value).trim().length() == 0) {
			return this;
		}
		return addParameterClause(key, operator, value);
	}

	public QueryCommand addParameterClause(String key, String operator, Object op) {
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
	 * A bare clause whose empty value and operator leave only the key in the cache-key criteria,
	 * e.g. addParameterClause("deleted = 0") contributes "deleted = 0".
	 */
	public QueryCommand addParameterClause(String key) {
		Pair pair = new Pair();
		pair.setKey(key);
		pair.setValue("");
		pair.setParameter(true);
		pair.setInsertable(false);
		pair.setUpdateable(false);
		pair.setClause(true);
		pair.setOperator("");
		fieldValueList.add(pair);
		return this;
	}

	/**
	 * Builds the key from the module table plus an MD5 of start, limit, fields, parameters,
	 * ordering, grouping, tail and attributes.
	 */
	@Override
	public String toCacheKey() {
		StringBuilder sb = new StringBuilder();
		List<Pair> list = getFieldValueList();
		// Sorting by key makes the key independent of the order in which parameters were added.
		// The sort is stable, so pairs with equal keys keep their added order.
		Collections.sort(list, new Comparator<Pair>() {
			public int compare(Pair a, Pair b) {
				return a.getKey().compareTo(b.getKey());
			}
		});
		// Key, operator and value of each parameter pair are joined. Parameters age=3 and name=bob
		// give "age=3|name=bob".
		for (Pair pair : list) {
			if (pair.isParameter()) {
				if (sb.length() > 0) {
					sb.append("|");
				}
				sb.append(pair.getKey()).append(pair.getOperator()).append(pair.getValue());
			}
		}
		// Null orderBy, groupBy and tail are stored as empty strings, so null and empty give the
		// same key; the bean is then serialized to JSON and hashed.
		DynamicBean dynamicBean = new DynamicBean();
		dynamicBean.put("start", start);
		dynamicBean.put("limit", limit);
		dynamicBean.put("fields", fieldList);
		dynamicBean.put("oredCriteria", sb.toString());
		dynamicBean.put("orderBy", orderBy != null ? orderBy.toString() : "");
		dynamicBean.put("groupBy", groupBy != null ? groupBy : "");
		dynamicBean.put("tail", tail != null ? tail : "");
		dynamicBean.put("attrs", attrs);
		String key = processer.toJsonString(dynamicBean);
		// The module table is trimmed, so "user " and "user" both give a key starting
		// "CACHE_user_".
		return "CACHE_" + getModuleTable().trim() + "_" + getMD5String(key);
	}

	public List<Mapping> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<Mapping> fieldList) {
		this.fieldList = fieldList;
	}

	public OrderBy getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(OrderBy orderBy) {
		this.orderBy = orderBy;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getTail() {
		return tail;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Creates the ordering on the first call and returns the same object afterwards, so repeated
	 * calls add to one list.
	 */
	public OrderBy createOrderBy() {
		if (orderBy == null) {
			orderBy = new OrderBy();
		}
		return orderBy;
	}

	public DynamicBean getAttrs() {
		return attrs;
	}

	public QueryCommand addAttribute(String key, Object value) {
		attrs.put(key, value);
		return this;
	}

	public static class Order {
		public static final String ASC = "ASC", DESC = "DESC";
	}

	/**
	 * Keeps ordering entries as "column direction" strings; the constructor is protected, so code
	 * outside the package or subclasses gets an instance through createOrderBy.
	 */
	public static class OrderBy implements Serializable {
		protected List<String> clause = new ArrayList<String>();

		protected OrderBy() {
		}

		/**
		 * String.valueOf turns a null column into "null", and the direction is appended unchecked,
		 * e.g. add("name", Order.DESC) stores "name DESC".
		 */
		public OrderBy add(String columnName, String sequence) {
			clause.add(new StringBuilder(String.valueOf(columnName)).append(" ")
					.append(sequence).toString());
			return this;
		}

		public OrderBy add(String columnName) {
			clause.add(new StringBuilder(String.valueOf(columnName)).append(" ")
					.append(Order.ASC).toString());
			return this;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (String item : clause) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(item);
			}
			return sb.toString();
		}
	}

}
