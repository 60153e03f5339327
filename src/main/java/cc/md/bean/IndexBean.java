/*
 * Groups sort modules, banners and subjects; SortBean is the static nested, serializable module
 * entry.
 */
package cc.md.bean;

import java.io.Serializable;
import java.util.List;

public class IndexBean {

    public List<SortBean> sort;
    public List<Banner> banner;
    public List<SubjectBean> subject;

    /**
     * Static, so a SortBean can be built without an IndexBean; its fields are boxed and start
     * null.
     */
    public static class SortBean implements Serializable{
        public Long id; // 表id
        public String name; // 模块名称
        public String image; // 模块图片
        public Long module_id;
        public Integer home_module_type;// 文章(7) 治未病(8) 康复护理(9) 老年之家(10)
    }

}
