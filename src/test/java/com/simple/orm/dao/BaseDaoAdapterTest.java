/*
 * Integration tests of BaseDaoAdapter, run through UserService and the test DAOs against the users
 * reset in OrmTestSupport. They cover generated keys on insert, enums stored by ordinal and by
 * name, inherited fields, find, querying in default name order with offset and limit, counting,
 * updates that change only some columns, deletion (an empty example must be refused), and routing
 * an @TargetDataSource entity to its own database. Tests that need test_account or
 * orm_target.target_item create those tables themselves.
 */
package com.simple.orm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.simple.orm.OrmTestSupport;
import com.simple.orm.dao.impl.OrmInfoFactory;
import com.simple.orm.example.User;
import com.simple.orm.example.User.Status;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Arrays;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.Test;

public class BaseDaoAdapterTest extends OrmTestSupport {

	@Test
	public void insertSetsGeneratedIdAndWritesEnumOrdinal() throws SQLException {
		User frank = users.insert(new User("Frank", 50, Status.LOCKED));
		assertNotNull(frank.getId());
		// LOCKED is ordinal 2 of NEW, ACTIVE, LOCKED, so reading the raw column as an Integer
		// shows the enum was stored by ordinal.
		assertEquals(Integer.valueOf(2), jdbcTemplate.queryForObject(
				"select status from example_user where id=? and name='Frank'", Integer.class, frank.getId()));
		jdbcTemplate.execute("DROP TABLE IF EXISTS test_account");
		// Without AUTO_INCREMENT no key is generated, so an id set before insert, here 8, must
		// come back unchanged.
		jdbcTemplate.execute("CREATE TABLE test_account (id BIGINT PRIMARY KEY, owner VARCHAR(20), level VARCHAR(10))");
		Account account = new Account();
		account.id = 8L;
		account.owner = "ann";
		assertEquals(Long.valueOf(8), context.getBean(AccountDao.class).insert(account).id);
		// Keys are now generated, but PrimitiveIdAccount's id is a primitive long.
		jdbcTemplate.execute("ALTER TABLE test_account MODIFY id BIGINT AUTO_INCREMENT");
		PrimitiveIdAccountDao primitiveIdAccounts = new PrimitiveIdAccountDao();
		// Created outside the container, so the context has to be handed over by hand.
		primitiveIdAccounts.setApplicationContext(context);
		try {
			primitiveIdAccounts.insert(new PrimitiveIdAccount());
			fail("a generated key that cannot be set back must be reported");
		} catch (SQLException expected) {
		}
	}

	/** Its id is a primitive long, which insert cannot set from the generated key. */
	@Table(name = "test_account")
	public static class PrimitiveIdAccount implements Serializable {
		@Id
		@Column(name = "id")
		public long id;
	}

	public static class PrimitiveIdAccountDao extends BaseDaoAdapter<PrimitiveIdAccount> {
	}

	@Test
	public void inheritedFieldsAndEnumByNameAreMappedOncePerClass() throws SQLException {
		jdbcTemplate.execute("DROP TABLE IF EXISTS test_account");
		jdbcTemplate.execute("CREATE TABLE test_account (id BIGINT AUTO_INCREMENT PRIMARY KEY,"
				+ " owner VARCHAR(20), level VARCHAR(10))");
		AccountDao accounts = context.getBean(AccountDao.class);
		Account account = new Account();
		account.owner = "ann";
		account.level = Level.GOLD;
		accounts.insert(account);
		// Level has no @Enumerated, so the column holds the constant's name.
		assertEquals("GOLD", jdbcTemplate.queryForObject("select level from test_account where id=?", String.class,
				account.id));
		Account read = accounts.find(account.id);
		assertEquals(account.id, read.id);
		assertEquals("ann", read.owner);
		assertEquals(Level.GOLD, read.level);
		// Repeated lookups for one class are expected to return the same mapping object.
		assertSame(OrmInfoFactory.getOrmInfo(Account.class), OrmInfoFactory.getOrmInfo(Account.class));
	}

	@Test
	public void findByIdAndByPropertyOrNull() throws SQLException {
		User carol = users.find(ids.get("Carol"));
		assertEquals("Carol", carol.getName());
		assertEquals(Integer.valueOf(35), carol.getAge());
		assertEquals(Status.ACTIVE, carol.getStatus());
		assertEquals(ids.get("Bob"), users.find("name", "Bob").getId());
		// A property lookup with no match gives null rather than an exception.
		assertNull(users.find("name", "Nobody"));
	}

