package com.velmenex.sdk.update;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Applies the bsdiff (BSDIFF40) payload at [offset, offset + size) of a patch file to a file. */
public class BsPatch {
	private final File mOld;
	private final File mOut;
	private final File mPatchFile;
	private final long mOffset;
	private final long mSize;

	public BsPatch(File oldFile, File outFile, File patchFile, long offset, long size) {
		mOld = oldFile;
		mOut = outFile;
		mPatchFile = patchFile;
		mOffset = offset;
		mSize = size;
	}

	public void applyPatch() throws IOException {
		byte[] old = readAll(new FileInputStream(mOld));
		byte[] patch = readAll(new LimitFileInputStream(mPatchFile, mOffset, mSize));
		OutputStream os = new FileOutputStream(mOut);
		try {
			io.sigpipe.jbsdiff.Patch.patch(old, patch, os);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Bad patch for " + mOut.getName(), e);
		} finally {
			os.close();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = is.read(buf)) != -1)
				bos.write(buf, 0, n);
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}
}
