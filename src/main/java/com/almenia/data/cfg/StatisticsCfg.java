/*
 * Defines only public static final constants, grouped by screen or feature: mostly String keys,
 * plus a handful of int codes for connection results. The class has no methods, no mutable state
 * and no call order to respect; callers take a value from here and pass it on. Each value is an
 * exact string, so case, underscores and spelling all matter. Several names deliberately carry the
 * same value as another name. A maintainer must check the value, not just the name, before
 * treating two constants as separate.
 */
package com.almenia.data.cfg;

/**
 * Every member is a compile-time constant, so javac copies its value into each class that uses it.
 * Changing a value here reaches a caller only after that caller is recompiled. Renaming a value
 * changes the string that callers emit, and any record already keyed by the old string will no
 * longer line up with the new one.
 */
public class StatisticsCfg {
    public static final String UP_NETINFO = "up_netinfo";

    /**
     * These two lower-case values differ from SOFTWARE_REGISTER's "Software_register" only by
     * prefix and case, so they are separate strings and are never equal to the Software_ keys.
     */
    public static final String REGISTER = "register";
    public static final String LOGIN = "login";

    public static final String TICK_OUT_ERROR = "tickouterror";

    //手机连接统计
    public static final int PROCRESS = 1001;
    /**
     * The connection keys here are Strings, while PROCRESS (1001) and the detail codes below are
     * ints, so connection reporting mixes two value types. A method taking one type will not
     * accept the other by mistake.
     */
    public static final String CONNECT_SUCCESS = "connect_success";
    public static final String CONNECT_ERROR = "connect_error";
    public static final String CONNECT_MEDIA_LOG = "connect_media_log";

    //手机连接具体的错误
    public static final int CONNECT_MSG_ERROR = 10001; //上线指令发送失败
    public static final int CONNECT_TOUCH_ERROR = 10002;   //触发发送失败
    /**
     * The detail codes run consecutively from 10001 to 10005 with no repeats. A new code needs a
     * value outside that run to stay distinct from the existing ones.
     */
    public static final int CONNECT_MEDIA_ERROR = 10003;
    public static final int CONNECT_TIMEOUT_ERROR = 10004;
    /**
     * This entry shares the 10001 to 10005 sequence with the failure codes, so a value in that
     * range alone does not mean failure; it must be compared against the specific constant.
     */
    public static final int CONNECT_ALL_SUCCESS = 10005;


    /**
     * 手机操作统计
     */

    //扫码进入
    public static final String PHONE_KEY_NEW = "Phone_keynew";


    /**
     * The value keeps the capitalised Phone_ prefix used by most keys in the phone groups below.
     */
    public static final String PHONE_ANNOUNCEMENT = "Phone_announcement";


