/*
 * Generic DAO base that a subclass extends with a concrete entity type argument. The constructor
 * reads that type argument and loads its mapping metadata, and setApplicationContext later
 * supplies the JdbcTemplate, so database calls need both steps first. Reads and counts build a
 * fresh QueryerImpl per call, chaining condition and limit methods before list, get or count;
 * update goes through UpdaterImpl with a primary-key condition. insert and delete build their own
 * SQL by reflecting over the mapped fields, skipping null values and storing enums as ordinal or
 * name. Reflection errors are rethrown as SQLException.
 */
package com.simple.orm.dao;

import com.simple.orm.dao.impl.OrmInfo;
import com.simple.orm.dao.impl.OrmInfoFactory;
import com.simple.orm.dao.impl.QueryerImpl;
import com.simple.orm.dao.impl.UpdaterImpl;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.util.StringUtils;

/**
 * 通用数据库查询服务类，默认的简单实现 ，如不能满足需求则可以直接实现 BaseDao的接口方法
 * 
 *
 * @param <M>
 */
public 	abstract class BaseDaoAdapter<M extends Serializable> implements BaseDao<M>, ApplicationContextAware {

	/**
	 * Assigned only in setApplicationContext and null before it runs.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * Stays null unless the constructor finds a parameterized generic superclass.
	 */
	private OrmInfo<M> ormInfo = null;

	public BaseDaoAdapter() {
		// 对 泛型进行详解析，获取 对象实体名称 和 一系列 对象模型信息 ：
		Type paramType = this.getClass().getGenericSuperclass();
		// The superclass is parameterized only when the direct subclass names the argument, e.g.
		// class UserDao extends BaseDaoAdapter<User>; a subclass of UserDao sees UserDao itself,
		// which is not parameterized.
		if (paramType instanceof ParameterizedType) {
			ParameterizedType pty = (ParameterizedType) paramType;
			@SuppressWarnings("unchecked")
			Class<M> entityClass = (Class<M>) pty.getActualTypeArguments()[0];
			this.ormInfo = OrmInfoFactory.getOrmInfo(entityClass);
		}

	}

	/**
	 * 取得查询实例
	 * 
	 * @return
	 */
	public Queryer<M> getQueryer() {
		// A new queryer on every call keeps conditions added in one call from carrying into the
		// next.
		return new QueryerImpl<M>(ormInfo, this.getJdbcTemplate());
	}

	/**
	 * 取得更新实例
	 * 
	 * @return
	 */
	public Updater<M> getUpdater() {

		return new UpdaterImpl<M>(ormInfo, jdbcTemplate);
	}

	/**
	 * 通过 primaryKey 查询对象实体
	 * 
	 * @param id
	 *            主键
	 * @return
	 * @throws SQLException
	 */
	public M find(Serializable id) throws SQLException {
		// Matches on the primary-key column name rather than a property name; get returns the
		// first matching row.
		return this.getQueryer().equalColumn(ormInfo.getPkColumnName(), id).get();
	}

	/**
	 * 通过属性值 查询对象实体，默认返回 第一个实体
	 * 
	 * @param property
	 * @param value
	 * @return
	 * @throws SQLException
	 */
	public M find(String property, Object value) throws SQLException {
		return this.getQueryer().equalProperty(property, value).get();
	}

	/**
	 * 通过实体某个属性属性值，查询出 所有实体。建议使用 分页查询 。
	 * 
	 * @param property
	 * @param value
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(String property, Object value) throws SQLException {
		return this.getQueryer().equalProperty(property, value).list();
	}

	/**
	 * 通过 property ，value ，start ，num query 出对象集合 ，start表示起始条数 ，num 表示 涉及行数
	 * 
	 * @param property
	 * @param value
	 * @param start
	 * @param num
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(String property, Object value, Integer start, Integer num) throws SQLException {
		// start and num are unboxed for limit(int, int), so a null for either throws
		// NullPointerException.
		return this.getQueryer().equalProperty(property, value).limit(start, num).list();
	}

	/**
	 * 查询 数据库 对象实体的 所有 数据信息 ，慎用，建议使用 query(Integer start ，Integer
	 * num);注意内存溢出
	 * 
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query() throws SQLException {
		return this.getQueryer().list();
	}

	/**
	 * 通过传递 对象实体，start ，num 值 动态条件 query List<M>
	 * 
	 * @param m
	 * @param start
	 * @param num
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(M m, Integer start, Integer num) throws SQLException {
		return this.getQueryer().equalEntity(m).limit(start, num).list();
	}

	/**
	 * 通过 start，num 值 动态条件 query List<M>
	 * 
	 * @param start
	 * @param num
	 * @return
	 * @throws SQLException
	 */
	public List<M> query(Integer start, Integer num) throws SQLException {
		return this.getQueryer().limit(start, num).list();
	}

