/*
 * Message object passed between parts of the app: code carries one of the TYPE_ constants, while
 * data and content carry untyped payloads. The constants are plain ints, so the compiler neither
 * enforces that they are unique nor checks that a code matches any of them. Receivers switch on
 * getCode and cast the payloads to whatever the sender stored.
 */
package com.jay.cocos.notify.bean;

import java.io.Serializable;

public class NotifyMsgEntity implements Serializable {
    public static final int TYPE_NET_CHANGE = 1;    //网络状态变化
    public static final int TYPE_LOGIN = 2;         //正常登录成功
    public static final int TYPE_AUTO_LOGIN = 3;    //自动登录成功
    public static final int TYPE_FOREGROUND_OR_BACKGROUND = 4;      //游戏进入前台、后台
    public static final int TYPE_LOGINOUT_ACTIVE = 5;               //用户主动注销届通知
    public static final int TYPE_LOGINOUT = 6;                      //用户注销通知
    public static final int TYPE_WIFI_NOTIFY = 7;                   //wifi通知
    public static final int TYPE_SO_LOAD_SUCCESS = 8;               //so加载完成通知
    public static final int TYPE_SMALL_VIDEO_ITEM_LOCATION = 9;     //小视频条目位置
    public static final int TYPE_SMALL_VIDEO_TOP_POSITION = 10;     //小视频顶部位置
    public static final int TYPE_REWARD_VIDEO_FINISH = 11;          //激励视频播放完成
    public static final int TYPE_BIND_MOBILE = 12;                  //绑定手机号成功
    public static final int TYPE_CLEAR_WEBVIEW_CACHE = 13;                  //清理H5缓存成功
    public static final int TYPE_HOME_DIALOG = 14;                  //首页弹窗控制
    public static final int TYPE_MODIFY_NICKNAME = 15;             //修改昵称
    public static final int TYPE_BIND_WEIXIN = 16;                  //绑定微信
    public static final int TYPE_XIAOSHIPING_ONOFF = 17;            //小视频开关变化
    public static final int TYPE_VISITOR_LOGIN = 18;            //游客登录
    public static final int TYPE_VERIFY_CODE_ONOFF = 19;            //验证码开关
    public static final int TYPE_UNBIND = 20;            //解除绑定
    public static final int TYPE_REFRESH_GOLD = 21;            //刷新金币
    public static final int TYPE_PIN_TU_INFO = 22; // 拼图信息
    /**
     * Values jump from 22 to 24 here, and later from 26 to 28 and from 43 to 50; a new code must
     * pick a value that no constant already uses.
     */
    public static final int TYPE_POLLING=24;//轮询
    public static final int TYPE_GOLD=25;//金币
    public static final int TYPE_EXCHANGE_GDT_HISTORY=26;//GDT兑换记录
    public static final int TYPE_CSJ_VIDEO_FINISH=28;//穿山甲视频播放完成
    public static final int TYPE_LUCKYWHEELCALLBACK=29;//转盘抽奖回调
    public static final int TYPE_PRIVACY_POLICY = 30;   // 隐私政策
    public static final int TYPE_SET_VOLUME=31;//设置音量
    public static final int TYPE_RELOAD =32 ;//刷新webview
    public static final int TYPE_REAL_NAME_AUTHENTICATION_GAME = 33; // 游戏中实名认证成功
    public static final int TYPE_YINGYONGBAO_LOGIN_SUCCESS = 34;    // 应用宝登录成功
    public static final int TYPE_CHECK_UPDATE_PROGRESS = 35;    // 更新下载进度
    public static final int TYPE_SETWALLPAPER_RESULT = 36;    // 设置壁纸结果
    public static final int TYPE_VISITOR_LOGIN_FAILED = 37;    // 游客登录失败
    public static final int TYPE_CLOSE_SETTING = 38;    //关闭设置页面
    public static final int TYPE_CLOSE_MAIN_DIALOG = 39;    // 关闭主界面弹框
    public static final int TYPE_SAVE_VIDEO_END=40;//保存视频结束
    public static final int TYPE_PUSH_DATA=41; //推送数据

    public static final int TYPE_YINGYONGBAO_INDULGE_SHOW_DIALOG = 42; //是否显示防沉迷弹框
    public static final int TYPE_ACCOUNT_INFO_REFRESH = 43; //账号信息变更通知
    public static final int TYPE_ATTRIBUTION_INFO_CHANGE = 50; // 归因信息变更
    public static final int TYPE_REAL_NAME_AUTHENTICATION_SUCCESS = 51; // 实名认证成功

    /**
     * Defaults to 0, which matches no TYPE_ constant, until setCode is called.
     */
    private int code;
    /**
     * Any object can be stored here; the reader must know the concrete type for the given code
     * before casting.
     */
    private Object data;
    private Object content;

    public int getCode() {
        return code;
    }

    /**
     * Accepts any int with no check against the TYPE_ constants.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
