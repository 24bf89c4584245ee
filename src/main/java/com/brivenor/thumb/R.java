package com.brivenor.thumb;

public final class R {
	public static final class styleable {
		/**
		 * 设置listView控件topBar背景色 <br>
		 * 设置listView适配器背景色
		 * 
		 */
		public static final int PullToRefresh_adapterViewBackground = 0;
		/**
		 * 设置listview，筛选bar标题背景色
		 * 
		 */
		public static final int PullToRefresh_headerBackground = 1;
		/**
		 * 设置listview，筛选bar主题色
		 * 
		 */
		public static final int PullToRefresh_headerTextColor = 2;
		/**
		 * 设置listview加载模式，上拉、下拉
		 * 
		 */
		public static final int PullToRefresh_mode = 3;
		/**
		 * 自定义圆形imageview 内圆边界颜色
		 * 
		 */
		public static final int roundedimageview_border_inside_color = 1;
		/**
		 * 自定义圆形imageview 外圆边界颜色
		 * 
		 */
		public static final int roundedimageview_border_outside_color = 2;
		/**
		 * 自定义圆形imageview 边界宽度
		 * 
		 */
		public static final int roundedimageview_border_thickness = 0;
		public static final int[] PullToRefresh = { 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006 };
		public static final int[] roundedimageview = { 0x7f010000, 0x7f010001,
				0x7f010002 };
	}

	public static final class style {
		/**
		 * Base application theme.
		 */
		public static final int AppBaseTheme = 0x7f090000;
		/**
		 * Application theme.
		 */
		public static final int AppTheme = 0x7f090001;
		public static final int button_style = 0x7f090005;
		public static final int edite_phone = 0x7f09000a;
		public static final int edite_text_style = 0x7f090009;
		public static final int input_addess = 0x7f090003;
		public static final int listview_style = 0x7f090004;
		public static final int myDialogTheme = 0x7f090002;
		public static final int PopupAnimation = 0x7f090007;
		public static final int ProgressBar_Mini = 0x7f090008;
		public static final int radio_button_style = 0x7f09000f;
		public static final int radio_topup_style = 0x7f09000c;
		public static final int sure_button = 0x7f09000b;
		public static final int text_paomadeng_style = 0x7f09000e;
		public static final int text_style = 0x7f09000d;
		public static final int userinfo_left = 0x7f090006;
	}

	public static final class string {
		/**
		 * 应用名称
		 * 
		 */
		public static final int app_name = 0x7f080000;
		/**
		 * 再按一次退出
		 * 
		 */
		public static final int main_quit_once = 0x7f080001;
		/**
		 * 请检查网络
		 * 
		 */
		public static final int please_check_net = 0x7f080002;
		/**
		 * 取消
		 * 
		 */
		public static final int update_cancel = 0x7f080003;
		/**
		 * 立即升级
		 * 
		 */
		public static final int update_sure = 0x7f080004;
		/**
		 * 确定
		 * 
		 */
		public static final int make_sure = 0x7f080005;
		/**
		 * 请输入手机号
		 * 
		 */
		public static final int input_phone_number = 0x7f080006;
		/**
		 * 请输入登录密码
		 * 
		 */
		public static final int input_password = 0x7f080007;
		/**
		 * 手机号码格式错误
		 * 
		 */
		public static final int phone_number_error = 0x7f080008;
		/**
		 * 请输入验证码
		 * 
		 */
		public static final int input_verification_code = 0x7f080009;
		/**
		 * 验证码输入错误
		 * 
		 */
		public static final int verification_code_error = 0x7f08000a;
		/**
		 * 密码太短
		 * 
		 */
		public static final int password_too_short = 0x7f08000b;
		/**
		 * 获取验证码
		 * 
		 */
		public static final int get_verification_code = 0x7f08000c;
		/**
		 * 注册成功
		 * 
		 */
		public static final int register_success = 0x7f08000d;
		/**
		 * 修改成功
		 * 
		 */
		public static final int modify_success = 0x7f08000e;
		/**
		 * 未安装微信提示
		 * 
		 */
		public static final int share_anzhuangweixin = 0x7f08000f;
		/**
		 * 未安装QQ空间提示
		 * 
		 */
		public static final int share_anzhuangqzone = 0x7f080010;
		/**
		 * 未安装新浪微博提示
		 * 
		 */
		public static final int share_anzhuangsina = 0x7f080011;
		/**
		 * 分享 
		 * 
		 */
		public static final int earn_fenxiangquxiang = 0x7f080012;
		/**
		 * 下拉刷新
		 * 
		 */
		public static final int lqc_refresh_pull_label = 0x7f080013;
		/**
		 * 正在刷新
		 * 
		 */
		public static final int lqc_refresh_refreshing_label = 0x7f080015;
		/**
		 * 松开刷新
		 * 
		 */
		public static final int lqc_refresh_release_label = 0x7f080014;
		/**
		 * 底部松开提示
		 * 
		 */
		public static final int lqc_refresh_footer_release_label = 0x7f080016;
		/**
		 * 底部上拉提示
		 * 
		 */
		public static final int lqc_refresh_footer_pull_label = 0x7f080017;
		/**
		 * 底部加载中提示
		 * 
		 */
		public static final int lqc_refresh_footer_refreshing_label = 0x7f080018;
	}

	public static final class raw {
		/**
		 * 地址数据库
		 */
		public static final int lqc_address_db = 0x7f050000;
	}

	/**
	 * 对象布局
	 * 
	 */
	public static final class layout {

