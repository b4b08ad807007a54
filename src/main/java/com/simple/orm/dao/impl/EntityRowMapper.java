/*
 * Maps one JDBC result row onto a new instance of the entity class by reflection. The row's column
 * names are indexed in lower case, and each given field is matched to a column by its @Column
 * name, ignoring case; fields whose column is absent are left unset. Enum fields are read by
 * ordinal when marked @Enumerated(ORDINAL) and by constant name otherwise, and all other types go
 * through Spring's JdbcUtils. Reflection failures and unknown enum names are rethrown as
 * SQLException.
 */
package com.simple.orm.dao.impl;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * 将结果集的行映射为实体：只填充结果集中含有其列的字段，枚举按写入时的方式（序号或名称）读回
 */
public class EntityRowMapper<M> implements RowMapper<M> {
	private Class<?> entityClass;//实体对象类型
	private Field[] fields;//含有 @Column 的字段

	public EntityRowMapper(Class<?> entityClass, Field[] fields) {
		this.entityClass = entityClass;
		this.fields = fields;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public M mapRow(ResultSet rs, int rowNum) throws SQLException {
		//结果集的列名(小写) 与列序号
		ResultSetMetaData metaData = rs.getMetaData();
		// Rebuilt for every row. If two columns share a name, the later index wins, since put
		// overwrites the earlier one.
		Map<String, Integer> columnIndexes = new HashMap<String, Integer>();
		for (int i = 1; i <= metaData.getColumnCount(); i++) {
			// lookupColumnName returns the column label, falling back to the column name, so an
			// alias in the SQL is what gets matched.
			columnIndexes.put(JdbcUtils.lookupColumnName(metaData, i).toLowerCase(), i);
		}
		try {
			// The entity needs a no-argument constructor this call can reach, otherwise the
			// exception surfaces as SQLException.
			M m = (M) entityClass.getDeclaredConstructor().newInstance();
			for (Field field : fields) {
				Integer index = columnIndexes.get(field.getAnnotation(Column.class).name().toLowerCase());
				if (index == null) {//selectProperty 只查询了部分列
					continue;
				}
				Class<?> type = field.getType();
				Object v;
				if (type.isEnum()) {
					Enumerated enumerated = field.getAnnotation(Enumerated.class);
					EnumType enumType;
					if (enumerated != null && (enumType = enumerated.value()) != null
							&& enumType.equals(EnumType.ORDINAL)) {
						Integer ordinal = (Integer) JdbcUtils.getResultSetValue(rs, index, Integer.class);
						// For example, with Status {NEW, ACTIVE, LOCKED} a stored 2 gives LOCKED.
						// An ordinal outside the array throws ArrayIndexOutOfBoundsException,
						// which is not wrapped.
						v = ordinal == null ? null : type.getEnumConstants()[ordinal];
					} else {
						String name = rs.getString(index);
						// An unknown name makes valueOf throw IllegalArgumentException, which the
						// catch below turns into SQLException.
						v = name == null ? null : Enum.valueOf((Class<Enum>) type, name);
					}
				} else {
					v = JdbcUtils.getResultSetValue(rs, index, type);
				}
				// Needed for private fields such as User's.
				field.setAccessible(true);
				field.set(m, v);
			}
			return m;
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			throw new SQLException(e);
		}
	}
}
