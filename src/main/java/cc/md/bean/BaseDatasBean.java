/*
 * Serializable container for gifts, a minigame string, download data, notify settings, an org
 * filter and a member_free string. Four fields are private and read through getters, while
 * orgfilter and member_free are public fields. Only notify has a setter, so the other private
 * fields can only be filled by means other than these methods.
 */
package cc.md.bean;

import java.io.Serializable;
import java.util.List;

public class BaseDatasBean implements Serializable {

    private List<GiftBean> gifts;
    private String minigame;
    private DownDatasBean downdatas;
    private NotifyBean notify;
    public OrgFilter orgfilter;
    public String member_free;
    public List<GiftBean> getGifts() {
        return gifts;
    }



    public String getMinigame() {
        return minigame;
    }


    public NotifyBean getNotify() {
        return notify;
    }

    public void setNotify(NotifyBean notify) {
        this.notify = notify;
    }

    public DownDatasBean getDowndatas() {
        return downdatas;
    }

}
