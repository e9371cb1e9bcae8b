package com.galrifen.baixin;

/**
 * Generated resource-identifier class. Each nested class exposes its
 * resource ids as constants.
 */
public final class R {
    public static final class anim {
        public static final int goods_menu_in=0x7f040000;

        public static final int goods_menu_out=0x7f040001;

        public static final int pricerange_menu_in=0x7f040002;

        public static final int pricerange_menu_out=0x7f040003;

        public static final int slide_left_in=0x7f040004;

        public static final int slide_left_out=0x7f040005;

        public static final int slide_right_in=0x7f040006;

        public static final int slide_right_out=0x7f040007;

        public static final int translate_left=0x7f040008;

        public static final int translate_right=0x7f040009;

        public static final int umspay_alpha=0x7f04000a;

        public static final int umspay_alpha_translate=0x7f04000b;

        public static final int umspay_alpha_translate_station1=0x7f04000c;

        public static final int umspay_alpha_translate_station2=0x7f04000d;

        public static final int umspay_alpha_translatetwo=0x7f04000e;

        public static final int umspay_alphatwo=0x7f04000f;

        public static final int umspay_push_left_in=0x7f040010;

        public static final int umspay_push_left_out=0x7f040011;

        public static final int umspay_push_up_in=0x7f040012;

        public static final int umspay_push_up_out=0x7f040013;

        public static final int umspay_slide_down_out=0x7f040014;

        public static final int umspay_slide_down_out1=0x7f040015;

        public static final int umspay_slide_up_in=0x7f040016;

        public static final int umspay_slide_up_in1=0x7f040017;

        public static final int zoom_out_enter=0x7f040018;

        public static final int zoom_out_exit=0x7f040019;
    }
    public static final class attr {
        public static final int activeColor=0x7f010001;

        public static final int activeRadius=0x7f010009;

        public static final int activeType=0x7f010007;

        public static final int animationDuration=0x7f010014;

        public static final int centered=0x7f010004;

        public static final int circleSeparation=0x7f010008;

        public static final int clickEnable=0x7f01000a;

        public static final int entries=0x7f010011;

        public static final int fadeOut=0x7f010005;

        public static final int galleryStyle=0x7f010013;

        public static final int gravity=0x7f010012;

        public static final int inactiveColor=0x7f010002;

        public static final int inactiveType=0x7f010006;

        public static final int isHorizontal=0x7f01000b;

        public static final int radius=0x7f010003;

        public static final int sidebuffer=0x7f010000;

        public static final int speed=0x7f01000c;

        public static final int text=0x7f01000d;

        public static final int textColor=0x7f01000e;

        public static final int textSize=0x7f01000f;

        public static final int times=0x7f010010;

        public static final int spacing=0x7f010015;

        public static final int unselectedAlpha=0x7f010016;
    }
    public static final class color {
        public static final int abaut_baixin_item=0x7f070025;

        public static final int abaut_baixin_version=0x7f070024;

        public static final int back_line_color=0x7f07000d;

        public static final int baixin_background_color=0x7f070003;

        public static final int baixin_control_text_color=0x7f070001;

        public static final int baixin_little_text_color=0x7f070004;

        public static final int baixin_start_title_color=0x7f070000;

        public static final int btn_bg_dull_red=0x7f070016;

        public static final int btn_bg_dull_yellow=0x7f070018;

        public static final int btn_bg_grey=0x7f070014;

        public static final int btn_bg_red=0x7f070015;

        public static final int btn_bg_yellow=0x7f070017;

        public static final int collection_border=0x7f070023;

        public static final int color_black=0x7f070029;

        public static final int color_black_light=0x7f070028;

        public static final int color_filter_item_normal=0x7f07002b;

        public static final int color_filter_item_select=0x7f07002a;

        public static final int color_gray_light=0x7f070027;

        public static final int color_radiobutton=0x7f07002c;