		/**
		 * 关于对象布局
		 * 
		 */
		public static final int activity_about = 0x7f030000;
		/**
		 * 添加地址对象布局
		 * 
		 */
		public static final int activity_addaddress = 0x7f030001;
		/**
		 * 夺宝记录
		 * 
		 */
		public static final int activity_indiana_record = 0x7f030002;
		/**
		 * 极光推送详情页面
		 * 
		 */
		public static final int activity_jpush_detail = 0x7f030003;
		/**
		 * 列表view对象布局 不含刷新功能
		 * 
		 */
		public static final int activity_listview = 0x7f030004;
		/**
		 * 列表view对象布局 含刷新功能
		 * 
		 */
		public static final int activity_listview_rl = 0x7f030005;
		/**
		 * 登录页面对象布局
		 * 
		 */
		public static final int activity_login = 0x7f030006;
		/**
		 * MainActiviy对象布局
		 * 
		 */
		public static final int activity_main = 0x7f030007;
		/**
		 * 商品支付页面对象布局
		 * 
		 */
		public static final int activity_payorder = 0x7f030008;
		/**
		 * 相册页面对象布局
		 * 
		 */
		public static final int activity_photo_album = 0x7f030009;
		/**
		 * 发表晒单页面对象布局
		 * 
		 */
		public static final int activity_publishorder = 0x7f03000a;
		/**
		 * 注册页面对象布局
		 * 
		 */
		public static final int activity_register = 0x7f03000b;
		public static final int activity_screenshots = 0x7f03000c;
		/**
		 * 搜索框页面对象布局
		 * 
		 */
		public static final int activity_search = 0x7f03000d;
		/**
		 * 设置界面对象布局
		 * 
		 */
		public static final int activity_setting = 0x7f03000e;
		/**
		 * 商品详情对象布局
		 * 
		 */
		public static final int activity_shopdetails = 0x7f03000f;
		/**
		 * 启动界面对象布局
		 * 
		 */
		public static final int activity_start = 0x7f030010;
		/**
		 * 充值页面对象布局
		 * 
		 */
		public static final int activity_topup = 0x7f030011;
		/**
		 * 个人信息页面View
		 * 
		 */
		public static final int activity_userinfo = 0x7f030012;
		public static final int activity_userinfo_mode = 0x7f030013;
		/**
		 * 网页页面对象布局
		 * 
		 */
		public static final int activity_webview = 0x7f030014;
		/**
		 * 中奖详情界面对象布局
		 * 
		 */
		public static final int activity_winningdetail = 0x7f030015;
		/**
		 * 通用编辑按钮
		 * 
		 */
		public static final int common_edit_button = 0x7f030016;
		/**
		 * 退出保存对话框对象布局
		 * 
		 */
		public static final int dialog_exitsave = 0x7f030017;
		/**
		 * 我的夺宝号码dialog
		 * 
		 */
		public static final int dialog_mynums = 0x7f030018;
		/**
		 * 确定对话框
		 * 
		 */
		public static final int dialog_sure = 0x7f030019;
		/**
		 * 确定取消对话框对象布局
		 * 
		 */
		public static final int dialog_sure_cancel = 0x7f03001a;
		/**
		 * 更新提示框对象布局
		 * 
		 */
		public static final int dialog_update = 0x7f03001b;
		/**
		 * 上传图片弹窗
		 * 
		 */
		public static final int dialog_uploadimg = 0x7f03001c;
		/**
		 * 验证码提示对话框对象布局
		 * 
		 */
		public static final int dialog_vitifycode = 0x7f03001d;
		/**
		 * 夺宝Fragment对象布局
		 * 
		 */
		public static final int fragment_indiana = 0x7f03001e;
		/**
		 * 列表Fragment对象布局 不带刷新功能
		 * 
		 */
		public static final int fragment_listview = 0x7f03001f;
		/**
		 * 列表Fragment对象布局 带刷新功能
		 * 
		 */
		public static final int fragment_listview_rl = 0x7f030020;
		/**
		 * 购物车页面
		 * 
		 */
		public static final int fragment_shopcart = 0x7f030021;
		/**
		 * 个人中心Fragment对象布局
		 * 
		 */
		public static final int fragment_user = 0x7f030022;
		/**
		 * 线对象布局
		 * 
		 */
		public static final int gap_line = 0x7f030023;
		/**
		 * 夺宝
		 * 
		 */
		public static final int header_indiana = 0x7f030024;
		/**
		 * 虚拟币头
		 * 
		 */
		public static final int header_mycoins = 0x7f030025;
		/**
		 * 支付结果头部
		 * 
		 */
		public static final int header_pay_results = 0x7f030026;
		/**
		 * 商品详情头对象布局
		 * 
		 */
		public static final int header_shopdetails = 0x7f030027;
		/**
		 * 夺宝listview item对象布局
		 * 
		 */
		public static final int item_indiana = 0x7f030028;
		/**
		 * 夺宝记录item
		 * 
		 */
		public static final int item_indiana_record = 0x7f030029;
		/**
		 * 虚拟币ListView item对象布局
		 * 
		 */
		public static final int item_mycoins = 0x7f03002a;
		/**
		 * 我的夺宝号码
		 * 
		 */
		public static final int item_mynums = 0x7f03002b;
		/**
		 * 我的晒单item对象布局
		 * 
		 */
		public static final int item_oldpublish = 0x7f03002c;
		/**
		 * 订单ListView item对象布局
		 * 
		 */
		public static final int item_order = 0x7f03002d;
		/**
		 * 支付结果
		 * 
		 */
		public static final int item_pay_result = 0x7f03002e;
		/**
		 * 相册item布局
		 * 
		 */
		public static final int item_photo_album = 0x7f03002f;
		/**
		 * 未晒单item对象布局
		 * 
		 */
		public static final int item_publish = 0x7f030030;
		/**
		 * 用户发表晒单支付购买订单ListView Item对象布局
		 * 
		 */
		public static final int item_publish_order = 0x7f030031;
		/**
		 * 搜索ListView Item对象布局
		 * 
		 */
		public static final int item_search = 0x7f030032;
		/**
		 * 选择器item对象布局
		 * 
		 */
		public static final int item_selector = 0x7f030033;
		/**
		 * 搜索关键字item对象布局
		 * 
		 */
		public static final int item_serach_keyword = 0x7f030034;
		/**
		 * 分享menu
		 * 
		 */
		public static final int item_share_menu = 0x7f030035;
		/**
		 * 购物车item对象布局
		 * 
		 */
		public static final int item_shopcart = 0x7f030036;
		/**
		 * 商品详情item对象布局
		 * 
		 */
		public static final int item_shopdetails = 0x7f030037;
		/**
		 * 晒单ListView Item对象布局
		 * 
		 */
		public static final int item_showorder = 0x7f030038;
		/**
		 * 获奖记录item对象布局
		 * 
		 */
		public static final int item_winnerrecord = 0x7f030039;
		/**
		 * dialog底部条状对象布局
		 * 
		 */
		public static final int layout_dialog_bar = 0x7f03003a;
		/**
		 * 照片墙布局
		 * 
		 */
		public static final int layout_photowall = 0x7f03003b;
		/**
		 * topBar对象布局
		 * 
		 */
		public static final int layout_topbar = 0x7f03003c;
		/**
		 * 相册topBar
		 * 
		 */
		public static final int layout_topbar_album = 0x7f03003d;
		/**
		 * 图片放大对象布局
		 * 
		 */
		public static final int layout_zoom_image = 0x7f03003e;
		/**
		 * 线对象布局
		 * 
		 */
		public static final int line_solid = 0x7f03003f;
		/**
		 * 地址选择器对象布局
		 * 
		 */
		public static final int lqc_address_selector_3wheel = 0x7f030040;
		/**
		 * progressbar对象布局
		 * 
		 */
		public static final int lqc_progress_view = 0x7f030041;
		/**
		 * 刷新footer对象布局
		 * 
		 */
		public static final int lqc_refresh_load_footer = 0x7f030042;
		/**
		 * 下拉刷新header对象布局
		 * 
		 */
		public static final int lqc_refresh_load_header = 0x7f030043;
		/**
		 * 投诉弹窗
		 * 
		 */
		public static final int popwindow_complaints = 0x7f030044;
		/**
		 * 是否要删除照片弹窗
		 * 
		 */
		public static final int popwindow_del_album = 0x7f030045;
		/**
		 * 获取图片弹窗
		 * 
		 */
		public static final int popwindow_getimg = 0x7f030046;
		/**
		 * 分享弹窗
		 * 
		 */
		public static final int popwindow_share = 0x7f030047;
		/**
		 * Share
		 * 
		 */
		public static final int share_popwindow = 0x7f030048;
	}

	/**
	 * 组件ID
	 * 
	 */
	public static final class id {

