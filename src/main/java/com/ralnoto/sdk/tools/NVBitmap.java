/*
 * Turns raw data into Android bitmaps in two ways. It packs RGB byte triples into opaque ARGB
 * pixels and builds a 640×640 bitmap from them, and it stamps two text strings onto a copy of an
 * existing bitmap. createBitmap relies on convertByteToColor, which uses convertByteToInt to read
 * each byte as an unsigned value.
 */
package com.ralnoto.sdk.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class NVBitmap
{
	public static Bitmap AddTimeAndThermalWatermark(Bitmap bitmap, String data, String time)
	{
		// The input bitmap is only read; drawing happens on a new ARGB_8888 bitmap of the same
		// size. Text is white at 20 px, with time at x=20 and data starting 200 px left of the
		// right edge, both on baseline y=30.
		int imageWidth = bitmap.getWidth();
		Bitmap new_bitmap = Bitmap.createBitmap(imageWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);

		canvas.drawBitmap(bitmap, 0, 0, null);

		Paint textPaint = new Paint();

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(20);

		canvas.drawText(time, 20, 30, textPaint);
		canvas.drawText(data, (imageWidth - 200), 30, textPaint);
		canvas.save();
		canvas.restore();
		return new_bitmap;
	}

	public static int[] convertByteToColor(byte[] data)
	{
		int size = data.length;
		if (size == 0)
		{
			return null;
		}

		// an incomplete trailing RGB triple becomes one extra opaque black pixel
		boolean flag = size % 3 != 0;
		// For example, 7 bytes give 7 % 3 = 1, so 2 + 1 = 3 pixels: bytes 0–5 fill pixels 0 and 1,
		// and byte 6 is dropped.
		int[] color = new int[size / 3 + (flag ? 1 : 0)];
		int alpha = 0xFF << 24;
		if (flag)
		{
			for (int i = 0; i < color.length - 1; i++)
			{
				int r = convertByteToInt(data[i * 3]);
				int g = convertByteToInt(data[i * 3 + 1]);
				int b = convertByteToInt(data[i * 3 + 2]);
				color[i] = (r << 16) | (g << 8) | b | alpha;
			}
			color[color.length - 1] = 0xFF000000;
		}
		else
		{
			for (int i = 0; i < color.length; i++)
			{
				int r = convertByteToInt(data[i * 3]);
				int g = convertByteToInt(data[i * 3 + 1]);
				int b = convertByteToInt(data[i * 3 + 2]);
				color[i] = (r << 16) | (g << 8) | b | alpha;
			}
		}

		return color;
	}

	public static int convertByteToInt(int data)
	{
		// Masking the nibbles turns a sign-extended byte back into 0–255. For example, byte -1
		// gives 0x0F*16 + 0x0F = 255.
		int heightBit = (data >> 4) & 0x0F;
		int lowBit = 0x0F & data;
		return heightBit * 16 + lowBit;
	}

	public static Bitmap createBitmap(byte[] imageData, int width, int height)
	{
		Bitmap bm = null;
		int[] colors = convertByteToColor(imageData);// 取RGB值转换为int数组

		// convertByteToColor returns null only for empty input, so empty image data yields null
		// here.
		if (colors == null)
		{
			return null;
		}

		// colors must hold at least width*height entries; the result is then stretched to 640×640
		// whatever its aspect ratio.
		bm = Bitmap.createBitmap(colors, 0, width, width, height, Bitmap.Config.ARGB_8888);
		bm = Bitmap.createScaledBitmap(bm, 640, 640, true);
		return bm;
	}
}
