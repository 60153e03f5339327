/*
 * Pairs a subject's display style with the list of items shown under it.
 */
package cc.md.bean;

import java.util.List;

public class SubjectBean {

    public SubjectStyle subject;
    public List<ListBean> list;

    public static class ListBean {
        public long id;
        /**
         * goods_id and display are boxed, so either can be null where a primitive field would read
         * 0.
         */
        public Long goods_id;
        public String title;
        public String subtitle;
        public String image;
        public String price;
        public Integer display;
    }
}
