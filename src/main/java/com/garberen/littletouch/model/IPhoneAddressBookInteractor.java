/*
 * Declares address-book calls. None returns a value: each method hands its result or error to the
 * RxSubscribe it receives. Every method takes the caller's uid and token.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.AddFriendResultBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.phone.PhoneJurisdiction;
import java.util.List;

public interface IPhoneAddressBookInteractor {
    void updateContactQuery(String uid, String token, int isQuery, RxSubscribe<ResultBean> subscribe);

    void getPhoneJurisdiction(String uid, String token, RxSubscribe<PhoneJurisdiction> subscribe);

    /**
     * Here token comes before uid, the reverse of the other three methods, so callers must pass
     * them in this order.
     */
    void uploadPhoneContacts(String token, String uid, String phones, RxSubscribe<List<MailList>> subscribe);

    void addFriend(String uid, String token, String dstUid, RxSubscribe<AddFriendResultBean> subscribe);
}
