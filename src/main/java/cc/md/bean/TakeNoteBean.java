/*
 * Data holder for one life-record post: its author (bee), text, media list, privacy value,
 * comments, gifts and type. Most fields are read-only through getters.
 */
package cc.md.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 老人生活记录; images is comma separated (type 1: video, then its cover).
 */
public class TakeNoteBean {

    private int id;
    private User bee;
    private String updatetime;
    private String content;
    private String images;
    private int privately;
    public String pops;
    /**
     * Starts as an empty list, so a post without comments can still be iterated; gifts, by
     * contrast, starts as null.
     */
    public List<CommentsBean> comments = new ArrayList<>();
    public List<GiftsBean> gifts;
    public int type;

    public int getId() {
        return id;
    }

    public User getBee() {
        return bee;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public int getPrivately() {
        return privately;
    }
}
