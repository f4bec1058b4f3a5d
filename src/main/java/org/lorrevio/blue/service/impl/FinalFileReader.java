package org.lorrevio.blue.service.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 指定编码方式读取文本文件 <br>
 * 
 */
class FinalFileReader extends InputStreamReader
{

	/**
	 * @param fileName
	 *            the path of the file
	 * @param charset
	 *            the encoding name
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 */
	public FinalFileReader(String fileName, String charset) throws FileNotFoundException,
			UnsupportedEncodingException
	{
		super(new FileInputStream(fileName), charset);
	}

}
