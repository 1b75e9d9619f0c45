/*
 * Callbacks for sending an SMS to a number, inviting a MailList entry at a list position, and
 * disdshow.
 */
package com.garberen.littletouch.phone;

import com.garberen.littletouch.db.entity.MailList;

public interface IPhoneUserOnce {

    void sendSMS(String number);

    void invitation(MailList mailList, int position);

    void disdshow();
}
