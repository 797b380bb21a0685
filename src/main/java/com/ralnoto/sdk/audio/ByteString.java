/*
 * Fixed 1 MiB circular byte queue: write() appends at writePos and read() consumes from readPos,
 * each wrapping to 0 at the array end and counting its wraps. Comparing the two wrap counts tells
 * read() whether the writer is on the same lap, with data between readPos and writePos, or a later
 * one, with data running to the end and on from index 0. read() copies all requested bytes or
 * none.
 */
package com.ralnoto.sdk.audio;

import com.ralnoto.sdk.tools.LogUtils;

//ring byte buffer of 1MB
//not thread-safe
public class ByteString {
	public byte[] buffer = null;
	public int writePos = 0;
	public int readPos = 0;
	/**
	 * Lap counters; the writer's count minus the reader's count is how many times the writer has
	 * wrapped past the reader's lap.
	 */
	public long writeWraps = 0;
	public long readWraps = 0;
	
	public ByteString(){
		buffer = new byte[1024*1024];
	}
	
	/**
	 * Only positions and counters reset; the array contents stay but count as empty.
	 */
	public void clear(){
		writePos = readPos = 0;
		writeWraps = readWraps = 0;
	}
	
	/*
	 * 
	 * 	@return write_size 写入长度
	 */
	public int write(byte[] buf, int off, int write_size){
		
		int length = buffer.length;
		
		// Three cases: the data fits before the end, ends exactly at it (position wraps to 0), or
		// must be split across the end.
		if(writePos+write_size < length){
			Stdlibc.memcpy(buffer, writePos, buf, off, write_size);
			writePos += write_size;
		}
		else if(writePos+write_size == length){
			Stdlibc.memcpy(buffer, writePos, buf, off, write_size);
			writePos = 0;
			writeWraps += 1;
		}
		else if(writePos+write_size > length){
			// Example: writePos 1048000 and write_size 1000 give tail 424; 576 bytes fill the end,
			// 424 go to index 0 and writePos becomes 424.
			int tailWriteSize = writePos+write_size-length;
			Stdlibc.memcpy(buffer, writePos, buf, off, write_size-tailWriteSize);
			writePos = 0;
			writeWraps += 1;
			Stdlibc.memcpy(buffer, 0, buf, off+write_size-tailWriteSize, tailWriteSize);
			writePos += tailWriteSize;
		}
		else {
			LogUtils.w("jni.ByteString", "write() function Unknown Error!");
			return -1;
		}
		
		return write_size;
	}
	
	/*
	 * 
	 * 	@return read_size 读取长度
	 */
	public int read(byte[] buf, int off, int read_size){
		
		int length = buffer.length;
		
		// -1 when the reader's lap count is ahead of the writer's.
		if(writeWraps < readWraps){
			return -1;
		}
		
		if(writeWraps == readWraps){
			// Same lap: -2 without copying when fewer than read_size bytes lie between readPos and
			// writePos.
			if(readPos+read_size > writePos){
				return -2;
			}
			else{
				Stdlibc.memcpy(buf, off, buffer, readPos, read_size);
				readPos += read_size;
			}
		}
		else if(writeWraps > readWraps){
			if(readPos+read_size < length){
				Stdlibc.memcpy(buf, off, buffer, readPos, read_size);
				readPos += read_size;
			}
			else if(readPos+read_size == length){
				Stdlibc.memcpy(buf, off, buffer, readPos, read_size);
				readPos = 0;
				readWraps += 1;
			}
			else if(readPos+read_size > length){
				// Total readable bytes are (lap difference × length + writePos) - readPos; if
				// fewer than read_size, -3 is returned without copying.
				if((writeWraps-readWraps)*length+writePos < readPos+read_size){
					return -3;
				}
				else{
					int tailReadSize = readPos+read_size-length;
					Stdlibc.memcpy(buf, off, buffer, readPos, read_size-tailReadSize);
					readPos = 0;
					readWraps += 1;
					Stdlibc.memcpy(buf, off+read_size-tailReadSize, buffer, 0, tailReadSize);
					readPos += tailReadSize;
				}
			}
		}
		else {
			LogUtils.w("jni.ByteString", "read() function Unknown Error!");
			return -1;
		}
		
		return read_size;
	}
}
