package com.zenroro.utils;

public class FileUtil {
	/** 图片缓存目录, 例如 "<external storage>/meituba/cache" */
	public static String CACHEPATH = Constant.zyDir + "cache";
}
