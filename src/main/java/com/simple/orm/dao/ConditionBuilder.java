package com.simple.orm.dao;

import java.sql.SQLException;

/**
 * 条件构建器
 * 
 * @param <M>
 *    实例类型
 */
public interface ConditionBuilder<M> {

	/**
	 * 属性模糊查询
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> likeProperty(String property, Object value)throws SQLException ;

	/**
	 * left Like
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> leftLikeProperty(String property, Object value)throws SQLException ;

	/**
	 * right Like
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> rightLikeProperty(String property, Object value)throws SQLException ;

	/**
	 * 属性等于条件 参数的AND关系。<br>
	 * [{字段= 值} AND {字段= 值} AND ... ...]<br>
	 * 实体数据会过滤掉null和空字串
	 * 
	 * @param m
	 *            实体条件
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> equalEntity(M m)throws SQLException ;

	/**
	 * 等于
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> equalProperty(String property, Object value) throws SQLException;

	/**
	 * 大于
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> gtProperty(String property, Object value) throws SQLException;

	/**
	 * 小于
	 * 
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> ltProperty(String property, Object value)throws SQLException ;

	/**
	 * IN
	 * 
	 * @param property
	 *            属性名
	 * @param values
	 *            集合值。会过滤null值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> inProperty(String property, Object... values)throws SQLException ;

	/**
	 * 列模糊查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> likeColumn(String column, Object value) throws SQLException;

	/**
	 * 左模糊查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> leftLikeColumn(String column, Object value)throws SQLException ;

	/**
	 * 右模糊查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> rightLikeColumn(String column, Object value)throws SQLException ;

	/**
	 * 等于
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> equalColumn(String column, Object value)throws SQLException ;

	/**
	 * 大于
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> gtColumn(String column, Object value)throws SQLException ;

	/**
	 * 小于
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> ltColumn(String column, Object value)throws SQLException ;


	/**
	 * IN
	 * 
	 * @param column
	 *            列名
	 * @param values
	 *            集合值。会过滤null值
	 * @return this
	 * @throws SQLException
	 */
	public ConditionBuilder<M> inColumn(String column, Object... values)throws SQLException ;

	/**
	 * 取得Where条件的SQL
	 * 
	 * @return conditionSql
	 */
	public String bulidConditionSql();

	/**
	 * 取得条件值
	 * 
	 * @return conditionvValues
	 */
	public Object[] getConditionvValues();
}
