package com.fentetro.sdk;

public final class R {
	public static final class anim {
		/** Activity打开和关闭时的动画 start */
		public static final int activity_left_in = 0x7f040000;

		public static final int activity_left_out = 0x7f040001;

		public static final int activity_right_in = 0x7f040002;

		public static final int activity_right_out = 0x7f040003;

		public static final int alpha_in = 0x7f040004;

		public static final int photo_alipha_enter = 0x7f04000e;

		public static final int photo_alipha_exit = 0x7f04000f;

		public static final int photo_enter = 0x7f040010;

		public static final int photo_exit = 0x7f040011;

		/** Activity打开和关闭时的动画 end */

		/** PopupWindow时的动画 start */
		public static final int popup_enter = 0x7f040012;

		public static final int popup_exit = 0x7f040013;
		/** PopupWindow时的动画 end */
	}

	public static final class array {
		/* 发送数据类型 Arrays start */
		public static final int send_appdata_item = 0x7f07001f;

		public static final int send_emoji_item = 0x7f070020;

		public static final int send_emoji_item_format = 0x7f070021;

		public static final int send_file_item = 0x7f070022;

		public static final int send_img_item = 0x7f070023;

		public static final int send_music_item = 0x7f070024;

		public static final int send_video_item = 0x7f070025;

		public static final int send_webpage_item = 0x7f070026;
		/* 发送数据类型 Arrays end */
	}

	public static final class attr {
		public static final int borderRadius = 0x7f010000;

		public static final int type = 0x7f010001;

		public static final int redTipsVisibility = 0x7f01001d;

		public static final int swipeOpenOnLongPress = 0x7f01001e;

		public static final int swipeAnimationTime = 0x7f01001f;

		public static final int swipeOffsetLeft = 0x7f010020;

		public static final int swipeOffsetRight = 0x7f010021;

		public static final int swipeCloseAllItemsWhenMoveList = 0x7f010022;

		public static final int swipeFrontView = 0x7f010023;

		public static final int swipeBackView = 0x7f010024;

		public static final int swipeMode = 0x7f010025;

		public static final int swipeActionLeft = 0x7f010026;

		public static final int swipeActionRight = 0x7f010027;

		public static final int swipeDrawableChecked = 0x7f010028;

		public static final int swipeDrawableUnchecked = 0x7f010029;

		public static final int state_selectable = 0x7f01006a;

		public static final int state_current_month = 0x7f01006b;

		public static final int state_today = 0x7f01006c;

		public static final int state_range_first = 0x7f01006d;

		public static final int state_range_middle = 0x7f01006e;

		public static final int state_range_last = 0x7f01006f;

		public static final int state_highlighted = 0x7f010070;
	}

	public static final class color {
		public static final int actionbar_button_normalcolor = 0x7f0b0013;

		public static final int actionbar_button_downcolor = 0x7f0b0012;

		public static final int tabbar_normal_color = 0x7f0b00ed;

		public static final int tabbar_down_color = 0x7f0b00ec;

		public static final int actionbar_color = 0x7f0b0014;

		public static final int actionbar_texbutton_normalcolor = 0x7f0b0016;

		public static final int actionbar_texbutton_downcolor = 0x7f0b0015;

		public static final int actionbar_title_color = 0x7f0b0017;

		public static final int RGB_FFF = 0x7f0b000c;

		public static final int RGB_EEE = 0x7f0b0008;

		public static final int RGB_DDD = 0x7f0b0007;

		public static final int RGB_666 = 0x7f0b0005;

		public static final int RGB_FF0 = 0x7f0b000b;

		public static final int RGB_00F = 0x7f0b0002;

		public static final int RGB_BLUE = 0x7f0b0006;

		public static final int RGB_YELLOW = 0x7f0b000d;

		public static final int RGB_000 = 0x7f0b0001;

		public static final int RGB_F00 = 0x7f0b0009;

		public static final int RGB_0F0 = 0x7f0b0003;

		public static final int black = 0x7f0b003c;

		public static final int blue = 0x7f0b003e;

		public static final int transparent = 0x7f0b0107;

		public static final int lightransparent = 0x7f0b009d;

		public static final int semitransparent = 0x7f0b00e2;

		public static final int white = 0x7f0b010e;

		public static final int darkgrey = 0x7f0b005e;

		public static final int grey = 0x7f0b007e;

		public static final int lightgrey = 0x7f0b009b;

		public static final int toasterro = 0x7f0b0104;

		public static final int RGB_0FF = 0x7f0b0004;

