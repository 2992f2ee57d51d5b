/*
 * Collects string constants in one place: every field is a public static final String set from a
 * literal, and most values are lower-case text starting with "sp". Going by the existing notes,
 * these name a flag, a remembered value or a once-per-day prompt. The class does no work: it has
 * no methods, no mutable state and no order of calls to keep. Each value in the list is distinct,
 * and a new entry must stay distinct from all of them. Each field is a constant variable set from
 * a literal, so the Java compiler copies its value into every class that references it, and those
 * classes must be recompiled after a value changes.
 */
package com.almenia.data.cfg;

/**
 * Serves only as a namespace. It declares no constructor, so Java supplies a public no-argument
 * one, but an instance would add nothing because every member is static.
 */
public class SpCfg {
    /**
     * 是否显示消息列表模式
     */
    public static final String SP_IS_LIST_MODE = "spislistmode";
    /**
     * 是否记住账户密码
     */
    public static final String SP_REMEMBER_ACCOUNT_PSD = "sprememberaccountpsd";

    /**
     * 已请求获取通知
     */
    public static final String SP_HAS_GET_NOTIFICATION = "sp_has_get_notification";

    /**
     * 已请求获取位置信息
     */
    public static final String SP_HAS_GET_LOCATION = "sp_has_get_location";

    /**
     * 已请求读取手机状态
     */
    public static final String SP_HAS_REQ_READ_PHONE_STATE = "sphasreqreadphonestate";


    /**
     * 防录屏
     */
    public static final String SP_APP_MASK_ENABLED = "sp_app_mask_enabled";

    /**
     * 防录屏手势密码
     */
    public static final String SP_APP_MASK_PWD = "sp_app_mask_pwd";

    /**
     * 防录屏
     */
    public static final String SP_GUAGUA_MODEL = "sp_guagua_model";

    /**
     * 是否同意隐私
     */
    public static final String SP_IS_AGREE_POLICY = "sp_is_agree_policy";
    //抖音广告的是否同意隐私
    public static final String SP_IS_AGREE_POLICY_DY = "sp_is_agree_policy_dy";

    /**
     * Like most entries, the string value is the field name in lower case. A few differ: the
     * list-mode and remember-account entries above drop the underscores, and the download-complete
     * entry keeps mixed case. Copy an existing value exactly rather than rebuilding it from the
     * field name.
     */
    public static final String SP_DEVICE_MUTE = "sp_device_mute";

    /**
     * 是否首次进入
     */
    public static final String SP_TEST_STEP = "sp_test_step";

    /**
     * 离线成功数据
     */
    public static final String SP_DEVICORDERID_JOBSTATUSTIME = "sp_deviceorderid_jobstatustime";

    /**
     * This is a separate string from the job-status entry above, even though both deal with order
     * ids. Keeping the two values distinct is what stops the entries from colliding.
     */
    public static final String SP_CLOSETIP_ORDERIDS = "sp_closetip_orderids";


    /**
     * 是否检查本地输入法
     */
    public static final String SP_IS_CHECK_LOCAL_INPUT_METHOD = "sp_is_check_local_input_method";


    /**
     * 广告开关
     */
    public static final String SP_AD_IS_SHOW = "sp_ad_is_show";
    /**
     * Differs from SP_AD_IS_SHOW only by the word today, so the two are independent keys. The
     * plain switch and the per-day value can therefore hold different states.
     */
    public static final String SP_AD_TODAY_IS_SHOW = "sp_ad_today_is_show";

    /**
     * OAID
     */
    public static final String SP_DEVICE_OAID = "sp_device_oaid";

    /**
     * 引导页需要展示
     */
    public static final String SP_IS_SHOW_WELCOME = "sp_is_show_welcome";

    /***
     *根据时间的变化 不展示 其中kv 里面的key是activity的名字
     */

    public static final String KEY_DONT_SHOW_TODAY = "dont_show_today";
    // 每天只显示一次的提示框  上次检查时间
    public static final String KEY_LAST_CHECK_DATE = "last_check_date";

    /**
     * 控制每天只显示一次的 措施id 例如：IdConstData.TIP_DLG_ID_1
     */
    public static final String SP_IS_SHOW_TODAY_TIP = "sp_is_show_today_tip";


    /**
     * 控制每天只显示一次的 防和解问题  查看更多处理方法
     */
    public static final String SP_IS_SHOW_TODAY_ANTI = "sp_is_show_today_anti";


    /**
     * 签约的小程序设备 弹窗的
     */
    public static final String SP_IS_SHOW_TODAY_AC_DEVICE = "sp_is_show_today_ac_device";


    /**
     * Belongs to the sp_is_show_today_ group along with the tip, anti, device and def-tip entries.
     * Each is its own key, so the state kept for one of these prompts never touches another's.
     */
    public static final String SP_IS_SHOW_TODAY_DEVICE_INFO_RENEW = "sp_is_show_today_device_info_renew";


