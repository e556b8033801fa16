/*
 * Static helpers for networking: POST requests that return JSON text or a flattened goods list,
 * JSON parsers that fill page and poster beans, image download and decode into an SD-card cache,
 * and small device checks. Request methods report to an optional Handler with Constant codes and
 * also return their result, so callers may use either. getGoodsListJsonData chains the HTTP
 * request with parseGoodsDetail, which formats counts through changeDownloadCount and addNumDot.
 * The cache path fields are shared with DownloadImgRunnable, which decodes through
 * transformToBitmap.
 */
package com.gartavik.widgetlibrary.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartavik.widgetlibrary.expand.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtils {

	public static final String Tag = "NetUtils";
	/**
	 * Computed once at class load from the external storage root. The cache helpers and
	 * DownloadImgRunnable build file paths from Img_cache_Directory, which ends in a slash so
	 * names can be appended directly.
	 */
	public static final String Application_Directory =  Environment.getExternalStorageDirectory() + "/rocky";
	public static final String Img_cache_Directory = Application_Directory + "/imgCache/";

	/**
	 *  http请求状态是否ok
	 * @param httpResponse
	 * @return true 是 ；false 否
	 */
	public static boolean isStatusOK(HttpResponse httpResponse) {
		
		// Only exactly 200 counts; other 2xx codes are treated as failure.
		return httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
	}

	/**
	 * 从网络上获取 已发布商品的信息 列表
	 * @param urlString 请求url
	 * @param handler 主线程处理的handler
	 * @return 返回 信息列表
	 */
	public static ArrayList<GoodsDetailBean> getGoodsListJsonData(String urlString,
			Handler handler) {
		// The returned list is never null; on any failure the caller also gets the fail code
		// through the handler.
		ArrayList<GoodsDetailBean> data = new ArrayList<GoodsDetailBean>();
		HttpClient httpClient = null;

		try {
			HttpPost httpPost = new HttpPost(urlString);
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			// One client serves the first request and every later page request; the finally block
			// shuts down its connection manager once all are done.
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (isStatusOK(httpResponse)) {
				String strData = EntityUtils.toString(httpResponse.getEntity());

				ArrayList<PageDetailBean> detailBeans = new ArrayList<PageDetailBean>();

				PageDetailBean detailBean = parseGoodsDetail(strData);
				if (detailBean != null) {
					detailBeans.add(detailBean);
					int pageCount = detailBean.PageCount;
					// Page 1 is the plain URL, and pages 2..PageCount are fetched by appending
					// &pagenow=i, so urlString must already carry a query string. For PageCount 3
					// this issues two extra POSTs. A page with a non-200 status or a null parse is
					// skipped rather than failing the whole call.
					if (pageCount > 1) {
						for (int i = 2; i <= pageCount; i++) {
							HttpPost pageRequest = new HttpPost(urlString + "&pagenow=" + i);
							HttpResponse pageResponse = httpClient.execute(pageRequest);
							if (isStatusOK(pageResponse)) {
								PageDetailBean bean = parseGoodsDetail(EntityUtils.toString(pageResponse.getEntity()));
								if (bean != null) {
									detailBeans.add(bean);
								}
							}

						}
					}

					int pageSize = detailBeans.size();

					// Flattens the per-page item lists in page order into one list.
					for (int i = 0; i < pageSize; i++) {
						PageDetailBean pageDetailBean = detailBeans.get(i);
						data.addAll(pageDetailBean.DetailModels);
					}

				}

				// Success is reported even when the first page did not parse and the list is
				// empty.
				if (handler != null) {
					Message msg = new Message();
					msg.obj = data;
					msg.what = Constant.NET_MSG_GET_GOODS_LIST_SUCCESS;
					handler.sendMessage(msg);
				}

			} else {
				if (handler != null) {
					Message msg = new Message();
					msg.what = Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL;
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			Log.e(Tag, "Request data failed ===>> " + e.toString());
			if (handler != null) {
				Message msg = new Message();
				msg.what = Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL;
				handler.sendMessage(msg);
			}
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return data;
	}

	/**
	 * Null input returns null, but a JSON error returns the partly filled bean. Fields read before
	 * the failing key keep their values, and posterBeans is assigned only once every Data entry
	 * has parsed.
	 */
	public static PosterPageDetail parsePosterDetail(String posterDetail) {
		if (posterDetail == null) {
			Log.e(Tag, "PosterDetail is null! ");
			return null;
		}
		
		ArrayList<PosterBean> detailBeans = new ArrayList<PosterBean>();
		PosterPageDetail posterDetailBean = new PosterPageDetail();

		try {
			JSONObject jsonObject = new JSONObject(posterDetail);
			posterDetailBean.bannerCount = jsonObject.getInt("Total");
			posterDetailBean.version = jsonObject.getString("Ver");
			posterDetailBean.command = jsonObject.getString("Command");
	
			JSONArray jsonArray = jsonObject.getJSONArray("Data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				PosterBean posterBean = new PosterBean();
				posterBean.id = jo.getInt("Id");
				posterBean.posterUrl = jo.getString("Imageurl");
				posterBean.packageName = jo.getString("PackageName");
				posterBean.downUrl = jo.getString("DownUrl");
				posterBean.sTime = jo.getString("Stime");
				detailBeans.add(posterBean);
			}
			posterDetailBean.posterBeans = detailBeans;
		} catch (Exception e) {
			Log.e(Tag, "Parse data failed ===>> " + e.toString());
		}

		return posterDetailBean;
	}

	/**
	 * 解析软件详细信息 json 数据
	 * @param goodsDetail 软件详细信息json数据
	 * @return  已发布的软件详细信息
	 */
	public static PageDetailBean parseGoodsDetail(String goodsDetail) {
		// Same contract as parsePosterDetail: null in gives null, and malformed JSON gives a bean
		// whose DetailModels is set only if the whole array parsed.
		if (goodsDetail == null) {
			Log.e(Tag, "GoodsDetail is null! ");
			return null;
		}
		
		ArrayList<GoodsDetailBean> detailBeans = new ArrayList<GoodsDetailBean>();
		PageDetailBean pageDetailBean = new PageDetailBean();

		try {
			JSONObject jso = new JSONObject(goodsDetail);
			JSONObject jsoData = jso.getJSONObject("Data");

			pageDetailBean.Category = jsoData.getString("Category");
			pageDetailBean.CategoryId = jsoData.getInt("CategoryId");
			pageDetailBean.Total = jsoData.getInt("Total");
			pageDetailBean.PageCount = jsoData.getInt("PageCount");
			pageDetailBean.PageNow = jsoData.getInt("PageNow");
			pageDetailBean.AppCount = jsoData.getInt("AppCount");
			JSONArray jsonArray = jsoData.getJSONArray("DetailModels");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				GoodsDetailBean goodsBean = new GoodsDetailBean();
				goodsBean.Id = jo.getInt("Id");
				goodsBean.Type = jo.getInt("Type");
				goodsBean.Name = jo.getString("Name");
				goodsBean.Category = jo.getInt("Category");
				goodsBean.Picurl = jo.getString("Picurl");
				goodsBean.Iconurl = jo.getString("Iconurl");
				// Downcount is read as an int and turned into display text, e.g. 46573930 becomes
				// "  46,573,930+       ".
				goodsBean.Downcount = changeDownloadCount(String.valueOf(jo.getInt("Downcount")));
				goodsBean.Packagename = jo.getString("Packagename");
				goodsBean.VersionCode = jo.getInt("VersionCode");
				goodsBean.Version =	jo.getString("Version");	
				goodsBean.isNew = jo.getInt("Isnew"); 
				goodsBean.Orderid = jo.getInt("Orderid");
				goodsBean.Updatetime = jo.getString("Updatetime");
				goodsBean.Stime = jo.getString("Stime");
				detailBeans.add(goodsBean);
			}
			pageDetailBean.DetailModels = detailBeans;
		} catch (Exception e) {
			Log.e(Tag, "Parse data failed ===>> " + e.toString());
		}

		return pageDetailBean;
	}

	/**
	 * Returns the raw body on status 200, else null. Independently it posts a message: the body as
	 * obj with the success code for the request type, or the matching fail code. A requestType
	 * matching neither constant leaves what at the Message default of 0.
	 */
	public static String getJsonData(String urlString, Handler handler, int requestType) {
		String data = null;
		Message msg = null;
		HttpClient httpClient = null;

		try {
			HttpPost httpPost = new HttpPost(urlString);
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (isStatusOK(httpResponse)) {
				data = EntityUtils.toString(httpResponse.getEntity());

				if (handler != null) {
					Message dataMsg = new Message();
					dataMsg.obj = data;
					if (requestType == Constant.NET_MSG_TYPE_POSTER) {
						dataMsg.what = Constant.NET_MSG_GET_POSTER_SUCCESS;
					} else if (requestType == Constant.NET_MSG_TYPE_GOODS_LIST) {
						dataMsg.what = Constant.NET_MSG_GET_GOODS_LIST_SUCCESS;
					}
					handler.sendMessage(dataMsg);
				}

			} else {
				if (handler != null) {
					msg = new Message();
					if (requestType == Constant.NET_MSG_TYPE_POSTER) {
						msg.what = Constant.MSG_REQUEST_SERVER_POSTER_FAIL;
					} else if (requestType == Constant.NET_MSG_TYPE_GOODS_LIST) {
						msg.what = Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL;
					}
					handler.sendMessage(msg);
				}
			}

		} catch (Exception e) {
			Log.e(Tag, "Request data failed ===>> " + e.toString());
			if (handler != null) {
				msg = new Message();
				if (requestType == Constant.NET_MSG_TYPE_POSTER) {
					msg.what = Constant.MSG_REQUEST_SERVER_POSTER_FAIL;
				} else if (requestType == Constant.NET_MSG_TYPE_GOODS_LIST) {
					msg.what = Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL;
				}
				handler.sendMessage(msg);
			}
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return data;
	}

	/**
	 * 将软件下载次数处理成例如 46,573,930+
	 * @param downloadCount 软件下载次数
	 * @return 处理后的软件下载字符
	 */
	public static String changeDownloadCount(String downloadCount) {
		
		StringBuilder downloadCountBuilder = new StringBuilder();
		// Wraps the grouped count with two leading spaces, then a plus sign and trailing spaces.
		downloadCountBuilder.append("  ").append(addNumDot(downloadCount)).append("+       ");
		
		return downloadCountBuilder.toString();
	}
	
	/**
	 * 将9位以内的整型字符，加上逗号
	 * @param num 要处理的字符串
	 * @return 逗号化的字符串
	 */
	public static String addNumDot(String num) {
		// Groups digits by position from the left, so it suits plain digit strings only: 1234
		// gives 1,234 and 1234567 gives 1,234,567. Up to 3 characters come back unchanged; 10 or
		// more give null.
		if(num==null) {
			return null;
		}
		String result = null;
		int len = num.length();

		if(len <=3) {
			return num;
		} else if(len>3 && len <7) {
			if(len == 4) {
				result = num.substring(0, 1)+","+num.substring(1);
			} else if(len == 5) {
				result = num.substring(0, 2)+","+num.substring(2);
			} else if(len == 6) {
				result = num.substring(0, 3)+","+num.substring(3);
			}
		} else if(len>6 && len<10) {
			if(len == 7) {
				result = num.substring(0, 1)+","+num.substring(1, 4)+","+num.substring(4);
			} else if(len == 8) {
				result = num.substring(0, 2)+","+num.substring(2, 5)+","+num.substring(5);
			} else if(len == 9) {
				result = num.substring(0, 3)+","+num.substring(3, 6)+","+num.substring(6);
			}
		}
		
		return result;
	}
	/**
	 * 判断文件是否存在
	 * @param fileName 文件名
	 * @return
	 */
	public static boolean isFileExist(String fileName) {
		// Checks only inside the image cache directory, not an arbitrary path.
		return new File(Img_cache_Directory + fileName).exists();
	}

	/**
	 * 判断目录是否存在，不存在则创建
	 * @return
	 */
	public static boolean isImageCacheDirecExist() {
		File img_file = new File(Img_cache_Directory);
		// Creates any missing parent directories too; false means the directory is absent and
		// could not be made.
		return img_file.exists() ? true : img_file.mkdirs();
	}

	/**
	 * 将指定图片转化为Bitmap
	 * @param fileName 文件名
	 * @return  转化的Bitmap
	 */
	public static Bitmap transformToBitmap(String fileName) {
		Bitmap bm = null;

		if (fileName == null || fileName.equals("")) {
			return bm;
		}

		try {
			FileInputStream fis = new FileInputStream(fileName);
			bm = BitmapFactory.decodeStream(fis);
			fis.close();
			// An undecodable file is deleted so the next existence check treats it as missing and
			// downloads it again; a read exception returns null without deleting.
			if(bm == null) {
				 File file = new File(fileName); 
				 file.delete();
			}
		} catch (Exception e) {
			bm = null;
		}
		return bm;
	}

	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		// Keeps the text after the last slash, e.g. img/a.png gives a.png; with no slash
		// lastIndexOf is -1 and the whole string is returned.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Drains the stream into memory and closes it, so the caller gives up the stream; returns null
	 * if reading fails.
	 */
	public static byte[] read(InputStream is) {
		byte[] buffer = new byte[2048];
		byte[] data = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int count = -1;
		try {
			while ((count = is.read(buffer)) > 0) {
				bos.write(buffer, 0, count);
			}
			data = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != is) {
					is.close();
				}
				if (null != bos) {
					bos.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Unlike DownloadImgRunnable, a non-200 status returns false before the file is written, and
	 * there is no stop flag. The target file's directory must exist; any exception is logged and
	 * yields false, possibly leaving a partly written file.
	 */
	public static boolean downloadImg(String downloadUrl, File filename) {
		boolean isFinishDownload = false;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(60000);
			httpConnection.setReadTimeout(60000);
			httpConnection.setDoInput(true);
			int responseCode = httpConnection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e(Tag, "Download image fail!");
				// The finally block still disconnects on this early return.
				return isFinishDownload;
			}
			is = httpConnection.getInputStream();
			fos = new FileOutputStream(filename);
			byte[] buffer = new byte[2048];
			int count = -1;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
			isFinishDownload = true;
		} catch (Exception e) {
			Log.e(Tag, "Download image excption ===>> " + e.toString());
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

		return isFinishDownload;
	}

	/**
	 * 网络连接是否可用
	 * @return 是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		// Connected only if an active network exists and reports itself connected; no active
		// network gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isMountSdCard() {
		// True only for the fully mounted state; read-only or other states count as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 根据包名获取软件版本号
	 * @param context 上下文
	 * @param packageName 软件包名
	 * @return 软件版本号 0 表示没找到对应的软件信息
	 */
	public static int getAppVersionCode(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo pInfo;
		int versionCode = 0;
		try {
			// A package that is not installed throws NameNotFoundException, which leaves the
			// result at 0.
			pInfo = packageManager.getPackageInfo(packageName, 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return versionCode;
	}

}
