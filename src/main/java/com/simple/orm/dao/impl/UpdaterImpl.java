/*
 * Builds and runs one SQL UPDATE for the entity type described by OrmInfo. SET fragments and their
 * values collect in the sets map through setColumn, setProperty or setEntity. WHERE conditions and
 * their values live in a ConditionBuilder that every condition method forwards to. update() joins
 * the table name, the SET list and the builder's fragment, then binds the SET values followed by
 * the condition values through JdbcTemplate.
 */
package com.simple.orm.dao.impl;

import com.simple.orm.dao.ConditionBuilder;
import com.simple.orm.dao.Updater;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 描述：修改实现类
 */
public class UpdaterImpl<M> implements Updater<M> {
	// JDBC操作对象
	private JdbcTemplate jdbcTemplate;
	// 实体类OrmInfo对象
	private OrmInfo<M> ormInfo;
	// 拼接语句对象
	private ConditionBuilder<M> conditionBuilder;
	// SET的键值对
	private Map<String, Object> sets = new HashMap<String, Object>();

	/**
	 * The sets map is never cleared by this class, so calling update() again on the same instance
	 * reuses every earlier SET entry.
	 */
	public UpdaterImpl(OrmInfo<M> ormInfo, JdbcTemplate jdbcTemplate) {
		this.ormInfo = ormInfo;
		this.conditionBuilder = new ConditionBuilderImpl<M>(ormInfo);
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public Updater<M> setProperty(String property, Object value) throws SQLException {
		String column = ormInfo.getColumnName(property);
		return setColumn(column,value);
	}
	/**
	 * 添加需要修改的值SET m.?=?,栏目1=1
	 * @param column 列名
	 * @param value 修改的值
	 */
	@Override
	public Updater<M> setColumn(String column,Object value) {
		// The whole fragment is the map key, so setting the same column twice keeps only the last
		// value; the column text goes into the SQL as given, and only the value is bound.
		String set = " m."+column+"=? ";
		sets.put(set, value);
		return this;
	}

	/**
	 * 通过实体来设置SET值
	 * @param m
	 * @return
	 * @throws SQLException
	 */
	@Override
	public Updater<M> setEntity(M m) throws SQLException {
		try {
			// 遍历所有字段
			Field[] fields = ormInfo.getFields();
			// Only non-null field values become SET entries, so a field left null in the entity
			// leaves that column unchanged.
			for (Field field : fields) {
				// 设置访问权限
				field.setAccessible(true);
				// 实体给字段的赋值
				Object v = field.get(m);
				if (v != null) {
					// 获取字段的注解
					Column column = field.getAnnotation(Column.class);
					// 字段对应数据库表列
					String columnLabel = column.name();
					// 判断初始化到实体字段的值是否枚举
					if (field.getType().isEnum()) {
						Enum em = (Enum) v;
						// 获取字段的注解枚举
						Enumerated enumerated = field.getAnnotation(Enumerated.class);
						// Enums are stored as their ordinal only when @Enumerated says ORDINAL;
						// otherwise, including when the annotation is absent, their name is used,
						// so for constants A, B the value B becomes 1 or "B".
						EnumType enumType;
						// 如果是序号类型则返回枚举类型的序号，否则返回枚举值的字符串
						if (enumerated != null && ((enumType = enumerated.value()) != null) && enumType.equals(EnumType.ORDINAL)) {
							v = em.ordinal();
						} else {
							v = em.name();
						}
					}
					// 拼接SET
					String condition = " m."+columnLabel+"=? ";
					// 将栏目和值存到sets里面
					sets.put(condition, v);
				}
			}
			return this;
		} catch (Exception e) {
			// Any reflection or annotation failure, such as a non-null field without @Column,
			// surfaces as an SQLException with the cause attached.
			throw new SQLException(e);
		}
	}

	/**
	 * These condition methods only forward to the ConditionBuilder, which keeps the WHERE state
	 * and its values; returning this lets calls chain.
	 */
	@Override
	public Updater<M> likeProperty(String property, Object value) throws SQLException {
		conditionBuilder.likeProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> leftLikeProperty(String property, Object value) throws SQLException {
		conditionBuilder.leftLikeProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> rightLikeProperty(String property, Object value) throws SQLException {
		conditionBuilder.rightLikeProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> equalEntity(M m) throws SQLException {
		conditionBuilder.equalEntity(m);
		return this;
	}

	@Override
	public Updater<M> equalProperty(String property, Object value) throws SQLException {
		conditionBuilder.equalProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> gtProperty(String property, Object value) throws SQLException {
		conditionBuilder.gtProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> ltProperty(String property, Object value) throws SQLException {
		conditionBuilder.ltProperty(property,value);
		return this;
	}

	@Override
	public Updater<M> inProperty(String property, Object... values) throws SQLException {
		conditionBuilder.inProperty(property,values);
		return this;
	}

	@Override
	public Updater<M> likeColumn(String column, Object value) throws SQLException {
		conditionBuilder.likeColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> leftLikeColumn(String column, Object value) throws SQLException {
		conditionBuilder.leftLikeColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> rightLikeColumn(String column, Object value) throws SQLException {
		conditionBuilder.rightLikeColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> equalColumn(String column, Object value) throws SQLException {
		conditionBuilder.equalColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> gtColumn(String column, Object value) throws SQLException {
		conditionBuilder.gtColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> ltColumn(String column, Object value) throws SQLException {
		conditionBuilder.ltColumn(column,value);
		return this;
	}

	@Override
	public Updater<M> inColumn(String column, Object... values) throws SQLException {
		conditionBuilder.inColumn(column,values);
		return this;
	}

	/**
	 * 执行更新操作
	 */
	public Integer update() throws SQLException {
		// 获取语句
		String sql =  buildUpdateSql();
		// 返回更新的结果,返回的是数量
		return jdbcTemplate.update(sql,getConditionValues());
	}
	/**
	 * 生成更新语句
	 * @return
	 * @throws SQLException
	 */
	private String buildUpdateSql() throws SQLException{
		// 获取set值对象数组
		Object[] setValues = getSetValues();
		// An UPDATE with no SET entries is refused before anything reaches the database.
		if (setValues == null || setValues.length ==0 ) {
			throw new SQLException("在执行 update "+ormInfo.getTableName() + "时没有设置修改的值");
		}
		// 拼接语句update XXX表 m set m.xx=?,m.yy=? 条件
		StringBuffer buffer = new StringBuffer();
		buffer.append("update ");
		buffer.append(ormInfo.getTableName());
		buffer.append(" m ");
		buffer.append(" set ");
		// 遍历set栏目和值的集合
		Set<String> setColumns = sets.keySet();
		int i = 0;
		// Fragments come from keySet while values are bound from values() of the same map, so
		// placeholders and values pair up by that shared iteration order. A comma follows every
		// fragment but the last: with three keys, commas follow indexes 0 and 1.
		for (String set : setColumns) {
			// 拼接 m.栏目=?
			buffer.append(set);
			// 不是最后一个栏目时添加逗号分隔
			if (i < setColumns.size()-1) {
				buffer.append(",");
			}
			i++;
		}
		// The builder's fragment is appended directly after the SET list.
		buffer.append(conditionBuilder.bulidConditionSql());
		return buffer.toString();
	}
	/**
	 * 获取SET和WHERE的参数值的数组
	 * @return
	 */
	private Object[] getConditionValues(){
		// SET values come first, then condition values, matching the placeholder order: two SET
		// entries and one condition give length 3, with the condition value at index 2.
		Object[] setValues = getSetValues();
		Object[] conditionValues = conditionBuilder.getConditionvValues();
		int len = setValues.length + conditionValues.length;
		Object[] values = new Object[len];
		System.arraycopy(setValues, 0, values, 0, setValues.length);
		System.arraycopy(conditionValues, 0, values, setValues.length, conditionValues.length);
		
		return values;
	}
	/**
	 * 获取set后面值的数组
	 * @return
	 */
	private Object[] getSetValues(){
		// 取出栏目对应的值的集合
		Collection<Object> values = sets.values();
		// An empty map yields an empty array, which buildUpdateSql turns into an SQLException.
		if (values.size() == 0) {
			return new Object[0];
		}
		// 将栏目的值的集合的转化为数组
		return values.toArray(new Object[values.size()]);
	}

}
