/*
 * Plain data holder describing one poster: its image and download URLs, a package name, creation
 * time and order.
 */
package com.gartavik.widgetlibrary.net;

/**
 * 海报的信息
 *
 */
public class PosterBean {
	public int id;
	public String posterUrl;
	public String downUrl;
	public String packageName;
	public String sTime; // 创建时间
	public int orderId;
	
	@Override
	public String toString() {
		return "BannerBean [id=" + id + ", posterUrl=" + posterUrl
				+ ", downUrl=" + downUrl + ", packageName=" + packageName
				+ ", sTime=" + sTime + "]";
	}
	
	
}
