/*
 * Collects everything that describes one query into a single command object: result and insert
 * column mappings, groups of conditions, ordering, grouping, trailing text, paging and free
 * attributes. A caller sets the module table and calls createCriteria to get the first condition
 * group, then chains and* methods on it. Further groups are added by passing another Criteria to
 * or(). Each Criteria sorts its conditions into five lists by the shape of their values, storing
 * either bare condition strings or maps keyed by condition and value or values. toCacheKey folds
 * all this state into one hash-based key, so queries with equal settings map to the same cache
 * entry.
 */
package org.lorrevio.persistence.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.Mapping;

/**
 * 实现版本的查询条件组装
 */
public class DynamicQuery extends Command {

    /**
     * Statement names that getNamedStatement falls back to when no statement name was given.
     */
    public static final String DEFAULT_LIST_NAMED_SQL = "query";
    public static final String DEFAULT_PAGINATED_NAMED_SQL = "paginatedQuery";

    /**
     * Free key/value attributes filled by addAttribute; they take part in the cache key.
     */
    private DynamicBean attrs = new DynamicBean();

    /**
     * A value of -1 for currentPage and limit means unset; a limit above zero switches the default
     * statement to the paginated one.
     */
    private int currentPage = -1;
    private int limit = -1;
    private int start = 0;
    /**
     * When null, getNamedStatement derives the name from limit instead.
     */
    private String namedStatement = null;

    /**
     * Entries come from addField; an empty property name is stored when only a column is given.
     */
    private List<Mapping> fieldList = new ArrayList<Mapping>(); //返回结果字段转换列表

    private String insertTable;         //默认为空表示无修改操作

    /**
     * Filled by addInsertField; these entries enter the cache key only when insertTable is
     * non-null.
     */
    private List<Mapping> insertFieldList = new ArrayList<Mapping>();
    /**
     * Condition groups; or() appends to it, but createCriteria registers only the first group it
     * creates.
     */
    protected List oredCriteria;

    /**
     * Created lazily by createOrderBy; while null, the cache key records an empty string for
     * ordering.
     */
    protected OrderBy orderBy;
    protected String groupBy;

    protected String tail;  //放在查询语句尾部的参数

    public DynamicQuery() {
        oredCriteria = new ArrayList();
    }

    public DynamicQuery(String namedStatement) {
        super();
        oredCriteria = new ArrayList();
        this.namedStatement = namedStatement;
    }

    /**
     * Only orderBy and oredCriteria are taken over, and the condition list is the same instance as
     * the source's, so adding a group through either object shows up in both.
     */
    protected DynamicQuery(DynamicQuery example) {
        this.orderBy = example.orderBy;
        this.oredCriteria = example.oredCriteria;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }


    /**
     * Repeated calls return the same instance, so ordering entries from several calls accumulate
     * in call order.
     */
    public OrderBy createOrderBy() {
        if (orderBy == null) {
            orderBy = new OrderBy();
        }
        return orderBy;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public List getOredCriteria() {
        return oredCriteria;
    }

    /**
     * 增加OR条件
     */
    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    /**
     * Only the first group created on an empty list is registered automatically; a second call
     * returns a Criteria that is not attached and has no effect until it is passed to or(). For
     * example, two createCriteria calls followed by one or() call leave two groups in the list.
     */
    public Criteria createCriteria() {
        Criteria criteria = createCriteriaInternal();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
            return criteria;
        } else {
            return criteria;
        }
    }

    protected Criteria createCriteriaInternal() {
        Criteria criteria = new Criteria();
        return criteria;
    }

