package com.velmenex.sdk.update;

import java.security.MessageDigestSpi;
import java.security.Provider;

/**
 * Bundled provider with a cloneable MD5, for platforms whose MD5 digest cannot be cloned
 * (the download keeps a running digest and clones it at each block).
 */
public class SecurityProvider extends Provider {
	private static final long serialVersionUID = 1L;
	private static SecurityProvider sInstance;

	private SecurityProvider() {
		super("VelmenexUpdate", 1.0, "Cloneable MD5 for the update client");
		put("MessageDigest.MD5", MD5.class.getName());
	}

	public static synchronized SecurityProvider getInstance() {
		if (sInstance == null)
			sInstance = new SecurityProvider();
		return sInstance;
	}

	/** MD5 (RFC 1321). */
	public static final class MD5 extends MessageDigestSpi implements Cloneable {
		private static final int[] S = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
		private static final int[] K = new int[64];
		static {
			for (int i = 0; i < 64; i++)
				K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
		}

		private int[] mState;
		private byte[] mBuffer = new byte[64];
		private long mCount;

		public MD5() {
			engineReset();
		}

		@Override
		protected void engineReset() {
			mState = new int[] { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
			mCount = 0;
		}

		@Override
		protected void engineUpdate(byte input) {
			mBuffer[(int) (mCount++ & 63)] = input;
			if ((mCount & 63) == 0)
				transform();
		}

		@Override
		protected void engineUpdate(byte[] input, int offset, int len) {
			for (int i = 0; i < len; i++)
				engineUpdate(input[offset + i]);
		}

		@Override
		protected byte[] engineDigest() {
			long bits = mCount << 3;
			engineUpdate((byte) 0x80);
			while ((mCount & 63) != 56)
				engineUpdate((byte) 0);
			for (int i = 0; i < 8; i++)
				engineUpdate((byte) (bits >>> (8 * i)));
			byte[] out = new byte[16];
			for (int i = 0; i < 16; i++)
				out[i] = (byte) (mState[i / 4] >>> (8 * (i % 4)));
			engineReset();
			return out;
		}

		@Override
		protected int engineGetDigestLength() {
			return 16;
		}

		private void transform() {
			int[] x = new int[16];
			for (int i = 0; i < 64; i++)
				x[i / 4] |= (mBuffer[i] & 0xff) << (8 * (i % 4));
			int a = mState[0], b = mState[1], c = mState[2], d = mState[3];
			for (int i = 0; i < 64; i++) {
				int f, g;
				if (i < 16) {
					f = (b & c) | (~b & d);
					g = i;
				} else if (i < 32) {
					f = (d & b) | (~d & c);
					g = (5 * i + 1) & 15;
				} else if (i < 48) {
					f = b ^ c ^ d;
					g = (3 * i + 5) & 15;
				} else {
					f = c ^ (b | ~d);
					g = (7 * i) & 15;
				}
				int t = d;
				d = c;
				c = b;
				b = b + Integer.rotateLeft(a + f + K[i] + x[g], S[(i >> 4) * 4 + (i & 3)]);
				a = t;
			}
			mState[0] += a;
			mState[1] += b;
			mState[2] += c;
			mState[3] += d;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			MD5 copy = (MD5) super.clone();
			copy.mState = mState.clone();
			copy.mBuffer = mBuffer.clone();
			return copy;
		}
	}
}
