/*
 * Base type that gives subclasses a shared boxed id, which stays null until set.
 */
package cc.md.bean;

public class Body {
    /**
     * 必须公共参数
     */
    public Long id;
}
