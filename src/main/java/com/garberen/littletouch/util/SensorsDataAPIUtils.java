/*
 * Reports app analytics through the Sensors Data SDK. Most public static methods copy their
 * arguments into a fresh JSONObject under fixed keys, then hand it to the SensorsDataAPI
 * singleton. The hand-off is one of three kinds: a named event through track, user profile fields
 * through profileSet, or view properties through setViewProperties. No state is kept here; the
 * singleton is fetched on every call, usually with the caller's Context. Sticker choices go
 * through trackStickerChoice, which either decodes the sticker's power string in trackStickerPower
 * or looks the sticker up by file name, and both paths end in trackStickerSelect. The product view
 * timer needs a begin call before its matching end call.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garberen.littletouch.application.MainApplication;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields. Each call builds its own JSONObject, so concurrent calls share nothing
 * here except the SDK singleton.
 */
public class SensorsDataAPIUtils {
    /**
     * 用户画像埋点的关联语
     */
    public static void trackUserProfile(Context context,int dd_number,String userId,int age,String sex,int birthday_year,String birthday_day,String Province_and_city,String phone_number,String label_name,String now_personal_image,int like,String electric_power_id,String toy_id){
        // With a null or empty userId the method returns without touching the SDK, so no profile
        // fields are written at all.
        if (!TextUtils.isEmpty(userId)) {
            JSONObject properties = new JSONObject();
            try {

                properties.put("userId",userId);
                // A dd_number of 0 counts as absent and the key is left out. Any other int,
                // negative values included, is sent.
                if (dd_number!=0)
                    properties.put("dd_number",dd_number);
                properties.put("age",age);
                // Empty or null sex and Province_and_city are left out, rather than being stored
                // as empty strings.
                if (!TextUtils.isEmpty(sex))
                    properties.put("sex",sex);
                if (!TextUtils.isEmpty(Province_and_city))
                    properties.put("Province_and_city",Province_and_city);
                // From here on, fields are put unconditionally. For the String ones, org.json's
                // put removes the key when the value is null, so a null argument drops the field
                // while an empty string is still sent.
                properties.put("birthday_year",birthday_year);
                properties.put("birthday_day",birthday_day);
                properties.put("phone_number",phone_number);
                properties.put("label_name",label_name);
                properties.put("now_personal_image",now_personal_image);
                properties.put("like",like);
                properties.put("electric_power_id",electric_power_id);
                properties.put("toy_id",toy_id);
                // profileSet stores these as attributes of the user profile rather than as an
                // event. This is the no-argument sharedInstance, unlike the context variant used
                // by most other methods.
                SensorsDataAPI.sharedInstance().profileSet(properties);
            } catch (JSONException e) {
                // Every method here handles a JSONException the same way: the stack trace is
                // printed, nothing is sent for that call, and the caller sees no error.
                e.printStackTrace();
            }
        }
    }


