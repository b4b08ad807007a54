/*
 * Builds and runs a single-table select or count through Spring's JdbcTemplate, combining a column
 * list, conditions delegated to its own ConditionBuilderImpl, ordering and a limit clause. Setter
 * and condition methods only record state and return this, so calls chain. get, list and count
 * then render SQL from that state and bind the builder's values in order. State is never reset, so
 * conditions added on an instance stay for every later execution on it.
 */
package com.simple.orm.dao.impl;

import com.simple.orm.dao.ConditionBuilder;
import com.simple.orm.dao.Queryer;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringJoiner;

import javax.persistence.Column;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;

/**
 * 实现 Queryer 接口，用于实现查询
 */
public class QueryerImpl<M> implements Queryer<M> {
	private JdbcTemplate jdbcTemplate;
	
	private OrmInfo<M>  ormInfo;//注解信息
	private ConditionBuilder<M> conditionBuilder;  
	private List<String> orderBys= new LinkedList<>();
	private String defaultOrderBy;
	/**
	 * Starts as the entity's full column list; selectProperty replaces it.
	 */
	private String selectColumnNames;
	/**
	 * Empty means the rendered SQL has no limit clause.
	 */
	private String limit = "";
	
	public QueryerImpl(OrmInfo<M> ormInfo,JdbcTemplate jdbcTemplate) {
		this.ormInfo=ormInfo;
		this.defaultOrderBy = ormInfo.getOrderBy();
		this.selectColumnNames = ormInfo.getSelectColumnNames();
		this.conditionBuilder = new ConditionBuilderImpl<M>(ormInfo);
		this.jdbcTemplate=jdbcTemplate;
	}
	
	/**
	 * Each property maps to m.column; for example, ("id", "name") with columns of the same names
	 * gives m.id,m.name. An unknown property throws from getColumnName.
	 */
	public Queryer<M> selectProperty(String... properties) throws SQLException {
		if(properties == null || properties.length == 0) {
			throw new SQLException("指定查询的属性不可以为空！");
		}
		StringJoiner sj = new StringJoiner(",");
		for(String property : properties) {
			String columnLabel = ormInfo.getColumnName(property);
			sj.add("m." + columnLabel);
		}
		this.selectColumnNames = sj.toString();
		return this;
	}
	
