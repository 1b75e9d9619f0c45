/*
 * Checks that profile edits made on the screens reach the test server and show on the screens.
 * Each test signs a user in, opens UserInfoActivity, PersonalInfoActivity or a related screen,
 * drives it through clicks and typed text, and reads the result back with blocking server calls.
 * Child screens started for a result are built by openForResult, which stores the recorded start
 * in the shared started field. done later waits for the child to finish and feeds its result back
 * to the parent, so each openForResult must be followed by its done before the next one. Helpers
 * find views by text or by type in dialogs and lists, and tap spaces clicks apart.
 */
package com.garberen.littletouch.ui.activity;

import static com.garberen.littletouch.AppTestSupport.body;
import static com.garberen.littletouch.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.service.UserInfoService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.widget.crop.GestureCropImageView;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/** The profile jobs: what the user edits is stored on the server and shows on the screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    private StubServer server;
    private RegisterRequestBean me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, "小触", 2);
        AppTestSupport.forgetFileProviderPaths();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The signed-in user's own profile, read straight from the server with a blocking call.
     */
    private UserInfoBean stored() {
        return NetHttpApi.getInstance().create(UserInfoService.class)
                .getUserProfile(body("UID", me.getUID(), "Token", me.getToken())).toBlocking().first().getData();
    }

    /**
     * Another user's profile as the signed-in user sees it, including the relation, blacklist and
     * alias fields the tests compare.
     */
    private ProfileBean storedOther(String uid) {
        return NetHttpApi.getInstance().create(UserInfoService.class).getOtherUserProfile(
                body("UID", me.getUID(), "Token", me.getToken(), "DstUID", uid)).toBlocking().first().getData();
    }

    /** Opens the screen that from started for a result; done returns its result to from. */
    private <T extends Activity> T openForResult(Activity from, Class<T> screen) {
        // Takes the next recorded start-for-result from the parent and asserts that it targets the
        // expected screen.
        started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The child is built from the recorded intent, so it receives the same extras the parent
        // sent.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /**
     * Written by openForResult and read by done. Its intent is the key that receiveResult uses to
     * find the pending request. A second openForResult before done would replace it.
     */
    private ShadowActivity.IntentForResult started;

    private void done(Activity from, Activity child) throws InterruptedException {
        // receiveResult matches the recorded intent to its request and hands the child's result
        // code and data to the parent's onActivityResult.
        assertTrue(waitFor(child::isFinishing));
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Clicks the view showing text in the latest dialog, once it is shown. */
    private static void clickInDialog(String text) throws InterruptedException {
        // Waits until the latest dialog is showing and contains the text. find runs again
        // afterwards because the lambda does not keep the view it found.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first search that returns the first TextView, or subclass such as a Button, whose
     * whole text equals the argument, or null if there is none. The match is exact, including line
     * breaks.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Registers another account; friends: both asked each other. */
    private RegisterRequestBean other(String nick, boolean friends) {
        // The other account is registered with gender 1, while setUp signs in with gender 2.
        RegisterRequestBean other = AppTestSupport.register(server, nick, 1);
        if (friends) {
            DeviceService relations = NetHttpApi.getInstance().create(DeviceService.class);
            // Each side sends addFriend toward the other, the new account first, which makes the
            // two friends on the server.
            relations.addFriend(body("UID", other.getUID(), "Token", other.getToken(), "DstUID", me.getUID())).toBlocking().first();
            relations.addFriend(body("UID", me.getUID(), "Token", me.getToken(), "DstUID", other.getUID())).toBlocking().first();
        }
        return other;
    }

    private PersonalInfoActivity profileOf(RegisterRequestBean other) throws InterruptedException {
        // The profile screen reads the user to show from the INTENT_TAG_TOUID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra(PersonalInfoActivity.INTENT_TAG_TOUID, other.getUID());
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        // Returns only once the server-loaded nickname is on screen, so callers never tap before
        // the profile has loaded.
        assertTrue(waitFor(() -> other.getNickname().equals(name.getText().toString())));
        return profile;
    }

    @Test
    public void changedNicknameIsStoredAndShowsOnTheProfile() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.nickname_tv);
        // The nickname row shows the name only after the profile has loaded from the server.
        assertTrue(waitFor(() -> "小触".equals(shown.getText().toString())));
        tap(info.findViewById(R.id.nickname));
        ChangeNickNameActivity change = openForResult(info, ChangeNickNameActivity.class);
        // The change screen receives the current nickname in the "userName" extra.
        assertEquals("小触", started.intent.getStringExtra("userName"));
        EditText edit = change.findViewById(R.id.new_nickname);
        // Fourteen characters are typed and twelve are kept, so the field caps input at twelve
        // characters.
        edit.setText("一二三四五六七八九十甲乙丙丁");
        assertEquals("一二三四五六七八九十甲乙", edit.getText().toString());
        edit.setText("小小触");
        change.findViewById(R.id.save).performClick();
        done(info, change);
        assertEquals("小小触", shown.getText().toString());
        assertEquals("小小触", stored().getNickname());
    }

    @Test
    public void profileRowsStoreWhatIsPicked() throws Exception {
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.personality));
        PersonalityActivity personality = openForResult(info, PersonalityActivity.class);
        ((EditText) personality.findViewById(R.id.new_personality_et)).setText("  爱旅行 ");
        personality.findViewById(R.id.save).performClick();
        done(info, personality);
        assertEquals("爱旅行", ((TextView) info.findViewById(R.id.personality_tv)).getText().toString());

        tap(info.findViewById(R.id.profession));
        ProfessionActivity profession = openForResult(info, ProfessionActivity.class);
        // The row at position 3 of the profession list must be "金融".
        row(profession.findViewById(R.id.rc), 3).performClick();
        done(info, profession);
        assertEquals("金融", ((TextView) info.findViewById(R.id.profession_tv)).getText().toString());

        tap(info.findViewById(R.id.usual_address));
        SelectCityActivity city = openForResult(info, SelectCityActivity.class);
        ((EditText) city.findViewById(R.id.et_search)).setText("guangzhou");
        row(city.findViewById(R.id.rc_ser), 0).performClick();
        done(info, city);
        assertEquals("广州市", ((TextView) info.findViewById(R.id.usual_address_tv)).getText().toString());

        // One server read confirms that all three picked values were stored.
        UserInfoBean stored = stored();
        assertEquals("爱旅行", stored.getPersonality());
        assertEquals("金融", stored.getProfession());
        assertEquals("广州市", stored.getPurlieu());
    }

    @Test
    public void tagsPickedUpToEightAreStored() throws Exception {
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.tags));
        MyTagsActivity tags = openForResult(info, MyTagsActivity.class);
        // Tags are read from the ViewPager's first page, child 0.
        ViewGroup page = (ViewGroup) ((ViewGroup) tags.findViewById(R.id.vp)).getChildAt(0);
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10};
        Set<String> picked = new HashSet<>();
        // All ten tags are clicked, but only the first eight are recorded as picked. The ninth and
        // tenth clicks must be ignored because of the cap of eight.
        for (int id : ids) {
            TextView tag = page.findViewById(id);
            tag.performClick();
            if (picked.size() < 8) picked.add(tag.getText().toString());
        }
        // Clicking tv1 again deselects it and frees a slot, so the next click on tv9 is accepted.
        // The picked set goes from tv1 to tv8, to tv2 to tv9.
        TextView first = page.findViewById(R.id.tv1);
        first.performClick();
        picked.remove(first.getText().toString());
        TextView ninth = page.findViewById(R.id.tv9);
        ninth.performClick();
        picked.add(ninth.getText().toString());
        // The tags screen returns its result when the back button is clicked. There is no separate
        // save.
        tags.findViewById(R.id.img_back).performClick();
        done(info, tags);
        // The row shows the tags joined by commas. Both sides are compared as sets, so the order
        // does not matter.
        assertEquals(picked, new HashSet<>(Arrays.asList(((TextView) info.findViewById(R.id.tags_tv)).getText().toString().split(","))));
        // The labels reach the server asynchronously, so the test waits before comparing them.
        assertTrue(waitFor(() -> stored().getLabels() != null));
        assertEquals(picked, new HashSet<>(Arrays.asList(stored().getLabels().split(","))));
    }

    @Test
    public void openingAStrangerSendsNoRequestUntilAddIsTapped() throws Exception {
        RegisterRequestBean other = other("阿明", false);
        PersonalInfoActivity profile = profileOf(other);
        // Merely opening a stranger's profile leaves the relation at 0. Tapping add turns the
        // button to "已申请" and the stored relation to 3.
        assertEquals(0, storedOther(other.getUID()).getRelationsType());
        TextView add = profile.findViewById(R.id.tv_addfriend);
        tap(add);
        assertTrue(waitFor(() -> "已申请".equals(add.getText().toString())));
        assertEquals(3, storedOther(other.getUID()).getRelationsType());
    }

    @Test
    public void friendIsShutInAndLetOutOfTheBlackRoom() throws Exception {
        RegisterRequestBean other = other("阿明", true);
        PersonalInfoActivity profile = profileOf(other);
        tap(profile.findViewById(R.id.iv_personal_more));
        clickInDialog("关进小黑屋");
        // The confirmation text must match exactly, including its newline, before the blacklist
        // flag is checked as 1.
        assertTrue(waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关入小黑屋后，对方将不能向你\n发送联机请求。") != null));
        assertEquals(1, storedOther(other.getUID()).getIsBlacklist());
        // The confirmation dialog is dismissed so the next tap's dialog becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        tap(profile.findViewById(R.id.iv_personal_more));
        clickInDialog("移出小黑屋");
        // Choosing "移出小黑屋" must set the stored blacklist flag back to 0.
        assertTrue(waitFor(() -> storedOther(other.getUID()).getIsBlacklist() == 0));
    }

    @Test
    public void friendRemarkIsStoredAndShownAsTheName() throws Exception {
        RegisterRequestBean other = other("阿明", true);
        PersonalInfoActivity profile = profileOf(other);
        tap(profile.findViewById(R.id.iv_personal_more));
        clickInDialog("修改备注");
        ChangeRemarkActivity remark = openForResult(profile, ChangeRemarkActivity.class);
        ((EditText) remark.findViewById(R.id.et_new_remark)).setText("老同学");
        remark.findViewById(R.id.save).performClick();
        done(profile, remark);
        // Once saved, the remark replaces the nickname in tv_name and is stored as the alias.
        assertEquals("老同学", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("老同学", storedOther(other.getUID()).getAlias());
    }

    @Test
    public void photoPickedForASlotIsCroppedUploadedAndStored() throws Exception {
        File photo = photo();
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.small1));
        // Tapping slot small1 must start a picker with ACTION_GET_CONTENT. The test answers it
        // with the file URI, as a gallery would.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropPhotoActivity crop = cropAndSave(info);
        // The crop screen reports an upload result of 1 in the "uploadRes" extra.
        assertEquals(1, shadowOf(crop).getResultIntent().getIntExtra("uploadRes", 0));
        // The stored media list's first item must sit at index 1, which is the slot small1 was
        // tapped for.
        MediaBean slot = stored().getMediaList().get(0);
        assertEquals(1, slot.getIndex());
        try (InputStream in = new URL(slot.getResourcesUrl()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The uploaded image is square, although the picked photo is 300 by 200.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
    }

    @Test
    public void newAvatarPickedInThePreviewIsUploadedAndKept() throws Exception {
        File photo = photo();
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.bigImage));
        EditMediaPreViewActivity preview = openForResult(info, EditMediaPreViewActivity.class);
        // In the preview, the delete icon opens a chooser. Picking "从手机相册选择" starts the picker
        // from the preview screen itself.
        preview.findViewById(R.id.iv_deleted).performClick();
        clickInDialog("从手机相册选择");
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropAndSave(preview);
        String avatar = stored().getImageURL();
        // The new avatar URL must be stored both on the server and in the cached login object, and
        // it must decode as an image.
        assertEquals(avatar, TokenManager.getInstance().getLoginObject().getImageURL());
        try (InputStream in = new URL(avatar).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in) != null);
        }
    }

    private static File photo() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // A 300 by 200 red JPEG in the cache directory. cropAndSave waits for width 300 to confirm
        // that this photo was loaded.
        Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** The crop screen the from screen opened: once the photo is loaded, save, and hand back its result. */
    private CropPhotoActivity cropAndSave(Activity from) throws InterruptedException {
        CropPhotoActivity crop = openForResult(from, CropPhotoActivity.class);
        GestureCropImageView image = crop.findViewById(R.id.image_view_crop);
        // Saving before the crop view has decoded the photo would crop nothing, so the test waits
        // for a bitmap 300 pixels wide.
        assertTrue(waitFor(() -> image.getViewBitmap() != null && image.getViewBitmap().getWidth() == 300));
        crop.findViewById(R.id.crop_tv_save).performClick();
        done(from, crop);
        return crop;
    }

    @Test
    public void mediaDeletedInThePreviewLeavesTheServer() throws Exception {
        // Seeds one image at index 2 with type 2, so the preview opened from slot small2 has
        // something to delete.
        NetHttpApi.getInstance().create(UserInfoService.class).setMedia(body("UID", me.getUID(), "Token", me.getToken(),
                "ResourcesUrl", "ddq-headportrait-album/1head.jpg", "Index", 2, "ResourcesType", 2)).toBlocking().first();
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.small2));
        EditMediaPreViewActivity preview = openForResult(info, EditMediaPreViewActivity.class);
        // The preview title reads "2/2" for the seeded item.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.iv_deleted).performClick();
        clickInDialog("删除");
        assertTrue(waitFor(() -> stored().getMediaList().isEmpty()));
        preview.findViewById(R.id.iv_black).performClick();
        // The back button returns a "path" list of size 1 as the preview's result.
        assertEquals(1, ((ArrayList<?>) shadowOf(preview).getResultIntent().getSerializableExtra("path")).size());
        done(info, preview);
    }

    @Test
    public void recordedVoiceIsUploadedAndShownOnTheProfile() throws Exception {
        UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.voice));
        clickInDialog("编辑");
        RecordAudioActivity record = openForResult(info, RecordAudioActivity.class);
        record.findViewById(R.id.img_help).performClick();
        // Confirming before anything is recorded shows the zero-length toast.
        assertEquals("语音时长为0，请重新录制语音后点击“确定”", ShadowToast.getTextOfLatestToast());
        View hold = record.findViewById(R.id.rb);
        // Pressing the hold button at time 0 starts the recording, and releasing it at 5000 ms
        // ends it.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // what the recorder writes: 5 s of voice
        File recorded = new File(CacheDirectoryManager.getInstance().getAudioDir(), me.getUID() + ".m4a");
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(recorded.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, 0, 0, 0));
        record.findViewById(R.id.img_help).performClick();
        done(info, record);
        // 5000 ms is shown as "5''" and stored as a VoiceLg of 5. The stored URL serves the three
        // bytes written.
        assertEquals("5''", ((TextView) info.findViewById(R.id.tv_voice_right)).getText().toString());
        UserInfoBean stored = stored();
        assertEquals(5, stored.getVoiceLg());
        try (InputStream in = new URL(stored.getVoiceURL()).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void birthdayPickedFromAdultYearsIsStoredWithItsSign() throws Exception {
        UserInfoActivity info = userInfo();
        TextView birthday = info.findViewById(R.id.birthday_tv);
        // The birthday row starts at 1995-03-10.
        assertEquals("1995-03-10", birthday.getText().toString());
        tap(info.findViewById(R.id.birthday));
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the date dialog's NumberPickers in view order. The year wheel is the first one.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        NumberPicker year = wheels.get(0);
        // The newest year offered is the current year minus 18.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 18, year.getMaxValue());
        // setValue does not fire the change listener, so the listener is called by hand with the
        // old value 1995 and the new value 1990.
        year.setValue(1990);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1995, 1990);
        clickInDialog("确定");
        assertTrue(waitFor(() -> "1990-03-10".equals(birthday.getText().toString())));
        // Picking 1990-03-10 must show the sign "双鱼座". The stored birthday, in milliseconds, must
        // format back to the same date in the default time zone.
        assertEquals("双鱼座", ((TextView) info.findViewById(R.id.from_tv)).getText().toString());
        assertEquals("1990-03-10", new SimpleDateFormat("yyyy-MM-dd").format(new Date(stored().getBirthday())));
    }

    @Test
    public void previewShowsMyCardAsOthersSeeIt() throws Exception {
        UserInfoActivity info = userInfo();
        // The preview entry is found by its text "预览" rather than by an ID.
        find(info.getWindow().getDecorView(), "预览").performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        TextView name = preview.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> "小触".equals(name.getText().toString())));
        // The preview card shows the server's age followed by "岁".
        assertEquals(stored().getAge() + "岁", ((TextView) preview.findViewById(R.id.tv_age)).getText().toString());
    }

    @Test
    public void signatureThatIsEmptyOrUnchangedIsRefused() throws Exception {
        // An empty signature and one equal to the "oldPersonality" extra are each refused with
        // their own toast, and neither screen finishes.
        PersonalityActivity first = Robolectric.buildActivity(PersonalityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalityActivity.class).putExtra("oldPersonality", "")).setup().get();
        first.findViewById(R.id.save).performClick();
        assertEquals("你还没有输入签名！", ShadowToast.getTextOfLatestToast());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalityActivity.class).putExtra("oldPersonality", "爱旅行");
        PersonalityActivity same = Robolectric.buildActivity(PersonalityActivity.class, intent).setup().get();
        same.findViewById(R.id.save).performClick();
        assertEquals("不能和原来的签名一样！", ShadowToast.getTextOfLatestToast());
        assertTrue(!first.isFinishing() && !same.isFinishing());
    }

    /**
     * Depth-first collection in view order of every view of the given type, including v itself.
     */
    static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    @Test
    public void deletedVoiceLeavesTheServerAndTheProfile() throws Exception {
        // Seeds a 7-second voice on the server before the screen opens, so the row reads "7''".
        NetHttpApi.getInstance().create(UserInfoService.class).setVoice(body("UID", me.getUID(), "Token", me.getToken(),
                "VoiceURL", "ddq-audio/1voice.m4a", "VoiceLg", 7)).toBlocking().first();
        UserInfoActivity info = userInfo();
        TextView length = info.findViewById(R.id.tv_voice_right);
        assertEquals("7''", length.getText().toString());
        tap(info.findViewById(R.id.voice));
        clickInDialog("删除");
        // Deleting the voice empties the length text and sets the stored VoiceLg to 0.
        assertTrue(waitFor(() -> length.getText().length() == 0));
        assertEquals(0, stored().getVoiceLg());
    }

    @Test
    public void myQrCodeFromTheMeTabScansToMyProfile() throws Exception {
        // No separate login is saved here, because setUp has already signed the user in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小触", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        main.findViewById(R.id.tv_me_qrcode).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class, next).setup().get();
        assertEquals("小触", ((TextView) qr.findViewById(R.id.user_name)).getText().toString());
        // The QR bitmap is taken from the drawable of the code view.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_qr_iv)).getDrawable()).getBitmap();
        qr.findViewById(R.id.scan).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(qr).getNextStartedActivity()).setup().get();
        CaptureFragment capture = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Posts a DECODE message carrying the QR bitmap to the capture fragment's handler, instead
        // of a camera frame. Idling the main looper then handles it.
        Message.obtain(capture.getHandler(), CaptureFragment.DECODE, code).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(scan).getNextStartedActivity();
        // Scanning the user's own code must open PersonalInfoActivity for the user's own UID.
        assertEquals(PersonalInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(me.getUID(), opened.getStringExtra(PersonalInfoActivity.INTENT_TAG_TOUID));
    }

    /** UserInfo and PersonalInfo drop a click that comes within 500 ms of the one before. */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 550 ms clears the 500 ms window with a 50 ms margin, so this click is never
        // dropped.
        Thread.sleep(550);
        view.performClick();
    }

    private UserInfoActivity userInfo() throws InterruptedException {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Returns only once the nickname loaded from the server is shown.
        assertTrue(waitFor(() -> "小触".equals(((TextView) info.findViewById(R.id.nickname_tv)).getText().toString())));
        return info;
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. A 1080 by 1920
        // pass lays out the rows that fit, and findViewHolderForAdapterPosition returns null for a
        // row outside that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
