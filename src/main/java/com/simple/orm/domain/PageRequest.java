/*
 * Pages count from 1 and the size defaults to 10 when only a page is given; the offset is (page -
 * 1) * size, so page 3 at size 10 starts at row 20.
 */
package com.simple.orm.domain;

public class PageRequest implements Pageable {
	// 每页的栏目数
	private Integer pageSize = 10;
	// 当前页
	private Integer currentPageNum;
	
	public PageRequest(Integer currentPageNum,Integer pageSize){
		this.pageSize = pageSize;
		this.currentPageNum = currentPageNum;
	}
	public PageRequest(Integer currentPageNum){
		this.currentPageNum = currentPageNum;
	}
//【栏目每页数量】的获取
	public Integer getPageSize() {
		return pageSize;
	}
	// 【查询偏移量】的获取
	public Integer getOffset() {
		return (currentPageNum-1)*pageSize;
	}
	// 【当前页】的获取
	public Integer getCurrentPageNum() {
		return currentPageNum;
	}
}
