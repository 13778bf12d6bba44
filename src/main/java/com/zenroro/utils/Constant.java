/*
 * Holds the server base address, relative query paths and storage folders, plus helpers that read
 * version and app-name data from the Context. Callers build request URLs by prefixing a path with
 * WEB_DIR and appending an id or page.
 */
package com.zenroro.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zenroro.meituba.R;

import java.io.File;

public class Constant {
	public final static String GetSearchPageUrl = "getPicJson.php?format=getSearchPage";
	public final static String GetSearchTextUrl = "getPicJson.php?format=getSearchText";
	
	public static boolean debug = true;
	public static String WEB_DIR = "http://203.0.113.10/";
	public static String NewsListInfoUrl = "getPicJson.php?format=getPicListInfo&page=";
	public static String ImageShowUrl = "getPicJson.php?format=newsimagelist&pid=";
	public static String GetSoftXX = "getMobileSoft.php?format=getMobile_mm&id=";
	/**
	 * Evaluated once when the class loads, giving <external storage>/meituba/.
	 */
	public static String zyDir = Environment.getExternalStorageDirectory()
			+ File.separator + "meituba" + File.separator;
	/**
	 * Static fields initialise in declaration order, so this must stay below zyDir. Otherwise it
	 * would read null and build "nullnewsimg/".
	 */
	public static String NewsimgDir = Constant.zyDir + "newsimg" + File.separator;
	public static String DownloadDir = Constant.zyDir + "download"
			+ File.separator;
	public static String NETWORKERR = "网络异常!";
	
	
	public static int getVerCode(Context context, String pkg) {
	      // Stays -1 when the package is not installed.
	      int verCode = -1;
	      try {
	        verCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
	      } catch (PackageManager.NameNotFoundException e) {
	      }
	      return verCode;
	   }
	
	public static String getVerName(Context context, String pkg)
	  {
	    // Stays "" when the package is not found.
	    String verName = "";
	    try
	    {
	      verName = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	    }
	    return verName;
	  }
	
	public static String getAppName(Context context)
	  {
	    return context.getResources().getText(R.string.app_name).toString();
	  }
}
