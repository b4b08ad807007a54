/*
 * Holds one page of rows with the total row count and derives from the Pageable's current page and
 * size the page count and the navigation numbers, using -1 when there is no previous or next page.
 */
package com.simple.orm.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分页信息实现类
 */
public class PageImpl<M> implements Page<M> {
	// 分页的查询条件限制
	private final Pageable pageable;
	// 总栏目数
	private final long total;
	// 分页内容
	private List<M> contents = new ArrayList<M>();
	// 页面最大显示的页码
	private static final int MAX_DISPLAY_PAGE_NUM = 5;
	// 总页数
	private int pages = 0;
	
	public PageImpl(List<M> contents,Pageable pageable,long total){
		this.pageable = pageable;
		this.total = total;
		this.contents = contents;
		// Partial pages round up: 23 rows at size 10 give 3 pages, and 0 rows give 0.
		this.pages = (int) Math.ceil(total/(double)pageable.getPageSize());
	}
	// 获取下一页的页码
	public Integer getNextPageNum() {
		return getCurrentPageNum() < getPages() ? getCurrentPageNum()+1 : -1;
	}
	// 获取上一页的页码
	public Integer getPrevPageNum() {
		return getCurrentPageNum() > 1 ? getCurrentPageNum() - 1 : -1;
	}
	// 获取当前页的页码
	public Integer getCurrentPageNum() {
		return pageable.getCurrentPageNum();
	}

	/**
	 * 获取显示的页码
	 */
	public int[] getPageNums() {
		// 计算得到显示页码的起始位置和结束位置
		int midNum = (int) Math.ceil((double) MAX_DISPLAY_PAGE_NUM/2);
		// With five numbers shown midNum is 3. For 10 pages, page 2 gives 1..5; page 9 meets the
		// second test (9 >= 7) and gives 6..10; page 5 falls through to 3..7.
		int start = -1;
		int end = -1;
		// 如果当前页码小于等于显示页码数的一半，则从第一页开始，结束页码取显示页码数与总页数中较小者
		if (getCurrentPageNum() <= midNum) {
			start = 1;
			end = getPages() > MAX_DISPLAY_PAGE_NUM ? MAX_DISPLAY_PAGE_NUM : getPages();
		} else if (getCurrentPageNum() >= getPages()-midNum) { //如果当前页码大于等于总页数与显示页码数一半的差，则结束页码为总页数
			start = getPages()-MAX_DISPLAY_PAGE_NUM+1 > 1 ? getPages()-MAX_DISPLAY_PAGE_NUM+1 : 1;
			end = getPages();
		} else {
			start = getCurrentPageNum()-midNum+1;
			int temp = getCurrentPageNum()+midNum-1;
			end = temp>getPages()?getPages():temp;
		}
	    // 初始化 结束页和起始页差值的数组
		int[] pageNums = new int[end - start + 1];
		// With 0 pages, start 1 and end 0 give an empty array.
		int i = 0;
		// 将最终页码放到数组中
		while((start <= end)) {			
			pageNums[i] = start;
			start++;
			i++;
		}
		
		return pageNums;
	}
	// 总栏目数
	public long getTotal() {
		return total;
	}
	// 总页数
	public int getPages() {
		return pages;
	}
	// 分页实体的数据集获取
	public List<M> getContents() {
		return contents;
	}

}
