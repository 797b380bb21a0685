package com.ralnoto.sdk.tools;

public class YUVTools {
	
	/**
	 * @param output  output array
	 * @param input  input array
	 * @return -1 if output is null or shorter than input, otherwise the input length
	 */
	public static int yuv420spTo420p(byte[] output, byte[] input) {
		if (output == null) {
			return -1;
		}
		if (output.length < input.length) {
			return -1;
		}
		// 4x2 frame, 12 bytes: Ylen 8; U at 8,10 goes to 8,9; V at 9,11 goes to 10,11.
		int Ylen = input.length * 2 / 3;
		int i;
		int j = 0;
		for (i = 0; i < Ylen; i++) {  // copy Y
			output[i] = input[i];
		}
		for (i = Ylen; i < input.length; i += 2) {  // copy U
			output[Ylen + j] = input[i];
			j++;
		}
		for (i = Ylen + 1; i < input.length; i += 2) {  // copy V
			output[Ylen + j] = input[i];
			j++;
		}
		
		return input.length;
	}
	
	public static byte[] yuv420spTo420p(byte[] input) {
		// Output is always exactly input.length.
		byte [] output = new byte[input.length];
		
		int Ylen = input.length * 2 / 3;
		int i;
		int j = 0;
		for (i = 0; i < Ylen; i++) {  // copy Y
			output[i] = input[i];
		}
		for (i = Ylen; i < input.length; i += 2) {  // copy U
			output[Ylen + j] = input[i];
			j++;
		}
		for (i = Ylen + 1; i < input.length; i += 2) {  // copy V
			output[Ylen + j] = input[i];
			j++;
		}
		
		return output;
	}
}
