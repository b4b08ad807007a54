package com.simple.orm.dao;

import java.sql.SQLException;

/**
 * 更新对象
 * 
 * @param <M>
 *            实体类型
 */
public interface Updater<M>{
	/**
	 * 设定属性值
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            属性值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> setProperty(String property, Object value) throws SQLException;

	/**
	 * 设定列值
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            属性值
	 * @return this
	 */
	public Updater<M> setColumn(String column, Object value);

	/**
	 * 以实体的数据设定更新值
	 * 
	 * @param m
	 *            更新实例
	 * @return this
	 */
	public Updater<M> setEntity(M m) throws SQLException;

	/**
	 * 对应属性模糊查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> likeProperty(String property, Object value) throws SQLException;

	/**
	 * 对应属性左模糊查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> leftLikeProperty(String property, Object value) throws SQLException;

	/**
	 * 对应属性右模糊查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> rightLikeProperty(String property, Object value) throws SQLException;

	/**
	 * 属性等于条件 参数的AND关系。<br>
	 * [{字段= 值} AND {字段= 值} AND ... ...]<br>
	 * 数据会过滤掉null和空字串
	 * 
	 * @param m
	 *            实体条件
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> equalEntity(M m) throws SQLException;

	/**
	 * 相等属性查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> equalProperty(String property, Object value) throws SQLException;

	/**
	 * 大于属性查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> gtProperty(String property, Object value) throws SQLException;

	/**
	 * 小于属性查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> ltProperty(String property, Object value) throws SQLException;

	/**
	 * 在集合属性查询
	 * 
	 * @param property
	 *            属性名
	 * @param values
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> inProperty(String property, Object... values) throws SQLException;

	/**
	 * 对应列模糊查询。
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> likeColumn(String column, Object value) throws SQLException;

	/**
	 * 对应列左模糊查询。
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> leftLikeColumn(String column, Object value) throws SQLException;

	/**
	 * 对应列右模糊查询。
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> rightLikeColumn(String column, Object value) throws SQLException;

	/**
	 * 相等列查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> equalColumn(String column, Object value) throws SQLException;

	/**
	 * 大于列查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> gtColumn(String column, Object value) throws SQLException;

	/**
	 *小于列查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> ltColumn(String column, Object value) throws SQLException;

	/**
	 * 在集合列查询
	 * 
	 * @param column
	 *            列名
	 * @param values
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Updater<M> inColumn(String column, Object... values) throws SQLException;

	/**
	 * 执行更新。
	 * 
	 * @return 更新的数据数目
	 */
	public Integer update() throws SQLException;

}
