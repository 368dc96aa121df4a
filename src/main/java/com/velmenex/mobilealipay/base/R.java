package com.velmenex.mobilealipay.base;

public final class R {
	public static final class color {
		public static final int mobilesdk_background = 0x7f040003;
		public static final int mobilesdk_transparent = 0x7f040002;
		public static final int mobilesdk_translucent = 0x7f040001;
		public static final int mobilesdk_white = 0x7f040000;

		public static final int ali_de_bd_dialog_consume_bg = 0x7f040005;
		public static final int ali_de_bd_dialog_consume_item_bg = 0x7f040004;
		public static final int ali_de_bd_pay_btn_txt_color_focus = 0x7f040006;
		public static final int ali_de_bd_pay_btn_txt_color_normal = 0x7f040007;
		public static final int ali_de_bd_pay_title_text_color = 0x7f040008;
		public static final int ali_de_bd_pay_btn_orange = 0x7f040009;
		public static final int ali_de_bd_transparent = 0x7f04000a;
		public static final int ali_de_bd_red = 0x7f04000b;

	}

	public static final class style {
		public static final int mobilesdk_textview_0 = 0x7f070000;
		public static final int mobilesdk_progress_hud = 0x7f070001;
		public static final int chargeStyle = 0x7f070002;
		public static final int chargeTitleResultLeft = 0x7f070003;
		public static final int chargeTitleResultRight = 0x7f070004;

		public static final int customButton = 0x7f070005;
		public static final int baodianPayDialog = 0x7f070006;
		public static final int ProgressDialog = 0x7f070007;
		public static final int customDialog = 0x7f070008;

	}

