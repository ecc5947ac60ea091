package com.rennolix.tjp.yunzhong.sp;

/**
 * SharedPreferences public
 */

public class YzSpPublic {
    /**
     * SharedPreferences 文件名
     */
    public static final String SP_NAME = "yz_data";

    /**
     * 用户 token
     */
    public static final String TOKEN = "token";
    /**
     * 邀请码
     */
    public static final String RECOMMEND_CODE = "recommend_code";
    /**
     * 用户数据
     */
    public static final String USER_MODEL = "user_model";
    /**
     * 应用方向 cps
     */
    public static final String ORIENTATION = "orientation_cps";
    /**
     * 是否有 appUrl header 权限
     */
    public static final String IS_PERMISSION = "yz_permission";
    /**
     * appUrl 根据 header appUrl 进行接口请求时【header appUrl】
     */
    public static final String APP_URL = "appUrl";
    /**
     * cps 页面设置
     */
    public static final String CPS_MENU = "cpsMenu";
    /**
     * 区号
     */
    public static final String AREA_CODE = "areaCode";
    /**
     * 分享赚保存基本规则提成点数 登录赋值
     */
    public static final String RATIO = "ratio";
    /**
     * 分享赚 提成类型 1.提成点数 2.提成余额 3.消费积分 4.分享红包
     */
    public static final String RATIO_TYPE = "ratioType";
    /**
     * 提成类型名称
     */
    public static final String RATIO_NAME = "ratioName";
    /**
     * 1.提成点数类型
     */
    public static final int RATIO_TYPE_POINTS = 1;
    /**
     * 2.提成余额类型
     */
    public static final int RATIO_TYPE_BALANCE = 2;
    /**
     * 3.消费积分类型
     */
    public static final int RATIO_TYPE_CONSUMPTION_POINTS = 3;
    /**
     * 4.分享红包
     */
    public static final int RATIO_TYPE_RED_PACKET = 4;
    /**
     * 会员自己本身提成点数
     */
    public static final String AGENT_RATIO = "agentRatio";
    /**
     * 账号注销状态 (0.没注销 1.申请注销 2.已注销).仅会员登录时能返回
     */
    public static final String MEMBER_CANCEL_STATUS = "memberCancelStatus";
    /**
     * 信息通知开关(0.关闭通知 1.消息通知)
     */
    public static final String MESSAGE_OPEN_STATE = "messageOpenState";
    /**
     * 当前装修信息
     */
    public static final String DECORATE_INFO = "decorateInfo";
    /**
     * app当前模板是否开启装修功能(0.不开启 1.开启)
     */
    public static final String DECORATE_STATE = "decorateState";
    /**
     * 是否开启搜索优先优惠券
     */
    public static final String IS_SEARCH_COUPON = "isSearchCoupon";
    /**
     * 是否开启提现功能
     */
    public static final String IS_WITHDRAW = "isWithdraw";
    /**
     * 搜索框样式(0、酷炫样式 1、简约样式 2、面包屑样式 3、文字链接样式)
     */
    public static final String SEARCH_DIV_TYPE = "searchDivType";
    /**
     * 装修底部菜单icon默认颜色
     */
    public static final String DECORATE_BOTTOM_DEFAULT_COLOR = "decorateBottomDefaultColor";
    /**
     * 装修底部菜单icon选中颜色
     */
    public static final String DECORATE_BOTTOM_SELECT_COLOR = "decorateBottomSelectColor";
    /**
     * 是否显示浮动icon(0不显示1显示)
     */
    public static final String DECORATE_ICON_SHOW = "decorateIconShow";
    /**
     * 浮动icon位置(左中、右中、左下、右下)
     */
    public static final String DECORATE_ICON_LOCATION = "decorateIconLocation";
    /**
     * 底部菜单
     */
    public static final String DECORATE_BOTTOM_MENU = "decorateBottomMenu";
    /**
     * 装修菜单类型 1 图标 2 文字
     */
    public static final String DECORATE_MENU_TYPE = "decorateMenuType";
    /**
     * 是否显示广告页(0.不显示1.显示)
     */
    public static final String IS_ADVERTISE = "isAdvertise";
    /**
     * 是否显示微信登录
     */
    public final static String LOGIN_TYPE_WECHAT = "loginTypeWechat";
    /**
     * 是否显示手机号登录
     */
    public final static String LOGIN_TYPE_MOBILE = "loginTypeMobile";
    /**
     * 是否显示手机号+验证码登录
     */
    public final static String LOGIN_TYPE_SMS = "loginTypeSms";
    /**
     * 是否需要绑定手机号(0.不绑定 1.绑定)
     */
    public final static String REGISTER_TYPE = "registerType";
    /**
     * 是否需要人机验证
     */
    public final static String IS_CAPTCHA_LOGIN = "isCaptchaLogin";
    /**
     * 页面关闭按钮是否隐藏 (1.隐藏 0.显示
     */
    public final static String HIDE_H5_CLOSE = "hideH5Close";
}
