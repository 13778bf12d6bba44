/*
 * Maps an image category to its cache subfolder under FileUtil.CACHEPATH; for example, Photo gives
 * CACHEPATH, then the file separator, then "Photo".
 */
package com.zenroro.loader;

import com.zenroro.utils.FileUtil;

import java.io.File;

public class ImageCacher {
	public static enum EnumImageType {
		Photo, // 照片
		Adver, // 广告
		Yule, // 娱乐
	};

	/**
	 * 获取image类型转换成相应存储的路径
	 */
	public static String GetImageFolder(final EnumImageType pType) {
		String savepath = FileUtil.CACHEPATH;
		savepath += File.separator;
		switch (pType) {
		case Photo:
			savepath += "Photo";
			break;
		case Adver:
			savepath += "Adver";
			break;
		case Yule:
			savepath += "Yule";
			break;
		// Any other category falls back to the Photo folder.
		default:
			savepath += "Photo";
			break;
		}
		return savepath;
	}
}
