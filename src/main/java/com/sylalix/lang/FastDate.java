/*
 * Captures the moment of construction and prints it as a 17-digit timestamp.
 */
package com.sylalix.lang;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间, toString()为精确到毫秒的紧凑格式(yyyyMMddHHmmssSSS), 可用于文件名.
 */
public class FastDate {
	
	/**
	 * Fixed at construction, so repeated toString calls give the same text.
	 */
	private final Date date = new Date();
	
	@Override
	public String toString() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
	}
}
