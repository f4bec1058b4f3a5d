/*
 * Generic iBATIS DAO for one entity type that turns each call into a mapped statement id built
 * from the entity class's simple name. The name is followed either by a fixed suffix such as .get
 * or .insert, or by a caller-given statement id with its namespace prefix stripped. Calls go
 * through the execute helpers of IBatisGenericDao or straight to the SqlMapClientTemplate.
 * Paginated queries first run a companion statement with a Count suffix to get the total, then
 * fetch one page. Primary key property names are given at construction and can be read back
 * reflectively from an entity.
 */
package org.lorrevio.persistence.dao.ibatis;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.dao.EntityDaoInterface;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.util.Assert;

/**
 * 针对实体操作的Dao实现.
 *
 */
public class IBatisEntityDaoImpl<T extends BaseEntity> extends
		IBatisGenericDao<T> implements EntityDaoInterface<T> {
	protected Class<T> entityClass;

	/**
	 * Bean property names of the key, in the order getPrimaryKeyValue returns their values.
	 */
	protected String[] primaryKeyName;

	public IBatisEntityDaoImpl(Class<T> entityClass,String ... primaryKeyName) {
		this.entityClass=entityClass;
		this.primaryKeyName=primaryKeyName;
	}

	@Override
	public T get(Serializable id) {
		// For an entity class named User, the statement id becomes User.get, and the id is passed
		// as the parameter object.
		return super.executeGet(
				new StringBuilder(getEntityClass().getSimpleName()).append(
						IBatisGenericDao.POSTFIX_GET).toString(), id);
	}
	
	
	
	protected Class<T> getEntityClass(){
		return this.entityClass;
	}
	
	@Override
	public String[] getPrimaryKeyName() {
		return this.primaryKeyName;
	}

	/**
	 * Casts obj to the entity class, so an object of another type throws ClassCastException.
	 * PropertyUtils throws NoSuchMethodException for a key property that has no getter.
	 */
	protected Object[] getPrimaryKeyValue(Object obj) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException{
		String[] names=getPrimaryKeyName();
		Object[] values=new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			Object pk=PropertyUtils.getProperty(this.entityClass.cast(obj),names[i]);
			values[i]=pk;
		}
		return values;
	}

	@Override
	public T save(T entity) {
		super.executeInsert(new StringBuilder(this.entityClass.getSimpleName()).append(
				IBatisGenericDao.POSTFIX_INSERT).toString(),entity);
		return entity;
	}

	@Override
	public void setPrimaryKeyName(String[] primaryKeyName) {
		this.primaryKeyName = primaryKeyName;
	}

	@Override
	public List queryForList(DynamicQuery query){
		// The statement id comes from the query, so other.findAll becomes User.findAll for a User
		// entity.
		return super.executeQueryList(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(trimNS(query.getNamedStatement())).toString(), query);
	}

	@SuppressWarnings("unchecked")
	@Override
	public PaginatedList queryForPaginatedList(DynamicQuery query) {
		int start=query.getStart();
		int limit=query.getLimit();

		String namedStatement=new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(trimNS(query.getNamedStatement())).toString();
		Assert.isTrue(start>=0, "start should start from 0");
		PaginatedList list=new PaginatedList();
		// The count statement is the page statement's id plus Count, for example
		// User.findAllCount, and its result is cast to Integer.
		Integer datasize =(Integer) getSqlMapClientTemplate().queryForObject(namedStatement+"Count",query);
		Assert.notNull(datasize,"Query  total  count error");
		// A start equal to the total passes and gives an empty page; any larger start fails this
		// assertion.
		Assert.isTrue(start<=datasize,"Start can't larger than total count.");
		// No rows means no page query is run and setTotalCount is never called.
		if(datasize==0){
			return list;
		}
		List<T> datalist=new ArrayList<T>();
		if(limit>0){
			int page=datasize/limit;
			int mod=datasize%limit;
			int tempstart=0;
			int mlimit=0;
			// tempstart is 0, so this caps the fetch size at the total: with 7 rows and limit 10
			// it asks for 7, and with 25 rows it asks for 10.
			if(datasize-tempstart<limit){
				mlimit=datasize-tempstart;
			}else{
				mlimit=limit;
			}
			// start and mlimit act as the rows to skip and the maximum to return, so 25 rows with
			// start 20 and limit 10 return rows 21 to 25.
			datalist=getSqlMapClientTemplate().queryForList(namedStatement,query, start, mlimit);
			list.setTotalCount(datasize);
		}else{
			// A limit of zero or less fetches every row and leaves the total count unset.
			datalist=super.executeQueryList(namedStatement, query);
		}
		list.addAll(datalist);
		return list;
	}

	@Override
	public T update(T entity) {
		super.executeUpdate(new StringBuilder(entityClass.getSimpleName()).append(
				IBatisGenericDao.POSTFIX_UPDATE).toString(), entity);
		return entity;
	}

	@Override
	public T get(Serializable... ids) {
		return super
				.executeGet(
						new StringBuilder(getEntityClass().getSimpleName())
								.append(IBatisGenericDao.POSTFIX_GET)
								.toString(), ids);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List queryForList(String sqlId,T entity) {
		String sql=trimNS(sqlId);
		return super.executeQueryList(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
	}

	@Override
	public PaginatedList queryForPaginatedList(String sqlId, T entity, int start, int limit) {
		String namedStatement=new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(trimNS(sqlId)).toString();
		Assert.isTrue(start>=0, "start should start from 0");
		PaginatedList list=new PaginatedList();
		Integer datasize =(Integer) getSqlMapClientTemplate().queryForObject(namedStatement+"Count",entity);
		Assert.notNull(datasize,"Query  total  count error");
		Assert.isTrue(start<=datasize,"Start can't larger than total count.");
		if(datasize==0){
			return list;
		}
		List<T> datalist=new ArrayList<T>();
		if(limit>0){
			int page=datasize/limit;
			int mod=datasize%limit;
			int tempstart=0;
			int mlimit=0;
			if(datasize-tempstart<limit){
				mlimit=datasize-tempstart;
			}else{
				mlimit=limit;
			}

			datalist=getSqlMapClientTemplate().queryForList(namedStatement,entity, start, mlimit);
			list.setTotalCount(datasize);
		}else{
			// Unlike the DynamicQuery variant, the unpaged fetch calls the template directly and
			// is not logged.
			datalist=getSqlMapClientTemplate().queryForList(namedStatement,entity);
		}
		list.addAll(datalist);
		return list;
	}

	@Override
	public Object queryForObject(String sqlId, T entity) {
		String sql=trimNS(sqlId);
		return super.executeQueryObject(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
	}

	@Override
	public T delete(T entity) {
		super.executeDelete(new StringBuilder(getEntityClass().getSimpleName())
				.append(IBatisGenericDao.POSTFIX_DELETE).toString(), entity);
		return entity;
	}

	@Override
	public String getIdName(Class entityType) {
		// Returns "id" for every entity type, whatever primaryKeyName holds.
		return "id";
	}

	/**
	 * Drops everything up to and including the first dot, so a.b.c becomes b.c and find stays
	 * find. A null argument throws NullPointerException.
	 */
	public String trimNS(String sql) {
		int idx=sql.indexOf(".");
		if(idx>=0){
			sql=sql.substring(idx+1);
		}
		return sql;
	}

	@Override
	public int update(String sqlId, T entity) {
		String sql=trimNS(sqlId);
		return super.executeUpdate(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
	}

	@Override
	public T save(String sqlId, T entity) {
		String sql=trimNS(sqlId);
		super.executeInsert(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
		return entity;
	}

	@Override
	public T get(String sqlId, T entity) {
		String sql=trimNS(sqlId);
		return (T) super.executeQueryObject(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
	}

	@Override
	public int delete(String sqlId, T entity) {
		String sql=trimNS(sqlId);
		return super.executeDelete(new StringBuilder(this.getEntityClass().getSimpleName()).append(".").append(sql).toString(), entity);
	}

	@Override
	public T insert(T entity) {
		// Both insert variants delegate to the matching save, so they share its statement ids and
		// error translation.
		return this.save(entity);
	}

	@Override
	public T insert(String sqlId, T entity) {
		return this.save(sqlId,entity);
	}
}