    //手机
    public static final String PHONE_MAIN = "Phone_main";
    /**
     * The list, preview and refresh keys are separate strings. PHONE_PREVIEW_REFRESH and
     * PHONE_REFRESH differ only by the preview segment, so each needs its own constant at the call
     * site.
     */
    public static final String PHONE_LIST = "Phone_list";
    public static final String PHONE_PREVIEW = "Phone_preview";
    public static final String PHONE_PREVIEW_REFRESH = "Phone_preview_refresh";//真机投屏刷新统计
    public static final String PHONE_REFRESH = "Phone_refresh";//点击刷新
    /**
     * The four Phone_all keys share a prefix but are four separate whole strings. Matching on the
     * prefix would group them, and matching on equality keeps them apart.
     */
    public static final String PHONE_ALL = "Phone_all";//全选
    public static final String PHONE_ALL_ALL = "Phone_all_all";//全部
    public static final String PHONE_ALL_DEFAULT = "Phone_all_default";//默认
    public static final String PHONE_ALL_SET = "Phone_all_set";//选择
    public static final String PHONE_TIP_RENEW = "Phone_tip_renew";//手机列表手机到期也提示续费界面
    public static final String PHONE_CHANGE = "Phone_change";
    public static final String PHONE_NEWS = "Phone_news";
    public static final String PHONE_MESSAGE = "Phone_message";
    public static final String PHONE_ADD = "Phone_add";
    /**
     * The value "Phone_Video" has a capital V. It is therefore a different string from Phone_video
     * declared further down, although both names read alike.
     */
    public static final String PHONE_VIDEO = "Phone_Video";
    public static final String PHONE_RENEW = "Phone_renew";
    public static final String PHONE_PROFESSIONAL_ENTER = "Phone_professional_enter";
    /**
     * This key and those down to PHONE_CONNECT_SUCCEED use a lower-case phone_ prefix. For
     * example, "phone_reconnection" can never equal a hypothetical "Phone_reconnection".
     */
    public static final String PHONE_RECONNECTION = "phone_reconnection";
    public static final String PHONE_RECONNECTION_SUCCEED = "phone_reconnection_succeed";
    /**
     * This name repeats the value of PHONE_RECONNECTION, and the next name repeats
     * PHONE_RECONNECTION_SUCCEED. Whichever name a caller picks, the same two strings result.
     */
    public static final String PHONE_USING_RECONNECTION = "phone_reconnection";
    public static final String PHONE_USING_RECONNECTION_SUCCEED = "phone_reconnection_succeed";
    /**
     * The two adv keys differ only by "buyother" versus "buy", so a substring check for "buy"
     * would match both.
     */
    public static final String PHONE_ADV_BUYOTHER_ANDROID = "phone_adv_buyother_android";//使用中手机投屏-续费多个手机
    public static final String PHONE_ADV_BUY_ANDROID = "phone_adv_buy_android";//使用中手机投屏-续费当前手机
    public static final String PHONE_CONNECT = "phone_connect";
    public static final String PHONE_CONNECT_SUCCEED = "phone_connect_succeed";

    //手机列表更多
    public static final String PHONE_SYSTEM = "Phone_system";
    /**
     * These menu keys each stand alone. PHONE_DETECTION_INSTALL extends PHONE_DETECTION's value
     * with a suffix, so a prefix test on "Phone_detection" matches both.
     */
    public static final String PHONE_SAFE = "Phone_safe";
    public static final String PHONE_DETECTION = "Phone_detection";
    public static final String PHONE_DETECTION_INSTALL = "Phone_detection_install";
    public static final String PHONE_REMINDER = "Phone_reminder";
    public static final String PHONE_LOCK = "Phone_lock";
    public static final String PHONE_MODIFYNAME = "Phone_modifyName";
    public static final String PHONE_CHART = "Phone_chart";

    //使用中手机操作
    public static final String PHONE_USE_AGENT = "Phone_use_agent";
    /**
     * Each value here begins with "Phone_use_", which also starts with PHONE_USE's value
     * "Phone_use" declared below. Equality keeps them apart, but a startsWith test on "Phone_use"
     * would catch all of them.
     */
    public static final String PHONE_USE_AUTHORIZE = "Phone_use_authorize";
    public static final String PHONE_USE_CHANGE = "Phone_use_change";
    public static final String PHONE_USE_COPY = "Phone_use_copy";
    public static final String PHONE_USE_COPYID = "Phone_use_copyID";
    public static final String PHONE_USE_MASTER = "Phone_use_master";
    public static final String PHONE_USE_PERMISSIONS = "Phone_use_permissions";
    public static final String PHONE_USE_RENEWAL = "Phone_use_renewal";
    public static final String PHONE_USE_REPLACE = "Phone_use_replace";
    public static final String PHONE_USE_RESET = "Phone_use_reset";
    public static final String PHONE_USE_RESTART = "Phone_use_restart";
    public static final String PHONE_USE_ROOT = "Phone_use_root";
    public static final String PHONE_USE_SYSTEM = "Phone_use_system";
    public static final String PHONE_USE_UPGRADE = "Phone_use_upgrade";
    public static final String PHONE_USE_UPLOAD = "Phone_use_upload";
    /**
     * PHONE_USER_RENEWAL and the next name, PHONE_USER_UPGRADE, hold the same values as
     * PHONE_USE_RENEWAL and PHONE_USE_UPGRADE. The USER and USE spellings therefore produce
     * identical strings.
     */
    public static final String PHONE_USER_RENEWAL = "Phone_use_renewal";
    public static final String PHONE_USER_UPGRADE = "Phone_use_upgrade";


