package com.galrifen.baixin;

public final class R {

	public static final class menu {
		public static final int main = 0x7f0b0000;
		public static final int zxing_frame = 0x7f0b0001;
	}

	public static final class raw {
		public static final int beep = 0x7f050000;
		public static final int realm_properties = 0x7f050001;
	}

	public static final class string {
		public static final int BtnAbout = 0x7f0a0058;
		public static final int BtnBack = 0x7f0a0056;
		public static final int BtnScan = 0x7f0a0054;
		public static final int Result = 0x7f0a0055;
		public static final int Scan = 0x7f0a0057;
		public static final int ShowMessage = 0x7f0a0059;
		public static final int action_settings = 0x7f0a0046;
		public static final int app_name = 0x7f0a0043;
		public static final int app_name_Pay = 0x7f0a0044;
		public static final int app_user_name = 0x7f0a0045;
		public static final int cancel = 0x7f0a0000;
		public static final int douban = 0x7f0a002c;
		public static final int dropbox = 0x7f0a0036;
		public static final int email = 0x7f0a0027;
		public static final int evernote = 0x7f0a002e;
		public static final int facebook = 0x7f0a0023;
		public static final int finish = 0x7f0a0001;
		public static final int flickr = 0x7f0a0034;
		public static final int foursquare = 0x7f0a0031;
		public static final int google_plus_client_inavailable = 0x7f0a0017;
		public static final int googleplus = 0x7f0a0030;
		public static final int hello_world = 0x7f0a0047;
		public static final int individual_center_comment = 0x7f0a0052;
		public static final int individual_center_watermark = 0x7f0a0053;
		public static final int instagram = 0x7f0a0038;
		public static final int instagram_client_inavailable = 0x7f0a001a;
		public static final int kaixin = 0x7f0a0026;
		public static final int line = 0x7f0a003c;
		public static final int line_client_inavailable = 0x7f0a001c;
		public static final int linkedin = 0x7f0a002f;
		public static final int list_friends = 0x7f0a0009;
		public static final int mingdao = 0x7f0a003b;
		public static final int mingdao_share_content = 0x7f0a003f;
		public static final int multi_share = 0x7f0a0005;
		public static final int neteasemicroblog = 0x7f0a002b;
		public static final int not_updated_yet = 0x7f0a000f;
		public static final int pinterest = 0x7f0a0033;
		public static final int pinterest_client_inavailable = 0x7f0a0019;
		public static final int pull_to_refresh = 0x7f0a000b;
		public static final int qq = 0x7f0a0032;
		public static final int qq_client_inavailable = 0x7f0a0018;
		public static final int qzone = 0x7f0a001f;
		public static final int refreshing = 0x7f0a000d;
		public static final int release_to_refresh = 0x7f0a000c;
		public static final int renren = 0x7f0a0025;
		public static final int select_one_plat_at_least = 0x7f0a0008;
		public static final int shake2share = 0x7f0a000e;
		public static final int share = 0x7f0a0004;
		public static final int share_canceled = 0x7f0a0007;
		public static final int share_completed = 0x7f0a0006;
		public static final int share_failed = 0x7f0a000a;
		public static final int share_to = 0x7f0a0003;
		public static final int share_to_mingdao = 0x7f0a0040;
		public static final int share_to_qq = 0x7f0a003e;
		public static final int share_to_qzone = 0x7f0a003d;
		public static final int share_to_qzone_default = 0x7f0a0041;
		public static final int sharing = 0x7f0a0002;
		public static final int shortmessage = 0x7f0a0028;
		public static final int sinaweibo = 0x7f0a001d;
		public static final int sohumicroblog = 0x7f0a0029;
		public static final int sohusuishenkan = 0x7f0a002a;
		public static final int tencentweibo = 0x7f0a001e;
		public static final int time_error = 0x7f0a0012;
		public static final int tumblr = 0x7f0a0035;
		public static final int twitter = 0x7f0a0024;
		public static final int umspay_affirm = 0x7f0a004f;
		public static final int umspay_app_name = 0x7f0a0049;
		public static final int umspay_keyboard_clear = 0x7f0a004b;
		public static final int umspay_keyboard_letter = 0x7f0a004d;
		public static final int umspay_keyboard_number = 0x7f0a004c;
		public static final int umspay_keyboard_symbol = 0x7f0a004e;
		public static final int umspay_menu_settings = 0x7f0a004a;
		public static final int umspay_splash_info = 0x7f0a0051;
		public static final int umspay_splash_version = 0x7f0a0050;
		public static final int updated_at = 0x7f0a0010;
		public static final int updated_just_now = 0x7f0a0011;
		public static final int use_login_button = 0x7f0a0042;
		public static final int viewpager_indicator = 0x7f0a0048;
		public static final int vkontakte = 0x7f0a0037;
		public static final int website = 0x7f0a0014;
		public static final int wechat = 0x7f0a0020;
		public static final int wechat_client_inavailable = 0x7f0a0016;
		public static final int wechatfavorite = 0x7f0a0022;
		public static final int wechatmoments = 0x7f0a0021;
		public static final int weibo_oauth_regiseter = 0x7f0a0013;
		public static final int weibo_upload_content = 0x7f0a0015;
		public static final int yixin = 0x7f0a0039;
		public static final int yixin_client_inavailable = 0x7f0a001b;
		public static final int yixinmoments = 0x7f0a003a;
		public static final int youdao = 0x7f0a002d;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080005;
		public static final int CollectCheckBox = 0x7f080018;
		public static final int Dialog = 0x7f080008;
		public static final int GoodsMenu_AnimationPreview = 0x7f080019;
		public static final int MyRatingBar = 0x7f08000c;
		public static final int NoBgDialog = 0x7f080009;
		public static final int PriceRange_AnimationPreview = 0x7f08001a;
		public static final int customProgressBar = 0x7f080010;
		public static final int dialog = 0x7f08000a;
		public static final int main_tab_bottom = 0x7f08000d;
		public static final int mydialog = 0x7f08000f;
		public static final int popdialog = 0x7f08000b;
		public static final int sdw_79351b = 0x7f080004;
		public static final int sdw_white = 0x7f080006;
		public static final int search_pricerange_menu = 0x7f08000e;
		public static final int text_15_666666_sdw = 0x7f080007;
		public static final int text_15_ffffff_sdw = 0x7f080002;
		public static final int text_16_666666 = 0x7f080001;
		public static final int text_18_ffffff = 0x7f080003;
		public static final int umspay_AnimationActivity = 0x7f080016;
		public static final int umspay_AppTheme = 0x7f080011;
		public static final int umspay_Myanimation = 0x7f080015;
		public static final int umspay_activity_mydialog = 0x7f080013;
		public static final int umspay_mydialog = 0x7f080012;
		public static final int umspay_mystyle = 0x7f080017;
		public static final int umspay_upomp_bypay_MyDialog = 0x7f080014;
	}

	public static final class styleable {
		public static final int AbsSpinner_entries = 0;
		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_activeRadius = 8;
		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_centered = 3;
		public static final int CircleFlowIndicator_circleSeparation = 7;
		public static final int CircleFlowIndicator_fadeOut = 4;
		public static final int CircleFlowIndicator_inactiveColor = 1;
		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_radius = 2;
		public static final int Gallery_animationDuration = 1;
		public static final int Gallery_gravity = 0;
		public static final int Gallery_spacing = 2;
		public static final int Gallery_unselectedAlpha = 3;
		public static final int ViewFlow_sidebuffer = 0;
		public static final int auto_scroll_clickEnable = 0;
		public static final int auto_scroll_isHorizontal = 1;
		public static final int auto_scroll_speed = 2;
		public static final int auto_scroll_text = 3;
		public static final int auto_scroll_textColor = 4;
		public static final int auto_scroll_textSize = 5;
		public static final int auto_scroll_times = 6;
		public static final int[] AbsSpinner = { 0x7f010011 };
		public static final int[] CircleFlowIndicator = { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
				0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
		public static final int[] Gallery = { 0x7f010012, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int[] ViewFlow = { 0x7f010000 };
		public static final int[] auto_scroll = { 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010 };
	}

}