		/**
		 * 关于页面，评论组件id
		 * 
		 */
		public static final int about_to_comment = 0x7f0a0004;
		/**
		 * 关于页面，公众号组件id
		 * 
		 */
		public static final int about_to_public = 0x7f0a0005;
		/**
		 * 关于页面，网站组件id
		 * 
		 */
		public static final int about_to_website = 0x7f0a0006;
		/**
		 * 详细地址
		 * 
		 */
		public static final int address_detail = 0x7f0a000f;
		/**
		 * 地址姓名
		 * 
		 */
		public static final int address_name = 0x7f0a0009;
		/**
		 * 地址手机号
		 * 
		 */
		public static final int address_phone = 0x7f0a000b;
		/**
		 * 选择的地址
		 * 
		 */
		public static final int address_region = 0x7f0a000d;
		/**
		 * 版本号
		 * 
		 */
		public static final int app_version = 0x7f0a0003;
		/**
		 * Both
		 * 
		 */
		public static final int both = 0x7f0a0000;
		/**
		 * pullDownFromTop
		 * 
		 */
		public static final int pullDownFromTop = 0x7f0a0001;
		/**
		 * pullUpFromBottom
		 * 
		 */
		public static final int pullUpFromBottom = 0x7f0a0002;
		/**
		 * 收货人标题
		 * 
		 */
		public static final int consignee_tv = 0x7f0a0008;
		/**
		 * rootView
		 * 
		 */
		public static final int rootview = 0x7f0a0007;
		/**
		 * 联系方式左侧标题，名字
		 * 
		 */
		public static final int phone_tv = 0x7f0a000a;
		/**
		 * 详细地址左侧标题，名字
		 * 
		 */
		public static final int detailedAddress_tv = 0x7f0a000e;
		/**
		 * 区域选择左侧标题，名字
		 * 
		 */
		public static final int region_tv = 0x7f0a000c;
		/**
		 * 切换Fragment用的tab
		 * 
		 */
		public static final int fragment_tabs = 0x7f0a0010;
		/**
		 * 商品详情加入购物车 id
		 * 
		 */
		public static final int footer_addtocar = 0x7f0a003d;
		/**
		 * 商品详情加入购物车图标 id
		 * 
		 */
		public static final int footer_addtocar_img = 0x7f0a003e;
		/**
		 * 查看记录
		 * 
		 */
		public static final int payresult_look_records = 0x7f0a009e;
		/**
		 * 商品详情立即购买 id
		 * 
		 */
		public static final int footer_buynow = 0x7f0a003c;
		/**
		 * 商品购物车数量 id
		 * 
		 */
		public static final int footer_carnums_redpoint = 0x7f0a003f;
		/**
		 * 去购买 id
		 * 
		 */
		public static final int footer_gotobuy = 0x7f0a0043;
		/**
		 * 下一期
		 * 
		 */
		public static final int footer_new_term = 0x7f0a0042;
		public static final int shopdetail_pass = 0x7f0a0041;
		/**
		 * 商品进行中 id
		 * 
		 */
		public static final int shopdetail_ing = 0x7f0a003b;
		/**
		 * 夺宝fragment 主布局
		 * 
		 */
		public static final int viewpager = 0x7f0a0015;
		/**
		 * 推送内容id
		 * 
		 */
		public static final int jpush_content = 0x7f0a0016;
		/**
		 * 推送确定按钮id
		 * 
		 */
		public static final int jpush_btn_sure = 0x7f0a0017;
		/**
		 * listview id
		 * 
		 */
		public static final int listview = 0x7f0a0018;
		/**
		 * 下拉刷新 id
		 * 
		 */
		public static final int lqcrefreshloadview = 0x7f0a0019;
		/**
		 * 手机id
		 * 
		 */
		public static final int login_phone = 0x7f0a001a;
		/**
		 * 密码id
		 * 
		 */
		public static final int login_password = 0x7f0a001b;
		/**
		 * 忘记密码id
		 * 
		 */
		public static final int login_forgetpassword = 0x7f0a001c;
		/**
		 * 登录id
		 * 
		 */
		public static final int login_login = 0x7f0a001d;
		/**
		 * 注册id
		 * 
		 */
		public static final int login_register = 0x7f0a001e;
		/**
		 * 夺宝
		 * 
		 */
		public static final int tab_rb_a = 0x7f0a0011;
		/**
		 * 晒单
		 * 
		 */
		public static final int tab_rb_b = 0x7f0a0012;
		/**
		 * 购物车
		 * 
		 */
		public static final int tab_rb_c = 0x7f0a0013;
		/**
		 * 记录
		 * 
		 */
		public static final int tab_rb_d = 0x7f0a001f;
		/**
		 * 个人中心
		 * 
		 */
		public static final int tab_rb_e = 0x7f0a0020;
		/**
		 * 购物车不带 数字的图片
		 * 
		 */
		public static final int tab_carnums = 0x7f0a0022;
		/**
		 * 购物车数量
		 * 
		 */
		public static final int tab_carnums_redpoint = 0x7f0a0021;
		/**
		 * 支付总额 id
		 * 
		 */
		public static final int payorder_all = 0x7f0a0023;
		/**
		 * 余额 id
		 * 
		 */
		public static final int payorder_yue = 0x7f0a0024;
		/**
		 * 其他支付方式 id
		 * 
		 */
		public static final int payorder_otherway_layout = 0x7f0a0025;
		/**
		 * 阿里支付 id
		 * 
		 */
		public static final int payorder_alipay = 0x7f0a0026;
		/**
		 * 立即支付 id
		 * 
		 */
		public static final int payorder_btn = 0x7f0a0027;
		/**
		 * 相册 id
		 * 
		 */
		public static final int photo_album_gridview = 0x7f0a0029;
		/**
		 * 虚拟隐藏imgview id
		 * 
		 */
		public static final int va_hirachy = 0x7f0a0028;
		/**
		 * 照片组件id
		 * 
		 */
		public static final int root = 0x7f0a002a;
		/**
		 * 晒单内容 id
		 * 
		 */
		public static final int publish_content = 0x7f0a002b;
		/**
		 * 晒单图片 外面 id
		 * 
		 */
		public static final int publish_img_layout = 0x7f0a002c;
		/**
		 * 晒单图片 外面 选中 id
		 * 
		 */
		public static final int publish_select_img = 0x7f0a002d;
		/**
		 * 晒单提交 按钮
		 * 
		 */
		public static final int publish_btn = 0x7f0a002e;
		/**
		 * 裁剪图片层级
		 * 
		 */
		public static final int cropImg = 0x7f0a002f;
		/**
		 * 搜索框输入
		 * 
		 */
		public static final int search_keyedit = 0x7f0a0031;
		/**
		 * 立即搜索
		 * 
		 */
		public static final int search_searchnow = 0x7f0a0032;
		/**
		 * 搜索结果列表显示
		 * 
		 */
		public static final int search_gridview = 0x7f0a0033;
		/**
		 * 意见反馈
		 * 
		 */
		public static final int setting_feedback = 0x7f0a0034;
		/**
		 * 常见问题
		 * 
		 */
		public static final int setting_common_problems = 0x7f0a0035;
		/**
		 * 客服热线
		 * 
		 */
		public static final int setting_customer_service = 0x7f0a0036;
		/**
		 * 服务协议
		 * 
		 */
		public static final int setting_servicea_greement = 0x7f0a0037;
		/**
		 * 新手指南
		 * 
		 */
		public static final int setting_user_guide = 0x7f0a0038;
		/**
		 * 关于
		 * 
		 */
		public static final int setting_about = 0x7f0a0039;
		/**
		 * 注销
		 * 
		 */
		public static final int setting_logout = 0x7f0a003a;
		/**
		 * 去购买主页
		 * 
		 */
		public static final int shopcart_main_gotobuy = 0x7f0a007b;
		/**
		 * 购物车主页内容
		 * 
		 */
		public static final int shopcart_main_content = 0x7f0a007c;
		/**
		 * 购物车主页空内容，去购买
		 * 
		 */
		public static final int shopcart_main_content_empty = 0x7f0a007a;
		/**
		 * 结算头
		 * 
		 */
		public static final int shopcart_statistical = 0x7f0a007f;
		/**
		 * 结算
		 * 
		 */
		public static final int shopcart_settlement = 0x7f0a0080;
		/**
		 * 购物车底部条
		 * 
		 */
		public static final int selected_bar = 0x7f0a0081;
		/**
		 * 购物车底部条全选
		 * 
		 */
		public static final int selected_all = 0x7f0a0082;
		/**
		 * 购物车内容布局
		 * 
		 */
		public static final int shopcart_content_layout = 0x7f0a007d;
		/**
		 * 购物车删除
		 * 
		 */
		public static final int shopcart_remove = 0x7f0a0084;
		/**
		 * 购物车选择
		 * 
		 */
		public static final int shopcart_selected = 0x7f0a0083;
		/**
		 * 用户个人中心 头像显示
		 * 
		 */
		public static final int usercenter_userimg = 0x7f0a0085;
		/**
		 * 用户名
		 * 
		 */
		public static final int usercenter_username = 0x7f0a0086;
		/**
		 * 立即登录按钮
		 * 
		 */
		public static final int usercenter_login = 0x7f0a0087;
		/**
		 * 设置
		 * 
		 */
		public static final int usercenter_setting = 0x7f0a0088;
		/**
		 * 虚拟币 item id
		 * 
		 */
		public static final int usercenter_mycoins = 0x7f0a0089;
		/**
		 * 虚拟币left
		 * 
		 */
		public static final int mycoins_left = 0x7f0a008a;
		/**
		 * 余额充值
		 * 
		 */
		public static final int usercenter_credits = 0x7f0a008c;
		/**
		 * 我的夺宝记录 id
		 */
		public static final int snatchRecord_Layout = 0x7f0a008d;
		/**
		 * 我的夺宝记录图标 id
		 */
		public static final int snatchRecord_img = 0x7f0a008e;
		/**
		 * 中奖记录 id
		 */
		public static final int winnersRecord_layour = 0x7f0a008f;
		/**
		 * 中奖记录 id
		 */
		public static final int winnersRecord_img = 0x7f0a0090;
		public static final int usercenter_album = 0x7f0a00a0;
		/**
		 * 提示框
		 * 
		 */
		public static final int dialog_title = 0x7f0a006e;
		/**
		 * 提示内容
		 * 
		 */
		public static final int dialog_message = 0x7f0a006f;
		/**
		 * 确定
		 * 
		 */
		public static final int dialog_makesure = 0x7f0a0070;
		/**
		 * 取消
		 * 
		 */
		public static final int dialog_makecancel = 0x7f0a0071;
		/**
		 * 黑色渐变背景dialog
		 * 
		 */
		public static final int dialog_root = 0x7f0a0072;
		/**
		 * 弹出框 内容
		 * 
		 */
		public static final int dialog_mainlayout = 0x7f0a0075;
		/**
		 * 滚动动画
		 */
		public static final int progress_img = 0x7f0a0076;
		/**
		 * 我的代理
		 * 
		 */
		public static final int myAgent_img = 0x7f0a0094;
		/**
		 * 我的订单
		 */
		public static final int myOrder_layout = 0x7f0a0091;
		/**
		 * 我的订单 id
		 */
		public static final int myOrder_img = 0x7f0a0092;
		/**
		 * 我的代理 id
		 */
		public static final int myAgent_layout = 0x7f0a0093;
		/**
		 * 提示框号码
		 * 
		 */
		public static final int dialog_phone = 0x7f0a0077;
		/**
		 * 编辑按钮输入框
		 * 
		 */
		public static final int editbtn_edit = 0x7f0a0068;
		/**
		 * 编辑按钮验证码
		 * 
		 */
		public static final int editbtn_code = 0x7f0a0069;
		/**
		 * 编辑按钮按钮
		 * 
		 */
		public static final int editbtn_btn = 0x7f0a006a;
		/**
		 * 编辑按钮
		 * 
		 */
		public static final int editbtn_cannot_receiver = 0x7f0a006b;
		public static final int img_point = 0x7f0a0097;
		public static final int courier_album = 0x7f0a0095;
		/**
		 * 夺宝喇叭
		 */
		public static final int indiana_horn = 0x7f0a0098;
		/**
		 * 关闭按钮
		 * 
		 */
		public static final int mynums_close = 0x7f0a006d;
		/**
		 * 往期揭晓图片 id
		 */
		public static final int oldPublish_img = 0x7f0a00b5;
		/**
		 * 晒单订单 id
		 */
		public static final int orderShare_img = 0x7f0a00b7;
		/**
		 * 我的夺宝号码列表
		 * 
		 */
		public static final int mynums_gridview = 0x7f0a006c;

