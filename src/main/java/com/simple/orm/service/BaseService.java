package com.simple.orm.service;

import com.simple.orm.domain.Page;
import com.simple.orm.domain.Pageable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * 描述：通用业务接口
 */
public interface BaseService<M> {
	/**
	 * 通过id査询实体.
	 * @param id
	 * @return 　实体
	 * @throws SQLException
	 */
	M find(Serializable id) throws SQLException;
	/**
	 * 通过某属性查询实体.
	 * @param propertyName　实体属性名
	 * @param value　实体属性值
	 * @return　实体
	 * @throws SQLException
	 */
	M find(String propertyName, Object value) throws SQLException;
	/**
	 * 通过某属性查询实体列表.
	 * @param propertyName　实体属性名
	 * @param value　实体属性值
	 * @return 实体列表
	 * @throws SQLException
	 */
	List<M> query(String propertyName, Object value) throws SQLException;
	/**
	 * 通过某属性分页查询实体列表.
	 * @param propertyName　实体属性名
	 * @param value　实体属性值
	 * @param pageable　分页参数
	 * @return 分页对象
	 * @throws SQLException
	 */
	Page<M> query(String propertyName, Object value, Pageable pageable) throws SQLException;
	/**
	 * 查询所有实体列表.
	 * @return 实体列表
	 * @throws SQLException
	 */
	List<M> query() throws SQLException;
	/**
	 * 查询所有实体列表.
	 * @param pageable　分页参数
	 * @return　page 分页对象
	 * @throws SQLException
	 */
	Page<M> query(Pageable pageable) throws SQLException;
	/**
	 * 按实体条件分页查询实体列表.
	 * @param entity　实体查询条件
	 * @param pageable　分页参数
	 * @return　page 分页对象
	 * @throws SQLException
	 */
	Page<M> query(M entity, Pageable pageable) throws SQLException;
	/**
	* 按实体条件查询实体列表.
	* @param m　实体查询条件
	* @return　实体列表
	* @throws SQLException
	*/
	List<M> query(M m) throws SQLException;
	/**
	 * 保存实体.
	 * @param m　实体
	 * @return　实体
	 * @throws SQLException
	 */
	M save(M m) throws SQLException;
	/**
	 * 查询某个实体在数据库中的栏目数量.
	 * @param m　实体
	 * @return　栏目数量
	 * @throws SQLException
	 */
	Long count(M m) throws SQLException;
	/**
	 * 通过某属性查询在数据库中的栏目数量.
	 * @param property　实体属性名
	 * @param value　实体属性值
	 * @return　栏目数量
	 * @throws SQLException
	 */
	Long count(String property, Object value) throws SQLException;
	/**
	 * 查询数据库中所有栏目的数量.
	 * @return　栏目数量
	 * @throws SQLException
	 */
	Long count() throws SQLException;
	/**
	 * 更新实体.
	 * @param m　实体
	 * @return　实体
	 * @throws SQLException
	 */
	M update(M m) throws SQLException;
	/**
	 * 通过id删除实体.
	 * @param id　实体id
	 * @return　删除的条目
	 * @throws SQLException
	 */
	Integer deleteById(Serializable id) throws SQLException;
	/**
	 * 删除实体.
	 * @param m　实体
	 * @return　删除的条目
	 * @throws SQLException
	 */
	Integer delete(M m) throws SQLException;
}