    /**
     * 控制每天只显示一次的 圈子评论弹窗
     */
    public static final String SP_IS_SHOW_TODAY_Def_TIP = "sp_is_show_today_def_tip";

    /**
     * 控制是否显示 消息通知消息
     */
    public static final String SP_LAST_MSG_ID = "splastmsgid";

    /**
     * 控制是否显示 消息通知消息
     */
    public static final String SP_LAST_NOTICE_ID = "splastnoticeid";
    /**
     * 存储用户上次登录成功的手机号码
     */
    public static final String SP_LOGIN_RECORD = "sp_login_record";

    /**
     * 网络环境 0 正常 1 电信卡
     */
    public static final String SP_CURRENT_NETWORK_LINE = "sp_currrent_network_line";

    /**
     * 黏贴板数据
     */
    public static final String SP_CLIPBOARD_LIST = "spclipboardlist";

    /**
     * 广告数据
     */
    public static final String SP_AD_LIST = "spadlist";

    /**
     * 上传到服务器的提示
     */
    public static final String SP_IS_UPLOAD_HINT = "sp_is_upload_hint";

    /**
     * 当前连接的节点
     */
    public static final String SP_LAST_CONNECT_LINE = "sp_last_connect_line";

    /**
     * 上一次的分辨率的key
     */
    public static final String SP_LAST_PRE_TYPE = "sp_last_pre_type";


    /**
     * 上一次连接线路的类型
     */

    public static final String SP_LAST_CONNECT_LINE_TYPE = "sp_last_connect_line_type";

    /**
     * 是否显示出欢迎页面
     */
    public static final String SP_SHOW_WELCOME = "sp_show_welcome";

    /**
     * 是否显示下载暗链完成提示
     */
    public static final String SP_SHOW_DownComple = "SP_SHOW_DownComple";

    /**
     * IM 保存当前版本
     */
    public static final String SP_IM_PHOME_MSG_VERSION = "sp_im_phome_msg_version";
    /**
     * IM 保存数据库创建时间
     */
    public static final String SP_IM_PHOME_MSG_DATE = "sp_im_phome_msg_date";

    /**
     * 恒云屏幕特征位
     */
    public static final String SP_HENG_LT = "sp_heng_lt";

    /**
     * 数云屏幕特征位
     */
    public static final String SP_SHU_LT = "sp_shu_lt";


    /**
     * 是否首次完成
     */
    public static final String SP_IS_FIRST_START_AI_OK = "sp_is_first_start_ai_ok";

    /**
     * 是否购买服务
     */
    public static final String SP_IS_FIRST_START_AI_BUY = "sp_is_first_start_ai_buy";

    /**
     * vivo 推送平台的 clientID
     */
    public static final String SP_VIVO_TOKEN = "sp_vivo_token";

    /**
     * 上次缓存的消息
     */
    public static final String SP_LAST_IM_MSG = "sp_last_im_msg";

    /**
     * ai客柜 AIGC登录token
     */
    public static final String SP_AI_KL_TOKEN = "sp_ai_kl_token";


    /**
     * 是否第一次进入
     */
    public static final String SP_YUN_PHONE_INTO_TIPS = "sp_yun_phone_into_tips";

    /**
     * 是否显示新手教程
     */
    public static final String SP_SHOW_INTRO = "sp_show_intro";

    /**
     * 是否阅读深度引导（百应服务）
     */
    public static final String SP_IS_READ_ERROR_AI = "sp_is_read_error_ai";

    /**
     * 显示管理员模式悬浮标志
     */
    public static final String SP_IS_SHOW_FLOAT_ICON = "sp_is_show_float_icon";

    /**
     * 显示管理员模式浮窗的快捷安装提示
     */
    public static final String SP_SHOW_QUICK_INSTALL_TIPS = "sp_show_quick_install_tips";

    /**
     * 显示虚拟鼠标标志
     */
    public static final String SP_IS_SHOW_VIRTUAL_KEY = "sp_is_show_virtual_key";

    /**
     * 显示P类型
     */
    public static final String SP_P_MODEL = "sp_p_model";

    /**
     * 不在显示fps帧率超标弹窗
     */
    public static final String SP_NOT_SHOW_FPS_GOIN_DLG = "sp_not_show_fps_goin_dlg";

    /**
     * 显示广告当日弹窗提示
     */
    public static final String SP_IS_SHOW_AD_DLG_TODAY_TIP = "sp_is_show_ad_dlg_today_tip";

    /**
     * 上次加载广告视频id
     */
    public static final String SP_LAST_AD_VIDEO_ID = "sp_last_ad_video_id";

    /**
     * 是否显示应用提示
     */
    public static final String SP_IS_APP_SHOW_TIP = "sp_is_app_show_tip";


}
