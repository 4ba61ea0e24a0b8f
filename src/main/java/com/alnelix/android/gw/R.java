package com.alnelix.android.gw;

public final class R {

    public static final class anim {
        /** 사라지는 애니메이션
         */
        public static final int disappear=0x7f010000;
        public static final int grow_from_bottom=0x7f010001;

        public static final int grow_from_bottomleft_to_topright=0x7f010002;
        public static final int grow_from_bottomright_to_topleft=0x7f010003;
        public static final int grow_from_top=0x7f010004;
        public static final int grow_from_topleft_to_bottomright=0x7f010005;
        public static final int grow_from_topright_to_bottomleft=0x7f010006;
        public static final int pump_bottom=0x7f010007;
        public static final int pump_top=0x7f010008;

        public static final int push_right_out = 0x7f010009;
        public static final int shrink_from_bottom=0x7f01000a;

        public static final int shrink_from_bottomleft_to_topright=0x7f01000b;
        public static final int shrink_from_bottomright_to_topleft=0x7f01000c;
        public static final int shrink_from_top=0x7f01000d;
        public static final int shrink_from_topleft_to_bottomright=0x7f01000e;
        public static final int shrink_from_topright_to_bottomleft=0x7f01000f;
        public static final int slide_in_down=0x7f010010;

        /** 아래서 위로 올라오는 애니메이션
         */
        public static final int slide_in_from_bottom=0x7f010011;
        /** 위에서 아래로 내려오는 애니메이션
         */
        public static final int slide_in_from_top=0x7f010012;
        /** 좌측에서 우측으로 올라오는 애니메이션
         */
        public static final int slide_in_left=0x7f010013;

        public static final int slide_in_right=0x7f010014;
        public static final int slide_in_up=0x7f010015;

        public static final int slide_out_down=0x7f010016;
        /** 좌측으로 사라지는 애니메이션
         */
        public static final int slide_out_left=0x7f010017;

        public static final int slide_out_right=0x7f010018;
        public static final int slide_out_to_bottom=0x7f010019;
        public static final int slide_out_to_top=0x7f01001a;
        public static final int slide_out_up=0x7f01001b;
    }

    public static final class attr {
        public static final int autoSearch=0x7f020000;
        public static final int buttonSize = 0x7f020001;
        public static final int check_drawable=0x7f020002;
        public static final int checkable=0x7f020003;
    	/** 3State checked id
         */
        public static final int checked=0x7f020004;
    	/** 원형 자르기 사용 유무
         */
        public static final int circleCrop=0x7f020005;
        public static final int colorScheme = 0x7f020006;
        public static final int customTypeFace=0x7f020007;
        public static final int defaultCheckId=0x7f020008;
        public static final int editable=0x7f020009;
        public static final int groupType=0x7f02000a;
        /** 3State 중간 하프 유무 체크
         */
        public static final int halfCheck=0x7f02000b;
    	/** 이미지 종횡비
         */
        public static final int imageAspectRatio=0x7f02000c;
    	/** 이미지 종횡비 사용 유무
         */
        public static final int imageAspectRatioAdjust=0x7f02000d;
        public static final int inputType=0x7f02000e;
        public static final int invisibleTextColor=0x7f02000f;
    	/** 검색레이아웃 타입 체크
         */
        public static final int isOptionButton=0x7f020010;
        public static final int isTapVisible=0x7f020011;
        public static final int maxByteLength=0x7f020012;
        public static final int menuNumber=0x7f020013;

        public static final int menuTitle=0x7f020014;

        public static final int ptrAdapterViewBackground=0x7f020015;
        public static final int ptrAnimationStyle=0x7f020016;
        public static final int ptrDrawable=0x7f020017;
        public static final int ptrDrawableBottom=0x7f020018;
        public static final int ptrDrawableEnd=0x7f020019;

        public static final int ptrDrawableStart=0x7f02001a;
        public static final int ptrDrawableTop=0x7f02001b;
        public static final int ptrFriction=0x7f02001c;
        public static final int ptrGoogleProgressStyle=0x7f02001d;
        public static final int ptrGoogleViewStyle=0x7f02001e;

        public static final int ptrHeaderBackground=0x7f02001f;
        public static final int ptrHeaderSubTextColor=0x7f020020;
        public static final int ptrHeaderTextAppearance=0x7f020021;

        public static final int ptrHeaderTextColor=0x7f020022;
        public static final int ptrHideRefeshableViewWhileRefreshingDuration=0x7f020023;

        public static final int ptrHideRefeshableViewWhileRefreshingEnabled=0x7f020024;
        public static final int ptrIndicatorStyle=0x7f020025;

        public static final int ptrListViewExtrasEnabled=0x7f020026;
        public static final int ptrMode=0x7f020027;
        public static final int ptrOverScroll=0x7f020028;
        public static final int ptrPullLabel=0x7f020029;

        public static final int ptrRefeshableViewProgressBarOnCenterHeight=0x7f02002a;
        public static final int ptrRefeshableViewProgressBarOnCenterWidth=0x7f02002b;

        public static final int ptrRefreshLabel=0x7f02002c;
        public static final int ptrRefreshableViewBackground=0x7f02002d;

        public static final int ptrReleaseLabel=0x7f02002e;
        public static final int ptrRotateDrawableWhilePulling=0x7f02002f;

        public static final int ptrScrollingWhileRefreshingEnabled=0x7f020030;
        public static final int ptrSetGoogleViewLayoutSizeToActionbarHeight=0x7f020031;

        public static final int ptrShowGoogleStyleViewAnimationDuration=0x7f020032;
        public static final int ptrShowGoogleStyleViewAnimationEnabled=0x7f020033;

        public static final int ptrShowIndicator=0x7f020034;
        public static final int ptrSmoothScrollDuration=0x7f020035;

        public static final int ptrSmoothScrollLongDuration=0x7f020036;
        public static final int ptrSubHeaderTextAppearance=0x7f020037;

        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration=0x7f020038;
        public static final int ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled=0x7f020039;

        public static final int scopeUris = 0x7f02003a;

        /**	검색 Edit hint
         */
        public static final int searchEditHint=0x7f02003b;

        /**	검색 타입이 Option 일 경우 버튼 라벨명
         */
        public static final int searchOptionButtonText=0x7f02003c;

        public static final int textStyle=0x7f02003d;
        public static final int visibleTextColor=0x7f02003e;
    }

    /* layout */
    public static final class layout {
        public static final int activity_c2dm=0x7f080000;

        public static final int activity_diary_calendar=0x7f080001;
        public static final int activity_diary_list=0x7f080002;
        public static final int activity_diary_main=0x7f080003;
        public static final int activity_diary_view=0x7f080004;
        public static final int activity_diary_write=0x7f080005;
        public static final int activity_fax_contact_view=0x7f080006;
        public static final int activity_fax_main=0x7f080007;
        public static final int activity_fax_reserve_view=0x7f080008;
        public static final int activity_fax_view=0x7f080009;
        public static final int activity_fax_write=0x7f08000a;
        public static final int activity_home=0x7f08000b;
        public static final int activity_home_no_fax=0x7f08000c;
        public static final int activity_key_holder=0x7f08000d;
        public static final int activity_login=0x7f08000e;
        public static final int activity_mail_address_input=0x7f08000f;
        public static final int activity_mail_list=0x7f080010;
        public static final int activity_mail_select_recipient=0x7f080011;
        public static final int activity_myqr=0x7f080012;
        public static final int activity_note_file=0x7f080013;
        public static final int activity_note_group_list=0x7f080014;
        public static final int activity_note_interactive=0x7f080015;
        public static final int activity_note_list=0x7f080016;
        public static final int activity_note_main=0x7f080017;
        public static final int activity_note_select_recipient=0x7f080018;
        public static final int activity_note_view=0x7f080019;
        public static final int activity_note_write=0x7f08001a;
        public static final int activity_notice_commnet=0x7f08001b;
        public static final int activity_notice_list=0x7f08001c;
        public static final int activity_notice_setting=0x7f08001d;
        public static final int activity_notice_view=0x7f08001e;
        public static final int activity_notice_write=0x7f08001f;
        public static final int activity_organize_contact=0x7f080020;
        public static final int activity_organize_group=0x7f080021;
        public static final int activity_organize_info=0x7f080022;
        public static final int activity_organize_main=0x7f080023;
        public static final int activity_organize_mime=0x7f080024;
        public static final int activity_organize_name=0x7f080025;
        public static final int activity_organize_select=0x7f080026;
        public static final int activity_organize_select_recipient=0x7f080027;
        public static final int activity_organize_sub_contact=0x7f080028;
        public static final int activity_organize_sub_group=0x7f080029;
        public static final int activity_report_kind_select=0x7f08002a;
        public static final int activity_report_list=0x7f08002b;
        public static final int activity_report_view=0x7f08002c;
        public static final int activity_report_write=0x7f08002d;

        public static final int activity_setting_about=0x7f08002e;
        public static final int activity_setting_extern_mail=0x7f08002f;
        public static final int activity_setting_main=0x7f080030;
        public static final int activity_setting_noti_info=0x7f080031;
        public static final int activity_setting_password=0x7f080032;
        public static final int activity_setting_profile=0x7f080033;
        public static final int activity_sign_commnet=0x7f080034;
        public static final int activity_sign_final_list=0x7f080035;
        public static final int activity_sign_list=0x7f080036;
        public static final int activity_sign_main=0x7f080037;
        public static final int activity_sign_view=0x7f080038;
        public static final int activity_sign_write=0x7f080039;

        public static final int activity_webview=0x7f08003a;
        public static final int attachfile_item_row=0x7f08003b;

        public static final int bar_progress=0x7f08003c;
        public static final int calendar_cell_layout=0x7f08003d;
        public static final int circle_progress=0x7f08003e;
        public static final int custom_dialog=0x7f08003f;

        public static final int dialog_bottom_profile=0x7f080040;
        public static final int dialog_common_input_message=0x7f080041;
        public static final int dialog_common_list=0x7f080042;
        public static final int dialog_common_message_confirm=0x7f080043;
        public static final int dialog_common_optionmenu=0x7f080044;

        public static final int file_browser_dialog=0x7f080045;

        public static final int file_saver_dialog=0x7f080046;

        public static final int file_selector_dialog=0x7f080047;

        public static final int frame_main=0x7f080048;

        public static final int frame_progress_list=0x7f080049;
        public static final int index_view=0x7f08004a;

        public static final int layout_wheelview=0x7f08004b;
        public static final int mail_content_activity=0x7f08004c;
        public static final int mail_move_activity=0x7f08004d;
        public static final int mail_refresh_view=0x7f08004e;
        public static final int mail_search_view=0x7f08004f;
        public static final int mail_subject_date_item_row=0x7f080050;
        public static final int mail_syncmsg_row=0x7f080051;
        public static final int mail_write_activity=0x7f080052;
        public static final int mailbox_imap_list_row=0x7f080053;
        public static final int mailbox_list_activity=0x7f080054;
        public static final int mailbox_list_row=0x7f080055;
        public static final int mailbox_list_row_check=0x7f080056;
        public static final int main=0x7f080057;

        public static final int main_titlebar_layout=0x7f080058;
        public static final int message_imap_list_row=0x7f080059;
        public static final int message_list_row=0x7f08005a;
        public static final int more_list_row=0x7f08005b;

        public static final int pic_result_view=0x7f08005c;
        public static final int popup_select_menu=0x7f08005d;
        public static final int popup_select_menu_action_item=0x7f08005e;
        public static final int pull_to_refresh_header_google_style=0x7f08005f;
        public static final int pull_to_refresh_header_horizontal=0x7f080060;
        public static final int pull_to_refresh_header_vertical=0x7f080061;
        public static final int pull_to_refresh_progress_google_style=0x7f080062;
        public static final int pulling_progress_layout=0x7f080063;
        public static final int receiver_item_row=0x7f080064;
        public static final int row=0x7f080065;
        public static final int sub_titlebar_layout=0x7f080066;

        public static final int view_dotted_line=0x7f080067;
        public static final int view_edittext=0x7f080068;
        public static final int view_empty=0x7f080069;
        public static final int view_expandablelist=0x7f08006a;
        public static final int view_intro=0x7f08006b;
        public static final int view_list=0x7f08006c;
        public static final int view_list_row_diary=0x7f08006d;
        public static final int view_list_row_key_holder_list=0x7f08006e;
        public static final int view_list_row_mail_address_input=0x7f08006f;
        public static final int view_list_row_note_del_file=0x7f080070;
        public static final int view_list_row_note_edit_file=0x7f080071;
        public static final int view_list_row_note_file=0x7f080072;
        public static final int view_list_row_note_group_list=0x7f080073;
        public static final int view_list_row_note_interactive=0x7f080074;
        public static final int view_list_row_note_list=0x7f080075;
        public static final int view_list_row_note_main=0x7f080076;
        public static final int view_list_row_note_receipt=0x7f080077;
        public static final int view_list_row_note_select_recipient_list=0x7f080078;
        public static final int view_list_row_notice_comment=0x7f080079;
        public static final int view_list_row_notice_item=0x7f08007a;
        public static final int view_list_row_notice_list=0x7f08007b;
        public static final int view_list_row_organize_com=0x7f08007c;
        public static final int view_list_row_organize_contact=0x7f08007d;
        public static final int view_list_row_organize_div=0x7f08007e;
        public static final int view_list_row_organize_group=0x7f08007f;
        public static final int view_list_row_organize_group2=0x7f080080;
        public static final int view_list_row_organize_history=0x7f080081;
        public static final int view_list_row_organize_info=0x7f080082;
        public static final int view_list_row_organize_member=0x7f080083;
        public static final int view_list_row_report_list=0x7f080084;

        public static final int view_list_row_setting_file=0x7f080085;
        public static final int view_list_row_sign=0x7f080086;
        public static final int view_list_row_sign_comment=0x7f080087;
        public static final int view_list_row_sign_finallist=0x7f080088;
        public static final int view_list_row_sign_header_finallist=0x7f080089;
        public static final int view_login=0x7f08008a;
        public static final int view_mail_content=0x7f08008b;
        public static final int view_progress_expandablelist=0x7f08008c;
        public static final int view_progress_list=0x7f08008d;
        public static final int view_progress_pulltorefresh=0x7f08008e;
        public static final int view_ptr_list=0x7f08008f;
        public static final int view_search_layout_1=0x7f080090;
        public static final int view_search_layout_2=0x7f080091;
        public static final int view_search_layout_3=0x7f080092;
        public static final int view_search_layout_4=0x7f080093;
        public static final int view_sort=0x7f080094;

        public static final int view_title_layout=0x7f080095;
        public static final int view_w_line=0x7f080096;
        public static final int view_w_sing_finallist_horizontal_line=0x7f080097;
        public static final int view_w_sing_finallist_vertical_line=0x7f080098;

        public static final int wheel_text_item=0x7f080099;
        public static final int wheel_text_item_wide=0x7f08009a;

    }

