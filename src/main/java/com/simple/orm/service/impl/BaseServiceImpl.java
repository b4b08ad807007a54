/*
 * Adds paged queries and save on top of BaseDaoAdapter. Each paged query fetches its rows and,
 * separately, the matching count, then wraps both in a PageImpl whose page count comes from that
 * count and the Pageable's size.
 */
package com.simple.orm.service.impl;

import com.simple.orm.dao.BaseDaoAdapter;
import com.simple.orm.domain.Page;
import com.simple.orm.domain.PageImpl;
import com.simple.orm.domain.Pageable;
import com.simple.orm.service.BaseService;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * 描述：通用业务实现类
 */
public abstract class BaseServiceImpl<M extends Serializable> extends BaseDaoAdapter<M> implements BaseService<M> {

	/**
	 * 按实体条件分页查询实体列表.
	 * @param m
	 * @param pageable
	 * @return　page
	 */
	public Page<M> query(M m, Pageable pageable) throws SQLException {
		// 实体限制条件下的栏目查询结果
		List<M> contents = query(m, pageable.getOffset(), pageable.getPageSize());
		// 实体限制条件下的栏目数量
		Long total = count(m);
		// 生成并传递分页对象
		return new PageImpl<M>(contents, pageable, total);
	}
	/**
	 * 通过某属性查询实体列表.
	 * @param propertyName　实体属性名称
	 * @param value　实体属性值
	 * @param pageable　分页信息
	 * @return　page　分页对象
	 */
	public Page<M> query(String propertyName, Object value, Pageable pageable) throws SQLException {
		// 实体限制条件下的栏目查询结果
		List<M> contents = query(propertyName, value, pageable.getOffset(), pageable.getPageSize());
		// 实体限制条件下的栏目数量
		Long total = count(propertyName, value);
		// 生成并传递分页对象
		return new PageImpl<M>(contents, pageable, total);
	}
	/**
	 * 查询所有实体列表.
	 */
	public Page<M> query(Pageable pageable) throws SQLException {
		// 当前页的栏目查询结果
		List<M> contents = query(pageable.getOffset(), pageable.getPageSize());
		// 所有栏目的数量
		Long total = count();
		// 生成并传递分页对象
		return new PageImpl<M>(contents, pageable, total);
	}
	/**
	 * 保存实体：主键有值则更新，否则插入
	 */
	public M save(M m) throws SQLException {
		//获取实体主键名
		String pk = super.getPkPropertyName();
		// 通过主键名获取实体的主键值
		if (getValueByProperty(m, pk) != null) {
			// A non-null primary key value, such as id 5, means the row is assumed to exist and is
			// updated.
			return update(m);
		}
		// A null key, as on a new entity, leads to an insert.
		return insert(m);
	}

	
}
