package com.garberen.littletouch.stubserver;

import com.google.gson.JsonObject;

import java.util.TreeMap;

/**
 * Part of the stand-in backend (see StubServer): an account. The plain fields are sent as they
 * are, under the names the app's beans read; the transient ones stay on the server.
 */
class User {
    String UID, ImToken, Nickname, Profession, Purlieu, ImageURL, VoiceURL, City, Phone, Personality;
    /** Sent as "" until set: the nearby cards read it unchecked. */
    String Labels = "";
    Long Birthday;
    int Gender, VoiceLg, Seqid, UserStatus, IsQuery = 1, Clothing;
    transient String countryCode, password, openId, channel, token;
    transient int accountType;
    /** The operators turned the head image down (StubServer.rejectAvatar); a new one clears it. */
    transient boolean avatarRejected;
    transient Double lon, lat;
    transient long seen = System.currentTimeMillis();
    /** Sign-up time, epoch millis (the invitation record reads it as such). */
    transient long created;
    /** Info wall slots 1..4 by Index (slot 0 is the head image). */
    transient final TreeMap<Integer, JsonObject> media = new TreeMap<>();
    transient JsonObject pushIds;
}
