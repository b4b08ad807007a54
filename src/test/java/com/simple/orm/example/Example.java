/*
 * Runnable demo that starts the context from ExampleConfig, resets example_user, and walks
 * UserService through save, find, a paged query, the queryer and updater, update through save,
 * counts and deletes, printing each result. The context is closed in finally even when a call
 * throws. createTable is also the reset that OrmTestSupport runs before every test.
 */
package com.simple.orm.example;

import com.simple.orm.domain.Page;
import com.simple.orm.domain.PageRequest;

import java.sql.SQLException;
import java.util.Arrays;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例：以 UserService 完成增删改查、计数、查询器、更新器和分页查询
 */
public class Example {

	/**
	 * Drops and recreates the table, so each call erases every row. The AUTO_INCREMENT id lets
	 * inserts leave id null and get one back.
	 */
	public static void createTable(JdbcTemplate jdbcTemplate) {
		jdbcTemplate.execute("DROP TABLE IF EXISTS example_user");
		jdbcTemplate.execute("CREATE TABLE example_user (id BIGINT AUTO_INCREMENT PRIMARY KEY,"
				+ " name VARCHAR(50), age INT, status INT)");
	}

	public static void main(String[] args) throws SQLException {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleConfig.class);
		try {
			createTable(context.getBean("jdbcTemplate", JdbcTemplate.class));
			UserService users = context.getBean(UserService.class);

			// These users have no id yet, so save inserts them and returns them with ids.
			User alice = users.save(new User("Alice", 30, User.Status.ACTIVE));
			User bob = users.save(new User("Bob", 25, User.Status.LOCKED));
			User carol = users.save(new User("Carol", 35, User.Status.ACTIVE));
			System.out.println("save (insert): " + alice + ", " + bob + ", " + carol);
			System.out.println("find(id): " + users.find(bob.getId()));
			System.out.println("find(name, Carol): " + users.find("name", "Carol"));

			User active = new User();
			active.setStatus(User.Status.ACTIVE);
			// Only Alice and Carol are ACTIVE, so page 1 of size 2 holds both: total 2, one page.
			Page<User> page = users.query(active, new PageRequest(1, 2));
			System.out.println("query(example, page 1 size 2): " + page.getContents() + " total=" + page.getTotal()
					+ " pages=" + page.getPages() + " pageNums=" + Arrays.toString(page.getPageNums()));

			System.out.println("queryer name like 'o' order by age desc: "
					+ users.getQueryer().likeProperty("name", "o").orderByProperty("age", "desc").list());
			System.out.println("updater set age=26 where name=Bob: "
					+ users.getUpdater().setColumn("age", 26).equalProperty("name", "Bob").update() + " row(s)");

			carol.setAge(36);
			// carol now has an id, so this save updates her row instead of inserting.
			System.out.println("save (update): " + users.save(carol) + " -> " + users.find(carol.getId()));
			System.out.println("count()=" + users.count() + " count(name, Bob)=" + users.count("name", "Bob")
					+ " count(example)=" + users.count(active));
			System.out.println("deleteById: " + users.deleteById(alice.getId()) + " row(s)");
			// After Alice is deleted, Carol is the only ACTIVE user left to delete, leaving Bob.
			System.out.println("delete(example): " + users.delete(active) + " row(s), left: " + users.query());
		} finally {
			context.close();
		}
	}
}