    /**
     * Removes only the condition groups; fields, ordering, grouping and paging settings stay as
     * they were.
     */
    public void clear() {
        oredCriteria.clear();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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
     * For example, with no name set and limit 100 this returns "paginatedQuery", and with limit -1
     * or 0 it returns "query".
     */
    public String getNamedStatement() {
        if (namedStatement == null) {
            if (limit > 0)
                return DEFAULT_PAGINATED_NAMED_SQL;
            else
                return DEFAULT_LIST_NAMED_SQL;
        } else
            return namedStatement;

    }

    /**
     * Returns the inherited moduleTable field unchanged; toCacheKey trims it and needs it to be
     * non-null.
     */
    @Override
    public String getModuleTable() {
        return moduleTable;
    }

    public DynamicQuery addField(String columnName) {
        Mapping mapping = new Mapping();
        mapping.setColumnName(columnName);
        mapping.setPropertyName("");
        fieldList.add(mapping);
        return this;
    }

    public DynamicQuery addField(String columnName, String propertyName) {
        Mapping mapping = new Mapping();
        mapping.setColumnName(columnName);
        mapping.setPropertyName(propertyName);
        fieldList.add(mapping);
        return this;
    }

    public String getGroupBy() {
        return groupBy;
    }

    /**
     * Replaces any earlier value; the text is kept as given, with no lowercasing or checks.
     */
    public void createGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    public String getInsertTable() {
        return insertTable;
    }

    public void setInsertTable(String insertTable) {
        this.insertTable = insertTable;
    }

    /**
     * Same shape as addField but targets the insert column list; returns this for chaining.
     */
    public DynamicQuery addInsertField(String columnName) {
        Mapping mapping = new Mapping();
        mapping.setColumnName(columnName);
        mapping.setPropertyName("");
        insertFieldList.add(mapping);
        return this;
    }

    public DynamicQuery addInsertField(String columnName, String propertyName) {
        Mapping mapping = new Mapping();
        mapping.setColumnName(columnName);
        mapping.setPropertyName(propertyName);
        insertFieldList.add(mapping);
        return this;
    }

    /**
     * Serialises paging, fields, conditions, order, group, tail, statement name and attributes to
     * JSON, then hashes that JSON. The insert settings are added only when an insert table is set,
     * so a plain select and one with an insert table get different keys.
     */
    @Override
    public String toCacheKey() {
        DynamicBean keyBean = new DynamicBean();
        keyBean.put("start", start);
        keyBean.put("limit", limit);
        keyBean.put("fields", fieldList);
        keyBean.put("oredCriteria", oredCriteria);
        keyBean.put("orderBy", orderBy != null ? orderBy.toString() : "");
        keyBean.put("groupBy", groupBy != null ? groupBy : "");
        keyBean.put("tail", tail != null ? tail : "");
        keyBean.put("namedStatement", getNamedStatement());
        keyBean.put("attrs", attrs);
        if (insertTable != null) {
            keyBean.put("insertTable", getInsertTable());
            keyBean.put("insertFields", insertFieldList);
        }
        String content = processer.toJsonString(keyBean);
        // A null module table throws a NullPointerException here; with module table "dstcif" the
        // key reads "CACHE_dstcif_" followed by the digest.
        return "CACHE_" + getModuleTable().trim() + "_" + getMD5String(content);
    }

    public DynamicBean getAttrs() {
        return attrs;
    }

    /**
     * Returns this so calls can chain; every attribute becomes part of the cache key.
     */
    public DynamicQuery addAttribute(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    /**
     * 查询条件实现类
     */
    public static class Criteria implements Serializable {
        /**
         * While true, the comparison and list methods skip null or blank values without adding
         * anything; enableEmptyValue turns this off, and then invalid values reach addCriterion.
         */
        public boolean ignoreEmptyValue = true; //忽略空值
        /**
         * Holds plain condition strings; the other four lists hold maps built by the addCriterion
         * overloads and addClauseCriterion.
         */
        protected List criteriaWithoutValue;
        protected List criteriaWithSingleValue;
        protected List criteriaWithListValue;
        protected List criteriaWithBetweenValue;
        protected List criteriaWithClauseValue;

        protected Criteria() {
            super();
            criteriaWithoutValue = new ArrayList();
            criteriaWithSingleValue = new ArrayList();
            criteriaWithListValue = new ArrayList();
            criteriaWithBetweenValue = new ArrayList();
            criteriaWithClauseValue = new ArrayList();
        }

        public Criteria ignoreEmptyValue() {
            ignoreEmptyValue = true;
            return this;
        }

        public Criteria enableEmptyValue() {
            ignoreEmptyValue = false;
            return this;
        }

        /**
         * True as soon as any one of the five lists has an entry; a group whose conditions were
         * all skipped for empty values reports false.
         */
        public boolean isValid() {
            return criteriaWithoutValue.size() > 0
                    || criteriaWithSingleValue.size() > 0
                    || criteriaWithListValue.size() > 0
                    || criteriaWithBetweenValue.size() > 0
                    || criteriaWithClauseValue.size() > 0;
        }

        public List getCriteriaWithoutValue() {
            return criteriaWithoutValue;
        }

        public List getCriteriaWithSingleValue() {
            return criteriaWithSingleValue;
        }

        public List getCriteriaWithListValue() {
            return criteriaWithListValue;
        }

        public List getCriteriaWithBetweenValue() {
            return criteriaWithBetweenValue;
        }

        public List getCriteriaWithClauseValue() {
            return criteriaWithClauseValue;
        }

        public void setCriteriaWithClauseValue(List criteriaWithClauseValue) {
            this.criteriaWithClauseValue = criteriaWithClauseValue;
        }

        /**
         * Bare conditions are stored as-is; only null is rejected.
         */
        protected void addCriterion(String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteriaWithoutValue.add(condition);
        }

        /**
         * The property name is used only in the error message; the stored condition already
         * contains the lowercased column and operator.
         */
        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            Map map = new HashMap();
            map.put("condition", condition);
            map.put("value", value);
            criteriaWithSingleValue.add(map);
        }

        // 列表值条件
        protected void addCriterion(String condition, List values, String property) {
            // An empty list is rejected even when ignoreEmptyValue is false, because this check
            // does not consult that flag.
            if (values == null || values.size() == 0) {
                throw new RuntimeException("Value list for " + property + " cannot be null or empty");
            }
            Map map = new HashMap();
            map.put("condition", condition);
            map.put("values", values);
            criteriaWithListValue.add(map);
        }

        /**
         * Both bounds go into a two-element list under the values key, lower bound first as given.
         */
        protected void addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            List values = new ArrayList();
            values.add(value1);
            values.add(value2);
            Map map = new HashMap();
            map.put("condition", condition);
            map.put("values", values);
            criteriaWithBetweenValue.add(map);
        }

        /**
         * Stores the clause text under value, in a list kept apart from ordinary single values.
         */
        protected void addClauseCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            Map map = new HashMap();
            map.put("condition", condition);
            map.put("value", value);
            criteriaWithClauseValue.add(map);
        }