		public static final int RGB_F0F = 0x7f0b000a;

		public static final int ARGB_9YELLOW = 0x7f0b0000;

		/*---------CalendarView color begin---------*/
		public static final int calendar_bg = 0x7f0b0047;

		public static final int calendar_divider = 0x7f0b0048;

		public static final int calendar_active_month_bg = 0x7f0b0046;

		public static final int calendar_inactive_month_bg = 0x7f0b004a;

		public static final int calendar_selected_day_bg = 0x7f0b004b;

		public static final int calendar_selected_range_bg = 0x7f0b004c;

		public static final int calendar_highlighted_day_bg = 0x7f0b0049;

		public static final int calendar_text_active = 0x7f0b004d;

		public static final int calendar_text_inactive = 0x7f0b004e;

		public static final int calendar_text_selected = 0x7f0b004f;

		public static final int calendar_text_unselectable = 0x7f0b0050;

		public static final int calendar_text_selector = 0x7f0b0111;

		/*---------CalendarView color end---------*/

		public static final int divide_line_color = 0x7f0b0070;

		public static final int dialog_bg = 0x7f0b006e;

		public static final int navpage = 0x7f0b00bb;
	}

	public static final class dimen {

		/** px和dp值的对应关系 */
		/* 可使用如下代码计算dip: px = dip * (dpi /160) */
		public static final int DP_1p5 = 0x7f090007;

		public static final int DP_5 = 0x7f090009;

		public static final int DP_10 = 0x7f090005;

		public static final int DP_15 = 0x7f090006;

		public static final int DP_20 = 0x7f090008;

		public static final int DP_6 = 0x7f09000a;

		public static final int DP_7 = 0x7f09000c;

		public static final int DP_8 = 0x7f09000d;

		public static final int DP_9 = 0x7f09000e;

		public static final int DP_60 = 0x7f09000b;

		public static final int ChattingContentMinHeight = 0x7f090002;

		public static final int ConversationItemHeight = 0x7f090004;

		public static final int SP_10 = 0x7f090013;

		public static final int SP_12 = 0x7f090014;

		public static final int SP_14 = 0x7f090015;

		public static final int SP_16 = 0x7f090016;

		public static final int SP_18 = 0x7f090017;

		public static final int SP_20 = 0x7f090018;

		public static final int SP_22 = 0x7f090019;

		public static final int SP_24 = 0x7f09001a;

		public static final int PreferenceItemHeight = 0x7f090012;

		public static final int BasicTextSize = 0x7f090001;

		public static final int SmallerTextSize = 0x7f09001c;

		public static final int SmallTextSize = 0x7f09001b;

		public static final int TitleTextSize = 0x7f09001d;

		public static final int LargeTextSize = 0x7f090010;

		public static final int LargestTextSize = 0x7f090011;

		public static final int LargeAvatarSize = 0x7f09000f;

		public static final int ChattingTextSize = 0x7f090003;

		public static final int actionbar_title_size = 0x7f090020;

		public static final int actionbar_height = 0x7f09001e;

		public static final int actionbar_texbutton_size = 0x7f09001f;

		public static final int calendar_month_topmargin = 0x7f090027;

		public static final int calendar_month_title_bottommargin = 0x7f090026;

		public static final int calendar_day_headers_paddingbottom = 0x7f090025;

		public static final int calendar_text_medium = 0x7f090028;

		public static final int calendar_text_small = 0x7f090029;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200a2;

		public static final int asm = 0x7f020007;

		public static final int left_round = 0x7f0200db;

		public static final int orange_bg = 0x7f020106;

		public static final int right_round = 0x7f02011f;

		public static final int blue_bg = 0x7f020027;

		public static final int purple_bg = 0x7f020118;

		public static final int green_bg = 0x7f02007a;

		public static final int emotionstore_progresscancelbtn = 0x7f020077;

		public static final int button_back = 0x7f020040;

		public static final int toggle_btn_checked = 0x7f0201a6;

		public static final int toggle_btn_unchecked = 0x7f0201a7;

		public static final int toggle_btn = 0x7f0201a5;

		public static final int head = 0x7f02007e;

		public static final int bg_round = 0x7f020021;

		public static final int sidebar_background = 0x7f02015b;

		public static final int show_head_toast_bg = 0x7f02015a;

		public static final int loading_animationnew = 0x7f0200dc;

		public static final int loading_big1 = 0x7f0200dd;

		public static final int loading_big2 = 0x7f0200de;

