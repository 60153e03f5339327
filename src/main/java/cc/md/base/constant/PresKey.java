/*
 * Collects String keys for stored values: access token, credentials, user config and first-login
 * flag.
 */
package cc.md.base.constant;

/**
 * RadishPref SharedPre Key 常量池
 */
public interface PresKey {
    String ACCESS_TOKEN = "access_token";
    String USERNAME = "username";
    String PASSWORD = "password";
    String USER_CONFIG = "UserConfig";
    String FIRST_LOGIN = "firstLogin";
    String ACTION_CART = "changeprice";
}
