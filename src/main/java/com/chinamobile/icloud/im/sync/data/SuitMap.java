/*
 * Map that forwards every call to a backing map chosen once at construction: android.util.ArrayMap
 * on API 19 and above, HashMap below. The keySet, values and entrySet it returns are the backing
 * map's own views, so changes made through them reach this map.
 */
package com.chinamobile.icloud.im.sync.data;

import android.os.Build;
import android.util.ArrayMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * sdk较高的时候使用ArrayMap，否则使用HashMap
 * @param <K>
 * @param <V>
 */
public class SuitMap<K,V> implements Map<K,V>{

	/**
	 * Set only in the constructor; every Map method reads or changes it directly.
	 */
	private Map<K,V> delegate;
	public SuitMap(){
		// android.util.ArrayMap exists only from API 19, hence the version guard.
		if(Build.VERSION.SDK_INT >= 19){
			delegate = new ArrayMap<>();
		}else{
			delegate = new HashMap<>();
		}
	}
	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return delegate.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return delegate.containsValue(value);
	}

	@Override
	public Set<Map.Entry<K,V>> entrySet() {
		return delegate.entrySet();
	}

	@Override
	public V get(Object key) {
		return delegate.get(key);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return delegate.keySet();
	}

	@Override
	public V put(K key, V value) {
		return delegate.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		delegate.putAll(map);
	}

	@Override
	public V remove(Object key) {
		return delegate.remove(key);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public Collection<V> values() {
		return delegate.values();
	}

}
