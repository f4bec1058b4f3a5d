/*
 * Declares the data-access contract for one entity type, whose primary key is kept as an array of
 * names that can be set and read. Entities can be fetched, saved, inserted, updated and deleted
 * either directly or through a named statement id with the entity as its parameter. Lists and
 * paginated lists come from a DynamicQuery or from a statement id.
 */
package org.lorrevio.persistence.dao;

import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;

import java.io.Serializable;
import java.util.List;

/**
 * The DAO of one entity class (statements named "Entity.id").
 */
public interface EntityDaoInterface<T extends BaseEntity> {

    T get(Serializable id);

    String[] getPrimaryKeyName();

    T save(T entity);

    void setPrimaryKeyName(String[] primaryKeyName);

    List queryForList(DynamicQuery query);

    PaginatedList queryForPaginatedList(DynamicQuery query);

    T update(T entity);

    T get(Serializable... ids);

    List queryForList(String sqlId, T entity);

    PaginatedList queryForPaginatedList(String sqlId, T entity, int start, int limit);

    Object queryForObject(String sqlId, T entity);

    T delete(T entity);

    String getIdName(Class entityType);

    /**
     * The statement-id forms of update and delete return an int, while the entity forms return the
     * entity.
     */
    int update(String sqlId, T entity);

    T save(String sqlId, T entity);

    T get(String sqlId, T entity);

    int delete(String sqlId, T entity);

    T insert(T entity);

    T insert(String sqlId, T entity);
}