    /**
     * talk_time,talk_role
     * */
    public static void trackAudioTalk(Context context,long talk_time,String talk_role){
        // Sends one viewAppLittleCoupleAudio event per call. talk_time is stored as a long exactly
        // as the caller measured it, with no conversion here.
        JSONObject properties = new JSONObject();
        try {
            properties.put("talk_time",talk_time);
            properties.put("talk_role",talk_role);
            SensorsDataAPI.sharedInstance(context).track("viewAppLittleCoupleAudio", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * new_recording_time,listener_id,listener_name,listener_age,listener_sex,label_name,listener_source
     * */
    public static void trackNewsAudioListener(Context context,long new_recording_time,String listener_id,String listener_name,int listener_age,String listener_sex,String label_name,String listener_source){
        // All seven arguments go in under keys equal to their parameter names. listener_age is an
        // int and is always present, while null strings are dropped by put.
        JSONObject properties = new JSONObject();
        try {
            properties.put("new_recording_time",new_recording_time);
            properties.put("listener_id",listener_id);
            properties.put("listener_name",listener_name);
            properties.put("listener_age",listener_age);
            properties.put("listener_sex",listener_sex);
            properties.put("label_name",label_name);
            properties.put("listener_source",listener_source);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsAudio", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置按钮的View属性
     * */
    public static void setButtonViewProperties(Context context,View view,String name,String key,String value){
        // Attaches properties to a view rather than sending an event. key and value are chosen by
        // the caller, so a key of "button_name" would overwrite the name put just before it.
        JSONObject properties = new JSONObject();
        try {

            properties.put("button_name",name);
            // A null key makes put throw JSONException. The catch below then skips
            // setViewProperties, and the view gets no properties at all.
            properties.put(key,value);
            SensorsDataAPI.sharedInstance(context).setViewProperties(view, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Sends a single-property viewAppNewsCouple event holding the chosen role string.
     */
    public static void trackCoupleRoleChoice(Context context,String choose_role){
        JSONObject properties = new JSONObject();
        try {
            properties.put("choose_role",choose_role);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsCouple",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Several parameters are sent under different key names. show_number goes out as show_content,
     * other_name as name, left_slip and right_slip as left_slide and right_slide, and click_info
     * as enter_details.
     */
    public static void trackNewsSlip(Context context,String show_number,int other_age,String other_name,boolean left_slip,boolean right_slip,boolean click_info){
        JSONObject properties = new JSONObject();
        try {
            properties.put("show_content",show_number);
            properties.put("other_age",other_age);
            properties.put("name",other_name);
            // The three booleans are stored as JSON booleans, so a false value is still sent and
            // is not dropped.
            properties.put("left_slide",left_slip);
            properties.put("right_slide",right_slip);
            properties.put("enter_details",click_info);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsSlip", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller picks the key itself, so the event carries exactly one property. For example,
     * tips_type "t" with tips_content "c" yields {"t":"c"}. A null tips_type throws JSONException,
     * and the event is not sent.
     */
    public static void trackNewsDetail(Context context,String tips_type,String tips_content){
        JSONObject properties = new JSONObject();
        try {
            properties.put(tips_type,tips_content);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * age arrives as a String and is filtered like sex: left out when null or empty. distance is
     * always sent, including 0.
     */
    public static void trackNewsFilter(Context context,String sex,String age,int distance,String show_content){
        JSONObject properties = new JSONObject();
        try {
            if(!TextUtils.isEmpty(sex))
                properties.put("sex",sex);
            if (!TextUtils.isEmpty(age))
                properties.put("age",age);
            properties.put("distance",distance);
            // show_content is put without an emptiness check, so an empty string is sent and only
            // null is dropped.
            properties.put("show_content", show_content);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsFilter", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Visitor details are sent under keys equal to the parameter names. visitor_age is the only
     * numeric field and is always present.
     */
    public static void trackNewsPersonalInfo(Context context,String visitor_id,String visitor_name,int visitor_age,String visitor_sex,String label_name,String visitor_source,String visitor_content){
        JSONObject properties = new JSONObject();
        try {
            properties.put("visitor_id",visitor_id);
            properties.put("visitor_name",visitor_name);
            properties.put("visitor_age",visitor_age);
            properties.put("visitor_sex",visitor_sex);
            properties.put("label_name",label_name);
            properties.put("visitor_source",visitor_source);
            properties.put("visitor_content",visitor_content);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsPersonalInfo", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * source and time are renamed to visit_source and plump_time in the event. aidou and
     * music_name keep their own names.
     */
    public static void trackLoveDotPlump(Context context,String aidou,String source,long time,String music_name){
        JSONObject properties = new JSONObject();
        try {
            properties.put("aidou",aidou);
            properties.put("visit_source",source);
            properties.put("plump_time",time);
            properties.put("music_name",music_name);
            SensorsDataAPI.sharedInstance(context).track("viewAppLittleCoupleLoveDot", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 邀请在线次数
     * */
    public static void trackNewsInviteOnline(Context context,String ask_connect_id,String ask_connect_name,String ask_connect_sex){
        // The ask_connect_id and ask_connect_name keys are shared with trackInviteOnlineResult.
        // Events from the invite and its result can therefore be matched on the same fields.
        JSONObject properties = new JSONObject();
        try {
            properties.put("ask_connect_id",ask_connect_id);
            properties.put("ask_connect_name",ask_connect_name);
            properties.put("ask_connect_sex",ask_connect_sex);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsInviteOnline",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * * 聊天次数
     * */
    public static void trackNewsChat(Context context,String join_chat_id,String join_chat_name,String join_chat_sex,String is_join_chat){
        // is_join_chat is a String, not a boolean, so it is sent exactly as the caller formats it.
        JSONObject properties = new JSONObject();
        try {
            properties.put("join_chat_id",join_chat_id);
            properties.put("join_chat_name",join_chat_name);
            properties.put("join_chat_sex",join_chat_sex);
            properties.put("is_join_chat",is_join_chat);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsChat",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 匹配
     * */
    public static void trackNewsMatch(Context context,String pair_id,String pair_age,String pair_sex,String label_name,String pair_device){
        // pair_age is a String here, unlike the int ages in the listener and visitor events.
        JSONObject properties = new JSONObject();
        try {
            properties.put("pair_id",pair_id);
            properties.put("pair_age",pair_age);
            properties.put("pair_sex",pair_sex);
            properties.put("label_name",label_name);
            properties.put("pair_device",pair_device);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsMatch",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 开启权限在线通话权限
     * */
    public static void trackOnlinePermissions(Context context,String is_open_R1,String is_open_R2,String is_open_R3,String is_open_L1,String is_open_L2,String is_open_L3,String connect_id,String connect_name,String connect_sex){
        // The six permission flags are Strings named after touch points R1–R3 and L1–L3. They are
        // sent together with the connect_* identity keys also used by trackOnline.
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_open_R1",is_open_R1);
            properties.put("is_open_R2",is_open_R2);
            properties.put("is_open_R3",is_open_R3);
            properties.put("is_open_L1",is_open_L1);
            properties.put("is_open_L2",is_open_L2);
            properties.put("is_open_L3",is_open_L3);
            properties.put("connect_id",connect_id);
            properties.put("connect_name",connect_name);
            properties.put("connect_sex",connect_sex);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsOnlinePermissions",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * is_success_connect is stored as a JSON boolean, so both outcomes produce the key.
     */
    public static void trackInviteOnlineResult(Context context,String ask_connect_name,String ask_connect_id, boolean is_success_connect){
        JSONObject properties = new JSONObject();
        try {
            properties.put("ask_connect_name",ask_connect_name);
            properties.put("ask_connect_id",ask_connect_id);
            properties.put("is_success_connect",is_success_connect);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsInviteOnlineResult",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 浏览时长
     * */
    public static void trackProductViewTime(Context context,String visit_source,boolean isBegin){
        // Call with isBegin true first, then with false. The end call closes the timer opened
        // under the same event name "viewAppNewsProduct", with the duration unit set to minutes at
        // begin. visit_source is only read on the end call.
        if (isBegin)
            SensorsDataAPI.sharedInstance().trackTimerBegin("viewAppNewsProduct", TimeUnit.MINUTES);
        else
        {
            JSONObject properties = new JSONObject();
            try {
                properties.put("visit_source",visit_source);
                // trackTimerEnd sends the viewAppNewsProduct event carrying visit_source. The
                // begin call above uses the no-argument singleton, while this one passes context.
                SensorsDataAPI.sharedInstance(context).trackTimerEnd("viewAppNewsProduct",properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * * 选择贴纸的触点与力度
     * */
    public static void trackStickerChoice(StickerItem stickerItem){
        // These defaults are what a name missing from the switch below ends up reporting, since
        // the default branch leaves them unchanged.
        String touch_location = "R2L2";
        String intensity_setting = "中中";

        // Stickers in category "it" carry their own power encoding and are decoded instead of
        // looked up. That branch reports getName() as the language name, whereas the table branch
        // reports getDescLabel().
        if ("it".equals(stickerItem.getCategory()))
        {
            trackStickerPower(stickerItem);
        }
        else
        {

            // Fixed table from sticker file name to a location string and an intensity string. In
            // most entries each two-character touch code pairs with one intensity character, e.g.
            // "ajmd05.png" gives R1 with 重 and L1 with 轻. The pairing is not checked, and a few
            // entries differ in length.
            switch (stickerItem.getName())
            {
                case "ajmd01.png":
                    touch_location="R2L2";
                    intensity_setting="中中";
                    break;
                case "ajmd02.png":
                    touch_location="R1R2R3L2";
                    intensity_setting="轻轻轻轻";
                    break;
                case "ajmd03.png":
                    touch_location="R1R3L1L3";
                    intensity_setting="轻轻轻轻";
                    break;
                case "ajmd04.png":
                    touch_location="R1R2L1L2";
                    intensity_setting="中重重重";
                    break;
                case "ajmd05.png":
                    touch_location="R1L1";
                    intensity_setting="重轻";
                    break;
                case "ajmd06.png":
                    touch_location="R1R2R3L1L2L3";
                    intensity_setting="中中中中重重";
                    break;
                case "ajmd07.png":
                    touch_location="R1R3L1L3";
                    intensity_setting="重中中轻";
                    break;
                case "ajmd08.png":
                    touch_location="R1R2R3L1L2L3";
                    intensity_setting="重重重重重重";
                    break;
                case "ajmd09.png":
                    touch_location="R1R2R3L1L2L3";
                    intensity_setting="中中中中中中";
                    break;
                case "ajmd10.png":
                    touch_location="R1L1";
                    intensity_setting="重重";
                    break;
                case "ajmd11.png":
                    touch_location="R3L1";
                    intensity_setting="中重";
                    break;
                case "ajmd12.png":
                    touch_location="R3L1R2L2R1L3";
                    intensity_setting="中中重重中中";
                    break;
                case "ajmd13.png":
                    touch_location="L3L2L1R1R2R3";
                    intensity_setting="中中重重重重";
                    break;
                case "ajmd14.png":
                    touch_location="R3L3R2L2";
                    intensity_setting="中中轻轻";
                    break;
                case "ajmd15.png":
                    touch_location="R3L3R2L2R1L1";
                    intensity_setting="中中中中中中";
                    break;
                case "ajmd16.png":
                    touch_location="L3R3L2R2R1";
                    intensity_setting="重中中重中";
                    break;
                case "ajmd17.png":
                    touch_location="L3L2R2R3";
                    intensity_setting="重中中轻";
                    break;
                case "ajmd18.png":
                    touch_location="R2L2";
                    intensity_setting="中轻";
                    break;
                case "ajmd19.png":
                    touch_location="R2L2R2L2";
                    intensity_setting="重重中中";
                    break;
                case "ajmd20.png":
                    touch_location="L3L3R3R3";
                    intensity_setting="中中中中";
                    break;
                case "ajmd21.png":
                    touch_location="R2L2R3L3";
                    intensity_setting="中中轻轻";
                    break;
                case "ajmd22.png":
                    touch_location="R2R2L2L2L1R3";
                    intensity_setting="重重中中重重";
                    break;
                case "touchTwo01.png":
                    touch_location="R2L2L3";
                    intensity_setting="重重重";
                    break;
                case "touchTwo02.png":
                    touch_location="L3L2L1R1R2R3";
                    intensity_setting="重重重重重重";
                    break;
                case "touchTwo03.png":
                    touch_location="L3L2R2R3";
                    intensity_setting="轻轻轻轻";
                    break;
                case "touchTwo04.png":
                    touch_location="R1L1";
                    intensity_setting="重中重中";
                    break;
                case "touchTwo05.png":
                    touch_location="R2R1L2";
                    intensity_setting="中重中";
                    break;
                case "touchTwo06.png":
                    touch_location="R2L3";
                    intensity_setting="重轻";
                    break;
                case "touchTwo07.png":
                    touch_location="L3R1";
                    intensity_setting="轻重";
                    break;
                case "touchTwo08.png":
                    touch_location="R3L1R1L3";
                    intensity_setting="中轻中中";
                    break;
                case "touchTwo09.png":
                    touch_location="R2L2R1L3";
                    intensity_setting="重重轻中";
                    break;
                case "touchTwo10.png":
                    touch_location="L2";
                    intensity_setting="重";
                    break;
                case "touchTwo11.png":
                    touch_location="L1L2";
                    intensity_setting="中中";
                    break;
                case "touchTwo12.png":
                    touch_location="L3R1L1L2";
                    intensity_setting="重轻中中";
                    break;
                case "touchTwo13.png":
                    touch_location="L3L3L3L3L3L3";
                    intensity_setting="重重重重重重";
                    break;
                case "touchTwo14.png":
                    touch_location="R2L3R3R1L3";
                    intensity_setting="重轻重中重";
                    break;
                case "touchTwo15.png":
                    touch_location="R3R1R3R1";
                    intensity_setting="重中重中";
                    break;
                case "touchTwo16.png":
                    touch_location="R3L2R2L3";
                    intensity_setting="轻轻轻轻";
                    break;
                case "touchTwo17.png":
                    touch_location="R1L1R1L1";
                    intensity_setting="重重重重";
                    break;
                case "touchTwo18.png":
                    touch_location="L3L3R3R3R1L1";
                    intensity_setting="重重重重重重";
                    break;
                // Unknown names fall through here and keep the "R2L2" and "中中" defaults set at the
                // top.
                default:
                    break;


            }


            // Concatenating with "" turns a null label into the text "null" instead of passing
            // null to put.
            trackStickerSelect(MainApplication.getInstance(),stickerItem.getDescLabel()+"",touch_location,intensity_setting);

        }
    }

    /**
     * * 点击购买
     * */
    public static void trackBuyClick(String buyer_source){
        // Uses the no-argument singleton, since no Context is taken. buyer_click is always true,
        // so every call reports a click.
        JSONObject properties = new JSONObject();
        try {
            properties.put("buyer_source",buyer_source);
            properties.put("buyer_click",true);
            SensorsDataAPI.sharedInstance().track("viewAppNewsBuy",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }






    /**
     * * 皮肤穿搭
     * */
    public static void trackSkinDress(Context context,String now_dress){
        // Sends one viewAppNewsSkin event with the current outfit string.
        JSONObject properties = new JSONObject();
        try {
            properties.put("now_dress",now_dress);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsSkin",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 邀请分享
     * */
    public static void trackInvite(Context context,String invite_platform_type,String invite_way){
        // Sends the invite platform and way as two string properties of viewAppNewsInvite.
        JSONObject properties = new JSONObject();
        try {
            properties.put("invite_platform_type",invite_platform_type);
            properties.put("invite_way",invite_way);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsInvite",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     *  * 支持语，力度，触点
     * */
    public static void trackStickerSelect(Context context,String touch_language_name,String touch_location,String intensity_setting){
        // Common sink for both sticker paths: trackStickerChoice's lookup table and
        // trackStickerPower's decoding both finish by calling this. Each sticker choice therefore
        // produces one viewAppChooseSticker event with a name, a location string and an intensity
        // string.
        JSONObject properties = new JSONObject();
        try {

            properties.put("touch_language_name",touch_language_name);
            properties.put("touch_location",touch_location);
            properties.put("intensity_setting",intensity_setting);
            SensorsDataAPI.sharedInstance(context).track("viewAppChooseSticker",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * * 进入聊天的在线次数：viewAppNewsOnline
     * */
    public static void trackOnline(Context context,String connect_id,String connect_name,String connect_sex,String connect_time,String connect_talk_time){
        // connect_id, connect_name and connect_sex are sent as given. The two time fields are
        // converted only when present.
        JSONObject properties = new JSONObject();
        try {
            properties.put("connect_id",connect_id);
            properties.put("connect_name",connect_name);
            properties.put("connect_sex",connect_sex);

            // When non-empty, connect_time must be a decimal integer string. It is parsed to an
            // int and replaced by the display text from TimeUtil.getElapseTimeForShow. Empty or
            // null leaves the key out.
            if (!TextUtils.isEmpty(connect_time))
            {
                properties.put("connect_time", TimeUtil.getElapseTimeForShow(Integer.parseInt(TextUtils.isEmpty(connect_time)?"0":connect_time)));
            }
            if (!TextUtils.isEmpty(connect_talk_time))
            {
                // Same treatment for connect_talk_time: present values are parsed and converted,
                // and absent ones are omitted.
                properties.put("connect_talk_time",TimeUtil.getElapseTimeForShow(Integer.parseInt(TextUtils.isEmpty(connect_talk_time)?"0":connect_talk_time)));
            }

            SensorsDataAPI.sharedInstance(context).track("viewAppNewsOnline",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }






    /**
     * 将 power 中每个两位编码（触点序号 + 力度等级）转换为触点与力度描述
     * */
    private static void trackStickerPower(StickerItem stickerItem){

        // Both strings start empty and grow by one code per valid entry. For example, power
        // "12,53" decodes to location "L3R2" and intensity "中重".
        String touch_location = "";
        String intensity_setting = "";
        // split never returns null and yields at least one element. An empty power string
        // therefore gives [""], which the length check skips, and the event is still sent with
        // empty location and intensity.
        String[] touchs = stickerItem.getPower().split(",");

        if (touchs!=null && touchs.length > 0)
        {

            for (int i=0;i<touchs.length;i++){

                // Only entries of exactly two characters are decoded: a touch digit followed by a
                // strength digit. Longer or shorter entries, including ones with spaces around the
                // comma, are ignored.
                if (touchs[i].length() == 2)
                {
                    // Digits 1–3 map to L3, L2 and L1, and 4–6 map to R1, R2 and R3. Any other
                    // first digit adds no location, yet the second digit below is still read, so
                    // the two strings can differ in length.
                    switch (touchs[i].substring(0,1))
                    {
                        case "1":
                            touch_location+="L3";
                            break;
                        case "2":
                            touch_location+="L2";
                            break;
                        case "3":
                            touch_location+="L1";

                            break;
                        case "4":
                            touch_location+="R1";

                            break;
                        case "5":
                            touch_location+="R2";

                            break;
                        case "6":
                            touch_location+="R3";

                            break;
                        default:
                            break;

                    }
                    // Strength digits 1, 2 and 3 append 轻, 中 and 重 respectively. Any other digit
                    // appends nothing.
                    if(touchs[i].substring(1,2).equals("1")){
                        intensity_setting = intensity_setting + "轻";
                    }else if(touchs[i].substring(1,2).equals("2")){
                        intensity_setting = intensity_setting + "中";
                    }else if(touchs[i].substring(1,2).equals("3")){
                        intensity_setting = intensity_setting + "重";
                    }
                }
            }



            // The sticker name becomes touch_language_name, and the +"" on the name turns null
            // into "null". The context is always the application instance, because this path has
            // no caller Context.
            trackStickerSelect(MainApplication.getInstance(),stickerItem.getName()+"",touch_location+"",intensity_setting+"");
        }

    }


    /***女生触点区域*/
    public static void trackGirlTouchArea(Context context, String touch_area){
        // Sends touch_area under viewAppLittleCoupGirl. It mirrors trackBoyTouchArea, which uses
        // the same key with a different event name.
        JSONObject properties = new JSONObject();
        try {
            properties.put("touch_area",touch_area);
            SensorsDataAPI.sharedInstance(context).track("viewAppLittleCoupGirl",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /***注册资料*/
    public static void setRegistrationProfile(Context context, String registration_time, String registration_source, String registration_way){
        // Writes registration fields to the user profile through profileSet, not as an event.
        JSONObject properties = new JSONObject();
        try {
            // registration_time is put unconditionally, so only a null value drops it. source and
            // way are left out when empty.
            properties.put("registration_time",registration_time);
            if (!TextUtils.isEmpty(registration_source)){
                properties.put("registration_source",registration_source);
            }
            if (!TextUtils.isEmpty(registration_way)){
                properties.put("registration_way",registration_way);
            }
            SensorsDataAPI.sharedInstance(context).profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /***男生触点区域*/
    public static void trackBoyTouchArea(Context context, String touch_area){
        // Same key as the girl variant above. Only the event name viewAppLittleCoupBoy separates
        // the two in reports.
        JSONObject properties = new JSONObject();
        try {
            properties.put("touch_area",touch_area);
            SensorsDataAPI.sharedInstance(context).track("viewAppLittleCoupBoy",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** without view*/
    public static void setButtonPropertiesNoView(Context context,String buttonName,String attrName,String attrValue){
        // Builds the same button_name plus caller-chosen key/value pair as
        // setButtonViewProperties. Here a null attrName likewise ends the call before the SDK is
        // reached.
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name",buttonName);
            properties.put(attrName,attrValue);
            // Passes null as the view instead of a real View.
            SensorsDataAPI.sharedInstance(context).setViewProperties(null, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * * 点击绑定
     * */
    public static void trackBind(Context context,String isbind){
        // Binding is reported with the String is_bind as given. It shares that key with
        // trackUnBind, and only the event name differs.
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_bind",isbind);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsBind",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * * 点击解绑
     * */
    public static void trackUnBind(Context context,String isbind){
        // Sends viewAppNewsUnBind with the same is_bind key as trackBind, so both events can be
        // compared on one field.
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_bind",isbind);
            SensorsDataAPI.sharedInstance(context).track("viewAppNewsUnBind",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
