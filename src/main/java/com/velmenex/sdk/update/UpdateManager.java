/*
 * Checks a remote server for newer app or resource versions, downloads the listed files with
 * resumable transfers, and then unzips, patches, moves, checksums or deletes them on AsyncTask
 * workers. The constructor reads settings from application meta-data and from a bundled
 * manifest.xml asset. checkForNewVersion or askForNewResources fetch an XML reply and parse it
 * into mFiles, which callers pass one by one to downloadFile. Download progress is saved in a
 * ".st" file of MD5 checkpoints, one per 2 MiB block, so a later run can check the partial file
 * and resume it. Results go to a single UpdateListener, and tasks added to mTasks are stopped
 * together by cancel. mAction switches between app and resource behaviour and also names the
 * download subfolder.
 */
package com.velmenex.sdk.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.message.BasicHeader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import net.iharder.Base64;

public class UpdateManager {
	private static String TAG = "UpdateManager";

	private static String MANIFEST = "manifest.properties";
	private static String RESOURCES = "resources";
	private static String LAST_VERSION = "lastVersion";
	private static String LAST_VERSION_NAME = "lastVersionName";
	private static String LAST_VERSION_SIZE = "lastVersionSize";
	private static String LAST_RES_VERSION = "lastResourceVersion";
	private static String LAST_CHECK_VERSION = "lastCheckVersion";
	private static String LAST_EXTFILES_DIR = "lastExtFilesDir";
	private static String UPDATE_DIR = "update";
	private static String DOWNLOAD_DIR = "download";
	private static String STAGE_DIR = "stage";
	/**
	 * Looked up once, by reflection, when the class loads. It is null when
	 * SharedPreferences.Editor has no apply() method, and applySharedPreferencesEditor then uses
	 * commit().
	 */
	private static final Method sApplyMethod = findApplyMethod();

	/**
	 * Size of one checkpoint block: 2 * 1024 * 1024 = 2,097,152 bytes. Download checkpoints end on
	 * multiples of this value, and VerifyFileTask reads one block at a time into a buffer of this
	 * size.
	 */
	static final int BLOCK_SIZE = 2 * 1024 * 1024;
	/**
	 * The Message.what code used by sendDownloadProgress and mHandler; cancel removes queued
	 * messages with this code.
	 */
	private static final int DOWNLOAD_PROGRESS = 0;

	private Context mContext;
	private SharedPreferences mPreferences;
	private AsyncHttpClient mHttpClient = new AsyncHttpClient();
	// loopj reaches a handler from the main thread only through a weak reference: hold the ones in use
	private AsyncHttpResponseHandler mCheckHandler, mResourcesHandler, mDownloadHandler;
	private String mAndroidId;

	private String mGame;
	private String mCompany;
	private String mRemoter;
	private String mLang;
	private String mAuth;
	private String mNetwork;
	private String mVersionString;
	private String mUpdateUrl;
	private String mApkName;
	/**
	 * Cleared when the meta-data does not set updateClient to true or when updateURL is missing.
	 * checkForNewVersion and checkForNewResources do nothing, and call no listener, while this is
	 * false.
	 */
	private boolean mUpdateEnabled = true;
	private boolean mExternalResource = false;
	/**
	 * Stays true only while neither a V_company meta-data key nor a non-empty setChannel call has
	 * chosen the channel.
	 */
	private boolean mDefaultChannel = true;
	private UpdateListener mUpdateListener;
	/**
	 * The version from the most recently parsed server reply, set in both actions, and used as the
	 * version written by generateResourceManifest(ArrayList).
	 */
	private String mLastVersion = "";
	private String mVendorResourcesDir = "";
	/**
	 * Rebuilt by each successful parseUpdateResult. askForNewResources sets it to null, so
	 * getFileList returns null until that query's reply has been parsed.
	 */
	private ArrayList<UpdateFile> mFiles;

	private boolean mCurrentAppVersionOnly = false;
	/**
	 * Selects app or resource mode in isNewVersionAvailable and setLastVersion. Its number, "0" or
	 * "1", also names the subfolder of the download directory that downloadFile writes to.
	 */
	private int mAction = Action.UPDATE_APK;

	/**
	 * Holds the running tasks that cancelAllTasks can stop. Each task removes itself in
	 * onPostExecute or onCancelled.
	 */
	private HashSet<AsyncTask> mTasks = new HashSet<AsyncTask>();

	public class Action {
		public static final int UPDATE_APK = 0;
		public static final int UPDATE_RESOURCE = 1;
	}

	/**
	 * Reads every setting from the application's meta-data. When the package has no meta-data
	 * bundle, mUpdateUrl stays null, so the final check turns updates off and the other string
	 * settings stay null.
	 */
	public UpdateManager(Context context) {
		// Timeout of 3 * 1000 ms, that is 3 seconds, for every request this client makes.
		mHttpClient.setTimeout(3 * 1000);
		mContext = context;
		mPreferences = context.getSharedPreferences("com.drarorix.update",
				Context.MODE_PRIVATE);

		mAndroidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		Bundle bundle = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			bundle = ai.metaData;
		} catch (PackageManager.NameNotFoundException e1) {
		}

		if (bundle != null) {
			// Updates stay enabled only if updateClient is present and true; a missing key counts
			// as false.
			boolean autoUpdate = bundle.getBoolean("updateClient", false);
			if (!autoUpdate) {
				Log.e(TAG, "Auto-update disabled in AndroidManifest.xml.");
				mUpdateEnabled = false;
			}

			// The vendor named in the bundled manifest.xml, or "trans" when there is none, is used
			// as the channel only if V_company itself is absent.
			String company = getChannelFromManifest();
			if (TextUtils.isEmpty(company))
				company = "trans";
			mApkName = getString(bundle, "V_apkname", "");
			mVersionString = getString(bundle, "V_version", "");
			mUpdateUrl = getString(bundle, "updateURL", "");
			mGame = getString(bundle, "V_game", "");
			mCompany = getString(bundle, "V_company", company);
			mRemoter = getString(bundle, "V_remoter", "msremote3");
			mLang = getString(bundle, "V_lang", "zh_cn");
			mAuth = getString(bundle, "V_use_auth", "noauth");
			mNetwork = getString(bundle, "V_use_network", "nonetwork");

			// The fallback is the installed versionCode as text, for example 42 becomes "42". This
			// string is both sent to the server and compared with the versions the server returns.
			if (TextUtils.isEmpty(mVersionString))
				mVersionString = String.valueOf(getVersionCode());
			if (TextUtils.isEmpty(mApkName))
				mApkName = mContext.getPackageName() + ".apk";
			if (TextUtils.isEmpty(mGame))
				mGame = mContext.getPackageName();

			mDefaultChannel = !bundle.containsKey("V_company");

			mExternalResource = bundle.getBoolean("externalResource",
					mExternalResource);
			// May be null. getExternalFilesDir checks for null and for an empty string before
			// using it.
			mVendorResourcesDir = bundle.getString("vendorResourcesDir");
			if (mVendorResourcesDir == null)
				mVendorResourcesDir = null;
		}

