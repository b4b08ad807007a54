/*
 * Tests BaseServiceImpl's paged queries and save against the five seeded users.
 */
package com.simple.orm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.simple.orm.OrmTestSupport;
import com.simple.orm.domain.Page;
import com.simple.orm.domain.PageRequest;
import com.simple.orm.example.User;
import com.simple.orm.example.User.Status;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Test;

public class BaseServiceImplTest extends OrmTestSupport {

	@Test
	public void pagedQueriesHoldOnlyTheirPage() throws SQLException {
		User active = new User();
		active.setStatus(Status.ACTIVE);
		// Page 2 of size 2 over Alice, Carol, Dave holds only Dave: total 3, two pages.
		assertPage(users.query(active, new PageRequest(2, 2)), 3, 2, "Dave");
		assertPage(users.query("status", 1, new PageRequest(1, 2)), 3, 2, "Alice", "Carol");
		Page<User> page = users.query(new PageRequest(2, 3));
		// Page 2 of size 3 over the five names in order holds Dave and Eve, so the page numbers
		// are just 1 and 2.
		assertPage(page, 5, 2, "Dave", "Eve");
		assertArrayEquals(new int[] { 1, 2 }, page.getPageNums());
	}

	@Test
	public void saveInsertsWithoutIdAndUpdatesWithId() throws SQLException {
		User frank = users.save(new User("Frank", 50, Status.NEW));
		assertEquals("Frank", users.find(frank.getId()).getName());
		frank.setName("Franz");
		// frank now has an id, so this save updates him, and the count stays at five seeded users
		// plus Frank.
		users.save(frank);
		assertEquals(Long.valueOf(6), users.count());
		assertEquals("Franz", users.find(frank.getId()).getName());
	}

	private static void assertPage(Page<User> page, long total, int pages, String... names) {
		assertEquals(Arrays.asList(names), names(page.getContents()));
		assertEquals(total, page.getTotal());
		assertEquals(pages, page.getPages());
	}
}
