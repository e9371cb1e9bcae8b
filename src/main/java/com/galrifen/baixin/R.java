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

        public static final int convenience09_body_last_04=0x7f020078;
        public static final int convenience09_itme_time=0x7f020079;
        public static final int convenience_01_body01_02=0x7f02007a;
        public static final int convenience_01_body01_03=0x7f02007b;
        public static final int convenience_01_body01_04=0x7f02007c;
        public static final int convenience_01_body02_01=0x7f02007d;
        public static final int convenience_01_body02_010=0x7f02007e;
        public static final int convenience_01_body02_02=0x7f02007f;
        public static final int convenience_01_body02_03=0x7f020080;
        public static final int convenience_01_body02_04=0x7f020081;
        public static final int convenience_01_body02_05=0x7f020082;
        public static final int convenience_01_body02_06=0x7f020083;
        public static final int convenience_01_body02_07=0x7f020084;
        public static final int convenience_01_body02_08=0x7f020085;
        public static final int convenience_01_body02_09=0x7f020086;
        public static final int convenience_01_body03_01=0x7f020087;
        public static final int convenience_01_body04_01=0x7f020088;
        public static final int convenience_01_title_02=0x7f020089;
        public static final int convenience_01_title_03=0x7f02008a;
        public static final int convenience_01_title_05=0x7f02008b;
        public static final int convenience_02_body01_01=0x7f02008c;
        public static final int convenience_02_body01_02=0x7f02008d;
        public static final int convenience_02_body_01_search=0x7f02008e;
        public static final int convenience_02_title01_01=0x7f02008f;
        public static final int convenience_02_title01_02=0x7f020090;
        public static final int convenience_03_body01_01=0x7f020091;
        public static final int convenience_03_body01_04=0x7f020092;
        public static final int convenience_03_body01_05=0x7f020093;
        public static final int convenience_03_body01_06=0x7f020094;
        public static final int convenience_03_body01_07=0x7f020095;
        public static final int convenience_03_body01_08=0x7f020096;
        public static final int convenience_03_body01_09=0x7f020097;
        public static final int convenience_03_title01_01=0x7f020098;
        public static final int convenience_04_01=0x7f020099;
        public static final int convenience_04_body_01=0x7f02009a;
        public static final int convenience_04_body_02=0x7f02009b;
        public static final int convenience_04_body_03=0x7f02009c;
        public static final int convenience_04_body_04=0x7f02009d;
        public static final int convenience_04_body_05=0x7f02009e;
        public static final int convenience_04_body_07=0x7f02009f;
        public static final int convenience_04_body_08=0x7f0200a0;
        public static final int convenience_04_body_09=0x7f0200a1;
        public static final int convenience_04_body_10=0x7f0200a2;
        public static final int convenience_04_body_11=0x7f0200a3;
        public static final int convenience_04_body_13=0x7f0200a4;
        public static final int convenience_04_body_14=0x7f0200a5;
        public static final int convenience_04_body_15=0x7f0200a6;
        public static final int convenience_05_body_01=0x7f0200a7;
        public static final int convenience_05_body_02=0x7f0200a8;
        public static final int convenience_05_body_03=0x7f0200a9;
        public static final int convenience_05_body_04=0x7f0200aa;
        public static final int convenience_05_body_05=0x7f0200ab;
        public static final int convenience_05_body_06=0x7f0200ac;
        public static final int convenience_05_body_07=0x7f0200ad;
        public static final int convenience_05_body_08=0x7f0200ae;
        public static final int convenience_05_body_09=0x7f0200af;
        public static final int convenience_05_body_10=0x7f0200b0;
        public static final int convenience_05_body_11=0x7f0200b1;
        public static final int convenience_05_body_12=0x7f0200b2;
        public static final int convenience_05_body_13=0x7f0200b3;
        public static final int convenience_05_body_14=0x7f0200b4;
        public static final int convenience_05_body_15=0x7f0200b5;
        public static final int convenience_05_body_16=0x7f0200b6;
        public static final int convenience_05_body_17=0x7f0200b7;
        public static final int convenience_05_body_18=0x7f0200b8;
        public static final int convenience_06_title_03=0x7f0200b9;
        public static final int convenience_07_body_01=0x7f0200ba;
        public static final int convenience_07_body_03=0x7f0200bb;
        public static final int convenience_07_body_04=0x7f0200bc;
        public static final int convenience_07_body_05=0x7f0200bd;
        public static final int convenience_07_body_06=0x7f0200be;
        public static final int convenience_07_body_07=0x7f0200bf;
        public static final int convenience_07_body_08=0x7f0200c0;
        public static final int convenience_08_body_childlist01=0x7f0200c1;
        public static final int convenience_08_title_01=0x7f0200c2;
        public static final int convenience_08_title_02=0x7f0200c3;
        public static final int convenience_08_title_03=0x7f0200c4;
        public static final int convenience_10_body_01=0x7f0200c5;
        public static final int convenience_10_body_02=0x7f0200c6;
        public static final int convenience_10_body_03=0x7f0200c7;
        public static final int convenience_10_body_car=0x7f0200c8;
        public static final int convenience_10_body_close=0x7f0200c9;
        public static final int convenience_10_body_countbg=0x7f0200ca;
        public static final int convenience_10_body_open=0x7f0200cb;
        public static final int convenience_11_body_submit=0x7f0200cc;
        public static final int convenience_11_body_tiem=0x7f0200cd;
        public static final int convenience_12_bitmap=0x7f0200ce;
        public static final int convenience_13_bitmap_01=0x7f0200cf;
        public static final int convenience_background_isselect=0x7f0200d0;
        public static final int convenience_background_notselect=0x7f0200d1;
        public static final int convenience_bigblack_stars=0x7f0200d2;
        public static final int convenience_bigred_stars=0x7f0200d3;
        public static final int convenience_calendar=0x7f0200d4;
        public static final int convenience_center_calendar_btn=0x7f0200d5;
        public static final int convenience_collection_black=0x7f0200d6;
        public static final int convenience_collection_red=0x7f0200d7;
        public static final int convenience_comment_star_black=0x7f0200d8;
        public static final int convenience_comment_star_red=0x7f0200d9;
        public static final int convenience_dottedline=0x7f0200da;
        public static final int convenience_left_calendar_btn=0x7f0200db;
        public static final int convenience_line=0x7f0200dc;
        public static final int convenience_map=0x7f0200dd;
        public static final int convenience_option=0x7f0200de;
        public static final int convenience_phone=0x7f0200df;
        public static final int convenience_registration=0x7f0200e0;
        public static final int convenience_report=0x7f0200e1;
        public static final int convenience_right_calendar_btn=0x7f0200e2;
        public static final int custom_progress_bar=0x7f0200e3;
        public static final int d1=0x7f0200e4;
        public static final int d2=0x7f0200e5;
        public static final int details_goods_favorites=0x7f0200e6;
        public static final int details_goods_favorites_end=0x7f0200e7;
        public static final int details_goods_share=0x7f0200e8;
        public static final int details_goods_shopcart=0x7f0200e9;
        public static final int dialog_input_bottom_shape=0x7f0200ea;
        public static final int dialog_input_main_shape=0x7f0200eb;
        public static final int dialog_select_paytype_close=0x7f0200ec;
        public static final int dialog_select_paytype_more=0x7f0200ed;
        public static final int dialog_select_paytype_more_up=0x7f0200ee;
        public static final int dot_selected=0x7f0200ef;
        public static final int dot_unselected=0x7f0200f0;
        public static final int edit_address=0x7f0200f1;
        public static final int edittext_back=0x7f0200f2;
        public static final int emoji_0=0x7f0200f3;
        public static final int emoji_1=0x7f0200f4;
        public static final int emoji_10=0x7f0200f5;
        public static final int emoji_11=0x7f0200f6;
        public static final int emoji_12=0x7f0200f7;
        public static final int emoji_13=0x7f0200f8;
        public static final int emoji_14=0x7f0200f9;
        public static final int emoji_15=0x7f0200fa;
        public static final int emoji_16=0x7f0200fb;
        public static final int emoji_17=0x7f0200fc;
        public static final int emoji_18=0x7f0200fd;
        public static final int emoji_19=0x7f0200fe;
        public static final int emoji_2=0x7f0200ff;
        public static final int emoji_20=0x7f020100;
        public static final int emoji_21=0x7f020101;
        public static final int emoji_22=0x7f020102;
        public static final int emoji_23=0x7f020103;
        public static final int emoji_24=0x7f020104;
        public static final int emoji_25=0x7f020105;
        public static final int emoji_26=0x7f020106;
        public static final int emoji_27=0x7f020107;
        public static final int emoji_28=0x7f020108;
        public static final int emoji_29=0x7f020109;
        public static final int emoji_3=0x7f02010a;
        public static final int emoji_30=0x7f02010b;
        public static final int emoji_31=0x7f02010c;
        public static final int emoji_32=0x7f02010d;
        public static final int emoji_33=0x7f02010e;
        public static final int emoji_34=0x7f02010f;
        public static final int emoji_35=0x7f020110;
        public static final int emoji_36=0x7f020111;
        public static final int emoji_37=0x7f020112;
        public static final int emoji_38=0x7f020113;
        public static final int emoji_39=0x7f020114;
        public static final int emoji_4=0x7f020115;
        public static final int emoji_40=0x7f020116;
        public static final int emoji_41=0x7f020117;
        public static final int emoji_42=0x7f020118;
        public static final int emoji_43=0x7f020119;
        public static final int emoji_44=0x7f02011a;
        public static final int emoji_45=0x7f02011b;
        public static final int emoji_46=0x7f02011c;
        public static final int emoji_47=0x7f02011d;
        public static final int emoji_48=0x7f02011e;
        public static final int emoji_49=0x7f02011f;
        public static final int emoji_5=0x7f020120;
        public static final int emoji_50=0x7f020121;
        public static final int emoji_51=0x7f020122;
        public static final int emoji_52=0x7f020123;
        public static final int emoji_53=0x7f020124;
        public static final int emoji_54=0x7f020125;
        public static final int emoji_55=0x7f020126;
        public static final int emoji_56=0x7f020127;
        public static final int emoji_57=0x7f020128;
        public static final int emoji_58=0x7f020129;
        public static final int emoji_59=0x7f02012a;
        public static final int emoji_6=0x7f02012b;
        public static final int emoji_60=0x7f02012c;
        public static final int emoji_7=0x7f02012d;
        public static final int emoji_8=0x7f02012e;
        public static final int emoji_9=0x7f02012f;
        public static final int empty_photo=0x7f020130;
        public static final int face_del_ico_dafeult=0x7f020131;
        public static final int face_del_ico_pressed=0x7f020132;
        public static final int face_del_icon=0x7f020133;
        public static final int find_back_password_step_red_line=0x7f020134;
        public static final int find_password_first_step=0x7f020135;
        public static final int findback_countdown_bg=0x7f020136;
        public static final int findback_et_bg=0x7f020137;
        public static final int findback_message_hint_pic=0x7f020138;
        public static final int findback_verification_code_bg_one=0x7f020139;
        public static final int first_page_icon_select=0x7f02013a;
        public static final int first_page_icon_selected=0x7f02013b;
        public static final int go_to_here=0x7f02013c;
        public static final int go_to_ordering=0x7f02013d;
        public static final int go_to_ordering_no_enabled=0x7f02013e;
        public static final int go_to_takeaway=0x7f02013f;
        public static final int goods_detail_bg=0x7f020140;
        public static final int goods_detail_rectangle=0x7f020141;
        public static final int goods_detail_rectangle_bg=0x7f020142;
        public static final int gray_point=0x7f020143;
        public static final int ic_launcher=0x7f020144;
        public static final int ic_launcher_top=0x7f020145;
        public static final int ic_pulltorefresh_arrow=0x7f020146;
        public static final int ic_pulltorefresh_arrow_up=0x7f020147;
        public static final int icon=0x7f020148;
        public static final int icon_catgory=0x7f020149;
        public static final int icon_en=0x7f02014a;
        public static final int icon_map=0x7f02014b;
        public static final int icon_queding_focused=0x7f02014c;
        public static final int icon_queding_unfocused=0x7f02014d;
        public static final int icon_quxiao_focused=0x7f02014e;
        public static final int icon_quxiao_unfocused=0x7f02014f;
        public static final int icon_shanchu_focused=0x7f020150;
        public static final int icon_shanchu_unfocused=0x7f020151;
        public static final int icon_st=0x7f020152;
        public static final int img_cancel=0x7f020153;
        public static final int individual_about_icon=0x7f020154;
        public static final int individual_baixin_coin_bg=0x7f020155;
        public static final int individual_baixin_coin_icon=0x7f020156;
        public static final int individual_baixin_coin_icon2=0x7f020157;
        public static final int individual_bill_bg=0x7f020158;
        public static final int individual_buy_car_icon=0x7f020159;
        public static final int individual_buy_car_rectangle=0x7f02015a;
        public static final int individual_center_bell_icon=0x7f02015b;
        public static final int individual_center_head_bg=0x7f02015c;
        public static final int individual_consumption_bill=0x7f02015d;
        public static final int individual_im_message=0x7f02015e;
        public static final int individual_money_icon=0x7f02015f;
        public static final int individual_my_order_bg=0x7f020160;
        public static final int individual_my_order_line=0x7f020161;
        public static final int individual_my_two_dimensional_code_bg=0x7f020162;
        public static final int individual_my_two_dimensional_code_icon=0x7f020163;
        public static final int individual_order_icon=0x7f020164;
        public static final int individual_post_icon=0x7f020165;
        public static final int individual_post_requirements_bg=0x7f020166;
        public static final int individual_post_requirements_icon=0x7f020167;
        public static final int individual_property_bill=0x7f020168;
        public static final int individual_real_name_authentication_bg=0x7f020169;
        public static final int individual_release_second_hand_bg=0x7f02016a;
        public static final int individual_release_second_hand_icon=0x7f02016b;
        public static final int individual_sdm_icon=0x7f02016c;
        public static final int individual_security_icon=0x7f02016d;
        public static final int individual_seting_icon=0x7f02016e;
        public static final int individual_shop_icon=0x7f02016f;
        public static final int individual_user_photo=0x7f020170;
        public static final int individual_user_realname_icon=0x7f020171;
        public static final int individual_vertical_line=0x7f020172;
        public static final int individualcenter_notice=0x7f020173;
        public static final int individualcenter_set=0x7f020174;
        public static final int info_title=0x7f020175;
        public static final int iphone_img=0x7f020176;
        public static final int iphone_info=0x7f020177;
        public static final int jian=0x7f020178;
        public static final int jian_03=0x7f020179;
        public static final int list_item_first_normal=0x7f02017a;
        public static final int list_item_last_normal=0x7f02017b;
        public static final int list_item_middle_normal=0x7f02017c;
        public static final int list_item_single_normal=0x7f02017d;
        public static final int listviewfilter_ic_arrow=0x7f02017e;
        public static final int listviewfilter_rounded_rectangle_shape=0x7f02017f;
        public static final int loading_0=0x7f020180;
        public static final int loading_1=0x7f020181;
        public static final int loading_2=0x7f020182;
        public static final int loading_3=0x7f020183;
        public static final int loading_4=0x7f020184;
        public static final int loading_5=0x7f020185;
        public static final int loading_6=0x7f020186;
        public static final int loading_7=0x7f020187;
        public static final int localhost_gridview_picture_bg_line=0x7f020188;
        public static final int localhost_gridview_picture_select_icon=0x7f020189;
        public static final int login_clean=0x7f02018a;
        public static final int login_dialog_bg_box=0x7f02018b;
        public static final int login_dialog_line=0x7f02018c;
        public static final int login_frame_bg=0x7f02018d;
        public static final int login_frame_center_line=0x7f02018e;
        public static final int login_other_qq=0x7f02018f;
        public static final int login_other_sina_micro_blog=0x7f020190;
        public static final int login_other_two_dimensional_code=0x7f020191;
        public static final int login_other_wechat=0x7f020192;
        public static final int login_otherlogin_line=0x7f020193;
        public static final int login_password_icon=0x7f020194;
        public static final int login_user_icon=0x7f020195;
        public static final int logo_qq=0x7f020196;
        public static final int logo_sinaweibo=0x7f020197;
        public static final int logo_wechat=0x7f020198;
        public static final int logo_wechatfavorite=0x7f020199;
        public static final int logo_wechatmoments=0x7f02019a;
        public static final int main_bg=0x7f02019b;
        public static final int main_title=0x7f02019c;
        public static final int menu_cell_basket=0x7f02019d;
        public static final int menu_cell_basket_blank=0x7f02019e;
        public static final int merchandise_item_left=0x7f02019f;
        public static final int merchandise_rate=0x7f0201a0;
        public static final int merchandise_rate_shape=0x7f0201a1;
        public static final int message_bell_item_bg=0x7f0201a2;
        public static final int message_bell_item_icon=0x7f0201a3;
        public static final int message_bell_item_red_dot=0x7f0201a4;
        public static final int message_bell_item_time_icon=0x7f0201a5;
        public static final int msp_demo_title=0x7f0201a6;
        public static final int msp_demo_title_bg=0x7f0201a7;
        public static final int msp_icon=0x7f0201a8;
        public static final int my_baixin_coin_icon=0x7f0201a9;
        public static final int my_baixin_coin_item_bg=0x7f0201aa;
        public static final int my_baixin_coin_record=0x7f0201ab;
        public static final int my_baixin_coin_view_pic=0x7f0201ac;
        public static final int my_order_acount_arrow=0x7f0201ad;
        public static final int my_order_all_choice=0x7f0201ae;
        public static final int my_order_bottom_bg=0x7f0201af;
        public static final int my_order_bottom_btn_bg=0x7f0201b0;
        public static final int my_order_count_bg=0x7f0201b1;
        public static final int my_ordering_choice_no=0x7f0201b2;
        public static final int my_ordering_choice_ok=0x7f0201b3;
        public static final int my_post_bottom_choice=0x7f0201b4;
        public static final int my_post_item_more=0x7f0201b5;
        public static final int my_post_item_more_g=0x7f0201b6;
        public static final int my_post_item_praise_icon=0x7f0201b7;
        public static final int my_post_item_praise_icon_no=0x7f0201b8;
        public static final int my_post_item_praise_icon_ok=0x7f0201b9;
        public static final int my_post_item_rectangle=0x7f0201ba;
        public static final int my_post_item_replay_icon=0x7f0201bb;
        public static final int my_post_item_replay_icon_g=0x7f0201bc;
        public static final int my_post_item_try_pic2=0x7f0201bd;
        public static final int my_post_item_vertical_line=0x7f0201be;
        public static final int my_post_rectangle=0x7f0201bf;
        public static final int my_post_try_pic=0x7f0201c0;
        public static final int my_ratingbar=0x7f0201c1;
        public static final int neighborhood_biaoqing_btn=0x7f0201c2;
        public static final int neighborhood_choice_friends_search_bg=0x7f0201c3;
        public static final int neighborhood_choice_friends_search_et_bg=0x7f0201c4;
        public static final int neighborhood_choice_friends_search_icon=0x7f0201c5;
        public static final int neighborhood_class_comment_me_icon=0x7f0201c6;
        public static final int neighborhood_class_draftbox_icon=0x7f0201c7;
        public static final int neighborhood_class_icon=0x7f0201c8;
        public static final int neighborhood_class_message_icon=0x7f0201c9;
        public static final int neighborhood_class_mycomment_icon=0x7f0201ca;
        public static final int neighborhood_class_mypost_icon=0x7f0201cb;
        public static final int neighborhood_class_neighborhood_icon=0x7f0201cc;
        public static final int neighborhood_class_neighborhood_post_icon=0x7f0201cd;
        public static final int neighborhood_class_neighborhood_search_icon=0x7f0201ce;
        public static final int neighborhood_class_personalletter_icon=0x7f0201cf;
        public static final int neighborhood_class_personalletter_icon_g=0x7f0201d0;
        public static final int neighborhood_comment=0x7f0201d1;
        public static final int neighborhood_dialog_bg=0x7f0201d2;
        public static final int neighborhood_dialog_bg1=0x7f0201d3;
        public static final int neighborhood_draftbox_icon=0x7f0201d4;
        public static final int neighborhood_hot=0x7f0201d5;
        public static final int neighborhood_hotpost_andcar_icon=0x7f0201d6;
        public static final int neighborhood_hotpost_cellactivity_icon=0x7f0201d7;
        public static final int neighborhood_hotpost_cookingcompetition_icon=0x7f0201d8;
        public static final int neighborhood_hotpost_fire_icon=0x7f0201d9;
        public static final int neighborhood_hotpost_foodbaby_icon=0x7f0201da;
        public static final int neighborhood_hotpost_guilditems_icon=0x7f0201db;
        public static final int neighborhood_hotpost_homerental_icon=0x7f0201dc;
        public static final int neighborhood_hotpost_other_icon=0x7f0201dd;
        public static final int neighborhood_hotpost_pet_icon=0x7f0201de;
        public static final int neighborhood_hotpost_weektrips_icon=0x7f0201df;
        public static final int neighborhood_marvellous=0x7f0201e0;
        public static final int neighborhood_message=0x7f0201e1;
        public static final int neighborhood_message_addbtn=0x7f0201e2;
        public static final int neighborhood_message_background=0x7f0201e3;
        public static final int neighborhood_message_praisefragment_icon=0x7f0201e4;
        public static final int neighborhood_message_right=0x7f0201e5;
        public static final int neighborhood_message_tab_bar_bg=0x7f0201e6;
        public static final int neighborhood_message_tab_bar_wirte=0x7f0201e7;
        public static final int neighborhood_message_talkfragment_icon=0x7f0201e8;
        public static final int neighborhood_mycomment=0x7f0201e9;
        public static final int neighborhood_mypost_dealings_icon=0x7f0201ea;
        public static final int neighborhood_mypost_everyone_icon=0x7f0201eb;
        public static final int neighborhood_mypost_qq_icon=0x7f0201ec;
        public static final int neighborhood_mypost_qqspace_icon=0x7f0201ed;
        public static final int neighborhood_mypost_share_cancel_bg=0x7f0201ee;
        public static final int neighborhood_mypost_sinablog_icon=0x7f0201ef;
        public static final int neighborhood_mypost_weichatcircle_icon=0x7f0201f0;
        public static final int neighborhood_mypost_weichatfriend_icon=0x7f0201f1;
        public static final int neighborhood_photo_btn=0x7f0201f2;
        public static final int neighborhood_picture=0x7f0201f3;
        public static final int neighborhood_post=0x7f0201f4;
        public static final int neighborhood_post_add_bg=0x7f0201f5;
        public static final int neighborhood_post_add_picture=0x7f0201f6;
        public static final int neighborhood_post_btn=0x7f0201f7;
        public static final int neighborhood_post_detail_bg=0x7f0201f8;
        public static final int neighborhood_post_expression_icon=0x7f0201f9;
    }

    public static final class layout {
        public static final int activity_image_grid = 2130903040;
        public static final int activity_main = 2130903041;
        public static final int activity_zxing_frame = 2130903042;
        public static final int address_book_activity = 2130903043;
        public static final int address_book_item = 2130903044;
        public static final int address_edit_activity = 2130903045;
        public static final int appstart = 2130903046;
        public static final int baidu_map = 2130903047;
        public static final int baidu_overlay_map = 2130903048;
        public static final int baixin_coin_item = 2130903049;
        public static final int baixin_dialog = 2130903050;
        public static final int baixin_eixt_dialog = 2130903051;
        public static final int baixin_fragment_tabhost = 2130903052;
        public static final int baixin_login = 2130903053;
        public static final int baixin_login_find_back_password = 2130903054;
        public static final int baixin_login_register_user = 2130903055;
        public static final int baixin_login_update_phone = 2130903056;
        public static final int baixin_message_login = 2130903057;
        public static final int baixin_post_delete_dialog = 2130903058;
        public static final int baixin_search_price_menu = 2130903059;
        public static final int baixin_start_page = 2130903060;
        public static final int baixin_title_right_no_action = 2130903061;
        public static final int buynow_popup_layout = 2130903062;
        public static final int camera = 2130903063;
        public static final int check_result = 2130903064;
        public static final int classify_activity = 2130903065;
        public static final int classify_adapter = 2130903066;
        public static final int common_web = 2130903067;
        public static final int community_detail_view = 2130903068;
        public static final int convenience02_community_item = 2130903069;
        public static final int convenience02_item = 2130903070;
        public static final int convenience08_childitem = 2130903071;
        public static final int convenience08_item = 2130903072;
        public static final int convenience_01_title = 2130903073;
        public static final int convenience_02_seletecity_01 = 2130903074;
        public static final int convenience_02_seletecity_02 = 2130903075;
        public static final int convenience_03 = 2130903076;
        public static final int convenience_03_item = 2130903077;
        public static final int convenience_04 = 2130903078;
        public static final int convenience_04_childitem_item_left = 2130903079;
        public static final int convenience_04_chileitem = 2130903080;
        public static final int convenience_04_item = 2130903081;
        public static final int convenience_04_orderchileitem = 2130903082;
        public static final int convenience_05 = 2130903083;
        public static final int convenience_05_bak = 2130903084;
        public static final int convenience_06 = 2130903085;
        public static final int convenience_07 = 2130903086;
        public static final int convenience_08 = 2130903087;
        public static final int convenience_09 = 2130903088;
        public static final int convenience_10 = 2130903089;
        public static final int convenience_10_item = 2130903090;
        public static final int convenience_10_popupwindow = 2130903091;
        public static final int convenience_10_showgoods_item = 2130903092;
        public static final int convenience_10_showgoodslistview = 2130903093;
        public static final int convenience_11_orderform = 2130903094;
        public static final int convenience_11_orderform_pay = 2130903095;
        public static final int convenience_12 = 2130903096;
        public static final int convenience_17_comment = 2130903097;
        public static final int convenience_18_commentdetails = 2130903098;
        public static final int convenience_19_registration = 2130903099;
        public static final int convenience_advertising = 2130903100;
        public static final int convenience_all_evaluate = 2130903101;
        public static final int convenience_all_evaluate_item = 2130903102;
        public static final int convenience_car_item = 2130903103;
        public static final int convenience_comment_detail = 2130903104;
        public static final int convenience_comment_item = 2130903105;
        public static final int convenience_goods_search = 2130903106;
        public static final int convenience_goodslist = 2130903107;
        public static final int convenience_main_item = 2130903108;
        public static final int convenience_main_search_item = 2130903109;
        public static final int convenience_main_search_item1 = 2130903110;
        public static final int convenience_main_search_regional = 2130903111;
        public static final int convenience_main_title = 2130903112;
        public static final int convenience_map_item = 2130903113;
        public static final int convenience_menu_action = 2130903114;
        public static final int convenience_menu_body = 2130903115;
        public static final int convenience_menu_combo_item = 2130903116;
        public static final int convenience_menu_combolist_item = 2130903117;
        public static final int convenience_menu_detail = 2130903118;
        public static final int convenience_menu_details_sticky = 2130903119;
        public static final int convenience_menu_head = 2130903120;
        public static final int convenience_merchant_call_item = 2130903121;
        public static final int convenience_merchant_detail = 2130903122;
        public static final int convenience_merchant_detail1 = 2130903123;
        public static final int convenience_merchant_detail_context = 2130903124;
        public static final int convenience_merchant_title_action = 2130903125;
        public static final int convenience_merchantdetails = 2130903126;
        public static final int convenience_merchantdetails_item = 2130903127;
        public static final int convenience_merchantdetails_item1 = 2130903128;
        public static final int convenience_order_dialog_item = 2130903129;
        public static final int convenience_product_post_evaluate = 2130903130;
        public static final int convenience_shot_item_list = 2130903131;
        public static final int dialog_input_layout = 2130903132;
        public static final int dialog_itme = 2130903133;
        public static final int dialog_select_paytype_layout = 2130903134;
        public static final int drag_autoloading_listview_footer = 2130903135;
        public static final int drag_loading_footer = 2130903136;
        public static final int filter_menu = 2130903137;
        public static final int filter_menu_item = 2130903138;
        public static final int fresh_tool_activity_main = 2130903139;
        public static final int fresh_tool_footer = 2130903140;
        public static final int fresh_tool_gridview_item = 2130903141;
        public static final int fresh_tool_header = 2130903142;
        public static final int fresh_tool_item = 2130903143;
        public static final int fresh_tool_item1 = 2130903144;
        public static final int goods_item = 2130903145;
        public static final int grid_view_item = 2130903146;
        public static final int gridview_item = 2130903147;
        public static final int image_detail_fragment = 2130903148;
        public static final int image_detail_pager = 2130903149;
        public static final int image_item = 2130903150;
        public static final int individual_center = 2130903151;
        public static final int individual_center_about_baixin = 2130903152;
        public static final int individual_center_about_baixin_comment = 2130903153;
        public static final int individual_center_about_baixin_my_two_dimensional_code = 2130903154;
        public static final int individual_center_about_baixin_share_to_friends = 2130903155;
        public static final int individual_center_baixinquan = 2130903156;
        public static final int individual_center_baixinquan_item = 2130903157;
        public static final int individual_center_collection_shop = 2130903158;
        public static final int individual_center_collection_shop_item = 2130903159;
        public static final int individual_center_message_bell = 2130903160;
        public static final int individual_center_message_bell_detail = 2130903161;
        public static final int individual_center_message_bell_item = 2130903162;
        public static final int individual_center_my_baixin_coin = 2130903163;
        public static final int individual_center_my_baixin_coin_consumption_record = 2130903164;
        public static final int individual_center_my_baixin_coin_consumption_record_item = 2130903165;
        public static final int individual_center_my_baixin_coin_goods_detail = 2130903166;
        public static final int individual_center_my_baixin_coin_item = 2130903167;
        public static final int individual_center_my_baixin_coin_ordering_generalization = 2130903168;
        public static final int individual_center_my_baixin_coin_ordering_write = 2130903169;
        public static final int individual_center_my_baixin_coin_ordering_write_item = 2130903170;
        public static final int individual_center_my_ordering = 2130903171;
        public static final int individual_center_my_ordering_item = 2130903172;
        public static final int individual_center_my_post = 2130903173;
        public static final int individual_center_my_post_fragment = 2130903174;
        public static final int individual_center_my_post_fragment_item = 2130903175;
        public static final int individual_center_my_post_praise_fragment = 2130903176;
        public static final int individual_center_my_post_replay_fragment = 2130903177;
        public static final int individual_center_my_sdm = 2130903178;
        public static final int individual_center_my_sdm_item = 2130903179;
        public static final int individual_center_myorder_content = 2130903180;
        public static final int individual_center_myorder_content_detail = 2130903181;
        public static final int individual_center_myorder_content_detail_item = 2130903182;
        public static final int individual_center_myorder_item = 2130903183;
        public static final int individual_center_personal_seting = 2130903184;
        public static final int individual_center_personal_seting_birthday = 2130903185;
        public static final int individual_center_personal_seting_choice_photo_dialog = 2130903186;
        public static final int individual_center_personal_seting_real_name_no_authentication = 2130903187;
        public static final int individual_center_personal_seting_real_name_yes_authentication = 2130903188;
        public static final int individual_center_personal_seting_update = 2130903189;
        public static final int individual_center_personal_seting_update_login_password = 2130903190;
        public static final int layout_about = 2130903191;
        public static final int layout_main = 2130903192;
        public static final int layout_result = 2130903193;
        public static final int list_item = 2130903194;
        public static final int listview_footer = 2130903195;
        public static final int listview_item = 2130903196;
        public static final int login_agreement = 2130903197;
        public static final int login_dialog = 2130903198;
        public static final int login_register_dialog = 2130903199;
        public static final int login_show_dialog = 2130903200;
        public static final int main_start = 2130903201;
        public static final int merchandise_item = 2130903202;
        public static final int myorder_item = 2130903203;
        public static final int neighborhood = 2130903204;
        public static final int neighborhood_04_childitem_item_left = 2130903205;
        public static final int neighborhood_allcomment_background_item = 2130903206;
        public static final int neighborhood_baixincode_show_dialog = 2130903207;
        public static final int neighborhood_category_dialog = 2130903208;
        public static final int neighborhood_chileitem = 2130903209;
        public static final int neighborhood_class = 2130903210;
        public static final int neighborhood_comment_show_dialog = 2130903211;
        public static final int neighborhood_delete_show_dialog = 2130903212;
        public static final int neighborhood_detailed = 2130903213;
        public static final int neighborhood_detailed_gridview_item = 2130903214;
        public static final int neighborhood_detailed_gridview_picture_item = 2130903215;
        public static final int neighborhood_detailed_head = 2130903216;
        public static final int neighborhood_draftbox = 2130903217;
        public static final int neighborhood_entertainment = 2130903218;
        public static final int neighborhood_leisure = 2130903219;
        public static final int neighborhood_login_show_dialog = 2130903220;
        public static final int neighborhood_message = 2130903221;
        public static final int neighborhood_message_left = 2130903222;
        public static final int neighborhood_message_right = 2130903223;
        public static final int neighborhood_mycomment_background_item = 2130903224;
        public static final int neighborhood_mycomment_show_dialog = 2130903225;
        public static final int neighborhood_mypost = 2130903226;
        public static final int neighborhood_mypost_item = 2130903227;
        public static final int neighborhood_mypost_share = 2130903228;
        public static final int neighborhood_mypost_show_dialog = 2130903229;
        public static final int neighborhood_mypraise_show_dialog = 2130903230;
        public static final int neighborhood_mytalk = 2130903231;
        public static final int neighborhood_mytalk_dialog = 2130903232;
        public static final int neighborhood_nomydetele_show_dialog = 2130903233;
        public static final int neighborhood_personalletter_show_dialog = 2130903234;
        public static final int neighborhood_post = 2130903235;
        public static final int neighborhood_post_category_item = 2130903236;
        public static final int neighborhood_post_choice_photo_dialog = 2130903237;
        public static final int neighborhood_post_dialog = 2130903238;
        public static final int neighborhood_post_expression_item = 2130903239;
        public static final int neighborhood_post_gridview_item = 2130903240;
        public static final int neighborhood_post_item = 2130903241;
        public static final int neighborhood_post_localhost_picture = 2130903242;
        public static final int neighborhood_post_localhost_picture_gridview = 2130903243;
        public static final int neighborhood_post_localhost_picture_gridview_item = 2130903244;
        public static final int neighborhood_post_localhost_picture_item = 2130903245;
        public static final int neighborhood_post_show_dialog = 2130903246;
        public static final int neighborhood_post_show_photo = 2130903247;
        public static final int neighborhood_prise_show_dialog = 2130903248;
        public static final int neighborhood_privately = 2130903249;
        public static final int neighborhood_privately_choice_friends = 2130903250;
        public static final int neighborhood_privately_choice_friends_item = 2130903251;
        public static final int neighborhood_privately_choice_friends_search_dialog = 2130903252;
        public static final int neighborhood_privately_item = 2130903253;
        public static final int neighborhood_privately_talk = 2130903254;
        public static final int neighborhood_privately_talk_item_left = 2130903255;
        public static final int neighborhood_privately_talk_item_right = 2130903256;
        public static final int neighborhood_replay_detailed = 2130903257;
        public static final int neighborhood_replay_item = 2130903258;
        public static final int neighborhood_search = 2130903259;
        public static final int neighborhood_search_dialog = 2130903260;
        public static final int neighborhood_search_show_dialog = 2130903261;
        public static final int neighborhood_searchpost_item = 2130903262;
        public static final int neighborhood_send_replay_dialog = 2130903263;
        public static final int neighborhood_sendmessage_context = 2130903264;
        public static final int neighborhood_set_baixin_code = 2130903265;
        public static final int neighborhood_talkme = 2130903266;
        public static final int neighborhood_talkme_dialog = 2130903267;
        public static final int neighborhoodpostactivity = 2130903268;
        public static final int neighborhoodsendprivate = 2130903269;
        public static final int new_test = 2130903270;
        public static final int notice_item = 2130903271;
        public static final int order_add = 2130903272;
        public static final int order_pay_types_action = 2130903273;
        public static final int order_result = 2130903274;
        public static final int order_result_item = 2130903275;
        public static final int order_shui_dian_mei_add = 2130903276;
        public static final int order_shui_dian_mei_customer = 2130903277;
        public static final int order_shui_dian_mei_customer_layout = 2130903278;
        public static final int order_shui_dian_mei_customer_layout_item = 2130903279;
        public static final int order_shui_dian_mei_detail = 2130903280;
        public static final int order_shui_dian_mei_result = 2130903281;
        public static final int orderdetails_activity = 2130903282;
        public static final int orderdetails_adapter = 2130903283;
        public static final int pay_external = 2130903284;
        public static final int pay_main = 2130903285;
        public static final int pickup_branch_activity = 2130903286;
        public static final int pickup_branch_area_item = 2130903287;
        public static final int pickup_branch_point_item = 2130903288;
        public static final int property_details = 2130903289;
        public static final int property_hall = 2130903290;
        public static final int property_hall1 = 2130903291;
        public static final int property_hall_announcement = 2130903292;
        public static final int property_hall_announcement_detail = 2130903293;
        public static final int property_hall_announcement_item = 2130903294;
        public static final int property_hall_area_index_bar_view = 2130903295;
        public static final int property_hall_area_loading_empty_view = 2130903296;
        public static final int property_hall_area_main_act = 2130903297;
        public static final int property_hall_area_preview_view = 2130903298;
        public static final int property_hall_area_row_view = 2130903299;
        public static final int property_hall_area_section_row_view = 2130903300;
        public static final int property_hall_broadbandbill = 2130903301;
        public static final int property_hall_carstopbill = 2130903302;
        public static final int property_hall_carstopbill_choice = 2130903303;
        public static final int property_hall_choice_paytype = 2130903304;
        public static final int property_hall_consumptionbill = 2130903305;
        public static final int property_hall_consumptionbill_item = 2130903306;
        public static final int property_hall_electricbill = 2130903307;
        public static final int property_hall_gosbill = 2130903308;
        public static final int property_hall_opinion = 2130903309;
        public static final int property_hall_paymentrecord_count = 2130903310;
        public static final int property_hall_paymentrecord_item = 2130903311;
        public static final int property_hall_paymentrecord_list = 2130903312;
        public static final int property_hall_propertybill = 2130903313;
        public static final int property_hall_warmbill = 2130903314;
        public static final int property_hall_waterbill = 2130903315;
        public static final int property_notice_item = 2130903316;
        public static final int shopcart_activity = 2130903317;
        public static final int shopcart_adapter = 2130903318;
        public static final int shopcart_delgoods_dialog = 2130903319;
        public static final int umspay_activity_main = 2130903320;
        public static final int umspay_bank_item = 2130903321;
        public static final int umspay_bankpay = 2130903322;
        public static final int umspay_bankpay_inputpay = 2130903323;
        public static final int umspay_card_item = 2130903324;
        public static final int umspay_dialog = 2130903325;
        public static final int umspay_dialog_pg = 2130903326;
        public static final int umspay_dialog_red = 2130903327;
        public static final int umspay_dialog_yn = 2130903328;
        public static final int umspay_keyboard_dialog = 2130903329;
        public static final int umspay_keyboard_letter = 2130903330;
        public static final int umspay_keyboard_num = 2130903331;
        public static final int umspay_keyboard_symbol = 2130903332;
        public static final int umspay_pay_result = 2130903333;
        public static final int umspay_sustainbanklist = 2130903334;
        public static final int umspay_topbar = 2130903335;
        public static final int upload_show_dialog = 2130903336;
        public static final int zs_baixin_login_register_choice = 2130903337;
        public static final int zs_baixin_login_register_owner = 2130903338;
        public static final int zs_baixin_login_register_owner_family = 2130903339;
        public static final int zs_baixin_login_register_scan_dialog = 2130903340;
        public static final int zs_baixin_login_register_scan_fail_dialog = 2130903341;
        public static final int zs_baixin_login_scan_code = 2130903342;
        public static final int zs_individual_center_collection_baby = 2130903343;
        public static final int zs_individual_center_collection_baby_item = 2130903344;
        public static final int zs_individual_center_individual_centerc = 2130903345;
        public static final int zs_individual_center_personal_edit = 2130903346;
        public static final int zs_individual_center_post_requirements = 2130903347;
        public static final int zs_individual_center_release_second_hand = 2130903348;
        public static final int zs_neighborhood_hotpost = 2130903349;
        public static final int zs_neighborhood_message_praisefragment = 2130903350;
        public static final int zs_tab_host = 2130903351;
    }

    public static final class id {
        public static final int text_02 = 2131099861;
        public static final int text_03 = 2131099863;
        public static final int text_04 = 2131099865;
        public static final int text_05 = 2131099868;
        public static final int text_06 = 2131099870;
        public static final int text_07 = 2131099872;
        public static final int text_08 = 2131099874;
        public static final int tishi_text = 2131101196;
        public static final int title = 2131099818;
        public static final int title_community_detail = 2131099976;
        public static final int title_name_tv = 2131099975;
        public static final int to_detailde_ll = 2131100579;
        public static final int top = 2131099650;
        public static final int top_title = 2131101197;
        public static final int tow_hours_btn = 2131100161;
        public static final int tv1 = 2131101043;
        public static final int tv2 = 2131101046;
        public static final int tv2_desc = 2131101057;
        public static final int tv2_time = 2131101054;
        public static final int tv3 = 2131101178;
        public static final int tv4 = 2131101181;
        public static final int tv5 = 2131101184;
        public static final int tv_bankname = 2131101074;
        public static final int tv_cardphone = 2131101077;
        public static final int tv_desc = 2131101058;
        public static final int tv_jieguo = 2131101188;
        public static final int tv_merchant = 2131101044;
        public static final int tv_merid = 2131101051;
        public static final int tv_mernumber = 2131101052;
        public static final int tv_money = 2131101047;
        public static final int tv_orderId = 2131101179;
        public static final int tv_orderinfo = 2131101185;
        public static final int tv_ordertime = 2131101182;
        public static final int tv_time = 2131101055;
        public static final int tv_tishi = 2131101091;
        public static final int tv_yuanyin = 2131101189;
        public static final int tv_yuanyintwo = 2131101191;
        public static final int two_dimension_code = 2131100418;
        public static final int update_password_btn_back = 2131100490;
        public static final int update_password_btn_submit = 2131100496;
        public static final int update_password_et_new_password = 2131100492;
        public static final int update_password_et_new_password_too = 2131100493;
        public static final int update_password_et_old_password = 2131100491;
        public static final int update_password_im_show_password = 2131100495;
        public static final int update_password_im_show_password_line = 2131100494;
        public static final int user_address_tv = 2131099960;
        public static final int user_info_tv = 2131100412;
        public static final int user_info_tv_content = 2131100413;
        public static final int user_logo = 2131099666;
        public static final int user_name = 2131099982;
        public static final int user_name_tv = 2131099959;
        public static final int user_nickname = 2131099667;
        public static final int user_remarks_ev = 2131099964;
        public static final int user_tel_ev = 2131099961;
        public static final int vagetable_Takeout_ll = 2131099967;
        public static final int view1 = 2131100463;
        public static final int view2 = 2131100464;
        public static final int viewFlowProductImgs = 2131100100;
        public static final int viewfinder_view = 2131099809;
        public static final int viewflow = 2131099853;
        public static final int viewflowindic = 2131099855;
        public static final int viewflowindic_head = 2131100101;
        public static final int viewpager = 2131100654;
        public static final int webview = 2131099819;
        public static final int wuye = 2131100837;
        public static final int wuye_mode = 2131100836;
        public static final int xiadan_ll = 2131099948;
        public static final int xianxian = 2131101096;
        public static final int xx = 2131101063;
        public static final int ylian = 2131101036;
        public static final int zhifubao = 2131099669;
        public static final int zhifubao_1 = 2131099670;
        public static final int zimusuoyin = 2131099672;
    }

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
