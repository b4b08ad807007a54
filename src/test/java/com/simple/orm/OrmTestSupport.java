/*
 * Shared base for the DAO and service tests. Each test class gets one Spring context built from
 * ExampleConfig plus the nested TestConfig, and it is closed after the class. Before each test,
 * example_user is dropped and recreated, and five users are inserted through UserService, with
 * each generated id recorded under its name. The nested types give tests extra entities: Account
 * inherits its id and stores its enum by name, and TargetItem is routed to a second DataSource
 * bean.
 */
package com.simple.orm;

import com.simple.orm.annotation.TargetDataSource;
import com.simple.orm.dao.BaseDaoAdapter;
import com.simple.orm.example.Example;
import com.simple.orm.example.ExampleConfig;
import com.simple.orm.example.User;
import com.simple.orm.example.User.Status;
import com.simple.orm.example.UserService;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Starts the example's Spring context plus the test beans, and before each test makes the
 * example_user table with five users inserted out of name order.
 */
public abstract class OrmTestSupport {
	protected static AnnotationConfigApplicationContext context;
	protected static JdbcTemplate jdbcTemplate;
	protected static UserService users;
	/** name -> generated id */
	protected final Map<String, Long> ids = new HashMap<>();

	@BeforeClass
	public static void startContext() {
		context = new AnnotationConfigApplicationContext(ExampleConfig.class, TestConfig.class);
		// Looked up by the bean name jdbcTemplate, the name ExampleConfig gives it.
		jdbcTemplate = context.getBean("jdbcTemplate", JdbcTemplate.class);
		users = context.getBean(UserService.class);
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Before
	public void createUsers() throws SQLException {
		Example.createTable(jdbcTemplate);
		// The insertion order differs from name order, so tests can tell the default name ordering
		// apart from insertion order. Dave, Alice and Carol are ACTIVE, Eve is NEW and Bob is
		// LOCKED, and tests count on these.
		User[] rows = { new User("Dave", 40, Status.ACTIVE), new User("Alice", 30, Status.ACTIVE),
				new User("Eve", 22, Status.NEW), new User("Bob", 25, Status.LOCKED),
				new User("Carol", 35, Status.ACTIVE) };
		for (User user : rows) {
			// insert hands back the user with its generated id filled in. The map belongs to the
			// test instance, and JUnit creates a new one for each test.
			ids.put(user.getName(), users.insert(user).getId());
		}
	}

	/**
	 * Keeps the list's order, so assertions on names also check ordering.
	 */
	protected static List<String> names(List<User> list) {
		List<String> names = new ArrayList<>();
		for (User user : list) {
			names.add(user.getName());
		}
		return names;
	}

	/**
	 * A public mapped id that subclasses inherit, used to check that superclass fields are mapped.
	 */
	public static class Entity implements Serializable {
		@Id
		@Column(name = "id")
		public Long id;
	}

	public enum Level {
		SILVER, GOLD
	}

	/** Inherits its id; its enum has no @Enumerated, so it is stored by name. */
	@Table(name = "test_account")
	public static class Account extends Entity {
		@Column(name = "owner")
		public String owner;
		@Column(name = "level")
		public Level level;
	}

	public static class AccountDao extends BaseDaoAdapter<Account> {
	}

	@Table(name = "target_item")
	@TargetDataSource(name = "targetDataSource")
	public static class TargetItem extends Entity {
		@Column(name = "label")
		public String label;
	}

	public static class TargetItemDao extends BaseDaoAdapter<TargetItem> {
	}

	@Configuration
	public static class TestConfig {
		@Bean
		public AccountDao accountDao() {
			return new AccountDao();
		}

		@Bean
		public TargetItemDao targetItemDao() {
			return new TargetItemDao();
		}

		/** The same server, another database. */
		@Bean
		public DataSource targetDataSource() {
			// Reuses the example URL, but each connection is switched to the catalog orm_target.
			// The test creates that database before using it.
			DriverManagerDataSource dataSource = new DriverManagerDataSource(ExampleConfig.URL);
			dataSource.setCatalog("orm_target");
			return dataSource;
		}
	}
}
