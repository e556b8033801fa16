/*
 * Fetches one image into the SD-card cache directory from NetUtils and reports the outcome to a
 * Handler. run() reuses a cached file when it still decodes, and otherwise downloads the URL into
 * that file and decodes it. Either way it posts one Message whose obj is this runnable, so the
 * handler reads mBitmap and mImageView from it, and whose what is the complete or fail code.
 * stop() may be called from another thread to end the copy loop early.
 */
package com.gartavik.widgetlibrary.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.gartavik.widgetlibrary.expand.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgRunnable implements Runnable {

	public static final String Tag = "DownloadImgRunnable";
	public ImageView mImageView;
	public String mDownloadUrl;
	public boolean isRunning = true;
	public Handler mHandler;
	public String mDownloadFileName;
	public Bitmap mBitmap;

	public DownloadImgRunnable(String downloadUrl,String downloadFileName,
			                   ImageView imageView, Handler handler) {
		mDownloadUrl = downloadUrl;
		mDownloadFileName = downloadFileName;
		mImageView = imageView;
		mHandler = handler;
	}

	@Override
	public void run() {
		// One message object serves every exit path; only its what code differs.
		Message msg = new Message();
		msg.obj = this;
		if (!NetUtils.isMountSdCard()) {
			msg.what = Constant.MSG_DOWNLOAD_FAIL;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
			return;
		}
		try {
			File file = new File(NetUtils.Img_cache_Directory, mDownloadFileName);
			if(file.exists()) {
				mBitmap = NetUtils.transformToBitmap(file.getAbsolutePath());
				if(mBitmap!=null){
					if (mHandler != null) {
						msg.what = Constant.MSG_DOWNLOAD_COMPLETE;
						mHandler.sendMessage(msg);
					}
					return ;
				}else {
					try {
						file.delete();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			}
			// The cache directory must already exist, and NetUtils.isImageCacheDirecExist creates
			// it; otherwise this throws and the outer catch posts the fail code.
			file.createNewFile();
			
			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				
				URL url = new URL(mDownloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setConnectTimeout(60000);
				httpConnection.setReadTimeout(60000);
				httpConnection.setDoInput(true);
				int responseCode = httpConnection.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK) {
					Log.e(Tag, "Download image fail!");
				}
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[2048];
				int count = -1;
				// isRunning is checked before each 2048-byte read, so stop() takes effect between
				// chunks.
				while (isRunning && (count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();

				// A stopped download leaves an incomplete file behind
				if (!isRunning) {
					file.delete();
				} else {
					mBitmap = NetUtils.transformToBitmap(file.getAbsolutePath());
				}
			} catch (Exception e) {
				Log.e(Tag, "Download image excption ===>> " + e.toString());
				throw e;
			} finally {
				try {
					if (null != httpConnection) {
						httpConnection.disconnect();
					}
					if (null != is) {
						is.close();
					}
					if (null != fos) {
						fos.close();
					}
				} catch (Exception e) {
					Log.e(Tag, "Download image excption ===>> " + e.toString());
				}
			}
			
			if (mHandler != null) {
				// A file that fails to decode yields a null bitmap and so the fail code.
				msg.what = mBitmap != null ? Constant.MSG_DOWNLOAD_COMPLETE : Constant.MSG_DOWNLOAD_FAIL;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mHandler != null) {
				msg.what = Constant.MSG_DOWNLOAD_FAIL;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Only clears the flag; run() notices it at its next read and deletes the partial file.
	 */
	public void stop() {
		isRunning = false;
	}

}
