package com.velmenex.sdk.update;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A patch container: an index of records, then their payloads as byte ranges of the same file.
 * Layout (big-endian, DataOutputStream): "SOLP", int count, then per record: byte kind
 * (0 added, 1 changed, 2 removed), UTF name, long offset, long size, int flags,
 * byte md5 length (0 or 16) and the md5 bytes. Offsets count from the start of the file.
 */
public class SolarPatch {
	public static final int MAGIC = 0x534f4c50; // "SOLP"
	public static final int ADDED = 0;
	public static final int CHANGED = 1;
	public static final int REMOVED = 2;

	public static class Record {
		public String mName;
		public long mOffset;
		public long mSize;
		/** bit 0: an added file is gzip'd, a changed file is a bsdiff payload */
		public int mFlags;
		/** the MD5 of the file a changed record applies to, or null */
		public byte[] mMd5;
	}

	private final ArrayList<Record> mAdded = new ArrayList<Record>();
	private final ArrayList<Record> mChanged = new ArrayList<Record>();
	private final ArrayList<Record> mRemoved = new ArrayList<Record>();

	public void parse(File file) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			if (in.readInt() != MAGIC)
				throw new IOException("Not a patch: " + file);
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				int kind = in.readByte();
				Record r = new Record();
				r.mName = in.readUTF();
				r.mOffset = in.readLong();
				r.mSize = in.readLong();
				r.mFlags = in.readInt();
				int md5Length = in.readByte();
				if (md5Length > 0) {
					r.mMd5 = new byte[md5Length];
					in.readFully(r.mMd5);
				}
				if (kind == ADDED)
					mAdded.add(r);
				else if (kind == CHANGED)
					mChanged.add(r);
				else if (kind == REMOVED)
					mRemoved.add(r);
				else
					throw new IOException("Bad record kind: " + kind);
			}
		} finally {
			in.close();
		}
	}

	public ArrayList<Record> getAddedFiles() {
		return mAdded;
	}

	public ArrayList<Record> getChangedFiles() {
		return mChanged;
	}

	public ArrayList<Record> getRemovedFiles() {
		return mRemoved;
	}
}
