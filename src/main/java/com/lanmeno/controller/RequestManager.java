/*
 * Returns a bitmap for an image name by trying three sources in order and stopping at the first
 * that gives one: a local load (only for names not starting with "http"), a cache keyed by the
 * name's hash, and a network download. A downloaded image is decoded and written back to that
 * cache. A null or empty name skips all three and returns null.
 */
package com.lanmeno.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmeno.net.HttpDataService;
import com.lanmeno.utils.ImageUtil;

public class RequestManager {
	public static Bitmap getResource(Context context, String imageName) throws Exception {
		Bitmap bmp = null;
		if (imageName != null && !imageName.equals("")) {
			// not a URL: try loading it locally first
			if(!imageName.startsWith("http")){
				bmp = ImageUtil.getImageFromLocal(context,imageName);
			}
			// The cache key is the decimal hashCode of the whole name; for example, "a" has
			// hashCode 97, so its key is "97".
			String name = Integer.toString(imageName.hashCode());
			
			if (imageName != null && !"".equals(imageName)&&bmp == null) {
				bmp = ImageUtil.getImage(name);
			}
			if (bmp == null) {
				try {
					byte[] bit = HttpDataService.getResource(imageName);
					// A null download leaves bmp null, so null is returned without an exception.
					if (bit != null) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						bmp = BitmapFactory.decodeByteArray(bit, 0, bit.length,opts);
						if (imageName != null && !"".equals(imageName)) {
							ImageUtil.saveImage(name,bmp);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The original exception is only printed; callers get a bare Exception with no
					// message or cause.
					throw new Exception();
				}
			}
		}
		return bmp;
	}

}
