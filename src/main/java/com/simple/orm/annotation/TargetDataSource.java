package com.simple.orm.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定实体使用的数据源：name 为 Spring 容器中 DataSource 的 bean 名称，
 * 未标注时使用名为 jdbcTemplate 的 JdbcTemplate
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TargetDataSource {
	/**
	 * DataSource 的 bean 名称
	 */
	String name();
}