		/**
		 * 更新 必须更新内容id
		 * 
		 */
		public static final int update_must = 0x7f0a0074;
		/**
		 * 更新 更新内容id
		 * 
		 */
		public static final int update_description = 0x7f0a0073;
		/**
		 * 订单详情
		 * 
		 */
		public static final int windetail_title = 0x7f0a005e;
		/**
		 * 订单详情获奖图片id
		 * 
		 */
		public static final int windetail_img = 0x7f0a005d;
		/**
		 * 订单详情获奖商品名称id
		 * 
		 */
		public static final int windetail_companyname = 0x7f0a0062;
		/**
		 * 订单详情获奖号码id
		 * 
		 */
		public static final int windetail_lucky_number = 0x7f0a005f;
		/**
		 * 订单详情参与次数id
		 * 
		 */
		public static final int windetail_joincount = 0x7f0a0060;
		/**
		 * 订单详情时间id
		 * 
		 */
		public static final int windetail_time = 0x7f0a0061;
		/**
		 * 订单详情获奖订单编号id
		 * 
		 */
		public static final int windetail_ordernum = 0x7f0a0063;
		/**
		 * 订单详情完成信息id
		 * 
		 */
		public static final int windetail_finishinfo = 0x7f0a0064;
		/**
		 * 订单详情收货人姓名id
		 * 
		 */
		public static final int windetail_receivername = 0x7f0a0065;
		/**
		 * 订单详情收货人电话id
		 * 
		 */
		public static final int windetail_receiverphone = 0x7f0a0066;
		/**
		 * 订单详情收货人地址id
		 * 
		 */
		public static final int windetail_receiveraddr = 0x7f0a0067;
		/**
		 * 个人中心ID
		 */
		public static final int userinfo_id = 0x7f0a0054;
		/**
		 * 个人中心电话id
		 * 
		 */
		public static final int userinfo_phone = 0x7f0a0055;
		/**
		 * 个人中心头像id
		 */
		public static final int header_icon = 0x7f0a0052;
		/**
		 * 个人中心箭头id
		 */
		public static final int right_arrow = 0x7f0a0051;
		/**
		 * 个人中心箭头
		 * 
		 */
		public static final int right_arrow_two = 0x7f0a0058;
		/**
		 * 昵称left
		 * 
		 */
		public static final int userinfo_nickname_left = 0x7f0a0057;
		/**
		 * 昵称
		 * 
		 */
		public static final int userinfo_nickname = 0x7f0a0059;
		/**
		 * 个人中心nickname layout id
		 * 
		 */
		public static final int userinfo_nickname_layout = 0x7f0a0056;
		/**
		 * 生日 layout id
		 * 
		 */
		public static final int bithday_layout = 0x7f0a00fb;

