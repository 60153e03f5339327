/*
 * Carries a category tree as plain public fields with no logic. Top-level entries each hold a
 * typed list of child entries. Separate lists carry hot entries and goods.
 */
package cc.md.bean;

import java.util.List;

public class Sort {
    public List<ListBean> list;
    public List<HotBean> hot;
    public List<Goods> goods;

    public static class ListBean {
        public int id;
        public String name;
        public int parent_id;
        public int level;
        public String trees;
        public String images;
        public List<SubsortBean> subsort;

        public static class SubsortBean {
            /**
             * Unlike the outer entry's int id, this id is a boxed Long, so it reads null when
             * unset instead of 0.
             */
            public Long id;
            public String name;
            public int parent_id;
            public int level;
            public String trees;
            public String images;
            /**
             * The element type is left open, so children below this depth get no typed structure.
             */
            public List<?> subsort;
        }
    }

    public static class HotBean {
        public int id;
        public String name;
        public int parent_id;
        public int level;
        public String trees;
        public String images;
    }
}
