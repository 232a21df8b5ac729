/*
 * Holds the SDK's shared constant values: preference file names and keys, request parameter keys,
 * charset names, image cache and pool sizes, and fixed strings such as the Taobao package name and
 * a batch limit for sync deletes. Every field is static and final except REQUEST_HEAD_UA, which
 * can be reassigned at run time from anywhere.
 */
package com.taobao.munion.common;

/**
 * @describe <br/>常量类
 * 
 */
public class MunionConstants {
	/** Munion SDK 设置相关 **/
	public static final String	PREFS_FILE_NAME					= "prefs";

	/** 用于SDK判断应用程序是否登陆过 **/
	public static final String	PREFS_FILE_HASLOGIN_NAME		= "prefs_has_login";

	/** Android 工程中 user_token 保存的key **/
	public static final String	USER_TOKEN						= "user_token";

	/** 用于设置当前sdk版本 APIVERSION **/
	public static final String	API_VERSION						= "1.0";

	public static final String	UPDATE_WAKE_UP_CON				= "com.taobao.munion.update_wakeup_conf";

	public static final String	WAKE_UP_DETAIL_PARAMS			= "";

	public static final String	WAKE_UP_INTERCEPT_SCHEMA		= "alimamawakeupsdk";
	/** 从收藏夹唤醒的地址 **/
	public static final String	WAKE_FAV_URL					= "http://favorite.taobao.com/collect_list.htm?type=";

	public static final String	PLATFORM						= "android";

	/** Request Head User_Agent **/
	public static final String	USER_AGENT						= "mucsdk";

	/** 缓存池的大小 **/
	public static final float	imageCacheSize					= 0.2f;

	/** 图片池的大小 **/
	public static final int		DEFAULT_IMAGE_POOL_SIZE		= 8 * 1024 * 1024;

	/** 编码常数 **/
	public static final String	CHARSET_UTF8					= "UTF-8";
	/**
	 * Charset names are matched without regard to case by Java's Charset lookup, so the lowercase
	 * "gbk" below still resolves to GBK.
	 */
	public static final String	CHARSET_UTF16					= "UTF-16";
	public static final String	CHARSET_GBK					= "gbk";

	/** 图片下载的匹配往往 **/
	public static final String	PIC_PATTERN					= "taobao";

	/************************ 以下 和网络请求相关 ******************************/
	public static String			REQUEST_HEAD_UA				= "";

	/** 网络请求 参数map-key **/
	public static final String	REQUEST_ACTION					= "action";
	public static final String	REQUEST_MODULE					= "module";
	/** 客户端 Request Head Param <op_type , os> **/
	public static final String	REQUEST_PARAM_CLIENT_PLATFORM	= "whtType";

	/**
	 * The key sent for the platform is "whtType" and the key for the source is "os", whatever the
	 * comment above names them.
	 */
	public static final String	REQUEST_PARAM_CLIENT_SOURCE	= "os";

	public static final String	REQUEST_PARAM_CLIENT_VERSION	= "appVersion";

	public static final String	REQUEST_PARAM_NAME				= "appName";

	public static final String	REQUEST_PARAM_IMEI				= "imei";

	public static final String	REQUEST_PARAM_IMSI				= "imsi";

	/**
	 * The digest goes under the map key "sign", not "digest".
	 */
	public static final String	REQUEST_PARAM_DIGEST			= "sign";
	public static final String	REQUEST_PARAM_API_VERSION		= "apiVersion";

	/**
	 * "token" is a different string from USER_TOKEN ("user_token"), so the two keys are not
	 * interchangeable.
	 */
	public static final String	REQUEST_PARAM_TOKEN			= "token";

	/** 字符串 返回结果参数 **/
	public static final String	JSON_RESULT					= "result";

	/** 唤醒淘宝 **/
	public static final String	TAOBAO_PACKAGE_NAME			= "com.taobao.taobao";

	/** 移动统计链接 **/
	public static final String URL_MCLICK						= "mclick.simba.taobao.com";

	/** 删除同步数据时，一批删除最大个数 **/
	public static final int	DELETE_SYNC_MAX_SIZE				= 50;
}
