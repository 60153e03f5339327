/*
 * Holds a version string plus two link strings, with no behaviour.
 */
package cc.md.bean;

public class AppVersion {
    public String version;
    public String url;//链接
    public String url_down;//链接
}
