/*
 * Holds process-wide settings and the integer keys that name request commands and screen messages.
 * The shared mutable statics are read and written by other classes without locking: login beans,
 * login flag, city and validation codes. Most keys are taken from the counter BEAR with a
 * pre-increment while the class initializes, so their values follow declaration order: STARTWAITIG
 * is 1000, UPDATEWAITING 1002, LOGIN 1003 and SAFE 1030. These keys are not constant expressions,
 * so they cannot be switch case labels. Controller compares them with == instead.
 */
package com.lanmeno.controller;

import com.lanmeno.net.request.LoginRequestBean;
import com.lanmeno.net.response.LoginResponseBean;

public class Constant {
	// 请求登陆数据返回
	public static LoginRequestBean loginRequestBean;
	public static LoginResponseBean loginResponseBean;

	/**
	 * Plain static flag with no synchronization; a write on one thread may not be seen at once by
	 * another.
	 */
	public static boolean isLogin = false;

	/**
	 * 当手机是cmwap接入的时候此时这个变量为true,当手机是非cmwap接入的时候此时这个变量为false
	 */
	public static boolean ISCMWAP = false;

	/**
	 * Ends with a slash so a file name can be appended directly.
	 */
	public static String ROOTPATH = "/sdcard/cmate/";

	/**
	 * 服务的地址，各命令的名称接在后面；指向本机的服务
	 */
	public static String SERVER_URL = "http://127.0.0.1:8080/";

	/**
	 * Application identifier kept as a final string so it is inlined wherever it is used.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Not initialized here, so it starts as false.
	 */
	public static boolean SHOW_MAP_DATA_BUTTON; // 是否显示数据调试按钮

	/**
	 * 是否测试版的变量,这个变量需要根据测试与否,生产文件的时候修改
	 */
	public static boolean ISTEST = false;

	/**
	 * MD5校验码
	 */
	public static String MD5CODE = "YOUR_MD5_CODE";

	/**
	 * 屏幕的密度,根据密度设置字体的大小用的
	 */
	public static float DENSITY;
	/**
	 * Starts as true and may be changed at run time, since it is not final.
	 */
	public static boolean IS_VIP = true;

	/**
	 * 设置大中小字体的大小
	 */
	public static int BIGFONT = 20;
	/**
	 * The three font sizes are mutable, so code can rescale them, for example from DENSITY.
	 */
	public static int MIDDLEFONT = 19;
	public static int SMALLFONT = 15;

	/*
	 * 只是为了一个常量从哪一个常量开始，以便后面顺便往下续，不标致错误
	 */
	public static int BEAR = 999;

	/**
	 * Text key, not a command number; REALINFO below is the numeric command.
	 */
	public final static String REALINFO_TEXT = "realinfo";
	/**
	 * Result codes stored by code that handles requests; Controller sets a command's _isSuccess to
	 * FAILURE when a request fails or is cancelled.
	 */
	public final static int SUCCESS = 100;/* 请求成功的标致 */
	public final static int FAILURE = 101;/* 请求失败的标致 */
	public final static int ERROR = 1001;/* 请求错误的标致 */
	public final static int IMGCOMD = 99;/* 请求的类型是下载图片 */
	/**
	 * The first ++BEAR, so 1000. Controller sends it to the activity handler with arg1 set to the
	 * command's _waitingResId and obj set to its _waitingMsg.
	 */
	public final static int STARTWAITIG = ++BEAR;/* 显示网络请求的转盘 */
	/**
	 * Sent with no arguments by Controller after a command finishes, fails or is cancelled.
	 */
	public final static int STOPWAITING = ++BEAR;/* 取消网络请求的转盘 */
	/**
	 * Shared flag that screen code can use to avoid showing a second spinner.
	 */
	public static boolean ISSHOWWAITING = false;/* 转盘是否已经显示 */
	/**
	 * 更新现在显示的转盘
	 */
	public final static int UPDATEWAITING = ++BEAR;

	/**
	 * 请求的超时时间
	 */
	public static final int TIME_OUT = 180000;

	/**
	 * 纠偏操作
	 */
	public static final int CORRECT_GEOPOINT = 5000;

	/**
	 * 洗车服务人员导航的纠偏操作
	 */
	public static final int CORRECT_GEOPOINT_BATH = 5001;
	/**
	 * 登陆命令
	 */
	public static final int LOGIN = ++BEAR;

	/**
	 * 返回当前城市的代码
	 */
	public static String CITYCODE = "101280601";

	/**
	 * 返回当前城市的名称
	 */
	public static String CITYNAME = "深圳";

	/**
	 * Text keys, not values: CITYNAMETEXT and CITYCODETEXT name where CITYNAME and CITYCODE are
	 * stored or passed.
	 */
	public static String CITYNAMETEXT = "cityname";

	public static String CITYCODETEXT = "citycode";

	public static String APPLICATIONNAME = "applicationName";

	/**
	 * Final and true, so branches that test it are fixed when the code is compiled.
	 */
	public static final boolean ISCACHE = true;

	/**
	 * 车辆纠偏操作需要用到的两个验证码
	 */
	public static String VALCODE = null;
	/**
	 * Both codes stay null until a request fills them in.
	 */
	public static String VALCODE_ROUTE = null;

