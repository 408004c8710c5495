package com.obviro.permission;

public final class R {
    public static final class attr {
        public static final int pIcon = 2130968909;
        public static final int pTitle = 2130968910;
    }

    public static final class color {
        public static final int white = 2131099776;
    }

    public static final class drawable {
        public static final int ad_dialog_background = 2131230811;
        public static final int bg_alert_title = 2131230847;
        public static final int bg_alert_white = 2131230848;
        public static final int bg_request_list = 2131230865;
        public static final int bg_round3_white = 2131230866;
        public static final int bg_round8_white = 2131230867;
        public static final int btn_round_yellow = 2131230885;
    }

    public static final class id {
        public static final int btn_apply = 2131296348;
        public static final int guide_icon = 2131296479;
        public static final int holder_bottom = 2131296489;
        public static final int iv_close = 2131296523;
        public static final int iv_left_icon = 2131296534;
        public static final int iv_top_pic = 2131296553;
        public static final int layout_top = 2131296560;
        public static final int per_dis = 2131296613;
        public static final int per_list = 2131296614;
        public static final int right_icon = 2131296647;
        public static final int tv_desc = 2131296769;
        public static final int tv_dialog_title = 2131296771;
        public static final int tv_title = 2131296790;
        public static final int view_bg = 2131296804;
    }

    public static final class layout {
        public static final int activity_request_permission = 2131427370;
        public static final int dialog_call_request_list = 2131427416;
        public static final int dialog_permission_guide = 2131427418;
        public static final int dialog_permission_request_list = 2131427419;
        public static final int view_permission_item = 2131427491;
        public static final int view_permission_prompt_new = 2131427493;
    }

    public static final class mipmap {
        public static final int hand = 2131558425;
        public static final int ic_correct = 2131558468;
        public static final int ic_permission_answer_call = 2131558488;
        public static final int ic_permission_contact = 2131558489;
        public static final int ic_permission_draw_overlay = 2131558490;
        public static final int ic_permission_phone_state = 2131558491;
        public static final int ic_permisson_sdcard_wr = 2131558492;
        public static final int ic_pop_close = 2131558493;
        public static final int ic_pop_close2 = 2131558494;
        public static final int ic_pop_popup = 2131558495;
        public static final int ic_reminder_more_notcheck = 2131558496;
        public static final int png_pop_pic_1 = 2131558532;
        public static final int set_default = 2131558535;
        public static final int set_switch_on = 2131558537;
    }

    public static final class string {
        public static final int alter_window_title = 2131689522;
        public static final int app_name = 2131689528;
        public static final int apply = 2131689531;
        public static final int enable_call_flash_need_permission = 2131689612;
        public static final int enable_call_flash_need_permission_old = 2131689613;
        public static final int enable_notification_need_permission = 2131689614;
        public static final int grant_permissions_desc = 2131689646;
        public static final int notification_title = 2131689696;
        public static final int open_set_deault = 2131689703;
        public static final int permission_answer_phone_desc = 2131689710;
        public static final int permission_answer_phone_title = 2131689711;
        public static final int permission_call_desc = 2131689712;
        public static final int permission_cancel = 2131689713;
        public static final int permission_close = 2131689714;
        public static final int permission_denied_msg_default = 2131689715;
        public static final int permission_draw_overlay_desc = 2131689716;
        public static final int permission_draw_overlay_title = 2131689717;
        public static final int permission_ok = 2131689720;
        public static final int permission_phone_state_desc = 2131689721;
        public static final int permission_phone_state_title = 2131689722;
        public static final int permission_read_contract_desc = 2131689723;
        public static final int permission_read_contract_title = 2131689724;
        public static final int permission_required = 2131689725;
        public static final int permission_sdcard_wr_desc = 2131689726;
        public static final int permission_sdcard_wr_title = 2131689727;
        public static final int permission_set_phone = 2131689728;
        public static final int permission_set_phone_desc = 2131689729;
        public static final int permission_setting = 2131689730;
    }

    public static final class style {
        public static final int CustomDialog = 2131755187;
        public static final int Theme_Transparent = 2131755320;
        public static final int Theme_notAnimation = 2131755321;
        public static final int TranslucentTheme = 2131755329;
        public static final int notAnimation = 2131755419;
        public static final int translucent = 2131755425;
    }

    public static final class styleable {
        public static final int[] PermissionItem = new int[]{com.obviro.permission.R.attr.pIcon, com.obviro.permission.R.attr.pTitle};
        public static final int PermissionItem_pIcon = 0;
        public static final int PermissionItem_pTitle = 1;
    }
}
