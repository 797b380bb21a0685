/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. MD5Encode
 * turns the text into bytes and digests them. byteArrayToHexString then joins the two-character
 * form that byteToHexString gives for each of the 16 digest bytes.
 */
package com.valvitra.utils;

import java.security.MessageDigest;

public class MD5Util
{
	//十六进制字符表
	private static final String[]hexDigits = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
	
	
	//名称：byteArrayToHexString  函数将将给定参数字节数转换为对应的十六进制字符并构建字符串
	private static String byteArrayToHexString(byte[]b)
	{
		StringBuffer resultSb = new StringBuffer();
	//	遍历byte数组，将其转换成对应的十六进制
		for(int i = 0;i<b.length;i++)
		{
			resultSb.append(byteToHexString(b[i]));
		}
		//返回存放结果的字符串
		return resultSb.toString();
	}
	
	//名称：byteToHexString  函数将传入的byte转换为两位十六进制字符串
	private static String byteToHexString(byte b)
	{
	  
		//检查传入的数值，若其小于0，则需要进行转义处理
		int n = b;
		// Java bytes are signed, so adding 256 maps -1 to 255; without it d1 and d2 would be
		// negative and fall outside hexDigits.
		if(n<0)
		{
			//负数的情况
			n=256+n;
		}
		//计算转化为16进制的数
		int d1 = n/16;
		// Example: 171 gives d1=10 and d2=11, which is "ab".
		int d2 = n%16;
		//返回表示数字d1和d2的十六进制字符组成的字符串
		return hexDigits[d1]+hexDigits[d2];
	}
	public static String MD5Encode(String origin, String charsetname)
	{
		String ResultString = null;
		// Any failure, including an unknown charset name or a null origin, is rethrown as a
		// RuntimeException, so a null result is never returned.
		try
		{
			//ResultString的值为原数
			ResultString = new String(origin);
			//initialize an instance of MessageDigest
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			//判断传入的字符集编码是否为空，若不为空，按照给定的编码创建MD5摘要并转换为十六进制处理返回
			if((charsetname == null) || "".equals(charsetname))
			{
				// With no charset given, getBytes uses the platform default, so non-ASCII text can
				// hash differently on different devices.
				ResultString =byteArrayToHexString(md.digest(ResultString.getBytes()));
			}else{
				ResultString =byteArrayToHexString(md.digest(ResultString.getBytes(charsetname)));
			}
		}
		catch(Exception exception)
		{
			//发生异常时抛出运行时异常
			throw new RuntimeException(exception);
		}
		return ResultString;
	}
}
