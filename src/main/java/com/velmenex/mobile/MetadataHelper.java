package com.velmenex.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the application's meta-data from the manifest. */
public class MetadataHelper {

	public static String getAppMetaData(Context context, String key, String defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				// numeric values are stored as Integer/Float, hence toString
				return info.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defValue;
	}
}