    /* string */
    public static final class string {
        public static final int alert=0x7f0a0000;
        public static final int all_select=0x7f0a0001;
        public static final int all_use=0x7f0a0002;
        public static final int alram_menu_setting=0x7f0a0003;
        public static final int alram_style=0x7f0a0004;
        public static final int anonyous=0x7f0a0005;
        public static final int app_name=0x7f0a0006;
        public static final int attach_file=0x7f0a0007;
        public static final int attachfile_download=0x7f0a0008;
        public static final int attachfile_edit=0x7f0a0009;
        public static final int attachfile_list=0x7f0a000a;
        public static final int attachfile_no_include=0x7f0a000b;
        public static final int auto_login=0x7f0a000c;
        public static final int backlight=0x7f0a000d;
        public static final int board=0x7f0a000e;
        public static final int btn_abort=0x7f0a000f;
        public static final int btn_after=0x7f0a0010;
        public static final int btn_agree=0x7f0a0011;
        public static final int btn_approval=0x7f0a0012;
        public static final int btn_approval_all=0x7f0a0013;
        public static final int btn_approval_cancle=0x7f0a0014;
        public static final int btn_approval_post_all=0x7f0a0015;
        public static final int btn_back2=0x7f0a0016;
        public static final int btn_before=0x7f0a0017;
        public static final int btn_business_card_fax_number=0x7f0a0018;
        public static final int btn_buy_counsel=0x7f0a0019;
        public static final int btn_call=0x7f0a001a;
        public static final int btn_clear_all=0x7f0a001b;
        public static final int btn_comment=0x7f0a001c;
        public static final int btn_comment_del=0x7f0a001d;
        public static final int btn_comment_insert=0x7f0a001e;
        public static final int btn_comment_modify=0x7f0a001f;
        public static final int btn_company_change=0x7f0a0020;
        public static final int btn_complete_del=0x7f0a0021;
        public static final int btn_contract=0x7f0a0022;
        public static final int btn_del=0x7f0a0023;
        public static final int btn_detail=0x7f0a0024;
        public static final int btn_detail_info=0x7f0a0025;
        public static final int btn_diary_cal=0x7f0a0026;
        public static final int btn_diary_list=0x7f0a0027;
        public static final int btn_email_address_input=0x7f0a0028;
        public static final int btn_enforce_all=0x7f0a0029;
        public static final int btn_enforece_manager=0x7f0a002a;
        public static final int btn_groupware_info=0x7f0a002b;
        public static final int btn_hidden=0x7f0a002c;
        public static final int btn_input=0x7f0a002d;
        public static final int btn_item_add=0x7f0a002e;
        public static final int btn_key=0x7f0a002f;
        public static final int btn_modify=0x7f0a0030;
        public static final int btn_move=0x7f0a0031;
        public static final int btn_mygroup=0x7f0a0032;
        public static final int btn_no_setting=0x7f0a0033;
        public static final int btn_recv_check=0x7f0a0034;
        public static final int btn_referer_modify=0x7f0a0035;
        public static final int btn_refresh=0x7f0a0036;
        public static final int btn_reply=0x7f0a0037;
        public static final int btn_reply2=0x7f0a0038;
        public static final int btn_reply_all=0x7f0a0039;
        public static final int btn_save=0x7f0a003a;
        public static final int btn_search_svr=0x7f0a003b;
        public static final int btn_select_all=0x7f0a003c;
        public static final int btn_server_rev_fax_number=0x7f0a003d;
        public static final int btn_setting=0x7f0a003e;
        public static final int btn_sign=0x7f0a003f;
        public static final int btn_toss=0x7f0a0040;
        public static final int btn_total_list=0x7f0a0041;
        public static final int btn_unshown_list=0x7f0a0042;
        public static final int btn_view_all=0x7f0a0043;
        public static final int btn_wait=0x7f0a0044;
        public static final int call_send=0x7f0a0045;
        public static final int cancel=0x7f0a0046;
        public static final int cancle_confirm=0x7f0a0047;
        public static final int clip_complete_message=0x7f0a0048;
        public static final int comment_format=0x7f0a0049;

        public static final int common_google_play_services_enable_button=0x7f0a004a;
        public static final int common_google_play_services_enable_text=0x7f0a004b;
        public static final int common_google_play_services_enable_title=0x7f0a004c;
        public static final int common_google_play_services_install_button=0x7f0a004d;
        public static final int common_google_play_services_install_text=0x7f0a004e;
        public static final int common_google_play_services_install_title=0x7f0a004f;
        public static final int common_google_play_services_notification_channel_name=0x7f0a0050;
        public static final int common_google_play_services_notification_ticker=0x7f0a0051;
        public static final int common_google_play_services_unknown_issue=0x7f0a0052;
        public static final int common_google_play_services_unsupported_text=0x7f0a0053;
        public static final int common_google_play_services_update_button=0x7f0a0054;
        public static final int common_google_play_services_update_text=0x7f0a0055;
        public static final int common_google_play_services_update_title=0x7f0a0056;
        public static final int common_google_play_services_updating_text=0x7f0a0057;
        public static final int common_google_play_services_wear_update_text=0x7f0a0058;
        public static final int common_open_on_phone=0x7f0a0059;
        public static final int common_signin_button_text=0x7f0a005a;

        public static final int common_signin_button_text_long=0x7f0a005b;
        public static final int company_id=0x7f0a005c;

        public static final int confirm=0x7f0a005d;

        public static final int continuance=0x7f0a005e;
        public static final int default_web_client_id=0x7f0a005f;

        public static final int delete_attachfile_yn=0x7f0a0060;
        public static final int delete_yn=0x7f0a0061;
        public static final int diary_all=0x7f0a0062;
        public static final int diary_allday=0x7f0a0063;
        public static final int diary_allday2=0x7f0a0064;
        public static final int diary_allday3=0x7f0a0065;
        public static final int diary_content=0x7f0a0066;
        public static final int diary_datetime=0x7f0a0067;
        public static final int diary_delete_yn=0x7f0a0068;
        public static final int diary_detail=0x7f0a0069;
        public static final int diary_edu=0x7f0a006a;
        public static final int diary_etc=0x7f0a006b;
        public static final int diary_event=0x7f0a006c;
        public static final int diary_filename=0x7f0a006d;
        public static final int diary_friday=0x7f0a006e;
        public static final int diary_gubun=0x7f0a006f;
        public static final int diary_joiner=0x7f0a0070;
        public static final int diary_main=0x7f0a0071;
        public static final int diary_meeting=0x7f0a0072;
        public static final int diary_monday=0x7f0a0073;
        public static final int diary_month=0x7f0a0074;
        public static final int diary_part=0x7f0a0075;
        public static final int diary_place=0x7f0a0076;
        public static final int diary_private=0x7f0a0077;
        public static final int diary_public=0x7f0a0078;
        public static final int diary_register=0x7f0a0079;
        public static final int diary_repeat_setting=0x7f0a007a;
        public static final int diary_saturday=0x7f0a007b;
        public static final int diary_search=0x7f0a007c;
        public static final int diary_sharepart_setting=0x7f0a007d;
        public static final int diary_sunday=0x7f0a007e;
        public static final int diary_thursday=0x7f0a007f;
        public static final int diary_title=0x7f0a0080;
        public static final int diary_tuesday=0x7f0a0081;
        public static final int diary_type=0x7f0a0082;
        public static final int diary_type_all=0x7f0a0083;
        public static final int diary_type_part=0x7f0a0084;
        public static final int diary_type_private=0x7f0a0085;
        public static final int diary_type_public=0x7f0a0086;
        public static final int diary_wednesday=0x7f0a0087;
        public static final int diary_write=0x7f0a0088;
        public static final int display_type=0x7f0a0089;
        public static final int done=0x7f0a008a;
        public static final int edit=0x7f0a008b;
        public static final int endday_setting=0x7f0a008c;
        public static final int error_body_mtext=0x7f0a008d;
        public static final int error_cannot_use_mail=0x7f0a008e;
        public static final int error_cannot_use_menu=0x7f0a008f;
        public static final int error_comment=0x7f0a0090;
        public static final int error_connect_fail=0x7f0a0091;
        public static final int error_delete_fail=0x7f0a0092;
        public static final int error_delete_file_not_select=0x7f0a0093;
        public static final int error_download_fail=0x7f0a0094;
        public static final int error_download_fail2=0x7f0a0095;
        public static final int error_fax_reciver=0x7f0a0096;
        public static final int error_fax_send_fail=0x7f0a0097;
        public static final int error_fax_send_file=0x7f0a0098;
        public static final int error_forward_note_not_one_select=0x7f0a0099;
        public static final int error_forward_note_not_select=0x7f0a009a;
        public static final int error_invalide_address=0x7f0a009b;
        public static final int error_login_comcode=0x7f0a009c;
        public static final int error_login_id=0x7f0a009d;
        public static final int error_login_pw=0x7f0a009e;
        public static final int error_longtime_no_use=0x7f0a009f;
        public static final int error_mail_delete_fail=0x7f0a00a0;
        public static final int error_mail_delete_not_select=0x7f0a00a1;
        public static final int error_mail_move_fail=0x7f0a00a2;
        public static final int error_mail_move_not_select=0x7f0a00a3;
        public static final int error_mail_not_found=0x7f0a00a4;
        public static final int error_mail_read_not_select=0x7f0a00a5;
        public static final int error_mail_send_fail=0x7f0a00a6;
        public static final int error_message_exception=0x7f0a00a7;
        public static final int error_network=0x7f0a00a8;
        public static final int error_nosupport_app=0x7f0a00a9;
        public static final int error_nosupport_file=0x7f0a00aa;
        public static final int error_not_exsit_door=0x7f0a00ab;
        public static final int error_not_forward_secu=0x7f0a00ac;
        public static final int error_not_response_info_door=0x7f0a00ad;

        public static final int error_not_use_note_sending=0x7f0a00ae;
        public static final int error_note_all_delete_fail=0x7f0a00af;
        public static final int error_note_mtext=0x7f0a00b0;
        public static final int error_note_mtext_limit=0x7f0a00b1;
        public static final int error_note_recipient=0x7f0a00b2;
        public static final int error_note_send_fail=0x7f0a00b3;
        public static final int error_open_door=0x7f0a00b4;
        public static final int error_save_fail=0x7f0a00b5;
        public static final int error_sdate_invalid=0x7f0a00b6;
        public static final int error_sdate_null=0x7f0a00b7;
        public static final int error_sdcard_shortage=0x7f0a00b8;

        public static final int error_server_download_file_not_found=0x7f0a00b9;
        public static final int error_server_download_url_not_found=0x7f0a00ba;
        public static final int error_server_download_viewer_not_found=0x7f0a00bb;
        public static final int error_session_terminate=0x7f0a00bc;

        public static final int error_setting_new_pw=0x7f0a00bd;
        public static final int error_setting_new_pw_confirm=0x7f0a00be;
        public static final int error_setting_new_pw_confirm_nomatch=0x7f0a00bf;
        public static final int error_setting_new_pw_limit=0x7f0a00c0;

        public static final int error_setting_pw=0x7f0a00c1;

        public static final int error_setting_pw_nomatch=0x7f0a00c2;

        public static final int error_share_action=0x7f0a00c3;

        public static final int error_sign_auto_input_password=0x7f0a00c4;

        public static final int error_sign_password=0x7f0a00c5;
        public static final int error_sign_password2=0x7f0a00c6;

        public static final int error_sign_pw=0x7f0a00c7;

        public static final int error_sign_reciept_search_fail=0x7f0a00c8;
        public static final int error_sign_wait_proc_fail=0x7f0a00c9;

        public static final int error_subject=0x7f0a00ca;
        public static final int error_update=0x7f0a00cb;

        public static final int error_update_file_download=0x7f0a00cc;

        public static final int error_update_organize=0x7f0a00cd;

        public static final int error_upload_fail=0x7f0a00ce;

        public static final int error_web_path_not_found=0x7f0a00cf;

        public static final int error_wrong_email_address=0x7f0a00d0;
        public static final int error_wrong_phone_number=0x7f0a00d1;

        public static final int every_day=0x7f0a00d2;
        public static final int every_month=0x7f0a00d3;
        public static final int every_month2=0x7f0a00d4;
        public static final int every_week=0x7f0a00d5;
        public static final int every_year=0x7f0a00d6;
        public static final int except=0x7f0a00d7;
        public static final int fax_main=0x7f0a00d8;
        public static final int fax_memo=0x7f0a00d9;
        public static final int fax_memo2=0x7f0a00da;
        public static final int fax_num_comp=0x7f0a00db;
        public static final int fax_num_home=0x7f0a00dc;
        public static final int fax_page=0x7f0a00dd;
        public static final int fax_send=0x7f0a00de;
        public static final int fax_sender=0x7f0a00df;
        public static final int fax_sendfile=0x7f0a00e0;
        public static final int fcm_fallback_notification_channel_label=0x7f0a00e1;
        public static final int filesize_unit=0x7f0a00e2;

        public static final int firebase_database_url=0x7f0a00e3;

        public static final int former_main_business=0x7f0a00e4;

        public static final int forward_file=0x7f0a00e5;

        public static final int forward_to_mail=0x7f0a00e6;
        public static final int forward_to_note=0x7f0a00e7;
        public static final int forward_to_sms=0x7f0a00e8;
        public static final int from=0x7f0a00e9;
        public static final int gcm_defaultSenderId=0x7f0a00ea;
        public static final int gcm_fallback_notification_channel_label=0x7f0a00eb;

        public static final int google_api_key=0x7f0a00ec;
        public static final int google_app_id=0x7f0a00ed;
        public static final int google_crash_reporting_api_key=0x7f0a00ee;

        public static final int google_storage_bucket=0x7f0a00ef;
        public static final int hello=0x7f0a00f0;
        public static final int hint_send_num=0x7f0a00f1;

        public static final int hint_subject=0x7f0a00f2;
        public static final int initialize_complete=0x7f0a00f3;
        public static final int initialize_yn=0x7f0a00f4;
        public static final int insert_password=0x7f0a00f5;
        public static final int list=0x7f0a00f6;
        public static final int mail_delete_sucess=0x7f0a00f7;
        public static final int mail_foward=0x7f0a00f8;

        public static final int mail_main=0x7f0a00f9;
        public static final int mail_move_success=0x7f0a00fa;
        public static final int mail_movemail=0x7f0a00fb;
        public static final int mail_recver=0x7f0a00fc;
        public static final int mail_recver_add=0x7f0a00fd;
        public static final int mail_recvmail=0x7f0a00fe;
        public static final int mail_reply=0x7f0a00ff;
        public static final int mail_search_all=0x7f0a0100;
        public static final int mail_search_content=0x7f0a0101;
        public static final int mail_search_reciver=0x7f0a0102;
        public static final int mail_search_sender=0x7f0a0103;
        public static final int mail_search_subject=0x7f0a0104;

        public static final int mail_search_subject_or_reciver=0x7f0a0105;
        public static final int mail_search_subject_or_sender=0x7f0a0106;

        public static final int mail_send_success=0x7f0a0107;
        public static final int mail_svr=0x7f0a0108;
        public static final int mail_writemail=0x7f0a0109;
        public static final int mailbox_del=0x7f0a010a;
        public static final int mailbox_new=0x7f0a010b;
        public static final int mailbox_receive=0x7f0a010c;
        public static final int mailbox_recv=0x7f0a010d;
        public static final int mailbox_send=0x7f0a010e;
        public static final int mailbox_spam=0x7f0a010f;
        public static final int main_business=0x7f0a0110;

        public static final int main_schedule=0x7f0a0111;
        public static final int member=0x7f0a0112;
        public static final int message_attaching=0x7f0a0113;

        public static final int message_back_button_app_finish=0x7f0a0114;
        public static final int message_connecting=0x7f0a0115;
        public static final int message_deleting=0x7f0a0116;
        public static final int message_diary_public_info=0x7f0a0117;

        public static final int message_download_complete=0x7f0a0118;
        public static final int message_download_ready=0x7f0a0119;

        public static final int message_download_same_file_over_write=0x7f0a011a;

        public static final int message_downloading=0x7f0a011b;

        public static final int message_htmlcontent_complete=0x7f0a011c;

        public static final int message_htmlcontent_download_complete=0x7f0a011d;

        public static final int message_htmlcontent_downloading=0x7f0a011e;

        public static final int message_htmlcontent_uncompress_complete=0x7f0a011f;

        public static final int message_htmlcontent_uncompressing=0x7f0a0120;

        public static final int message_loadding=0x7f0a0121;
        public static final int message_login=0x7f0a0122;

        public static final int message_login_info_checking=0x7f0a0123;
        public static final int message_mail_complete_delete_folder_yn=0x7f0a0124;

