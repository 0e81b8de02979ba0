/*
 * Records one tracking event stamped with the day it was created. Each of the three constructors
 * fills a different group of fields: a startup value, a click location with page and widget names,
 * or a download-success value with a breakdown count. Every other field keeps its default.
 */
package com.daltavio.face.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class clickRemember {
    int Location = 0;//首位推荐类 点击埋点 位置
    String PageName = "";//首位推荐类 容器名称
    String WidgetName = "";//首位推荐类 点击区域名称

    public clickRemember(int startup) {
        this.STARTUP = startup;
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        // Uses the default time zone and locale and keeps only the date, so events from the same
        // calendar day share one createDate.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(curDate);
        this.createDate=str;
    }


    public clickRemember(int location, String pageName, String widgetName) {
        this.Location = location;
        this.PageName = pageName;
        this.WidgetName = widgetName;
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(curDate);
        this.createDate=str;
    }


    public clickRemember(String downloadSuccess, String breakdown) {
        this.DownloadSuccess = downloadSuccess;
        this.Breakdown = breakdown;
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String str = formatter.format(curDate);
        this.createDate=str;
    }

    /**
     * Events built by the first two constructors keep these "0" strings.
     */
    String DownloadSuccess = "0";//下载成功性
    String Breakdown = "0";//宕机数
    String createDate = "";//时间
    int STARTUP =0;//启动
}