    //图表点击
    public static final String DETECTION_MAIN = "detection_main";
    public static final String PHONE_BUY = "Phone_buy";
    public static final String PHONE_BUY_NEW = "Phone_buy_new";
    public static final String PHONE_BUY_RENEW = "Phone_buy_renew";
    public static final String PHONE_BUY_UPGRADE = "Phone_buy_upgrade";
    /**
     * "Phone_use" is a whole key of its own and also the leading text of every Phone_use_ key
     * above.
     */
    public static final String PHONE_USE = "Phone_use";


    //养机大神
    public static final String PHONE_SERVICE = "Phone_service";
    /**
     * This value extends PHONE_VIDEO's "Phone_Video" with a suffix, keeping its capital V.
     */
    public static final String PHONE_VIDEO_IMAG = "Phone_Video_Imag";

    //信息
    public static final String INFORMATION_ENTER = "Information_enter";
    /**
     * Information keys share the capitalised Information_ prefix. INFORMATION_GUIDELINES and
     * INFORMATION_GUIDE differ by the trailing "lines", so a prefix test on the shorter one
     * matches both.
     */
    public static final String INFORMATION_NEWS = "Information_news";
    public static final String INFORMATION_SEARCH = "Information_search";
    public static final String INFORMATION_AANNOUNCEMENT = "Information_aannouncement";
    public static final String INFORMATION_GUIDELINES = "Information_guidelines"; //官方指南淘信安统计
    public static final String INFORMATION_GUIDE = "Information_guide"; //飞速入门统计

    //商城
    public static final String QUICK_DOWNLOAD = "Quick_download";


    //文件传输
    public static final String PHONE_AI = "Phone_AI";
    /**
     * The value starts with upper-case "PHONE_", so it differs from every "Phone_" key, including
     * PHONE_USE_UPLOAD's "Phone_use_upload".
     */
    public static final String PHONE_UPLOAD = "PHONE_upload"; //上传
    /**
     * This value is "Phone_service", the same string as PHONE_SERVICE above, so both names yield
     * one key.
     */
    public static final String PHONE_USE_SERVICE = "Phone_service"; //客服


    //我的页面
    public static final String MINE_ENTER = "Mine_enter";
    /**
     * The Mine_ keys are all distinct values; MINE_ORDER sits among them with the same prefix
     * pattern.
     */
    public static final String MINE_NEWS = "Mine_news";
    public static final String MINE_BUY = "Mine_buy";
    public static final String MINE_IMPORT = "Mine_import";//导入
    public static final String MINE_ORDER ="Mine_order";
    public static final String MINE_DOWNLOAD = "Mine_download";//下载
    public static final String MINE_RENEW = "Mine_renew";//续费
    public static final String MINE_UPGRADE = "Mine_upgrade";//升级
    public static final String MINE_LINK = "Mine_link";
    public static final String MINE_PROMOTION = "Mine_promotion";
    public static final String MINE_VOUCHER = "Mine_voucher";
    public static final String MINE_AUTHORIZE = "Mine_authorize";

