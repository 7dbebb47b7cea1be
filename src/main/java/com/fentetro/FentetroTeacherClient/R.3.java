package com.fentetro.FentetroTeacherClient;

public final class R {

    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_account_balance_details=0x7f030001;
        public static final int activity_account_balance_item=0x7f030002;
        public static final int activity_account_balance_list=0x7f030003;
        /** 账号管理 
     */
        public static final int activity_account_manager=0x7f030004;
        /** 地址簿列表页面
    */
        public static final int activity_addr_manager=0x7f030005;
        public static final int activity_admit_car_type_setting=0x7f030006;
        /** 申请手机凭证
     */
        public static final int activity_apply_phone_cert=0x7f030007;
        public static final int activity_apply_publish_cert=0x7f030008;
        public static final int activity_apply_publist_fill_info=0x7f030009;
        public static final int activity_apply_publist_upload=0x7f03000a;
        public static final int activity_apply_voucher_state=0x7f03000b;
        public static final int activity_balance_out=0x7f03000c;
        public static final int activity_banding_alipay_account=0x7f03000d;
        public static final int activity_bao_cg_failed_student=0x7f03000e;
        public static final int activity_bao_cg_failed_student_search=0x7f03000f;
        public static final int activity_bao_kai_xue_ti_jian_dao_qi=0x7f030010;
        public static final int activity_bao_kai_xue_ti_jian_dao_qi_item=0x7f030011;
        public static final int activity_binding_new_phone=0x7f030012;
        public static final int activity_binding_new_school=0x7f030013;
        public static final int activity_binding_new_school_auth=0x7f030014;
        public static final int activity_binding_school=0x7f030015;
        public static final int activity_broadcast_msg=0x7f030016;
        public static final int activity_car_info=0x7f030017;
        public static final int activity_car_info_layout=0x7f030018;
        public static final int activity_car_list=0x7f030019;
        public static final int activity_cg_batch=0x7f03001a;
        public static final int activity_cg_regist_success_student=0x7f03001b;
        public static final int activity_cg_regist_success_student_search=0x7f03001c;
        public static final int activity_cg_regist_success_student_search_item=0x7f03001d;
        public static final int activity_cg_student=0x7f03001e;
        public static final int activity_cg_student_cell=0x7f03001f;
        public static final int activity_charge_standard_list=0x7f030020;
        public static final int activity_charge_standard_list_item=0x7f030021;
        public static final int activity_charge_standard_list_item2=0x7f030022;
        public static final int activity_charge_standard_modify=0x7f030023;
        public static final int activity_class_date_list=0x7f030024;
        public static final int activity_class_date_list_item=0x7f030025;
        public static final int activity_class_hour_product_publish=0x7f030026;
        public static final int activity_class_reg_list=0x7f030027;
        public static final int activity_class_reg_list_item=0x7f030028;
        public static final int activity_class_time_list=0x7f030029;
        public static final int activity_class_time_list_item=0x7f03002a;
        public static final int activity_class_time_modify=0x7f03002b;
        public static final int activity_class_train_list=0x7f03002c;
        public static final int activity_class_train_list_item=0x7f03002d;
        public static final int activity_class_train_modify=0x7f03002e;
        public static final int activity_class_type=0x7f03002f;
        public static final int activity_class_type_list=0x7f030030;
        public static final int activity_class_type_list_item=0x7f030031;
        public static final int activity_coach_evaluate_item=0x7f030032;
        public static final int activity_coach_evaluate_list=0x7f030033;
        public static final int activity_coach_setting=0x7f030034;
        public static final int activity_coach_worktable=0x7f030035;
        public static final int activity_coachinfo_tip=0x7f030036;
        public static final int activity_crop_image=0x7f030037;
        public static final int activity_data_report=0x7f030038;
        public static final int activity_enroll_address_list=0x7f030039;
        public static final int activity_enroll_address_list_item=0x7f03003a;
        public static final int activity_enroll_address_modify=0x7f03003b;
        public static final int activity_enroll_product_publish=0x7f03003c;
        /** 报名提交
     */
        public static final int activity_enroll_product_submit=0x7f03003d;
        public static final int activity_feekback=0x7f03003e;
        public static final int activity_feekback_cell=0x7f03003f;
        public static final int activity_finished_report_list=0x7f030040;
        public static final int activity_flash=0x7f030041;
        /** 忘记密码
     */
        public static final int activity_forget_password=0x7f030042;
        public static final int activity_forget_pay_password=0x7f030043;
        public static final int activity_get_my_other_info=0x7f030044;
        /** 节假日设置
     */
        public static final int activity_holiday_list=0x7f030045;
        public static final int activity_holiday_list_item=0x7f030046;
        public static final int activity_index=0x7f030047;
        public static final int activity_jiesong_add_list=0x7f030048;
        public static final int activity_jiesong_add_list_item=0x7f030049;
        public static final int activity_jiesong_list=0x7f03004a;
        public static final int activity_jiesong_list_item=0x7f03004b;
        public static final int activity_jiesong_map=0x7f03004c;
        public static final int activity_login=0x7f03004d;
        /** 二维码界面
     */
        public static final int activity_mainerweima=0x7f03004e;
        public static final int activity_map=0x7f03004f;
        public static final int activity_map_pop=0x7f030050;
        public static final int activity_modelmanager=0x7f030051;
        /** 修改密码
     */
        public static final int activity_modify_password=0x7f030052;
        /** 修改支付密码
     */
        public static final int activity_modify_pay_password=0x7f030053;
        public static final int activity_money_back_reason_item=0x7f030054;
        public static final int activity_my_info_new=0x7f030055;
        public static final int activity_my_laio_student=0x7f030056;
        public static final int activity_my_laio_student_item=0x7f030057;
        public static final int activity_my_laio_student_item_byname=0x7f030058;
        public static final int activity_my_other_info=0x7f030059;
        public static final int activity_my_qr_code=0x7f03005a;
        public static final int activity_my_student=0x7f03005b;
        public static final int activity_my_student_class=0x7f03005c;
        public static final int activity_my_student_class_item=0x7f03005d;
        public static final int activity_my_student_class_list=0x7f03005e;
        public static final int activity_my_student_class_list_item=0x7f03005f;
        public static final int activity_myinfo=0x7f030060;
        /** 报表查询
     */
        public static final int activity_oder_report=0x7f030061;
        /** 申请退款记录
     */
        public static final int activity_order_back_apply_record=0x7f030062;
        public static final int activity_order_details=0x7f030063;
        public static final int activity_order_grp_list=0x7f030064;
        public static final int activity_order_grp_list_item=0x7f030065;
        /** 申请退款
    */
        public static final int activity_order_money_back_apply=0x7f030066;
        /** 确认退款
     */
        public static final int activity_order_money_back_confirm=0x7f030067;
        public static final int activity_order_rebate_apply=0x7f030068;
        public static final int activity_order_rebate_apply_record=0x7f030069;
        public static final int activity_pay=0x7f03006a;
        public static final int activity_pro_intro=0x7f03006b;
        public static final int activity_product_detail_train_popup=0x7f03006c;
        public static final int activity_product_enroll_detail=0x7f03006d;
        public static final int activity_product_manager_details=0x7f03006e;
        public static final int activity_product_manager_list=0x7f03006f;
        public static final int activity_product_manager_list_item=0x7f030070;
        public static final int activity_product_pub_protocal=0x7f030071;
        public static final int activity_product_train_detail=0x7f030072;
        public static final int activity_protime_choice_more_state=0x7f030073;
        public static final int activity_protime_choice_state=0x7f030074;
        public static final int activity_protocol=0x7f030075;
        public static final int activity_provas_list_item=0x7f030076;
        public static final int activity_rebate_stu_list=0x7f030077;
        public static final int activity_rebate_stu_list_item=0x7f030078;
        /** 注册
     */
        public static final int activity_register=0x7f030079;
        /** 重置密码
     */
        public static final int activity_reset_password=0x7f03007a;
        public static final int activity_sale_status_item=0x7f03007b;
        public static final int activity_school_account_add=0x7f03007c;
        public static final int activity_school_account_manager=0x7f03007d;
        public static final int activity_school_account_manager_list_item=0x7f03007e;
        public static final int activity_school_account_opt=0x7f03007f;
        public static final int activity_select_city=0x7f030080;
        public static final int activity_select_school=0x7f030081;
        public static final int activity_select_school_item=0x7f030082;
        public static final int activity_servicerefundstudent_protocol=0x7f030083;
        /** 设置页面
     */
        public static final int activity_set=0x7f030084;
        public static final int activity_set_pay_password=0x7f030085;
        public static final int activity_sms_class=0x7f030086;
        public static final int activity_sms_content=0x7f030087;
        public static final int activity_sms_content_cell=0x7f030088;
        public static final int activity_sms_jxtz_content=0x7f030089;
        public static final int activity_sms_jxtz_content_list=0x7f03008a;
        public static final int activity_sms_jxtz_content_list_item=0x7f03008b;
        public static final int activity_sms_orders=0x7f03008c;
        /** 选择学员
     */
        public static final int activity_sms_selectstudent=0x7f03008d;
        public static final int activity_sms_selectstudent_cell=0x7f03008e;
        public static final int activity_smsorderlist=0x7f03008f;
        public static final int activity_start_training=0x7f030090;
        public static final int activity_stu_enroll_auto=0x7f030091;
        public static final int activity_stu_report=0x7f030092;
        public static final int activity_stu_report_detail=0x7f030093;
        public static final int activity_student_enroll=0x7f030094;
        public static final int activity_student_enroll_main=0x7f030095;
        public static final int activity_student_info_new=0x7f030096;
        public static final int activity_studentenroll_list_item=0x7f030097;
        public static final int activity_suggest_submit=0x7f030098;
        public static final int activity_suggestlist=0x7f030099;
        public static final int activity_suggestlist_cell=0x7f03009a;
        public static final int activity_test_sub_list=0x7f03009b;
        public static final int activity_test_sub_list_item=0x7f03009c;
        public static final int activity_text_checkbox_list_item=0x7f03009d;
        public static final int activity_text_mul_list=0x7f03009e;
        public static final int activity_text_mul_list_item=0x7f03009f;
        public static final int activity_text_single_list=0x7f0300a0;
        public static final int activity_text_single_list_item=0x7f0300a1;
        public static final int activity_train_list=0x7f0300a2;
        public static final int activity_train_list_item=0x7f0300a3;
        public static final int activity_train_list_over=0x7f0300a4;
        public static final int activity_train_pro_time_list_item=0x7f0300a5;
        public static final int activity_train_schedule=0x7f0300a6;
        public static final int activity_traincourse_new=0x7f0300a7;
        public static final int activity_traincourse_new_item=0x7f0300a8;
        public static final int activity_trainsite_list_item=0x7f0300a9;
        public static final int activity_trainstu_add_list_item=0x7f0300aa;
        public static final int activity_transfer_address_list=0x7f0300ab;
        public static final int activity_transfer_address_list_item=0x7f0300ac;
        public static final int activity_transfer_address_modify=0x7f0300ad;
        public static final int activity_wait_pay_report_list=0x7f0300ae;
        public static final int activity_wait_report_stu=0x7f0300af;
        public static final int activity_webview=0x7f0300b0;
        public static final int activity_yue_kao_cha_xun=0x7f0300b1;
        public static final int activity_yue_kao_cha_xun_kao_chang=0x7f0300b2;
        /** 约考学员详情页面
     */
        public static final int activity_yue_kao_student_details=0x7f0300b3;
        public static final int activity_yue_kao_xue_yuan_guan_li=0x7f0300b4;
        public static final int activity_yuekao_batch=0x7f0300b5;
        public static final int activity_yuekao_student=0x7f0300b6;
        public static final int activity_yuekao_student_cell=0x7f0300b7;
        public static final int addressaddormodify=0x7f0300b8;
        public static final int addstudentaccount=0x7f0300b9;
        public static final int baidumap_activity=0x7f0300ba;
        public static final int base_load_empty_layout=0x7f0300bb;
        public static final int basicinformation=0x7f0300bc;
        public static final int fentetro_popupwindow_select=0x7f0300bd;
        public static final int fentetro_popupwindow_select_item=0x7f0300be;
        public static final int fentetro_popupwindow_select_line=0x7f0300bf;
        public static final int calendar_month=0x7f0300c0;
        public static final int calendar_week=0x7f0300c1;
        public static final int capture=0x7f0300c2;
        public static final int coachingcertification=0x7f0300c3;
        public static final int coupon_grant_activity=0x7f0300c4;
        public static final int coupon_list=0x7f0300c5;
        public static final int coupon_list_activity=0x7f0300c6;
        public static final int demand_float_dialog=0x7f0300c7;
        public static final int demand_list_activity=0x7f0300c8;
        public static final int demand_list_item=0x7f0300c9;
        public static final int dialog_confirm=0x7f0300ca;
        public static final int dialog_prompt=0x7f0300cb;
        public static final int dialog_wait=0x7f0300cc;
        public static final int dialogedittext=0x7f0300cd;
        public static final int drivingbusinesstansfer=0x7f0300ce;
        public static final int durainloadingnew=0x7f0300cf;
        public static final int enrolldetail_item=0x7f0300d0;
        public static final int enrollmentstatistics=0x7f0300d1;
        public static final int enrollmenttransfer=0x7f0300d2;
        public static final int enrollstaticslist=0x7f0300d3;
        public static final int fragment_service_protocol=0x7f0300d4;
        /** 用来显示一个webview
     */
        public static final int fragment_webview_content=0x7f0300d5;
        public static final int frangment_coach_intro=0x7f0300d6;
        public static final int friends_add_contacts_item=0x7f0300d7;
        public static final int friends_add_input_activity=0x7f0300d8;
        public static final int friends_detail_activity=0x7f0300d9;
        public static final int friends_detail_dp_activity=0x7f0300da;
        public static final int friends_detail_laio_activity=0x7f0300db;
        public static final int friends_prosubject_item=0x7f0300dc;
        public static final int home_fragment=0x7f0300dd;
        /** 首页
     */
        public static final int home_fragment_new=0x7f0300de;
        public static final int index_activity=0x7f0300df;
        public static final int index_tab_layout=0x7f0300e0;
        public static final int index_tab_publish_layout=0x7f0300e1;
        public static final int invitationaward=0x7f0300e2;
        public static final int item=0x7f0300e3;
        /** 课程类型
     */
        public static final int item_class_type=0x7f0300e4;
        public static final int item_report_list=0x7f0300e5;
        public static final int item_stu_report_detail=0x7f0300e6;
        public static final int item_wait_report_stu=0x7f0300e7;
        public static final int lay_myinfo_fee=0x7f0300e8;
        public static final int lay_myinfo_fee_cell=0x7f0300e9;
        public static final int lay_myinfo_info=0x7f0300ea;
        public static final int lay_myinfo_place=0x7f0300eb;
        public static final int lay_spinner_item=0x7f0300ec;
        public static final int layout_crop_clip=0x7f0300ed;
        public static final int layout_crop_free_rotate=0x7f0300ee;
        public static final int layout_crop_rotate=0x7f0300ef;
        public static final int layout_crop_scale=0x7f0300f0;
        public static final int layout_empty_data=0x7f0300f1;
        public static final int layout_index=0x7f0300f2;
        public static final int layout_my=0x7f0300f3;
        /** 支付界面
     */
        public static final int layout_order_pay=0x7f0300f4;
        public static final int layout_picker_date=0x7f0300f5;
        public static final int layout_picker_time=0x7f0300f6;
        public static final int layout_product_detail=0x7f0300f7;
        public static final int layout_search_box=0x7f0300f8;
        public static final int layout_search_box_new=0x7f0300f9;
        public static final int layout_search_box_new1=0x7f0300fa;
        public static final int layout_select_time_interval=0x7f0300fb;
        public static final int layout_shu_ju_zhong_xin=0x7f0300fc;
        public static final int layout_trainpro_detail_evalute=0x7f0300fd;
        public static final int layout_trainpro_prodata_choice=0x7f0300fe;
        public static final int line_horizontal=0x7f0300ff;
        public static final int line_vertical=0x7f030100;
        public static final int list_item=0x7f030101;
        public static final int listdetailsactivity=0x7f030102;
        public static final int listview_popupwindow=0x7f030103;
        public static final int loding_dialog_layout=0x7f030104;
        public static final int mainview=0x7f030105;
        public static final int map_marker=0x7f030106;
        public static final int msg_cnt_layout=0x7f030107;
        public static final int my_order_details=0x7f030108;
        public static final int my_train_addr=0x7f030109;
        public static final int myinfofragmentone=0x7f03010a;
        public static final int myinfofragmentthree=0x7f03010b;
        public static final int myinfofragmenttwo=0x7f03010c;
        public static final int myinfonewfragmentactivity=0x7f03010d;
        public static final int myorder=0x7f03010e;
        public static final int myorderactivity=0x7f03010f;
        public static final int ns_browser=0x7f030110;
        public static final int ns_popupwindow=0x7f030111;
        public static final int onlinapply=0x7f030112;
        public static final int onlineaplydetail=0x7f030113;
        /** 线上报名列表
     */
        public static final int onlineapply_list=0x7f030114;
        public static final int onlineapply_list_item=0x7f030115;
        public static final int order_cancle_activity=0x7f030116;
        public static final int order_cancle_item=0x7f030117;
        /** 订单评论 
     */
        public static final int order_comment_item=0x7f030118;
        public static final int order_fragment=0x7f030119;
        public static final int order_list_item=0x7f03011a;
        public static final int ordergrptransfer_item=0x7f03011b;
        public static final int ordergrptransferactivity=0x7f03011c;
        public static final int picture_carousel_layout=0x7f03011d;
        public static final int pop_windows_list=0x7f03011e;
        public static final int pop_windows_list_item=0x7f03011f;
        public static final int pop_windows_opt_item=0x7f030120;
        public static final int pop_windows_option=0x7f030121;
        public static final int product_detail_location_item=0x7f030122;
        public static final int product_reg_proview_activity=0x7f030123;
        public static final int product_reg_publish_activity=0x7f030124;
        public static final int productdetail=0x7f030125;
        public static final int promotiondetails=0x7f030126;
        public static final int promotionlistactivity=0x7f030127;
        public static final int pull_to_refresh_header_horizontal=0x7f030128;
        public static final int pull_to_refresh_header_vertical=0x7f030129;
        public static final int qrcodeactivity=0x7f03012a;
        public static final int recruitactivity=0x7f03012b;
        public static final int search_box=0x7f03012c;
        public static final int search_city_item=0x7f03012d;
        public static final int select_city_item=0x7f03012e;
        /** 选择学员
     */
        public static final int selectstudentfilter=0x7f03012f;
        public static final int selectstudentlist_item=0x7f030130;
        public static final int selectstudentnewfilter=0x7f030131;
        public static final int sort_listview=0x7f030132;
        public static final int sort_listview_item=0x7f030133;
        public static final int statistics_item=0x7f030134;
        public static final int submitsuccess=0x7f030135;
        public static final int syllabus_layout=0x7f030136;
        /** 教学大纲管理
     */
        public static final int syllabus_manager_activity=0x7f030137;
        public static final int syllabus_setting_activity=0x7f030138;
        public static final int syllabus_train_detail_item=0x7f030139;
        public static final int sys_dis_item=0x7f03013a;
        public static final int sys_dis_layout=0x7f03013b;
        public static final int tabbar_item=0x7f03013c;
        public static final int tabbar_simple_item=0x7f03013d;
        public static final int teacherscore=0x7f03013e;
        public static final int text_item=0x7f03013f;
        public static final int textview=0x7f030140;
        public static final int train_activity=0x7f030141;
        public static final int train_edit_activity=0x7f030142;
        public static final int train_item=0x7f030143;
        public static final int train_site_activity=0x7f030144;
        public static final int train_site_edit_activity=0x7f030145;
        public static final int train_site_item=0x7f030146;
        public static final int train_site_parent_item=0x7f030147;
        public static final int uploaddocuments=0x7f030148;
        /** 活动页面webview
    */
        public static final int webview_ad=0x7f030149;
        public static final int widget_actionbar=0x7f03014a;
        public static final int widget_banner=0x7f03014b;
        public static final int widget_count_text_button=0x7f03014c;
        public static final int widget_input=0x7f03014d;
        public static final int widget_multi_text_button=0x7f03014e;
        public static final int widget_spinner=0x7f03014f;
        public static final int work_activity=0x7f030150;
        public static final int work_tab_layout=0x7f030151;
        /** 微信支付结果显示
     */
        public static final int wxpay_result=0x7f030152;
        public static final int yuekaochaxun_item=0x7f030153;
    }

    public static final class id {
        /** 账户余额
     */
        public static final int AccountBalance = 0x7f0c0381;
        public static final int CheckState = 0x7f0c0286;
        public static final int ECoder_creator = 0x7f0c0142;
        public static final int ECoder_image = 0x7f0c0140;
        public static final int ECoder_input = 0x7f0c0141;
        public static final int ECoder_scaning = 0x7f0c0143;
        public static final int ECoder_title = 0x7f0c013f;
        public static final int GridTime = 0x7f0c01e6;
        public static final int GridVas = 0x7f0c01d0;
        public static final int ImageView01 = 0x7f0c0215;
        public static final int ImageView02 = 0x7f0c021a;
        public static final int ImageView03 = 0x7f0c021f;
        public static final int ImageView04 = 0x7f0c0225;
        public static final int ImageView05 = 0x7f0c022b;
        public static final int LinearLayout = 0x7f0c011f;
        public static final int Llay_AccountOpt = 0x7f0c0200;
        public static final int Llay_CheckDetails = 0x7f0c004b;
        public static final int Llay_One = 0x7f0c0080;
        public static final int Llay_Two = 0x7f0c0083;
        public static final int RL_top = 0x7f0c0379;
        public static final int Register_btnRegister = 0x7f0c01f9;
        public static final int Register_chkRead = 0x7f0c01f7;
        public static final int Register_txtRegisterAgreement = 0x7f0c01f8;
        public static final int RelativeLayout1 = 0x7f0c006d;
        public static final int RelativeLayout2 = 0x7f0c02c4;
        public static final int ScrollView = 0x7f0c02a6;
        public static final int TNTContent = 0x7f0c0086;
        /** 标题
     */
        public static final int TNTilte = 0x7f0c0085;
        public static final int aboutusWeb = 0x7f0c0029;
        public static final int aboutussystenVer = 0x7f0c0028;
        public static final int accept_tv = 0x7f0c047b;
        public static final int action_settings = 0x7f0c051e;
        public static final int actionbar_btnHome = 0x7f0c0505;
        public static final int actionbar_btnMe = 0x7f0c0507;
        public static final int actionbar_btnshujuzhongxin = 0x7f0c0506;
        public static final int add_btn = 0x7f0c04e6;
        public static final int add_ll = 0x7f0c02f4;
        public static final int added_server_al = 0x7f0c0486;
        public static final int added_server_tv = 0x7f0c046c;
        public static final int added_services = 0x7f0c047a;
        public static final int addr = 0x7f0c04ed;
        public static final int addr1 = 0x7f0c0481;
        public static final int addr1_enroll = 0x7f0c047f;
        public static final int addr2 = 0x7f0c0482;
        public static final int addr3 = 0x7f0c0483;
        public static final int addr_et = 0x7f0c04ea;
        public static final int addr_more_ll = 0x7f0c04eb;
        public static final int addr_title_tv = 0x7f0c046b;
        public static final int addr_tv = 0x7f0c043b;
        public static final int addsite_btn = 0x7f0c04e8;
        public static final int advertisement = 0x7f0c0122;
        public static final int alipay_btn = 0x7f0c01c0;
        public static final int alipay_ll = 0x7f0c01be;
        public static final int alipay_monty_tv = 0x7f0c01bf;
        public static final int applyErpBinding = 0x7f0c0084;
    }
}