        public static final int color_radiobutton_neighborhood=0x7f07002d;

        public static final int color_radiobutton_tabhost=0x7f07002e;

        public static final int face_bg=0x7f07000a;

        public static final int grid_bg_grey=0x7f070013;

        public static final int grid_bg_white=0x7f070012;

        public static final int input_hint_color=0x7f070010;

        public static final int localhost_picture_gridview_bottom_color=0x7f07000c;

        public static final int login_dialog_btn_color=0x7f070006;

        public static final int merchandise_item_line_color=0x7f07001d;

        public static final int merchandise_name_color=0x7f07001f;

        public static final int merchandise_price_color=0x7f070021;

        public static final int merchandise_product_name_color=0x7f070022;

        public static final int merchandise_sp_color=0x7f070020;

        public static final int monery_yellow_color=0x7f070011;

        public static final int neighborhood_class_btn_bg_color=0x7f07000b;

        public static final int neighborhood_hotpost_bg_color=0x7f070002;

        public static final int normal_gray_pressed_white=0x7f07002f;

        public static final int order_item_color=0x7f07001e;

        public static final int order_item_count_color=0x7f070026;

        public static final int other_black=0x7f070007;

        public static final int other_black_5=0x7f07000e;

        public static final int scan_code_bg_color=0x7f07000f;

        public static final int shape_show_order_blue=0x7f070019;

        public static final int tabhost_text_color_no=0x7f070008;

        public static final int tabhost_text_color_ok=0x7f070009;

        public static final int text_grey=0x7f07001b;

        public static final int transparent=0x7f070005;

        public static final int umspay_text_color=0x7f07001c;

        public static final int umspay_transparent=0x7f07001a;

    }
    public static final class dimen {
        public static final int acount_image_to=0x7f090044;

        public static final int activity_horizontal_margin=0x7f090000;

        public static final int activity_vertical_margin=0x7f090001;

        public static final int arrowOrchose_image_withOrHight=0x7f090045;

        public static final int back_btn_to_left=0x7f090035;

        public static final int baixin_1_content_title=0x7f090019;

        public static final int baixin_2_content_name_height=0x7f09001b;

        public static final int baixin_2_content_title=0x7f09001a;

        public static final int baixin_Circular_bitmap=0x7f0900a5;

        public static final int baixin_backgroud_select=0x7f0900a7;

        public static final int baixin_bitmapsize_40dp=0x7f090012;

        public static final int baixin_bitmapstarmarginleft=0x7f090014;

        public static final int baixin_bitmapstarsize=0x7f090013;

        public static final int baixin_bitmapstrianglesize=0x7f090015;

        public static final int baixin_body_01=0x7f09000a;

        public static final int baixin_body_item_02=0x7f09000c;

        public static final int baixin_body_left_01=0x7f09000b;

        public static final int baixin_body_text_size=0x7f09000d;

        public static final int baixin_body_textsize=0x7f090016;

        public static final int baixin_body_textsize_20=0x7f09009e;

        public static final int baixin_bottom_height=0x7f090018;

        public static final int baixin_convenience_13=0x7f09008d;

        public static final int baixin_convenience_Advertisement=0x7f0900a8;

        public static final int baixin_convenience_merchant=0x7f0900a9;

        public static final int baixin_convenience_merchanttype=0x7f09008c;

        public static final int baixin_convenience_top_pics=0x7f09001c;

        public static final int baixin_gouwuche=0x7f0900a3;

        public static final int baixin_gouwuche_yuandian=0x7f0900a2;

        public static final int baixin_item_text_size_20=0x7f090003;

        public static final int baixin_listview_textsize=0x7f0900a6;

        public static final int baixin_listview_textsize_mini=0x7f09000e;

        public static final int baixin_margens=0x7f090009;

        public static final int baixin_margens_10=0x7f09003b;

        public static final int baixin_margens_16=0x7f09003a;