	/**
	 * 通过实体中属性值 动态条件 query List<M>
	 * 
	 * @param m
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(M m) throws SQLException {
		return this.getQueryer().equalEntity(m).list();
	}

	/**
	 * 插入 对象实体信息
	 * 
	 * @param m
	 * @return M
	 * @throws SQLException
	 */
	public M insert(M m) throws SQLException {
		// Builds a column list, a placeholder list and a value list in step from the entity's
		// non-null fields, then inserts and writes any generated key back into the entity.
		try {
			StringBuilder columns = new StringBuilder();
			StringBuilder values = new StringBuilder();
			final List<Object> lvs = new ArrayList<Object>();
			Field IdField = null;
			Field[] fields = ormInfo.getFields();
			// The @Id field is recorded even when its value is null, so a generated key can be
			// written into it later.
			for (Field field : fields) {
				Id pk = field.getAnnotation(Id.class);
				if (pk != null) {
					IdField = field;
				}
				field.setAccessible(true);
				Object v = field.get(m);
				// Null fields are left out of the INSERT, so the database supplies their defaults
				// or a generated key.
				if (v == null) {
					continue;
				}
				Column column = field.getAnnotation(Column.class);
				String columnLabel = column.name();
				if (field.getType().isEnum()) {
					Enum em = (Enum) v;
					Enumerated enumerated = field.getAnnotation(Enumerated.class);
					EnumType enumType;
					// An enum is stored as its ordinal only under @Enumerated(ORDINAL), otherwise
					// by name: a first constant ACTIVE becomes 0 or "ACTIVE".
					if (enumerated != null && (enumType = enumerated.value()) != null
							&& enumType.equals(EnumType.ORDINAL)) {
						v = em.ordinal();
					} else {
						v = em.name();
					}
				}
				// Every column and placeholder gets a trailing comma, which is cut off when the
				// SQL is built.
				columns.append(columnLabel + ",");
				values.append("?,");
				lvs.add(v);
			}
			// An entity whose fields are all null leaves nothing to insert.
			if (columns.length() == 0 || values.length() == 0) {
				throw new SQLException("在 执行 save 异常 因为" + this.ormInfo.getEntityClass() + "实体类中没有有效数据");
			}
			// Example: columns "name,age," and values "?,?," give INSERT INTO
			// t(name,age)VALUES(?,?); with lvs holding the values in the same order.
			String sql = "INSERT INTO " + this.ormInfo.getTableName() + "(" + columns.substring(0, columns.length() - 1)
					+ ")VALUES(" + values.substring(0, values.length() - 1) + ");";
			KeyHolder key = new GeneratedKeyHolder();
			this.jdbcTemplate.update(new PreparedStatementCreator() {
				public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
					// RETURN_GENERATED_KEYS lets the KeyHolder receive a key generated by the
					// database.
					PreparedStatement preState = con.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS);
					for (int i = 0; i < lvs.size(); i++) {
						// JDBC parameter indexes start at 1.
						preState.setObject(i + 1, lvs.get(i));
					}
					return preState;
				}
			}, key);
			// 实体没有 @Id 或表没有生成主键时，保留实体中的主键值
			if (IdField == null || key.getKey() == null) {
				return m;
			}
			IdField.setAccessible(true);
			// The generated key is a Number and Field.set does not convert between wrapper types,
			// so it is turned into the id field's type: a generated 7 becomes intValue() 7 for an
			// Integer id. Types not listed here receive the Number unchanged.
			if (IdField.getType() == Long.class) {
				IdField.set(m, key.getKey().longValue());
				return m;
			}
			if (IdField.getType() == Integer.class) {
				IdField.set(m, key.getKey().intValue());
				return m;
			}
			if (IdField.getType() == Double.class) {
				IdField.set(m, key.getKey().doubleValue());
				return m;
			}
			if (IdField.getType() == Short.class) {
				IdField.set(m, key.getKey().shortValue());
				return m;
			}
			if (IdField.getType() == Float.class) {
				IdField.set(m, key.getKey().floatValue());
				return m;
			}
			IdField.set(m, key.getKey());
			return m;
		} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
			throw new SQLException("在 执行 save 异常 因为" + this.ormInfo.getEntityClass() + "实体类的字段无法读写", e);
		}
	}

	/**
	 * 通过实体中属性值 查询实体总数
	 * 
	 * @param m
	 * @return Long
	 * @throws SQLException
	 */
	public Long count(M m) throws SQLException {
		return this.getQueryer().equalEntity(m).count();
	}

	/**
	 * 查询 所有对象实体 的总数
	 * 
	 * @return Long
	 * @throws SQLException
	 */
	public Long count() throws SQLException {
		return this.getQueryer().count();
	}

	/**
	 * 通过 某个属性值 查询实体总数
	 * 
	 * @param property
	 * @param value
	 * @return Long
	 * @throws SQLException
	 */
	public Long count(String property, Object value) throws SQLException {
		return this.getQueryer().equalProperty(property, value).count();
	}

	/**
	 * 对 对象实体进行更新操作
	 * 
	 * @param m
	 * @return M
	 * @throws SQLException
	 */
	public M update(M m) throws SQLException {
		// The primary-key value is read from the entity before the update is built.
		Object id = this.getValueByProperty(m, ormInfo.getPkPropertyName());
		// The SET values come from the entity and the WHERE clause limits the change to the row
		// with that key; the updated row count is discarded and the same instance is returned.
		this.getUpdater().setEntity(m).equalColumn(ormInfo.getPkColumnName(), id).update();
		return m;
	}

	/**
	 * 通过对象实体 ID 删除 实体
	 * 
	 * @param id
	 * @return 修改 记录数
	 * @throws SQLException
	 */
	public Integer deleteById(Serializable id) throws SQLException {
		// Binds the id as the single parameter and returns the number of rows deleted.
		String sql = "delete from " + ormInfo.getTableName() + " where " + this.getPkColumnName() + "=?";
		return jdbcTemplate.update(sql, new Object[] { id });
	}

	/**
	 * 根据对象实体中的数据 删除 实体
	 * 
	 * @param m
	 * @return 修改 记录数
	 * @throws SQLException
	 */
	public Integer delete(M m) throws SQLException {
		// Deletes rows matching every non-null field of the entity, combined with AND, with enums
		// converted as in insert.
		try {
			StringBuilder conds = new StringBuilder();
			final List<Object> lvs = new ArrayList<Object>();
			Field[] fields = ormInfo.getFields();
			for (Field field : fields) {
				field.setAccessible(true);
				Object v = field.get(m);
				if (v == null) {
					continue;
				}
				Column column = field.getAnnotation(Column.class);
				String columnLabel = column.name();
				if (field.getType().isEnum()) {
					Enum em = (Enum) v;
					Enumerated enumerated = field.getAnnotation(Enumerated.class);
					EnumType enumType;
					if (enumerated != null && (enumType = enumerated.value()) != null
							&& enumType.equals(EnumType.ORDINAL)) {
						v = em.ordinal();
					} else {
						v = em.name();
					}
				}
				// Each condition ends with " AND"; the last three characters are trimmed below.
				conds.append(" " + columnLabel + "=?" + " AND");
				lvs.add(v);
			}
			// An entity with all fields null throws here instead of issuing a DELETE with an empty
			// WHERE clause.
			if (conds.length() == 0) {
				throw new SQLException("在执行 delete " + ormInfo.getEntityClass() + "实例中没有设置条件");
			}
			// Example: " name=? AND age=? AND" loses its final "AND", giving DELETE FROM t WHERE
			// name=? AND age=? with the values bound in field order.
			String sql = "DELETE FROM " + ormInfo.getTableName() + " WHERE " + conds.substring(0, conds.length() - 3);
			return jdbcTemplate.update(sql, lvs.toArray());
		} catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
			throw new SQLException("在执行 delete " + ormInfo.getEntityClass() + "实体类的字段无法读取", e);
		}
	}

	protected final JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * 取得实体的行映射器，子类有需要可以使用
	 * 
	 * @return
	 */
	protected final RowMapper<M> getRowMapper() {
		return ormInfo.getRowMapper();
	}

	protected final String getPkColumnName() throws SQLException {
		return ormInfo.getPkColumnName();
	}

	protected final String getPkPropertyName() throws SQLException {
		return ormInfo.getPkPropertyName();
	}

	protected final String getColumnName(String property) throws SQLException {

		return ormInfo.getColumnName(property);
	}

	/**
	 * Looks up the mapped field for the property and reads it by reflection; any failure is
	 * printed and rethrown as SQLException.
	 */
	protected Object getValueByProperty(M m, String property) throws SQLException {
		Field field = ormInfo.getField(property);
		field.setAccessible(true);
		try {
			return field.get(m);
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		}
	}

	/**
	 * Runs after construction, so ormInfo is already loaded. An empty target data source name uses
	 * the bean named "jdbcTemplate"; otherwise a new JdbcTemplate wraps the DataSource bean with
	 * that name.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		try {
			if (StringUtils.isEmpty(this.ormInfo.getTargetDataSourceName())) {
				this.jdbcTemplate = applicationContext.getBean("jdbcTemplate", JdbcTemplate.class);
			} else {
				DataSource dataSource = applicationContext.getBean(this.ormInfo.getTargetDataSourceName(),
						DataSource.class);
				this.jdbcTemplate = new JdbcTemplate(dataSource);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
