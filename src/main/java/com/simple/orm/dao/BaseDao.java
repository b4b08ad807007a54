package com.simple.orm.dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * 通用的数据库访问接口
 * 
 */
public interface BaseDao<M> {

	/**
	 * 通过 primaryKey 查询对象实体
	 * 
	 * @param id
	 *            主键
	 * @return
	 * @throws SQLException
	 */
	public M find(Serializable id) throws SQLException;

	/**
	 * 通过属性值 查询对象实体，如果有多个实体 则返回 查询的 第1行
	 * 
	 * @param property
	 * @param value
	 * @return
	 * @throws SQLException
	 */
	public M find(String property, Object value) throws SQLException;

	/**
	 * 通过实体某个属性属性值，查询出 所有实体
	 * 
	 * @param property
	 * @param value
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(String property, Object value) throws SQLException;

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
	public List<M> query(String property, Object value, Integer start, Integer num) throws SQLException;

	/**
	 * 查询 数据库 对象实体的 所有 数据信息 ，慎用，建议使用 query(Integer start ，Integer
	 * num);注意内存溢出
	 * 
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query() throws SQLException;

	/**
	 * 通过传递 对象实体，start ，num 值 动态条件 query List<M>
	 * 
	 * @param m
	 * @param start
	 * @param num
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(M m, Integer start, Integer num) throws SQLException;

	/**
	 * 通过 start，num 值 动态条件 query List<M>
	 * 
	 * @param start
	 * @param num
	 * @return
	 * @throws SQLException
	 */
	public List<M> query(Integer start, Integer num) throws SQLException;

	/**
	 * 通过实体中属性值 动态条件 query List<M>
	 * 
	 * @param m
	 * @return List<M>
	 * @throws SQLException
	 */
	public List<M> query(M m) throws SQLException;

	/**
	 * 插入 对象实体信息
	 * 
	 * @param m
	 * @return M
	 * @throws SQLException
	 */
	public M insert(M m) throws SQLException;

	/**
	 * 通过实体中属性值 查询实体总数
	 * 
	 * @param m
	 * @return Long
	 * @throws SQLException
	 */
	public Long count(M m) throws SQLException;

	/**
	 * 通过 某个属性值 查询实体总数
	 * 
	 * @param property
	 * @param value
	 * @return Long
	 * @throws SQLException
	 */
	public Long count(String property, Object value) throws SQLException;

	/**
	 * 查询 所有对象实体 的总数
	 * 
	 * @return Long
	 * @throws SQLException
	 */
	public Long count() throws SQLException;

	/**
	 * 对 对象实体进行更新操作
	 * 
	 * @param m
	 * @return M
	 * @throws SQLException
	 */
	public M update(M m) throws SQLException;

	/**
	 * 通过对象实体 ID 删除 实体
	 * 
	 * @param id
	 * @return 修改 记录数
	 * @throws SQLException
	 */
	public Integer deleteById(Serializable id) throws SQLException;

	/**
	 * 根据对象实体中的数据 删除 实体
	 * 
	 * @param m
	 * @return 修改 记录数
	 * @throws SQLException
	 */
	public Integer delete(M m) throws SQLException;
	
}
