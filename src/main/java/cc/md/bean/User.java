/*
 * Account profile record, Serializable so it can be written out as bytes or passed between
 * components. Most fields are public and read directly, and a few accessors wrap them.
 */
package cc.md.bean;

import java.io.Serializable;

public class User implements Serializable {
    public long id;
    public String deviceId;
    public String qq_openid;
    public String sina_openid;
    public String weixin_openid;
    public String uid;
    public String mobile;
    /**
     * score is a boxed Integer and may be null, while the int fields below default to 0.
     */
    public Integer score;
    public String access_token;
    public String password;

    public String email;
    public String name;
    public String department_name;
    public String office;
    public String fullname;
    public String idCard;
    public String nickname;

    public String dreamgold;
    public int gender;
    public int age;
    public int editable;

    public String image;
    public String img;
    public int customer_service;
    public int sunshine;
    public String registtime;
    public double money1;
    public double money2;
    public double money3;
    public double money4;
    public double money;

    /**
     * id is the only numeric field with a setter; the other numeric fields are assigned directly.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps the gender code to a label. 0 gives 女 and 1 gives 男. Any other value, such as 2 or -1,
     * gives 保密.
     */
    public String getGenderStr() {
        return gender == 0 ? "女" : gender == 1 ? "男" : "保密";
    }


}
