/*
 * Collects Pair entries for a delete on moduleTable, each holding a key, a value and flags for
 * parameter, insertable, updatable, primary key, clause and operator. Add methods append entries
 * and return this for chaining, while setFieldValue and setPKValue only change entries already
 * present. toCacheKey sorts the same list and joins the parameter values behind the table name.
 */
package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeleteCommand extends Command {

	/**
	 * Kept in call order until toCacheKey sorts it; setFieldValueList swaps in the caller's list,
	 * which later add calls and the sort then modify.
	 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();

	public DeleteCommand(){
	}
	public DeleteCommand(String usrno, String usrpass, String trannumb,
			String memo) {
		super(usrno, usrpass, trannumb, memo);
	}
	
	public DeleteCommand(String module_table){
		this.moduleTable=module_table;
	}

	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}

	/**
	 * @param fieldValueList
	 */
	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	/**
	 * 使用参数，适用于值
	 * 
	 * @param key
	 * @param value
	 */
	public DeleteCommand addParameter(String key, Object value) {
		// A plain parameter: not insertable, not updatable and without the clause flag.
		return addFieldValue(key, value, true, false, false);
	}

	/**
	 * 增加字段，在update语句中使用参数，在insert语句中使用值， 不能同时适合update、insert语句,true、false
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public DeleteCommand addFieldValue(String key, Object value,
			boolean isParameter, boolean insertable, boolean updatable) {
		Pair pv = new Pair();
		pv.setKey(key);
		pv.setValue(value);
		pv.setParameter(isParameter);
		pv.setInsertable(insertable);
		pv.setUpdateable(updatable);
		this.fieldValueList.add(pv);
		return this;
	}
	/** 给字段赋值
	 * @param key
	 * @return
	 */
	public DeleteCommand setFieldValue(String key,Object value,boolean pk,boolean insertable,boolean updatable) {
		// Only the first matching entry changes; an unknown key changes nothing and a null key
		// throws NullPointerException.
		for (Pair pair : this.fieldValueList) {
			if(key.equals(pair.getKey())){
				pair.setValue(value);
				pair.setPk(pk);
				pair.setInsertable(insertable);
				pair.setUpdateable(updatable);
				break;
			}
		}
		return this;
	}

	/**
	 * 删除操作中只能指定主键
	 * 
	 * @param value
	 * @return
	 */
	public DeleteCommand setPKValue(Object value) {
		// The add methods never set pk, so only entries marked through setFieldValue receive the
		// value.
		for (Pair pair : this.fieldValueList) {
			if (pair.isPk()) {
				pair.setValue(value);
			}
		}
		return this;
	}

	/**
	 * @param key
	 * @return
	 */
	public DeleteCommand addParameterClause(String key, Object value) {
		Pair v = new Pair();
		v.setKey(key);
		v.setValue(value);
		v.setParameter(true);
		v.setInsertable(false);
		v.setUpdateable(false);
		v.setClause(true);
		this.fieldValueList.add(v);
		return this;
	}

	/**
	 * @param key
	 * @return
	 */
	public DeleteCommand addParameterClause(String key, String operator,
			Object value) {
		Pair v = new Pair();
		v.setKey(key);
		v.setValue(value);
		v.setParameter(true);
		v.setInsertable(false);
		v.setUpdateable(false);
		v.setClause(true);
		v.setOperator(operator);
		this.fieldValueList.add(v);
		return this;
	}

	/**
	 * @param key
	 * @return
	 */
	public DeleteCommand addParameterClause(String key) {
		// Adds a clause with an empty operator and an empty value.
		return addParameterClause(key, "", "");
	}
	/** 转化为缓存KEY
	 * @return 缓存KEY
	 */
	public String toCacheKey() {
		DynamicBean bean= new DynamicBean();
		StringBuilder sb = new StringBuilder();
		List<Pair> params = this.getFieldValueList();
		// Sorts the command's own list in place, and each key must be non-null for compareTo.
		Collections.sort(params, new Comparator<Pair>() {
			@Override
			public int compare(Pair o1, Pair o2) {
				return o1.getKey().compareTo(o2.getKey());
			} });
		for (Pair param : params) {
			if(param.isParameter()){
				if(sb.length()>0){
					sb.append("|");
				}
				sb.append(param.getValue());
			}
		}
		// Entries b=2 and a=1 as parameters plus c=x without the flag, with table " user ", give
		// CACHE_user_1|2; a null moduleTable throws on trim.
		String cacheKey="CACHE_"+this.getModuleTable().trim()+"_"+sb.toString();
		return cacheKey;
	}
}