    //我的页面
    public static final String MINE_SECURE = "Mine_secure";
    /**
     * Most secure-page keys come as a base key and a "_switch" key; for example, hide is paired
     * with hide_switch. The base and switch values are separate strings.
     */
    public static final String MINE_SECURE_SWITCH = "Mine_secure_switch";
    public static final String MINE_SECURE_RESETTING = "Mine_secure_resetting";
    public static final String MINE_SECURE_FIGURE = "Mine_secure_figure";
    public static final String MINE_SECURE_GESTURE = "Mine_secure_gesture";
    public static final String MINE_SECURE_HIDE = "Mine_secure_hide";
    public static final String MINE_SECURE_HIDE_SWITCH = "Mine_secure_hide_switch";
    public static final String MINE_SECURE_PRETEND = "Mine_secure_pretend";
    public static final String MINE_SECURE_PRETEND_SWITCH = "Mine_secure_pretend_switch";
    public static final String MINE_SECURE_PREVIEW = "Mine_secure_preview";
    public static final String MINE_SECURE_PREVIEW_SWITCH = "Mine_secure_preview_switch";
    public static final String MINE_SECURE_SELECT = "Mine_secure_select";
    /**
     * These constants are named with the same mixed case as their values, unlike the upper-case
     * names elsewhere. They are still ordinary String constants and are used the same way.
     */
    public static final String Mine_secure_pretend_reset = "Mine_secure_pretend_reset";  //统计
    public static final String Mine_secure_pretend_shake = "Mine_secure_pretend_shake";  //统计
    public static final String Mine_secure_pretend_shake_switch = "Mine_secure_pretend_shake_switch";  //统计
    public static final String Mine_secure_pretend_time = "Mine_secure_pretend_time";  //统计
    public static final String Mine_secure_pretend_time_select = "Mine_secure_pretend_time_select";  //统计
    /**
     * This value shares the "Mine_secure_preview" start with MINE_SECURE_PREVIEW and
     * MINE_SECURE_PREVIEW_SWITCH, making three distinct preview keys.
     */
    public static final String Mine_secure_preview_select = "Mine_secure_preview_select";  //隐私投屏选择统计

    /**
     * The settings keys extend MINE_SET's "Mine_set" with a suffix. MINE_PRIVACY_SET below instead
     * ends with "_set", so it is not part of that prefix family.
     */
    public static final String MINE_SET = "Mine_set";
    public static final String MINE_SET_ABOUT = "Mine_set_about";
    public static final String MINE_SET_FEEDBACK = "Mine_set_feedback";
    public static final String MINE_SET_CHECK = "Mine_set_check";
    public static final String MINE_SET_SAFE = "Mine_set_safe";
    public static final String MINE_PRIVACY_SET = "Mine_privacy_set";//隐私协议
    /**
     * This value uses an Obs_ prefix found nowhere else in the class.
     */
    public static final String OBS_POINT = "Obs_point"; //云机OBS
    /**
     * MINE_MAIN and MINE_EXIT are separate from MINE_ENTER, so entering, the main view and exiting
     * each have their own value.
     */
    public static final String MINE_MAIN = "Mine_main";
    public static final String MINE_EXIT = "Mine_exit";


    //日活
    public static final String DAU = "DAU";

    //登录注册统计
    public static final String SOFTWARE_START = "Software_start";
    /**
     * Login keys share the Software_ prefix. SOFTWARE_REGISTER's "Software_register" is a
     * different string from REGISTER's "register" above.
     */
    public static final String SOFTWARE_CODE = "Software_code";
    public static final String SOFTWARE_REGISTER = "Software_register";
    public static final String SOFTWARE_FORGOT = "Software_forgot";
    public static final String SOFTWARE_FASTLOGIN = "Software_fastLogin";
    public static final String SOFTWARE_QQ = "Software_QQ";
    public static final String SOFTWARE_WECHAT = "Software_wechat";
    public static final String SOFTWARE_WORD = "Software_word";
    public static final String SOFTWARE_GETLOCATION = "Software_getlocation";

    /**
     * The value is "Service_main", not a Phone_ key, so it stays distinct from PHONE_SERVICE.
     */
    public static final String SERVICE_MAIN = "Service_main";


