/*
 * Singleton that writes chat messages into the local IM message store without sending them. Each
 * insert method builds an image, audio, video, text or custom message for a System-type session.
 * It sets the sender account to the session id, the direction to the caller's choice and unread
 * counting on, then saves the message locally through MsgService.saveMessageToLocal.
 */
package com.garberen.littletouch.manager;

import com.netease.nim.uikit.session.extenstion.NewActivityPictureTextAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 网易IM的消息插入
 */

public class NimInsertMsgManager {

    private static NimInsertMsgManager instance;

    private NimInsertMsgManager() {
    }

    public static NimInsertMsgManager getInstance() {
        synchronized (NimInsertMsgManager.class) {
            if (instance == null) {
                instance = new NimInsertMsgManager();
            }
        }
        return instance;
    }

    /**
     * 插入图片消息
     * MsgDirectionEnum.In 或者 MsgDirectionEnum.Out
     *
     * @param direction 消息方向（接收或者发送）
     * @param sessionId 会话账号
     * @param file      图片文件
     */
    public void insertImageMessage(MsgDirectionEnum direction, String sessionId, File file) {
        // The file name becomes the image's display name.
        IMMessage message = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.System, file, file.getName());
        message.setFromAccount(sessionId);
        message.setDirect(direction);
        // This success status is replaced by setStatus(unread) a few lines down, so the saved
        // image message ends with status unread.
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        // enableUnreadCount lets the saved message count toward the session's unread total.
        config.enableUnreadCount = true;
        message.setAttachStatus(AttachStatusEnum.transferred);
        message.setStatus(MsgStatusEnum.unread);
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * 插入语音消息
     *
     * @param direction
     * @param sessionId
     * @param file
     * @param duration  可通过 MediaPlayer 解析File 获取时长
     */
    public void insertAudioMessage(MsgDirectionEnum direction, String sessionId, File file, long duration) {
        IMMessage message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.System, file, duration);
        message.setFromAccount(sessionId);
        message.setDirect(direction);
        // As with images, the status goes from success to unread before saving, and the attachment
        // is marked transferred.
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = true;
        message.setAttachStatus(AttachStatusEnum.transferred);
        message.setStatus(MsgStatusEnum.unread);
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * 插入视频消息
     *
     * @param direction
     * @param sessionId
     * @param file
     * @param duration
     * @param thumbPath
     */
    public void insertVideoMessage(MsgDirectionEnum direction, String sessionId, File file,
                                   long duration, String thumbPath) {
        IMMessage message = MessageBuilder.createVideoMessage(sessionId, SessionTypeEnum.System, file, duration, 50, 50, thumbPath);
        message.setFromAccount(sessionId);
        message.setDirect(direction);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = true;
        message.setAttachStatus(AttachStatusEnum.transferred);
        // Video follows the same steps: the final status is unread and the attachment is marked
        // transferred.
        message.setStatus(MsgStatusEnum.unread);
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    public void insertTextMessage(MsgDirectionEnum direction, String sessionId, String content) {
        // The third argument is the message text, here the saved uid; setContent on the next line
        // replaces it, so the stored text is content.
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.System, TokenManager.getInstance().getUid() );
        message.setContent(content);
        message.setFromAccount(sessionId);
        message.setDirect(direction);
        // Text and custom messages keep status success and set no attach status, unlike the three
        // file-based messages.
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = true;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    public void insertCustomMessage(MsgDirectionEnum direction, String sessionId, String content,
                                    String imgeBg, String title,String url) {
        // The attachment carries content, imgeBg, title and url, and setContent also stores
        // content as the message text.
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.System,
                new NewActivityPictureTextAttachment(content, imgeBg,  title,url));
        message.setContent(content);
        message.setFromAccount(sessionId);
        message.setDirect(direction);
        message.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = true;
        message.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }
}