	public static final class string {
		public static final int mobilesdk_webview_error = 0x7f060000;
		public static final int qihoo_data_format_error = 0x7f060001;
		public static final int qihoo_pay_success = 0x7f060002;
		public static final int qihoo_pay_error = 0x7f060003;
		public static final int qihoo_pay_cancel = 0x7f060004;
		public static final int qihoo_pay_inprogress = 0x7f060005;
		public static final int qihoo_get_token_title = 0x7f060006;
		public static final int qihoo_get_token_message = 0x7f060007;
		public static final int qihoo_get_user_title = 0x7f060008;
		public static final int qihoo_get_user_message = 0x7f060009;
		public static final int qihoo_get_code_fail = 0x7f06000a;
		public static final int qihoo_get_token_fail = 0x7f06000b;
		public static final int qihoo_get_user_fail = 0x7f06000c;
		public static final int qihoo_back_from_pay = 0x7f06000d;
		public static final int qihoo_anti_addiction_query = 0x7f06000e;
		public static final int qihoo_io_exception = 0x7f06000f;
		public static final int qihoo_time_out_exception = 0x7f060010;
		public static final int qihoo_ssl_exception = 0x7f060011;
		public static final int ali_de_bd_string_progress_paying = 0x7f060012;
		public static final int ali_de_bd_string_check_auth_result = 0x7f060013;
		public static final int ali_de_bd_string_consume_item_title = 0x7f060014;
		public static final int ali_de_bd_string_consume_get_userinfo = 0x7f060015;
		public static final int ali_de_bd_string_consume_ok = 0x7f060016;
		public static final int ali_de_bd_string_consume_account = 0x7f060017;
		public static final int ali_de_bd_string_consume_account_balance = 0x7f060018;
		public static final int ali_de_bd_string_consume_exit_title = 0x7f060019;
		public static final int ali_de_bd_string_consume_exit_no = 0x7f06001a;
		public static final int ali_de_bd_string_consume_exit_confirm = 0x7f06001b;
		public static final int ali_de_bd_string_consume_loan_loading = 0x7f06001c;
		public static final int ali_de_bd_string_consume_loan_protocol = 0x7f06001d;
		public static final int ali_de_bd_string_consume_loan_agree = 0x7f06001e;
		public static final int ali_de_bd_string_consume_params_error = 0x7f06001f;
		public static final int ali_de_bd_string_consume_no_pay_method_error = 0x7f060020;
		public static final int ali_de_bd_string_no_network_connection_title = 0x7f060021;
		public static final int ali_de_bd_string_no_network_connection_subtitle = 0x7f060022;
		public static final int ali_de_bd_string_setting_network = 0x7f060023;
		public static final int ali_de_bd_string_consume_result_success_title = 0x7f060024;
		public static final int ali_de_bd_string_consume_result_fail_title = 0x7f060025;
		public static final int ali_de_bd_string_consume_result_success_tips = 0x7f060026;
		public static final int ali_de_bd_string_consume_pay_fail = 0x7f060027;
		public static final int ali_de_bd_string_consume_result_buy_again = 0x7f060028;
		public static final int ali_de_bd_string_comsume_get_user_info_fail = 0x7f060029;
		public static final int ali_de_bd_string_consume_loan_first_tips = 0x7f06002a;
		public static final int ali_de_bd_string_consume_loan_title = 0x7f06002b;
		public static final int ali_de_bd_string_consume_loan_date = 0x7f06002c;
		public static final int ali_de_bd_pay_choice_alipay_btn_title = 0x7f06002d;
		public static final int ali_de_bd_pay_choice_alipay_btn_sub_title = 0x7f06002e;
		public static final int ali_de_bd_pay_choice_credit_btn_title = 0x7f06002f;
		public static final int ali_de_bd_pay_choice_credit_btn_sub_title = 0x7f060030;
		public static final int ali_de_bd_pay_choice_deposit_btn_title = 0x7f060031;
		public static final int ali_de_bd_pay_choice_tao_coin_btn_title = 0x7f060032;
		public static final int ali_de_bd_string_consume_extra_pay_tao_title = 0x7f060033;
		public static final int ali_de_bd_string_consume_extra_pay_tao_sucess_title = 0x7f060034;
		public static final int ali_de_bd_string_consume_extra_pay_method_tao_coin = 0x7f060035;
		public static final int ali_de_bd_string_consume_loan_before_auto_payment = 0x7f060036;
		public static final int ali_de_bd_string_consume_first_loan_before_auto_payment = 0x7f060037;
		public static final int ali_de_bd_string_consume_qr_other_pay_timer = 0x7f060038;
		public static final int ali_de_bd_string_consume_qr_other_pay = 0x7f060039;
		public static final int ali_de_bd_string_consume_is_user_credit_tips = 0x7f06003a;
		public static final int ali_de_bd_string_consume_close = 0x7f06003b;
		public static final int ali_de_bd_string_consume_close_confirm_text1 = 0x7f06003c;
		public static final int ali_de_bd_string_consume_close_confirm_text2 = 0x7f06003d;
		public static final int ali_de_bd_string_consume_close_confirm_time = 0x7f06003e;
		public static final int validate_title = 0x7f06003f;
		public static final int delete = 0x7f060040;
		public static final int clear = 0x7f060041;
		public static final int alipaytv_need_upgrade;
		public static final int alipaytv_success;
		public static final int alipaytv_error;
		public static final int alipaytv_cancel;
		public static final int alipaytv_ordering;
		public static final int alipaytv_order_error;
		public static final int alipaytv_purchasing;

		// Assigned at class init, so these are not compile-time constants
		static {
			alipaytv_need_upgrade = 0x7f060042;
			alipaytv_success = 0x7f060043;
			alipaytv_error = 0x7f060044;
			alipaytv_cancel = 0x7f060045;
			alipaytv_ordering = 0x7f060046;
			alipaytv_order_error = 0x7f060047;
			alipaytv_purchasing = 0x7f060048;
		}
	}