    /**
     * 手机-AIWhisper
     */
    public static final String  AIwhisper="AIwhisper";
    /**
     * The role keys are numbered 1 through 12 and the time keys 1 through 3, each a full separate
     * string. One more option would follow the same pattern, for example role13.
     */
    public static final String  AIwhisper_instructions="AIwhisper_instructions";
    public static final String  AIwhisper_settings="AIwhisper_settings";
    public static final String  AIwhisper_settings_role1="AIwhisper_settings_role1";
    public static final String  AIwhisper_settings_role2="AIwhisper_settings_role2";
    public static final String  AIwhisper_settings_role3="AIwhisper_settings_role3";
    public static final String  AIwhisper_settings_role4="AIwhisper_settings_role4";
    public static final String  AIwhisper_settings_role5="AIwhisper_settings_role5";
    public static final String  AIwhisper_settings_role6="AIwhisper_settings_role6";
    public static final String  AIwhisper_settings_role7="AIwhisper_settings_role7";
    public static final String  AIwhisper_settings_role8="AIwhisper_settings_role8";
    public static final String  AIwhisper_settings_role9="AIwhisper_settings_role9";
    public static final String  AIwhisper_settings_role10="AIwhisper_settings_role10";
    public static final String  AIwhisper_settings_role11="AIwhisper_settings_role11";
    public static final String  AIwhisper_settings_role12="AIwhisper_settings_role12";
    public static final String  AIwhisper_settings_time1="AIwhisper_settings_time1";
    public static final String  AIwhisper_settings_time2="AIwhisper_settings_time2";
    public static final String  AIwhisper_settings_time3="AIwhisper_settings_time3";
    /**
     * The toggle key is separate from the settings keys although it shares the AIwhisper prefix.
     */
    public static final String  AIwhisper_toggle="AIwhisper_toggle";


    /**
     *手机-投屏
     */
    public static final String Phone_video = "Phone_video";

    /**
     * The constant names here use mixed case matching their values. Phone_video is "Phone_video"
     * with a lower-case v, unlike PHONE_VIDEO's "Phone_Video".
     */
    public static final String Phone_popup_activate="Phone_popup_activate";

    /**
     * 手机-激活/解绑页面
     */
    public static final String Phone_activate="Phone_activate";
    /**
     * Phone_AI工具
     */
    public static final String Phone_AppTools = "Phone_AppTools";
    /**
     * These three keys extend Phone_AppTools' value with a suffix each, giving four distinct
     * strings in the family.
     */
    public static final String Phone_AppTools_instructions = "Phone_AppTools_instructions";
    public static final String Phone_AppTools_search = "Phone_AppTools_search";
    public static final String Phone_AppTools_buy = "Phone_AppTools_buy";



    /**
     * msp-商城统计事件
     */
    public static final String GOOGLE_PRODUCT_QUERY = "google_product_query"; //查询统计
    /**
     * The google_ keys are lower-case and cover seven outcomes: one query, one launch of payment,
     * three payment endings (success, fail, cancel) and two consumption results.
     */
    public static final String GOOGLE_CALL_PAYMENT = "google_call_payment"; //调起pay统计
    public static final String GOOGLE_PAY_SUCCESS = "google_pay_success"; //pay成功统计
    public static final String GOOGLE_PAY_FAIL = "google_pay_fail"; //pay 失败统计
    public static final String GOOGLE_PAY_CANCEL = "google_pay_cancel"; //pay 关闭统计
    public static final String GOOGLE_CONSUMPTION_SUCCESS = "google_consumption_success"; //消耗成功统计
    public static final String GOOGLE_CONSUMPTION_FAIL = "google_consumption_fail"; //消耗失败统计


    /**
     * AI-相关
     */

    /****************   shopping  **********************/

    public static final String SHOPPING = "shopping";
    /**
     * The ready keys and SHOPPING_FAIL have no AI_ counterpart below, while the rest of this group
     * does.
     */
    public static final String SHOPPING_READY_START = "shopping_ready_start";
    public static final String SHOPPING_READY_CLOSE = "shopping_ready_close";


