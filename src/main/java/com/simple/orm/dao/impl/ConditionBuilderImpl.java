/*
 * Accumulates WHERE conditions for a single-table query whose table is aliased m. Each condition
 * becomes an SQL fragment with ? placeholders plus a parallel list of bind values. Property
 * methods resolve the column through OrmInfo and delegate to the column methods. The column
 * methods validate the name against the entity's @Column fields and append through the inner
 * Conditioner. Conditions are joined with and, and only grow, so bulidConditionSql and
 * getConditionvValues must be read from the same instance for placeholders and values to line up.
 */
package com.simple.orm.dao.impl;

import com.simple.orm.dao.ConditionBuilder;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.springframework.util.StringUtils;

/**
 * 查询条件构建器
 */
public class ConditionBuilderImpl<M> implements ConditionBuilder<M> {
	private OrmInfo ormInfo;//注解信息
	private Conditioner conditioner = new Conditioner();
	public ConditionBuilderImpl(OrmInfo ormInfo) {
		this.ormInfo=ormInfo;
	}
	
	public ConditionBuilder<M> likeProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return likeColumn(column,value);
	}

	public ConditionBuilder<M> leftLikeProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return leftLikeColumn(column,value);
	}

	public ConditionBuilder<M> rightLikeProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return rightLikeColumn(column,value);
	}
	
	/**
	 * Adds an equality condition for every mapped field of m whose value is non-null, so a partly
	 * filled entity works as a query by example. Reflection errors are wrapped in SQLException.
	 * Field order comes from OrmInfo's map and is not fixed, but each condition binds its own
	 * value, so placeholders and values stay paired.
	 */
	public ConditionBuilder<M> equalEntity(M m) throws SQLException {
		try {
			Field[] fields = ormInfo.getFields();
			for (Field field : fields) {
		 		field.setAccessible(true);
				Object v =  field.get(m);
				if(v == null) {//实体对象只取非空的做过滤条件
					continue ;
				}
				
				Column column =  field.getAnnotation(Column.class);
				String columnLabel;
				// getFields only returns fields whose @Column has a non-empty name, so this guard
				// never skips any of them.
				if(column == null || (columnLabel=column.name()).equals("")) {
					continue ;
				}
				 
				// With @Enumerated(EnumType.ORDINAL) an enum binds its ordinal, otherwise its
				// name. For example, a constant ACTIVE declared second binds 1 under ORDINAL and
				// "ACTIVE" without the annotation.
				if (field.getType().isEnum()) {
                    Enum e = (Enum) v;
                    Enumerated enumerated = field.getAnnotation(Enumerated.class);
                    EnumType enumType;
                    if(enumerated != null && (enumType = enumerated.value()) != null && enumType.equals(EnumType.ORDINAL)){
                        v = e.ordinal();
                    } else {
                    	v = e.name(); 
                    }
                }
				
				String condition = " m." + columnLabel + "= ";
				conditioner.addCondition(condition, v);
			}
		} catch (Exception e) {
			throw new SQLException(e);
		}
		return this;
	}

	public ConditionBuilder<M> equalProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return equalColumn(column,value);
	}

	public ConditionBuilder<M> gtProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return gtColumn(column,value);
	}

	public ConditionBuilder<M> ltProperty(String property, Object value) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return ltColumn(column,value);
	}

	public ConditionBuilder<M> inProperty(String property, Object... values) throws SQLException {
		String column=ormInfo.getColumnName(property);
		return inColumn(column,values);
	}
	
	/**
	 * Builds m.column like CONCAT(...) with the value as the single bound parameter, placed
	 * between the start and end fragments. The left and right variants differ only in which
	 * fragment carries the '%'.
	 */
	public ConditionBuilder<M> likeColumn(String column, Object value) throws SQLException {
		// Rejects an empty name, then a column not declared by any @Column, then a null value; the
		// same three checks guard every column method.
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件  like 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 like 列名[ " + column + " ] 值为空" );
		}
		String condition=" m." + column + " like ";
		String start="CONCAT('%',";
		String end=",'%')";
		conditioner.addCondition(condition, start, end, value);
		return this;
	}

	public ConditionBuilder<M> leftLikeColumn(String column, Object value) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件  like 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 like 列名[ " + column + " ] 值为空" );
		}
		String condition=" m." + column + " like ";
		String start="CONCAT('%',";
		String end=")";
		conditioner.addCondition(condition, start, end, value);
		return this;
	}

	public ConditionBuilder<M> rightLikeColumn(String column, Object value) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件  like 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 like 列名[ " + column + " ] 值为空" );
		}
		String condition=" m." + column + " like ";
		String start="CONCAT(";
		String end=",'%')";
		conditioner.addCondition(condition, start, end, value);
		return this;
	}

	/**
	 * equalColumn, gtColumn and ltColumn append the operator followed by one ? with no wrapping
	 * fragments.
	 */
	public ConditionBuilder<M> equalColumn(String column, Object value) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件 = 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 = 列名[ " + column + " ] 值为空" );
		}
		String condition=" m." + column + " = ";
		conditioner.addCondition(condition, value);
		return this;
	}

	public ConditionBuilder<M> gtColumn(String column, Object value) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件 > 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 > 列名[ " + column + " ] 值为空" );
		}
		String condition="m." + column + " > ";
		conditioner.addCondition(condition, value);
		return this;
	}

	public ConditionBuilder<M> ltColumn(String column, Object value) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件 < 列名为空" );
		}
		checkColumn(column);
		if(value==null) {
			throw new SQLException("查询条件 < 列名[ " + column + " ] 值为空" );
		}
		String condition=" m." + column + " < ";
		conditioner.addCondition(condition, value);
		return this;
	}

	/**
	 * Each value gets its own ?, so inColumn("id", 1, 2, 3) appends m.id in ( ?,?,? ) and binds 1,
	 * 2, 3. An empty or null array is refused because it would produce no placeholder.
	 */
	public ConditionBuilder<M> inColumn(String column, Object... values) throws SQLException {
		if(StringUtils.isEmpty(column)) {
			throw new SQLException("查询条件 in 列名为空" );
		}
		checkColumn(column);
		if(values==null || values.length ==0) {
			throw new SQLException(column + " in " + values + " is empty"  );
		}
		String condition =" m." + column + " in ";
		conditioner.addCondition(condition,"(", ")",values);
		return this;
	}
	
	/**
	 * Returns an empty string when no condition was added, so callers can append the result
	 * unconditionally and get no where clause.
	 */
	public String bulidConditionSql() {
		if(conditioner.getConditionSql().equals("")) {
			return "";
		}
		StringBuffer buffer=new StringBuffer();
		buffer.append(" where ");
		buffer.append(conditioner.getConditionSql());
		return buffer.toString();
	}
	
	/**
	 * Values are in the order their ? markers were appended, which is the order JdbcTemplate binds
	 * them.
	 */
	public Object[] getConditionvValues() {
		return conditioner.getConditionValues();
	}

	private void checkColumn(String column) throws SQLException {
		for (Object f : ormInfo.getFields()) {
			Column c = ((Field) f).getAnnotation(Column.class);
			if (c != null && column.equalsIgnoreCase(c.name())) {
				return;
			}
		}
		throw new SQLException("在" + ormInfo.getEntityClass() + "中没有发现 列名为" + column + " @column 标识");
	}

	/**
	 * 将查询条件放入conditionSql,conditionValues中
	 */
	private class Conditioner {
		/**
		 * Every condition is appended with a leading " and "; getConditionSql cuts off the first
		 * one.
		 */
		private StringBuffer conditionSql=new StringBuffer();
		/**
		 * One entry per ? in conditionSql, kept in the same order.
		 */
		private List<Object> conditionValues=new LinkedList<>();
		
		public void addCondition(String condition,Object values) {
			addCondition(condition, null, null, values);
		}
		
		/**
		 * Builds the placeholder list first to learn how many ? marks to write. Then it appends
		 * and, the condition, the optional start fragment, the placeholders and the optional end
		 * fragment. For values {1,2} with start ( and end ) it appends " and " + condition + " (
		 * ?,? ) ".
		 */
		public void addCondition(String condition,String start,String end,Object values) {
			StringBuffer placeholder=new StringBuffer();
			addConditionValue(placeholder, values);
			conditionSql.append(" and ");
			conditionSql.append(condition);
			if(start!=null && !"".equals(start)) {
				conditionSql.append(" "+start+" ");
			}
			// Drops the comma left after the last "?,". This needs at least one placeholder, which
			// the upstream null and empty checks provide for direct values.
			conditionSql.append(placeholder.substring(0, placeholder.length()-1));
			if(end!=null && !"".equals(end)) {
				conditionSql.append(" "+end+" ");
			}
		}
		
		/**
		 * Flattens arrays recursively, primitive ones included via java.lang.reflect.Array, so
		 * each leaf element gets its own ? and bound value. The value must be non-null because
		 * getClass is called on it.
		 */
		private void addConditionValue(StringBuffer placeholder,Object value) {
			if(value.getClass().isArray()) {
				int len =Array.getLength(value);
				for(int i=0;i<len;i++) {
					addConditionValue(placeholder, Array.get(value, i));
				}
			}else {
				conditionValues.add(value);
				placeholder.append("?,");
			}
		}
		
		public String getConditionSql() {
			//去掉开头的 " and"
			if(conditionSql.length()>4) {
				return conditionSql.substring(4).toString();
			}
			return conditionSql.toString();
		}
 
		public Object[] getConditionValues() {
			if(conditionValues.isEmpty()) {
				return new Object[0];
			}
			return conditionValues.toArray(new Object[conditionValues.size()]);
		}
	}
}
