/*
 * C-style helpers for Java byte arrays and integers: copy, fill, absolute value and byte-order
 * swaps. memcpy and memset are what ByteString and AudioProcess use to move and clear audio bytes.
 */
package com.ralnoto.sdk.audio;

public class Stdlibc {
	static public class Struct{
	}
	
	/**
	 * Returns null without copying when either array is null; out-of-range indexes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static public byte[] memcpy(byte[] dest, int Des_st, byte[] src, int Src_st, int len)
	{
		int i;
		if(dest == null || src == null)
		{
			System.out.println("memcpy point is null");
			return null;
		}
		for(i = Src_st; i < len+Src_st; i++)
		{
			dest[Des_st++] = src[i]; 
		}
		return dest;
	}
	
	static public void memset(byte[] dest,int st,int ch,int len){
		// The loop runs from st up to len, so len acts as an end index, not a count; the two agree
		// only when st is 0, as in the AudioProcess call.
		for(int i = st;i < len;i++){
			dest[i] = (byte) ch;
		}
	}
	
	static public int abs(int x){
		if(x >= 0)
			return x;
		else 
			return -x;
	}
	
	// 32-bit byte order swap
	static public int htonl(int netlong){
		int tmpLong = netlong;
		// Reverses all four bytes whatever the platform's own order: 0x11223344 becomes
		// 0x44332211.
		tmpLong = ((tmpLong & 0xff000000) >>> 24) + ((tmpLong & 0x00ff0000) >>> 8)+((tmpLong & 0x0000ff00) << 8)+((tmpLong & 0x000000ff) << 24);
		return tmpLong;
	}
	
	static public short htons(short netshort){
		short tmpShort = netshort;
		// Swaps the two low bytes, so 0x1122 becomes 0x2211.
		tmpShort = (short)(((tmpShort & 0xff00) >>> 8) + ((tmpShort & 0x00ff) << 8));
		return tmpShort;
	}
}
