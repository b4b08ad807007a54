/*
 * Spring configuration shared by the demo and the tests. It defines a MariaDB DataSource built
 * from URL, a JdbcTemplate over it, and a UserService bean.
 */
package com.simple.orm.example;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 示例配置：数据源，名为 jdbcTemplate 的 JdbcTemplate，以及 UserService。
 * 环境变量 ORM_DB_URL 可把数据库指向别处
 */
@Configuration
public class ExampleConfig {
	/**
	 * Read once when the class loads. TestConfig reuses it for its second DataSource.
	 */
	public static final String URL = System.getenv().getOrDefault("ORM_DB_URL",
			"jdbc:mariadb://localhost:3306/test?user=root&password=");

	@Bean
	public DataSource dataSource() {
		DriverManagerDataSource dataSource = new DriverManagerDataSource(URL);
		dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
		return dataSource;
	}

	@Bean
	public JdbcTemplate jdbcTemplate() {
		// Inside a @Configuration class, Spring makes this call return the container's singleton
		// DataSource, not a new instance.
		return new JdbcTemplate(dataSource());
	}

	@Bean
	public UserService userService() {
		return new UserService();
	}
}