        public static final int baixin_margens_3=0x7f0900ab;

        public static final int baixin_margens_5=0x7f090090;

        public static final int baixin_margens_two=0x7f090008;

        public static final int baixin_neighborhood_item=0x7f090032;

        public static final int baixin_order_heigh=0x7f09000f;

        public static final int baixin_rili_center_w=0x7f0900a1;

        public static final int baixin_rili_h=0x7f0900a0;

        public static final int baixin_rili_left_w=0x7f09009f;

        public static final int baixin_select=0x7f09008a;

        public static final int baixin_select_with=0x7f09008b;

        public static final int baixin_textsize_24=0x7f090010;

        public static final int baixin_textsize_30dp=0x7f090011;

        public static final int baixin_title_back_left=0x7f0900aa;

        public static final int baixin_title_center_text_size=0x7f090036;

        public static final int baixin_title_center_text_size_left=0x7f090037;

        public static final int baixin_title_center_text_size_right=0x7f090038;

        public static final int baixin_title_control_text_size=0x7f090039;

        public static final int baixin_title_dialog_text_size=0x7f090024;

        public static final int baixin_title_hight=0x7f090004;

        public static final int baixin_title_paymentrecord_text_size=0x7f090091;

        public static final int baixin_title_record_text_size=0x7f090025;

        public static final int baixin_title_text_size=0x7f090002;

        public static final int baixin_weizhi=0x7f0900a4;

        public static final int bottom_tab_font_size=0x7f090050;

        public static final int bottom_tab_padding_drawable=0x7f090052;

        public static final int bottom_tab_padding_up=0x7f090051;

        public static final int btn_hight=0x7f090043;

        public static final int button_height=0x7f09004f;

        public static final int calendar_week_textsize=0x7f09004d;

        public static final int context_text_size=0x7f09003d;

        public static final int dialog_body=0x7f090048;

        public static final int dialog_distance=0x7f090047;

        public static final int dialog_edittext_body=0x7f090049;

        public static final int dialog_hight=0x7f090046;

        public static final int dimen_calendar_border=0x7f09004e;

        public static final int goods_filter_item_height=0x7f09001f;

        public static final int goods_item_height=0x7f09001e;

        public static final int image_withOrHight=0x7f090042;

        public static final int index_bar_view_margin=0x7f090022;

        public static final int index_bar_view_text_size=0x7f090020;

        public static final int index_bar_view_width=0x7f090021;

        public static final int individual_center_address_text_size=0x7f09002a;

        public static final int individual_center_baixin_coin_text_size=0x7f090023;

        public static final int individual_center_control_text_size=0x7f090026;

        public static final int individual_center_controlsuggest_text_size=0x7f09002b;

        public static final int individual_center_share_text_size=0x7f090028;

        public static final int individual_center_shop_exchangelist_widthsize=0x7f09002e;

        public static final int individual_center_shop_heightsize=0x7f09002c;

        public static final int individual_center_shop_widthsize=0x7f09002d;

        public static final int individual_center_title_text_size=0x7f090029;

        public static final int individual_center_two_dimensional_text_size=0x7f090027;

        public static final int individual_little_text_size=0x7f090006;

        public static final int individual_text_size=0x7f090007;

        public static final int item_hight=0x7f09004a;

        public static final int item_photo_withOrHight=0x7f09004b;

        public static final int leftOrRight_distance=0x7f090040;

        public static final int list_height=0x7f090082;

        public static final int little_text_size=0x7f090005;

        public static final int login_control_text_size=0x7f09009a;

        public static final int login_dialog_hint_text_size=0x7f090099;

        public static final int login_dialog_text_size=0x7f090098;

        public static final int login_input_address_text_size=0x7f09009d;

        public static final int login_input_edittext_text_size=0x7f09009b;

        public static final int login_title_text_size_one=0x7f09009c;

        public static final int margin_eighty=0x7f090072;

        public static final int margin_ninety=0x7f090073;

