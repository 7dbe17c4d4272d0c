package com.eltevan.fruitsshop;

public final class R {

	public static final class string {
		public static final int umeng_common_action_info_exist = 0x7f07018d;
		public static final int umeng_common_action_pause = 0x7f07018f;
		public static final int umeng_common_download_failed = 0x7f070197;
		public static final int umeng_common_download_finish = 0x7f070198;
		public static final int umeng_common_download_notification_prefix = 0x7f070192;
		public static final int umeng_common_icon = 0x7f07019b;
		public static final int umeng_common_info_interrupt = 0x7f07018e;
		public static final int umeng_common_network_break_alert = 0x7f070196;
		public static final int umeng_common_patch_finish = 0x7f070199;
		public static final int umeng_common_pause_notification_prefix = 0x7f070193;
		public static final int umeng_common_silent_download_finish = 0x7f07019a;
		public static final int umeng_common_start_download_notification = 0x7f070194;
		public static final int umeng_common_start_patch_notification = 0x7f070195;
		public static final int umeng_example_home_btn_plus = 0x7f0701ec;
		public static final int umeng_socialize_back = 0x7f0701bf;
		public static final int umeng_socialize_cancel_btn_str = 0x7f0701ef;
		public static final int umeng_socialize_comment = 0x7f0701bd;
		public static final int umeng_socialize_comment_detail = 0x7f0701be;
		public static final int umeng_socialize_content_hint = 0x7f0701ee;
		public static final int umeng_socialize_friends = 0x7f0701c1;
		public static final int umeng_socialize_img_des = 0x7f0701f1;
		public static final int umeng_socialize_laiwang_default_content = 0x7f0701ad;
		public static final int umeng_socialize_login = 0x7f0701cc;
		public static final int umeng_socialize_login_qq = 0x7f0701cb;
		public static final int umeng_socialize_mail = 0x7f0701f3;
		public static final int umeng_socialize_msg_hor = 0x7f0701c7;
		public static final int umeng_socialize_msg_min = 0x7f0701c6;
		public static final int umeng_socialize_msg_sec = 0x7f0701c5;
		public static final int umeng_socialize_near_At = 0x7f0701c0;
		public static final int umeng_socialize_network_break_alert = 0x7f0701bc;
		public static final int umeng_socialize_send = 0x7f0701c2;
		public static final int umeng_socialize_send_btn_str = 0x7f0701f0;
		public static final int umeng_socialize_share = 0x7f0701f2;
		public static final int umeng_socialize_share_content = 0x7f0701ca;
		public static final int umeng_socialize_sina = 0x7f0701f5;
		public static final int umeng_socialize_sms = 0x7f0701f4;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0701eb;
		public static final int umeng_socialize_text_alipay_key = 0x7f070206;
		public static final int umeng_socialize_text_authorize = 0x7f0701ce;
		public static final int umeng_socialize_text_choose_account = 0x7f0701cd;
		public static final int umeng_socialize_text_comment_hint = 0x7f0701d2;
		public static final int umeng_socialize_text_douban_key = 0x7f0701e8;
		public static final int umeng_socialize_text_evernote_key = 0x7f0701f9;
		public static final int umeng_socialize_text_facebook_key = 0x7f0701fb;
		public static final int umeng_socialize_text_flickr_key = 0x7f070204;
		public static final int umeng_socialize_text_foursquare_key = 0x7f070201;
		public static final int umeng_socialize_text_friend_list = 0x7f0701d3;
		public static final int umeng_socialize_text_googleplus_key = 0x7f070208;
		public static final int umeng_socialize_text_instagram_key = 0x7f0701fd;
		public static final int umeng_socialize_text_kakao_key = 0x7f070207;
		public static final int umeng_socialize_text_laiwang_dynamic_key = 0x7f0701ac;
		public static final int umeng_socialize_text_laiwang_key = 0x7f0701ab;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f0701f8;
		public static final int umeng_socialize_text_line_key = 0x7f070203;
		public static final int umeng_socialize_text_linkedin_key = 0x7f070200;
		public static final int umeng_socialize_text_loading_message = 0x7f0701e2;
		public static final int umeng_socialize_text_login_fail = 0x7f0701d1;
		public static final int umeng_socialize_text_pinterest_key = 0x7f0701fe;
		public static final int umeng_socialize_text_pocket_key = 0x7f0701ff;
		public static final int umeng_socialize_text_qq_key = 0x7f0701e5;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0701e6;
		public static final int umeng_socialize_text_renren_key = 0x7f0701e7;
		public static final int umeng_socialize_text_sina_key = 0x7f0701e4;
		public static final int umeng_socialize_text_tencent_key = 0x7f0701e3;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0701d5;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0701d8;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0701d6;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0701d7;
		public static final int umeng_socialize_text_tumblr_key = 0x7f070205;
		public static final int umeng_socialize_text_twitter_key = 0x7f0701fc;
		public static final int umeng_socialize_text_ucenter = 0x7f0701d0;
		public static final int umeng_socialize_text_unauthorize = 0x7f0701cf;
		public static final int umeng_socialize_text_visitor = 0x7f0701d4;
		public static final int umeng_socialize_text_waitting = 0x7f0701d9;
		public static final int umeng_socialize_text_waitting_message = 0x7f0701e1;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0701de;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0701df;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0701e0;
		public static final int umeng_socialize_text_waitting_share = 0x7f0701ed;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0701da;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0701db;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0701dc;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0701dd;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0701ea;
		public static final int umeng_socialize_text_weixin_key = 0x7f0701e9;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f070202;
		public static final int umeng_socialize_text_ydnote_key = 0x7f0701fa;
		public static final int umeng_socialize_text_yixin_key = 0x7f0701f6;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f0701f7;
		public static final int umeng_socialize_tip_blacklist = 0x7f0701c3;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0701c4;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0701c8;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0701c9;
		public static final int whatsapp_content = 0x7f07020f;
		public static final int whatsapp_no_client = 0x7f07020e;
		public static final int whatsapp_no_content = 0x7f070210;
		public static final int whatsapp_showword = 0x7f07020d;
		public static final int xlistview_footer_hint_normal = 0x7f070182;
		public static final int xlistview_footer_hint_ready = 0x7f070183;
		public static final int xlistview_header_hint_loading = 0x7f070180;
		public static final int xlistview_header_hint_normal = 0x7f07017e;
		public static final int xlistview_header_hint_ready = 0x7f07017f;
		public static final int xlistview_header_last_time = 0x7f070181;
		public static final int ynote_content = 0x7f070213;
		public static final int ynote_no_client = 0x7f070212;
		public static final int ynote_no_content = 0x7f070214;
		public static final int ynote_showword = 0x7f070211;
	}

