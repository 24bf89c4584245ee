/*
 * Keeps api answers in one process-wide HashMap. save stores an answer and clearCache empties the
 * map; BaseActivity calls clearCache on a session refresh and on low memory.
 */
package com.brivenor.thumb.common;

import java.util.HashMap;

/** In-memory cache of api answers, keyed by method and parameters. */
public class CacheManager {
	private static CacheManager instance;
	private final HashMap<String, String> cache = new HashMap<String, String>();

	/**
	 * Synchronized, so two threads asking first at the same time still share one instance.
	 */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public synchronized void save(String key, String content) {
		cache.put(key, content);
	}

	public synchronized void clearCache() {
		cache.clear();
	}
}