        public static final int message_mail_move_folder_yn=0x7f0a0125;
        public static final int message_mail_normal_delete_folder_yn=0x7f0a0126;
        public static final int message_mail_unread_check=0x7f0a0127;
        public static final int message_mailbox_sync=0x7f0a0128;
        public static final int message_mygroup_checking=0x7f0a0129;
        public static final int message_note_all_delete=0x7f0a012a;

        public static final int message_note_all_delete_complete=0x7f0a012b;
        public static final int message_note_checking=0x7f0a012c;
        public static final int message_note_getting_back=0x7f0a012d;

        public static final int message_note_update_ready=0x7f0a012e;
        public static final int message_note_updating=0x7f0a012f;

        public static final int message_organize_checking=0x7f0a0130;
        public static final int message_organize_update_complete=0x7f0a0131;

        public static final int message_organize_update_ready=0x7f0a0132;
        public static final int message_organize_updating=0x7f0a0133;

        public static final int message_password_changing=0x7f0a0134;

        public static final int message_report_reading=0x7f0a0135;
        public static final int message_report_saving=0x7f0a0136;

        public static final int message_request=0x7f0a0137;

        public static final int message_send_complete=0x7f0a0138;
        public static final int message_sending=0x7f0a0139;

        public static final int message_share_action_finish=0x7f0a013a;

        public static final int message_sign_abort_process=0x7f0a013b;

        public static final int message_sign_all_process=0x7f0a013c;

        public static final int message_sign_cancel_process=0x7f0a013d;

        public static final int message_sign_enforce_process=0x7f0a013e;

        public static final int message_sign_process=0x7f0a013f;

        public static final int message_sign_reciept_edit_complete=0x7f0a0140;
        public static final int message_sign_wait_process=0x7f0a0141;
        public static final int message_sync=0x7f0a0142;
        public static final int message_tempmail_show=0x7f0a0143;
        public static final int message_update_push_regid=0x7f0a0144;

        public static final int message_upload_complete=0x7f0a0145;
        public static final int message_upload_ready=0x7f0a0146;
        public static final int message_uploading=0x7f0a0147;
        public static final int message_version_checking=0x7f0a0148;
        public static final int more=0x7f0a0149;

        public static final int myqr_card_code=0x7f0a014a;
        public static final int myqr_employee_code=0x7f0a014b;
        public static final int myqr_main=0x7f0a014c;
        public static final int new_notice_setting=0x7f0a014d;
        public static final int no=0x7f0a014e;
        public static final int nodata=0x7f0a014f;
        public static final int nodata2=0x7f0a0150;

        public static final int nomember_partcheck_yn=0x7f0a0151;

        public static final int note_add_person=0x7f0a0152;
        public static final int note_input_message=0x7f0a0153;

        public static final int note_interactive_group=0x7f0a0154;
        public static final int note_main=0x7f0a0155;
        public static final int note_new_note=0x7f0a0156;
        public static final int note_receipt=0x7f0a0157;
        public static final int note_recv=0x7f0a0158;
        public static final int note_search_content=0x7f0a0159;
        public static final int note_search_inbox=0x7f0a015a;
        public static final int note_search_not_read_note=0x7f0a015b;

        public static final int note_search_outbox=0x7f0a015c;
        public static final int note_search_recipient=0x7f0a015d;
        public static final int note_search_result=0x7f0a015e;
        public static final int note_search_sender=0x7f0a015f;
        public static final int note_search_total=0x7f0a0160;
        public static final int note_secu_title=0x7f0a0161;
        public static final int note_send=0x7f0a0162;
        public static final int note_send_dialog=0x7f0a0163;
        public static final int note_tel=0x7f0a0164;
        public static final int note_total_person=0x7f0a0165;
        public static final int note_total_send=0x7f0a0166;
        public static final int note_view=0x7f0a0167;
        public static final int note_write=0x7f0a0168;
        public static final int notice=0x7f0a0169;
        public static final int notice_alarm_reply=0x7f0a016a;
        public static final int notice_alarm_setting=0x7f0a016b;
        public static final int notice_alltime_yn=0x7f0a016c;
        public static final int notice_basic_setting=0x7f0a016d;
        public static final int notice_comment=0x7f0a016e;
        public static final int notice_detail_term_setting=0x7f0a016f;
        public static final int notice_main=0x7f0a0170;
        public static final int notice_modify_write=0x7f0a0171;
        public static final int notice_print_able=0x7f0a0172;
        public static final int notice_reply_restrict=0x7f0a0173;
        public static final int notice_reply_write=0x7f0a0174;
        public static final int notice_term_setting=0x7f0a0175;
        public static final int notice_write=0x7f0a0176;
        public static final int ok=0x7f0a0177;
        public static final int org_address=0x7f0a0178;
        public static final int org_become_date=0x7f0a0179;
        public static final int org_cellphone=0x7f0a017a;
        public static final int org_company_address=0x7f0a017b;
        public static final int org_contacts=0x7f0a017c;
        public static final int org_copy_profile=0x7f0a017d;
        public static final int org_duty=0x7f0a017e;
        public static final int org_email=0x7f0a017f;
        public static final int org_fax=0x7f0a0180;
        public static final int org_info=0x7f0a0181;
        public static final int org_main=0x7f0a0182;
        public static final int org_part=0x7f0a0183;
        public static final int org_phone=0x7f0a0184;
        public static final int org_select_check=0x7f0a0185;
        public static final int org_select_comp=0x7f0a0186;
        public static final int org_select_recent_contact=0x7f0a0187;
        public static final int org_select_recipient1=0x7f0a0188;
        public static final int org_select_recipient_sign=0x7f0a0189;
        public static final int org_select_target=0x7f0a018a;
        public static final int organize_list_name_form=0x7f0a018b;
        public static final int original_message_foward=0x7f0a018c;
        public static final int original_message_reward=0x7f0a018d;
        public static final int original_message_reward2=0x7f0a018e;
        public static final int partcheck_yn=0x7f0a018f;
        public static final int password=0x7f0a0190;
        public static final int permission_call_check=0x7f0a0191;
        public static final int permission_camera_check=0x7f0a0192;
        public static final int permission_check_title=0x7f0a0193;
        public static final int permission_contact_check=0x7f0a0194;

        public static final int permission_deny_msg=0x7f0a0195;
        public static final int permission_essential=0x7f0a0196;
        public static final int permission_first_check=0x7f0a0197;
        public static final int permission_first_check_23below=0x7f0a0198;

        public static final int permission_search_mail_contact=0x7f0a0199;
        public static final int permission_search_phone_contact=0x7f0a019a;

        public static final int person=0x7f0a019b;
        public static final int piece=0x7f0a019c;
        public static final int piece2=0x7f0a019d;
        public static final int piece_part=0x7f0a019e;
        public static final int profile=0x7f0a019f;
        public static final int profile_copy_confirm=0x7f0a01a0;
        public static final int profile_format=0x7f0a01a1;
        public static final int project_id=0x7f0a01a2;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a01a3;

        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a01a4;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0a01a5;
        public static final int pull_to_refresh_pull=0x7f0a01a6;
        public static final int pull_to_refresh_pull_label=0x7f0a01a7;
        public static final int pull_to_refresh_refreshing=0x7f0a01a8;
        public static final int pull_to_refresh_refreshing_label=0x7f0a01a9;

        public static final int pull_to_refresh_release=0x7f0a01aa;
        public static final int pull_to_refresh_release_label=0x7f0a01ab;
        public static final int read=0x7f0a01ac;
        public static final int read_mail=0x7f0a01ad;
        public static final int readall_yn=0x7f0a01ae;
        public static final int reciver=0x7f0a01af;
        public static final int reciver2=0x7f0a01b0;
        public static final int reciver_cc=0x7f0a01b1;
        public static final int recv_date=0x7f0a01b2;
        public static final int recv_date2=0x7f0a01b3;
        public static final int recv_num=0x7f0a01b4;
        public static final int recv_num2=0x7f0a01b5;
        public static final int recv_num3=0x7f0a01b6;
        public static final int recv_num4=0x7f0a01b7;
        public static final int repeat_at=0x7f0a01b8;
        public static final int repeat_every_day=0x7f0a01b9;
        public static final int repeat_on_the_day=0x7f0a01ba;
        public static final int repeat_on_the_dayofweek=0x7f0a01bb;
        public static final int repeat_on_weekday=0x7f0a01bc;
        public static final int report_comment=0x7f0a01bd;
        public static final int report_daily_txt=0x7f0a01be;
        public static final int report_date=0x7f0a01bf;
        public static final int report_main=0x7f0a01c0;
        public static final int report_name_n_date=0x7f0a01c1;
        public static final int report_opinion=0x7f0a01c2;
        public static final int report_recv=0x7f0a01c3;

        public static final int report_refer=0x7f0a01c4;
        public static final int report_referer=0x7f0a01c5;

        public static final int report_save=0x7f0a01c6;
        public static final int report_send=0x7f0a01c7;
        public static final int report_send_dialog=0x7f0a01c8;
        public static final int report_sort_daily=0x7f0a01c9;
        public static final int report_sort_spot=0x7f0a01ca;
        public static final int report_sort_total=0x7f0a01cb;
        public static final int report_specific=0x7f0a01cc;
        public static final int report_spot_txt=0x7f0a01cd;
        public static final int report_target=0x7f0a01ce;
        public static final int report_text=0x7f0a01cf;
        public static final int report_title=0x7f0a01d0;
        public static final int report_type=0x7f0a01d1;
        public static final int report_write=0x7f0a01d2;

        public static final int reporter=0x7f0a01d3;

        public static final int reserve_date=0x7f0a01d4;

        public static final int reserve_send=0x7f0a01d5;

        public static final int reserve_time=0x7f0a01d6;

        public static final int retry_send=0x7f0a01d7;
        public static final int save_attachfile=0x7f0a01d8;

        public static final int save_complete=0x7f0a01d9;
        public static final int save_contract=0x7f0a01da;

        public static final int save_login_id=0x7f0a01db;
        public static final int save_yn=0x7f0a01dc;
        public static final int search=0x7f0a01dd;
        public static final int search_hint=0x7f0a01de;
        public static final int search_hint_group=0x7f0a01df;
        public static final int search_hint_name=0x7f0a01e0;
        public static final int search_result=0x7f0a01e1;
        public static final int searchname=0x7f0a01e2;
        public static final int select_attachfile=0x7f0a01e3;
        public static final int select_camera=0x7f0a01e4;

        public static final int select_gallery=0x7f0a01e5;
        public static final int select_mailbox=0x7f0a01e6;
        public static final int send=0x7f0a01e7;
        public static final int send_date=0x7f0a01e8;
        public static final int send_num=0x7f0a01e9;
        public static final int send_num2=0x7f0a01ea;
        public static final int send_time=0x7f0a01eb;

        public static final int sender=0x7f0a01ec;
        public static final int setting_about=0x7f0a01ed;
        public static final int setting_account=0x7f0a01ee;
        public static final int setting_cur_password=0x7f0a01ef;

        public static final int setting_downloadfile_manager=0x7f0a01f0;

        public static final int setting_mail_address=0x7f0a01f1;
        public static final int setting_mail_daum=0x7f0a01f2;
        public static final int setting_mail_direct=0x7f0a01f3;

        public static final int setting_mail_google=0x7f0a01f4;
        public static final int setting_mail_imap=0x7f0a01f5;
        public static final int setting_mail_info=0x7f0a01f6;
        public static final int setting_mail_naver=0x7f0a01f7;
        public static final int setting_mail_password=0x7f0a01f8;
        public static final int setting_mail_server_message=0x7f0a01f9;

        public static final int setting_mail_smtp=0x7f0a01fa;
        public static final int setting_mail_svr_addr=0x7f0a01fb;
        public static final int setting_mail_svr_port=0x7f0a01fc;
        public static final int setting_mailbox_reset=0x7f0a01fd;

        public static final int setting_mailsvr=0x7f0a01fe;
        public static final int setting_main=0x7f0a01ff;
        public static final int setting_new_password=0x7f0a0200;
        public static final int setting_new_password_confirm=0x7f0a0201;
        public static final int setting_note_all_delete=0x7f0a0202;
        public static final int setting_note_getting_back=0x7f0a0203;
        public static final int setting_noti=0x7f0a0204;
        public static final int setting_password=0x7f0a0205;
        public static final int setting_password_info=0x7f0a0206;
        public static final int setting_profile=0x7f0a0207;
        public static final int setting_send_note_alert=0x7f0a0208;

        public static final int setting_send_report_alert=0x7f0a0209;

        public static final int setting_sign_auto_pw=0x7f0a020a;

        public static final int setting_use_extern_mail=0x7f0a020b;
        public static final int setting_use_groupware_mail=0x7f0a020c;
        public static final int sign_abort=0x7f0a020d;
        public static final int sign_agree=0x7f0a020e;

        public static final int sign_agree_comment_input=0x7f0a020f;

        public static final int sign_all_yn=0x7f0a0210;
        public static final int sign_approval_date=0x7f0a0211;

        public static final int sign_approval_num=0x7f0a0212;
        public static final int sign_approval_person=0x7f0a0213;

        public static final int sign_approval_state=0x7f0a0214;
        public static final int sign_approval_type=0x7f0a0215;

        public static final int sign_cancel=0x7f0a0216;

        public static final int sign_cancel_comment_input=0x7f0a0217;

        public static final int sign_comment=0x7f0a0218;

        public static final int sign_comment_input=0x7f0a0219;

        public static final int sign_comment_input2=0x7f0a021a;

        public static final int sign_consult_num=0x7f0a021b;

        public static final int sign_decide_proc_complete=0x7f0a021c;

        public static final int sign_draft_part=0x7f0a021d;

        public static final int sign_drafter=0x7f0a021e;

        public static final int sign_enforce=0x7f0a021f;
        public static final int sign_enforce_comment_input=0x7f0a0220;
        public static final int sign_finallist=0x7f0a0221;
        public static final int sign_finallist_state=0x7f0a0222;

        public static final int sign_format_proc_complete=0x7f0a0223;

        public static final int sign_label_enforce=0x7f0a0224;

        public static final int sign_label_pw=0x7f0a0225;
        public static final int sign_main=0x7f0a0226;

        public static final int sign_menu_active=0x7f0a0227;

        public static final int sign_menu_all=0x7f0a0228;
        public static final int sign_menu_deactive=0x7f0a0229;

        public static final int sign_menu_none=0x7f0a022a;

        public static final int sign_menu_return=0x7f0a022b;
        public static final int sign_no_comment=0x7f0a022c;
        public static final int sign_no_proc_complete=0x7f0a022d;
        public static final int sign_ok_proc_complete=0x7f0a022e;

        public static final int sign_password_auto_save=0x7f0a022f;

        public static final int sign_post=0x7f0a0230;
        public static final int sign_pre=0x7f0a0231;

        public static final int sign_process_complete=0x7f0a0232;

        public static final int sign_process_ready=0x7f0a0233;

        public static final int sign_process_retrun=0x7f0a0234;

        public static final int sign_process_wait=0x7f0a0235;

        public static final int sign_sign_all=0x7f0a0236;

        public static final int sign_sign_pw=0x7f0a0237;

        public static final int sign_signing=0x7f0a0238;

        public static final int sign_signyn=0x7f0a0239;

        public static final int sign_spec=0x7f0a023a;

        public static final int sign_type_agreement=0x7f0a023b;

        public static final int sign_type_approval=0x7f0a023c;

        public static final int sign_type_cooperation=0x7f0a023d;

        public static final int sign_view=0x7f0a023e;

        public static final int sign_wait=0x7f0a023f;

        public static final int sign_wait_proc_complete=0x7f0a0240;

        public static final int sign_write=0x7f0a0241;

        public static final int some_week=0x7f0a0242;

        public static final int sort=0x7f0a0243;

        public static final int sort_company=0x7f0a0244;

        public static final int sort_date=0x7f0a0245;

        public static final int sort_name=0x7f0a0246;

        public static final int sort_name2=0x7f0a0247;