		public static final int loading_big3 = 0x7f0200df;

		public static final int loading_dialog_rotate_anim_img = 0x7f0200e0;

		public static final int loaing_dialog_bg = 0x7f0200e1;

		public static final int msg_cnt_bg = 0x7f0200f2;

		public static final int nodatapic = 0x7f0200f7;

		public static final int ns_browser = 0x7f020101;

		public static final int search_bar_edit_normal = 0x7f020127;

		public static final int search_bar_edit_pressed = 0x7f020128;

		public static final int search_bar_edit_selector = 0x7f020129;

		public static final int search_bar_icon_normal = 0x7f02012a;

		public static final int nonetwork = 0x7f0200f9;

		public static final int table_col_selected = 0x7f02019e;

		public static final int table_col_selectednew = 0x7f02019f;

		public static final int picture_carousel_point_focused = 0x7f020113;

		public static final int picture_carousel_point_normal = 0x7f020114;

		public static final int selector_listpopup = 0x7f02013d;

		public static final int calendar_bg_selector = 0x7f02005a;

		public static final int fentetro_photo_selecter = 0x7f02002e;

		public static final int fentetro_photo_bgcolor_selecter = 0x7f02002d;

		public static final int fentetro_photo_bg = 0x7f02002a;

		public static final int fentetro_photo_bg_normal = 0x7f02002c;

		public static final int fentetro_photo_bg_down = 0x7f02002b;
	}

	public static final class id {
		public static final int circle = 0x7f0c0014;

		public static final int round = 0x7f0c0015;

		public static final int both = 0x7f0c0016;

		public static final int dismiss = 0x7f0c0026;

		public static final int choice = 0x7f0c0025;

		public static final int right = 0x7f0c0024;

		public static final int none = 0x7f0c0023;

		public static final int left = 0x7f0c0022;

		public static final int dialog = 0x7f0c04a7;

		public static final int reveal = 0x7f0c0027;

		public static final int gone = 0x7f0c001f;

		public static final int invisible = 0x7f0c0020;

		public static final int visible = 0x7f0c0021;

		public static final int tv_loadingTxt = 0x7f0c0322;

		public static final int sidrbar = 0x7f0c04a8;

		public static final int country_lvcountry = 0x7f0c04a6;

		public static final int filter_edit = 0x7f0c04a5;

		public static final int title = 0x7f0c02e4;

		public static final int background = 0x7f0c02df;

		// 用于popwindowlistview
		public static final int pop_cancle_btn = 0x7f0c02e2;

		public static final int pop_tv = 0x7f0c02e3;

		public static final int pop_content = 0x7f0c02e1;

		public static final int content = 0x7f0c02e0;

		public static final int title_tv = 0x7f0c02f0;

		public static final int iv_loadingImg = 0x7f0c0321;

		// 日历
		public static final int month_tv = 0x7f0c04c7;

		public static final int calendar_grid = 0x7f0c02e5;

		public static final int btn = 0x7f0c042a;

		public static final int web = 0x7f0c0440;

		public static final int tab_ll = 0x7f0c04c9;

		public static final int vp = 0x7f0c0465;

		public static final int icon = 0x7f0c042b;

		public static final int iv_route = 0x7f0c042c;

		public static final int tv_point = 0x7f0c042e;

		public static final int tv = 0x7f0c042d;

		public static final int left_ll = 0x7f0c04c6;

		public static final int right_ll = 0x7f0c04c8;

		public static final int nav_ll = 0x7f0c0466;

		public static final int mProgress = 0x7f0c0441;

		public static final int tab_title = 0x7f0c04e1;

		public static final int list = 0x7f0c0429;

		// loadingdialog

		public static final int msg = 0x7f0c0360;

		public static final int cnt_tv = 0x7f0c03b3;

		public static final int cata_log = 0x7f0c0336;

		public static final int rl_loading = 0x7f0c0320;

		public static final int selected = 0x7f0c051d;
	}

	public static final class layout {
		public static final int listview_popupwindow = 0x7f030103;

		public static final int loding_dialog_layout = 0x7f030104;

		public static final int mainview = 0x7f030105;

		public static final int sort_listview = 0x7f030132;

		// 日历
		public static final int calendar_week = 0x7f0300c1;

		public static final int calendar_month = 0x7f0300c0;

		public static final int ns_browser = 0x7f030110;

		public static final int ns_popupwindow = 0x7f030111;

		public static final int picture_carousel_layout = 0x7f03011d;

		public static final int fentetro_popupwindow_select = 0x7f0300bd;

