/*
 * Keeps one shared list of image download tasks so that every registered task can be stopped with
 * a single call.
 */
package com.gartavik.widgetlibrary.net;

import java.util.ArrayList;

public class DownloadManager {

	private static DownloadManager mDownloadManager;
	private ArrayList<DownloadImgRunnable> mRunnables = new ArrayList<DownloadImgRunnable>();

	private DownloadManager() {
		
	}
	
	/**
	 * Synchronized so that two threads calling at the same time still get a single instance.
	 */
	public synchronized static DownloadManager getInstance() {
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager();
		}
		
		return mDownloadManager;
	}
	
	public void register(DownloadImgRunnable runnable) {
		mRunnables.add(runnable);
	}
	
	public void stopAllDownloadTask() {
		
		int size = mRunnables.size();
		for (int i = 0; i < size; i++) {
			DownloadImgRunnable runnable = mRunnables.get(i);
			// Each task's own stop does the work; tasks are not removed from the list afterward.
			runnable.stop();
		}
		
		
	}
}