        public static final int sort_part=0x7f0a0248;

        public static final int sort_setting=0x7f0a0249;
        public static final int sound=0x7f0a024a;
        public static final int space=0x7f0a024b;

        public static final int subject=0x7f0a024c;

        public static final int subject2=0x7f0a024d;

        public static final int tag_br=0x7f0a024e;

        public static final int to=0x7f0a024f;

        public static final int total=0x7f0a0250;
        public static final int unread=0x7f0a0251;
        public static final int user_id=0x7f0a0252;
        public static final int vibration=0x7f0a0253;

        public static final int view_count=0x7f0a0254;
        public static final int warning=0x7f0a0255;

        public static final int wide_write=0x7f0a0256;
        public static final int wrong=0x7f0a0257;
        public static final int yes=0x7f0a0258;
    }
    /* id */
    public static final class id {
        public static final int TopLayouts=0x7f060000;

        public static final int adjust_height=0x7f060001;
        public static final int adjust_width=0x7f060002;
        public static final int amountNumber=0x7f060003;
        public static final int amountNumberAndDecimal=0x7f060004;

        public static final int arrow_down=0x7f060005;
        public static final int arrow_left=0x7f060006;
        public static final int arrow_right=0x7f060007;
        public static final int arrow_up=0x7f060008;
        public static final int attachFileList=0x7f060009;
        public static final int attachFileListLayout=0x7f06000a;

        public static final int attachIcon=0x7f06000b;
        public static final int attach_cancel_btn=0x7f06000c;
        public static final int attach_continue_btn=0x7f06000d;
        public static final int attach_finish_btn=0x7f06000e;
        public static final int attach_layout=0x7f06000f;
        public static final int auto=0x7f060010;
        public static final int back_btn=0x7f060011;
        public static final int bizNumber=0x7f060012;
        public static final int bold=0x7f060013;
        public static final int both=0x7f060014;

        public static final int bottom_layout=0x7f060015;
        public static final int boxIcon=0x7f060016;
        public static final int boxInfoLayout=0x7f060017;
        public static final int btn_add_attach=0x7f060018;

        public static final int btn_add_cc=0x7f060019;

        public static final int btn_add_receiver=0x7f06001a;

        public static final int btn_attachfile=0x7f06001b;

        public static final int btn_businesscode=0x7f06001c;

        public static final int btn_cancel=0x7f06001d;
        public static final int btn_check_mail=0x7f06001e;
        public static final int btn_check_note=0x7f06001f;
        public static final int btn_check_repeat_end=0x7f060020;
        public static final int btn_clear_all=0x7f060021;
        public static final int btn_comcode_clear=0x7f060022;

        public static final int btn_comment_delete=0x7f060023;

        public static final int btn_comment_edit=0x7f060024;

        public static final int btn_confirm=0x7f060025;
        public static final int btn_del=0x7f060026;

        public static final int btn_delete=0x7f060027;

        public static final int btn_delete_name=0x7f060028;

        public static final int btn_diary_select=0x7f060029;
        public static final int btn_diary_today=0x7f06002a;
        public static final int btn_edit=0x7f06002b;
        public static final int btn_edit_confirm=0x7f06002c;
        public static final int btn_edit_del=0x7f06002d;

        public static final int btn_employcode=0x7f06002e;

        public static final int btn_execute=0x7f06002f;

        public static final int btn_file_del=0x7f060030;

        public static final int btn_forward=0x7f060031;
        public static final int btn_group=0x7f060032;

        public static final int btn_group_confirm=0x7f060033;
        public static final int btn_group_confirm_cancel=0x7f060034;
        public static final int btn_gubun_edu=0x7f060035;
        public static final int btn_gubun_etc=0x7f060036;
        public static final int btn_gubun_event=0x7f060037;

        public static final int btn_gubun_meeting=0x7f060038;

        public static final int btn_id_clear=0x7f060039;
        public static final int btn_item_add=0x7f06003a;

        public static final int btn_key=0x7f06003b;
        public static final int btn_mark=0x7f06003c;
        public static final int btn_modify=0x7f06003d;

        public static final int btn_more=0x7f06003e;

        public static final int btn_move=0x7f06003f;
        public static final int btn_move_name=0x7f060040;

        public static final int btn_myqr=0x7f060041;
        public static final int btn_no=0x7f060042;

        public static final int btn_notice_comment=0x7f060043;

        public static final int btn_notice_setting=0x7f060044;
        public static final int btn_password_clear=0x7f060045;

        public static final int btn_person_add=0x7f060046;
        public static final int btn_public_all=0x7f060047;

        public static final int btn_public_sel=0x7f060048;

        public static final int btn_read=0x7f060049;

        public static final int btn_recipient_add=0x7f06004a;
        public static final int btn_reflash_mygroup=0x7f06004b;
        public static final int btn_refresh=0x7f06004c;
        public static final int btn_repeat_every_day=0x7f06004d;
        public static final int btn_repeat_month_day=0x7f06004e;
        public static final int btn_repeat_month_week=0x7f06004f;
        public static final int btn_repeat_no=0x7f060050;
        public static final int btn_repeat_ok=0x7f060051;
        public static final int btn_repeat_on_week=0x7f060052;
        public static final int btn_reply=0x7f060053;

        public static final int btn_reply_all=0x7f060054;
        public static final int btn_search=0x7f060055;
        public static final int btn_search_cancel=0x7f060056;
        public static final int btn_search_del=0x7f060057;
        public static final int btn_search_file=0x7f060058;
        public static final int btn_search_option=0x7f060059;
        public static final int btn_search_section=0x7f06005a;
        public static final int btn_select=0x7f06005b;

        public static final int btn_select_all=0x7f06005c;

        public static final int btn_select_attach_file=0x7f06005d;
        public static final int btn_select_company=0x7f06005e;
        public static final int btn_select_end_datetime=0x7f06005f;

        public static final int btn_select_person=0x7f060060;
        public static final int btn_select_public_part=0x7f060061;
        public static final int btn_select_recent_contact=0x7f060062;
        public static final int btn_select_repeat_day_of_week=0x7f060063;
        public static final int btn_select_start_datetime=0x7f060064;

        public static final int btn_send=0x7f060065;

        public static final int btn_send_fail=0x7f060066;
        public static final int btn_sort_daily=0x7f060067;
        public static final int btn_sort_spot=0x7f060068;
        public static final int btn_sort_total=0x7f060069;
        public static final int btn_tel=0x7f06006a;

        public static final int btn_title_left_back=0x7f06006b;

        public static final int btn_title_left_cancle=0x7f06006c;
        public static final int btn_title_left_list=0x7f06006d;
        public static final int btn_title_right_add=0x7f06006e;
        public static final int btn_title_right_all_select=0x7f06006f;
        public static final int btn_title_right_cancle=0x7f060070;
        public static final int btn_title_right_confirm=0x7f060071;
        public static final int btn_title_right_edit=0x7f060072;
        public static final int btn_title_right_home=0x7f060073;
        public static final int btn_title_right_list=0x7f060074;
        public static final int btn_title_right_send=0x7f060075;
        public static final int btn_title_right_write=0x7f060076;

        public static final int btn_toss=0x7f060077;
        public static final int btn_type_part=0x7f060078;

        public static final int btn_type_person=0x7f060079;

        public static final int btn_type_public=0x7f06007a;
        public static final int btn_unread=0x7f06007b;

        public static final int btn_wheelview_cancel=0x7f06007c;
        public static final int btn_wheelview_confirm=0x7f06007d;

        public static final int btn_write_message=0x7f06007e;
        public static final int btn_yes=0x7f06007f;
        public static final int calendarDetailLayout=0x7f060080;
        public static final int calendarLayout=0x7f060081;
        public static final int cellLayout=0x7f060082;

        public static final int cellTextView=0x7f060083;

        public static final int check=0x7f060084;
        public static final int checkLayout=0x7f060085;

        public static final int checkListView=0x7f060086;
        public static final int checkMode=0x7f060087;

        public static final int check_box=0x7f060088;

        public static final int checkbox=0x7f060089;

        public static final int close=0x7f06008a;

        public static final int comment_list_date=0x7f06008b;
        public static final int comment_list_name=0x7f06008c;
        public static final int comment_list_text=0x7f06008d;

        public static final int contact_info_comp=0x7f06008e;
        public static final int contact_info_job=0x7f06008f;
        public static final int contact_info_name=0x7f060090;
        public static final int copy=0x7f060091;
        public static final int dark=0x7f060092;

        public static final int dateTextView=0x7f060093;
        public static final int date_layout=0x7f060094;

        public static final int dayIconTxtView=0x7f060095;
        public static final int default_file_icon=0x7f060096;
        public static final int delete=0x7f060097;
        public static final int dialog_root=0x7f060098;

        public static final int diary_content_layout=0x7f060099;
        public static final int diary_list_date=0x7f06009a;
        public static final int diary_list_file=0x7f06009b;
        public static final int diary_list_person=0x7f06009c;
        public static final int diary_list_title=0x7f06009d;
        public static final int diary_list_type=0x7f06009e;
        public static final int diary_repeat_type=0x7f06009f;
        public static final int diary_top_menu=0x7f0600a0;

        public static final int disabled=0x7f0600a1;

        public static final int editName=0x7f0600a2;

        public static final int edit_cancel=0x7f0600a3;

        public static final int edit_item=0x7f0600a4;
        public static final int edit_layout=0x7f0600a5;

        public static final int edit_search=0x7f0600a6;
        public static final int edittext=0x7f0600a7;
        public static final int edittext2=0x7f0600a8;

        public static final int empty=0x7f0600a9;
        public static final int endLayout=0x7f0600aa;

        public static final int english=0x7f0600ab;

        public static final int et_attachfile=0x7f0600ac;

        public static final int et_cc=0x7f0600ad;
        public static final int et_diary_area=0x7f0600ae;

        public static final int et_diary_content=0x7f0600af;
        public static final int et_diary_subject=0x7f0600b0;
        public static final int et_edit_address=0x7f0600b1;

        public static final int et_gubun_etc_value=0x7f0600b2;

        public static final int et_input_msg=0x7f0600b3;
        public static final int et_receiver=0x7f0600b4;
        public static final int et_subject=0x7f0600b5;
        public static final int fax_contact_comp=0x7f0600b6;

        public static final int fax_contact_home=0x7f0600b7;

        public static final int fax_reserve_date=0x7f0600b8;
        public static final int fax_send_file=0x7f0600b9;

        public static final int fax_sender=0x7f0600ba;
        public static final int fax_view_date=0x7f0600bb;

        public static final int fax_view_detail_layout=0x7f0600bc;

        public static final int fax_view_page_layout=0x7f0600bd;
        public static final int fax_view_recipt_num=0x7f0600be;

        public static final int fax_view_send_num=0x7f0600bf;

        public static final int fax_view_top_menu=0x7f0600c0;
        public static final int fileName=0x7f0600c1;

        public static final int file_browser=0x7f0600c2;
        public static final int file_list=0x7f0600c3;
        public static final int file_list_del=0x7f0600c4;
        public static final int file_list_name=0x7f0600c5;
        public static final int file_list_note=0x7f0600c6;
        public static final int file_saver=0x7f0600c7;

        public static final int file_selector=0x7f0600c8;
        public static final int fl_inner=0x7f0600c9;
        public static final int fl_inner_for_google_style=0x7f0600ca;
        public static final int frame_progress_list=0x7f0600cb;

        public static final int google=0x7f0600cc;
        public static final int gridview=0x7f0600cd;

        public static final int group_dairy_alway=0x7f0600ce;

        public static final int group_dairy_gubun=0x7f0600cf;
        public static final int group_dairy_gubun_static=0x7f0600d0;
        public static final int group_dairy_public=0x7f0600d1;
        public static final int group_dairy_repeat=0x7f0600d2;
        public static final int group_dairy_repeat_month=0x7f0600d3;
        public static final int group_dairy_type=0x7f0600d4;
        public static final int gw_contents=0x7f0600d5;
        public static final int gw_search=0x7f0600d6;

        public static final int gw_title=0x7f0600d7;
        public static final int header_menu_layout=0x7f0600d8;
        public static final int home=0x7f0600d9;
        public static final int home_cloud_layout=0x7f0600da;
        public static final int home_comp_name=0x7f0600db;
        public static final int home_diary_layout=0x7f0600dc;

        public static final int home_diary_number=0x7f0600dd;
        public static final int home_empty_layout=0x7f0600de;
        public static final int home_logout=0x7f0600df;
        public static final int home_mail_layout=0x7f0600e0;
        public static final int home_mail_number=0x7f0600e1;
        public static final int home_note_layout=0x7f0600e2;

        public static final int home_note_number=0x7f0600e3;
        public static final int home_notice_layout=0x7f0600e4;

        public static final int home_organization_layout=0x7f0600e5;
        public static final int home_sign_layout=0x7f0600e6;
        public static final int home_sign_number=0x7f0600e7;
        public static final int icon=0x7f0600e8;
        public static final int icon_arrow=0x7f0600e9;
        public static final int icon_only=0x7f0600ea;

        public static final int icon_sign_finallist=0x7f0600eb;
        public static final int icon_star=0x7f0600ec;

        public static final int img_diary_star=0x7f0600ed;
        public static final int img_logo=0x7f0600ee;

        public static final int indicatorIcon=0x7f0600ef;
        public static final int input=0x7f0600f0;
        public static final int input_layout=0x7f0600f1;

        public static final int interactive_layout=0x7f0600f2;
        public static final int iv_for_chairman=0x7f0600f3;
        public static final int iv_refresh=0x7f0600f4;
        public static final int joiner_setting_layout=0x7f0600f5;

        public static final int key_holder_name=0x7f0600f6;
        public static final int key_holder_remark=0x7f0600f7;
        public static final int lastSeperator=0x7f0600f8;
        public static final int layout_date_from=0x7f0600f9;

        public static final int layout_date_to=0x7f0600fa;
        public static final int layout_file=0x7f0600fb;

        public static final int layout_for_chairman=0x7f0600fc;
        public static final int layout_gubun_etc=0x7f0600fd;

        public static final int layout_item_add=0x7f0600fe;
        public static final int layout_main_business=0x7f0600ff;
        public static final int layout_old_business=0x7f060100;

        public static final int layout_repeat_day=0x7f060101;

        public static final int layout_repeat_enddate=0x7f060102;
        public static final int layout_repeat_month=0x7f060103;
        public static final int layout_repeat_week=0x7f060104;
        public static final int layout_repeat_year=0x7f060105;
        public static final int layout_report_text=0x7f060106;
        public static final int layout_reserve=0x7f060107;
        public static final int layout_schedule=0x7f060108;
        public static final int layout_search_edit=0x7f060109;

        public static final int layout_send_num=0x7f06010a;
        public static final int layout_specific=0x7f06010b;

        public static final int layout_subject=0x7f06010c;
        public static final int layout_title_left=0x7f06010d;
        public static final int layout_title_right=0x7f06010e;
        public static final int layout_wheelview=0x7f06010f;
        public static final int left_arrow=0x7f060110;
        public static final int light=0x7f060111;

        public static final int list=0x7f060112;

        public static final int listIndexChar=0x7f060113;
        public static final int listInfoLayout=0x7f060114;
        public static final int list_check=0x7f060115;
        public static final int login_auto=0x7f060116;
        public static final int login_comcode_edit=0x7f060117;
        public static final int login_id_edit=0x7f060118;
        public static final int login_ok=0x7f060119;
        public static final int login_password_edit=0x7f06011a;
        public static final int mailBoxName=0x7f06011b;
        public static final int mailUnReadCount=0x7f06011c;

        public static final int mail_content=0x7f06011d;
        public static final int mail_empty=0x7f06011e;
        public static final int mainLayout=0x7f06011f;
        public static final int main_icon=0x7f060120;
        public static final int main_layout=0x7f060121;
        public static final int main_number=0x7f060122;
        public static final int main_popup_layout=0x7f060123;
        public static final int main_title=0x7f060124;

