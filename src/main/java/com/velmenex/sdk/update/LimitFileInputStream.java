package com.velmenex.sdk.update;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/** Reads the bytes [offset, offset + size) of a file, filling each read buffer where it can. */
public class LimitFileInputStream extends InputStream {
	private final RandomAccessFile mFile;
	private long mRemaining;

	public LimitFileInputStream(File file, long offset, long size) throws IOException {
		mFile = new RandomAccessFile(file, "r");
		mFile.seek(offset);
		mRemaining = Math.max(0, Math.min(size, mFile.length() - offset));
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) == 1 ? (b[0] & 0xff) : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (mRemaining <= 0)
			return -1;
		int n = mFile.read(b, off, (int) Math.min(len, mRemaining));
		if (n > 0)
			mRemaining -= n;
		return n;
	}

	@Override
	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, mRemaining);
	}

	@Override
	public void close() throws IOException {
		mFile.close();
	}
}
