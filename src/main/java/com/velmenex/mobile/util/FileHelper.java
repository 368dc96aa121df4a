package com.velmenex.mobile.util;

import java.io.File;
import java.lang.reflect.Method;

/** File utilities. */
public class FileHelper {

	/** Sets the mode of a file (android.os.FileUtils, else the chmod command); -1 on failure. */
	public static int chmod(File path, int mode) {
		try {
			Method setPermissions = null;
			try {
				setPermissions = Class.forName("android.os.FileUtils").getMethod("setPermissions",
						String.class, int.class, int.class, int.class);
			} catch (Exception e) {
			}
			if (setPermissions != null) {
				return (Integer) setPermissions.invoke(null, path.getAbsolutePath(), mode, -1, -1);
			}
			String[] commands = new String[] { "chmod", "0" + Integer.toOctalString(mode), path.getAbsolutePath() };
			return Runtime.getRuntime().exec(commands).waitFor();
		} catch (Exception e) {
			return -1;
		}
	}
}