        public static final int margin_one_hundred_seven=0x7f090074;

        public static final int margin_one_twenty=0x7f090075;

        public static final int margin_seventy=0x7f090071;

        public static final int margin_sixty=0x7f090070;

        public static final int margin_ten=0x7f09006d;

        public static final int margin_thirty=0x7f09006f;

        public static final int margin_twenty=0x7f09006e;

        public static final int merchandise_averageprice_rate_size=0x7f090087;

        public static final int merchandise_averageprice_size=0x7f090086;

        public static final int merchandise_distance_size=0x7f090088;

        public static final int merchandise_info_hight=0x7f09008e;

        public static final int merchandise_item_height=0x7f09001d;

        public static final int merchandise_name_size=0x7f090084;

        public static final int merchandise_price_size=0x7f090085;

        public static final int neighborhood_class_icon=0x7f090030;

        public static final int neighborhood_control_text_size=0x7f090033;

        public static final int neighborhood_message_text_size=0x7f090034;

        public static final int neighborhood_text_size=0x7f090031;

        public static final int neighborhood_title_text_size_one=0x7f09002f;

        public static final int none_data_icon_height=0x7f090017;

        public static final int order_btn_height=0x7f090089;

        public static final int order_item_hight=0x7f09008f;

        public static final int padding_eight=0x7f090060;

        public static final int padding_eighteen=0x7f090066;

        public static final int padding_fifty=0x7f09006c;

        public static final int padding_five=0x7f09005d;

        public static final int padding_forty=0x7f09006b;

        public static final int padding_four=0x7f09005c;

        public static final int padding_fourteen=0x7f090064;

        public static final int padding_large=0x7f090056;

        public static final int padding_medium=0x7f090055;

        public static final int padding_nine=0x7f090061;

        public static final int padding_one=0x7f090059;

        public static final int padding_seven=0x7f09005f;

        public static final int padding_six=0x7f09005e;

        public static final int padding_sixteen=0x7f090065;

        public static final int padding_small=0x7f090054;

        public static final int padding_ten=0x7f090062;

        public static final int padding_thirty=0x7f090069;

        public static final int padding_thirty_six=0x7f09006a;

        public static final int padding_three=0x7f09005b;

        public static final int padding_twelve=0x7f090063;

        public static final int padding_twenty=0x7f090067;

        public static final int padding_twenty_six=0x7f090068;

        public static final int padding_two=0x7f09005a;

        public static final int padding_zero=0x7f090058;

        public static final int property_hall_bill_money_text_size_one=0x7f090092;

        public static final int property_hall_bill_title_text_size_one=0x7f090093;

        public static final int property_hall_bill_title_text_size_two=0x7f090094;

        public static final int property_hall_controlsuggest_text_size=0x7f090095;

        public static final int property_hall_dateoramount_text_size=0x7f090096;

        public static final int property_hall_measure_text_size=0x7f090097;

        public static final int records_row_height=0x7f090083;

        public static final int search_edittext=0x7f09004c;

        public static final int switch_logo_bottom_padding=0x7f090053;

        public static final int textsize_eight=0x7f090081;

        public static final int textsize_eighteen=0x7f09007a;

        public static final int textsize_fifteen=0x7f09007d;

        public static final int textsize_fourteen=0x7f09007e;

        public static final int textsize_seventeen=0x7f09007b;

        public static final int textsize_sixteen=0x7f09007c;

        public static final int textsize_ten=0x7f090080;

        public static final int textsize_thirty=0x7f090076;

        public static final int textsize_twelve=0x7f09007f;

        public static final int textsize_twenty=0x7f090078;

        public static final int textsize_twenty_five=0x7f090077;

        public static final int textsize_twenty_two=0x7f090079;

        public static final int toolbar_height=0x7f090057;

        public static final int topOrBottom=0x7f090041;

        public static final int top_btn_withOrHight=0x7f09003f;