		public static final int fentetro_popupwindow_select_item = 0x7f0300be;

		public static final int fentetro_popupwindow_select_line = 0x7f0300bf;

		public static final int sort_listview_item = 0x7f030133;

		public static final int msg_cnt_layout = 0x7f030107;

		public static final int wxpay_result = 0x7f030152;

		public static final int syllabus_layout = 0x7f030136;

		public static final int tabbar_simple_item = 0x7f03013d;

		public static final int durainloadingnew = 0x7f0300cf;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0001;

		public static final int AppTheme = 0x7f0a0004;

		public static final int CalendarCell = 0x7f0a0006;

		public static final int CalendarCell_CalendarDate = 0x7f0a0007;

		public static final int CalendarCell_DayHeader = 0x7f0a0008;

		public static final int CalendarTitle = 0x7f0a0009;

		public static final int Dialog_bocop = 0x7f0a000a;

		public static final int NavPage = 0x7f0a000b;

		public static final int msg_cnt_style = 0x7f0a0016;

		public static final int popupwindow_move = 0x7f0a001e;

		public static final int title_1 = 0x7f0a0020;

		public static final int title_1_blue = 0x7f0a0021;
	}

	public static final class styleable {
		public static final int[] RedTipTextView = { 0x7f01001d };

		public static final int RedTipTextView_redTipsVisibility = 0;

		public static final int[] RoundImageView = { 0x7f010000, 0x7f010001 };

		public static final int RoundImageView_borderRadius = 0;

		public static final int RoundImageView_type = 1;

		public static final int[] SwipeListView = { 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
				0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };

		public static final int SwipeListView_swipeOpenOnLongPress = 0;

		public static final int SwipeListView_swipeAnimationTime = 1;

		public static final int SwipeListView_swipeOffsetLeft = 2;

		public static final int SwipeListView_swipeOffsetRight = 3;

		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;

		public static final int SwipeListView_swipeFrontView = 5;

		public static final int SwipeListView_swipeBackView = 6;

		public static final int SwipeListView_swipeMode = 7;

		public static final int SwipeListView_swipeActionLeft = 8;

		public static final int SwipeListView_swipeActionRight = 9;

		public static final int SwipeListView_swipeDrawableChecked = 10;

		public static final int SwipeListView_swipeDrawableUnchecked = 11;

		public static final int[] calendar_cell = { 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
				0x7f01006f, 0x7f010070 };

		public static final int calendar_cell_state_selectable = 0;

		public static final int calendar_cell_state_current_month = 1;

		public static final int calendar_cell_state_today = 2;

		public static final int calendar_cell_state_range_first = 3;

		public static final int calendar_cell_state_range_middle = 4;

		public static final int calendar_cell_state_range_last = 5;

		public static final int calendar_cell_state_highlighted = 6;
	}

	public static final class raw {
		public static final int trial_license_20150530 = 0x7f060001;
	}

	public static final class string {
		/** App消息提示类、按钮类等字符 */
		public static final int app_back = 0x7f080097;

		public static final int app_cancel = 0x7f080098;

		public static final int app_continue = 0x7f080099;

		public static final int app_name = 0x7f08009e;

		public static final int app_send = 0x7f0800a4;

		public static final int app_save = 0x7f0800a3;

		public static final int app_find = 0x7f08009c;

		public static final int app_edit = 0x7f08009b;

		public static final int app_set = 0x7f0800a5;

		public static final int app_share = 0x7f0800a6;

		public static final int app_delete = 0x7f08009a;

		public static final int app_finish = 0x7f08009d;

		public static final int app_prevstep = 0x7f0800a2;

		public static final int app_nextstep = 0x7f08009f;

		public static final int app_ok = 0x7f0800a0;

		public static final int app_tip = 0x7f0800a7;

		public static final int verify_password_null_tip = 0x7f0801c3;

		public static final int enter = 0x7f0800e0;

		public static final int share_text_default = 0x7f0801ae;

		public static final int share_url_to_weixin = 0x7f0801b1;

		public static final int share_pic_to_weixin = 0x7f0801ad;

		public static final int share_music_to_weixin = 0x7f0801ac;

		public static final int share_video_to_weixin = 0x7f0801b2;

		public static final int share_appdata_to_weixin = 0x7f0801a8;

		public static final int share_text_to_weixin = 0x7f0801af;

		public static final int send_text_default = 0x7f08019f;

		public static final int send_file_file_not_exist = 0x7f080199;

