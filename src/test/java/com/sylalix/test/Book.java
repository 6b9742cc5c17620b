/*
 * Test entity for t_book, with no @Id and no @Comment. It covers an Integer column, a DECIMAL with
 * precision and scale, and a TIMESTAMP date.
 */
package com.sylalix.test;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Table(name = "t_book")
public class Book {

	/**
	 * Integer maps to NUMERIC, which MySQL reports as decimal(10,0).
	 */
	@Column(name = "author_id")
	private Integer authorId;

	@Column(name = "price", precision = 10, scale = 2)
	private BigDecimal price;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "added")
	private Date added;
}
