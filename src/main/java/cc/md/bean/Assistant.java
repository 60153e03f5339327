package cc.md.bean;

public class Assistant {
    public String user_id;
    public String name;
    public int age;
    public int sex;
    public int auth;
    public String title;//职称
    public String hospital;//医院
    public String departments;//科室 名字
    public String image;//图片
    public String jobtitle;//职位

}