	public Queryer<M> orderByProperty(String property,String by) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return orderByColumn(column,by);
	}
	
	/**
	 * Explicit orderings accumulate in call order and together replace the entity's default
	 * ordering.
	 */
	public Queryer<M> orderByColumn(String column,String by) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("order by 列名为空" );
		}
		checkColumn(column);
		//排序方式直接拼入sql，只允许 asc 或 desc
		if(!StringUtils.isEmpty(by) && !"asc".equalsIgnoreCase(by.trim()) && !"desc".equalsIgnoreCase(by.trim())) {
			throw new SQLException("order by 排序方式只能为 asc 或 desc" );
		}
		String order=" m." + column + (StringUtils.isEmpty(by) ? "" : " " + by); 
		this.orderBys.add(order);
		return this;
	}
	
	
	/**
	 * Renders the MySQL-style offset,count form, so limit(20, 10) skips 20 rows and returns at
	 * most 10.
	 */
	public Queryer<M> limit(int start, int size) {
		this.limit = " limit " + start + ","+ size;
		return this;
	}
	
	/**
	 * The condition methods below only forward to the builder, so call order decides the order of
	 * the and-joined conditions and their bound values.
	 */
	public Queryer<M> likeProperty(String property, Object value) throws SQLException {
		conditionBuilder.likeProperty(property, value);
		return this;
	}

	public Queryer<M> leftLikeProperty(String property, Object value) throws SQLException {
		conditionBuilder.leftLikeProperty(property, value);
		return this;
	}

	public Queryer<M> rightLikeProperty(String property, Object value) throws SQLException {
		conditionBuilder.rightLikeProperty(property, value);
		return this;
	}
	
	public Queryer<M> equalEntity(M m) throws SQLException {
		conditionBuilder.equalEntity(m);
		return this;
	}

	public Queryer<M> equalProperty(String property, Object value) throws SQLException {
		conditionBuilder.equalProperty(property, value);
		return this;
	}

	public Queryer<M> gtProperty(String property, Object value) throws SQLException {
		conditionBuilder.gtProperty(property, value);
		return this;
	}

	public Queryer<M> ltProperty(String property, Object value) throws SQLException {
		conditionBuilder.ltProperty(property, value);
		return this;
	}

	public Queryer<M> inProperty(String property, Object... values) throws SQLException {
		conditionBuilder.inProperty(property, values);
		return this;
	}
	
	public Queryer<M> likeColumn(String column, Object value) throws SQLException {
		conditionBuilder.likeColumn(column, value);
		return this;
	}

	public Queryer<M> leftLikeColumn(String column, Object value) throws SQLException {
		conditionBuilder.leftLikeColumn(column, value);
		return this;
	}

	public Queryer<M> rightLikeColumn(String column, Object value) throws SQLException {
		conditionBuilder.rightLikeColumn(column, value);
		return this;
	}

	public Queryer<M> equalColumn(String column, Object value) throws SQLException {
		conditionBuilder.equalColumn(column, value);
		return this;
	}

	public Queryer<M> gtColumn(String column, Object value) throws SQLException {
		conditionBuilder.gtColumn(column, value);
		return this;
	}

	public Queryer<M> ltColumn(String column, Object value) throws SQLException {
		conditionBuilder.ltColumn(column, value);
		return this;
	}

	public Queryer<M> inColumn(String column, Object... values) throws SQLException {
		conditionBuilder.inColumn(column, values);
		return this;
	}
	
	public M get() throws SQLException {
		// Overwrites any limit with 0,1 to fetch at most one row; the setting stays on this
		// instance for later list calls.
		this.limit = " limit 0,1";
		String sql=buildSelectSql();
		List<M> list=jdbcTemplate.query(sql, ormInfo.getRowMapper(), getConditionvValues());
		// No matching row gives null rather than an exception.
		if(list==null || list.size()==0) {
			return null;
		}
		return list.get(0);
	}

	public List<M> list() throws SQLException {
		String sql=buildSelectSql();
		return jdbcTemplate.query(sql, ormInfo.getRowMapper(),  getConditionvValues());
	}
	
	/**
	 * Uses the same where clause and values as list but ignores ordering and limit.
	 */
	public Long count() throws SQLException {
		String sql=buildCountSql();
		return jdbcTemplate.queryForObject(sql, Long.class,  getConditionvValues());
	}

	/**
	 * Produces select <columns> from <table> m, then the where clause, then order by and limit;
	 * the alias m matches the m. prefix on every column fragment.
	 */
	private String buildSelectSql() throws SQLException {
		StringBuffer buffer =new StringBuffer();
		buffer.append("select ");
		buffer.append(selectColumnNames);
		buffer.append(" from ");
		buffer.append(ormInfo.getTableName());
		buffer.append(" m ");
		buffer.append(conditionBuilder.bulidConditionSql());
		// Explicit orderings are comma-separated. For example, orderByColumn("name", "desc") then
		// orderByColumn("id", "asc") render as order by  m.name desc , m.id asc.
		if (orderBys.size() > 0) {
			buffer.append(" order by ");
			String separator = "";
			for(String orderBy : orderBys) {
				buffer.append(separator);
				buffer.append(orderBy);
				buffer.append(" ");
				separator = ",";
			}
		} else if (defaultOrderBy != null && !"".equals( defaultOrderBy.trim())) {//没有指定排序规则，查询实体配置时是否设置默认排序规则
			buffer.append(" order by ");
			buffer.append(defaultOrderBy);
			buffer.append(" ");
		}
		buffer.append(limit);
		return buffer.toString();
	}
	
	private String buildCountSql() throws SQLException {
		StringBuffer buffer =new StringBuffer();
		buffer.append("select count(*)");
		buffer.append(" from ");
		buffer.append(ormInfo.getTableName());
		buffer.append(" m ");
		buffer.append(conditionBuilder.bulidConditionSql());
		return buffer.toString();
	}
	
	private Object[] getConditionvValues() {
		return conditionBuilder.getConditionvValues();
	}

	private void checkColumn(String column) throws SQLException {
		for (Field field : ormInfo.getFields()) {
			Column c = field.getAnnotation(Column.class);
			if (c != null && column.equalsIgnoreCase(c.name())) {
				return;
			}
		}
		throw new SQLException("在" + ormInfo.getEntityClass() + "中没有发现 列名为" + column + " @column 标识");
	}
}
