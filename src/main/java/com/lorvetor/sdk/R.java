package com.lorvetor.sdk;

public final class R {

    public static final class color {
        public static final int tallerel_common_background_dark = 2131034133;
        public static final int tallerel_common_background = 2131034124;
        public static final int tallerel_common_black = 2131034113;
        public static final int tallerel_common_blue_deep = 2131034119;
        public static final int tallerel_common_blue_kugou = 2131034122;
        public static final int tallerel_common_blue_light = 2131034138;
        public static final int tallerel_common_blue_lighter = 2131034117;
        public static final int tallerel_common_blue = 2131034116;
        public static final int tallerel_common_btn_pressed = 2131034130;
        public static final int tallerel_common_divider = 2131034131;
        public static final int tallerel_common_gray_darker = 2131034134;
        public static final int tallerel_common_gray_lighter = 2131034135;
        public static final int tallerel_common_gray_more_lighter = 2131034136;
        public static final int tallerel_common_gray_normal = 2131034125;
        public static final int tallerel_common_gray_pressed = 2131034126;
        public static final int tallerel_common_green_light = 2131034120;
        public static final int tallerel_common_green = 2131034115;
        public static final int tallerel_common_hint_color = 2131034123;
        public static final int tallerel_common_orange = 2131034118;
        public static final int tallerel_common_red_light = 2131034121;
        public static final int tallerel_common_red = 2131034114;
        public static final int tallerel_common_transparent = 2131034127;
        public static final int tallerel_common_translucence = 2131034128;
        public static final int tallerel_common_translucence_lighter = 2131034129;
        public static final int tallerel_common_white = 2131034112;
        public static final int tallerel_dialog_top_line = 2131034132;
        public static final int tallerel_titlebar_btn_pressed = 2131034137;
    }

    public static final class dimen {
        public static final int tallerel_common_item_height = 2131099653;
        public static final int tallerel_common_large = 2131099649;
        public static final int tallerel_common_larger = 2131099648;
        public static final int tallerel_common_little = 2131099652;
        public static final int tallerel_common_medium = 2131099650;
        public static final int tallerel_common_small = 2131099651;
    }

    public static final class drawable {
        public static final int tallerel_btn_blue_normal = 2130837505;
        public static final int tallerel_btn_blue_pressed = 2130837506;
        public static final int tallerel_close_default = 2130837507;
        public static final int tallerel_close_pressed = 2130837508;
        public static final int tallerel_common_dialog_title_background = 2130837509;
        public static final int tallerel_dialog_bg = 2130837510;
        public static final int tallerel_dialog_tiltle_button = 2130837511;
        public static final int tallerel_dialog_title_default_bg = 2130837512;
        public static final int tallerel_et_input = 2130837513;
        public static final int tallerel_float_dialog_sc_button_border_normal = 2130837514;
        public static final int tallerel_float_dialog_sc_button_border_pressed = 2130837515;
        public static final int tallerel_float_dialog_sc_button_normal = 2130837516;
        public static final int tallerel_float_dialog_sc_button_pressed = 2130837517;
        public static final int tallerel_ic_alipay_logo = 2130837518;
        public static final int tallerel_ic_wechat_logo = 2130837519;
        public static final int tallerel_img_close = 2130837520;
        public static final int tallerel_selector_bottom_right_filleted_corner_retangle = 2130837521;
        public static final int tallerel_selector_btn_blue = 2130837522;
        public static final int tallerel_selector_close_bg = 2130837523;
        public static final int tallerel_selector_dialog_bottom_button = 2130837524;
        public static final int tallerel_selector_floatview_button = 2130837525;
        public static final int tallerel_selector_floatview_button_border = 2130837526;
        public static final int tallerel_selector_titlebar_btn = 2130837527;
        public static final int tallerel_titlebar_back = 2130837528;
        public static final int tallerel_titlebar_helpicon = 2130837529;
    }