		/**
		 * 昵称组件id
		 */
		public static final int modeinfo_nickname = 0x7f0a005a;
		/**
		 * webview 进度条 id
		 * 
		 */
		public static final int webview_progress = 0x7f0a005b;
		/**
		 * webview id
		 * 
		 */
		public static final int webview = 0x7f0a005c;
		/**
		 * 我的虚拟币显示 id
		 * 
		 */
		public static final int mycoins_show = 0x7f0a009b;
		/**
		 * 我的虚拟币提现 id
		 * 
		 */
		public static final int mycoins_withdrawal = 0x7f0a009c;
		/**
		 * 我的虚拟币arrow id
		 * 
		 */
		public static final int mycoins_arrow = 0x7f0a008b;
		/**
		 * 支付结果显示
		 * 
		 */
		public static final int payresults_show = 0x7f0a009d;
		/**
		 * 返回
		 * 
		 */
		public static final int mc_topbar_back = 0x7f0a009a;
		/**
		 * wheel 显示
		 * 
		 */
		public static final int wheel_show = 0x7f0a00f8;
		/**
		 * cancel button
		 * 
		 */
		public static final int wheel_cancel = 0x7f0a00f9;
		/**
		 * submit
		 * 
		 */
		public static final int wheel_submit = 0x7f0a00fa;

		/**
		 * 第一个wheel
		 * 
		 */
		public static final int wheel_one = 0x7f0a00fc;
		/**
		 * 第二个wheel
		 * 
		 */
		public static final int wheel_two = 0x7f0a00fd;
		/**
		 * 第三个wheel
		 * 
		 */
		public static final int wheel_three = 0x7f0a00fe;
		/**
		 * wheel中间点击
		 * 
		 */
		public static final int wheel_clickCenter = 0x7f0a00ff;

		/**
		 * 头部 id
		 * 
		 */
		public static final int header_layout = 0x7f0a0050;

		/**
		 * 其他金额充值
		 * 
		 */
		public static final int topup_other = 0x7f0a004b;
		/**
		 * 充值活动
		 * 
		 */
		public static final int topup_activityshow = 0x7f0a004e;
		/**
		 * 充值活动喇叭
		 * 
		 */
		public static final int topup_horn = 0x7f0a004d;
		/**
		 * 充值输入框
		 * 
		 */
		public static final int topup_input = 0x7f0a004c;
		/**
		 * 立即充值
		 * 
		 */
		public static final int topup_now = 0x7f0a004f;

		/**
		 * 底部栏
		 * 
		 */
		public static final int footer_bar = 0x7f0a007e;
		/**
		 * 充值金额选项组1
		 * 
		 */
		public static final int topup_radiogroup1 = 0x7f0a0044;

		/**
		 * 充值金额选项组2
		 *
		 */
		public static final int topup_radiogroup2 = 0x7f0a0048;

		public static final int callphone = 0x7f0a0108;
		public static final int delalbum_cancel = 0x7f0a010f;
		public static final int delalbum_del = 0x7f0a010d;
		public static final int delalbum_look = 0x7f0a010e;
		public static final int dialog_cancel = 0x7f0a010c;
		public static final int dialog_comphone = 0x7f0a0109;
		public static final int dialog_qq = 0x7f0a010b;
		public static final int drag_cursor = 0x7f0a0014;
		public static final int first_column = 0x7f0a00ee;
		public static final int footer_carnums = 0x7f0a0040;
		public static final int gbmain_gridview = 0x7f0a0079;
		public static final int getimg_album = 0x7f0a0110;
		public static final int getimg_cancel = 0x7f0a0112;
		public static final int getimg_makephoto = 0x7f0a0111;
		public static final int header_allCount = 0x7f0a00a5;
		public static final int header_calculation_details = 0x7f0a00b1;
		public static final int header_calculation_rules = 0x7f0a00a9;
		public static final int header_cutdown_layout = 0x7f0a00a7;
		public static final int header_graphic_details = 0x7f0a00b2;
		public static final int header_haspub_layout = 0x7f0a00aa;
		public static final int header_ing_layout = 0x7f0a00a3;
		public static final int header_lucky_number = 0x7f0a00b0;
		public static final int header_name = 0x7f0a0053;
		public static final int header_notice = 0x7f0a0099;
		public static final int header_phase_out = 0x7f0a00b4;
		public static final int header_progress_horizontal = 0x7f0a00a4;
		public static final int header_restCount = 0x7f0a00a6;
		public static final int header_show_order = 0x7f0a00b6;
		public static final int header_state = 0x7f0a00a2;
		public static final int header_title = 0x7f0a00a1;
		public static final int header_waitpub_layout = 0x7f0a00a8;
		public static final int header_winner_id = 0x7f0a00ad;
		public static final int header_winner_img = 0x7f0a00ab;
		public static final int header_winner_jointimes = 0x7f0a00ae;
		public static final int header_winner_name = 0x7f0a00ac;
		public static final int header_winner_pubtime = 0x7f0a00af;
		public static final int item_allcount = 0x7f0a00bf;
		public static final int item_baowei = 0x7f0a00e5;
		public static final int item_buy_nums = 0x7f0a00cf;
		public static final int item_cart = 0x7f0a00bb;
		public static final int item_cart_layout = 0x7f0a00ba;
		public static final int item_chance = 0x7f0a00e1;
		public static final int item_checkbox = 0x7f0a00e0;
		public static final int item_content = 0x7f0a00e8;
		public static final int item_count = 0x7f0a00e3;
		public static final int item_describe = 0x7f0a00ca;
		public static final int item_detail = 0x7f0a00e7;
		public static final int item_divider = 0x7f0a00e6;
		public static final int item_goldNum = 0x7f0a00c9;
		public static final int item_goto_show = 0x7f0a00ec;
		public static final int item_img = 0x7f0a00b8;
		public static final int item_img_1 = 0x7f0a00d4;
		public static final int item_img_2 = 0x7f0a00d5;
		public static final int item_img_3 = 0x7f0a00d6;
		public static final int item_img_4 = 0x7f0a00d7;
		public static final int item_img_layout = 0x7f0a00e9;
		public static final int item_jia = 0x7f0a00e4;
		public static final int item_jian = 0x7f0a00e2;
		public static final int item_joinCount = 0x7f0a00db;
		public static final int item_join_times = 0x7f0a00ce;
		public static final int item_joincount = 0x7f0a00c2;
		public static final int item_look_my_number = 0x7f0a00c3;
		public static final int item_lookmore = 0x7f0a00d1;
		public static final int item_lucky_number = 0x7f0a00ea;
		public static final int item_lunck_number = 0x7f0a00cd;
		public static final int item_mynums_content = 0x7f0a00cb;
		public static final int item_nickname = 0x7f0a00da;
		public static final int item_numberRecords = 0x7f0a00d0;
		public static final int item_nums = 0x7f0a00d3;
		public static final int item_pass_layout = 0x7f0a00c4;
		public static final int item_path = 0x7f0a00d2;
		public static final int item_price = 0x7f0a00d9;
		public static final int item_progress = 0x7f0a00be;
		public static final int item_progress_show = 0x7f0a00bc;
		public static final int item_progressbar = 0x7f0a00bd;
		public static final int item_restcount = 0x7f0a00c0;
		public static final int item_stateImg = 0x7f0a00d8;
		public static final int item_time = 0x7f0a00dc;
		public static final int item_time_countdown = 0x7f0a00c1;
		public static final int item_title = 0x7f0a00b9;
		public static final int item_winner_id = 0x7f0a00cc;
		public static final int item_winner_joincount = 0x7f0a00c6;
		public static final int item_winner_luckynum = 0x7f0a00c7;
		public static final int item_winner_name = 0x7f0a00c5;
		public static final int item_winner_time = 0x7f0a00c8;
		public static final int lqc_load_image = 0x7f0a0102;
		public static final int lqc_load_progress = 0x7f0a0103;
		public static final int lqc_load_text = 0x7f0a0101;
		public static final int lqc_refresh_footer = 0x7f0a0100;
		public static final int lqc_refresh_header = 0x7f0a0104;
		public static final int lqc_refresh_image = 0x7f0a0106;
		public static final int lqc_refresh_progress = 0x7f0a0107;
		public static final int lqc_refresh_text = 0x7f0a0105;
		public static final int lqc_share_cancel = 0x7f0a0117;
		public static final int lqc_share_menu = 0x7f0a0116;
		public static final int lqc_share_menu_img = 0x7f0a00de;
		public static final int lqc_share_menu_text = 0x7f0a00df;
		public static final int lqc_viewpager = 0x7f0a0096;
		public static final int my_scroll_view = 0x7f0a00ed;
		public static final int payresult_goto_buy = 0x7f0a009f;
		public static final int photoDetails_img = 0x7f0a00b3;
		public static final int popwindow_circle_of_friend = 0x7f0a0115;
		public static final int popwindow_friend = 0x7f0a0114;
		public static final int popwindow_qq = 0x7f0a0113;
		public static final int qq_contact = 0x7f0a010a;
		public static final int second_column = 0x7f0a00ef;
		public static final int seletor_text = 0x7f0a00dd;
		public static final int third_column = 0x7f0a00f0;
		public static final int topbar_back = 0x7f0a0030;
		public static final int topbar_back_text = 0x7f0a00f3;
		public static final int topbar_bottomline = 0x7f0a00f5;
		public static final int topbar_layout = 0x7f0a00f1;
		public static final int topbar_menu = 0x7f0a00f4;
		public static final int topbar_menu_img = 0x7f0a0078;
		public static final int topbar_menu_parent = 0x7f0a00f6;
		public static final int topbar_name = 0x7f0a00f2;
		public static final int topup_10 = 0x7f0a0046;
		public static final int topup_100 = 0x7f0a004a;
		public static final int topup_15 = 0x7f0a0047;
		public static final int topup_5 = 0x7f0a0045;
		public static final int topup_50 = 0x7f0a0049;
		public static final int wrState_img = 0x7f0a00eb;
		public static final int zoom_image_view = 0x7f0a00f7;
	}

