/*
 * Holds a two-level category tree plus a flat hot list: each list entry carries its children in
 * subsort, and hot entries share the same id, parent_id, name, images and level fields but have no
 * children.
 */
package cc.md.peregrine.search.bean;

import java.util.ArrayList;
import java.util.List;

public class CataBean {

    public ArrayList<ListBean> list;

    public ArrayList<HotBean> hot;

    public static class ListBean {
        public Long id;
        public Long parent_id;
        public String name;
        public String images;
        public Integer level;

        public ArrayList<SubsortBean> subsort;

        public static class SubsortBean {
            public Long id;
            public Long parent_id;
            public String name;
            public String images;
            public Integer level;
            /**
             * The level below this one is left untyped.
             */
            public List<?> subsort;
        }
    }

    public static class HotBean {
        public Long id;
        public Long parent_id;
        public String name;
        public String images;
        public Integer level;
    }
}
