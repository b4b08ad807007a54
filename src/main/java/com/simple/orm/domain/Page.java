package com.simple.orm.domain;

import java.util.List;

/**
 * 描述：分页信息
 */
public interface Page<M> {
	/*********************************页码信息***************************************/
	/**
	 * 获取下一页的页码
	 * @return
	 */
	public Integer getNextPageNum();
	/**
	 * 获取上一页的页码
	 * @return
	 */
	public Integer getPrevPageNum();
	/**
	 * 获取当前页码
	 * @return
	 */
	public Integer getCurrentPageNum();
	/**
	 * 获取要显示的页码
	 * @return
	 */
	public int[] getPageNums();
	/*********************************页面数据信息***************************************/
	/**
	 * 获取总数量
	 * @return
	 */
	public long getTotal();
	/**
	 * 总页数
	 * @return
	 */
	public int getPages();
	/**
	 * 当前页的数据
	 * @return
	 */
	public List<M> getContents();
}
