package cc.md.base.constant;

/**
 * 常量池
 * <p/>
 * 存放常用的配置信息
 */
public class ConstantPool {
    //程序配置信息
    public static final String BASE_DATA = "base_data";
}
