/*
 * Unit tests of PageRequest and PageImpl arithmetic. Contents are empty, so only page number, size
 * and total matter.
 */
package com.simple.orm.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class PageImplTest {

	private static Page<Object> page(int pageNum, int size, long total) {
		return new PageImpl<Object>(Collections.emptyList(), new PageRequest(pageNum, size), total);
	}

	@Test
	public void pageRequestDefaultsToSizeTenAndOffsetsFromPageOne() {
		PageRequest request = new PageRequest(3);
		assertEquals(Integer.valueOf(10), request.getPageSize());
		// Pages start at 1, so page 3 with size 10 has offset (3 - 1) * 10 = 20.
		assertEquals(Integer.valueOf(20), request.getOffset());
	}

	@Test
	public void pagesRoundUpAndNeighboursAreMinusOneAtTheEnds() {
		Page<Object> first = page(1, 10, 23);
		// 23 rows at 10 per page round up to 3 pages.
		assertEquals(3, first.getPages());
		assertEquals(Integer.valueOf(-1), first.getPrevPageNum());
		assertEquals(Integer.valueOf(2), first.getNextPageNum());
		Page<Object> last = page(3, 10, 23);
		assertEquals(Integer.valueOf(2), last.getPrevPageNum());
		assertEquals(Integer.valueOf(-1), last.getNextPageNum());
	}

	@Test
	public void pageNumbersShowUpToFiveAroundTheCurrentPage() {
		// A window of five page numbers is centred on the current page where possible. At page 2
		// it cannot start before 1.
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, page(2, 10, 100).getPageNums());
		assertArrayEquals(new int[] { 3, 4, 5, 6, 7 }, page(5, 10, 100).getPageNums());
		// Near the end, the window shifts so it stops at the last page, 10.
		assertArrayEquals(new int[] { 6, 7, 8, 9, 10 }, page(9, 10, 100).getPageNums());
		assertArrayEquals(new int[] { 1, 2, 3 }, page(3, 10, 23).getPageNums());
		// A total of zero yields no page numbers at all.
		assertArrayEquals(new int[0], page(1, 10, 0).getPageNums());
	}
}
