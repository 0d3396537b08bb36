/*
 * Keeps a bounded Bitmap cache keyed by string and evicts entries oldest first, using a queue of
 * keys that records insertion order beside the map. GetInstance lazily builds one shared instance
 * sized 32, and the public methods are synchronized on that instance.
 */
package com.norrobex.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class ImgQueueMap 
{
	//最大cache个数
    private int maxCount;

	private Queue<String> queue = new LinkedList<String>();
	protected HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	protected ImgQueueMap(int maxcount) 
	{
		maxCount = maxcount;
	}

	public synchronized int QueueSize() {
		return queue.size();
	}
	
	public synchronized int MapSize() {
		return imageCache.size();
	}

	/**
	 * 找到处理类的实例 -- 线程安全
	 * */
	private static byte[] lock = new byte[0];
	private static volatile ImgQueueMap Instance = null;

	/**
	 * 获取ImgQueueMap实例
	 * @return ImgQueueMap实例
	 * */
	public static ImgQueueMap GetInstance() 
	{
		if (Instance == null) 
		{
			synchronized (lock) 
			{
				if (Instance == null)
					Instance = new ImgQueueMap(32);
			}
		}
		return Instance;
	}

	public synchronized void set(String key, Bitmap value) 
	{
		// Replacing the bitmap for a known key keeps its place in the queue, so it is still
		// evicted by its first insertion.
		if (!this.imageCache.containsKey(key)) 
		{
			// Eviction starts only once the queue already exceeds maxCount. With 32 the cache
			// settles at 33 entries: at 33 one key is polled, and the new key brings the count
			// back to 33.
			if (this.queue.size() > this.maxCount) 
			{
				String out = queue.poll();
				Bitmap img = imageCache.remove(out);
				resycle(img);
			}
			this.queue.offer(key);
		}
		imageCache.put(key, value);
	}
	
	protected void resycle(Bitmap img) {
		
	}

	
	/**
	 * 根据完整地址取得CACHE图片
	 * 如果没有返回null
	 */
	public synchronized Bitmap Get(String strImgPath) 
	{
		Bitmap map = null;
		if(imageCache.containsKey(strImgPath))
		{
			map =(Bitmap)imageCache.get(strImgPath);
		}
		return map;
	}
	
	public synchronized void Clear() 
	{
		this.queue.clear();
		this.imageCache.clear();
	}

}
