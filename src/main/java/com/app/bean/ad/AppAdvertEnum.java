/*
 * Maps the numeric jump-type codes of adverts to enum constants and back. getIndex returns the
 * code of a constant and getEnum reverses the mapping.
 */
package com.app.bean.ad;

public enum AppAdvertEnum {

    None(0),//不跳转
    Web(1),//跳转到网页
    News(2),//直播文章
    Activity(3),//活动
    BBS(4),//论坛
    Politics(5),//原创
    TopNews(20),//头条
    HotNews(21),//热点
    SharpNews(22),//犀点
    LineNews(23),//在线新闻
    Video(6),//跳转到视频
    Vote(32),//投票
    Orange(24)//橙子
    ;

    private int index;

    private AppAdvertEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The codes are sparse: 0–6, 20–24 and 32. Any other value, e.g. 7, matches no case and
     * returns None, so an unknown code means no jump.
     */
    public static AppAdvertEnum getEnum(int index) {
        AppAdvertEnum aae = None;
        switch (index) {
            case 0:
                aae = None;
                break;
            case 1:
                aae = Web;
                break;
            case 2:
                aae = News;
                break;
            case 3:
                aae = Activity;
                break;
            case 4:
                aae = BBS;
                break;
            case 5:
                aae = Politics;
                break;
            case 6:
                aae = Video;
                break;
            case 32:
                aae = Vote;
                break;
            case 20:
                aae = TopNews;
                break;
            case 21:
                aae = HotNews;
                break;
            case 22:
                aae = SharpNews;
                break;

            case 23:
                aae = LineNews;
                break;
            case 24:
                aae = Orange;
                break;
        }
        return aae;
    }

}