        public static final int top_left_btn_distance=0x7f09003e;

        public static final int top_text_size=0x7f09003c;

    }
    public static final class drawable {
        public static final int about_baixin_evaluation_icon=0x7f020000;

        public static final int about_baixin_logo=0x7f020001;

        public static final int about_baixin_qq_icon=0x7f020002;

        public static final int about_baixin_share_icon=0x7f020003;

        public static final int about_baixin_sina_weibo_icon=0x7f020004;

        public static final int about_baixin_user_agreement_icon=0x7f020005;

        public static final int about_baixin_wechat_icon=0x7f020006;

        public static final int agreement_ok=0x7f020007;

        public static final int appstart_guide1=0x7f020008;

        public static final int appstart_guide2=0x7f020009;

        public static final int appstart_guide3=0x7f02000a;

        public static final int appstart_guide4=0x7f02000b;

        public static final int auth_cb=0x7f02000c;

        public static final int auth_follow_bg=0x7f02000d;

        public static final int auth_follow_cb_chd=0x7f02000e;

        public static final int auth_follow_cb_unc=0x7f02000f;

        public static final int auth_title_back=0x7f020010;

        public static final int back_arrow=0x7f020011;

        public static final int baidu_map_overlay=0x7f020012;

        public static final int baixin_arrow_left=0x7f020013;

        public static final int baixin_bill_cut_line=0x7f020014;

        public static final int baixin_bottom_arrow=0x7f020015;

        public static final int baixin_broadbandbill_bg=0x7f020016;

        public static final int baixin_btn_back_icon=0x7f020017;

        public static final int baixin_btn_bg_change=0x7f020018;

        public static final int baixin_btn_bg_change_class=0x7f020019;

        public static final int baixin_btn_fillet_clarity_bg_black_edge=0x7f02001a;

        public static final int baixin_btn_fillet_clarity_bg_red_edge=0x7f02001b;

        public static final int baixin_btn_fillet_clarity_black_edge_click_class=0x7f02001c;

        public static final int baixin_btn_fillet_clarity_red_edge_click_class=0x7f02001d;

        public static final int baixin_btn_fillet_dull_red_bg=0x7f02001e;

        public static final int baixin_btn_fillet_grey_bg=0x7f02001f;

        public static final int baixin_btn_fillet_grey_bg_red_edge=0x7f020020;

        public static final int baixin_btn_fillet_red_bg=0x7f020021;

        public static final int baixin_btn_fillet_red_click_class=0x7f020022;

        public static final int baixin_btn_fillet_white_bg=0x7f020023;

        public static final int baixin_btn_price_style=0x7f020024;

        public static final int baixin_btn_rightangle_dull_red_bg=0x7f020025;

        public static final int baixin_btn_rightangle_dull_yellow_bg=0x7f020026;

        public static final int baixin_btn_rightangle_red_bg=0x7f020027;

        public static final int baixin_btn_rightangle_red_click_class=0x7f020028;

        public static final int baixin_btn_rightangle_yellow_bg=0x7f020029;

        public static final int baixin_btn_rightangle_yellow_click_class=0x7f02002a;

        public static final int baixin_carstopbill_bg=0x7f02002b;

        public static final int baixin_choice_ok_icon=0x7f02002c;

        public static final int baixin_click_bg_change_class=0x7f02002d;

        public static final int baixin_convenience_impression_details_bg=0x7f02002e;

        public static final int baixin_cut_line=0x7f02002f;

        public static final int baixin_delete_dialog_menu_bg1=0x7f020030;

        public static final int baixin_delete_dialog_menu_bg2=0x7f020031;

        public static final int baixin_delete_dialog_menu_bg3=0x7f020032;

        public static final int baixin_hint_round_dot=0x7f020033;

        public static final int baixin_logo=0x7f020034;

        public static final int baixin_logo_icon=0x7f020035;