		public static final int send_img_file_not_exist = 0x7f08019b;

		public static final int check_timeline_supported = 0x7f0800d5;

		public static final int errcode_success = 0x7f0800e3;

		public static final int errcode_deny = 0x7f0800e2;

		public static final int errcode_unknown = 0x7f0800e4;

		public static final int errcode_cancel = 0x7f0800e1;

		public static final int pay_result_tip = 0x7f08014e;

		public static final int get_access_token_succ = 0x7f0800f5;

		public static final int get_access_token_fail = 0x7f0800f4;

		public static final int getting_access_token = 0x7f0800fa;

		public static final int paying = 0x7f08014f;

		public static final int pay_by_wxap = 0x7f080148;

		public static final int getting_prepayid = 0x7f0800fb;

		public static final int fmt_iap_err = 0x7f0800eb;

		public static final int prepay_id_wx_text = 0x7f080179;

		public static final int send = 0x7f080195;

		public static final int reg = 0x7f080183;

		public static final int check_pay = 0x7f0800d4;

		public static final int send_to_wx_title = 0x7f0801a0;

		public static final int pay__pre_by_wxap = 0x7f080146;

		public static final int launch_wx = 0x7f080113;

		public static final int bc_pay_wx_title = 0x7f0800b0;

		public static final int get_prepayid_fail = 0x7f0800f7;

		public static final int get_prepayid_succ = 0x7f0800f8;

		public static final int pay_result_callback_msg = 0x7f08014d;

		public static final int register_as_weixin_app_sender = 0x7f080185;

		public static final int unregister_from_weixin = 0x7f0801be;

		public static final int bc_pay = 0x7f0800ae;

		public static final int unifiedorder_v3_wx = 0x7f0801bd;

		public static final int get_token_from_weixin = 0x7f0800f9;

		public static final int is_timeline = 0x7f080111;

		public static final int prepay_id_value = 0x7f080178;

		public static final int send_appdata = 0x7f080196;

		public static final int send_text = 0x7f08019e;

		public static final int goto_send = 0x7f0800fe;

		public static final int send_pic = 0x7f08019d;

		public static final int goto_pay = 0x7f0800fd;

		public static final int send_emoji = 0x7f080197;

		public static final int send_music = 0x7f08019c;

		public static final int bc_pay_goto_wx = 0x7f0800af;

		public static final int invoke_ip = 0x7f080110;

		public static final int send_video = 0x7f0801a1;

		public static final int send_webpage = 0x7f0801a2;

		public static final int goto_fav = 0x7f0800fc;

		public static final int send_img = 0x7f08019a;

		public static final int send_file = 0x7f080198;

		public static final int receive = 0x7f080181;

		public static final int input_openid = 0x7f08010a;

		public static final int input_package_value = 0x7f08010b;

		public static final int input_reqkey = 0x7f08010c;

		public static final int input_scope = 0x7f08010d;

		public static final int input_sign = 0x7f08010e;

		public static final int show_from_wx_tip = 0x7f0801b4;

		public static final int fmt_justnow = 0x7f0800ed;

		public static final int fmt_in60min = 0x7f0800ec;

		public static final int fmt_noon = 0x7f0800f1;

		public static final int fmt_morning = 0x7f0800f0;

		public static final int fmt_evening = 0x7f0800ea;

		public static final int fmt_afternoon = 0x7f0800e6;

		public static final int fmt_dawn = 0x7f0800e9;

		public static final int fmt_longdate = 0x7f0800ee;

		public static final int day_name_format = 0x7f0800df;

		public static final int month_name_format = 0x7f080121;

		public static final int fmt_patime = 0x7f0800f2;

		public static final int fmt_date = 0x7f0800e7;

		public static final int fmt_longtime = 0x7f0800ef;

		public static final int fmt_datetime = 0x7f0800e8;

		public static final int fmt_pre_yesterday = 0x7f0800f3;

		public static final int invalid_date = 0x7f08010f;

		public static final int applet_secimg_title = 0x7f0800ac;

		public static final int applet_seccode_fail_tip = 0x7f0800a9;

		public static final int photo_cancle_btn = 0x7f080150;

		public static final int applet_seccode_tip = 0x7f0800aa;

		public static final int applet_secimg_change = 0x7f0800ab;

		public static final int pay_by_wx_title = 0x7f080147;

		public static final int get_from_wx_title = 0x7f0800f6;

		public static final int launch_from_wx = 0x7f080112;

		public static final int show_from_wx_title = 0x7f0801b5;
	}
}
