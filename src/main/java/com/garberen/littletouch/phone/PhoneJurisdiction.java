/*
 * Holds a single int flag, IsQuery; BindPhonePresenterImpl builds one itself with IsQuery 0 when
 * its query request fails.
 */
package com.garberen.littletouch.phone;

public class PhoneJurisdiction {

    private int IsQuery;//判断当前账号是否允许查询修改

    public int getIsQuery() {
        return IsQuery;
    }

    public void setIsQuery(int isQuery) {
        IsQuery = isQuery;
    }
}
