/*
 * Test entity for t_author, with a generated integer key, a required name and a nullable date. The
 * DDL tests check the schema built from it.
 */
package com.sylalix.test;

import com.sylalix.annotations.runtime.persistence.Comment;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "t_author")
@Comment("作者")
public class Author {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	private Integer id;

	@Comment("作者's 姓名")
	@Column(name = "name", scale = 32, nullable = false)
	private String name;

	@Column(name = "born")
	private Date born;
}
