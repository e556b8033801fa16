/*
 * Holds one page of a category listing: paging counters together with the list of item details
 * shown on that page.
 */
package com.gartavik.widgetlibrary.net;

import java.util.ArrayList;

public class PageDetailBean {
	public String Category; // 分类名称
	public int  CategoryId; // 分类名Id
	public int Total;  //总的记录数
	public int PageCount; 
	public int PageNow; // 当前页
	public int AppCount; 
	/**
	 * Left null unless assigned, in which case toString prints null.
	 */
	public ArrayList<GoodsDetailBean> DetailModels;
	
	@Override
	public String toString() {
		return "PageDetailBean [Category=" + Category + ", CategoryId="
				+ CategoryId + ", Total=" + Total + ", PageCount=" + PageCount
				+ ", PageNow=" + PageNow + ", AppCount=" + AppCount
				+ ", DetailModels=" + DetailModels + "]";
	}
	
	
}