        public static final int manualOnly=0x7f060125;
        public static final int menu=0x7f060126;

        public static final int menu_flipper=0x7f060127;
        public static final int menu_scroll=0x7f060128;
        public static final int message=0x7f060129;

        public static final int messageContent=0x7f06012a;
        public static final int middlebold=0x7f06012b;

        public static final int moreinfo_container=0x7f06012c;
        public static final int move=0x7f06012d;

        public static final int msgFrom=0x7f06012e;
        public static final int msgRevDateTime=0x7f06012f;
        public static final int msgSubject=0x7f060130;
        public static final int msg_send=0x7f060131;

        public static final int msg_text=0x7f060132;

        public static final int myqr_img=0x7f060133;
        public static final int myqr_text_comp=0x7f060134;
        public static final int myqr_text_name=0x7f060135;

        public static final int myqr_text_position=0x7f060136;
        public static final int myriadpro_cond=0x7f060137;

        public static final int myriadpro_regular=0x7f060138;
        public static final int name=0x7f060139;
        public static final int newFolder=0x7f06013a;

        public static final int nextBtn=0x7f06013b;
        public static final int none=0x7f06013c;

        public static final int normal=0x7f06013d;
        public static final int normal_layout=0x7f06013e;
        public static final int note_file_info=0x7f06013f;

        public static final int note_file_layout_loading=0x7f060140;

        public static final int note_file_name=0x7f060141;

        public static final int note_file_size=0x7f060142;
        public static final int note_file_time=0x7f060143;
        public static final int note_file_title=0x7f060144;
        public static final int note_list_comment=0x7f060145;

        public static final int note_list_comment_cnt=0x7f060146;
        public static final int note_list_date=0x7f060147;

        public static final int note_list_delete=0x7f060148;
        public static final int note_list_file=0x7f060149;
        public static final int note_list_member=0x7f06014a;

        public static final int note_list_member_count=0x7f06014b;

        public static final int note_list_new=0x7f06014c;

        public static final int note_list_reply=0x7f06014d;

        public static final int note_list_state=0x7f06014e;
        public static final int note_list_title=0x7f06014f;

        public static final int note_list_top_noti=0x7f060150;

        public static final int note_top_menu=0x7f060151;

        public static final int note_type=0x7f060152;

        public static final int note_view_date=0x7f060153;

        public static final int note_view_file_progress=0x7f060154;
        public static final int note_view_files=0x7f060155;
        public static final int note_view_text=0x7f060156;
        public static final int note_write_text=0x7f060157;
        public static final int note_write_text_size=0x7f060158;

        public static final int noti_all_check=0x7f060159;
        public static final int noti_board_check=0x7f06015a;
        public static final int noti_board_text=0x7f06015b;
        public static final int noti_light_check=0x7f06015c;

        public static final int noti_light_text=0x7f06015d;
        public static final int noti_mail_check=0x7f06015e;
        public static final int noti_mail_text=0x7f06015f;

        public static final int noti_note_check=0x7f060160;
        public static final int noti_note_text=0x7f060161;
        public static final int noti_sign_check=0x7f060162;
        public static final int noti_sign_text=0x7f060163;
        public static final int noti_sound_check=0x7f060164;
        public static final int noti_sound_text=0x7f060165;
        public static final int noti_vibration_check=0x7f060166;
        public static final int noti_vibration_text=0x7f060167;
        public static final int notice_comment_attachfile_count=0x7f060168;
        public static final int notice_comment_attachfile_img=0x7f060169;
        public static final int notice_comment_button_layout=0x7f06016a;
        public static final int notice_comment_content=0x7f06016b;
        public static final int notice_comment_layout=0x7f06016c;
        public static final int notice_comment_name=0x7f06016d;
        public static final int notice_icon_new=0x7f06016e;
        public static final int notice_item_layout=0x7f06016f;
        public static final int notice_list_arrow=0x7f060170;
        public static final int notice_list_date=0x7f060171;
        public static final int notice_list_icon=0x7f060172;
        public static final int notice_list_name=0x7f060173;
        public static final int notice_list_top_noti=0x7f060174;
        public static final int notice_listgroup_arrow=0x7f060175;
        public static final int notice_number=0x7f060176;
        public static final int notice_send_file=0x7f060177;
        public static final int notice_set_alarm_msg=0x7f060178;
        public static final int notice_set_alarm_note=0x7f060179;
        public static final int notice_set_alltime_yn=0x7f06017a;
        public static final int notice_set_print_yn=0x7f06017b;
        public static final int notice_set_reply_yn=0x7f06017c;
        public static final int notice_subject=0x7f06017d;
        public static final int notice_subject_layout=0x7f06017e;
        public static final int notice_view=0x7f06017f;
        public static final int notice_view_count=0x7f060180;
        public static final int notice_view_top_menu=0x7f060181;
        public static final int notice_writer_name=0x7f060182;
        public static final int notice_writer_separator=0x7f060183;
        public static final int number=0x7f060184;
        public static final int opinion=0x7f060185;
        public static final int opinion_del=0x7f060186;
        public static final int organize_com_layout=0x7f060187;
        public static final int organize_comp_icon=0x7f060188;
        public static final int organize_div_name=0x7f060189;
        public static final int organize_empty=0x7f06018a;
        public static final int organize_group_layout=0x7f06018b;
        public static final int organize_history_head=0x7f06018c;
        public static final int organize_history_icon=0x7f06018d;
        public static final int organize_history_layout=0x7f06018e;
        public static final int organize_history_name=0x7f06018f;
        public static final int organize_info_content=0x7f060190;
        public static final int organize_info_id=0x7f060191;
        public static final int organize_info_layout=0x7f060192;
        public static final int organize_info_name=0x7f060193;
        public static final int organize_info_picture=0x7f060194;
        public static final int organize_info_team=0x7f060195;
        public static final int organize_info_team_layout=0x7f060196;
        public static final int organize_list_arrow=0x7f060197;
        public static final int organize_list_check=0x7f060198;
        public static final int organize_list_check_org=0x7f060199;
        public static final int organize_list_contact_cnt=0x7f06019a;
        public static final int organize_list_extend_Layout=0x7f06019b;
        public static final int organize_list_link=0x7f06019c;
        public static final int organize_list_name=0x7f06019d;
        public static final int organize_list_part=0x7f06019e;
        public static final int organize_list_part_cnt=0x7f06019f;
        public static final int organize_list_value=0x7f0601a0;
        public static final int organize_member_layout=0x7f0601a1;
        public static final int organize_top_menu=0x7f0601a2;
        public static final int organize_top_menu2=0x7f0601a3;
        public static final int parentFolder=0x7f0601a4;
        public static final int part=0x7f0601a5;
        public static final int password=0x7f0601a6;
        public static final int paste=0x7f0601a7;
        public static final int path_list=0x7f0601a8;
        public static final int path_nm=0x7f0601a9;
        public static final int person_layout=0x7f0601aa;
        public static final int phone=0x7f0601ab;
        public static final int picture=0x7f0601ac;
        public static final int prevBtn=0x7f0601ad;
        public static final int profile_layout=0x7f0601ae;
        public static final int progressLayout=0x7f0601af;
        public static final int progress_large=0x7f0601b0;
        public static final int progress_layout=0x7f0601b1;
        public static final int progress_message=0x7f0601b2;
        public static final int progressbar=0x7f0601b3;
        public static final int progressbar_horizontal=0x7f0601b4;
        public static final int progressbar_layout=0x7f0601b5;
        public static final int progressbar_text=0x7f0601b6;
        public static final int progresss=0x7f0601b7;
        public static final int public_sele_input_layout=0x7f0601b8;
        public static final int pullDownFromTop=0x7f0601b9;
        public static final int pullFromEnd=0x7f0601ba;
        public static final int pullFromStart=0x7f0601bb;
        public static final int pullUpFromBottom=0x7f0601bc;
        public static final int pull_to_refresh_image=0x7f0601bd;
        public static final int pull_to_refresh_progress=0x7f0601be;
        public static final int pull_to_refresh_sub_text=0x7f0601bf;
        public static final int pull_to_refresh_text=0x7f0601c0;
        public static final int pulling_left_progressbar=0x7f0601c1;
        public static final int pulling_progress=0x7f0601c2;
        public static final int pulling_right_progressbar=0x7f0601c3;
        public static final int radio=0x7f0601c4;
        public static final int recipt_person_layout=0x7f0601c5;
        public static final int recv_num=0x7f0601c6;
        public static final int refreshing_progress=0x7f0601c7;
        public static final int registNumber=0x7f0601c8;
        public static final int rename=0x7f0601c9;
        public static final int report_any=0x7f0601ca;
        public static final int report_comment_layout=0x7f0601cb;
        public static final int report_day=0x7f0601cc;
        public static final int report_list_comment=0x7f0601cd;
        public static final int report_list_title1=0x7f0601ce;
        public static final int report_list_title2=0x7f0601cf;
        public static final int report_list_title3=0x7f0601d0;
        public static final int report_view_top_menu=0x7f0601d1;
        public static final int rev_massage_box=0x7f0601d2;
        public static final int right_arrow=0x7f0601d3;
        public static final int root_layout=0x7f0601d4;
        public static final int rowtext=0x7f0601d5;
        public static final int save=0x7f0601d6;
        public static final int save_login_id=0x7f0601d7;
        public static final int scrollview=0x7f0601d8;
        public static final int searchLayout=0x7f0601d9;
        public static final int search_inbox=0x7f0601da;
        public static final int search_not_read_note=0x7f0601db;
        public static final int search_outbox=0x7f0601dc;
        public static final int search_total=0x7f0601dd;
        public static final int select_report_daily=0x7f0601de;
        public static final int select_report_spot=0x7f0601df;
        public static final int selectedIcon=0x7f0601e0;
        public static final int send_massage_box=0x7f0601e1;
        public static final int send_num=0x7f0601e2;
        public static final int setting_about_logo=0x7f0601e3;
        public static final int setting_ext_mail=0x7f0601e4;
        public static final int setting_extern_mail_layout=0x7f0601e5;
        public static final int setting_imap_addr=0x7f0601e6;
        public static final int setting_imap_port=0x7f0601e7;
        public static final int setting_mail_addr=0x7f0601e8;
        public static final int setting_mail_password=0x7f0601e9;
        public static final int setting_main_about=0x7f0601ea;
        public static final int setting_main_auto=0x7f0601eb;
        public static final int setting_main_id=0x7f0601ec;
        public static final int setting_main_noti_info=0x7f0601ed;
        public static final int setting_main_notify=0x7f0601ee;
        public static final int setting_main_sign_auto_pw=0x7f0601ef;
        public static final int setting_noti_detail_layout=0x7f0601f0;
        public static final int setting_password_confirm=0x7f0601f1;
        public static final int setting_password_new=0x7f0601f2;
        public static final int setting_password_old=0x7f0601f3;
        public static final int setting_profile_address=0x7f0601f4;
        public static final int setting_profile_duty=0x7f0601f5;
        public static final int setting_profile_entrance=0x7f0601f6;
        public static final int setting_profile_mail=0x7f0601f7;
        public static final int setting_profile_mobile=0x7f0601f8;
        public static final int setting_profile_part=0x7f0601f9;
        public static final int setting_profile_phone=0x7f0601fa;
        public static final int setting_reserve_yn=0x7f0601fb;
        public static final int setting_smtp_addr=0x7f0601fc;
        public static final int setting_smtp_port=0x7f0601fd;
        public static final int setting_use_extern_yn=0x7f0601fe;
        public static final int sharepart_setting_layout=0x7f0601ff;
        public static final int sideIndex=0x7f060200;
        public static final int sign_after=0x7f060201;
        public static final int sign_approval_cancle=0x7f060202;
        public static final int sign_before=0x7f060203;
        public static final int sign_btn_hidden=0x7f060204;
        public static final int sign_comment_button_layout=0x7f060205;
        public static final int sign_comment_title=0x7f060206;
        public static final int sign_confirm=0x7f060207;
        public static final int sign_content=0x7f060208;
        public static final int sign_empty=0x7f060209;
        public static final int sign_enforce_mgr=0x7f06020a;
        public static final int sign_file_title=0x7f06020b;
        public static final int sign_finallist_date=0x7f06020c;
        public static final int sign_finallist_header_date=0x7f06020d;
        public static final int sign_finallist_header_num=0x7f06020e;
        public static final int sign_finallist_header_person=0x7f06020f;
        public static final int sign_finallist_header_state=0x7f060210;
        public static final int sign_finallist_header_type=0x7f060211;
        public static final int sign_finallist_num=0x7f060212;
        public static final int sign_finallist_person=0x7f060213;
        public static final int sign_finallist_state=0x7f060214;
        public static final int sign_finallist_title=0x7f060215;
        public static final int sign_finallist_type=0x7f060216;
        public static final int sign_hold=0x7f060217;
        public static final int sign_main_btn_company=0x7f060218;
        public static final int sign_main_text_comp_name=0x7f060219;
        public static final int sign_progresss=0x7f06021a;
        public static final int sign_referer_modify=0x7f06021b;
        public static final int sign_reject=0x7f06021c;
        public static final int sign_view_cc=0x7f06021d;
        public static final int sign_view_comment_touch_layout=0x7f06021e;
        public static final int sign_view_date=0x7f06021f;
        public static final int sign_view_file_progress=0x7f060220;
        public static final int sign_view_file_touch_layout=0x7f060221;
        public static final int sign_view_files_layout=0x7f060222;
        public static final int sign_view_finalist_touch_layout=0x7f060223;
        public static final int sign_view_header_layout=0x7f060224;
        public static final int sign_view_hidden=0x7f060225;
        public static final int sign_view_memo=0x7f060226;
        public static final int sign_view_number=0x7f060227;
        public static final int sign_view_part=0x7f060228;
        public static final int sign_view_person=0x7f060229;
        public static final int sign_view_title=0x7f06022a;
        public static final int sign_view_top_menu=0x7f06022b;
        public static final int sign_write_comment=0x7f06022c;
        public static final int sign_write_enforce_layout=0x7f06022d;
        public static final int sign_write_layout_comment=0x7f06022e;
        public static final int sign_write_layout_decide=0x7f06022f;
        public static final int sign_write_password=0x7f060230;
        public static final int sign_write_password_layout=0x7f060231;
        public static final int sort_btn_group_layout=0x7f060232;
        public static final int sort_name=0x7f060233;
        public static final int sort_time=0x7f060234;
        public static final int standard=0x7f060235;
        public static final int submit=0x7f060236;
        public static final int tabcontent=0x7f060237;
        public static final int term_setting_layout=0x7f060238;
        public static final int text=0x7f060239;
        public static final int title=0x7f06023a;
        public static final int titleButton_layout=0x7f06023b;
        public static final int titleButton_text=0x7f06023c;
        public static final int titlebar_btn_L=0x7f06023d;
        public static final int titlebar_btn_R=0x7f06023e;
        public static final int titlebar_layout=0x7f06023f;
        public static final int titlebar_text=0x7f060240;
        public static final int top_layout=0x7f060241;
        public static final int tv_attach_label=0x7f060242;
        public static final int tv_business=0x7f060243;
        public static final int tv_cc_label=0x7f060244;
        public static final int tv_comment_name=0x7f060245;
        public static final int tv_comment_text=0x7f060246;
        public static final int tv_date=0x7f060247;
        public static final int tv_date_from=0x7f060248;
        public static final int tv_date_to=0x7f060249;
        public static final int tv_diary_area=0x7f06024a;
        public static final int tv_diary_attach_file=0x7f06024b;
        public static final int tv_diary_attach_info=0x7f06024c;
        public static final int tv_diary_content=0x7f06024d;
        public static final int tv_diary_datetime=0x7f06024e;
        public static final int tv_diary_end_datetime=0x7f06024f;
        public static final int tv_diary_gubun=0x7f060250;
        public static final int tv_diary_person=0x7f060251;
        public static final int tv_diary_public_part=0x7f060252;
        public static final int tv_diary_register=0x7f060253;
        public static final int tv_diary_repeat_day_of_week=0x7f060254;
        public static final int tv_diary_repeat_end_day=0x7f060255;
        public static final int tv_diary_repeat_month_day=0x7f060256;
        public static final int tv_diary_repeat_year=0x7f060257;
        public static final int tv_diary_start_datetime=0x7f060258;
        public static final int tv_diary_subject=0x7f060259;
        public static final int tv_diary_type=0x7f06025a;
        public static final int tv_enforce_state=0x7f06025b;
        public static final int tv_main_schedule=0x7f06025c;
        public static final int tv_msg=0x7f06025d;
        public static final int tv_name=0x7f06025e;
        public static final int tv_notice_set_term=0x7f06025f;
        public static final int tv_old_business=0x7f060260;
        public static final int tv_person_info=0x7f060261;
        public static final int tv_person_more=0x7f060262;
        public static final int tv_receiver=0x7f060263;
        public static final int tv_receiver_label=0x7f060264;
        public static final int tv_recipt_date=0x7f060265;
        public static final int tv_recipt_person=0x7f060266;
        public static final int tv_recipt_person_w=0x7f060267;
        public static final int tv_recipt_position=0x7f060268;
        public static final int tv_refer_person_w=0x7f060269;
        public static final int tv_refresh=0x7f06026a;
        public static final int tv_report_specific=0x7f06026b;
        public static final int tv_report_text=0x7f06026c;
        public static final int tv_reserve_date=0x7f06026d;
        public static final int tv_reserve_time=0x7f06026e;
        public static final int tv_search_section=0x7f06026f;
        public static final int tv_sendDate=0x7f060270;
        public static final int tv_send_date=0x7f060271;
        public static final int tv_sender=0x7f060272;
        public static final int tv_sender_label=0x7f060273;
        public static final int tv_subject=0x7f060274;
        public static final int tv_title=0x7f060275;
        public static final int txt_title_msg=0x7f060276;
        public static final int txt_title_word=0x7f060277;
        public static final int up_parent=0x7f060278;
        public static final int view_empty=0x7f060279;
        public static final int view_intro=0x7f06027a;
        public static final int view_list_layout=0x7f06027b;
        public static final int view_login=0x7f06027c;
        public static final int view_progresss=0x7f06027d;
        public static final int view_touch_layout=0x7f06027e;
        public static final int view_w_line=0x7f06027f;
        public static final int view_w_sign_finallist_line=0x7f060280;
        public static final int webview=0x7f060281;
        public static final int weekLayout=0x7f060282;
        public static final int wide=0x7f060283;
        public static final int write_message=0x7f060284;
        public static final int wv_content=0x7f060285;
        public static final int wv_originalContent=0x7f060286;
        public static final int yungodic330=0x7f060287;
        public static final int yungodic340=0x7f060288;
    }