	public static final class style {
		public static final int AlertDialogStyle = 0x7f08001e;
		public static final int AppBaseTheme = 0x7f080018;
		public static final int AppTheme = 0x7f080019;
		public static final int Bubble_TextAppearance_Dark = 0x7f080026;
		public static final int Bubble_TextAppearance_Light = 0x7f080027;
		public static final int ClusterIcon_TextAppearance = 0x7f080028;
		public static final int MessengerButton = 0x7f08000a;
		public static final int MessengerButtonText = 0x7f080011;
		public static final int MessengerButtonText_Blue = 0x7f080012;
		public static final int MessengerButtonText_Blue_Large = 0x7f080013;
		public static final int MessengerButtonText_Blue_Small = 0x7f080014;
		public static final int MessengerButtonText_White = 0x7f080015;
		public static final int MessengerButtonText_White_Large = 0x7f080016;
		public static final int MessengerButtonText_White_Small = 0x7f080017;
		public static final int MessengerButton_Blue = 0x7f08000b;
		public static final int MessengerButton_Blue_Large = 0x7f08000c;
		public static final int MessengerButton_Blue_Small = 0x7f08000d;
		public static final int MessengerButton_White = 0x7f08000e;
		public static final int MessengerButton_White_Large = 0x7f08000f;
		public static final int MessengerButton_White_Small = 0x7f080010;
		public static final int MyLoadDialog = 0x7f08001c;
		public static final int Theme_UMDefault = 0x7f080032;
		public static final int Theme_UMDialog = 0x7f080031;
		public static final int Widget_SeekBar_Normal = 0x7f080023;
		public static final int app_theme = 0x7f08001a;
		public static final int bdp_update_dialog_style = 0x7f080000;
		public static final int bdp_update_dialog_style_fullscreen = 0x7f080001;
		public static final int bdp_update_progress_download = 0x7f080002;
		public static final int com_facebook_button = 0x7f080004;
		public static final int com_facebook_button_like = 0x7f080005;
		public static final int com_facebook_button_send = 0x7f080008;
		public static final int com_facebook_button_share = 0x7f080009;
		public static final int com_facebook_loginview_default_style = 0x7f080006;
		public static final int com_facebook_loginview_silver_style = 0x7f080007;
		public static final int dividing_line_style = 0x7f080022;
		public static final int drop_down_list_footer_font_style = 0x7f080020;
		public static final int drop_down_list_footer_progress_bar_style = 0x7f08001f;
		public static final int loading_small = 0x7f08001b;
		public static final int roomRatingBar = 0x7f080025;
		public static final int setting_list_onoff = 0x7f080021;
		public static final int tooltip_bubble_text = 0x7f080003;
		public static final int top_category_scroll_view_item_text = 0x7f08001d;
		public static final int translucent = 0x7f080024;
		public static final int umeng_socialize_action_bar_item_im = 0x7f08002a;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f08002b;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f080029;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f08002f;
		public static final int umeng_socialize_dialog_animations = 0x7f08002e;
		public static final int umeng_socialize_divider = 0x7f080033;
		public static final int umeng_socialize_edit_padding = 0x7f080035;
		public static final int umeng_socialize_list_item = 0x7f080034;
		public static final int umeng_socialize_popup_dialog = 0x7f08002d;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f08002c;
		public static final int umeng_socialize_shareboard_animation = 0x7f080030;
	}

