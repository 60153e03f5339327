/*
 * Account record with mobile, name, password, access token, uid, image, score, money, gender and a
 * customer_service field.
 */
package cc.md.bean;

public class CustomerService {

    public long id;
    public String mobile;
    public String name;
    public String password;
    public String registtime;
    public int score;
    public int money;
    public String access_token;
    public String uid;
    public String img;
    public int gender;
    public int customer_service;
}