	public static final class id {
		public static final int close = 0x7f080003;
		public static final int consume = 0x7f080002;
		public static final int result = 0x7f080000;
		public static final int second_confirm = 0x7f080001;
		public static final int verification = 0x7f080004;
		public static final int common_dialog = 0x7f080005;
		public static final int ali_de_bd_common_dialog = 0x7f080006;
		public static final int ali_de_bd_consume_account_ll = 0x7f080007;
		public static final int ali_de_bd_consume_account_title = 0x7f080008;
		public static final int ali_de_bd_consume_account_balance = 0x7f080009;
		public static final int ali_de_bd_baodian_consume_1 = 0x7f08000a;
		public static final int whole_dialog_button_ll = 0x7f08000c;
		public static final int ali_de_bd_consume = 0x7f08000b;
		public static final int ali_de_bd_baodian_consume_2 = 0x7f08000d;
		public static final int ali_de_bd_baodian_consume_3 = 0x7f08000e;
		public static final int ali_de_bd_consume_close = 0x7f080010;
		public static final int ali_de_bd_consume_reason = 0x7f08000f;
		public static final int ali_de_bd_close = 0x7f080011;
		public static final int ali_de_bd_close_confirm_layout = 0x7f080012;
		public static final int ali_de_bd_close_confirm_text = 0x7f080013;
		public static final int ali_de_bd_close_confirm_text2 = 0x7f080014;
		public static final int ali_de_bd_close_confirm_button = 0x7f080015;
		public static final int ali_de_bd_close_confirm_success = 0x7f080016;
		public static final int ali_de_bd_consume_result_ll = 0x7f080017;
		public static final int ali_de_bd_consume_result_title = 0x7f080018;
		public static final int ali_de_bd_consume_result_message = 0x7f080019;
		public static final int ali_de_bd_consume_result_confirm = 0x7f08001a;
		public static final int ali_de_bd_result_focusframe = 0x7f08001b;
		public static final int ali_de_bd_string_consume_exit_title = 0x7f08001c;
		public static final int ali_de_bd_string_consume_exit_sub_title = 0x7f08001d;
		public static final int ali_de_bd_consume_exit_continue = 0x7f08001e;
		public static final int ali_de_bd_consume_exit_giveup = 0x7f08001f;
		public static final int ali_de_bd_giveup_focus = 0x7f080020;
		public static final int channel_lay = 0x7f080021;
		public static final int ali_de_bd_ime_text_num = 0x7f080022;
		public static final int ali_de_bd_ime_icon = 0x7f080023;
		public static final int ali_de_bd_protocol_title = 0x7f080024;
		public static final int ali_de_bd_loan_protocol_wv = 0x7f080025;
		public static final int ali_de_bd_consume_loan_confirm = 0x7f080026;
		public static final int ali_de_bd_loan_loading_view_ll = 0x7f080027;
		public static final int passwd_editext = 0x7f080028;
		public static final int ali_de_bd_firstET = 0x7f080029;
		public static final int ali_de_bd_secondET = 0x7f08002a;
		public static final int ali_de_bd_thirdET = 0x7f08002b;
		public static final int ali_de_bd_fourthET = 0x7f08002c;
		public static final int ali_de_bd_progress_animation = 0x7f08002d;
		public static final int ali_de_bd_progress_title = 0x7f08002e;
		public static final int ali_de_bd_consume_title = 0x7f08002f;
		public static final int ali_de_bd_consume_sub_title = 0x7f080030;
		public static final int ali_de_bd_consume_qr_img = 0x7f080031;
		public static final int ali_de_bd_baodian_consume_loginpay = 0x7f080032;
		public static final int verification_code = 0x7f080033;
		public static final int ali_de_bd_et_key = 0x7f080035;
		public static final int ali_de_bd_et_key_subtitle1 = 0x7f080036;
		public static final int ali_de_bd_et_key_subtitle2 = 0x7f080037;
		public static final int ali_de_bd_title_tv = 0x7f080034;
		public static final int ali_de_bd_ime_grid = 0x7f080038;
		public static final int progresshud_progressBar = 0x7f080039;
		public static final int message = 0x7f08003a;

