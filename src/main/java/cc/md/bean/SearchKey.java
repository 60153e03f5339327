package cc.md.bean;

public class SearchKey {
    public int body_type;//类型 0 推荐 1商品 2服务机构 3 心店 4专题 5文章 6营养咨询 7老年之家 8治未病 9护理康复
    public int sort_id;
    public int conditiond;//关键字分类 0 关键字添加显示  1 模块显示
    public String title;//名称
    public String content;
    public String key; //关键字
}