	// 登陆后操作界面命令
	/**
	 * 修改密码
	 */
	public static final int MODIFYPASSWORD = ++BEAR;
	/**
	 * 天气
	 */
	public static final int WEATHER = ++BEAR;
	/**
	 * 实时信息
	 */
	public static final int REALINFO = ++BEAR;
	/**
	 * 车况体检
	 */
	public static final int HEALTH = ++BEAR;
	/**
	 * 车辆使用情况
	 */
	public static final int USEINFO = ++BEAR;
	/**
	 * 车辆状态信息
	 */
	public static final int STATUSINFO = ++BEAR;
	/**
	 * 维护信息
	 */
	public static final int MAINTAININFO = ++BEAR;
	/**
	 * 驾驶历史
	 */
	public static final int HISTRORY = ++BEAR;
	/**
	 * 当前油耗
	 */
	public static final int CALOIL = ++BEAR;
	/**
	 * 本月驾驶排名
	 */
	public static final int RANK = ++BEAR;
	/**
	 * 加速行为
	 */
	public static final int SPEEDACTION = ++BEAR;
	/**
	 * 经验与建议
	 */
	public static final int EXPERI = ++BEAR;
	/**
	 * 报警
	 */
	public static final int WARN = ++BEAR;
	/**
	 * 预约
	 */
	public static final int RESERVE = ++BEAR;
	/**
	 * 查询
	 */
	public static final int QUERY = ++BEAR;
	/**
	 * 删除
	 */
	public static final int DELETE = ++BEAR;
	/**
	 * 提建议
	 */
	public static final int OPTION = ++BEAR;
	/**
	 * 附近4S店
	 */
	public static final int S4 = ++BEAR;
	// 登陆界面命令 START
	public static final int C_HOME = ++BEAR;

	/**
	 * The C_ keys continue the counter after S4 (1021), so C_HOME is 1022 and C_REALINFO 1023;
	 * adding a ++BEAR field above here shifts every later value.
	 */
	public static final int C_REALINFO = ++BEAR;

	public static final int C_INFO = ++BEAR;

	public static final int C_RESERVE = ++BEAR;

	public static final int C_MORE = ++BEAR;

	public static final int C_WEATHER = ++BEAR;

	/**
	 * 1028; POLLING follows as 1029.
	 */
	public static final int STATE_ITEM = ++BEAR;

	// 登陆界面命令 END
	/**
	 * 查询定位的命令
	 */
	public static final int POLLING = ++BEAR;

	/**
	 * Counter value 1030; Controller sends it to Operation's extcuteGetSafe.
	 */
	public static final int SAFE = ++BEAR;

	/**
	 * 获取防盗设置的验证码
	 */
	public static final int GETSAFEVALCODE = ++BEAR;
	/**
	 * 获取行车追踪的验证码
	 */
	public static final int GETTRACKVALCODE = ++BEAR;

	// 查询追踪的内容
	public final static int TRACKINFO = ++BEAR;
	// 查询定位内容
	public final static int LOCINFO = ++BEAR;
	// 查询违章数据
	public final static int WZINFO = ++BEAR;

	// 上传助手的辅助位置数据
	public final static int UPASSSITLOC = ++BEAR;

	// 上传助手的辅助链接数据
	public final static int UPASSSITLINK = ++BEAR;

	// 违章其他命令
	public final static int WZ_OTHER = ++BEAR;

	// 上传违章数据
	public final static int WZ_UPLOAD = ++BEAR;
	// 查询某天追踪历史数据
	public final static int GET_TRACKDATE = ++BEAR;

	// 用户注册
	public final static int REGISTER = ++BEAR;

	// 显示短信求救的对话框
	public final static int SHOW_SOS_DIALOG = ++BEAR;

	// 显示安全设置的对话框
	public final static int SHOW_SAFE_DIALOG = ++BEAR;

	// 添加加油记录
	public final static int ADD_OIL_RECORD = ++BEAR;

	// 广告的url地址
	public final static int ADVERTISING = ++BEAR;

	// 用户升级成为VIP会员
	public final static int TOVIP = ++BEAR;

	// 用户忘记密码寻求密码
	public final static int FIND_PASSWORD = ++BEAR;

	// 获取用户信息
	public final static int MEMBERINFO = ++BEAR;

	// 修改用户信息
	public final static int MOFIFY_MEMBERINFO = ++BEAR;

	// 获取4S店等的信息
	public static final int SHOP_LIST = ++BEAR;

	// 同步历史经线,方便查询历史经线
	public static final int ADD_HISTORY = ++BEAR;

	// 分享内容到指定平台
	public static final int SHARE = ++BEAR;

	// 用车服务
	public static final int USECAR = ++BEAR;

	// 用车服务申请
	public static final int ADD_USECAR_RECORD = ++BEAR;

	// 获取验证码通过手机号码
	public static final int GET_VALCODE_BY_PHONE = ++BEAR;

	// 获取增值服务信息
	public static final int SERVICEINFO = ++BEAR;

	// 版本检查
	public static final int VERSION_CHECK = ++BEAR;
}