        public static final int baixin_payment_icon=0x7f020036;

        public static final int baixin_praise_icon=0x7f020037;

        public static final int baixin_price_item_bg=0x7f020038;

        public static final int baixin_replay_send_bg=0x7f020039;

        public static final int baixin_right_arrow=0x7f02003a;

        public static final int baixin_right_arrow_icon=0x7f02003b;

        public static final int baixin_right_save=0x7f02003c;

        public static final int baixin_smile_icon=0x7f02003d;

        public static final int baixin_tabhost_bg=0x7f02003e;

        public static final int baixin_tabhost_classify=0x7f02003f;

        public static final int baixin_tabhost_classify_check=0x7f020040;

        public static final int baixin_tabhost_home=0x7f020041;

        public static final int baixin_tabhost_home_check=0x7f020042;

        public static final int baixin_tabhost_radiobutton_classify=0x7f020043;

        public static final int baixin_tabhost_radiobutton_home=0x7f020044;

        public static final int baixin_tabhost_radiobutton_shopcart=0x7f020045;

        public static final int baixin_tabhost_radiobutton_usercenter=0x7f020046;

        public static final int baixin_tabhost_shopcart=0x7f020047;

        public static final int baixin_tabhost_shopcart_check=0x7f020048;

        public static final int baixin_tabhost_usercenter=0x7f020049;

        public static final int baixin_tabhost_usercenter_check=0x7f02004a;

        public static final int baixin_text_while=0x7f02004b;

        public static final int baixin_user_agreement_no=0x7f02004c;

        public static final int baixin_user_agreement_ok=0x7f02004d;

        public static final int baixin_user_photo_df=0x7f02004e;

        public static final int bt_queding=0x7f02004f;

        public static final int bt_quxiao=0x7f020050;

        public static final int bt_shanchu=0x7f020051;

        public static final int btn_add=0x7f020052;

        public static final int btn_back=0x7f020053;

        public static final int btn_back_nor=0x7f020054;

        public static final int btn_back_pre=0x7f020055;

        public static final int btn_bg_change=0x7f020056;

        public static final int btn_buy=0x7f020057;

        public static final int btn_cancel_back=0x7f020058;

        public static final int btn_class_grey=0x7f020059;

        public static final int btn_class_red=0x7f02005a;

        public static final int btn_class_white=0x7f02005b;

        public static final int btn_close=0x7f02005c;

        public static final int btn_reduce=0x7f02005d;

        public static final int btn_reduce_not=0x7f02005e;

        public static final int card=0x7f02005f;

        public static final int cb_checked=0x7f020060;

        public static final int cb_drw=0x7f020061;

        public static final int cb_uncheck=0x7f020062;

        public static final int choice_photo_dialog_bottom=0x7f020063;

        public static final int choice_photo_dialog_cancel=0x7f020064;

        public static final int choice_photo_dialog_top=0x7f020065;

        public static final int collection_shop_item_bg=0x7f020066;

        public static final int color_progressbar=0x7f020067;

        public static final int community_service_ico=0x7f020068;

        public static final int consumption_record_item_bg=0x7f020069;

        public static final int content_10=0x7f02006a;

        public static final int content__142x=0x7f02006b;

        public static final int content_btn_photo2x=0x7f02006c;

        public static final int content_btn_photoed2x=0x7f02006d;

        public static final int content_icon_select_052x=0x7f02006e;

        public static final int content_icon_select_082x=0x7f02006f;

        public static final int content_icon_select_2x=0x7f020070;

        public static final int content_icon_selected_032x=0x7f020071;

        public static final int content_icon_selected_052x=0x7f020072;

        public static final int content_icon_selected_072x=0x7f020073;

        public static final int content_img012x=0x7f020074;

        public static final int content_star2x=0x7f020075;

        public static final int convenience09_body_last_02=0x7f020076;

        public static final int convenience09_body_last_03=0x7f020077;

    }
}