    /* drawable */
    public static final class drawable {
        public static final int aaa_img_line=0x7f050000;
        public static final int action_col_1=0x7f050001;
        public static final int attachfile_list_row_textcolor=0x7f050002;
        public static final int bar_myqr=0x7f050003;
        public static final int bg=0x7f050004;
        public static final int bg_202020=0x7f050005;
        public static final int bg_480_689_40=0x7f050006;
        public static final int bg_actionsheet=0x7f050007;
        public static final int bg_cal_count=0x7f050008;
        public static final int bg_fax2=0x7f050009;
        public static final int bg_login_bottom=0x7f05000a;
        public static final int bg_login_middle=0x7f05000b;
        public static final int bg_login_top=0x7f05000c;
        public static final int bg_main_bottom=0x7f05000d;
        public static final int bg_main_bottom_mg=0x7f05000e;
        public static final int bg_main_left1=0x7f05000f;
        public static final int bg_main_left2=0x7f050010;
        public static final int bg_main_left3=0x7f050011;
        public static final int bg_main_right1=0x7f050012;
        public static final int bg_main_right2=0x7f050013;
        public static final int bg_main_right3=0x7f050014;
        public static final int bg_main_top=0x7f050015;
        public static final int bg_main_top_1=0x7f050016;
        public static final int bg_main_top_2=0x7f050017;
        public static final int bg_message2=0x7f050018;
        public static final int bg_myqr=0x7f050019;
        public static final int bg_myqr_01=0x7f05001a;
        public static final int bg_myqr_02=0x7f05001b;
        public static final int bg_myqr_03=0x7f05001c;
        public static final int bg_myqr_04=0x7f05001d;
        public static final int bg_myqr_blue=0x7f05001e;
        public static final int bg_myqr_red=0x7f05001f;
        public static final int bg_namebar=0x7f050020;
        public static final int bg_option_menu=0x7f050021;
        public static final int bg_popup=0x7f050022;
        public static final int bg_popup_bottom=0x7f050023;
        public static final int bg_popup_top=0x7f050024;
        public static final int bg_search=0x7f050025;
        public static final int bg_sign2=0x7f050026;
        public static final int bg_title=0x7f050027;
        public static final int bg_top=0x7f050028;
        public static final int bg_wheelview=0x7f050029;
        public static final int btn_actionsheet=0x7f05002a;
        public static final int btn_actionsheet_del_none=0x7f05002b;
        public static final int btn_actionsheet_del_sele=0x7f05002c;
        public static final int btn_actionsheet_none=0x7f05002d;
        public static final int btn_actionsheet_sele=0x7f05002e;
        public static final int btn_attachedfile_clip=0x7f05002f;
        public static final int btn_back_none=0x7f050030;
        public static final int btn_back_sele=0x7f050031;
        public static final int btn_bottom_none=0x7f050032;
        public static final int btn_bottom_sele=0x7f050033;
        public static final int btn_bottom_selector=0x7f050034;
        public static final int btn_bottom_write_none=0x7f050035;
        public static final int btn_bottom_write_sele=0x7f050036;
        public static final int btn_bottom_write_selector=0x7f050037;
        public static final int btn_call_none=0x7f050038;
        public static final int btn_call_sele=0x7f050039;
        public static final int btn_call_selector=0x7f05003a;
        public static final int btn_cancel_popup=0x7f05003b;
        public static final int btn_cancel_popup_none=0x7f05003c;
        public static final int btn_cancel_popup_sele=0x7f05003d;
        public static final int btn_chckbox_org_group_disable=0x7f05003e;
        public static final int btn_chckbox_org_group_none=0x7f05003f;
        public static final int btn_chckbox_org_group_sele=0x7f050040;
        public static final int btn_checkbox_custom=0x7f050041;
        public static final int btn_checkbox_org_group=0x7f050042;
        public static final int btn_del_none=0x7f050043;
        public static final int btn_del_sele=0x7f050044;
        public static final int btn_del_selector=0x7f050045;
        public static final int btn_delete_list=0x7f050046;
        public static final int btn_dellist=0x7f050047;
        public static final int btn_dellist_none=0x7f050048;
        public static final int btn_dellist_sele=0x7f050049;
        public static final int btn_depth_bg=0x7f05004a;
        public static final int btn_depth_bg_sele=0x7f05004b;
        public static final int btn_depth_bg_selector=0x7f05004c;
        public static final int btn_home_none=0x7f05004d;
        public static final int btn_home_sele=0x7f05004e;
        public static final int btn_input_file_disable=0x7f05004f;
        public static final int btn_input_file_none=0x7f050050;
        public static final int btn_input_file_on=0x7f050051;
        public static final int btn_input_file_sele=0x7f050052;
        public static final int btn_input_file_selector=0x7f050053;
        public static final int btn_input_send_disable=0x7f050054;
        public static final int btn_input_send_none=0x7f050055;
        public static final int btn_input_send_sele=0x7f050056;
        public static final int btn_input_send_selector=0x7f050057;
        public static final int btn_list_none=0x7f050058;
        public static final int btn_list_sele=0x7f050059;
        public static final int btn_login=0x7f05005a;
        public static final int btn_login_checkbox=0x7f05005b;
        public static final int btn_login_checkbox_d_none=0x7f05005c;
        public static final int btn_login_checkbox_half=0x7f05005d;
        public static final int btn_login_checkbox_none=0x7f05005e;
        public static final int btn_login_checkbox_none_1=0x7f05005f;
        public static final int btn_login_checkbox_sele=0x7f050060;
        public static final int btn_login_none=0x7f050061;
        public static final int btn_login_sele=0x7f050062;
        public static final int btn_main_cloud_selector=0x7f050063;
        public static final int btn_main_d_disable=0x7f050064;
        public static final int btn_main_d_none=0x7f050065;
        public static final int btn_main_d_on=0x7f050066;
        public static final int btn_main_d_sele=0x7f050067;
        public static final int btn_main_diary_none=0x7f050068;
        public static final int btn_main_diary_on=0x7f050069;
        public static final int btn_main_diary_sele=0x7f05006a;
        public static final int btn_main_diary_selector=0x7f05006b;
        public static final int btn_main_mail_none=0x7f05006c;
        public static final int btn_main_mail_on=0x7f05006d;
        public static final int btn_main_mail_sele=0x7f05006e;
        public static final int btn_main_mail_selector=0x7f05006f;
        public static final int btn_main_message_none=0x7f050070;
        public static final int btn_main_message_on=0x7f050071;
        public static final int btn_main_message_sele=0x7f050072;
        public static final int btn_main_message_selector=0x7f050073;
        public static final int btn_main_myqr_none=0x7f050074;
        public static final int btn_main_myqr_on=0x7f050075;
        public static final int btn_main_myqr_sele=0x7f050076;
        public static final int btn_main_myqr_selector=0x7f050077;
        public static final int btn_main_notice_mg_selector=0x7f050078;
        public static final int btn_main_notice_none=0x7f050079;
        public static final int btn_main_notice_none_mg=0x7f05007a;
        public static final int btn_main_notice_on=0x7f05007b;
        public static final int btn_main_notice_on_mg=0x7f05007c;
        public static final int btn_main_notice_sele=0x7f05007d;
        public static final int btn_main_notice_sele_mg=0x7f05007e;
        public static final int btn_main_notice_selector=0x7f05007f;
        public static final int btn_main_organization_none=0x7f050080;
        public static final int btn_main_organization_on=0x7f050081;
        public static final int btn_main_organization_sele=0x7f050082;
        public static final int btn_main_organization_selector=0x7f050083;
        public static final int btn_main_setting_none=0x7f050084;
        public static final int btn_main_setting_on=0x7f050085;
        public static final int btn_main_setting_sele=0x7f050086;
        public static final int btn_main_setting_selector=0x7f050087;
        public static final int btn_main_sign_none=0x7f050088;
        public static final int btn_main_sign_on=0x7f050089;
        public static final int btn_main_sign_sele=0x7f05008a;
        public static final int btn_main_sign_selector=0x7f05008b;
        public static final int btn_more_none=0x7f05008c;
        public static final int btn_more_sele=0x7f05008d;
        public static final int btn_more_selector=0x7f05008e;
        public static final int btn_myqr_none=0x7f05008f;
        public static final int btn_myqrleft_sele=0x7f050090;
        public static final int btn_myqrleft_selector=0x7f050091;
        public static final int btn_myqrright_sele=0x7f050092;
        public static final int btn_myqrright_selector=0x7f050093;
        public static final int btn_orange_color_selector=0x7f050094;
        public static final int btn_plus=0x7f050095;
        public static final int btn_popup=0x7f050096;
        public static final int btn_popup_none=0x7f050097;
        public static final int btn_popup_sele=0x7f050098;
        public static final int btn_quber_none=0x7f050099;
        public static final int btn_quber_sele=0x7f05009a;
        public static final int btn_quber_selector=0x7f05009b;
        public static final int btn_radio_none=0x7f05009c;
        public static final int btn_radio_sele=0x7f05009d;
        public static final int btn_radio_selector=0x7f05009e;
        public static final int btn_search_cancel_none=0x7f05009f;
        public static final int btn_search_cancel_sele=0x7f0500a0;
        public static final int btn_search_cancel_selector=0x7f0500a1;
        public static final int btn_search_list_none=0x7f0500a2;
        public static final int btn_search_list_sele=0x7f0500a3;
        public static final int btn_search_list_selector=0x7f0500a4;
        public static final int btn_search_menu_arrow=0x7f0500a5;
        public static final int btn_search_menu_none=0x7f0500a6;
        public static final int btn_search_menu_sele=0x7f0500a7;
        public static final int btn_search_menu_selector=0x7f0500a8;
        public static final int btn_search_none=0x7f0500a9;
        public static final int btn_search_sele=0x7f0500aa;
        public static final int btn_search_selector=0x7f0500ab;
        public static final int btn_searchdel_none=0x7f0500ac;
        public static final int btn_searchdel_sele=0x7f0500ad;
        public static final int btn_searchdel_selector=0x7f0500ae;
        public static final int btn_searchname_none=0x7f0500af;
        public static final int btn_searchname_sele=0x7f0500b0;
        public static final int btn_searchname_selector=0x7f0500b1;
        public static final int btn_searchwriting_none=0x7f0500b2;
        public static final int btn_searchwriting_sele=0x7f0500b3;
        public static final int btn_searchwriting_selector=0x7f0500b4;
        public static final int btn_select_people_none=0x7f0500b5;
        public static final int btn_select_people_sele=0x7f0500b6;
        public static final int btn_select_people_selector=0x7f0500b7;
        public static final int btn_send_fail_none=0x7f0500b8;
        public static final int btn_send_fail_sele=0x7f0500b9;
        public static final int btn_send_fail_selector=0x7f0500ba;
        public static final int btn_set01_none=0x7f0500bb;
        public static final int btn_set01_sele=0x7f0500bc;
        public static final int btn_set01_selector=0x7f0500bd;
        public static final int btn_set_none=0x7f0500be;
        public static final int btn_set_sele=0x7f0500bf;
        public static final int btn_set_selector=0x7f0500c0;
        public static final int btn_setbottom_sele=0x7f0500c1;
        public static final int btn_setbottom_selector=0x7f0500c2;
        public static final int btn_settop_sele=0x7f0500c3;
        public static final int btn_settop_selector=0x7f0500c4;
        public static final int btn_sms_none=0x7f0500c5;
        public static final int btn_sms_sele=0x7f0500c6;
        public static final int btn_sms_selector=0x7f0500c7;
        public static final int btn_title_none=0x7f0500c8;
        public static final int btn_title_sele=0x7f0500c9;
        public static final int btn_title_selector=0x7f0500ca;
        public static final int btn_title_small_selector=0x7f0500cb;
        public static final int btn_top2_left_none=0x7f0500cc;
        public static final int btn_top2_left_on=0x7f0500cd;
        public static final int btn_top2_left_sele=0x7f0500ce;
        public static final int btn_top2_left_selector=0x7f0500cf;
        public static final int btn_top2_right_none=0x7f0500d0;
        public static final int btn_top2_right_on=0x7f0500d1;
        public static final int btn_top2_right_sele=0x7f0500d2;
        public static final int btn_top2_right_selector=0x7f0500d3;
        public static final int btn_top4=0x7f0500d4;
        public static final int btn_top4_none=0x7f0500d5;
        public static final int btn_top4_on=0x7f0500d6;
        public static final int btn_top4_sele=0x7f0500d7;
        public static final int btn_top_none=0x7f0500d8;
        public static final int btn_top_on=0x7f0500d9;
        public static final int btn_top_sele=0x7f0500da;
        public static final int btn_top_selector=0x7f0500db;
        public static final int btn_topsub_none=0x7f0500dc;
        public static final int btn_topsub_sele=0x7f0500dd;
        public static final int btn_topsub_selector=0x7f0500de;
        public static final int btn_turn_disable=0x7f0500df;
        public static final int btn_turn_off=0x7f0500e0;
        public static final int btn_turn_on=0x7f0500e1;
        public static final int btn_turn_selector=0x7f0500e2;
        public static final int bubble_left=0x7f0500e3;
        public static final int bubble_right=0x7f0500e4;
        public static final int calender_icon=0x7f0500e5;
        public static final int common_dialog_button_textcolor=0x7f0500e6;
        public static final int common_full_open_on_phone=0x7f0500e7;
        public static final int common_google_signin_btn_icon_dark=0x7f0500e8;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f0500e9;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f0500ea;
        public static final int common_google_signin_btn_icon_dark_normal_background=0x7f0500eb;
        public static final int common_google_signin_btn_icon_disabled=0x7f0500ec;
        public static final int common_google_signin_btn_icon_light=0x7f0500ed;
        public static final int common_google_signin_btn_icon_light_focused=0x7f0500ee;
        public static final int common_google_signin_btn_icon_light_normal=0x7f0500ef;
        public static final int common_google_signin_btn_icon_light_normal_background=0x7f0500f0;
        public static final int common_google_signin_btn_text_dark=0x7f0500f1;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0500f2;
        public static final int common_google_signin_btn_text_dark_normal=0x7f0500f3;
        public static final int common_google_signin_btn_text_dark_normal_background=0x7f0500f4;
        public static final int common_google_signin_btn_text_disabled=0x7f0500f5;
        public static final int common_google_signin_btn_text_light=0x7f0500f6;
        public static final int common_google_signin_btn_text_light_focused=0x7f0500f7;
        public static final int common_google_signin_btn_text_light_normal=0x7f0500f8;
        public static final int common_google_signin_btn_text_light_normal_background=0x7f0500f9;
        public static final int d_bg01=0x7f0500fa;
        public static final int d_bg02=0x7f0500fb;
        public static final int d_copyright=0x7f0500fc;
        public static final int d_fr_01=0x7f0500fd;
        public static final int d_fr_02=0x7f0500fe;
        public static final int d_fr_03=0x7f0500ff;
        public static final int d_fr_04=0x7f050100;
        public static final int d_fr_05=0x7f050101;
        public static final int d_fr_06=0x7f050102;
        public static final int d_fr_07=0x7f050103;
        public static final int d_list_butt_none=0x7f050104;
        public static final int d_list_butt_sele=0x7f050105;
        public static final int d_list_butt_selector=0x7f050106;
        public static final int d_logo=0x7f050107;
        public static final int d_text=0x7f050108;
        public static final int default_ptr_flip=0x7f050109;
        public static final int default_ptr_rotate=0x7f05010a;
        public static final int diary_cell=0x7f05010b;
        public static final int diary_cell_bright=0x7f05010c;
        public static final int diary_day_bright_selector=0x7f05010d;
        public static final int diary_day_selector=0x7f05010e;
        public static final int diary_sele=0x7f05010f;
        public static final int diary_today=0x7f050110;
        public static final int diary_today_normal=0x7f050111;
        public static final int diary_today_selector=0x7f050112;
        public static final int draw_progress_cycle_1=0x7f050113;
        public static final int draw_progress_cycle_2=0x7f050114;
        public static final int draw_progress_cycle_3=0x7f050115;
        public static final int draw_progress_cycle_4=0x7f050116;
        public static final int fax_arrowl_none=0x7f050117;
        public static final int fax_arrowl_sele=0x7f050118;
        public static final int fax_arrowr_none=0x7f050119;
        public static final int fax_arrowr_sele=0x7f05011a;
        public static final int file_icon=0x7f05011b;
        public static final int folder_icon=0x7f05011c;
        public static final int font_logout_none=0x7f05011d;
        public static final int font_logout_sele=0x7f05011e;
        public static final int font_logout_selector=0x7f05011f;
        public static final int googleg_disabled_color_18=0x7f050120;
        public static final int googleg_standard_color_18=0x7f050121;
        public static final int ic_launcher=0x7f050122;
        public static final int icon=0x7f050123;
        public static final int icon_arrow02_none=0x7f050124;
        public static final int icon_arrow02_sele=0x7f050125;
        public static final int icon_arrow2_selector=0x7f050126;
        public static final int icon_arrow_none=0x7f050127;
        public static final int icon_arrow_on=0x7f050128;
        public static final int icon_arrow_sele=0x7f050129;
        public static final int icon_arrow_selector=0x7f05012a;
        public static final int icon_check_none=0x7f05012b;
        public static final int icon_check_sele=0x7f05012c;
        public static final int icon_check_selector=0x7f05012d;
        public static final int icon_clip=0x7f05012e;
        public static final int icon_clip_none=0x7f05012f;
        public static final int icon_clip_on=0x7f050130;
        public static final int icon_clip_sele=0x7f050131;
        public static final int icon_clip_selector=0x7f050132;
        public static final int icon_clip_small_none=0x7f050133;
        public static final int icon_clip_small_on=0x7f050134;
        public static final int icon_clip_small_sele=0x7f050135;
        public static final int icon_clip_small_selector=0x7f050136;
        public static final int icon_cloud00_none=0x7f050137;
        public static final int icon_cloud00_sele=0x7f050138;
        public static final int icon_cloud01_none=0x7f050139;
        public static final int icon_cloud01_sele=0x7f05013a;
        public static final int icon_cloud02_none=0x7f05013b;
        public static final int icon_cloud02_sele=0x7f05013c;
        public static final int icon_cloud03_none=0x7f05013d;
        public static final int icon_cloud03_sele=0x7f05013e;
        public static final int icon_cloud04_none=0x7f05013f;
        public static final int icon_cloud04_sele=0x7f050140;
        public static final int icon_cloud05_none=0x7f050141;
        public static final int icon_cloud05_sele=0x7f050142;
        public static final int icon_coment2_none=0x7f050143;
        public static final int icon_coment2_on=0x7f050144;
        public static final int icon_coment2_read_selector=0x7f050145;
        public static final int icon_coment2_sele=0x7f050146;
        public static final int icon_coment2_unread_selector=0x7f050147;
        public static final int icon_coment_none=0x7f050148;
        public static final int icon_coment_on=0x7f050149;
        public static final int icon_coment_sele=0x7f05014a;
        public static final int icon_coment_selector=0x7f05014b;
        public static final int icon_company_none=0x7f05014c;
        public static final int icon_company_sele=0x7f05014d;
        public static final int icon_company_selector=0x7f05014e;
        public static final int icon_depth_none=0x7f05014f;
        public static final int icon_depth_sele=0x7f050150;
        public static final int icon_depth_selector=0x7f050151;
        public static final int icon_eraser_none=0x7f050152;
        public static final int icon_eraser_sele=0x7f050153;
        public static final int icon_eraser_selector=0x7f050154;
        public static final int icon_fax00_selector=0x7f050155;
        public static final int icon_fax01_selector=0x7f050156;
        public static final int icon_fax02_selector=0x7f050157;
        public static final int icon_fax03_selector=0x7f050158;
        public static final int icon_fax04_selector=0x7f050159;
        public static final int icon_fax05_selector=0x7f05015a;
        public static final int icon_fax_arrow_left_selector=0x7f05015b;
        public static final int icon_fax_arrow_right_selector=0x7f05015c;
        public static final int icon_folder_empty=0x7f05015d;
        public static final int icon_folder_system=0x7f05015e;
        public static final int icon_folder_used=0x7f05015f;
        public static final int icon_image=0x7f050160;
        public static final int icon_listcal01_none=0x7f050161;
        public static final int icon_listcal01_sele=0x7f050162;
        public static final int icon_listcal01_selector=0x7f050163;
        public static final int icon_listcal02_none=0x7f050164;
        public static final int icon_listcal02_sele=0x7f050165;
        public static final int icon_listcal02_selector=0x7f050166;
        public static final int icon_mail01=0x7f050167;
        public static final int icon_mail01_none=0x7f050168;
        public static final int icon_mail01_sele=0x7f050169;
        public static final int icon_mail02=0x7f05016a;
        public static final int icon_mail02_none=0x7f05016b;
        public static final int icon_mail02_sele=0x7f05016c;
        public static final int icon_mail03=0x7f05016d;
        public static final int icon_mail03_none=0x7f05016e;
        public static final int icon_mail03_sele=0x7f05016f;
        public static final int icon_mail04=0x7f050170;
        public static final int icon_mail04_none=0x7f050171;
        public static final int icon_mail04_sele=0x7f050172;
        public static final int icon_mail05=0x7f050173;
        public static final int icon_mail05_none=0x7f050174;
        public static final int icon_mail05_sele=0x7f050175;
        public static final int icon_mail06=0x7f050176;
        public static final int icon_mail06_none=0x7f050177;
        public static final int icon_mail06_sele=0x7f050178;
        public static final int icon_main_notice=0x7f050179;
        public static final int icon_message01_none=0x7f05017a;
        public static final int icon_message01_sele=0x7f05017b;
        public static final int icon_message01_selector=0x7f05017c;
        public static final int icon_message02_none=0x7f05017d;
        public static final int icon_message02_sele=0x7f05017e;
        public static final int icon_message02_selector=0x7f05017f;
        public static final int icon_message03_none=0x7f050180;
        public static final int icon_message03_sele=0x7f050181;
        public static final int icon_message03_selector=0x7f050182;
        public static final int icon_message04_none=0x7f050183;
        public static final int icon_message04_sele=0x7f050184;
        public static final int icon_message04_selector=0x7f050185;
        public static final int icon_message05_none=0x7f050186;
        public static final int icon_message05_sele=0x7f050187;
        public static final int icon_message05_selector=0x7f050188;
        public static final int icon_message06_none=0x7f050189;
        public static final int icon_message06_sele=0x7f05018a;
        public static final int icon_message06_selector=0x7f05018b;
        public static final int icon_message07_none=0x7f05018c;
        public static final int icon_message07_sele=0x7f05018d;
        public static final int icon_message07_selector=0x7f05018e;
        public static final int icon_message08_none=0x7f05018f;
        public static final int icon_message08_sele=0x7f050190;
        public static final int icon_message08_selector=0x7f050191;
        public static final int icon_new=0x7f050192;
        public static final int icon_person_none=0x7f050193;
        public static final int icon_person_on=0x7f050194;
        public static final int icon_person_sele=0x7f050195;
        public static final int icon_person_selector=0x7f050196;
        public static final int icon_plus_none=0x7f050197;
        public static final int icon_plus_sele=0x7f050198;
        public static final int icon_plus_selector=0x7f050199;
        public static final int icon_recieve_lead=0x7f05019a;
        public static final int icon_recieve_sele=0x7f05019b;
        public static final int icon_recieve_selector=0x7f05019c;
        public static final int icon_recieve_unlead=0x7f05019d;
        public static final int icon_reply=0x7f05019e;
        public static final int icon_searchdel_none=0x7f05019f;
        public static final int icon_searchdel_sele=0x7f0501a0;
        public static final int icon_searchdel_selector=0x7f0501a1;
        public static final int icon_send_lead=0x7f0501a2;
        public static final int icon_send_sele=0x7f0501a3;
        public static final int icon_send_selector=0x7f0501a4;
        public static final int icon_send_unlead=0x7f0501a5;
        public static final int icon_set_message=0x7f0501a6;
        public static final int icon_set_trash=0x7f0501a7;
        public static final int icon_sign01_none=0x7f0501a8;
        public static final int icon_sign01_sele=0x7f0501a9;
        public static final int icon_sign01_selector=0x7f0501aa;
        public static final int icon_sign02_none=0x7f0501ab;
        public static final int icon_sign02_sele=0x7f0501ac;
        public static final int icon_sign02_selector=0x7f0501ad;
        public static final int icon_sign03_none=0x7f0501ae;
        public static final int icon_sign03_sele=0x7f0501af;
        public static final int icon_sign03_selector=0x7f0501b0;
        public static final int icon_sign04_none=0x7f0501b1;
        public static final int icon_sign04_sele=0x7f0501b2;
        public static final int icon_sign04_selector=0x7f0501b3;
        public static final int icon_sign05_none=0x7f0501b4;
        public static final int icon_sign05_sele=0x7f0501b5;
        public static final int icon_sign05_selector=0x7f0501b6;
        public static final int icon_sign06_none=0x7f0501b7;
        public static final int icon_sign06_sele=0x7f0501b8;
        public static final int icon_sign06_selector=0x7f0501b9;
        public static final int icon_star=0x7f0501ba;
        public static final int icon_title_arrow=0x7f0501bb;
        public static final int icon_title_home=0x7f0501bc;
        public static final int icon_title_menu=0x7f0501bd;
        public static final int icon_title_writing=0x7f0501be;
        public static final int icon_topnotice=0x7f0501bf;
        public static final int icon_trash_none=0x7f0501c0;
        public static final int icon_trash_sele=0x7f0501c1;
        public static final int icon_trash_selector=0x7f0501c2;
        public static final int img_2nd_none=0x7f0501c3;
        public static final int img_2nd_sele=0x7f0501c4;
        public static final int img_2nd_selector=0x7f0501c5;
        public static final int img_arr01_none=0x7f0501c6;
        public static final int img_arr01_sele=0x7f0501c7;
        public static final int img_bottom_dotline_repeat=0x7f0501c8;
        public static final int img_clip_on=0x7f0501c9;
        public static final int img_copyright=0x7f0501ca;
        public static final int img_dropshadow=0x7f0501cb;
        public static final int img_label_bg_1=0x7f0501cc;
        public static final int img_login_logo=0x7f0501cd;
        public static final int img_main_logo=0x7f0501ce;
        public static final int img_main_logo_default=0x7f0501cf;
        public static final int img_profile_bg_01=0x7f0501d0;
        public static final int img_profile_bg_02=0x7f0501d1;
        public static final int img_setlogo=0x7f0501d2;
        public static final int img_space_id=0x7f0501d3;
        public static final int img_transparent=0x7f0501d4;
        public static final int indicator_arrow=0x7f0501d5;
        public static final int indicator_bg_bottom=0x7f0501d6;
        public static final int indicator_bg_top=0x7f0501d7;
        public static final int input_bg=0x7f0501d8;
        public static final int input_message_bg=0x7f0501d9;
        public static final int left_arrow=0x7f0501da;
        public static final int line_dotted=0x7f0501db;
        public static final int line_height=0x7f0501dc;
        public static final int line_mail2nd=0x7f0501dd;
        public static final int line_mail2nd_none=0x7f0501de;
        public static final int line_mail2nd_sele=0x7f0501df;
        public static final int list_icon_sign_blue=0x7f0501e0;
        public static final int list_icon_sign_grey=0x7f0501e1;
        public static final int list_icon_sign_orange=0x7f0501e2;
        public static final int list_line_2x2=0x7f0501e3;
        public static final int list_selector=0x7f0501e4;
        public static final int loading_black_01=0x7f0501e5;
        public static final int loading_refresh=0x7f0501e6;
        public static final int login_loading_01=0x7f0501e7;
        public static final int mailbox_list_row_name_text=0x7f0501e8;
        public static final int no_img_men=0x7f0501e9;
        public static final int noti_bizbox=0x7f0501ea;
        public static final int popup_bg=0x7f0501eb;
        public static final int popup_bg_arrow_down=0x7f0501ec;
        public static final int popup_bg_arrow_up=0x7f0501ed;
        public static final int popup_bg_list=0x7f0501ee;
        public static final int progress_bg_holo_light=0x7f0501ef;
        public static final int progress_black=0x7f0501f0;
        public static final int progress_cycle=0x7f0501f1;
        public static final int progress_horizontal_holo_light=0x7f0501f2;

