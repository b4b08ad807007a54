/*
 * Reads the JPA-style annotations of an entity class once, in the constructor, and keeps the
 * results. These are the table name, an optional target data source name, the first @Id property,
 * a property-to-Field map of @Column fields, a default order-by string and a select list using the
 * m. alias. The getters serve these to the condition builder and the queryer, throwing
 * SQLException where a required annotation was missing.
 */
package com.simple.orm.dao.impl;

import com.simple.orm.annotation.TargetDataSource;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.StringUtils;

/**
 * 解释对象中， 与数据库表，字段 映射的注解信息
 */
public class OrmInfo<M> {
	private Class<M> entityClass;//实体对象类型
	private String tableName;//表名
	private String targetDataSourceName;//目标数据源名称
	private String pkPropertyName;//主键属性名称
	private Map<String,Field> ormMap	=new HashMap<String,Field>();//实体属性 与数据库列映射关系
	private String orderBy = "";//    id desc,name asc
	/**
	 * Comma-joined m.column entries in scan order, with subclass fields before superclass fields.
	 */
	private String selectColumnNames;

	/**
	 * 初始化表名，目标数据源名称，字段映射关系
	 */
	public OrmInfo(Class<M> entityClass) {
		this.entityClass=entityClass;
		this.init();
	}
	
	//解析实体类上的注解信息
	private void init() {
		Table table=entityClass.getAnnotation(Table.class);
		this.tableName=table==null ? null : table.name();
		
		TargetDataSource targetDataSource = entityClass.getAnnotation(TargetDataSource.class);
		if(targetDataSource != null && StringUtils.isEmpty(targetDataSource.name()) == false) {
			this.targetDataSourceName = targetDataSource.name();
		}
		
		//查询该实体类，包括父类中，含有 @Column 注解的字段。
		Class<?> searchType =entityClass;
		StringJoiner stringJoiner = new StringJoiner(",");
		// Walks from the entity up through its superclasses, stopping at Object, so inherited
		// mapped fields are included after the subclass's own fields.
		while (!Object.class.equals(searchType) && searchType != null) {
			Field[] temp = searchType.getDeclaredFields();
			for(Field field:temp) {
				if(StringUtils.isEmpty(pkPropertyName)) {//只会找第一个主键标识，避免出现多主建的情况
					Id pk = field.getAnnotation(Id.class);
					if(pk != null) {
						this.pkPropertyName = field.getName();
					}
				}
				
				Column column=field.getAnnotation(Column.class);
				String columnName;
				// Fields without a named @Column stay out of the map, the select list and the
				// ordering, though an @Id on them was already recorded above.
				if(column==null || (columnName=column.name()).equals("")) {
					continue ;
				}
				String propertyName =field.getName();
				ormMap.put(propertyName, field);
				stringJoiner.add("m." + columnName);
				  
				OrderBy ob = field.getAnnotation(OrderBy.class);
				if(ob != null) {
					//id desc,
					if(!orderBy.isEmpty()) {
						orderBy = orderBy + ",";
					}
					// A blank @OrderBy value defaults to ASC. For example, @OrderBy("desc") on
					// column id followed by a bare @OrderBy on column name gives "id desc,name
					// ASC".
					orderBy = orderBy + columnName + " " + (StringUtils.isEmpty(ob.value())?"ASC":ob.value());
				}
			}
			searchType = searchType.getSuperclass();
		}
		this.selectColumnNames=stringJoiner.toString();
	}
	
	/**
	 * 获取主键的列名
	 */
	public String getPkColumnName() throws SQLException {
		// The @Id field must also carry @Column, because the lookup goes through ormMap; otherwise
		// this throws even though getPkPropertyName succeeds.
		Field field=ormMap.get(this.pkPropertyName);
		if(field!=null) {
			return field.getAnnotation(Column.class).name();
		}
		throw new SQLException("在" + getEntityClass() + "中没有发现 @Id 主键标识");
	}
	
	public String getPkPropertyName() throws SQLException {
		if(StringUtils.isEmpty(pkPropertyName)) {
			throw new SQLException("在" + getEntityClass() + "中没有发现 @Id 主键标识");
		}
		return pkPropertyName;
	}
	
	public Field getField(String propertyName) throws SQLException {
		Field field=ormMap.get(propertyName);
		if(field==null) {
			throw new SQLException("在" + getEntityClass() + "中没有发现 属性为" + propertyName + " @column 标识");
		}
		return field;
	}
	public String getColumnName(String propertyName) throws SQLException {
		Field field=ormMap.get(propertyName);
		if(field!=null) {
			return field.getAnnotation(Column.class).name();
		}
		throw new SQLException("在" + getEntityClass() + "中没有发现 属性为" + propertyName + " @column 标识");
	}
	
	public Field[] getFields() {
		Collection<Field> fields=ormMap.values();
		return ormMap.values().toArray(new Field[fields.size()]);
	}
	
	public Class<?> getEntityClass() {
		return entityClass;
	}
	
	public String getTableName() throws SQLException {
		if(StringUtils.isEmpty(tableName)) {
			throw new SQLException("在" + getEntityClass() + "上没有发现 @Table 标识");
		}
		return tableName;
	}
	
	public String getTargetDataSourceName() throws SQLException {
		if(StringUtils.isEmpty(tableName)) {
			throw new SQLException("在" + getEntityClass() + "上没有发现 @targetDataSourceName 标识");
		}
		return targetDataSourceName;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getSelectColumnNames() {
		if(StringUtils.isEmpty(this.selectColumnNames)) {
			// Falls back to * when the entity has no @Column fields.
			return " * ";
		}
		return this.selectColumnNames;
	}
	
	/**
	 * Creates a new mapper on every call, over the mapped fields in map order.
	 */
	public final RowMapper<M> getRowMapper(){
		Field[] fields=getFields();
		return new EntityRowMapper<>(getEntityClass(), fields);
	}
	
	
}
