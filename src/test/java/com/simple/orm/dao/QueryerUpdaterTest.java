/*
 * Tests the fluent Queryer and Updater obtained from UserService against the five seeded users. A
 * chain adds conditions keyed by either property or column name, then list, get, count or update
 * runs it, and results are compared by name and order. Separate checks expect SQLException for
 * unmapped names, null condition values, an empty IN list, an order direction carrying extra SQL,
 * and an update with nothing to set.
 */
package com.simple.orm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.simple.orm.OrmTestSupport;
import com.simple.orm.example.User;
import com.simple.orm.example.User.Status;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

public class QueryerUpdaterTest extends OrmTestSupport {

	@Test
	public void queryerConditionsOrderAndLimit() throws SQLException {
		// Among names containing a, age > 30 leaves Carol 35 and Dave 40. Descending age puts Dave
		// first.
		assertEquals(Arrays.asList("Dave", "Carol"), names(users.getQueryer().likeProperty("name", "a")
				.gtProperty("age", 30).orderByProperty("age", "desc").list()));
		// Alice contains c but is excluded, so this pattern is anchored at the start of the name.
		assertEquals(Arrays.asList("Carol"), names(users.getQueryer().rightLikeColumn("name", "C").list()));
		assertEquals(Arrays.asList("Alice", "Dave", "Eve"), names(users.getQueryer().leftLikeProperty("name", "e").list()));
		// The like is applied to a number, matching 22 and 25 as text.
		assertEquals(Arrays.asList("Bob", "Eve"), names(users.getQueryer().likeProperty("age", 2).list()));
		assertEquals(Arrays.asList("Eve", "Bob"), names(users.getQueryer().ltColumn("age", 30)
				.orderByColumn("age", "asc").list()));
		assertEquals(Arrays.asList("Eve", "Bob", "Alice", "Carol", "Dave"), names(users.getQueryer()
				.orderByProperty("age", null).list()));
		// The order of the IN values does not matter; the default name order still applies.
		assertEquals(Arrays.asList("Alice", "Eve"), names(users.getQueryer().inProperty("name", "Eve", "Alice").list()));
		// The int[] is spread into values: 25 matches Bob and 26 matches nobody.
		assertEquals(Arrays.asList("Bob"), names(users.getQueryer().inColumn("age", new int[] { 25, 26 }).list()));
		// Offset 1 skips Alice among the three ACTIVE users. A row count of 5 takes the rest.
		assertEquals(Arrays.asList("Carol", "Dave"), names(users.getQueryer().equalColumn("status", 1)
				.limit(1, 5).list()));
		User locked = new User();
		locked.setStatus(Status.LOCKED);
		assertEquals("Bob", users.getQueryer().equalEntity(locked).get().getName());
		// count ignores the limit: both users over 30 are counted despite limit(0, 1).
		assertEquals(Long.valueOf(2), users.getQueryer().gtProperty("age", 30).limit(0, 1).count());
	}

	@Test
	public void selectPropertyFillsOnlyTheChosenFields() throws SQLException {
		User dave = users.getQueryer().selectProperty("name", "age").equalProperty("name", "Dave").get();
		assertEquals("Dave", dave.getName());
		assertEquals(Integer.valueOf(40), dave.getAge());
		// id and status were not selected, so the mapper leaves them null.
		assertNull(dave.getId());
		assertNull(dave.getStatus());
	}

	@Test
	public void queryerRefusesUnknownNamesNullValuesAndBadOrder() {
		// password is not a mapped property or column of User.
		assertRefused(() -> users.getQueryer().equalProperty("password", "x"));
		assertRefused(() -> users.getQueryer().likeColumn("password", "x"));
		assertRefused(() -> users.getQueryer().selectProperty("password"));
		assertRefused(() -> users.getQueryer().equalProperty("name", null));
		assertRefused(() -> users.getQueryer().gtColumn("age", null));
		assertRefused(() -> users.getQueryer().inProperty("name"));
		// A direction carrying anything beyond a plain keyword must be refused.
		assertRefused(() -> users.getQueryer().orderByProperty("name", "asc, (select 1)"));
	}

	@Test
	public void updaterSetsPropertyColumnAndEntityWhereConditionsMatch() throws SQLException {
		assertEquals(Integer.valueOf(1), users.getUpdater().setProperty("age", 31).equalProperty("name", "Alice")
				.update());
		// age > 34 matches Carol and Dave, so both are renamed Old, as the count below confirms.
		assertEquals(Integer.valueOf(2), users.getUpdater().setColumn("name", "Old").gtColumn("age", 34).update());
		User locked = new User();
		locked.setStatus(Status.LOCKED);
		// The entity's only non-null field, status LOCKED (stored as 2), is written to Alice and
		// Eve.
		assertEquals(Integer.valueOf(2), users.getUpdater().setEntity(locked).inProperty("name", "Alice", "Eve")
				.update());
		// Alice keeps the age 31 from the first update, and Eve now has status 2.
		assertEquals(Arrays.asList(31, 2), Arrays.asList(jdbcTemplate.queryForObject(
				"select age from example_user where name='Alice'", Integer.class), jdbcTemplate.queryForObject(
				"select status from example_user where name='Eve'", Integer.class)));
		assertEquals(Long.valueOf(2), users.count("name", "Old"));
		// An updater with conditions but nothing to set must fail rather than run.
		assertRefused(() -> users.getUpdater().equalProperty("name", "Bob").update());
	}

	/**
	 * A Callable lets the lambdas throw the checked SQLException. Any other exception fails the
	 * test and keeps the cause.
	 */
	private static void assertRefused(Callable<?> call) {
		try {
			call.call();
			fail("expected SQLException");
		} catch (SQLException expected) {
		} catch (Exception e) {
			throw new AssertionError("expected SQLException, got " + e, e);
		}
	}
}