		public static final int webview_title_bar = 0x7f08003b;
		public static final int webview_title_bar_back = 0x7f08003c;
		public static final int webview_title_bar_advance = 0x7f08003d;
		public static final int webview_title_bar_refresh = 0x7f08003e;
		public static final int webview_title_bar_progress = 0x7f08003f;
		public static final int webview_title_bar_title = 0x7f080040;
		public static final int webview_close = 0x7f080041;
		public static final int webview_web = 0x7f080042;
	}

	public static final class layout {
		public static final int mobilesdk_web_view = 0x7f03000f;

		public static final int ali_de_bd_activity_consume = 0x7f030001;
		public static final int ali_de_bd_common_dialog = 0x7f030002;
		public static final int ali_de_bd_consume = 0x7f030003;
		public static final int ali_de_bd_consume_close = 0x7f030004;
		public static final int ali_de_bd_consume_result = 0x7f030005;
		public static final int ali_de_bd_giveup_pay_dialog = 0x7f030006;
		public static final int ali_de_bd_ime_grid_item = 0x7f030007;
		public static final int ali_de_bd_loan_protocol = 0x7f030008;
		public static final int ali_de_bd_passwd_editext = 0x7f030009;
		public static final int ali_de_bd_activity_auth_warpper = 0x7f030000;
		public static final int ali_de_bd_progress_dialog = 0x7f03000a;
		public static final int ali_de_bd_qr_payment_layout = 0x7f03000b;
		public static final int ali_de_bd_verification_code = 0x7f03000c;
		public static final int mobilesdk_progress_hud = 0x7f03000e;
	}

	public static final class drawable {
		public static final int mobilesdk_progress_hud_bg = 0x7f020022;
		public static final int loan_cancel_success = 0x7f020021;
		public static final int dialog_btn_normal = 0x7f020010;
		public static final int dialog_btn_pressed = 0x7f020011;
		public static final int edittext_bg = 0x7f020012;
		public static final int ali_de_bd_close_play_btn_text_color_selector = 0x7f020000;
		public static final int ali_de_bd_consume_btn_bg = 0x7f020001;
		public static final int ali_de_bd_dialog_btn_orange_pressed = 0x7f020002;
		public static final int ali_de_bd_focus_up = 0x7f020006;
		public static final int ali_de_bd_focus_right = 0x7f020005;
		public static final int ali_de_bd_focus_left = 0x7f020004;
		public static final int ali_de_bd_focus_down = 0x7f020003;
		public static final int ali_de_bd_input_bg = 0x7f020007;
		public static final int ali_de_bd_inputbox_active_lines = 0x7f020008;
		public static final int ali_de_bd_inputbox_normal_lines = 0x7f020009;
		public static final int ali_de_bd_keyboard_bg = 0x7f02000a;
		public static final int ali_de_bd_pay_btn_text_color_selector = 0x7f02000b;
		public static final int ali_de_bd_progress_bar = 0x7f02000c;
		public static final int ali_de_bd_qr_payment_failed = 0x7f02000d;
		public static final int ali_de_bd_qr_payment_logo = 0x7f02000e;
		public static final int ali_de_bd_touming = 0x7f02000f;

		public static final int icon_alipay_qr = 0x7f020015;
		public static final int validate_error_dialog_bg = 0x7f020023;
		public static final int validate_num_bg_focus = 0x7f020024;
		public static final int validate_password_error = 0x7f020025;
		public static final int validate_password_normal = 0x7f020026;
		public static final int ime_keyboard_key_bg = 0x7f020016;
		public static final int keyboard_clear = 0x7f020017;
		public static final int keyboard_delete = 0x7f020018;
		public static final int loading_big_01 = 0x7f020019;
		public static final int loading_big_02 = 0x7f02001a;
		public static final int loading_big_03 = 0x7f02001b;
		public static final int loading_big_04 = 0x7f02001c;
		public static final int loading_big_05 = 0x7f02001d;
		public static final int loading_big_06 = 0x7f02001e;
		public static final int loading_big_07 = 0x7f02001f;
		public static final int loading_big_08 = 0x7f020020;

