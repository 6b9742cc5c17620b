/*
 * Opens a named file for CSV output through javacsv.
 */
package com.sylalix.utils;

import java.nio.charset.Charset;

/**
 * UTF-8编码的CSV文件, 逗号分隔. 由javacsv完成写入.
 */
public class CsvWriter extends com.csvreader.CsvWriter {
	
	/**
	 * Fixes delimiter and charset; callers pass only the path.
	 */
	public CsvWriter(String fileName) {
		super(fileName, ',', Charset.forName("UTF-8"));
	}
}
