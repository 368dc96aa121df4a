/*
 * Lets the user pick a gallery image or take a camera photo, optionally cropped, and reports it to
 * a listener as a JPEG file path. pick() fixes the target path and, for the camera, a temporary
 * photo path and config, then starts an activity whose result comes back through onActivityResult.
 * Camera results either start a crop activity, whose result returns here again, or go straight to
 * onComplete. onComplete copies the image into the target file if it is missing, notifies the
 * listener and deletes the camera file.
 */
package com.velmenex.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.velmenex.mobile.util.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidImagePicker implements ImagePicker, ActivityResultListener {
	private static String TAG = AndroidImagePicker.class.getSimpleName();
	/**
	 * Each request code is computed from the class name plus its own suffix, so onActivityResult
	 * can tell its three requests apart.
	 */
	private static int PICK_REQUEST_CODE = Quark.from(AndroidImagePicker.class.getName() + ".Pick"); 
	private static int TAKE_REQUEST_CODE = Quark.from(AndroidImagePicker.class.getName() + ".Take"); 
	private static int CROP_REQUEST_CODE = Quark.from(AndroidImagePicker.class.getName() + ".Crop"); 
	private NativeActivity mActivity;
	private String mImagePath;
	/**
	 * Temporary camera photo path, empty for gallery picks; onComplete deletes this file after the
	 * result is handled.
	 */
	private String mCameraImagePath;
	/**
	 * Set only for camera captures, because crop settings are needed after the photo returns;
	 * gallery picks pass their crop options up front.
	 */
	private Config mConfig;
	private Listener mListener;
	
	public AndroidImagePicker(NativeActivity activity) {
		mImagePath = "";
		mCameraImagePath = "";
		mActivity = activity;
		// This registration is what lets onActivityResult receive the results this picker starts.
		mActivity.addActivityResultListener(this);
	}
	
	@Override
	public String getName() {
		return "Android";
	}
	
	@Override
	public int getFeatures() {
		return 0;
	}
	
	/**
	 * Uses app-specific external storage, falling back to the internal files directory, and
	 * returns null only if both are null. Names have one-second resolution, so two calls within
	 * the same second give the same path.
	 */
	File getImageFile() {
		File dir = mActivity.getExternalFilesDir(null);
		if (dir == null) {
			dir = mActivity.getFilesDir();
		}
		File file = null;
		if (dir != null) {
			File root = new File(dir, "Image");
			root.mkdirs();
			FileHelper.chmod(root, 0777);
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);
			String fileName = dateFormat.format(date) + ".jpg";
			file = new File(root, fileName);
		}
		return file;
	}

	/**
	 * Crop extras are added only when cropEnabled, and size extras need both dimensions positive:
	 * width 0 with height 300 asks for a crop with no fixed output size.
	 */
	private Intent getPickIntent(Config config) {
		Intent i = new Intent (Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		if (config.cropEnabled) {
			i.putExtra("crop", "true");
			if (config.cropWidth > 0 && config.cropHeight > 0) {
				i.putExtra("outputX", config.cropWidth);
				i.putExtra("outputY", config.cropHeight);
				i.putExtra("scale", true);
			}
		}
		return i;
	
	}
	
	private Intent getCameraIntent(Config config, File file) {
		Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
		i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return i;
	}
	
	public static Intent getCropImageIntent(Config config, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (config.cropEnabled) {
            intent.putExtra("crop", "true");
            if (config.cropWidth > 0 && config.cropHeight > 0) {
            	intent.putExtra("outputX", config.cropWidth);
            	intent.putExtra("outputY", config.cropHeight);
            	intent.putExtra("scale", true);
            }
        }
        return intent;
    }
	
	@Override
	public boolean pick(Config config) {
		// An empty config.path means a new timestamped file under the Image directory.
		File file = TextUtils.isEmpty(config.path) ? getImageFile() : new File(config.path);
		if (file == null) {
			return false;
		}
		mImagePath = file.getAbsolutePath();
		// Source bit 2 selects the camera
		if ((config.source & 2) == 2) {
			mConfig = config;
			// Called again for the camera file, so within the same second it can match the target
			// path, which onComplete checks before deleting.
			file = getImageFile();
			mCameraImagePath = file.getAbsolutePath();
			Intent intent = getCameraIntent(config, file);
			mActivity.startActivityForResult(intent, TAKE_REQUEST_CODE);
		} else {
			mConfig = null;
			mCameraImagePath = "";
			Intent intent = getPickIntent(config);
			// The picker is asked to write straight into the target file; onComplete copies from
			// the returned Uri only if it didn't.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			mActivity.startActivityForResult(intent, PICK_REQUEST_CODE);
		}		
		return true;
	}
	
	@Override
	public void onStart() {
		// Ignored
	}
	
	@Override
	public void onPause() {
		// Ignored
	}
	
	@Override
	public void onResume() {
		// Ignored
	}
	
	@Override
	public void onStop() {
		// Ignored
	}
	
	@Override
	public void onDestroy() {
		// Ignored
	}
	
	@Override
	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * Streams the content behind data's Uri into file in 4096-byte chunks. The file is deleted if
	 * the Uri can't be opened or a read or write fails, so callers judge success by whether the
	 * file exists.
	 */
	private void saveImage(Intent data, File file) {
		Uri uri = data.getData();
		Log.i(TAG, "Image URI: " + uri);
		InputStream input = null;
		OutputStream output;
		try {
			input = mActivity.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			file.delete();
			Log.i(TAG, "Failed to open the picked image.");
		}
		if (input != null) {
			output = null;
			try {
				output = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (output != null) {
				byte[] buffer = new byte[4096];
				int count; 
				try {
					while ((count = input.read(buffer)) > 0) {
						output.write(buffer, 0, count);
					}
				} catch (IOException e) {
					e.printStackTrace();
					file.delete();
				}
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for codes it didn't start, and true for its own three whatever the result.
		if (requestCode != PICK_REQUEST_CODE && requestCode != TAKE_REQUEST_CODE && requestCode != CROP_REQUEST_CODE) {
			return false;
		}
		Log.i(TAG, "Request code: " + requestCode + " result code: " + resultCode + " data: " + data);
		if (requestCode == PICK_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				onComplete(data);
			} else {
				onPickError();
			}
		} else if (requestCode == TAKE_REQUEST_CODE) {
			// A camera given an output Uri returns no data; the photo is in the file
			if (resultCode == Activity.RESULT_OK) {
				onTakeComplete(data);
			} else {
				onPickError();
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				onComplete(data);
			} else {
				onPickError();
			}
		}
		return true;
	}
	
	private void onTakeComplete(Intent data) {
		File file = new File(mCameraImagePath);
		// Copies from the returned Uri only when the camera didn't write the file itself.
		if (!file.exists() && data != null) {
			saveImage(data, file);
		}
		if (file.exists()) {
			if (mConfig != null && mConfig.cropEnabled) {
				// The crop reads the camera file and writes the target path; its result arrives as
				// CROP_REQUEST_CODE and goes through onComplete.
				Intent intent = getCropImageIntent(mConfig, Uri.fromFile(file));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());								
				mActivity.startActivityForResult(intent, CROP_REQUEST_CODE);				
			} else {
				// Copies the photo from the camera file to the target like a picked image
				onComplete(new Intent().setData(Uri.fromFile(file)));
			}
		} else {
			onPickError();				
		}
	}
	
	private void onComplete(Intent data) {
		File file = new File(mImagePath);
		// The existence of the target file is the success test, so a file still missing after the
		// copy is reported as an error.
		if (!file.exists() && data != null) {
			saveImage(data, file);
		}
		if (file.exists()) {
			onPickComplete(mImagePath);
		} else if (!file.exists()) {
			onPickError();
		}
		
		// For gallery picks the path is empty, so nothing is deleted; the equality check keeps a
		// target that shares the camera file's name.
		file = new File(mCameraImagePath);
		if (file.exists() && !mCameraImagePath.equals(mImagePath)) {
			file.delete();
		}
	}
	
	
	private void onPickError() {
		// With no listener set, results are dropped silently.
		if (mListener != null) {
			mListener.onPickError(mActivity, this);
		}
	}
	
	private void onPickComplete(String path) {
		if (mListener != null) {
			mListener.onPickComplete(mActivity, this, path);
		}
	}
}