    public static final String SHOPPING_UPLOAD = "shopping_upload";
    public static final String SHOPPING_RESULT_CANCEL = "shopping_result_cancel";
    public static final String SHOPPING_VIEW_CANCEL = "shopping_view_cancel";

    public static final String SHOPPING_NOTICE_CANCEL = "shopping_notice_cancel";
    public static final String SHOPPING_NOTICE_CONTINUE = "shopping_notice_continue";
    public static final String SHOPPING_RESULT_MERCHANT = "shopping_result_merchant";
    public static final String SHOPPING_RESULT_UPLOAD = "shopping_result_upload";
    public static final String SHOPPING_FAIL = "shopping_fail";
    public static final String SHOPPING_HELP = "shopping_help";


    /**
     * Each AI_SHOPPING name repeats the value of the SHOPPING name with the same suffix. For
     * example, AI_SHOPPING_HELP and SHOPPING_HELP are both "shopping_help".
     */
    public static final String AI_SHOPPING = "shopping";
    public static final String AI_SHOPPING_UPLOAD = "shopping_upload";
    public static final String AI_SHOPPING_RESULT_CANCEL = "shopping_result_cancel";
    public static final String AI_SHOPPING_VIEW_CANCEL = "shopping_view_cancel";

    public static final String AI_SHOPPING_NOTICE_CANCEL = "shopping_notice_cancel";
    public static final String AI_SHOPPING_NOTICE_CONTINUE = "shopping_notice_continue";
    public static final String AI_SHOPPING_RESULT_MERCHANT = "shopping_result_merchant";
    public static final String AI_SHOPPING_RESULT_UPLOAD = "shopping_result_upload";
    public static final String AI_SHOPPING_HELP = "shopping_help";

    /****************   AIVideo  **********************/
    public static final String AI_AIVIDEO = "AIvideo";
    /**
     * AIvideo keys extend AI_AIVIDEO's "AIvideo". Add, select and delete of pictures, and download
     * and delete of videos, each get their own value.
     */
    public static final String AI_AIVIDEO_ADD_AI = "AIvideo_add_AI";
    public static final String AI_AIVIDEO_SELECT_PIC = "AIvideo_select_pic";
    public static final String AI_AIVIDEO_DEL_PIC = "AIvideo_del_pic";

    public static final String AI_AIVIDEO_CREATE = "AIvideo_create";
    /**
     * This value extends AI_AIVIDEO_ADD_AI's "AIvideo_add_AI" with "_done", so a prefix test on
     * the add key would also match this one.
     */
    public static final String AI_AIVIDEO_ADD_AI_DONE = "AIvideo_add_AI_done";
    public static final String AI_AIVIDEO_RESULT_LIST = "AIvideo_result_list";


    public static final String AI_AIVIDEO_DOWNLOAD_VIDEO = "AIvideo_download_video";
    public static final String AI_AIVIDEO_DEL_VIDEO = "AIvideo_del_video";

    /****************   METAHUMAN  **********************/
    public static final String METAHUMAN = "MetaHuman";
    /**
     * METAHUMAN and AI_METAHUMAN both hold "MetaHuman", so the two names give one key.
     */
    public static final String AI_METAHUMAN = "MetaHuman";
    public static final String AI_METAHUMAN_UPLOAD_VOICE = "MetaHuman_upload_voice";
    public static final String AI_METAHUMAN_UPLOAD_FACE = "MetaHuman_upload_face";
    public static final String AI_METAHUMAN_SELECT_VOICE = "MetaHuman_select_voice";
    public static final String AI_METAHUMAN_CREATE = "MetaHuman_create";

    public static final String AI_METAHUMAN_MODIFY = "MetaHuman_modify";

    public static final String AI_METAHUMAN_BIND = "MetaHuman_bind";
    public static final String AI_METAHUMAN_CUSTOMIZE = "MetaHuman_customize";

