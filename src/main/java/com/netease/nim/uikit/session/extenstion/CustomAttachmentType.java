/*
 * Integer codes written as the envelope's "type" field. CustomAttachParser switches on them to
 * pick a class, and subclass constructors pass them to the base.
 */
package com.netease.nim.uikit.session.extenstion;

public interface CustomAttachmentType {

    int Guess = 0x01;

    int SnapChat = 0x02;

    int Sticker = 0x03;

    int RTS = 0x04;

    int RedPacket = 0x05;

    int OpenedRedPacket = 0x06;

    int BreakOnLine = 0x07;

    int System_Question_List = 0x08; //系统提问

    int SystemAnswerPicture = 0x09; //系统回答图片

    int TrueHeartWords = 0x0a; //问卷

    int PictureText = 0x0b; //图文消息

    int WebText = 0x0c; //web 文本
}