        public static final int progress_horizontal_holo_light_right=0x7f0501f3;
        public static final int progress_indeterminate_horizontal_holo=0x7f0501f4;
        public static final int progress_large=0x7f0501f5;
        public static final int progress_primary_holo_light=0x7f0501f6;
        public static final int progress_secondary_holo_light=0x7f0501f7;
        public static final int progressbar_indeterminate_holo1=0x7f0501f8;
        public static final int progressbar_indeterminate_holo2=0x7f0501f9;
        public static final int progressbar_indeterminate_holo3=0x7f0501fa;
        public static final int progressbar_indeterminate_holo4=0x7f0501fb;
        public static final int progressbar_indeterminate_holo5=0x7f0501fc;
        public static final int progressbar_indeterminate_holo6=0x7f0501fd;
        public static final int progressbar_indeterminate_holo7=0x7f0501fe;
        public static final int progressbar_indeterminate_holo8=0x7f0501ff;
        public static final int right_arrow=0x7f050200;
        public static final int searchbox=0x7f050201;
        public static final int space_search=0x7f050202;
        public static final int space_search2=0x7f050203;
        public static final int space_searchwriting1=0x7f050204;
        public static final int space_searchwriting2=0x7f050205;
        public static final int space_writing=0x7f050206;
        public static final int stat_notify_email_generic=0x7f050207;
        public static final int system_folder_icon=0x7f050208;
        public static final int text_color_444444_btn_selector=0x7f050209;