    public static final class id {
        public static final int tallerel_btn_pay = 2131296258;
        public static final int tallerel_common_dialog_bottom_bar = 2131296263;
        public static final int tallerel_common_dialog_btn_cancel = 2131296264;
        public static final int tallerel_common_dialog_btn_divider = 2131296265;
        public static final int tallerel_common_dialog_btn_ok = 2131296266;
        public static final int tallerel_common_dialog_close_img = 2131296261;
        public static final int tallerel_common_dialog_content = 2131296262;
        public static final int tallerel_dialog_btn_diver = 2131296267;
        public static final int tallerel_common_dialog_title_text = 2131296260;
        public static final int tallerel_common_diaog_title_bar = 2131296259;
        public static final int tallerel_tv_pay_intro = 2131296257;
        public static final int tallerel_tv_pay_money = 2131296256;
        public static final int tallerel_common_title_bar = 2131296269;
        public static final int tallerel_layer_back_image = 2131296271;
        public static final int tallerel_layer_title_text = 2131296272;
        public static final int tallerel_common_layout = 2131296270;
        public static final int tallerel_layer_right_image = 2131296273;
        public static final int tallerel_tv_dialog_message = 2131296268;
        public static final int tallerel_layout_sc_up = 2131296286;
        public static final int tallerel_layout_sc_down = 2131296284;
        public static final int tallerel_float_view_text = 2131296285;
        public static final int tallerel_float_view_title = 2131296283;
        public static final int tallerel_tv_alipay = 2131296281;
        public static final int tallerel_tv_weixin = 2131296280;
        public static final int tallerel_tv_goto_login = 2131296279;
        public static final int tallerel_tv_money = 2131296278;
        public static final int tallerel_tv_goto_register = 2131296277;
        public static final int tallerel_tv_use_test_account = 2131296276;
        public static final int tallerel_et_password = 2131296275;
        public static final int tallerel_et_username = 2131296274;
        public static final int tallerel_float_view_menu = 2131296282;
        public static final int tallerel_float_view_button3 = 2131296287;
    }

    public static final class layout {
        public static final int tallerel_activity_debug_pay = 2130903040;
        public static final int tallerel_common_dialog_bottom_bar = 2130903042;
        public static final int tallerel_common_dialog_text = 2130903043;
        public static final int tallerel_common_dialog = 2130903041;
        public static final int tallerel_common_title_bar = 2130903044;
        public static final int tallerel_dialog_debug_pay = 2130903046;
        public static final int tallerel_dialog_debug_login = 2130903045;
        public static final int tallerel_dialog_debug_register = 2130903047;
        public static final int tallerel_dialog_pay_select = 2130903048;
        public static final int tallerel_layout_float_view = 2130903049;
        public static final int tallerel_view_sc_controle = 2130903050;
    }

    public static final class raw {
        public static final int tallerel_version = 2130968576;
    }

    public static final class string {
        public static final int tallerel_dialog_ensure = 2131165184;
        public static final int tallerel_dialog_cancel = 2131165185;
        public static final int tallerel_warm_hint_1 = 2131165186;
        public static final int tallerel_comfirm_dialog_title = 2131165187;
        public static final int tallerel_username = 2131165188;
        public static final int tallerel_password = 2131165189;
        public static final int tallerel_input_username = 2131165190;
        public static final int tallerel_input_password = 2131165191;
        public static final int tallerel_goto_register = 2131165192;
        public static final int tallerel_goto_login = 2131165193;
        public static final int tallerel_use_test_account = 2131165194;
        public static final int tallerel_pay_title = 2131165195;
        public static final int tallerel_pay_select = 2131165196;
        public static final int tallerel_pay_weixin = 2131165197;
        public static final int tallerel_pay_alipay = 2131165198;
    }

    public static final class style {
        public static final int TalleRelSDK = 2131230720;
        public static final int TalleRelSdkDialog = 2131230721;
        public static final int TalleRelSDK_Divider = 2131230722;
        public static final int TalleRelSDK_Divider_Horizontal = 2131230723;
        public static final int TalleRelSDK_Divider_Vertical = 2131230724;
    }
}