		public static final int webview_title_bar_bg = 0x7f02002f;
		public static final int webview_back_disabled = 0x7f02002b;
		public static final int webview_back = 0x7f02002a;
		public static final int webview_advance_disabled = 0x7f020028;
		public static final int webview_advance = 0x7f020027;
		public static final int webview_refresh = 0x7f02002e;
		public static final int webview_close = 0x7f02002d;
		public static final int webview_back_selector = 0x7f02002c;
		public static final int webview_advance_selector = 0x7f020029;
	}

	public static final class dimen {
		public static final int mobile_webview_progress = 0x7f050000;

		public static final int ali_de_bd_charge_item_width = 0x7f050003;
		public static final int ali_de_bd_charge_item_height = 0x7f050004;
		public static final int ali_de_bd_charge_item_magin_top = 0x7f050005;
		public static final int ali_de_bd_charge_title_magin_left = 0x7f050001;
		public static final int ali_de_bd_charge_title_magin_top = 0x7f050002;
		public static final int ali_de_bd_charge_content_magin = 0x7f050006;
		public static final int ali_de_bd_charge_content_magin_left = 0x7f050007;
		public static final int ali_de_bd_charge_result_width = 0x7f050008;
		public static final int ali_de_bd_charge_result_magin_top = 0x7f050009;
		public static final int ali_de_bd_charge_result_magin_left = 0x7f05000a;
		public static final int ali_de_bd_charge_result_content_magin_left = 0x7f05000b;
		public static final int ali_de_bd_charge_result_item_magin_top = 0x7f05000c;
		public static final int ali_de_bd_charge_result_item_line_magin_top = 0x7f05000d;
		public static final int ali_de_bd_charge_input_width = 0x7f05000f;
		public static final int ali_de_bd_charge_input_height = 0x7f05000e;
		public static final int ali_de_bd_charge_title_text_size = 0x7f050010;
		public static final int ali_de_bd_charge_item_text_size = 0x7f050011;
		public static final int ali_de_bd_dialog_consume_pay_text_size = 0x7f050014;
		public static final int ali_de_bd_dialog_item_height = 0x7f050013;
		public static final int ali_de_bd_loan_dialog_width = 0x7f050012;
		public static final int ali_de_bd_dialog_consume_amount_text_size = 0x7f050015;
		public static final int ali_de_bd_dialog_consume_balance_text_size = 0x7f050016;
		public static final int ali_de_bd_dialog_consume_amount_balance_margin = 0x7f050017;
		public static final int ali_de_bd_dialog_consume_balance_item_margin = 0x7f050018;
		public static final int ali_de_bd_dialog_consume_loan_margin = 0x7f050019;
		public static final int ali_de_bd_dialog_consume_loan_argee_margin = 0x7f05001a;
		public static final int ali_de_bd_dialog_consume_loan_protocol_width = 0x7f05001b;
		public static final int ali_de_bd_dialog_consume_loan_protocol_height = 0x7f05001c;
		public static final int ali_de_bd_dialog_content_magin = 0x7f05001d;
		public static final int ali_de_bd_progress_title_text_size = 0x7f05001e;
		public static final int ali_de_bd_progress_title_margin_top = 0x7f05001f;
		public static final int ali_de_bd_progress_loading_view = 0x7f050020;
		public static final int ali_de_bd_dialog_width = 0x7f050021;
		public static final int ali_de_bd_pay_dialog_item_height = 0x7f050022;
		public static final int ali_de_bd_pay_dialog_item_width = 0x7f050023;
		public static final int ali_de_bd_dialog_title_margin_top = 0x7f050024;
		public static final int ali_de_bd_dialog_sub_title_margin_top = 0x7f050025;
		public static final int ali_de_bd_dialog_btn_margin_top = 0x7f050026;
		public static final int ali_de_bd_dialog_btn_margin = 0x7f050027;
		public static final int ali_de_bd_dialog_padding_bottom = 0x7f050028;
		public static final int ali_de_bd_dialog_webview_margin_top = 0x7f050029;
		public static final int ali_de_bd_dialog_consume_pay_title_txt_size = 0x7f05002a;
		public static final int ali_de_bd_dialog_consume_pay_sub_title_txt_size = 0x7f05002b;
		public static final int ali_de_bd_dialog_pay_item_main_text_size = 0x7f05002c;
		public static final int ali_de_bd_dialog_pay_item_sub_text_size = 0x7f05002d;

