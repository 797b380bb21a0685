/*
 * Static I/O helpers that close streams and sockets while discarding IOException, and wait for a
 * stream to buffer enough bytes by polling available() every 20 ms. The interrupt flag restored by
 * sleepFormMillisecond is what stops the polling loop early.
 */
package com.ralnoto.sdk.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class IOManager {
	/**
	 * 关闭输入流
	 *
	 * @param inputStream 输入流
	 */
	public static void closeInStream(InputStream inputStream) {
		if (inputStream == null) {
			return;
		}
		try {
			inputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 关闭输出流
	 *
	 * @param outputStream 输出流
	 */
	public static void closeOutStream(OutputStream outputStream) {
		if (outputStream == null) {
			return;
		}
		try {
			outputStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 关闭socket
	 *
	 * @param socket socket
	 */
	public static void closeSocket(Socket socket) {
		if (socket == null) {
			return;
		}

		try {
			// If shutdownInput throws, shutdownOutput is skipped, but the separate try below still
			// closes the socket.
			socket.shutdownInput();
			socket.shutdownOutput();
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	public static int checkReadForDataSize(InputStream inputStream, int nSize, int nTimeout) {
		LogUtils.i("Test_4s", "nSize = " + nSize + "nTimeout = " + nTimeout);
		// Returns -1 for a null stream or a non-positive size, and -2 if available() throws.
		if (inputStream == null || nSize <= 0) {
			return -1;
		}
		final int nSleepTime = 20;
		// With no timeout the loop runs 30 × (1000 / 20) = 1500 times, about 30 s. A 1000 ms
		// timeout gives 1000 / 20 + 1 = 51 polls.
		int nLoop = (nTimeout <= 0) ? 30 * (1000 / nSleepTime) : ((nTimeout / nSleepTime) + 1);
		int nCanReadSize = 0;
		try {
			nCanReadSize = inputStream.available();
			LogUtils.i("Test_4s", "nCanReadSize = " + nCanReadSize);
			if (nCanReadSize < nSize) {
				for (int i = 0; i < nLoop; i++) {
					nCanReadSize = inputStream.available();
					if (nCanReadSize >= nSize) {
						LogUtils.i("Test_4s", "run: break -> nCanReadSize = " + nCanReadSize);
						break;
					}
					sleepFormMillisecond(nSleepTime);
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
				}
			}
			LogUtils.i("Test_4s", "最终返回的nCanReadSize = " + nCanReadSize);
		} catch (IOException e) {
			return -2;
		}

		// Can be below nSize when the polls run out or the thread is interrupted, so callers must
		// compare it with the size they asked for.
		return nCanReadSize;
	}

	/**
	 * 线程休眠
	 *
	 * @param time 毫秒
	 */
	public static void sleepFormMillisecond(int time) {
		try {
			// An interrupt ends the sleep early and the interrupt flag is restored for the caller.
			Thread.sleep(time);
		} catch (InterruptedException ignored) {
			Thread.currentThread().interrupt();
		}
	}
}
