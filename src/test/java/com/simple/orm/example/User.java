/*
 * Example entity mapped to example_user. id is the key, name is marked as the default sort column,
 * and status is stored as its enum ordinal.
 */
package com.simple.orm.example;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OrderBy;
import javax.persistence.Table;

/**
 * 示例实体：用户，默认按姓名升序，状态按序号存储
 */
@Table(name = "example_user")
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored rows hold these positions (NEW 0, ACTIVE 1, LOCKED 2), so reordering the constants
	 * would change the meaning of existing data.
	 */
	public enum Status {
		NEW, ACTIVE, LOCKED
	}

	@Id
	@Column(name = "id")
	private Long id;
	@OrderBy
	@Column(name = "name")
	private String name;
	@Column(name = "age")
	private Integer age;
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "status")
	private Status status;

	/**
	 * Needed by the row mapper, which creates entities through the no-argument constructor.
	 */
	public User() {
	}

	public User(String name, Integer age, Status status) {
		this.name = name;
		this.age = age;
		this.status = status;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "User[id=" + id + ", name=" + name + ", age=" + age + ", status=" + status + "]";
	}
}
