package com.velmenex.mobile;

import java.util.HashMap;
import java.util.Map;

/** A small, stable, non-negative number for each string (e.g. request codes). */
public class Quark {
	private static final Map<String, Integer> sQuarks = new HashMap<String, Integer>();

	public static synchronized int from(String s) {
		Integer q = sQuarks.get(s);
		if (q == null) {
			q = sQuarks.size() + 1;
			sQuarks.put(s, q);
		}
		return q;
	}
}