		// Runs whether or not a meta-data bundle was found, so a missing bundle also turns updates
		// off.
		if (TextUtils.isEmpty(mUpdateUrl)) {
			Log.e(TAG,
					"Missing metadata in AndroidManifest.xml, auto-update disabled.");
			mUpdateEnabled = false;
		}
	}

	/**
	 * Returns "" when the package manager cannot find this package.
	 */
	public String getVersionName() {
		String versionName = "";
		PackageInfo pi;
		try {
			pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}

		return pi.versionName;
	}

	public int getVersionCode() {
		int versionCode = 0;
		PackageInfo pi;
		try {
			pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return versionCode;
		}
		return pi.versionCode;
	}

	/**
	 * Parses a stream into a DOM Document, or returns null after logging any parser, SAX or I/O
	 * error. The three setFeature calls share one try block: if the parser rejects one of them,
	 * the ones after it are skipped, and parsing still goes ahead.
	 */
	public static Document getDomElement(InputStream is) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities where the parser allows it
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
		}
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e(TAG, e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
		return doc;

	}

	/**
	 * Returns the trimmed text of the first vendor element inside the first manifest element, for
	 * example " abc " gives "abc". It tries the manifest.xml asset first, then files/manifest.xml.
	 * A FileNotFoundException moves on to the next place; any other failure while opening returns
	 * "" at once. It also returns "" when neither asset exists or the XML does not parse.
	 */
	public String getChannelFromManifest() {
		String channel = "";
		AssetManager am = mContext.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open("manifest.xml");
		} catch (FileNotFoundException fnfe) {
		} catch (Exception e) {
			e.printStackTrace();
			return channel;

		}

		if (is == null) {
			try {
				is = am.open("files/manifest.xml");
			} catch (FileNotFoundException fnfe) {
			} catch (Exception e) {
				e.printStackTrace();
				return channel;
			}
		}

		if (is != null) {
			Document doc = getDomElement(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (doc != null) {
				NodeList nl = doc.getElementsByTagName("manifest");
				if (nl != null && nl.getLength() > 0) {
					Element manifest = (Element) nl.item(0);
					nl = manifest.getElementsByTagName("vendor");
					if (nl != null && nl.getLength() > 0) {
						Element vendor = (Element) nl.item(0);
						channel = vendor.getTextContent();
						if (channel != null)
							channel = channel.trim();
					}
				}
			}
		}

		return channel;
	}

	/**
	 * Falls back to defaultValue only when the key is missing or holds no string. An empty string
	 * that is stored is returned as it is, which is why the constructor also checks some settings
	 * for emptiness.
	 */
	public static String getString(Bundle bundle, String key, String defaultValue) {
		String value = bundle.getString(key);
		if (value != null)
			return value;
		else
			return defaultValue;
	}

	public void setListener(UpdateListener listener) {
		this.mUpdateListener = listener;
	}

	public boolean isUpdateEnabled() {
		return mUpdateEnabled;
	}

	/**
	 * Returns the "update" folder beside the external files directory, for example .../files gives
	 * .../update. The files directory is created first so that it has a parent path to use. The
	 * "update" folder itself is created only by getUpdateDir(String).
	 */
	public File getUpdateDir() {
		File extFilesDir = getExternalFilesDir();
		extFilesDir.mkdirs();
		return new File(extFilesDir.getParent(), UPDATE_DIR);
	}

	public File getUpdateDir(String path) {
		File updateDir = getUpdateDir();
		File dir = new File(updateDir.getAbsolutePath(), path);
		dir.mkdirs();
		return dir;
	}

	public File getDownloadDir() {
		return getUpdateDir(DOWNLOAD_DIR);
	}

	/** Throws an IOException with this message where file lies outside the folder of this canonical path. */
	static void checkInside(String dirPath, File file, String message) throws IOException {
		// Canonical paths remove ".." parts and follow symlinks, so a name such as "a/../../x" is
		// checked at its real location. The added separator keeps a sibling such as "/data/stage2"
		// from passing for a dirPath of "/data/stage". dirPath itself must already be canonical.
		String filePath = file.getCanonicalPath();
		if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator))
			throw new IOException(message);
	}

	public File getStageDir() {
		return getUpdateDir(STAGE_DIR);
	}

	public void setCurrentAppVersionOnly(boolean setting) {
		mCurrentAppVersionOnly = setting;
	}

	public boolean isCurrentAppVersionOnly() {
		return mCurrentAppVersionOnly;
	}

	/**
	 * Ignores null or empty channels, which leaves the current channel and the default flag
	 * unchanged.
	 */
	public void setChannel(String channel) {
		if (!TextUtils.isEmpty(channel)) {
			mCompany = channel;
			mDefaultChannel = false;
		}
	}

	public String getChannel() {
		return mCompany;
	}

	public boolean isDefaultChannel() {
		return mDefaultChannel;
	}

	/**
	 * Opens UpdateActivity without an animation. Returns false only when no activity matches the
	 * intent.
	 */
	public boolean updateApp(Context context) {
		Intent intent = new Intent(context, UpdateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		boolean started = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			started = false;
		}

		return started;
	}

	/**
	 * Opens UpdateActivity in resource-update mode through the action extra.
	 */
	public boolean updateResource(Context context) {
		Intent intent = new Intent(context, UpdateActivity.class);
		intent.putExtra("com.velmenex.sdk.update.action",
				Action.UPDATE_RESOURCE);
		if (context instanceof Activity) {
			// UpdateActivity.returnToGame relaunches the game (which finishes itself) from these
			intent.putExtra("name", ((Activity) context).getComponentName());
			intent.putExtra("extras", ((Activity) context).getIntent().getExtras());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		boolean started = true;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			started = false;
		}

		return started;
	}

	/**
	 * Adds the delimiter after each item, then cuts off the last one, so {"a","b"} with "," gives
	 * "a,b," and then "a,b". An empty array gives "".
	 */
	public static String join(String[] input, String delimiter) {
		final StringBuilder sb = new StringBuilder();
		for (String v : input) {
			sb.append(v);
			sb.append(delimiter);
		}

		final int len = sb.length();
		if (len > 0)
			sb.setLength(len - delimiter.length());
		return sb.toString();
	}

	public void onStart() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onStop() {
	}

	public void addTask(AsyncTask task) {
		mTasks.add(task);
	}

	public void removeTask(AsyncTask task) {
		mTasks.remove(task);
	}

	/**
	 * cancel(true) may interrupt the worker thread of each task. The set is cleared afterwards, so
	 * removeTask calls made later from onCancelled find nothing left to remove.
	 */
	public void cancelAllTasks() {
		for (AsyncTask task : mTasks) {
			task.cancel(true);
		}

		mTasks.clear();
	}
	
	/**
	 * Stops the tasks, cancels all HTTP requests tied to mContext, and removes queued progress
	 * messages, so the listener gets no more progress for work that was cancelled.
	 */
	public void cancel() {
		cancelAllTasks();
		mHttpClient.cancelRequests(mContext, true);
		if (mHandler != null) {
			mHandler.removeMessages(DOWNLOAD_PROGRESS);
		}
	}

	public void onDestroy() {
		cancel();
	}

	public String getUpdateUrl() {
		String macaddr = "";
		try {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi.getConnectionInfo();
			macaddr = wifiinfo.getMacAddress();
		} catch (Exception e) {

		}
		String device_id = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			device_id = telephonyManager.getDeviceId();
		} catch (Exception e) {

		}

		String action = "";
		if (mCurrentAppVersionOnly) {
			action = "&action=current";
		}
		return String
				.format("%sgame=%s&company=%s&remoter=%s&lang=%s&use_auth=%s&use_network=%s&version=%s&board=android&macaddr=%s&device=%s&imei=%s",
						mUpdateUrl, mGame, mCompany, mRemoter, mLang, mAuth,
						mNetwork, mVersionString, macaddr, mAndroidId,
						device_id) + action;
	}
	
	/**
	 * Builds the same query as getUpdateUrl, plus old_version and an explicit action, but without
	 * the "current" option.
	 */
	public String getUrl(String action, String oldVersion) {
		String macaddr = "";
		try {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi.getConnectionInfo();
			macaddr = wifiinfo.getMacAddress();
		} catch (Exception e) {

		}
		String device_id = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			device_id = telephonyManager.getDeviceId();
		} catch (Exception e) {

		}

		return String
				.format("%sgame=%s&company=%s&remoter=%s&lang=%s&use_auth=%s&use_network=%s&version=%s&board=android&macaddr=%s&device=%s&imei=%s&old_version=%s&action=%s",
						mUpdateUrl, mGame, mCompany, mRemoter, mLang, mAuth,
						mNetwork, mVersionString, macaddr, mAndroidId,
						device_id, oldVersion, action);
	}
	
	/**
	 * Asks for the "resources" action. oldVersion is the version of the installed resource
	 * manifest.
	 */
	public String getResourcesUrl(String oldVersion) {
		return getUrl(RESOURCES, oldVersion);
	}

	public String getLastExternalFilesDirectory() {
		return mPreferences.getString(LAST_EXTFILES_DIR, "");
	}

	@SuppressLint("CommitPrefEdits")
	public void setLastExternalFilesDirectory(String path) {
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(LAST_EXTFILES_DIR, path);
		applySharedPreferencesEditor(editor);
	}

	/**
	 * In app mode, a stored version counts only if the stored check was made by this same
	 * installed version. For example, a check saved as "41" while "42" is running returns false at
	 * once. In resource mode, the version of the installed resource manifest is used instead. A
	 * version counts as new whenever it is non-empty and differs from mVersionString; this is a
	 * string comparison, not a numeric one.
	 */
	public boolean isNewVersionAvailable() {
		boolean isNew = false;

		String version;
		if (getAction() == Action.UPDATE_APK) {
			String oldCheckVersion = mPreferences.getString(LAST_CHECK_VERSION,
					"");
			if (!oldCheckVersion.equals(mVersionString))
				return isNew;

			version = mPreferences.getString(LAST_VERSION, "");
		} else {
			version = getResourceVersion();
		}

		if (version.length() != 0 && !version.equals(mVersionString))
			isNew = true;

		return isNew;
	}
	
	public boolean isResourcesAvailable() {
		return true;
	}

	public String getLastVersionName() {
		return mPreferences.getString(LAST_VERSION_NAME, "");
	}

	public String getLastResourceVersion() {
		return mPreferences.getString(LAST_RES_VERSION, "");
	}

	public long getLastVersionSize() {
		return mPreferences.getLong(LAST_VERSION_SIZE, 0);
	}

	public ArrayList<UpdateFile> getFileList() {
		return mFiles;
	}

	/**
	 * Works like the InputStream version, but reads the XML from a string through a StringReader.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities where the parser allows it
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
		}
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.getMessage());
			return null;
		} catch (SAXException e) {
			Log.e(TAG, e.getMessage());
			return null;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
		return doc;
	}

	private void onNoVersionAvailable() {
		Log.i(TAG, "This is the lastest version.");
		if (mUpdateListener != null) {
			mUpdateListener.onNoVersionAvailable();
		}
	}

	private void onNewVersionAvailable() {
		Log.i(TAG, "New version is available.");
		if (mUpdateListener != null) {
			mUpdateListener.onNewVersionAvailable();
		}
	}

	public String getVersion() {
		return mVersionString;
	}

	public String getLastVersion() {
		return mLastVersion;
	}

	/**
	 * Returns null when SharedPreferences.Editor declares no public apply() method.
	 */
	private static Method findApplyMethod() {
		Method m = null;
		try {
			Class<? extends SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
			m = cls.getMethod("apply");
		} catch (NoSuchMethodException e) {

		}
		return m;
	}

	/**
	 * Saves the editor's changes, using commit() whenever apply() is missing or the reflective
	 * call fails.
	 */
	public static void applySharedPreferencesEditor(
			SharedPreferences.Editor editor) {

		boolean ok = false;
		if (sApplyMethod != null) {
			// Prefer apply() when the editor has it, otherwise fall back to commit().
			try {
				sApplyMethod.invoke(editor);
				ok = true;
			} catch (InvocationTargetException unused) {
				// fall through
			} catch (IllegalAccessException unused) {
				// fall through
			}
		}

		if (!ok) {
			editor.commit();
		}
	}

	/**
	 * mLastVersion is set in both modes, but preferences are written only in app mode, so a
	 * resource query never replaces the stored app check. LAST_CHECK_VERSION records the running
	 * version, which isNewVersionAvailable later compares against.
	 */
	private void setLastVersion(String version, String versionName,
			String resourceVersion, long size) {
		mLastVersion = version;
		if (mAction == Action.UPDATE_APK) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(LAST_VERSION, version);
			editor.putString(LAST_VERSION_NAME, versionName);
			editor.putLong(LAST_VERSION_SIZE, size);
			editor.putString(LAST_RES_VERSION, resourceVersion);
			editor.putString(LAST_CHECK_VERSION, mVersionString);
			applySharedPreferencesEditor(editor);
		}
	}

	ArrayList<String> parseLocations(String baseURL, Element fileNode) {
		ArrayList<String> locations = new ArrayList<String>();
		URL context = null;
		try {
			context = new URL(baseURL);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		NodeList nl = fileNode.getElementsByTagName("location");
		if (nl != null) {
			for (int i = 0; nl != null && i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String s = e.getAttribute("url");
				String enc = e.getAttribute("encoding");
				if (s.length() > 0) {
					URL url;
					try {
						url = new URL(context, s);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
						continue;
					}
					locations.add(url.toString());
				} else if (enc.equalsIgnoreCase("base64")) {
					String src = e.getTextContent().replaceAll("\\s", "");
					if (src.length() > 0) {
						String url = "data://" + src;
						locations.add(url);
					}
				}
			}
		}

		return locations;
	}

	/**
	 * Returns false, leaving mFiles and the stored versions unchanged, unless the reply parses and
	 * holds exactly one update element. Otherwise it replaces mFiles with the file and patch
	 * entries of the reply and records the version, the version name, the resource version and a
	 * size through setLastVersion.
	 */
	private boolean parseUpdateResult(String response) {
		Log.i(TAG, "Response: " + response);
		Document doc = getDomElement(response);
		if (doc == null) {
			Log.e(TAG, "Failed to parse response from server.");
			return false;
		}

		NodeList nl = doc.getElementsByTagName("update");
		if (nl.getLength() != 1) {
			Log.e(TAG, "Unexpected rensponse from server.");
			return false;
		}

		Element element = (Element) nl.item(0);

		String version = element.getAttribute("version");
		String name = element.getAttribute("name");
		if (name == null)
			name = "";

		String resourceVersion = "";
		nl = doc.getElementsByTagName("resources");
		if (nl != null && nl.getLength() > 0) {
			element = (Element) nl.item(0);
			if (element.hasAttribute("version")) {
				resourceVersion = element.getAttribute("version");
			}
		}
		String baseUrl = "";
		try {
			URL updateUrl = new URL(getUpdateUrl());
			baseUrl = updateUrl.getProtocol() + "://"
					+ updateUrl.getAuthority() + "/";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		mFiles = new ArrayList<UpdateFile>();

		nl = doc.getElementsByTagName("file");
		for (int i = 0; nl != null && i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			UpdateFile f = new UpdateFile();
			String fname = e.getAttribute("name");
			String path = e.getAttribute("path");
			String sizeString = e.getAttribute("size");
			String md5 = e.getAttribute("md5");
			String type = e.getAttribute("type");
			ArrayList<String> locations = parseLocations(baseUrl, e);
			// An explicit type of apk, zip or patch, in any letter case, sets the type; any other
			// type skips the entry. With no type, a path that contains ".apk" anywhere is treated
			// as an APK, and any other path as a package.
			if (type.length() != 0) {
				if (type.equalsIgnoreCase("apk"))
					f.mType = UpdateFile.TYPE_APK;
				else if (type.equalsIgnoreCase("zip"))
					f.mType = UpdateFile.TYPE_PACKAGE;
				else if (type.equalsIgnoreCase("patch"))
					f.mType = UpdateFile.TYPE_PATCH;
				else
					continue;
			} else {
				if (path.indexOf(".apk") == -1)
					f.mType = UpdateFile.TYPE_PACKAGE;
				else
					f.mType = UpdateFile.TYPE_APK;
			}

			FileName fn = new FileName(path);

			// Without a name attribute, the last segment of the path is used, for example
			// "res/v2/data.zip" gives "data.zip".
			if (fname == null || fname.length() == 0)
				f.mName = fn.name();
			else
				f.mName = fname;
			// File entries without a size or an MD5 are dropped, since downloads are checked
			// against both.
			if (sizeString.isEmpty() || md5.isEmpty())
				continue;

			f.mSize = Long.valueOf(sizeString);
			f.mMD5 = md5.toLowerCase(Locale.US);
			f.mUrl = baseUrl + path;
			// The server's own path is added last, so the listed locations are tried first;
			// DownloadState walks mUrls in this order.
			locations.add(f.mUrl);
			f.mUrls = locations.toArray(new String[locations.size()]);
			mFiles.add(f);
		}

		// Patch entries take no type attribute and are always TYPE_PATCH. Unlike file entries,
		// they are not checked for an empty size or MD5.
		nl = doc.getElementsByTagName("patch");
		for (int i = 0; nl != null && i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			UpdateFile f = new UpdateFile();
			String path = e.getAttribute("path");
			String sizeString = e.getAttribute("size");
			String md5 = e.getAttribute("md5");
			ArrayList<String> locations = parseLocations(baseUrl, e);
			f.mType = UpdateFile.TYPE_PATCH;
			FileName fn = new FileName(path);
			f.mName = fn.name();
			f.mSize = Long.valueOf(sizeString);
			f.mMD5 = md5.toLowerCase(Locale.US);
			f.mUrl = baseUrl + path;
			locations.add(f.mUrl);
			f.mUrls = locations.toArray(new String[locations.size()]);
			mFiles.add(f);
		}
		// Keeps the smallest mSize of all entries, or 0 when there are none. For example, sizes of
		// 5 MB and 1 MB give 1 MB, which is stored as the last version size.
		long size = 0;
		for (UpdateFile f : mFiles) {
			Log.i(TAG, String.format("Update size: %d %d", size, f.mSize));
			if (size == 0 || f.mSize < size)
				size = f.mSize;
		}

		Log.e(TAG, String.format("The lastest version: %s(%s) %s", version,
				name, FileSizeFormatter.formatFileSize(size)));

		setLastVersion(version, name, resourceVersion, size);

		return true;
	}

	/**
	 * Asynchronously checks the server, then calls exactly one of the listener's version
	 * callbacks. Network failures and replies that do not parse are also reported as no new
	 * version. A null response body calls nothing.
	 */
	public void checkForNewVersion() {
		if (mUpdateEnabled) {
			String url = getUpdateUrl();
			Log.d(TAG, "Checking for new version: " + url);
			mHttpClient.get(mContext, url, mCheckHandler = new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error) {
					Log.e(TAG, "Failure: " + error);
					onNoVersionAvailable();
				}

				@Override
				public void onSuccess(String response) {
					if (response != null) {
						System.out.println(response);
						if (parseUpdateResult(response)) {
							if (isNewVersionAvailable())
								onNewVersionAvailable();
							else
								onNoVersionAvailable();
						} else
							onNoVersionAvailable();
					}
				}

			});
		}
	}

	/**
	 * Created in a field initializer with the no-argument Handler constructor, so it is bound to
	 * the Looper of the thread that builds this UpdateManager, and that thread must have one.
	 * Listener progress callbacks therefore run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PROGRESS:
				if (mUpdateListener != null) {
					UpdateFile uf = (UpdateFile) msg.obj;
					// Joins the high and low words produced by sendDownloadProgress. For example,
					// 5,000,000 bytes arrives as arg1 = 0 and arg2 = 5000000.
					long size = ((long) msg.arg1) << 32 | msg.arg2;
					mUpdateListener.onDownloadProgress(uf, size);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Message arguments are ints, so the 64-bit byte count is split into its high 32 bits and its
	 * low 32 bits.
	 */
	public void sendDownloadProgress(UpdateFile uf, long size) {
		int arg1 = (int) (size >> 32);
		int arg2 = (int) (size & 0xFFFFFFFFL);
		Message msg = mHandler.obtainMessage(DOWNLOAD_PROGRESS, arg1, arg2, uf);
		mHandler.sendMessage(msg);
	}

	/**
	 * Splits a path on '/' by default, or on the separator given. name() returns the text after
	 * the last separator, or the whole string when there is none.
	 */
	class FileName {
		private String fullPath;
		private char pathSeparator, extensionSeparator;

		public FileName(String str) {
			fullPath = str;

			pathSeparator = '/';
			extensionSeparator = '.';
		}

		public FileName(String str, char sep, char ext) {
			fullPath = str;

			pathSeparator = sep;
			extensionSeparator = ext;
		}

		public String extension() {
			int dot = fullPath.lastIndexOf(extensionSeparator);
			return fullPath.substring(dot + 1);
		}

		// gets filename without extension
		public String filename() {
			int dot = fullPath.lastIndexOf(extensionSeparator);
			int sep = fullPath.lastIndexOf(pathSeparator);
			return fullPath.substring(sep + 1, dot);
		}

		public String path() {
			int sep = fullPath.lastIndexOf(pathSeparator);
			return fullPath.substring(0, sep);
		}

		public String name() {
			int sep = fullPath.lastIndexOf(pathSeparator);
			return (sep >= 0) ? fullPath.substring(sep + 1) : fullPath;
		}
	};

	// hex digits used by hexify.
	final static String HEXES = "0123456789abcdef";

	/**
	 * Writes each byte as its high nibble and then its low nibble, for example 0x3C gives "3c".
	 * The masks keep negative bytes from reaching beyond the table, and a null input returns null.
	 */
	public static String hexify(byte[] raw) {
		if (raw == null) {
			return null;
		}

		// convert byte form to hex form.
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw) {
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(
					HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

	/**
	 * Finalises a clone, not the digest itself, so the running digest keeps adding data after each
	 * checkpoint. Every checkpoint MD5 is therefore the hash of the file from byte 0 up to that
	 * checkpoint's end, not of the block alone.
	 */
	public static String digest(MessageDigest digest) {

		MessageDigest cd = null;
		try {
			cd = (MessageDigest) digest.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return hexify(cd.digest());
	}

	/**
	 * Also serves as the marker that getMD5MessageDigest has already checked whether the
	 * platform's MD5 can be cloned.
	 */
	static SecurityProvider sSecurityProvider = null;

	static boolean sMessageDigesterIsCloneable = true;

	/**
	 * The first call checks whether the default MD5 implementation supports clone(), which
	 * digest() needs, and switches to the bundled SecurityProvider when it does not. Later calls
	 * reuse that result. The method is synchronized, so two threads cannot run the first-time
	 * check together.
	 */
	synchronized MessageDigest getMD5MessageDigest() throws NoSuchAlgorithmException {
		if (sSecurityProvider == null) {
			sSecurityProvider = SecurityProvider.getInstance();
			MessageDigest digester = MessageDigest.getInstance("MD5");
			try {
				// Some implementations cannot clone the message digest object,
				// use the bundled security provider for those.
				digester.clone();
				sMessageDigesterIsCloneable = true;
			} catch (CloneNotSupportedException ex) {
				sMessageDigesterIsCloneable = false;
				SecurityProvider securityProvider = SecurityProvider
						.getInstance();
				digester = MessageDigest.getInstance("MD5", securityProvider);
			}
			return digester;
		} else {
			if (sMessageDigesterIsCloneable) {
				return MessageDigest.getInstance("MD5");
			} else {
				return MessageDigest.getInstance("MD5", sSecurityProvider);
			}
		}

	}

	/**
	 * One downloadable item from the server reply. mSize is its length in bytes, mMD5 is lowercase
	 * hex, mUrl is the server path, and mUrls lists all candidate locations in the order they are
	 * tried.
	 */
	public class UpdateFile {
		public String mName;
		public String mUrl;
		public String[] mUrls;
		public long mSize;
		public String mMD5;
		public int mType;
		public static final int TYPE_PATCH = 1;
		public static final int TYPE_APK = 2;
		public static final int TYPE_PACKAGE = 3;
	}

	/**
	 * Tracks one file's download. mLastSize is how many bytes on disk are covered by checkpoints,
	 * mIndex selects the current entry in mUrls, and mRetry counts the attempts left for that URL.
	 */
	class DownloadState {
		UpdateFile mUpdateFile;
		File mFile;
		File mStateFile;
		MessageDigest mDigest;
		ArrayList<FileChecksum> mChecksums;
		long mLastSize;
		int mIndex;
		int mRetry;
		static final int MAX_RETRY = 5;

		public DownloadState(UpdateFile updateFile, File file, File stateFile)
				throws NoSuchAlgorithmException {
			mUpdateFile = updateFile;
			mFile = file;
			mStateFile = stateFile;
			mLastSize = 0;
			mDigest = getMD5MessageDigest();
			mChecksums = new ArrayList<FileChecksum>();
			mIndex = 0;
			mRetry = MAX_RETRY;
		}

		/**
		 * Callers must check isURLAvailable first, since next() can move mIndex to one past the
		 * last URL.
		 */
		public String getURL() {
			UpdateFile uf = mUpdateFile;
			if (uf == null)
				return null;
			if (uf.mUrls == null)
				return uf.mUrl;
			return uf.mUrls[mIndex];
		}

		public boolean isURLAvailable() {
			UpdateFile uf = mUpdateFile;
			if (uf == null || uf.mUrls == null || mIndex >= uf.mUrls.length)
				return false;

			return true;
		}

		/**
		 * Moves to the next location and resets its retry budget. After the last URL, mIndex
		 * equals the length and isURLAvailable becomes false.
		 */
		public void next() {
			UpdateFile uf = mUpdateFile;
			if (uf == null || uf.mUrls == null || mIndex >= uf.mUrls.length)
				return;

			++mIndex;
			mRetry = MAX_RETRY;
		}

		/**
		 * Each failure uses up one attempt. Starting from MAX_RETRY = 5, the first four calls
		 * leave mRetry at 4, 3, 2 and 1 and keep the same URL; the fifth call reaches 0 and moves
		 * to the next URL. Each location is therefore tried five times.
		 */
		public void retry() {
			if (mRetry > 0
					&& --mRetry > 0)
				return;

			next();
		}

		public boolean isTooManyTries() {
			if (mRetry <= 0)
				return true;
			return false;
		}

		/**
		 * A checkpoint over the bytes [start, end). md5 is the hash of the whole file from byte 0
		 * to end.
		 */
		public class FileChecksum {
			long start;
			long end;
			String md5;
		};

	}

	/**
	 * A resume is attempted only when both the partial file and its state file exist.
	 */
	public boolean needVerifyFile(DownloadState state) {
		return state.mFile.exists() && state.mStateFile.exists();
	}

	/**
	 * Rewrites the whole state file. It holds the format version "1", then a header line
	 * "0,size,md5" for the target file, then one "start,end,md5" line per checkpoint. For example,
	 * 4 MiB into a 5 MiB file the file reads "1", "0,5242880,…", "0,2097152,…",
	 * "2097152,4194304,…". Write errors are only printed.
	 */
	private void saveDownloadState(DownloadState state) {
		Log.i(TAG, "Saving download state for " + state.mUpdateFile.mName);

		UpdateFile uf = state.mUpdateFile;
		FileOutputStream os = null;
		try {
			final int version = 1;
			os = new FileOutputStream(state.mStateFile);
			os.write(String.format(Locale.US, "%d\n", version).getBytes("UTF-8"));
			os.write(String.format(Locale.US, "%d,%d,%s\n", 0, uf.mSize,
					uf.mMD5).getBytes("UTF-8"));
			for (DownloadState.FileChecksum cs : state.mChecksums) {
				os.write(String.format(Locale.US, "%d,%d,%s\n", cs.start,
						cs.end, cs.md5).getBytes("UTF-8"));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Log.i(TAG, "Saved download state for " + state.mUpdateFile.mName);
	}

	/**
	 * With next set, it skips straight to the next location; otherwise it uses up one retry. It
	 * returns false, without a new request, once the locations run out. mLastSize is kept, so the
	 * new request resumes with a Range header.
	 */
	private boolean retryToDownloadFile(DownloadState state, boolean next)
			throws FileNotFoundException, IOException {
		if (next)
			state.next();
		else
			state.retry();

		if (!state.isURLAvailable())
			return false;

		downloadFile(state);

		return true;
	}

	private boolean retryToDownloadFile(DownloadState state)
			throws FileNotFoundException, IOException {
		return retryToDownloadFile(state, false);
	}

	private void onDownloadSuccess(UpdateFile uf, File file) {
		if (mUpdateListener != null) {
			mUpdateListener.onDownloadSuccess(uf, file);
		}
	}

	private void onDownloadError(UpdateFile uf, File file) {
		if (mUpdateListener != null) {
			mUpdateListener.onDownloadError(uf, file);
		}
	}

	/**
	 * Opens the target for writing at mLastSize, so any checking by VerifyFileTask, including its
	 * truncation, must finish first. If there is no URL left, it reports an error. If mLastSize
	 * already equals the expected size, it reports success without any network access.
	 */
	private void downloadFile(final DownloadState state)
			throws FileNotFoundException, IOException {
		Log.i(TAG, "Downloading " + state.getURL());

		final UpdateFile uf = state.mUpdateFile;
		final File file = state.mFile;
		final RandomAccessFile os = new RandomAccessFile(state.mFile, "rw");
		os.seek(state.mLastSize);

		if (!state.isURLAvailable()) {
			onDownloadError(uf, file);
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}

			return;
		}

		// Happens, for example, when a restart finds that every saved checkpoint still matches the
		// file on disk.
		if (state.mLastSize == uf.mSize) {
			onDownloadSuccess(uf, file);
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}

			return;
		}

		String url = state.getURL();
		if (url.startsWith("data://")) {
			try {
				byte[] data = Base64.decode(url.substring(7));
				if (data != null) {
					if (data.length == uf.mSize) {
						MessageDigest digester = null;
						try {
							digester = getMD5MessageDigest();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						digester.update(data);
						String digestString = hexify(digester.digest());
						if (digestString.equalsIgnoreCase(uf.mMD5)) {
							os.seek(0);
							state.mLastSize = 0;
							state.mChecksums.clear();
							os.write(data);
							os.close();
							onDownloadSuccess(uf, file);
							return;
						}
					}
				}
			} catch (Exception ex) {
				try {
					os.close();
				} catch (IOException e) {
				}

				// A failure while decoding or writing the inline data counts as one failed attempt
				// at this location.
				if (retryToDownloadFile(state))
					return;

				onDownloadError(uf, file);
				return;
			}
		}

		// The same list object as state.mChecksums. Checkpoints are added and extended in place as
		// data arrives.
		final ArrayList<DownloadState.FileChecksum> checksums = state.mChecksums;

		StreamingHttpResponseHandler handler = new StreamingHttpResponseHandler(
				null) {
			// Counts only the bytes received by this request. state.mLastSize + totalCount is the
			// absolute position in the file.
			long totalCount = 0;
			int statusCode = 0;
			long contentLength = 0;

			// Keeps the status code and content length, so onProgress can check each chunk against
			// them and onFailure can tell a 404.
			protected void sendResponseMessage(int statusCode,
					long contentLength) {
				super.sendResponseMessage(statusCode, contentLength);
				this.statusCode = statusCode;
				this.contentLength = contentLength;
			};

			public void onResponse(int statusCode, long contentLength) {
				Log.i(TAG, "StatusCode: " + statusCode + " Length: "
						+ contentLength);
			}

			// Throws away all progress and deletes the partial file, so a later attempt starts
			// again from byte 0.
			void resetFileState() {
				state.mLastSize = 0;
				state.mChecksums.clear();
				state.mDigest.reset();
				file.delete();
			}

			// Runs before a retry after a network error. It closes whatever partial block has
			// arrived as a checkpoint, so the next request resumes at that point. For example,
			// with checkpoints ending at 4,194,304 and 1,000,000 more bytes received, it adds
			// [4194304, 5194304) and sets mLastSize to 5,194,304. Nothing is added when the
			// position already ends the last checkpoint.
			void updateFileState() {
				DownloadState.FileChecksum last = null;
				if (!checksums.isEmpty())
					last = checksums.get(checksums.size() - 1);

				long lastPos = state.mLastSize + totalCount ;
				if (lastPos != 0 && (last == null || last.end != lastPos)) {
					DownloadState.FileChecksum cs = state.new FileChecksum();
					if (last != null) {
						assert lastPos - last.end <= BLOCK_SIZE;
						cs.start = last.end;
						cs.end = lastPos;
					} else {
						assert lastPos <= BLOCK_SIZE;
						cs.start = 0;
						cs.end = lastPos;
					}

					cs.md5 = digest(state.mDigest);
					checksums.add(checksums.size(), cs);
					state.mLastSize = lastPos;
					saveDownloadState(state);

				}
			}

			// Interrupts the current thread to stop the transfer when the status is not 200 or 206
			// or the length does not fit. For example, a resume from 4,194,304 of a 5,242,880-byte
			// file needs a content length of 1,048,576; a server that ignores Range and sends the
			// whole file fails this test. A missing length (0) is accepted only when the download
			// starts from byte 0.
			public void onProgress(byte[] binaryData, int bytesRead) {
				if (statusCode != 200 && statusCode != 206) {
					Thread.currentThread().interrupt();
					return;
				}

				if (contentLength != 0
						&& (contentLength + state.mLastSize != uf.mSize)) {
					Thread.currentThread().interrupt();
					return;
				}

				if (contentLength == 0 && (state.mLastSize != 0)) {
					Thread.currentThread().interrupt();
					return;
				}

				try {
					os.write(binaryData, 0, bytesRead);
				} catch (IOException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return;
				}

				DownloadState.FileChecksum last = null;
				if (!checksums.isEmpty()) {
					last = checksums.get(checksums.size() - 1);
				}

				// origLastPos is the absolute position before this chunk and lastPos the position
				// after it. The code below splits the chunk at block borders, so each checkpoint's
				// hash is taken exactly at a multiple of BLOCK_SIZE.
				int start = 0;
				long lastPos = state.mLastSize + totalCount;
				long origLastPos = lastPos;
				lastPos += bytesRead;
				long lastEnd = 0;
				if (last != null) {
					lastEnd = last.end - last.start;
					assert (lastEnd <= BLOCK_SIZE);
				}

				boolean saveState = false;
				// Finishes a short last block, such as one left by updateFileState. For example,
				// with last = [4194304, 5194304) and a 1,200,000-byte chunk, count = 2,097,152 −
				// 1,000,000 = 1,097,152, and last grows to [4194304, 6291456).
				if (last != null && lastEnd < BLOCK_SIZE
						&& lastPos >= last.start + BLOCK_SIZE) {
					// The last block not full yet.
					int count = (int) (BLOCK_SIZE - (lastPos - bytesRead)
							% BLOCK_SIZE);
					state.mDigest.update(binaryData, 0, count);
					start += count;
					assert (start <= bytesRead);
					Log.i(TAG, "Digest updating " + count);
					last.end = last.start + BLOCK_SIZE;
					last.md5 = digest(state.mDigest);
					Log.i(TAG, String.format("New block: %d - %d %s", last.start,
							last.end, last.md5));
					saveState = true;
				}

				long remain = lastPos;
				if (last != null)
					remain -= last.end;
				// Adds one full checkpoint for each block border crossed. For example, on a fresh
				// download with 2,000,000 bytes already received and a 200,000-byte chunk, padding
				// is 2,000,000 and count is 97,152, so the checkpoint [0, 2097152) is hashed; the
				// other 102,848 bytes go into the running digest below.
				while (remain >= BLOCK_SIZE) {
					int padding = (int) (origLastPos % BLOCK_SIZE);
					int count = (padding == 0) ? BLOCK_SIZE : BLOCK_SIZE
							- padding;
					state.mDigest.update(binaryData, start, count);
					start += count;
					assert (start <= bytesRead);

					remain -= BLOCK_SIZE;
					DownloadState.FileChecksum cs = state.new FileChecksum();
					origLastPos += count;
					if (last != null) {
						cs.start = last.end;
						cs.end = cs.start + BLOCK_SIZE;
					} else {
						cs.start = 0;
						cs.end = BLOCK_SIZE;
					}

					cs.md5 = digest(state.mDigest);
					checksums.add(checksums.size(), cs);
					last = cs;
					Log.i(TAG,
							String.format("New block: %d - %d %s", last.start,
									last.end, last.md5));
					saveState = true;
				}

				if (start < bytesRead) {
					state.mDigest.update(binaryData, start, bytesRead - start);
				}

				totalCount += bytesRead;

				// Reaching exactly the expected size closes the tail as a final checkpoint.
				// Passing it means the data does not match the entry, so everything is thrown away
				// and an error is reported.
				if (lastPos >= uf.mSize) {
					if (lastPos != uf.mSize) {
						Log.i(TAG, "The file size is too large!");
						// Something wrong, reset the file state;
						resetFileState();
						if (mUpdateListener != null)
							mUpdateListener.onDownloadError(uf, file);
					} else {
						DownloadState.FileChecksum cs = state.new FileChecksum();
						if (last != null) {
							cs.start = last.end;
						} else
							cs.start = 0;

						cs.end = lastPos;
						cs.md5 = digest(state.mDigest);
						checksums.add(checksums.size(), cs);
						last = cs;
						assert (last.end - last.start <= BLOCK_SIZE);
						Log.i(TAG,
								String.format("New block: %d - %d %s",
										last.start, last.end, last.md5));
						saveState = true;
					}
				}

				// The state file is rewritten only when a checkpoint was added or extended, which
				// is about once per 2 MiB.
				if (saveState)
					saveDownloadState(state);

				sendDownloadProgress(uf, state.mLastSize + totalCount);
			}

			// A 404, a refused connection, a timeout or a socket error leads to a retry while
			// locations remain. The partial progress is saved as a checkpoint first, so the retry
			// resumes instead of starting over. Any other error is reported at once.
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "Failure: " + error);
				if (error != null)
					error.printStackTrace();
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if ((statusCode == 404 || error instanceof HttpHostConnectException
						|| error instanceof SocketTimeoutException
						|| error instanceof SocketException)
						&& state.isURLAvailable()) {
					try {
						updateFileState();
						if (!retryToDownloadFile(state))
							onDownloadError(uf, file);
					} catch (Exception e) {
						e.printStackTrace();
						onDownloadError(uf, file);
					}
				} else
					onDownloadError(uf, file);
			}

			// The running digest now covers the whole file. On a mismatch the file is thrown away
			// and the next location is tried at once, without retrying the same one.
			@Override
			public void onSuccess() {
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String calcMD5 = digest(state.mDigest);
				if (calcMD5.equalsIgnoreCase(uf.mMD5)) {
					onDownloadSuccess(uf, file);
				} else {
					try {
						resetFileState();
						if (!retryToDownloadFile(state, true))
							onDownloadError(uf, file);
					} catch (Exception e) {
						e.printStackTrace();
						onDownloadError(uf, file);
					}
				}
			};

		};
		mDownloadHandler = handler;
		// Asks for the rest of the file from the first byte not covered by a checkpoint, for
		// example "bytes=4194304-".
		if (state.mLastSize != 0) {
			Log.i(TAG, "Resume from " + state.mLastSize);
			String range = String.format(Locale.US, "bytes=%d-",
					state.mLastSize);

			Header[] headers = new BasicHeader[] { new BasicHeader("Range",
					range) };
			mHttpClient.get(mContext, state.getURL(), headers, null, handler);
		} else {
			mHttpClient.get(mContext, state.getURL(), handler);
		}
	}

	/**
	 * Checks a partial download against its state file in the background, then starts downloadFile
	 * from the longest prefix that still matches.
	 */
	protected class VerifyFileTask extends
			AsyncTask<DownloadState, Integer, DownloadState> {

		/**
		 * Loads checkpoints only when the header line names this exact size and MD5, so a state
		 * file left from a different file version yields none. Loading stops at the first
		 * malformed line or at the first checkpoint that does not start where the previous one
		 * ended. A parse exception keeps whatever was loaded before it.
		 */
		void parseStateFile(DownloadState state) {
			ArrayList<DownloadState.FileChecksum> checksums = state.mChecksums;
			checksums.clear();

			UpdateFile uf = state.mUpdateFile;
			FileInputStream is = null;
			BufferedReader reader = null;
			try {
				is = new FileInputStream(state.mStateFile);
				InputStreamReader isr = new InputStreamReader(is);
				reader = new BufferedReader(isr);

				String line = reader.readLine();
				if (line == null)
					return;

				int version = Integer.valueOf(line);
				if (version != 1)
					return;

				line = reader.readLine();
				if (line == null)
					return;

				String[] split = line.split(",");
				long start = Long.valueOf(split[0]);
				long end = Long.valueOf(split[1]);
				String md5 = split[2].trim();

				if (!(start == 0 && end == uf.mSize && md5
						.equalsIgnoreCase(uf.mMD5)))
					return;

				while ((line = reader.readLine()) != null) {
					split = line.split(",");
					if (split.length != 3)
						break;

					DownloadState.FileChecksum cs = state.new FileChecksum();
					cs.start = Long.valueOf(split[0]);
					cs.end = Long.valueOf(split[1]);
					cs.md5 = split[2].trim();
					if (checksums.isEmpty()) {
						if (cs.start != 0)
							break;
					} else {
						DownloadState.FileChecksum last = checksums
								.get(checksums.size() - 1);
						if (cs.start != last.end)
							break;
					}

					checksums.add(cs);
				}

			} catch (Exception e) {

			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected DownloadState doInBackground(DownloadState... params) {
			DownloadState state = params[0];

			parseStateFile(state);

			if (isCancelled())
				return state;

			// Without usable checkpoints, the state file is deleted and the download starts from
			// byte 0.
			if (state.mChecksums.isEmpty()) {
				state.mStateFile.delete();
				return state;
			}

			RandomAccessFile file;
			MessageDigest digester = state.mDigest;
			try {
				file = new RandomAccessFile(state.mFile, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return state;
			}

			state.mLastSize = 0;
			byte[] buffer = new byte[BLOCK_SIZE];
			MessageDigest prev = null;
			int index = 0;

			ArrayList<DownloadState.FileChecksum> checksums = state.mChecksums;

			try {
				while (!isCancelled() && index < checksums.size()) {
					int pos = index++;
					DownloadState.FileChecksum cs = checksums.get(pos);
					int count = (int) (cs.end - cs.start);
					assert (file.getFilePointer() == cs.start);
					assert (count <= BLOCK_SIZE);
					assert (cs.start % BLOCK_SIZE == 0);
					int bytesRead = file.read(buffer, 0, count);
					if (bytesRead <= 0)
						break;

					try {
						prev = (MessageDigest) digester.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					digester.update(buffer, 0, bytesRead);
					String d = digest(digester);
					Log.i(TAG,
							String.format("# %d, %s vs %s", pos + 1, d, cs.md5));
					if (!d.equalsIgnoreCase(cs.md5)) {
						state.mDigest = prev;
						while (checksums.size() >= pos + 1) {
							checksums.remove(checksums.size() - 1);
						}
						break;
					}

					state.mLastSize = file.getFilePointer();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Cuts the file to the verified length, so its size matches the resume
					// position and the Range request.
					file.setLength(state.mLastSize);
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			removeTask(this);
		}

		/**
		 * Runs on the main thread, then starts the download right away. Exceptions from opening
		 * the file are reported as download errors. A cancelled task never gets here, so no
		 * download starts.
		 */
		@Override
		protected void onPostExecute(DownloadState result) {
			super.onPostExecute(result);
			removeTask(this);
			try {
				downloadFile(result);
			} catch (Exception e) {
				e.printStackTrace();
				UpdateFile uf = result.mUpdateFile;
				if (mUpdateListener != null)
					mUpdateListener.onDownloadError(uf, result.mFile);
			}
		}
	}

	/**
	 * Saves into download/<action>/<name>, for example download/1/data.zip in resource mode. The
	 * state file sits beside it with ".st" added. checkInside turns down server-supplied names
	 * such as "../x". uf.mUrls must not be null. When a saved state exists, the file is checked
	 * asynchronously before downloading; otherwise the download starts at once.
	 */
	public void downloadFile(UpdateFile uf) throws FileNotFoundException,
			IOException, NoSuchAlgorithmException {
		Log.i(TAG, "Downloading " + uf.mUrl);
		for (String url : uf.mUrls) {
			Log.i(TAG, "Avaiable location: " + url);
		}

		File dir = getDownloadDir();

		File actionDir = new File(dir.getAbsoluteFile(), "" + getAction());
		actionDir.mkdirs();

		File file = new File(actionDir, uf.mName);
		checkInside(actionDir.getCanonicalPath(), file, "Invalid file name: " + uf.mName);
		File stateFile = new File(actionDir, uf.mName + ".st");
		DownloadState state = new DownloadState(uf, file, stateFile);
		if (needVerifyFile(state)) {
			VerifyFileTask task = new VerifyFileTask();
			mTasks.add(task);
			task.execute(state);
		} else {
			Log.i(TAG, "No previous saved state for " + uf.mName);
			downloadFile(state);
		}

	}

	public int getAction() {
		return mAction;
	}

	public void setAction(int action) {
		this.mAction = action;
	}

	/**
	 * Receives every result of this class. The AsyncTask callbacks arrive from onPostExecute,
	 * onProgressUpdate or onCancelled; download results arrive from the HTTP handlers or from the
	 * verify task.
	 */
	public interface UpdateListener {
		void onDownloadSuccess(UpdateFile uf, File file);

		void onDownloadError(UpdateFile uf, File file);

		void onNoVersionAvailable();

		void onNewVersionAvailable();

		void onDownloadProgress(UpdateFile uf, long size);

		void onResourcesOutdated();

		void onResourcesUpdated();

		void onQueryResourcesSuccessed();

		void onQueryResourcesFailed();

		void onUnzipSuccessed(UnzipState state);

		void onUnzipProgress(UnzipState state, int progress);

		void onUnzipFailed(UnzipState state);

		void onMovePrepared(MovePrepareState state);

		void onMovePrepareProgress(MovePrepareState state, int progress);

		void onMoveSuccessed();

		void onMoveFailed();

		void onMoveProgress(MoveState state, int progress);

		void onDeleteFinished(DeleteState[] result);

		void onPatchProgress(PatchState state, int progress);

		void onPatchSuccessed(PatchState state);

		void onPatchFailed(PatchState state);

		void onChecksumProgress(ChecksumState state, int progress);

		void onChecksumFinished(ChecksumState state);

		void onChecksumCancelled(ChecksumState state);
	}

	/**
	 * Implements every callback as a no-op, so subclasses override only the ones they need.
	 */
	public abstract static class DefaultUpdateListener implements UpdateListener {
		@Override
		public void onNewVersionAvailable() {
		}

		@Override
		public void onNoVersionAvailable() {
		}

		@Override
		public void onDownloadSuccess(UpdateFile uf, File file) {
		}

		@Override
		public void onDownloadError(UpdateFile uf, File file) {
		}

		@Override
		public void onDownloadProgress(UpdateFile uf, long size) {
		}

		@Override
		public void onResourcesOutdated() {
		}

		@Override
		public void onResourcesUpdated() {
		}

		@Override
		public void onQueryResourcesSuccessed() {
		}

		@Override
		public void onQueryResourcesFailed() {
		}

		@Override
		public void onUnzipSuccessed(UnzipState state) {
		}

		@Override
		public void onUnzipFailed(UnzipState state) {
		}

		@Override
		public void onUnzipProgress(UnzipState state, int progress) {
		}

		@Override
		public void onMovePrepared(MovePrepareState state) {
		}

		@Override
		public void onMovePrepareProgress(MovePrepareState state, int progress) {
		}

		@Override
		public void onMoveSuccessed() {
		}

		@Override
		public void onMoveFailed() {
		}

		@Override
		public void onMoveProgress(MoveState state, int progress) {
		}

		public void onDeleteFinished(DeleteState state) {
		}

		@Override
		public void onDeleteFinished(DeleteState[] result) {
		}

		@Override
		public void onPatchProgress(PatchState state, int progress) {
		}

		@Override
		public void onPatchSuccessed(PatchState state) {
		}

		@Override
		public void onPatchFailed(PatchState state) {
		}

		@Override
		public void onChecksumProgress(ChecksumState state, int progress) {
		}

		@Override
		public void onChecksumFinished(ChecksumState state) {
		}

		@Override
		public void onChecksumCancelled(ChecksumState state) {
		}
	}

	public void onResourcesOutdated() {
		if (mUpdateListener != null) {
			mUpdateListener.onResourcesOutdated();
		}
	}

	public void onResourcesUpdated() {
		if (mUpdateListener != null) {
			mUpdateListener.onResourcesUpdated();
		}
	}

	public void onQueryResourcesSuccessed() {
		if (mUpdateListener != null) {
			mUpdateListener.onQueryResourcesSuccessed();
		}
	}

	public void onQueryResourcesFailed() {
		if (mUpdateListener != null) {
			mUpdateListener.onQueryResourcesFailed();
		}
	}

	/**
	 * Writes a Properties file with the keys "version" and "files", where the file names are
	 * joined with commas: ["a","b"] gives files=a,b. Returns the file's absolute path.
	 */
	public String generateResourceManifest(File output, String version,
			ArrayList<String> files) throws IOException {
		String[] names = files.toArray(new String[files.size()]);

		Properties properties = new Properties();
		properties.setProperty("version", version);
		properties.setProperty("files", join(names, ","));
		FileOutputStream os = new FileOutputStream(output);
		properties.store(os, "#Don't Modify this file.");
		os.close();

		return output.getAbsolutePath();
	}

	/**
	 * Writes manifest.properties into the stage directory, using the version from the last parsed
	 * server reply, which is "" if there is none yet.
	 */
	public String generateResourceManifest(ArrayList<String> files)
			throws IOException {
		File dir = getStageDir();
		File file = new File(dir, MANIFEST);
		return generateResourceManifest(file, mLastVersion, files);
	}

	public File getResourceManifestFile() {
		File dir = getExternalFilesDir();
		return new File(dir, MANIFEST);
	}

	/**
	 * Reads manifest.properties from the resource directory. Returns null when it is missing or
	 * cannot be read.
	 */
	public Properties parseResourceManifest() {
		File dir = getExternalFilesDir();
		File file = new File(dir, MANIFEST);
		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			Log.i(TAG, "Couldn't open: " + file.getPath());
			return null;
		}

		Properties properties = parseProperties(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return properties;
	}

	public Properties parseProperties(InputStream in) {
		Properties properties = new Properties();
		try {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
			properties = null;
		}

		return properties;
	}

	/**
	 * Resources count as up to date only when the installed manifest's version equals the app
	 * version, ignoring letter case. A missing manifest counts as outdated.
	 */
	public void checkForNewResources() {
		if (mUpdateEnabled) {
			Properties properties = parseResourceManifest();
			if (properties == null) {
				onResourcesOutdated();
				return;
			}

			String version = properties.getProperty("version", "");
			if (version.equalsIgnoreCase(mVersionString)) {
				onResourcesUpdated();
				return;
			}

			onResourcesOutdated();
		}
	}

	public String getResourceVersion() {
		Properties properties = parseResourceManifest();
		if (properties == null)
			return "";

		return properties.getProperty("version", "");
	}

	/**
	 * Always true unless external resources are enabled. In that mode, the installed manifest
	 * version must equal the resource version stored by the last app check, or the app version
	 * when none is stored. For example, a manifest of "42" with nothing stored and app version
	 * "42" is up to date.
	 */
	public boolean isResourcesUpdated() {
		boolean updated = true;

		if (mExternalResource) {
			String version = getResourceVersion();
			String lastVersion = getLastResourceVersion();
			if (TextUtils.isEmpty(lastVersion))
				lastVersion = mVersionString;
			if (!version.equalsIgnoreCase(lastVersion)) {
				updated = false;
			}
		}

		return updated;
	}

	/**
	 * Sends the installed resource version as old_version, or "" when no manifest exists. A null
	 * response body calls no listener.
	 */
	public void askForNewResources() {
		String version = "";
		Properties properties = parseResourceManifest();
		if (properties != null) {
			version = properties.getProperty("version", "");
		}
		
		String url = getResourcesUrl(version);

		Log.d(TAG, "Querying resources location: " + url);
		mFiles = null;
		mHttpClient.get(mContext, url, mResourcesHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, "Failure: " + error);
				onQueryResourcesFailed();
			}

			@Override
			public void onSuccess(String response) {
				if (response != null) {
					System.out.println(response);
					if (!parseUpdateResult(response)) {
						onQueryResourcesFailed();
					} else {
						onQueryResourcesSuccessed();
					}
				}
			}

		});
	}

	/**
	 * Extracts the archive into the stage directory on a background task. The result arrives
	 * through onUnzipSuccessed or onUnzipFailed.
	 */
	public void unzipFile(UpdateFile uf, File zip) throws FileNotFoundException,
			IOException, NoSuchAlgorithmException {
		Log.i(TAG, "Unzipping " + uf.mUrl);
		File dir = getStageDir();
		dir.mkdirs();

		UnzipState state = new UnzipState();
		state.mUpdateFile = uf;
		state.mFile = zip;
		state.mOutputDir = dir;

		UnzipTask task = new UnzipTask();
		task.execute(state);
		addTask(task);
	}

	public static class FileSizeFormatter {
		private static final long KILO = 1024;
		private static final long MEGA = KILO * KILO;
		private static final long GIGA = KILO * KILO * KILO;

		private static final String BYTES = "B";
		private static final String KILOBYTES = "kB";
		private static final String MEGABYTES = "MB";
		private static final String GIGABYTES = "GB";

		/**
		 * Rounds to the nearest whole unit, so 1536 gives "2kB" and 1023 gives "1023B". Values
		 * just below a unit border can round up to it, for example 1,048,575 gives "1024kB".
		 */
		public static String formatFileSize(final long size) {
			if (size < KILO) {
				return size + BYTES;
			} else if (size < MEGA) {
				return (int) (size / (double) KILO + .5) + KILOBYTES;
			} else if (size < GIGA) {
				return (int) (size / (double) MEGA + .5) + MEGABYTES;
			} else {
				return (int) (size / (double) GIGA + .5) + GIGABYTES;
			}
		}
	}

	/**
	 * mRemoveSelf set to false keeps the folder itself and deletes only what is inside it.
	 */
	public class DeleteState {
		public File mFile;
		public boolean mRemoveSelf = true;
		public boolean mCancelable = false;
	}

	public void onDeleteFinished(DeleteState[] result) {
		if (mUpdateListener != null) {
			mUpdateListener.onDeleteFinished(result);
		}
	}

	protected class DeleteTask extends
			AsyncTask<DeleteState, Void, DeleteState[]> {
		/**
		 * Deletes depth first and ignores the results for the children. The return value reflects
		 * only the deletion of path itself, or true when removeSelf is false.
		 */
		public boolean deleteDirectory(File path, boolean removeSelf) {
			if (path.exists()) {
				File[] files = path.listFiles();
				if (files != null) {
					for (File child : files) {
						if (child.isDirectory()) {
							deleteDirectory(child, true);
						} else {
							child.delete();
						}
					}
				}
			}
			if (removeSelf)
				return path.delete();
			return true;
		}

		@Override
		protected DeleteState[] doInBackground(DeleteState... params) {
			for (DeleteState state : params) {
				deleteDirectory(state.mFile, state.mRemoveSelf);
			}

			return params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			removeTask(this);
		}

		@Override
		protected void onPostExecute(DeleteState[] result) {
			super.onPostExecute(result);
			removeTask(this);
			onDeleteFinished(result);
		}
	}

	public void delete(File... files) {
		if (files.length == 0)
			return;

		DeleteState[] states = new DeleteState[files.length];
		int i = 0;
		for (File file : files) {
			states[i] = new DeleteState();
			states[i++].mFile = file;
		}

		DeleteTask task = new DeleteTask();
		task.execute(states);
	}
	
	/**
	 * Empties each folder but keeps it. Unlike delete, this task is added to mTasks.
	 */
	public void deleteContent(File... files) {
		if (files.length == 0)
			return;

		DeleteState[] states = new DeleteState[files.length];
		
		int i = 0;
		for (File file : files) {
			states[i] = new DeleteState();
			states[i].mFile = file;
			states[i++].mRemoveSelf = false;
		}

		DeleteTask task = new DeleteTask();
		task.execute(states);

		addTask(task);
	}

	/**
	 * Tries, in this order: the saved directory, if it still exists; the platform's external files
	 * directory; <vendor dir>/<package>/files; and, when allowed, a "resources" folder beside the
	 * internal files directory, for example /data/data/pkg/resources. Returns null when external
	 * storage and the vendor folder are unavailable and the internal fallback is off.
	 */
	public File getExternalFilesDir(boolean useInternalStoragePath) {
		File dir = null;
		String lastExtDir = getLastExternalFilesDirectory();
		if (lastExtDir.length() > 0) {
			File f = new File(lastExtDir);

			if (f != null && f.exists() && f.isDirectory()) {
				dir = f;
				return dir;
			}
		}

		File extFilesDir = mContext.getExternalFilesDir(null);
		if (extFilesDir != null) {
			dir = extFilesDir;
		} else {
			boolean done = false;
			if (mVendorResourcesDir != null && mVendorResourcesDir.length() > 0) {
				File extFilesDirFile = new File(mVendorResourcesDir);
				if (extFilesDirFile != null && extFilesDirFile.exists()
						&& extFilesDirFile.isDirectory()) {
					File resDir = new File(extFilesDirFile, mContext
							.getPackageName() + "/files");
					resDir.mkdirs();
					extFilesDir = resDir;
					if (resDir != null && resDir.exists()
							&& resDir.isDirectory()) {
						dir = resDir;
						done = true;
					}
				}
			}

			if (!done && useInternalStoragePath) {
				extFilesDir = mContext.getFilesDir();
				if (extFilesDir != null) {
					extFilesDir = extFilesDir.getParentFile();
					extFilesDir = new File(extFilesDir, RESOURCES);
					extFilesDir.mkdirs();
				}

				dir = extFilesDir;
			}

			if (!done) {
				dir = extFilesDir;
			}
		}

		return dir;
	}

	public File getExternalFilesDir() {
		return getExternalFilesDir(true);
	}

	/**
	 * A record together with a base path that is a file means a single-file binary patch;
	 * otherwise the whole directory patch is applied. mFiles stays null when applying fails.
	 */
	public class PatchState {
		public File mPatchFile;
		public SolarPatch mPatch;
		public SolarPatch.Record mRecord;
		public File mOutputDir;
		public File mBaseDir;
		public ArrayList<String> mFiles;

	}

	public void onPatchProgress(PatchState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onPatchProgress(state, progress);
		}
	}

	public void onPatchSuccessed(PatchState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onPatchSuccessed(result);
		}
	}

	public void onPatchFailed(PatchState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onPatchFailed(result);
		}
	}

	protected class PatchTask extends
			AsyncTask<PatchState, PatchProgress, PatchState> {

		/**
		 * Single-file mode runs one BsPatch from the base file to the output. Directory mode
		 * copies added files out of their byte ranges in the patch file, gunzipping them when flag
		 * bit 1 is set. For changed files, that bit means a BsPatch against the base copy; without
		 * it the new content is copied raw. Removed records are only checked for their paths here.
		 * Any IOException, including a failed checkInside, leaves mFiles null.
		 */
		@Override
		protected PatchState doInBackground(PatchState... params) {
			PatchState state = params[0];
			PatchProgress progress = new PatchProgress();
			progress.mState = state;
			progress.mCurrent = 0;
			state.mFiles = null;

			String baseDir = state.mBaseDir.getAbsolutePath();
			try {
				baseDir = state.mBaseDir.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (state.mBaseDir.isFile() && state.mRecord != null) {
					SolarPatch.Record record = state.mRecord;
					if (record != null) {
						Log.i(TAG, String.format("Applying patch to %s from %s[%d:%d]", record.mName, state.mBaseDir.getAbsolutePath(), 
								record.mOffset, record.mSize));
						progress.mCurrent = 0;
						publishProgress(progress);
						BsPatch bsPatch = new BsPatch(state.mBaseDir,
								state.mOutputDir, state.mPatchFile,
								record.mOffset, record.mSize);
						bsPatch.applyPatch();
						state.mFiles = new ArrayList<String>();
						state.mFiles.add(state.mOutputDir.getAbsolutePath());
						progress.mCurrent = 100;
						publishProgress(progress);
					}
				} else {
					int total = 0;
					int cur = 0;
					total += state.mPatch.getAddedFiles().size();
					total += state.mPatch.getChangedFiles().size();

					// Reject records that would land outside their directory
					for (SolarPatch.Record record : state.mPatch.getRemovedFiles()) {
						checkInside(baseDir, new File(state.mBaseDir, record.mName), "Invalid patch record: " + record.mName);
					}
					String outputPath = state.mOutputDir.getCanonicalPath();

					/** Write out the added files */
					ArrayList<SolarPatch.Record> records = state.mPatch.getAddedFiles();
					final ArrayList<String> files = new ArrayList<String>();
					final byte[] tmp = new byte[1024 * 1024];
					for (SolarPatch.Record record : records) {
						final File file = new File(state.mOutputDir,
								record.mName);
						checkInside(outputPath, file, "Invalid patch record: " + record.mName);
						file.getParentFile().mkdirs();
						InputStream extractedFileStream = new LimitFileInputStream(
								state.mPatchFile, record.mOffset, record.mSize);
						OutputStream rawOutputStream = new FileOutputStream(
								file);
						long size = record.mSize;
						if ((record.mFlags & 1) != 0) {
							extractedFileStream = new GZIPInputStream(
									extractedFileStream);
							// A compressed record is copied until the gzip stream ends, since
							// record.mSize counts compressed bytes rather than output bytes.
							size = Long.MAX_VALUE;
						}
						copyFile(rawOutputStream, extractedFileStream, size,
								tmp);
						extractedFileStream.close();
						rawOutputStream.close();
						files.add(file.getAbsolutePath());
						++cur;
						// Integer percent: 3 of 8 files gives 37. When total is 0 the loops do not
						// run, so there is no division.
						progress.mCurrent = cur * 100 / total;
						publishProgress(progress);
					}

					for (SolarPatch.Record record : state.mPatch
							.getChangedFiles()) {
						final File file = new File(state.mOutputDir,
								record.mName);
						File src = new File(state.mBaseDir, record.mName);
						checkInside(outputPath, file, "Invalid patch record: " + record.mName);
						file.getParentFile().mkdirs();
						Log.i(TAG, ""+file.getParent());
						if ((record.mFlags & 1) != 0) {
							BsPatch bsPatch = new BsPatch(src, file,
									state.mPatchFile, record.mOffset,
									record.mSize);
							bsPatch.applyPatch();
						} else {
							InputStream extractedFileStream = new LimitFileInputStream(
									state.mPatchFile, record.mOffset,
									record.mSize);
							OutputStream rawOutputStream = new FileOutputStream(
									file);
							copyFile(rawOutputStream, extractedFileStream,
									record.mSize, tmp);
							extractedFileStream.close();
							rawOutputStream.close();
						}

						files.add(file.getAbsolutePath());
						++cur;
						progress.mCurrent = cur * 100 / total;
						publishProgress(progress);
					}

					state.mFiles = files;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

			}

			return state;
		}

		/**
		 * Copies at most expectedBytes, stopping early at end of stream, and returns the number of
		 * bytes copied.
		 */
		private long copyFile(OutputStream saveArchiveOutputStream,
				InputStream extractedFileStream, long expectedBytes, byte[] buf)
				throws IOException {
			long total = 0;
			while (expectedBytes > 0) {
				int n = buf.length;
				if (n > expectedBytes) {
					n = (int) expectedBytes;
				}
				int lastBytesRead = extractedFileStream.read(buf, 0, n);
				if (lastBytesRead < 0) {
					break;
				}
				saveArchiveOutputStream.write(buf, 0, lastBytesRead);
				total += lastBytesRead;
				expectedBytes -= lastBytesRead;
			}
			return total;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(PatchProgress... progress) {
			PatchProgress p = progress[0];
			onPatchProgress(p.mState, p.mCurrent);
		}

		/**
		 * A cancelled patch is reported as a failure.
		 */
		@Override
		protected void onCancelled(PatchState result) {
			super.onCancelled(result);
			removeTask(this);
			onPatchFailed(result);
		}

		@Override
		protected void onPostExecute(PatchState result) {
			super.onPostExecute(result);
			removeTask(this);

			if (result.mFiles == null)
				onPatchFailed(result);
			else
				onPatchSuccessed(result);
		}
	}

	class PatchProgress {
		PatchState mState;
		int mCurrent;
	}

	public void applyPatch(File patchFile, SolarPatch patch,
			SolarPatch.Record record, File baseDir, File output) {
		PatchState state = new PatchState();
		state.mPatchFile = patchFile;
		state.mPatch = patch;
		state.mRecord = record;
		state.mOutputDir = output;
		state.mBaseDir = baseDir;

		PatchTask task = new PatchTask();
		task.execute(state);
		addTask(task);
	}

	public class ChecksumState {
		public File mFile;
		public byte[] mDigest;
		public String mHexDigest;
	}

	public void onChecksumProgress(ChecksumState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onChecksumProgress(state, progress);
		}
	}

	public void onChecksumFinished(ChecksumState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onChecksumFinished(result);
		}
	}

	public void onChecksumCancelled(ChecksumState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onChecksumCancelled(result);
		}
	}

	/**
	 * Computes the MD5 of a file in 1 MiB reads, reporting integer percent progress. An empty file
	 * ends at the first read, before any division by its length. A cancelled task delivers
	 * onChecksumCancelled instead of a result.
	 */
	protected class ChecksumTask extends
			AsyncTask<ChecksumState, ChecksumProgress, ChecksumState> {

		@Override
		protected ChecksumState doInBackground(ChecksumState... params) {
			ChecksumState state = params[0];

			if (isCancelled())
				return state;

			ChecksumProgress progress = new ChecksumProgress();
			progress.mState = state;
			progress.mCurrent = 0;

			RandomAccessFile file;
			MessageDigest digester = null;
			try {
				digester = getMD5MessageDigest();
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			}
			try {
				file = new RandomAccessFile(state.mFile, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return state;
			}

			byte[] buffer = new byte[1024 * 1024];
			long length = state.mFile.length();
			try {
				long totalCount = 0;
				while (!isCancelled()) {
					int bytesRead = file.read(buffer);
					if (bytesRead <= 0)
						break;

					totalCount += bytesRead;
					digester.update(buffer, 0, bytesRead);
					progress.mCurrent = (int) (totalCount * 100 / length);
					publishProgress(progress);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			state.mDigest = digester.digest();
			state.mHexDigest = hexify(state.mDigest);
			return state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(ChecksumProgress... progress) {
			ChecksumProgress p = progress[0];
			onChecksumProgress(p.mState, p.mCurrent);
		}

		@Override
		protected void onCancelled(ChecksumState result) {
			super.onCancelled(result);
			removeTask(this);
			onChecksumCancelled(result);
		}

		@Override
		protected void onPostExecute(ChecksumState result) {
			super.onPostExecute(result);
			removeTask(this);
			onChecksumFinished(result);
		}
	}

	public void checksum(File file) {
		ChecksumState state = new ChecksumState();
		state.mFile = file;
		ChecksumTask task = new ChecksumTask();
		task.execute(state);
		addTask(task);
	}

	static class ChecksumProgress {
		public ChecksumState mState;
		int mCurrent;
	}

	public class MoveState {
		public ArrayList<String> mFiles;
		public File mBaseDir;
		public File mOutputDir;
	}

	public void onMoveProgress(MoveState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onMoveProgress(state, progress);
		}
	}

	public void onMoveSuccessed() {
		if (mUpdateListener != null) {
			mUpdateListener.onMoveSuccessed();
		}
	}

	public void onMoveFailed() {
		if (mUpdateListener != null) {
			mUpdateListener.onMoveFailed();
		}
	}

	/**
	 * This MoveState overload forwards to onMoveProgress; the MovePrepareState overload below
	 * forwards to onMovePrepareProgress.
	 */
	public void onMovePrepareProgress(MoveState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onMoveProgress(state, progress);
		}
	}
	
	public void onMovePrepareProgress(MovePrepareState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onMovePrepareProgress(state, progress);
		}
	}

	public class MovePrepareState {
		public ArrayList<String> mFiles;
		public ArrayList<String> mOptimizedFiles;
		public ArrayList<String> mTopLevelFiles;
		public File mOutputDir;
		public File mBaseDir;
	}
	
	public void onMovePrepared(MovePrepareState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onMovePrepared(result);
		}
	}

	class MoveResult {
		MoveState[] mStates;
		boolean mResult;
	}

	/**
	 * Moves staged files, given as absolute paths under the stage directory, to the same relative
	 * paths under output. This task is not added to mTasks.
	 */
	public void moveFiles(ArrayList<String> files, File output) {
		Log.i(TAG, "Moving files to" + output.getPath());
		output.mkdirs();

		File baseDir = getStageDir();
		
		MoveState state = new MoveState();
		state.mFiles = files;
		state.mOutputDir = output;
		state.mBaseDir = baseDir;

		MoveTask task = new MoveTask();
		task.execute(state);
	}

	public void moveFiles(MoveState... states) {
		MoveTask task = new MoveTask();
		task.execute(states);
	}

	class MoveProgress {
		MoveState mState;
		int mCurrent;
	}
	
	/**
	 * Only plans the move. onMovePrepared receives the plan, and the caller then moves
	 * mOptimizedFiles.
	 */
	public void optimizeMove(ArrayList<String> files, File output) {
		Log.i(TAG, "Moving files to" + output.getPath());
		output.mkdirs();

		File baseDir = getStageDir();
		
		MovePrepareState state = new MovePrepareState();
		state.mFiles = files;
		state.mOutputDir = output;
		state.mBaseDir = baseDir;

		MovePrepareTask task = new MovePrepareTask();
		task.execute(state);
		addTask(task);
	}
	
	protected class MovePrepareTask extends AsyncTask<MovePrepareState, MovePrepareProgress, MovePrepareState> {
		/**
		 * Collects the top-level names of the staged paths. If none of them exists as a non-empty
		 * folder in the output, whole top-level folders can be renamed instead of single files.
		 * For example, staged stage/data/a.png and stage/data/b.png with output/data missing or
		 * empty gives [stage/data], one rename instead of two.
		 */
		protected MovePrepareState doInBackground(MovePrepareState... states) {
			MovePrepareState state = states[0];
			MovePrepareProgress progress = new MovePrepareProgress();
			progress.mState = state;
			progress.mCurrent = 0;

			String baseDir = state.mBaseDir.getAbsolutePath();
			try {
				baseDir = state.mBaseDir.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}

			ArrayList<String> files = new ArrayList<String>();
			HashSet<String> topLevels = new HashSet<String>();
			for (String file : state.mFiles) {
				String relative = getRelativePath(file, baseDir,
						File.separator);
				files.add(relative);
				topLevels.add(relative.split(File.separator)[0]);
				++progress.mCurrent;
				publishProgress(progress);
			}

			boolean clean = true;
			for (String topLevel : topLevels) {
				File dir = new File(state.mOutputDir, topLevel);
				if (dir != null && dir.exists() && dir.isDirectory()) {
					String[] list = dir.list();
					if (list != null && list.length > 0) {
						clean = false;
						break;
					}
				}
			}

			state.mTopLevelFiles = new ArrayList<String>();
			for (String topLevel : topLevels) {
				state.mTopLevelFiles.add(topLevel);
			}

			if (clean) {
				state.mOptimizedFiles = new ArrayList<String>();
				for (String topLevel : topLevels) {
					File file = new File(state.mBaseDir, topLevel);
					state.mOptimizedFiles.add(file.getAbsolutePath());
				}
			} else {
				state.mOptimizedFiles = state.mFiles;
			}
			
			return state;
	    }

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(MovePrepareProgress... progress) {
			MovePrepareProgress p = progress[0];
			onMovePrepareProgress(p.mState, p.mCurrent);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			removeTask(this);
			onMoveFailed();
		}

		@Override
		protected void onPostExecute(MovePrepareState result) {
			super.onPostExecute(result);
			removeTask(this);
			onMovePrepared(result);
		}
	}

	class MovePrepareProgress {
		MovePrepareState mState;
		int mCurrent;
	}
	
	protected class MoveTask extends
			AsyncTask<MoveState, MoveProgress, MoveResult> {
		/**
		 * Deletes any existing target first and creates its parent, then renames. The first failed
		 * rename returns false, and files moved before it stay moved.
		 */
		boolean moveFiles(MoveState state) {
			final MoveProgress progress = new MoveProgress();
			progress.mState = state;
			progress.mCurrent = 0;

			String baseDir = state.mBaseDir.getAbsolutePath();
			try {
				baseDir = state.mBaseDir.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}

			for (String file : state.mFiles) {
				String relative = getRelativePath(file, baseDir,
						File.separator);
				File dest = new File(state.mOutputDir, relative);

				File oldFile = new File(dest.getAbsolutePath());
				oldFile.delete();
				String parent = dest.getParent();
				if (parent != null) {
					File parentDir = new File(parent);
					parentDir.mkdirs();
				}

				boolean rename = new File(file).renameTo(dest);
				if (!rename) {
					return false;
				}

				++progress.mCurrent;
				publishProgress(progress);
			}

			return true;
		}

		@Override
		protected MoveResult doInBackground(MoveState... states) {
			MoveResult result = new MoveResult();
			result.mStates = states;
			result.mResult = true;

			for (MoveState state : states) {
				if (!moveFiles(state)) {
					result.mResult = false;
					break;
				}
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(MoveProgress... progress) {
			MoveProgress p = progress[0];
			onMoveProgress(p.mState, p.mCurrent);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			removeTask(this);
			onMoveFailed();
		}

		@Override
		protected void onPostExecute(MoveResult result) {
			super.onPostExecute(result);
			removeTask(this);
			if (result.mResult)
				onMoveSuccessed();
			else
				onMoveFailed();
		}
	}

	/**
	 * Drops the longest leading run of components shared with base. For example,
	 * "/a/b/stage/x/y.png" against "/a/b/stage" shares four components, "", "a", "b" and "stage",
	 * and gives "x/y.png". Absolute paths always share the empty first component, so the path is
	 * returned unchanged only when the first components differ, for example "x/y" against "/a".
	 */
	public static String getRelativePath(String path, String base,
			String split) {
		File file = new File(path);
		boolean isDirectory = file.isDirectory();
		String[] baseComponents = base.split(Pattern.quote(split), -1);
		String[] pathComponents = path.split(Pattern.quote(split), 0);

		int count = 0;
		String subPath = "";
		for (int i = 0; i < pathComponents.length; ++i) {
			if (i < baseComponents.length
					&& pathComponents[i].equals(baseComponents[i])) {
				subPath += pathComponents[i] + split;
				++count;
			} else {
				break;
			}
		}

		if (count == 0) {
			return path; // no relation in path
		} else {
			String relative = "";
			if (baseComponents.length != count) {
				int t = isDirectory ? 0 : 1;
				int up = (baseComponents.length - count - t);
				for (int i = 1; i <= up; ++i) {
					relative += ".." + split;
				}
			}

			if (path.length() > subPath.length()) {
				relative += path.substring(subPath.length());
			}

			return relative;
		}
	}

	public void onUnzipSuccessed(UnzipState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onUnzipSuccessed(result);
		}
	}

	public void onUnzipFailed(UnzipState result) {
		if (mUpdateListener != null) {
			mUpdateListener.onUnzipFailed(result);
		}
	}

	public void onUnzipProgress(UnzipState state, int progress) {
		if (mUpdateListener != null) {
			mUpdateListener.onUnzipProgress(state, progress);
		}
	}

	/**
	 * mTotalFiles counts file entries from a first pass; mFiles lists the extracted paths, or is
	 * null when extraction fails.
	 */
	public class UnzipState {
		public File mFile;
		public File mOutputDir;
		public long mTotalFiles;
		public ArrayList<String> mFiles;
		public UpdateFile mUpdateFile;
	}

	protected class UnzipTask extends
			AsyncTask<UnzipState, UnzipProgress, UnzipState> {

		/**
		 * A first pass through ZipFile counts the file entries, ignoring errors. A second pass
		 * streams the archive and writes each entry under the output directory. Progress grows by
		 * 10 per entry, directories included, with values in between during an entry, so three
		 * entries end at 30. Cancelling stops between chunks and between entries.
		 */
		@Override
		protected UnzipState doInBackground(UnzipState... params) {
			UnzipState state = params[0];
			state.mFiles = null;
			state.mTotalFiles = 0;
			ZipFile zipFile = null;

			try {
				zipFile = new ZipFile(state.mFile);
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					final ZipEntry ze = entries.nextElement();
					if (!ze.isDirectory()) {
						++state.mTotalFiles;
					}
				}
				zipFile.close();
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			FileInputStream is;
			try {
				is = new FileInputStream(state.mFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return state;
			}
			ZipInputStream zis = new ZipInputStream(is);
			state.mFiles = new ArrayList<String>();
			try {
				ZipEntry ze;
				UnzipProgress progress = new UnzipProgress();
				progress.mState = state;
				progress.mCurrent = 0;
				String outputPath = state.mOutputDir.getCanonicalPath();
				while ((ze = zis.getNextEntry()) != null) {
					int current = progress.mCurrent;
					if (isCancelled())
						break;

					File f = new File(state.mOutputDir, ze.getName());
					// Reject entries that would land outside the output directory
					checkInside(outputPath, f, "Invalid zip entry: " + ze.getName());
					if (!ze.isDirectory()) {
						state.mFiles.add(f.getAbsolutePath());
						f.getParentFile().mkdirs();
						FileOutputStream os = new FileOutputStream(f);
						BufferedOutputStream bos = new BufferedOutputStream(os,
								4096);
						int prevProgress = progress.mCurrent;
						int total = 0;
						byte[] buffer = new byte[4096];
						while (!isCancelled()) {
							int count = zis.read(buffer, 0, 4096);
							if (count < 0) {
								break;
							}

							bos.write(buffer, 0, count);
							total += count;
							// getSize is not positive when the size is unknown, and progress for
							// that entry then jumps only when it is finished.
							if (ze.getSize() > 0)
								progress.mCurrent = (int) (current + total * 10 / ze
										.getSize());
							if (prevProgress != progress.mCurrent)
								publishProgress(progress);
						}

						bos.flush();
						bos.close();
					} else {
						f.mkdirs();
					}

					progress.mCurrent = current + 10;
					publishProgress(progress);
				}
			} catch (IOException e) {
				e.printStackTrace();
				state.mFiles = null;
				return state;
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return state;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(UnzipProgress... progress) {
			UnzipProgress p = progress[0];
			if (mUpdateListener != null) {
				mUpdateListener.onUnzipProgress(p.mState, p.mCurrent);
			}
		}

		@Override
		protected void onCancelled(UnzipState result) {
			super.onCancelled(result);
			removeTask(this);
			onUnzipFailed(result);
		}

		@Override
		protected void onPostExecute(UnzipState result) {
			super.onPostExecute(result);
			removeTask(this);

			if (result.mFiles == null)
				onUnzipFailed(result);
			else
				onUnzipSuccessed(result);
		}
	}

	class UnzipProgress {
		UnzipState mState;
		int mCurrent;
	}

	/**
	 * Also returns true when reading the network state throws a SecurityException, so callers
	 * still try to connect.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				return true;
			}
		} catch (SecurityException e) {
			return true;
		}

		return false;
	}

	/**
	 * Deletes everything inside the folder but keeps the folder itself, and always returns true.
	 */
	public static boolean deleteDirectoryContent(File directory) {
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (null != files) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
		}

		return true;
	}

	/**
	 * Returns whether the folder itself was deleted; failures on its contents are not reported
	 * separately.
	 */
	public static boolean deleteDirectory(File directory) {
		if (directory.exists()) {
			File[] files = directory.listFiles();
			if (null != files) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
		}

		return (directory.delete());
	}

	/**
	 * Uses android.os.FileUtils.setPermissions through reflection, with -1 for the uid and gid,
	 * when it can be found. Otherwise it runs the chmod command with the mode written in octal,
	 * for example 0755 gives "0755". Returns that call's result or the command's exit code.
	 */
	public int chmod(File path, int mode) throws Exception {
		Class<?> fileUtils = Class.forName("android.os.FileUtils");
		Method setPermissions = null;
		if (fileUtils != null) {
			try {
				setPermissions = fileUtils.getMethod("setPermissions",
						String.class, int.class, int.class, int.class);
			} catch (Exception e) {
			}
		}

		int result = -1;

		if (setPermissions != null) {
			result = (Integer) setPermissions.invoke(null,
					path.getAbsolutePath(), mode, -1, -1);
		} else {
			String command = "chmod";
			String strMode = "0" + Integer.toOctalString(mode);
			final String[] commands = new String[] { command, strMode,
					path.getAbsolutePath() };
			Process localProcess = Runtime.getRuntime().exec(commands);
			result = localProcess.waitFor();
		}

		return result;
	}

	/**
	 * Adds up the declared sizes of all file entries. Read errors stop the count and return the
	 * partial sum, or 0 when the archive cannot be opened.
	 */
	long getZipUncompressedSize(File file) {
		long size = 0;
		ZipFile zipFile = null;

		try {
			zipFile = new ZipFile(file);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				final ZipEntry ze = entries.nextElement();
				if (!ze.isDirectory()) {
					size += ze.getSize();
				}
			}
			zipFile.close();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return size;
	}
}
