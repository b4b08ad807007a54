package com.simple.orm.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 查询器
 * 
 * @param <M>
 *            实体类类型
 */
public interface Queryer<M>  {
	/**
	 * 返回字段指定。默认为全部。<br>
	 * <br>
	 * 注意:<br>
	 * 字段的指定，可以调用多次
	 * 
	 * @param property
	 *            属性名
	 * @return this
	 */
	public Queryer<M> selectProperty(String...property)throws SQLException;
	/**
	 * 增加排序条件(属性排序)
	 * 
	 * @param property
	 *            属性名
	 * @param order
	 *            排序方法
	 * @return this
	 */
	public Queryer<M> orderByProperty(String property ,String order)throws SQLException;
	
	public Queryer<M> orderByColumn(String column ,String order)throws SQLException;
	/**
	 * 取得指定Limit位置的instance对象
	 * 
	 * @param start
	 *            开始位置
	 * @param num
	 *            取得数据个数
	 * @return this
	 */
	public Queryer<M>limit(int start, int num);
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
	public Queryer<M> likeProperty(String property ,Object value)throws SQLException;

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
	public Queryer<M> leftLikeProperty(String property ,Object value)throws SQLException;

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
	public Queryer<M> rightLikeProperty(String property ,Object value)throws SQLException;

	/**
	 * 属性等于条件 参数的AND关系。<br>
	 * [{字段= 值} AND {字段= 值} AND ... ...]<br>
	 * 数据会过滤掉 null和空字串
	 * 
	 * @param m
	 *            实体条件
	 * @return this
	 * @throws SQLException
	 */
	public Queryer<M> equalEntity(M m)throws SQLException;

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
	public Queryer<M> equalProperty(String property ,Object value)throws SQLException;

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
	public Queryer<M> gtProperty(String property ,Object value)throws SQLException;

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
	public Queryer<M> ltProperty(String property ,Object value)throws SQLException;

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
	public Queryer<M> inProperty(String property ,Object ...values)throws SQLException;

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
	public Queryer<M> likeColumn(String column ,Object value)throws SQLException;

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
	public Queryer<M> leftLikeColumn(String column ,Object value)throws SQLException;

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
	public Queryer<M> rightLikeColumn(String column ,Object value)throws SQLException;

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
	public Queryer<M> equalColumn(String column ,Object value)throws SQLException;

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
	public Queryer<M> gtColumn(String column ,Object value)throws SQLException;

	/**
	 * 小于列查询
	 * 
	 * @param column
	 *            列名
	 * @param value
	 *            值
	 * @return this
	 * @throws SQLException
	 */
	public Queryer<M> ltColumn(String column ,Object value)throws SQLException;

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
	public Queryer<M> inColumn(String column ,Object ...values)throws SQLException;



	/**
	 * 根据指定字段查询出首个记录
	 * 
	 * @return 首个对象
	 */
	public M get(	) throws SQLException;

	/**
	 * 计算映射对象的总记录数。
	 * 
	 * @return 总记录数
	 */
	public Long count(	)throws SQLException;

	/**
	 * 列出所有对象。
	 * 
	 * @return 对象列表
	 * @throws SQLException 
	 */
	 public List<M> list(	)throws SQLException;






}
