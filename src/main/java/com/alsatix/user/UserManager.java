package com.alsatix.user;

/**
 * The signed-in user's session: LoginActivity sets the mobile number that every request sends as
 * usrMp, and logout clears it.
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    private String mobile;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void logout() {
        mobile = null;
    }
}