	/**
	 * 图片地址
	 * 
	 */
	public static final class drawable {
		/**
		 * activity_bg 图片id
		 * 
		 */
		public static final int activity_bg = 0x7f020087;
		/**
		 * 支付宝图标
		 * 
		 */
		public static final int alipay_icon = 0x7f020000;
		/**
		 * back_black_icon.png id
		 * 
		 */
		public static final int back_black_icon = 0x7f020001;
		/**
		 * back_icon.png id
		 * 
		 */
		public static final int back_icon = 0x7f020002;
		/**
		 * 白色边框
		 * 
		 */
		public static final int border_white = 0x7f020003;
		/**
		 * bottom_line_color id
		 * 
		 */
		public static final int bottom_line_color = 0x7f020089;
		/**
		 * btn_active.png id
		 * 
		 */
		public static final int btn_active = 0x7f020004;
		/**
		 * btn_active_two id
		 * 
		 */
		public static final int btn_active_two = 0x7f020005;
		/**
		 * 蓝色按钮背景
		 * 
		 */
		public static final int btn_blue_bg = 0x7f020006;
		/**
		 * 红色按钮背景
		 * 
		 */
		public static final int btn_red_bg = 0x7f020007;
		/**
		 * 红色按钮边框
		 * 
		 */
		public static final int btn_red_border = 0x7f020008;
		/**
		 * btn_shopcart id
		 * 
		 */
		public static final int btn_shopcart = 0x7f020009;
		/**
		 * 白色按钮背景
		 * 
		 */
		public static final int btn_white_bg = 0x7f02000a;
		/**
		 * 白色按钮边框
		 * 
		 */
		public static final int btn_white_border = 0x7f02000b;
		/**
		 * 黄色按钮背景
		 * 
		 */
		public static final int btn_yellow_bg = 0x7f02000c;
		/**
		 * 按钮背景
		 * 
		 */
		public static final int button_bg = 0x7f02000d;
		/**
		 * 提交按钮背景
		 * 
		 */
		public static final int commit_btn_bg = 0x7f020012;
		/**
		 * 根据选中状态显示支付图标
		 * 
		 */
		public static final int check_pay_icon = 0x7f02000e;
		/**
		 * 复选框背景id
		 * 
		 */
		public static final int checkbox_bg = 0x7f02000f;
		/**
		 * 普通状态下id
		 * 
		 */
		public static final int checkbox_normal = 0x7f020010;
		/**
		 * 按下状态下id
		 * 
		 */
		public static final int checkbox_pressed = 0x7f020011;
		/**
		 * 投诉电话
		 * 
		 */
		public static final int complaints_phone = 0x7f020013;
		/**
		 * 投诉qq
		 * 
		 */
		public static final int complaints_qq = 0x7f020014;
		/**
		 * detail_btn_buy id
		 * 
		 */
		public static final int detail_btn_buy = 0x7f020015;
		/**
		 * 弹出框弹窗背景
		 * 
		 */
		public static final int dialog_bg = 0x7f020016;
		/**
		 * default dialog 背景
		 * 
		 */
		public static final int dialog_textdefault_bg = 0x7f020017;
		/**
		 * 输入框背景
		 * 
		 */
		public static final int edittext_bg = 0x7f020018;
		/**
		 * edittext box 背景
		 * 
		 */
		public static final int edittext_box = 0x7f020019;
		/**
		 * 默认图片
		 * 
		 */
		public static final int empty_photo = 0x7f02001a;
		/**
		 * fratab_bar_textcolor 颜色选择器
		 * 
		 */
		public static final int fratab_bar_textcolor = 0x7f02001b;
		/**
		 * 图文详情对象
		 * 
		 */
		public static final int graphic_details_icon = 0x7f02001c;
		/**
		 * 新手引导默认图片
		 * 
		 */
		public static final int guidbuydefault = 0x7f02001d;
		/**
		 * 用户中心userinfo 头图标
		 * 
		 */
		public static final int header_icon = 0x7f02001e;
		public static final int ic_main = 0x7f02001f;
		/**
		 * listview item 背景
		 * 
		 */
		public static final int item_listview = 0x7f020020;
		public static final int line_top = 0x7f020021;
		/**
		 * 购物车，黑色边框背景
		 * 
		 */
		public static final int linyout_black_border = 0x7f020022;
		/**
		 * 登陆密码图标
		 * 
		 */
		public static final int login_password_icon = 0x7f020023;
		/**
		 * 登陆电话图标
		 * 
		 */
		public static final int login_phone_icon = 0x7f020024;
		/**
		 * 关于图标
		 * 
		 */
		public static final int logo_about = 0x7f020025;
		/**
		 * 客户服务
		 * 
		 */
		public static final int logo_service = 0x7f020026;
		/**
		 * 服务协议
		 * 
		 */
		public static final int logo_serviceagreement = 0x7f020027;
		/**
		 * 意见反馈
		 * 
		 */
		public static final int logo_setting_feedback = 0x7f020028;
		/**
		 * 新手指引图片
		 * 
		 */
		public static final int logo_userguide = 0x7f020029;
		/**
		 * 注销图标
		 * 
		 */
		public static final int logout_icon = 0x7f02002a;
		/**
		 * title_bar
		 * 
		 */
		public static final int lqc_address_selector_bar2 = 0x7f02002b;
		/**
		 * 刷新向下箭头
		 * 
		 */
		public static final int lqc_arrow_down = 0x7f02002c;
		/**
		 * 刷新向上箭头
		 * 
		 */
		public static final int lqc_arrow_up = 0x7f02002d;
		/**
		 * 更多加载状态
		 * 
		 */
		public static final int lqc_refreshload = 0x7f02002e;
		/**
		 * lqc_refurbish_0
		 * 
		 */
		public static final int lqc_refurbish_0 = 0x7f02002f;
		/**
		 * lqc_refurbish_1
		 * 
		 */
		public static final int lqc_refurbish_1 = 0x7f020030;
		/**
		 * lqc_refurbish_10
		 * 
		 */
		public static final int lqc_refurbish_10 = 0x7f020031;
		/**
		 * lqc_refurbish_11
		 * 
		 */
		public static final int lqc_refurbish_11 = 0x7f020032;
		/**
		 * lqc_refurbish_2
		 * 
		 */
		public static final int lqc_refurbish_2 = 0x7f020033;
		/**
		 * lqc_refurbish_3
		 * 
		 */
		public static final int lqc_refurbish_3 = 0x7f020034;
		/**
		 * lqc_refurbish_4
		 * 
		 */
		public static final int lqc_refurbish_4 = 0x7f020035;
		/**
		 * lqc_refurbish_5
		 * 
		 */
		public static final int lqc_refurbish_5 = 0x7f020036;
		/**
		 * lqc_refurbish_6
		 * 
		 */
		public static final int lqc_refurbish_6 = 0x7f020037;
		/**
		 * lqc_refurbish_7
		 * 
		 */
		public static final int lqc_refurbish_7 = 0x7f020038;
		/**
		 * lqc_refurbish_8
		 * 
		 */
		public static final int lqc_refurbish_8 = 0x7f020039;
		/**
		 * lqc_refurbish_9
		 * 
		 */
		public static final int lqc_refurbish_9 = 0x7f02003a;
		/**
		 * 刷新旋转
		 * 
		 */
		public static final int lqc_roating = 0x7f02003b;
		/**
		 * main背景id
		 * 
		 */
		public static final int main_bg = 0x7f02003c;
		/**
		 * main设置图标
		 * 
		 */
		public static final int main_setting = 0x7f02003d;
		/**
		 * main喇叭
		 * 
		 */
		public static final int main_trumpet_icon = 0x7f02003e;
		/**
		 * main 无喇叭
		 * 
		 */
		public static final int main_trumpet_icon_empty = 0x7f02003f;
		/**
		 * 我
		 * 
		 */
		public static final int main_wo = 0x7f020040;
		/**
		 * 晒单
		 * 
		 */
		public static final int maintab_baskorder = 0x7f020041;
		/**
		 * 夺宝
		 * 
		 */
		public static final int maintab_indiana = 0x7f020042;
		/**
		 * 发表
		 * 
		 */
		public static final int maintab_publish = 0x7f020043;
		/**
		 * 购物车
		 * 
		 */
		public static final int maintab_shopcart = 0x7f020044;
		/**
		 * 个人中心
		 * 
		 */
		public static final int maintab_user = 0x7f020045;
		/**
		 * 我的代理
		 */
		public static final int myagent_icon = 0x7f020046;
		/**
		 * 虚拟币图标
		 * 
		 */
		public static final int mycoins_icon = 0x7f020047;
		/**
		 * 我的订单
		 */
		public static final int myorder_icon = 0x7f020048;
		/**
		 * 我的分享朋友
		 * 
		 */
		public static final int myshare_pengyou = 0x7f020049;

