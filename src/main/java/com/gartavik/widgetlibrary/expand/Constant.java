/*
 * Holds static constants used across the widget code: item type codes, screen size defaults,
 * server request URLs, preference key strings, color-type codes and integer message codes. Only
 * ScreenWidth, ScreenHeight and mScale are non-final, so any code can reassign them and every
 * reader then sees the new value.
 */
package com.gartavik.widgetlibrary.expand;

public class Constant {
    /** 桌面Widget */
    public static final int TYPE_WIDGET = 1;

    /** 壁纸 */
    public static final int TYPE_WALLPAPER = 2;

    /** 游戏 */
    public static final int TYPE_GAME = 3;

    /**
     * Default of 480 is kept until some code assigns a new width.
     */
    public static int ScreenWidth = 480;

    public static int ScreenHeight = 800;

    /**
     * Starts at 1.0, so a value multiplied by this scale is unchanged until it is reassigned.
     */
    public static float mScale = 1.0f;

    /** 是否是最新 */
    public static final int IS_NEW = 1;

    /** 海报列表url */
    public static final String URL_POSTER = "http://www.appvendor.example/theme/json.aspx?cmd=3";

    /** 推荐列表url */
    public static final String URL_GOODS_LIST = "http://www.appvendor.example/theme/json.aspx?cmd=1";

    /** 推荐列表分页url */
    public static final String URL_GOODS_LIST_PAGE = "http://www.appvendor.example/theme/json.aspx?cmd=1&pagenow=";

    /**
     * 偏好设置中使用的键
     */
    public static final String PRE_KEY_TIME_LEFT_X = "pre_key_time_left_x";
    /**
     * Time, week and date each have a left X, a left Y and a right Y key, but none has a right X
     * key.
     */
    public static final String PRE_KEY_TIME_LEFT_Y = "pre_key_time_left_y";
    public static final String PRE_KEY_TIME_RIGHT_Y = "pre_key_time_right_y";

    public static final String PRE_KEY_WEEK_LEFT_X = "pre_key_week_left_x";
    public static final String PRE_KEY_WEEK_LEFT_Y = "pre_key_week_left_y";
    public static final String PRE_KEY_WEEK_RIGHT_Y = "pre_key_week_right_y";

    public static final String PRE_KEY_DATE_LEFT_X = "pre_key_date_left_x";
    public static final String PRE_KEY_DATE_LEFT_Y = "pre_key_date_left_y";
    public static final String PRE_KEY_DATE_RIGHT_Y = "pre_key_date_right_y";

    public static final String PRE_KEY_DATE_COLOR = "pre_key_date_color";
    public static final String PRE_KEY_HOURANDMIN_COLOR = "pre_key_hourandmin_color";
    public static final String PRE_KEY_WEEK_COLOR = "pre_key_week_color";

    /**
     * These codes 100 to 102 do not overlap the message codes 10 to 13 or 1000 to 1003.
     */
    public static final int COLOR_TYPE_HOUR_AND_MIN = 100;
    public static final int COLOR_TYPE_WEEK = 101;
    public static final int COLOR_TYPE_DATE = 102;

    /**
     * 网络请求返回的类型
     */

    /** 请求服务器海报信息成功 */
    public static final int NET_MSG_GET_POSTER_SUCCESS = 10;
    /** 请求服务器推荐列表信息成功 */
    public static final int NET_MSG_GET_GOODS_LIST_SUCCESS = 11;

    public static final int NET_MSG_TYPE_POSTER = 12;
    public static final int NET_MSG_TYPE_GOODS_LIST = 13;

    /** 下载完成 */
    public static final int MSG_DOWNLOAD_COMPLETE = 1000;
    /** 下载失败 */
    public static final int MSG_DOWNLOAD_FAIL = 1001;
    /** 请求服务器海报失败 */
    public static final int MSG_REQUEST_SERVER_POSTER_FAIL = 1002;
    /** 请求服务器推荐失败 */
    public static final int MSG_REQUEST_SERVER_GOODS_LIST_FAIL = 1003;
}