	@Test
	public void queryByPropertyAllAndExampleFollowDefaultOrder() throws SQLException {
		// Status 1 is ACTIVE. The result is in name order even though Dave was inserted first.
		assertEquals(Arrays.asList("Alice", "Carol", "Dave"), names(users.query("status", 1)));
		// The two trailing ints act as offset and row count: skipping 1 of Alice, Carol, Dave and
		// taking 2 leaves Carol, Dave.
		assertEquals(Arrays.asList("Carol", "Dave"), names(users.query("status", 1, 1, 2)));
		assertEquals(Arrays.asList("Alice", "Bob", "Carol", "Dave", "Eve"), names(users.query()));
		assertEquals(Arrays.asList("Bob", "Carol"), names(users.query(1, 2)));
		User active = new User();
		active.setStatus(Status.ACTIVE);
		assertEquals(Arrays.asList("Alice", "Carol", "Dave"), names(users.query(active)));
		assertEquals(Arrays.asList("Carol"), names(users.query(active, 1, 1)));
		active.setAge(40);
		// All non-null example fields must match: ACTIVE with age 40 leaves only Dave.
		assertEquals(Arrays.asList("Dave"), names(users.query(active)));
	}

	@Test
	public void counts() throws SQLException {
		assertEquals(Long.valueOf(5), users.count());
		assertEquals(Long.valueOf(1), users.count("name", "Eve"));
		User active = new User();
		active.setStatus(Status.ACTIVE);
		assertEquals(Long.valueOf(3), users.count(active));
	}

	@Test
	public void updateSetsOnlyNonNullFieldsOfThatRow() throws SQLException {
		User change = new User();
		change.setId(ids.get("Bob"));
		change.setAge(26);
		change.setStatus(Status.NEW);
		// name is left null, so Bob's name must survive while age and status change.
		users.update(change);
		User bob = users.find(ids.get("Bob"));
		assertEquals("Bob", bob.getName());
		assertEquals(Integer.valueOf(26), bob.getAge());
		assertEquals(Status.NEW, bob.getStatus());
		// Dave's unchanged age shows the update touched only the row with Bob's id.
		assertEquals(Integer.valueOf(40), users.find(ids.get("Dave")).getAge());
	}

	@Test
	public void deleteByIdAndByExample() throws SQLException {
		assertEquals(Integer.valueOf(1), users.deleteById(ids.get("Eve")));
		assertNull(users.find(ids.get("Eve")));
		User active = new User();
		active.setStatus(Status.ACTIVE);
		// With Eve gone, the three ACTIVE users are removed and only Bob remains.
		assertEquals(Integer.valueOf(3), users.delete(active));
		assertEquals(Arrays.asList("Bob"), names(users.query()));
		try {
			// An example with no non-null field must raise SQLException instead of matching every
			// row. The count afterwards shows nothing was deleted.
			users.delete(new User());
			fail("an empty example must be refused");
		} catch (SQLException expected) {
		}
		assertEquals(Long.valueOf(1), users.count());
	}

	@Test
	public void targetDataSourceEntityGoesThroughThatDataSource() throws SQLException {
		jdbcTemplate.execute("CREATE DATABASE IF NOT EXISTS orm_target");
		jdbcTemplate.execute("DROP TABLE IF EXISTS target_item");
		// The table is dropped from the default database too, so the find below can succeed only
		// through targetDataSource.
		jdbcTemplate.execute("DROP TABLE IF EXISTS orm_target.target_item");
		jdbcTemplate.execute("CREATE TABLE orm_target.target_item (id BIGINT AUTO_INCREMENT PRIMARY KEY,"
				+ " label VARCHAR(20))");
		TargetItemDao items = context.getBean(TargetItemDao.class);
		TargetItem item = new TargetItem();
		item.label = "elsewhere";
		items.insert(item);
		// Read back with the main template and a qualified name, to show the row landed in
		// orm_target.
		assertEquals("elsewhere", jdbcTemplate.queryForObject(
				"select label from orm_target.target_item where id=?", String.class, item.id));
		assertEquals("elsewhere", items.find(item.id).label);
	}
}
