/*
 * Holds the key name STYLE and integer style codes 1 to 8 for tab bar colour schemes, several of
 * which share a background colour.
 */
package cc.md.base.constant;

/**
 * MiduTabBarActivity 的主题栏颜色式样
 */
public class TabBarStyle {
    public final static String STYLE = "Style";
    public final static int TB_STYLE1 = 1;//黑色背景
    public final static int TB_STYLE2 = 2;//白色背景
    public final static int TB_STYLE3 = 3;//青色背景 首页
    public final static int TB_STYLE4 = 4;
    public final static int TB_STYLE5 = 5;//青色背景 左按钮可触发
    public static final int TB_STYLE6 = 6;//白色背景
    public final static int TB_STYLE7 = 7;// 服务更多责任
    public final static int TB_STYLE8 = 8;// 服务更多责任
}
