/*
 * Maps each key to a LinkedList of the values put under it, in put order. The first put creates
 * the list and later puts append to it; get returns that stored list, or null for a key never put.
 */
package com.jb.book.parse.epub;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GMultiMap<K, V> implements Serializable{

	private static final long serialVersionUID = 1513150044249546860L;
	private Map m_map;
	
	public GMultiMap()
	{
		m_map = new HashMap<K, V>();		
	}

	
	public void put(K key, V value)
	{
		List<V> list = get(key);
		if (list != null)
		{
			list.add(value);
		}
		else
		{
			list = new LinkedList<V>();
			list.add(value);
			m_map.put(key, list);
		}
	}
	
	public List<V> get(K key)
	{
		return (List<V>)m_map.get(key);
	}
	
	public void clear(){
		m_map.clear();
	}
}