		/**
		 * 我的分享朋友圈
		 * 
		 */
		public static final int myshare_pengyouquan = 0x7f02004a;

		/**
		 * 我的分享qq
		 * 
		 */
		public static final int myshare_qq = 0x7f02004b;

		/**
		 * 头像圆圈
		 * 
		 */
		public static final int oval_headimg = 0x7f02004c;
		/**
		 * 领奖纪录
		 * 
		 */
		public static final int oval_takerecord = 0x7f02004d;

		/**
		 * 列表中头像
		 * 
		 */
		public static final int oval_winner_headimg = 0x7f02004e;

		/**
		 * 支付成功
		 * 
		 */
		public static final int pay_finish = 0x7f02004f;

		/**
		 * 往期图标
		 * 
		 */
		public static final int phase_out_icon = 0x7f020050;

		/**
		 * 投诉
		 * 
		 */
		public static final int pic_tousu = 0x7f020051;

		/**
		 * 进度条
		 * 
		 */
		public static final int progressbar_mini = 0x7f020052;
		public static final int public_icon = 0x7f020053;
		/**
		 * 发表晒单输入框背景
		 * 
		 */
		public static final int publishorder_edit_bg = 0x7f020054;
		/**
		 * 问题图标
		 * 
		 */
		public static final int qa_icon = 0x7f020055;
		/**
		 * 二维码
		 * 
		 */
		public static final int qr_return_image = 0x7f020056;
		/**
		 * 单选框按钮背景
		 * 
		 */
		public static final int radio_button_selector = 0x7f020057;
		/**
		 * 白色圆角背景
		 * 
		 */
		public static final int radius_white = 0x7f020058;
		/**
		 * 记录tab 颜色选择器
		 * 
		 */
		public static final int record_tab_textcolor = 0x7f020059;
		public static final int red_bg_logo = 0x7f02005a;
		/**
		 * 我的，右箭头
		 * 
		 */
		public static final int right_arrow = 0x7f02005b;
		/**
		 * 右箭头
		 * 
		 */
		public static final int rightarrow_icon = 0x7f02005c;
		/**
		 * screening_white_radius 夺宝筛选白色背景
		 * 
		 */
		public static final int screening_white_radius = 0x7f02005d;
		/**
		 * 搜索图标
		 * 
		 */
		public static final int search_icon = 0x7f02005e;
		/**
		 * 分享中的取消图标
		 * 
		 */
		public static final int share_cancel = 0x7f02005f;
		/**
		 * share to popwindow
		 * 
		 */
		public static final int share_popwindow = 0x7f020060;

		/**
		 * 分享图标
		 * 
		 */
		public static final int share_qzone = 0x7f020061;
		/**
		 * 分享图标
		 * 
		 */
		public static final int share_sina = 0x7f020062;
		/**
		 * 分享图标
		 * 
		 */
		public static final int share_weixin = 0x7f020063;
		/**
		 * 分享图标
		 * 
		 */
		public static final int share_weixin_friend = 0x7f020064;
		/**
		 * 普通状态的shopcart图标
		 * 
		 */
		public static final int shopcart_normal = 0x7f020065;
		/**
		 * 选中状态shopcart图标
		 * 
		 */
		public static final int shopcart_pressed = 0x7f020066;

		/**
		 * 购物车没有物品，显示空购物车图片
		 * 
		 */
		public static final int shoppingcar_empty = 0x7f020067;
		/**
		 * 晒单订单
		 * 
		 */
		public static final int show_order_icon = 0x7f020068;
		/**
		 * snatchrecord_icon
		 * 
		 */
		public static final int snatchrecord_icon = 0x7f020069;
		/**
		 * 夺宝记录
		 * 
		 */
		public static final int tab_order_normal = 0x7f02006a;

		/**
		 * 夺宝记录
		 * 
		 */
		public static final int tab_order_pressed = 0x7f02006b;
		/**
		 * 普通状态的晒单图标
		 * 
		 */
		public static final int tab_publish_normal = 0x7f02006c;

		/**
		 * 点中状态的晒单图标
		 * 
		 */
		public static final int tab_publish_pressed = 0x7f02006d;
		/**
		 * 普通状态购物车图标
		 * 
		 */
		public static final int tab_shopcart_normal = 0x7f02006e;