        public static final int text_color_black_btn_selector=0x7f05020a;

        public static final int text_color_profile_path_selector=0x7f05020b;

        public static final int text_color_white_btn_selector=0x7f05020c;

        public static final int text_from_white_to_orange_selector=0x7f05020d;

        public static final int text_keyholder_list_selector=0x7f05020e;

        public static final int text_list_selector=0x7f05020f;

        public static final int text_list_selector_blue=0x7f050210;

        public static final int text_list_selector_orange=0x7f050211;

        public static final int text_list_selector_red=0x7f050212;

        public static final int text_list_sub_selector=0x7f050213;

        public static final int text_mix_of_orange_bg_selector=0x7f050214;

        public static final int text_orange_and_white_selector=0x7f050215;

        public static final int text_orange_of_orange_bg_selector=0x7f050216;
        public static final int tiling_cdcdbf=0x7f050217;
        public static final int title_arrow_none=0x7f050218;

        public static final int title_arrow_sele=0x7f050219;

        public static final int title_arrow_selector=0x7f05021a;


        public static final int unread_mail_text_color=0x7f05021b;
        public static final int wheel_bg=0x7f05021c;

        public static final int wheel_val=0x7f05021d;
    }

    /* dimen */
    public static final class dimen {
        public static final int btn_top=0x7f040000;
        public static final int btn_top_large=0x7f040001;
        public static final int btn_top_middle=0x7f040002;
        public static final int btn_top_small=0x7f040003;
        public static final int header_footer_left_right_padding=0x7f040004;
        public static final int header_footer_top_bottom_padding=0x7f040005;
        public static final int header_pull_to_refresh_image_padding=0x7f040006;
        public static final int indicator_corner_radius=0x7f040007;
        public static final int indicator_internal_padding=0x7f040008;
        public static final int indicator_right_padding=0x7f040009;
        public static final int row_note_interactive_receive_padding_left=0x7f04000a;
        public static final int row_note_interactive_receive_padding_right=0x7f04000b;
        public static final int row_note_interactive_send_padding_left=0x7f04000c;
        public static final int row_note_interactive_send_padding_right=0x7f04000d;
        public static final int row_org_checkbox_padding=0x7f04000e;

    }

    /* color */
    public static final class color {
        public static final int actionsheet_col=0x7f030000;
        public static final int black=0x7f030001;
        public static final int blue=0x7f030002;
        public static final int common_google_signin_btn_text_dark=0x7f030003;

        public static final int common_google_signin_btn_text_dark_default=0x7f030004;

        public static final int common_google_signin_btn_text_dark_disabled=0x7f030005;

        public static final int common_google_signin_btn_text_dark_focused=0x7f030006;

        public static final int common_google_signin_btn_text_dark_pressed=0x7f030007;

        public static final int common_google_signin_btn_text_light=0x7f030008;

        public static final int common_google_signin_btn_text_light_default=0x7f030009;

        public static final int common_google_signin_btn_text_light_disabled=0x7f03000a;

        public static final int common_google_signin_btn_text_light_focused=0x7f03000b;

        public static final int common_google_signin_btn_text_light_pressed=0x7f03000c;

        public static final int common_google_signin_btn_tint=0x7f03000d;
        public static final int darkergray=0x7f03000e;

        public static final int diary_day_text_color_selector=0x7f03000f;

        public static final int diary_day_text_normal_color=0x7f030010;

        public static final int diary_day_text_selected_color=0x7f030011;

        public static final int diary_inactive_day_text_color=0x7f030012;

        public static final int diary_saturday_text_color_selector=0x7f030013;

        public static final int diary_saturday_text_normal_color=0x7f030014;

        public static final int diary_sunday_text_color_selector=0x7f030015;

        public static final int diary_sunday_text_normal_color=0x7f030016;

        public static final int dim_color=0x7f030017;
        public static final int gray=0x7f030018;
        public static final int green=0x7f030019;
        public static final int lightergray=0x7f03001a;
        public static final int mauve=0x7f03001b;
        public static final int red=0x7f03001c;

        public static final int text_1=0x7f03001d;

        public static final int text_1b1b1b=0x7f03001e;

        public static final int text_2=0x7f03001f;
        public static final int text_252216=0x7f030020;

        public static final int text_262626=0x7f030021;

        public static final int text_3=0x7f030022;
        public static final int text_4=0x7f030023;

        public static final int text_454545=0x7f030024;

        public static final int text_5=0x7f030025;
        public static final int text_785534=0x7f030026;

        public static final int text_c4c4c4=0x7f030027;

        public static final int text_dedede=0x7f030028;

        public static final int text_dedede_75=0x7f030029;

        public static final int text_ffffff_50=0x7f03002a;

        public static final int text_ffffff_75=0x7f03002b;
        public static final int transparent=0x7f03002c;
        public static final int white=0x7f03002d;
        public static final int yellow=0x7f03002e;
        public static final int yellow_green=0x7f03002f;
    }

    public static final class xml {
        public static final int provider_paths=0x7f0d0000;
        public static final int pulltorefresh=0x7f0d0001;

    }

    /* style */
    public static final class style {
        public static final int Animations=0x7f0b0000;
        public static final int Animations_PopDownMenu=0x7f0b0001;
        public static final int Animations_PopDownMenu_Center=0x7f0b0002;
        public static final int Animations_PopDownMenu_Left=0x7f0b0003;
        public static final int Animations_PopDownMenu_Reflect=0x7f0b0004;
        public static final int Animations_PopDownMenu_Right=0x7f0b0005;
        public static final int Animations_PopUpMenu=0x7f0b0006;
        public static final int Animations_PopUpMenu_Center=0x7f0b0007;
        public static final int Animations_PopUpMenu_Left=0x7f0b0008;
        public static final int Animations_PopUpMenu_Reflect=0x7f0b0009;
        public static final int Animations_PopUpMenu_Right=0x7f0b000a;
        public static final int Attachfile_Label=0x7f0b000b;
        public static final int Btn_Top_Text=0x7f0b000c;
        public static final int Common_Dialog_Bottom_Button=0x7f0b000d;
        public static final int Common_Dialog_Message=0x7f0b000e;
        public static final int Common_Dialog_Title=0x7f0b000f;
        public static final int Common_Radio_Button=0x7f0b0010;
        public static final int Home_Menu_Number=0x7f0b0011;
        public static final int List_Seperator_Line=0x7f0b0012;
        public static final int List_Text=0x7f0b0013;
        public static final int List_Text_21=0x7f0b0014;
        public static final int List_Text_24=0x7f0b0015;
        public static final int List_Text_27=0x7f0b0016;
        public static final int List_Text_30=0x7f0b0017;
        public static final int Login_EditText_Layout=0x7f0b0018;
        public static final int MailBox_List_Row_Item_Count=0x7f0b0019;
        public static final int MailBox_List_Row_Name_Title=0x7f0b001a;
        public static final int MailBox_List_Row_Name_Unread_Title=0x7f0b001b;
        public static final int MailBox_List_Row_Small_Item=0x7f0b001c;
        public static final int Mail_Action_Button=0x7f0b001d;

        public static final int Mail_Action_Button2=0x7f0b001e;
        public static final int Mail_Content_Icon=0x7f0b001f;

        public static final int Mail_Content_Label=0x7f0b0020;

        public static final int Mail_Content_Value=0x7f0b0021;

        public static final int Mail_Top_Button=0x7f0b0022;
        public static final int Mail_Top_Search_Button=0x7f0b0023;
        public static final int Mail_Top_Search_Button2=0x7f0b0024;
        public static final int Mail_Top_Search_Edit_Text=0x7f0b0025;
        public static final int Mail_Writing_Edit_Text=0x7f0b0026;
        public static final int Mail_Writing_Edit_Text2=0x7f0b0027;
        public static final int Main_Box_Number=0x7f0b0028;
        public static final int Theme_Activity=0x7f0b0029;
        public static final int Theme_ActivityDialog=0x7f0b002a;
        public static final int Theme_Application=0x7f0b002b;
        public static final int Theme_Transparent=0x7f0b002c;
        public static final int Uc_Top_Button=0x7f0b002d;
        public static final int Uc_Top_Title_Text=0x7f0b002e;
        public static final int Writing_Edit_Text=0x7f0b002f;
        public static final int alert_dialog_style=0x7f0b0030;
    }

    public static final class integer {

        public static final int google_play_services_version=0x7f070000;

    }

    public static final class mipmap {
        public static final int icon=0x7f090000;
        public static final int notification_small=0x7f090001;

    }
    /* styleable */
    public static final class styleable {
        public static final int[] CheckGroupLinearLayout=new int[]{R.attr.defaultCheckId,R.attr.groupType};
        public static final int CheckGroupLinearLayout_defaultCheckId=0;
        public static final int CheckGroupLinearLayout_groupType=1;
        public static final int[] Common3StateCheckBox=new int[]{R.attr.checked,R.attr.halfCheck};
        public static final int Common3StateCheckBox_checked=0;
        public static final int Common3StateCheckBox_halfCheck=1;
        public static final int[] CommonRadioButton=new int[]{R.attr.check_drawable,R.attr.checkable};
        public static final int CommonRadioButton_check_drawable=0;
        public static final int CommonRadioButton_checkable=1;
        public static final int[] CommonRadioText=new int[]{R.attr.invisibleTextColor,R.attr.visibleTextColor};
        public static final int CommonRadioText_invisibleTextColor=0;
        public static final int CommonRadioText_visibleTextColor=1;
        public static final int[] CommonTextView=new int[]{R.attr.customTypeFace};
        public static final int CommonTextView_customTypeFace=0;
        public static final int[] CustomTextView=new int[]{R.attr.editable,R.attr.inputType,R.attr.maxByteLength,R.attr.textStyle};
        public static final int CustomTextView_editable=0;
        public static final int CustomTextView_inputType=1;
        public static final int CustomTextView_maxByteLength=2;
        public static final int CustomTextView_textStyle=3;
        public static final int[] GWBtnBoxLayout=new int[]{R.attr.menuNumber,R.attr.menuTitle};
        public static final int GWBtnBoxLayout_menuNumber=0;
        public static final int GWBtnBoxLayout_menuTitle=1;
        public static final int[] GWSearchLayout=new int[]{R.attr.autoSearch,R.attr.isOptionButton,R.attr.searchEditHint,R.attr.searchOptionButtonText};
        public static final int GWSearchLayout_autoSearch=0;
        public static final int GWSearchLayout_isOptionButton=1;
        public static final int GWSearchLayout_searchEditHint=2;
        public static final int GWSearchLayout_searchOptionButtonText=3;
        public static final int[] LoadingImageView=new int[]{R.attr.circleCrop,R.attr.imageAspectRatio,R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] PullToRefresh=new int[]{R.attr.ptrAdapterViewBackground,R.attr.ptrAnimationStyle,R.attr.ptrDrawable,R.attr.ptrDrawableBottom,R.attr.ptrDrawableEnd,R.attr.ptrDrawableStart,R.attr.ptrDrawableTop,R.attr.ptrFriction,R.attr.ptrGoogleProgressStyle,R.attr.ptrGoogleViewStyle,R.attr.ptrHeaderBackground,R.attr.ptrHeaderSubTextColor,R.attr.ptrHeaderTextAppearance,R.attr.ptrHeaderTextColor,R.attr.ptrHideRefeshableViewWhileRefreshingDuration,R.attr.ptrHideRefeshableViewWhileRefreshingEnabled,R.attr.ptrIndicatorStyle,R.attr.ptrListViewExtrasEnabled,R.attr.ptrMode,R.attr.ptrOverScroll,R.attr.ptrPullLabel,R.attr.ptrRefeshableViewProgressBarOnCenterHeight,R.attr.ptrRefeshableViewProgressBarOnCenterWidth,R.attr.ptrRefreshLabel,R.attr.ptrRefreshableViewBackground,R.attr.ptrReleaseLabel,R.attr.ptrRotateDrawableWhilePulling,R.attr.ptrScrollingWhileRefreshingEnabled,R.attr.ptrSetGoogleViewLayoutSizeToActionbarHeight,R.attr.ptrShowGoogleStyleViewAnimationDuration,R.attr.ptrShowGoogleStyleViewAnimationEnabled,R.attr.ptrShowIndicator,R.attr.ptrSmoothScrollDuration,R.attr.ptrSmoothScrollLongDuration,R.attr.ptrSubHeaderTextAppearance,R.attr.ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration,R.attr.ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled};
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrAnimationStyle=1;
        public static final int PullToRefresh_ptrDrawable=2;

        public static final int PullToRefresh_ptrDrawableBottom=3;
        public static final int PullToRefresh_ptrDrawableEnd=4;
        public static final int PullToRefresh_ptrDrawableStart=5;
        public static final int PullToRefresh_ptrDrawableTop=6;
        public static final int PullToRefresh_ptrFriction=7;
        public static final int PullToRefresh_ptrGoogleProgressStyle=8;
        public static final int PullToRefresh_ptrGoogleViewStyle=9;
        public static final int PullToRefresh_ptrHeaderBackground=10;
        public static final int PullToRefresh_ptrHeaderSubTextColor=11;
        public static final int PullToRefresh_ptrHeaderTextAppearance=12;
        public static final int PullToRefresh_ptrHeaderTextColor=13;

        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingDuration=14;
        public static final int PullToRefresh_ptrHideRefeshableViewWhileRefreshingEnabled=15;
        public static final int PullToRefresh_ptrIndicatorStyle=16;

        public static final int PullToRefresh_ptrListViewExtrasEnabled=17;
        public static final int PullToRefresh_ptrMode=18;
        public static final int PullToRefresh_ptrOverScroll=19;
        public static final int PullToRefresh_ptrPullLabel=20;
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterHeight=21;
        public static final int PullToRefresh_ptrRefeshableViewProgressBarOnCenterWidth=22;
        public static final int PullToRefresh_ptrRefreshLabel=23;
        public static final int PullToRefresh_ptrRefreshableViewBackground=24;
        public static final int PullToRefresh_ptrReleaseLabel=25;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=26;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=27;
        public static final int PullToRefresh_ptrSetGoogleViewLayoutSizeToActionbarHeight=28;
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationDuration=29;
        public static final int PullToRefresh_ptrShowGoogleStyleViewAnimationEnabled=30;
        public static final int PullToRefresh_ptrShowIndicator=31;
        public static final int PullToRefresh_ptrSmoothScrollDuration=32;
        public static final int PullToRefresh_ptrSmoothScrollLongDuration=33;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=34;
        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingDuration=35;

        public static final int PullToRefresh_ptrViewRefeshableViewProgressBarOnCenterWhileRefreshingEnabled=36;
        public static final int[] RadioLayout=new int[]{R.attr.isTapVisible};
        public static final int RadioLayout_isTapVisible=0;
        public static final int[] SignInButton=new int[]{R.attr.buttonSize,R.attr.colorScheme,R.attr.scopeUris};
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }

}
