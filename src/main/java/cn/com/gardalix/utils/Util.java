/*
 * Encodes a bitmap as full-quality PNG bytes for share thumbnails, optionally recycling the bitmap
 * afterwards.
 */
package cn.com.gardalix.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 图片压缩成字节（分享缩略图用）
	 * @param needRecycle 压缩后是否回收图片
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling comes after compress because a recycled bitmap can no longer be encoded.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
