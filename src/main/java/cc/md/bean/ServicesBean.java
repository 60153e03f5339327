/*
 * Bookable service with price, booking type, a time window as text, sale and comment counts as
 * strings, limits, its OrgServices shop, comments, coordinates and content.
 */
package cc.md.bean;

import java.util.List;

public class ServicesBean {
    public int id;
    public String name; //服务标题
    public String image;
    public int bookingtime_type;//0：无预定时间 1：是需要预定时间  2:是需要预定天
    public double price;
    /**
     * preprice and old_price are text, while price is a double.
     */
    public String preprice;// 原始价格
    public String tag; // 1普通避孕药节育器 2人工流产 3 人工流产-康复疗养
    public String unit;
    public String endtime; //服务开始结束时间段 hh:mm-hh:mm,
    public String endtimeshow; //服务终点时间段
    public String selled;
    public String comments;
    public int isfocus;
    public int endstatus;
    public int mproperties;// 0:免费面诊 1:初诊预约; 居家护理:是否可重复预约
    public ServiceLimit servicelimits;
    /**
     * An OrgServices holds its own ServicesBean list, so a service and its shop can refer to each
     * other.
     */
    public OrgServices shop;

    public List<GoodsComment> commentlist;
    public int category;
    public String latitude;
    public String longitude;
    public String images;

    public String content;
    public String old_price;


}
