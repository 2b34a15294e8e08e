/*
 * Holds the app's endpoint addresses and numeric request codes. Each endpoint string is built at
 * class load by appending a path to PRIMARY_URL. Most paths have no trailing slash, while
 * Activity, Ad, Search and Vote end in "/" and V2_NEWS_ITEM ends in "-", so callers append the
 * remainder directly. The endpoint strings are static but not final, so other code can reassign
 * them at runtime, and the change is seen everywhere.
 */
package com.app.http;

/**
 * The Req_ constants use every integer from 0 to 38 exactly once, though not in source order: 32
 * is declared before 30 and 31, and 34 before 33. A new code must not reuse a value already taken;
 * the next free value is 39.
 */
public class HttpUrls {

    /**
     * 正式环境
     */
    public static final String PRIMARY_URL = "http://api.portal.example";
    public static final String IMAGE_URL = "http://img.portal.example";
    /**直播*/
    public static String VideoLive = PRIMARY_URL + "/Video/Live";
    /**视频*/
    public static String Video = PRIMARY_URL + "/Video";
    /**新闻*/
    public static String News = PRIMARY_URL+"/News";
    /**直播新闻详情*/
    public static String V2_NEWS_ITEM = PRIMARY_URL+"/News-";
    /**用户*/
    public static String User = PRIMARY_URL + "/User";

    /**更新*/
    public static String Version = PRIMARY_URL + "/Version";
    /**专题*/
    public static String Special = PRIMARY_URL + "/Special";

    /**反馈*/
    public static String Feedback = PRIMARY_URL + "/Feedback";
    /**文件*/
    public static String File = PRIMARY_URL + "/File";
    /**帮助中心**/
    public static String Helps =PRIMARY_URL+"/Helps";
    /**原创**/
    public static String Politics =PRIMARY_URL+"/Politics";

    /**
     * 活动
     */
    public static String Activity = PRIMARY_URL+"/Activity/";
    /**
     * 广告
     */
    public static String Ad = PRIMARY_URL+"/Ad/";

    /**
     * 帖子
     */
    public static String BBS = PRIMARY_URL+"/BBS";

    /**
     * 在线新闻
     */
    public static String Line = PRIMARY_URL+"/Line";

    /**
     * 搜索
     */
    public static String Search=PRIMARY_URL+"/Search/";

    /**
     * 投票
     */
    public static String Vote=PRIMARY_URL+"/Vote/";


    /**直播视频*/
    public static final int Req_Video_Live = 0;
    /**
     * 新闻视频（频道和文章）
     */
    public static final int Req_Video = 1;
    /**
     * 文章
     */
    public static final int Req_News = 2;
    /**
     * 用户注册
     */
    public static final int Req_UserRegister = 3;
    /**
     * 注册发送验证码
     */
    public static final int Req_UserRegisterSendCode = 4;
    /**
     * 用户登录
     */
    public static final int Req_UserLogin = 5;

    /**
     * app版本检测
     */
    public static final int Req_Version = 6;

    /**
     * 重置密码
     */
    public static final int Req_UserReset = 7;

    /**
     * 重置密码发送验证码
     */
    public static final int Req_UserResetCode = 8;

    /**
     * 文章详情
     */
    public static final int Req_NewsDetail = 9;
    /**
     * 文章评论
     */
    public static final int Req_NewsComment = 10;
    /**
     * 活动二级页面
     */
    public static final int Req_ActivityList = 11;

    /**
     * 意见反馈
     */
    public static final int Req_FeedBack = 12;
    /**
     * 上传文件
     */
    public static final int Req_UploadFile = 13;
    /**
     * 用户修改头像
     */
    public static final int Req_UserChangeFace = 14;
    /**
     * 用户修改昵称
     */
    public static final int Req_UserChangeNick = 15;

    /** 用户信息*/
    public static final int Req_UserInfo = 16;


    /**
     * 修改密码
     */
    public static final int Req_UserChangePwd = 17;
    /**
     * 关于我们
     */
    public static final int Req_AbortUs = 18;

    /**
     * 原创文章list
     */
    public static final int Req_WzList = 19;

    /**
     * 原创文章详情
     */
    public static final int Req_WzDetail = 20;
    /**
     * 活动详情
     */
    public static final int Req_ActivityDetail = 21;

    /**
     * 广告
     */
    public static final int Req_AD = 22;

    /**
     * 在线活动直播文章
     */
    public static final int Req_ACTIVITYSING = 23;

    /**
     * 我要说三秒时间戳
     */
    public static final int Req_WZTS = 24;
    /**
     * 我要说详情
     */
    public static final int Req_WZQEQ = 25;

    /**
     * bbs
     */
    public static final int Req_BBS = 26;


    /**
     * Req_BBSFORM
     */
    public static final int Req_BBSFORM = 27;

    /**
     * Req_BBSFORM Detail
     */
    public static final int Req_BBSFORMDETAIL = 28;

    /**
     * 论坛广告
     */
    public static final int Req_BBSBANNER = 29;
    /**
     * 发帖子
     */
    public static final int Req_BBSADD = 32;
    /**
     * 我的评论
     */
    public static final int Req_MYCOMMENT = 30;

    /**
     * 我点赞的
     */
    public static final int Req_MYLIKE = 31;


//    歡迎頁面廣告
    public static final int Req_WELCOMEAD=34;

    /**
     * 搜索
     */
    public static final int Req_SEARCH=33;

    /**
     * 投票
     */
    public static final int Req_VOTE=35;

    /**
     * 投票的选项
     */
    public static final int Req_VOTE_ITEMS=36;
    /**
     * 投票
     */
    public static final int Req_VOTE_ITEMS_VOTE=37;
    /**
     * 投票提交
     */
    public static final int Req_VOTE_ITEMS_VOTE_POST=38;
}
