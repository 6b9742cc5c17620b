/*
 * Static string helpers in an abstract, never-instantiated class.
 */
package com.sylalix.utils;

public abstract class StringUtils {
	
	// "a.b.C" => "a/b/C"
	public static String dotToSlash(String str){
		return str.replace('.', '/');
	}
}
