package cc.md.bean;

public class GiftsBean {
    public String fullname;//赠送人的名字
    public String gift_name;//赠送物名字
    public String gift_unit;//赠送物单位
    public String tail;//结尾余额换行
}