    public static final String AI_METAHUMAN_CHAT = "MetaHuman_chat";

    /**
     * The create-done and modify-done keys extend the create and modify values with "_done".
     */
    public static final String AI_METAHUMAN_CREATE_DONE = "MetaHuman_create_done";

    public static final String AI_METAHUMAN_MODIFY_DONE = "MetaHuman_modify_done";
    /**
     * "Ai_Search_Click" has its own capitalisation and does not share the MetaHuman prefix.
     */
    public static final String AI_SEARCH_CLICK = "Ai_Search_Click";



    /******************************* 口令箱相关 **********************/
    public static final String BUOY_CLIPBOARD_COPY = "buoy_clipBoard_copy";
    /**
     * BUOY_CLIPBOARD_COPY's value extends BUOY_CLIPBOARD's "buoy_clipBoard". Both keep the capital
     * B.
     */
    public static final String BUOY_CLIPBOARD = "buoy_clipBoard";

    //口令设置
    public static final String PHONE_USE_MESSAGE = "Phone_use_message";
    /**
     * The privacy message keys extend Phone_privacy's value, and PHONE_USE_MESSAGE sits with them
     * as a separate Phone_use_ key.
     */
    public static final String Phone_privacy="Phone_privacy";
    public static final String Phone_privacy_message_switch="Phone_privacy_message_switch";
    public static final String Phone_privacy_message_select="Phone_privacy_message_select";
    public static final String Phone_privacy_message_sound="Phone_privacy_message_sound";
    public static final String Phone_privacy_message_privileges="Phone_privacy_message_privileges";


    /**
     * The Professional_ keys are mostly switches plus some single actions. PROFESSIONAL_REFRESH's
     * value "Professional_Refresh" uses a capital R, unlike the others.
     */
    public static final String PROFESSIONAL_SWITCH="Professional_switch";
    public static final String PROFESSIONAL_LAUNCH_SWITCH="Professional_launch_switch";
    public static final String PROFESSIONAL_INSTALL_SWITCH="Professional_install_switch";
    public static final String PROFESSIONAL_UPLOAD="Professional_upload";
    public static final String PROFESSIONAL_RESOLUTION="Professional_resolution";
    public static final String PROFESSIONAL_MESSAGE_SWITCH="Professional_message_switch";
    public static final String PROFESSIONAL_RESTART_SWITCH="Professional_restart_switch";
    public static final String PROFESSIONAL_RESET_SWITCH="Professional_reset_switch";
    public static final String PROFESSIONAL_CLOSE_SWITCH="Professional_close_switch";
    public static final String PROFESSIONAL_PREVIEW="Professional_preview";
    public static final String PROFESSIONAL_REFRESH="Professional_Refresh";
    public static final String PROFESSIONAL_NEWS="Professional_news";
    public static final String PROFESSIONAL_EXIT="Professional_exit";

    public static final String PROFESSIONAL_SYSTEM_SWITCH="Professional_system_switch";
    /**
     * The root and permission keys come in open and close pairs, each pair being two separate
     * strings.
     */
    public static final String PROFESSIONAL_APPROOT_OPEN="Professional_appRoot_open";
    public static final String PROFESSIONAL_APPROOT_CLOSE="Professional_appRoot_close";

    public static final String PROFESSIONAL_SYSTEMROOT_OPEN="Professional_systemRoot_open";
    public static final String PROFESSIONAL_SYSTEMROOT_CLOSE="Professional_systemRoot_close";

    public static final String PROFESSIONAL_PERMISSIONS_OPEN="Professional_permissions_open";
    public static final String PROFESSIONAL_PERMISSIONS_CLOSE="Professional_permissions_close";

    public static final String PROFESSIONAL_ALLPERMISSIONS_OPEN="Professional_allPermissions_open";
    public static final String PROFESSIONAL_ALLPERMISSIONS_CLOSE="Professional_allPermissions_close";


