/*
 * Plain data holder for one software or theme entry, whose public fields other code fills and
 * reads directly.
 */
package com.gartavik.widgetlibrary.net;

/**
 * 
 * 对应软件或主题详细信息
 *
 */
public class GoodsDetailBean {
	public int Id; // 信息id
	/**
	 * Only 0 and 1 are documented, and no other value is rejected here.
	 */
	public int Type; // 0 软件 1 主题
	public String Name; // 软件或主题的名称
	public int Category; // 软件或主题的分类
	public String Picurl;  // 大图的url
	public String Iconurl; // icon的url
	/**
	 * Kept as a String rather than a number, so no arithmetic or sorting by count happens in this
	 * class.
	 */
	public String Downcount; // 下载次数
	public String Packagename; // 包名
	public int  VersionCode; // 版本号
	public String Version; // 版本名
	public int isNew;  // 是否新上架
	public int Orderid; // 显示顺序
	public String Updatetime; // 更新时间
	public String Stime; // 添加时间
	
	
	
	@Override
	public String toString() {
		return "GoodsDetailBean [Id=" + Id + ", Type=" + Type + ", Name="
				+ Name + ", Category=" + Category + ", Picurl=" + Picurl
				+ ", Iconurl=" + Iconurl + ", Downcount=" + Downcount
				+ ", Packagename=" + Packagename + ", VersionCode="
				+ VersionCode + ", Version=" + Version + ", Orderid=" + Orderid
				+ ", Updatetime=" + Updatetime + ", Stime=" + Stime + "]";
	}
	
	

}