		public static final int grid_item_width = 0x7f05004f;
		public static final int grid_item_height = 0x7f050050;
		public static final int grid_item_text_height = 0x7f050051;
		public static final int grid_item_text_width = 0x7f050052;
		public static final int grid_item_icon_height = 0x7f050053;
		public static final int grid_item_icon_width = 0x7f050054;
		public static final int grid_item_text_margin = 0x7f050055;
		public static final int grid_item_text_margintop = 0x7f050056;
		public static final int grid_item_text_marginbottom = 0x7f050057;
		public static final int grid_item_text_textsize = 0x7f050058;
		public static final int grid_item_text_delete_textsize = 0x7f050059;
		public static final int grid_item_icon_margintop = 0x7f05005a;
		public static final int grid_item_icon_marginbottom = 0x7f05005b;
		public static final int grid_item_icon_marginleft = 0x7f05005c;
		public static final int grid_item_icon_marginright = 0x7f05005d;

		public static final int title_bar_height = 0x7f05002e;
		public static final int title_bar_back_btn_padding_left = 0x7f05002f;
		public static final int title_bar_childlock_title_width = 0x7f050030;
		public static final int title_bar_childlock_title_height = 0x7f050031;
		public static final int title_bar_childlock_title_margin_top = 0x7f050032;
		public static final int title_bar_childlock_title_padding_left = 0x7f050033;
		public static final int title_bar_childlock_title_textsize = 0x7f050034;
		public static final int validate_width = 0x7f050035;
		public static final int validate_input_tip_text_padding_top = 0x7f050036;
		public static final int validate_input_tip_text_padding_bottom = 0x7f050037;
		public static final int validate_input_tip_text_textsize = 0x7f050038;
		public static final int validate_keyboard_margintop = 0x7f050039;
		public static final int validate_keyboard_marginbottom = 0x7f05003a;
		public static final int validate_keyboard_padding_top = 0x7f05003b;
		public static final int validate_keyboard_height = 0x7f05003c;
		public static final int validate_et_key_height = 0x7f05003d;
		public static final int validate_pswd_error_text_height = 0x7f05003e;
		public static final int validate_pswd_error_text_margin_left = 0x7f05003f;
		public static final int validate_pswd_error_text_margin_right = 0x7f050040;
		public static final int validate_pswd_error_text_margin_top = 0x7f050041;
		public static final int validate_ime_grid_heigt = 0x7f050042;
		public static final int validate_ime_grid_padding = 0x7f050043;
		public static final int validate_ime_grid_padding_top = 0x7f050044;
		public static final int validate_ime_grid_margin = 0x7f050045;
		public static final int validate_ime_grid_margintop = 0x7f050046;
		public static final int validate_ime_grid_marginbottom = 0x7f050047;
		public static final int validate_passwd_edittext_width = 0x7f050048;
		public static final int validate_passwd_edittext_height = 0x7f050049;
		public static final int validate_passwd_edittext_margin_right = 0x7f05004a;
		public static final int validate_passwd_edittext_textsize = 0x7f05004b;
		public static final int validate_passwd_edit_margin_left = 0x7f05004c;
		public static final int validate_passwd_edit_margin_right = 0x7f05004d;
		public static final int validate_ime_grid_horizontal_space = 0x7f05004e;
	}

}
