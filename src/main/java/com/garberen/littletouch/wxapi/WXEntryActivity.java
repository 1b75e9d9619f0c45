/*
 * Passes every incoming intent to IWXAPI.handleIntent, both at creation and on each new intent,
 * and finishes after every request or response. The auth code from a successful login response
 * goes into an OkHttp GET that runs on after the activity has closed. Its JSON reply is reduced to
 * the openid before anything is posted.
 */
package com.garberen.littletouch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调: a granted login (SendAuth) has its code exchanged for the user's openid at
 * wx_oauth_url (settings.xml), which is posted as event 11 for LoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from resources, so handleIntent checks callbacks against the app's
        // registered id.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and every other response type, only close the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            requestOpenId(((SendAuth.Resp) resp).code);
        }
        // Finishing does not cancel the enqueued call. The callback touches no views, only Log and
        // EventBus, so it can complete after the activity is gone.
        finish();
    }

    private void requestOpenId(String code) {
        // Every resource string is read here on the main thread, before the call is queued. The
        // query carries appid, secret, code and grant_type=authorization_code.
        HttpUrl url = HttpUrl.parse(getString(R.string.wx_oauth_url)).newBuilder()
                .addQueryParameter("appid", getString(R.string.wx_app_id))
                .addQueryParameter("secret", getString(R.string.wx_app_secret))
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // enqueue runs the request on OkHttp's dispatcher threads, so both callbacks run off the
        // main thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "微信授权失败", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // optString returns "" when the field is missing, as in an error reply, so
                    // such replies post nothing.
                    String openid = new JSONObject(response.body().string()).optString("openid");
                    if (!openid.isEmpty()) {
                        // Posted from the OkHttp thread; each subscriber's thread mode decides
                        // where it is handled.
                        EventBus.getDefault().post(new EventBusBean<>(11, openid));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "微信授权失败", e);
                }
            }
        });
    }
}
