/*
 * Holds a social-account profile as Gson fields: identity and display texts, counters,
 * verification details and flags. A nested status object carries its own counters and a visibility
 * sub-object.
 */
package cc.md.bean;

import com.google.gson.annotations.SerializedName;

public class WBLoginBean {
    public long id;
    public String idstr;
    public String screen_name;
    public String name;
    public String province;
    public String city;
    public String location;
    public String description;
    public String url;
    public String profile_image_url;
    public String profile_url;
    public String domain;
    public String weihao;
    public String gender;
    /**
     * The counters are ints, so Gson throws if the response carries a number beyond the int range.
     */
    public int followers_count;
    public int friends_count;
    public int pagefriends_count;
    public int statuses_count;
    public int favourites_count;
    public String created_at;
    public boolean following;
    public boolean allow_all_act_msg;
    public String remark;
    public String lang;
    /**
     * Maps the JSON key "class" onto this field, because class is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("class")
    public int classX;
    public String verified_reason;
    public String verified_source;
    public String verified_reason_url;
    public String verified_trade;
    public String verified_source_url;
    public int verified_type;
    public int ptype;
    public boolean allow_all_comment;
    public String avatar_large;
    public String avatar_hd;
    public int credit_score;
    public int star;
    public int user_ability;
    public int mbrank;
    public int mbtype;
    public int online_status;
    public int urank;
    public boolean verified;
    public boolean follow_me;
    public boolean geo_enabled;
    public int block_word;
    public int block_app;
    /**
     * One nested status with its own ids, text, counters and visibility; it stays null if the key
     * is absent.
     */
    public StatusBean status;
    public int bi_followers_count;

    public static class StatusBean {
        public String created_at;
        /**
         * The status id is a long, so values past the int range fit. mid and idstr keep text
         * forms.
         */
        public long id;
        public String mid;
        public String idstr;
        public String text;
        public int source_allowclick;
        public int source_type;
        public String source;
        public boolean favorited;
        public boolean truncated;
        /**
         * Reply ids and the reply name are kept as strings rather than numbers.
         */
        public String in_reply_to_status_id;
        public String in_reply_to_user_id;
        public String in_reply_to_screen_name;
        public int reposts_count;
        public int comments_count;
        public int attitudes_count;
        public int mlevel;
        /**
         * Typed as Object, so Gson fills it with a generic value: a map for an object, a list, a
         * string, a number, or null.
         */
        public Object geo;
        public VisibleBean visible;
        public int positive_recom_flag;
        public int userType;
        public int textLength;
        /**
         * With Gson this field matches the JSON key isLongText exactly as written.
         */
        public boolean isLongText;

        /**
         * Visibility of the status as two integer codes.
         */
        public static class VisibleBean {
            public int type;
            public int list_id;
        }
    }
}
