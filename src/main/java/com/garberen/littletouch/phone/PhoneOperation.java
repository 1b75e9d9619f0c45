/*
 * Copies the device contacts into the local MailList table. getPhoneContacts checks the contacts
 * permissions and then calls queryContactPhoneNumber. That method clears the table and inserts
 * each contact whose normalized number passes isMobileNO. The static isMobileNO check can also be
 * called on its own.
 */
package com.garberen.littletouch.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.db.gen.DaoSession;

public class PhoneOperation {

    private Context mContext;

    public PhoneOperation(Context context) {
        this.mContext = context;
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // The literal text "null" is rejected, as are null and empty input, before the pattern
        // test.
        if ("null".equals(mobiles)) {
            return false;
        }
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches() must cover the whole string: exactly 11 digits starting with 1. For example
        // "13800000000" passes, while "1380000000" (10 digits) and "+8613800000000" fail.
        return mobiles.matches("[1]\\d{10}");
    }

    private void queryContactPhoneNumber() {
        String[] cols = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                cols, null, null, null);
        // With no cursor the method returns before the table is cleared, so the old rows stay.
        if (cursor == null) {
            return;
        }
        try {
        DaoSession session = DBHelper.getDaoSession(mContext);
        // The table is emptied first, so after this call it holds only numbers taken from the
        // current contacts.
        session.getMailListDao().deleteAll();
        for (int i = 0; i < cursor.getCount(); i++) {
            MailList entity = new MailList();
            cursor.moveToPosition(i);
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            String name = cursor.getString(nameFieldColumnIndex);
            // A row with a null or empty number is skipped and the table is not touched for it.
            if (cursor.getString(numberFieldColumnIndex) == null
                    || TextUtils.isEmpty(cursor.getString(numberFieldColumnIndex))) {
                continue;
            }
            // Removes every space, hyphen and "+86" from the number, so "+86 138-0000-0000"
            // becomes "13800000000".
            entity.setPhone(cursor.getString(numberFieldColumnIndex).replace(" ", "").replace("-", "").replace("+86", ""));
            entity.setPhoneName(name);
            // Looks up an existing row by the normalized number. When two contacts share a number,
            // only the first one read is inserted, with its name.
            MailList temp = session.getMailListDao().load(entity.getPhone());
            if (temp == null) {
                // Only numbers of the 11-digit form starting with 1 are stored; any other form is
                // dropped.
                if (isMobileNO(entity.getPhone())) {
                    session.getMailListDao().insert(entity);
                }
            }
        }
        } finally {
            // The cursor is closed in finally, so it is released even if a database call throws.
            cursor.close();
        }
    }

    public void getPhoneContacts() {
        // Both the read and the write contacts permissions must already be granted. If either is
        // missing, the method returns silently and the stored list is left unchanged.
        int res = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (res != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int wri = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS);
        if (wri != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        queryContactPhoneNumber();
    }
}