		/**
		 * 点中状态购物车图片
		 * 
		 */
		public static final int tab_shopcart_pressed = 0x7f02006f;
		/**
		 * 普通状态夺宝图标
		 * 
		 */
		public static final int tab_snatch_normal = 0x7f020070;
		/**
		 * 点中状态夺宝图标
		 * 
		 */
		public static final int tab_snatch_pressed = 0x7f020071;
		/**
		 * 普通状态的用户图标
		 * 
		 */
		public static final int tab_user_normal = 0x7f020072;
		/**
		 * 点中状态的用户图标
		 * 
		 */
		public static final int tab_user_pressed = 0x7f020073;
		/**
		 * 黄色边框
		 * 
		 */
		public static final int textview_yellow_border = 0x7f020074;
		/**
		 * 选中
		 * 
		 */
		public static final int top_tab_select = 0x7f020075;
		/**
		 * 未选中
		 * 
		 */
		public static final int top_tab_select_no = 0x7f020076;
		/**
		 * topbar menu bg
		 * 
		 */
		public static final int topbar_menu_bg = 0x7f020077;
		/**
		 * topup item check
		 * 
		 */
		public static final int topup_item_check = 0x7f020078;
		/**
		 * topup item 未选中
		 * 
		 */
		public static final int topup_item_check_false = 0x7f020079;
		/**
		 * topup radio id
		 * 
		 */
		public static final int topup_radio_bg = 0x7f02007a;
		/**
		 * topup radio 文字id
		 * 
		 */
		public static final int topup_radio_text = 0x7f02007b;
		/**
		 * 上传图 圆角边框
		 * 
		 */
		public static final int upload_circle = 0x7f02007c;
		/**
		 * 上传背景
		 * 
		 */
		public static final int uploadimg_bg = 0x7f02007d;
		/**
		 * 上传图标
		 * 
		 */
		public static final int upphoto_icon = 0x7f02007e;
		/**
		 * 中奖记录图标
		 * 
		 */
		public static final int winnersrecord_icon = 0x7f02007f;
		/**
		 * 中奖记录状态
		 * 
		 */
		public static final int wrstate_one = 0x7f020080;

		/**
		 * 中奖记录状态
		 * 
		 */
		public static final int wrstate_thr = 0x7f020081;
		/**
		 * 中奖记录状态
		 * 
		 */
		public static final int wrstate_two = 0x7f020082;
		public static final int xxh_screen = 0x7f020083;
		/**
		 * 白色
		 * 
		 */
		public static final int white = 0x7f020084;
		/**
		 * 透明背景color
		 * 
		 */
		public static final int touming = 0x7f020085;
		/**
		 * no img
		 * 
		 */
		public static final int no_img = 0x7f020086;
		/**
		 * divider
		 * 
		 */
		public static final int divider = 0x7f020088;
		/**
		 * order divider
		 * 
		 */
		public static final int order_divider = 0x7f02008a;
	}

	/**
	 * 控件大小
	 * 
	 */
	public static final class dimen {
		/**
		 * 默认界面水平间距
		 * 
		 */
		public static final int activity_horizontal_margin = 0x7f070000;
		/**
		 * 默认界面垂直间距
		 * 
		 */
		public static final int activity_vertical_margin = 0x7f070001;
		/**
		 * 图册item height
		 * 
		 */
		public static final int album_item_height = 0x7f070009;
		/**
		 * 通用按钮宽度
		 * 
		 */
		public static final int button_width = 0x7f070002;
		public static final int earn_img_size = 0x7f070006;
		/**
		 * 编辑框宽度
		 * 
		 */
		public static final int edit_width = 0x7f070010;
		/**
		 * 图标size
		 * 
		 */
		public static final int icon_size = 0x7f070004;
		/**
		 * 图片size
		 * 
		 */
		public static final int img_size = 0x7f070005;
		public static final int img_height = 0x7f07000d;
		/**
		 * 加减按钮宽度
		 * 
		 */
		public static final int jia_jian_width = 0x7f07000f;
		/**
		 * 线高度
		 * 
		 */
		public static final int line_height = 0x7f070008;
		/**
		 * 中心图标文字大小
		 * 
		 */
		public static final int main_center_text_size = 0x7f07000a;
		/**
		 * 中心图标文字top padding
		 * 
		 */
		public static final int main_center_text_top = 0x7f07000b;
		/**
		 * 圆形大小
		 * 
		 */
		public static final int ring_size = 0x7f07000c;

		/**
		 * 图片 h
		 * 
		 */
		public static final int shopcart_img_height = 0x7f07000e;
		/**
		 * shopcart_btn_padding
		 * 
		 */
		public static final int shopcart_btn_padding = 0x7f070011;
		/**
		 * 文字大小
		 * 
		 */
		public static final int text_size = 0x7f070003;
		/**
		 * 主界面图标文字距离顶部，或底部的距离
		 * 
		 */
		public static final int text_top_padding_img = 0x7f070007;
	}

	/**
	 * 颜色
	 * 
	 */
	public static final class color {
		/**
		 * activity布局 背景颜色
		 * 
		 */
		public static final int activity_bgcolor = 0x7f060001;
		/**
		 * listview item背景选中颜色
		 * 
		 */
		public static final int item_listview_pressed = 0x7f060002;
		/**
		 * 按钮按下颜色
		 * 
		 */
		public static final int button_active = 0x7f060003;
		/**
		 * 黄色
		 * 
		 */
		public static final int yellow = 0x7f060004;
		/**
		 * 蓝色
		 * 
		 */
		public static final int blue = 0x7f060005;
		/**
		 * 分类标题颜色
		 * 
		 */
		public static final int text_class_color = 0x7f060006;
		/**
		 * 主要字体颜色
		 * 
		 */
		public static final int text_main_color = 0x7f060000;
		/**
		 * 按钮背景颜色
		 * 
		 */
		public static final int btn_bg_color = 0x7f060008;

		/**
		 * topBar 背景颜色
		 * 
		 */
		public static final int main_topbar = 0x7f060007;
		/**
		 * UserCenter 主题颜色
		 * 
		 */
		public static final int text_mc_color = 0x7f060009;

	}

	public static final class attr {
		/**
		 * 设置listView控件topBar背景色 <br>
		 * 设置listView适配器背景色
		 * 
		 */
		public static final int adapterViewBackground = 0x7f010003;

		/**
		 * 自定义圆形imageview 内圆边界颜色
		 * 
		 */
		public static final int border_inside_color = 0x7f010001;

		/**
		 * 自定义圆形imageview 外圆边界颜色
		 * 
		 */
		public static final int border_outside_color = 0x7f010002;

		/**
		 * 自定义圆形imageview 边界宽度
		 * 
		 */
		public static final int border_thickness = 0x7f010000;
		/**
		 * 设置listview，筛选bar标题背景色
		 * 
		 */
		public static final int headerBackground = 0x7f010004;

		/**
		 * 设置listview，筛选bar主题色
		 * 
		 */
		public static final int headerTextColor = 0x7f010005;

		/**
		 * 设置listview加载模式，上拉、下拉
		 */
		public static final int mode = 0x7f010006;
	}

	/**
	 * 动画id
	 * 
	 */
	public static final class anim {
		public static final int horn_msg = 0x7f040000;
		/**
		 * 刷新动画
		 * 
		 */
		public static final int lqc_rotating = 0x7f040001;
		/**
		 * 弹窗隐藏动画
		 * 
		 */
		public static final int popwindow_hide = 0x7f040002;
		/**
		 * 弹窗显示动画
		 * 
		 */
		public static final int popwindow_show = 0x7f040003;
	}
}
