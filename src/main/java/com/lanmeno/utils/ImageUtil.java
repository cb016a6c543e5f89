/*
 * Reads bundled pictures from the app package and keeps fetched ones as files. getImage and
 * saveImage must be given the same name for a picture, since both turn it into the same cache
 * path. A name may hold slashes, because save makes the folders first. getImageFromLocal and
 * getImage both return null instead of throwing when the image cannot be read.
 */
package com.lanmeno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images: the app's own (assets) and the downloaded ones, cached under cmate/cache on the
 * external storage.
 */
public class ImageUtil {

	private static File cacheFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "cmate/cache/" + name);
	}

	public static Bitmap getImageFromLocal(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getImage(String name) {
		File file = cacheFile(name);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveImage(String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = cacheFile(name);
		file.getParentFile().mkdirs();
		// Written beside it and then renamed, so that a reader on another thread never finds half
		// an image.
		File part = new File(file.getPath() + ".part");
		try {
			FileOutputStream out = new FileOutputStream(part);
			try {
				// PNG is lossless, so the quality value 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