    /**
     * The three size keys cover big, middle and small as separate values.
     */
    public static final String PROFESSIONAL_SIZE_BIG="Professional_size_big";
    public static final String PROFESSIONAL_SIZE_MIDDLE="Professional_size_middle";
    public static final String PROFESSIONAL_SIZE_SMALL="Professional_size_small";

    /**
     * The imitate keys distinguish a chosen option from a random one.
     */
    public static final String PROFESSIONAL_IMITATE_SELECT="Professional_imitate_select";
    public static final String PROFESSIONAL_IMITATE_RANDOMLY="Professional_imitate_randomly";




    //上传口令
    public static final String BUOY_UPLOAD = "buoy_upload";
    //静音
    public static final String BUOY_MUTE = "buoy_mute";
    //锁屏
    public static final String BUOY_SCREENLOCK = "buoy_screenlock";
    //其他
    public static final String BUOY_OTHER = "buoy_other";
    // app 模式
    public static final String BUOY_OTHER_APPROOT = "buoy_other_appRoot";
    // 系统模式
    public static final String BUOY_OTHER_SYSTEMROOT = "buoy_other_systemRoot";
    //扫一扫
    public static final String BUOY_OTHER_SCAM = "buoy_other_scan";
    //摇一摇
    public static final String BUOY_OTHER_SHAKE = "buoy_other_shake";
    //截屏
    public static final String BUOY_OTHER_SCREENSHOT = "buoy_other_screenshot";
    //应用整理
    public static final String BUOY_OTHER_SORTING = "buoy_other_sorting";
    //系统设置
    public static final String BUOY_OTHER_SYSTEM = "buoy_other_system";
    //快速切换
    public static final String BUOY_FASTSWITCH = "buoy_fastSwitch";



    /***************** 嗅觉箱 ****************/
    //Box-主层级
    public static final String BOX_MAIN = "Box_main";

    //Box-Root层
    public static final String BOX_ROOT = "Box_root";
    /**
     * Apart from BOX_MAIN, each BOX_ name here is followed by a BOX_..._SWITCH name. Callers
     * should take the value from the constant rather than building it from the base key.
     */
    public static final String BOX_ROOT_SWITCH = "Box_root_switch";
    //Box-resolution
    public static final String BOX_RESOLUTION = "Box_resolution";
    public static final String BOX_RESOLUTION_SWITCH = "Box_resolution_swtich";
    //Box-message
    public static final String BOX_MESSAGE = "Box_message";
    public static final String BOX_MESSAGE_SWITCH = "Box_message_switch";
    //Box-install
    public static final String BOX_INSTALL = "Box_install";
    public static final String BOX_INSTALL_SWITCH = "Box_install_switch";
    //Box-Permissions
    public static final String BOX_PERMISSIONS = "Box_permissions";
    public static final String BOX_PERMISSIONS_SWITCH = "Box_permissions_switch";
    //Box-upload
    public static final String BOX_UPLOAD = "Box_upload";
    public static final String BOX_UPLOAD_SWITCH = "Box_upload_switch";
    //Box-restart
    public static final String BOX_RESTART = "Box_restart";
    public static final String BOX_RESTART_SWITCH = "Box_restart_switch";
    //Box-close
    public static final String BOX_CLOSE = "Box_close";
    public static final String BOX_CLOSE_SWITCH = "Box_close_switch";
    //Box-reset
    public static final String BOX_RESET = "Box_reset";
    public static final String BOX_RESET_SWITCH = "Box_restart_switch";
    //Box-imitate
    public static final String BOX_IMITATE = "Box_imitate";
    public static final String BOX_IMITATE_SWITCH = "Box_imitate_switch";
    //Box-launch
    public static final String BOX_LAUNCH = "Box_launch";
    /**
     * The launch pair is the last Box entry; new Box keys would go above the closing marker.
     */
    public static final String BOX_LAUNCH_SWITCH = "Box_launch_switch";

    /*************************嗅觉箱****************************/

}
