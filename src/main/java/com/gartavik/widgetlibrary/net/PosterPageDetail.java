/*
 * Public-field data holder with no logic, grouping poster entries with their metadata.
 */
package com.gartavik.widgetlibrary.net;

import java.util.ArrayList;

/**
 * 
 * 海报列表信息
 *
 */
public class PosterPageDetail {
	public int bannerCount; // 海报数量
	public String version; // 版本
	public String command; // 请求命令
	public ArrayList<PosterBean> posterBeans;
}
