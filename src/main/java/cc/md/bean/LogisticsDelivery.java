package cc.md.bean;

import java.util.ArrayList;

public class LogisticsDelivery {

    public ArrayList<LogisticsInfo> list; //数组
    public String pay; //0 未付费 1 快 2 陆运
    public String delivery_company; // 快递公司
    public String delivery_id; //快递单号

}
