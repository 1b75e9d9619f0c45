// Stand-in for the NetEase IM SDK (not served): NimUserInfo.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

/** An IM user profile. */
public class NimUserInfo implements UserInfo {
    private final String account;
    private String name;
    private String avatar;
    private String birthday;
    private String mobile;
    private String extension = "0";
    private GenderEnum gender = GenderEnum.UNKNOWN;

    public NimUserInfo(String account) {
        this.account = account;
        this.name = account;
    }

    /**
     * NimUserInfo in the NIM SDK is a read-only interface; this stub's mutable class and update
     * method have no counterpart there, and profiles change only through UserService.
     */
    public void update(Map<UserInfoFieldEnum, Object> fields) {
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
                case Name: name = (String) v; break;
                case AVATAR: avatar = (String) v; break;
                case BIRTHDAY: birthday = (String) v; break;
                case MOBILE: mobile = (String) v; break;
                case EXTEND: extension = (String) v; break;
                case GENDER: gender = GenderEnum.typeOfValue((Integer) v); break;
            }
        }
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExtension() {
        return extension;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}