        // 字段名统一转为小写
        static String getFieldName(String property) {
            // Each condition built by the and* methods goes through here, so a null property fails
            // before anything is stored.
            if (property == null) {
                throw new RuntimeException(property + " cannot be null");
            }
            return property.toLowerCase();
        }

        /**
         * Takes no value, so ignoreEmptyValue is not consulted and the condition is always added.
         */
        public Criteria andIsNull(String property) {
            addCriterion(getFieldName(property) + " is null");
            return this;
        }

        public Criteria andIsNotNull(String property) {
            addCriterion(getFieldName(property) + " is not null");
            return this;
        }

        /**
         * When ignoring empty values, null, "" and "   " are all invalid; otherwise every string,
         * null included, passes.
         */
        public boolean isValueValid(String value) {
            if (ignoreEmptyValue)
                return value != null && value.trim().length() > 0;
            else
                return true;
        }

        public boolean isValueValid(List values) {
            if (ignoreEmptyValue)
                return values != null && values.size() > 0;
            else
                return true;
        }

        /**
         * With empty values enabled, a null value passes the check and then makes addCriterion
         * throw, while "" is stored as an equality condition.
         */
        public Criteria andEqualTo(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " =", value, property);
            return this;
        }

        public Criteria andNotEqualTo(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " <>", value, property);
            return this;
        }

        public Criteria andGreaterThan(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " >", value, property);
            return this;
        }

        public Criteria andGreaterThanOrEqualTo(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " >=", value, property);
            return this;
        }

        public Criteria andLessThan(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " <", value, property);
            return this;
        }

        public Criteria andLessThanOrEqualTo(String property, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(getFieldName(property) + " <=", value, property);
            return this;
        }

        /**
         * A value with neither % nor _ is wrapped on both sides, for example "abc" becomes
         * "%abc%"; "ab%" or "a_b" are kept as written.
         */
        public Criteria andLike(String property, String value) {
            if (!isValueValid(value))
                return this;
            String newValue = value;
            if ((value == null || (value != null) && value.indexOf("%") < 0) &&
                    (value == null || (value != null) && value.indexOf("_") < 0)) {
                newValue = "%" + value + "%";
            }
            addCriterion(getFieldName(property) + " like", newValue, property);
            return this;
        }

        public Criteria andNotLike(String property, String value) {
            if (!isValueValid(value))
                return this;
            String newValue = value;
            if ((value == null || (value != null) && value.indexOf("%") < 0) &&
                    (value == null || (value != null) && value.indexOf("_") < 0)) {
                newValue = "%" + value + "%";
            }
            addCriterion(getFieldName(property) + " not like", newValue, property);
            return this;
        }

        /**
         * Copies the caller's strings into a new list, so later changes to the caller's list do
         * not alter the stored condition.
         */
        public Criteria andIn(String property, List<String> values) {
            if (!isValueValid(values))
                return this;
            List newValues = new ArrayList();
            for (String value : values) {
                newValues.add(value);
            }
            addCriterion(getFieldName(property) + " in", newValues, property);
            return this;
        }

        public Criteria andNotIn(String property, List<String> values) {
            if (!isValueValid(values))
                return this;
            List newValues = new ArrayList();
            for (String value : values) {
                newValues.add(value);
            }
            addCriterion(getFieldName(property) + " not in", newValues, property);
            return this;
        }

        /**
         * 支持子SQL的方法
         */
        public Criteria andNotInClause(String property, String clause) {
            // No empty-value check here; only a null clause is rejected.
            addClauseCriterion(getFieldName(property) + " not in ", clause, property);
            return this;
        }

        /**
         * The value argument only decides whether the condition is added; the clause is stored and
         * the value is not.
         */
        public Criteria andNotInClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " not in ", clause, property);
            return this;
        }

        /**
         * If either bound is invalid, the whole condition is skipped rather than turned into a
         * one-sided comparison.
         */
        public Criteria andBetween(String property, String value1, String value2) {
            if (!isValueValid(value1))
                return this;
            if (!isValueValid(value2))
                return this;
            addCriterion(getFieldName(property) + " between", value1, value2, property);
            return this;
        }

        public Criteria andNotBetween(String property, String value1, String value2) {
            if (!isValueValid(value1))
                return this;
            if (!isValueValid(value2))
                return this;
            addCriterion(getFieldName(property) + " not between", value1, value2, property);
            return this;
        }

        public Criteria andEqualToClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " =", clause, property);
            return this;
        }

        public Criteria andEqualToClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " =", clause, property);
            return this;
        }

        public Criteria andNotEqualToClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " <> ", clause, property);
            return this;
        }

        public Criteria andNotEqualToClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " <> ", clause, property);
            return this;
        }

        public Criteria andGreaterThanClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " > ", clause, property);
            return this;
        }

        public Criteria andGreaterThanClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " > ", clause, property);
            return this;
        }

        public Criteria andGreaterThanOrEqualToClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " >= ", clause, property);
            return this;
        }

        public Criteria andGreaterThanOrEqualToClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " >= ", clause, property);
            return this;
        }

        public Criteria andLessThanClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " < ", clause, property);
            return this;
        }

        public Criteria andLessThanClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " < ", clause, property);
            return this;
        }

        public Criteria andLessThanOrEqualToClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " <= ", clause, property);
            return this;
        }

        public Criteria andLessThanOrEqualToClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " <= ", clause, property);
            return this;
        }

        public Criteria andInClause(String property, String clause) {
            addClauseCriterion(getFieldName(property) + " in ", clause, property);
            return this;
        }

        public Criteria andInClause(String property, String clause, String value) {
            if (!isValueValid(value))
                return this;
            addClauseCriterion(getFieldName(property) + " in ", clause, property);
            return this;
        }

        /**
         * The condition is stored verbatim, without the lowercasing applied to property names
         * elsewhere.
         */
        public Criteria andClause(String condition) {
            addCriterion(condition);
            return this;
        }

        /**
         * The value only gates the condition and is not stored with it.
         */
        public Criteria andClause(String condition, String value) {
            if (!isValueValid(value))
                return this;
            addCriterion(condition);
            return this;
        }

        private String quoteStr(String value) {
            if (value == null)
                return null;
            else
                return ("'" + value + "'");
        }

    }

    /**
     * Direction words for OrderBy.add; the two-argument add accepts any string, not only these.
     */
    public static class Order {
        public static final String ASC = "ASC";
        public static final String DESC = "DESC";
    }

    public static class OrderBy implements Serializable {
        /**
         * Each entry is "column direction", in the order the entries were added.
         */
        protected List<String> clause;

        protected OrderBy() {
            super();
            clause = new ArrayList<String>();
        }

        /**
         * Neither the column nor the direction is lowercased or checked, unlike the property names
         * in Criteria.
         */
        public OrderBy add(String columnName, String order) {
            clause.add(columnName + " " + order);
            return this;
        }

        /**
         * Defaults the direction to ASC, for example add("ddd") stores "ddd ASC".
         */
        public OrderBy add(String columnName) {
            clause.add(columnName + " " + Order.ASC);
            return this;
        }

        /**
         * Joins the entries with commas and no spaces, for example "ccc desc,ddd ASC"; an empty
         * list gives "".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (String item : clause) {
                if (builder.length() > 0)
                    builder.append(",");
                builder.append(item);
            }
            return builder.toString();
        }
    }

    /**
     * Builds a sample query on module table dstcif with one mapped field, an equality and a
     * subquery condition, descending order on ccc and a limit of 100, then prints its cache key.
     * Because limit is 100, the key is built with the "paginatedQuery" statement name.
     */
    public static void main(String[] args) {
        DynamicQuery query = new DynamicQuery();
        query.setModuleTable("dstcif");
        query.addField("cifno", "id");
        query.createCriteria()
                .andEqualTo("cifsel", "aaaa")
                .andEqualToClause("bbb", "( select codname from dstcode where cpdno='db')", "db");

        query.createOrderBy().add("ccc", "desc");

        query.setStart(0);
        query.setLimit(100);
        System.out.println(query.toCacheKey());
    }

}
