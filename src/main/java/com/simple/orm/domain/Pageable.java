package com.simple.orm.domain;

/**
 * 描述：分页查询条件(栏目每页数量,查询偏移量,当前页)
 */
public interface Pageable {
	// 【栏目每页数量】的获取
	public Integer getPageSize();
	// 【查询偏移量】的获取
	public Integer getOffset();
	// 【当前页】的获取
	public Integer getCurrentPageNum();

}