	public static final class styleable {
		public static final int[] DiscrollView_LayoutParams = { 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, };
		public static final int DiscrollView_LayoutParams_discrollve_alpha = 0x00000000;
		public static final int DiscrollView_LayoutParams_discrollve_fromBgColor = 0x00000004;
		public static final int DiscrollView_LayoutParams_discrollve_scaleX = 0x00000001;
		public static final int DiscrollView_LayoutParams_discrollve_scaleY = 0x00000002;
		public static final int DiscrollView_LayoutParams_discrollve_threshold = 0x00000003;
		public static final int DiscrollView_LayoutParams_discrollve_toBgColor = 0x00000005;
		public static final int DiscrollView_LayoutParams_discrollve_translation = 0x00000006;
		/**
		 * Attributes that can be used with a FlipView.
		 */
		public static final int[] FlipView = { 0x7f010064, 0x7f010065, };
		public static final int FlipView_orientation = 0;
		/**
		 * The over-flip mode.
		 */
		public static final int FlipView_overFlipMode = 1;
		public static final int[] ImageDoubleTextView = { 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, };
		public static final int ImageDoubleTextView_bottom_default_text = 0x00000003;
		public static final int ImageDoubleTextView_bottom_text_color = 0x00000006;
		public static final int ImageDoubleTextView_bottom_text_size = 0x00000007;
		public static final int ImageDoubleTextView_imageSize = 0x00000001;
		public static final int ImageDoubleTextView_imageSource = 0x00000000;
		public static final int ImageDoubleTextView_text_margin_left = 0x00000008;
		public static final int ImageDoubleTextView_top_default_text = 0x00000002;
		public static final int ImageDoubleTextView_top_text_color = 0x00000004;
		public static final int ImageDoubleTextView_top_text_size = 0x00000005;
		public static final int[] ImageTextView = { 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, };
		public static final int ImageTextView_background_normals = 0x00000000;
		public static final int ImageTextView_background_selects = 0x00000001;
		public static final int ImageTextView_image_height = 0x00000005;
		public static final int ImageTextView_image_normal = 0x00000002;
		public static final int ImageTextView_image_select = 0x00000003;
		public static final int ImageTextView_image_width = 0x00000004;
		public static final int[] ImageViewEx = { 0x7f010089, 0x7f01008a, 0x7f01008b, };
		public static final int ImageViewEx_adjustViewBounds = 0x00000000;
		public static final int ImageViewEx_emptyDrawable = 0x00000001;
		public static final int ImageViewEx_fillDirection = 0x00000002;
		public static final int[] MenuItemView = { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, };
		public static final int MenuItemView_alphaFactor = 0x0000000f;
		public static final int MenuItemView_background = 0x00000005;
		public static final int MenuItemView_bottomDevider = 0x00000009;
		public static final int MenuItemView_deviderHight = 0x0000000a;
		public static final int MenuItemView_hover = 0x00000010;
		public static final int MenuItemView_isDeviderAlignTextLeft = 0x00000002;
		public static final int MenuItemView_leftFlagImg = 0x00000007;
		public static final int MenuItemView_leftImageSize = 0x0000000c;
		public static final int MenuItemView_leftPadding = 0x00000000;
		public static final int MenuItemView_rightFlagImg = 0x00000006;
		public static final int MenuItemView_rightImageSize = 0x0000000d;
		public static final int MenuItemView_rightPadding = 0x00000001;
		public static final int MenuItemView_rippleColor = 0x0000000e;
		public static final int MenuItemView_textColor = 0x00000004;
		public static final int MenuItemView_textSize = 0x00000003;
		public static final int MenuItemView_textString = 0x0000000b;
		public static final int MenuItemView_topDevider = 0x00000008;
		public static final int[] PagerIndicator = { 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, };
		public static final int PagerIndicator_padding_bottom = 0x0000000d;
		public static final int PagerIndicator_padding_left = 0x0000000a;
		public static final int PagerIndicator_padding_right = 0x0000000b;
		public static final int PagerIndicator_padding_top = 0x0000000c;
		/**
		 * The color to display for selected indicators.
		 */
		public static final int PagerIndicator_selected_color = 2;
		public static final int PagerIndicator_selected_drawable = 4;
		public static final int PagerIndicator_selected_height = 7;
		public static final int PagerIndicator_selected_padding_bottom = 17;
		public static final int PagerIndicator_selected_padding_left = 14;
		public static final int PagerIndicator_selected_padding_right = 15;
		public static final int PagerIndicator_selected_padding_top = 16;
		public static final int PagerIndicator_selected_width = 6;
		public static final int PagerIndicator_shape = 1;
		public static final int PagerIndicator_unselected_color = 3;
		public static final int PagerIndicator_unselected_drawable = 5;
		public static final int PagerIndicator_unselected_height = 9;
		public static final int PagerIndicator_unselected_padding_bottom = 21;
		public static final int PagerIndicator_unselected_padding_left = 18;
		public static final int PagerIndicator_unselected_padding_right = 19;
		public static final int PagerIndicator_unselected_padding_top = 20;
		public static final int PagerIndicator_unselected_width = 8;
		public static final int PagerIndicator_visibility = 0;
		public static final int[] ProgressButton = { 0x010100d4, 0x010100da, 0x010100e5, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073, };
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found.
		 */
		public static final int ProgressButton_android_background = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#clickable}
		 * attribute's value can be found.
		 */
		public static final int ProgressButton_android_clickable = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#focusable}
		 * attribute's value can be found.
		 */
		public static final int ProgressButton_android_focusable = 1;
		public static final int ProgressButton_animating = 12;
		public static final int ProgressButton_animationDelay = 14;
		public static final int ProgressButton_animationSpeed = 13;
		public static final int ProgressButton_animationStripWidth = 15;
		/**
		 * The circle color.
		 */
		public static final int ProgressButton_circleColor = 5;
		public static final int ProgressButton_innerSize = 10;
		public static final int ProgressButton_max = 4;
		public static final int ProgressButton_pinned = 11;
		public static final int ProgressButton_pinnedDrawable = 8;
		public static final int ProgressButton_progress = 3;
		/**
		 * The progress color.
		 */
		public static final int ProgressButton_progressColor = 6;
		public static final int ProgressButton_shadowDrawable1 = 7;
		public static final int ProgressButton_unpinnedDrawable = 9;
		public static final int[] ProgressPieView = { 0x01010095, 0x01010098, 0x0101014f, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, };
		public static final int ProgressPieView_android_text = 2;
		public static final int ProgressPieView_android_textColor = 1;
		public static final int ProgressPieView_android_textSize = 0;
		/**
		 * The background color
		 */
		public static final int ProgressPieView_backgroundColor = 6;
		public static final int ProgressPieView_image = 11;
		public static final int ProgressPieView_max1 = 4;
		public static final int ProgressPieView_progress1 = 3;
		/**
		 * The progress color
		 */
		public static final int ProgressPieView_progressColor1 = 7;
		public static final int ProgressPieView_progressFillType = 12;
		public static final int ProgressPieView_showStroke = 8;
		public static final int ProgressPieView_showText = 9;
		public static final int ProgressPieView_startAngle = 5;
		public static final int ProgressPieView_typeface = 10;
		public static final int[] Roundedimageview = { 0x7f010020, 0x7f010021, };
		public static final int Roundedimageview_border_color = 1;
		public static final int Roundedimageview_border_thickness = 0;
		public static final int[] SelectButton = { 0x7f010018, 0x7f010019, };
		public static final int SelectButton_background_normal = 0;
		public static final int SelectButton_background_select = 1;
		public static final int[] ShimmerView = { 0x7f010000, };
		/**
		 * The color of the reflection.
		 */
		public static final int ShimmerView_reflectionColor = 0x00000000;
		public static final int[] SliderLayout = { 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, };
		public static final int SliderLayout_auto_cycle = 1;
		public static final int SliderLayout_indicator_visibility = 0;
		public static final int SliderLayout_pager_animation = 2;
		public static final int SliderLayout_pager_animation_span = 3;
		public static final int[] SlidingMenu = { 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] SwipeListView = { 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, };
		public static final int SwipeListView_swipeActionLeft = 8;
		public static final int SwipeListView_swipeActionRight = 9;
		public static final int SwipeListView_swipeAnimationTime = 1;
		public static final int SwipeListView_swipeBackView = 6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
		public static final int SwipeListView_swipeDrawableChecked = 10;
		public static final int SwipeListView_swipeDrawableUnchecked = 11;
		public static final int SwipeListView_swipeFrontView = 5;
		public static final int SwipeListView_swipeIsAutoLoadOnBottom = 14;
		public static final int SwipeListView_swipeIsDropDownStyle = 12;
		public static final int SwipeListView_swipeIsOnBottomStyle = 13;
		public static final int SwipeListView_swipeMode = 7;
		public static final int SwipeListView_swipeOffsetLeft = 2;
		public static final int SwipeListView_swipeOffsetRight = 3;
		public static final int SwipeListView_swipeOpenOnLongPress = 0;
		public static final int[] TabItemView = { 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, };
		public static final int TabItemView_contentTextColor = 0x00000001;
		public static final int TabItemView_contentTextSize = 0x00000000;
		public static final int TabItemView_contentTextString = 0x00000002;
		public static final int TabItemView_contentLogoBack = 0x00000003;
		public static final int TabItemView_contentLogoSize = 0x00000004;
		public static final int[] Themes = { 0x7f010042, 0x7f010043, };
		public static final int Themes_PagerIndicatorStyle = 0x00000001;
		public static final int Themes_SliderStyle = 0x00000000;
		public static final int[] TopTitleBar = { 0x7f010017, };
		public static final int TopTitleBar_titleSourceId = 0;
		public static final int[] com_facebook_like_view = { 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097, };
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
		public static final int com_facebook_like_view_com_facebook_object_id = 1;
		public static final int com_facebook_like_view_com_facebook_object_type = 2;
		public static final int com_facebook_like_view_com_facebook_style = 3;
		public static final int[] com_facebook_login_view = { 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, };
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
		public static final int com_facebook_login_view_com_facebook_login_text = 1;
		public static final int com_facebook_login_view_com_facebook_logout_text = 2;
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
		public static final int[] com_facebook_profile_picture_view = { 0x7f010090, 0x7f010091, };
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
		public static final int[] drop_down_list_attr = { 0x7f010061, 0x7f010062, 0x7f010063, };
		public static final int drop_down_list_attr_isAutoLoadOnBottom = 0x00000002;
		public static final int drop_down_list_attr_isDropDownStyle = 0x00000000;
		public static final int drop_down_list_attr_isOnBottomStyle = 0x00000001;
		public static final int[] swipelistviewstyle = { 0x7f01002b, };
		public static final int swipelistviewstyle_right_width = 0x00000000;
	}
}
