/*
 * Keeps a shared FIFO pool of PageCanvas objects so page bitmaps are reused; all methods
 * synchronize on the single instance.
 */
package com.jb.reader;

import java.util.LinkedList;

public class PageCanvasCache {
	public static final int perparCount = 3;
	private static PageCanvasCache instance = null;
	private LinkedList<PageCanvas> recycleCanvasQueue = new LinkedList<PageCanvas>();

	private PageCanvasCache() {
	}

	public static synchronized PageCanvasCache getInstance() {
		if (instance == null) {
			instance = new PageCanvasCache();
		}
		return instance;
	}

	/**
	 * Resizes each pooled canvas to the current screen, then tops the pool up to perparCount; a
	 * larger pool is left as is.
	 */
	public synchronized void PerparCanvas() {
		// 先检查现有画布有无需要重建
		PageCanvas tmp;
		for (int i = 0; i < recycleCanvasQueue.size(); i++) {
			tmp = recycleCanvasQueue.get(i);
			tmp.initCanvas();
		}
		while (recycleCanvasQueue.size() < perparCount) {
			tmp = new PageCanvas();
			tmp.initCanvas();
			recycleCanvasQueue.offer(tmp);
		}
	}
	
	/**
	 * Only canvases currently pooled are destroyed, not ones handed out by obtainCanvas.
	 */
	public synchronized void DestroyAll() {
		PageCanvas tmp;
		while (recycleCanvasQueue.size() > 0) {
			tmp = recycleCanvasQueue.poll();
			tmp.Destroy();
		}
	}

	public synchronized void recycleCanvas(PageCanvas tmp) {
		recycleCanvasQueue.offer(tmp);
	}

	/**
	 * Takes the oldest pooled canvas, or a new one when empty; initCanvas makes its bitmap match
	 * the current screen.
	 */
	public synchronized PageCanvas obtainCanvas() {
		PageCanvas tmp = recycleCanvasQueue.poll();
		if (tmp == null) {
			tmp = new PageCanvas();
		}
		tmp.initCanvas();
		return tmp;
	}
}
