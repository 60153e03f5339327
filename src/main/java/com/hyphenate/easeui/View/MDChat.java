package com.hyphenate.easeui.View;

public class MDChat {

    /** id */
    public Long id;
    /** 图片 */
    public String img;
    /** 标题 */
    public String title;
    /** 价格 */
    public String price;
    /** 商品描述 */
    public String indicate;
    /** 用户头像 */
    public String user_image;

    public Long user_id;
}
