/*
 * Exercises PubFunctionModules along the path JS uses: each test starts MainActivity so the host
 * registers the module, then invokes @ReactMethods by name with callNativeModule. Results are read
 * from callback arguments collected in calls, promise values, started intents and events in
 * jsEvents. PayTask answers 6002 unless PaidPayTask replaces payV2, sendReq returns false, and the
 * face check passes only with all customer fields.
 */
package com.quabetia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lwansbrough.RCTCamera.RCTCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the JS side against the module that starting MainActivity created. */
@RunWith(RobolectricTestRunner.class)
public class PubFunctionModulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ReactApplicationContext js;
    private PubFunctionModules module;
    private final List<List<Object>> calls = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            // List.of rejects null elements, so a callback invoked with a null argument throws
            // here.
            calls.add(List.of(args));
        }
    };

    @Before
    public void startMainActivity() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        js = activity.getReactContext();
        // If nothing is registered under that name, module is left null instead of failing here.
        module = (PubFunctionModules) js.modules.get("PubFunctions");
    }

    private Object call(String method, Object... args) throws Exception {
        // No JS-style conversion happens: argument count and types must suit the Java method as
        // reflection invokes it.
        return js.callNativeModule("PubFunctions", method, args);
    }

    private static ReadableMap map(Object... pairs) {
        Map<String, Object> values = new HashMap<>();
        // Arguments alternate key, value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], pairs[i + 1]);
        }
        return new ReadableMap(values);
    }

    private Object resolved(String method) throws Exception {
        // The one-slot array lets the anonymous Promise write back; reading it after call works
        // only because the module resolves before returning.
        final Object[] value = new Object[1];
        call(method, new Promise() {
            @Override
            public void resolve(Object v) {
                value[0] = v;
            }
        });
        return value[0];
    }

    @Test
    public void mainActivityRegistersPubFunctions() throws Exception {
        assertSame(activity, js.getCurrentActivity());
        assertEquals("PubFunctions", module.getName());
        // The module must return an empty map here; the base class's getConstants gives null, on
        // which isEmpty would throw.
        assertTrue(module.getConstants().isEmpty());
        call("initPush");
        assertTrue(js.jsEvents.isEmpty());
    }

    @Test
    public void sendEventToRnReachesJs() {
        module.sendEventToRn("payState", "done");
        assertArrayEquals(new Object[]{"payState", "done"}, js.jsEvents.get(0));
    }

    @Test
    public void ccbOpensUrlInDirectActivity() throws Exception {
        // ccb only starts com.direct.MainActivity, so the test builds that activity from the
        // captured intent to see the url arrive.
        call("ccb", "https://bank.example/pay");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.direct.MainActivity.class.getName(), intent.getComponent().getClassName());
        com.direct.MainActivity page = Robolectric.buildActivity(com.direct.MainActivity.class, intent).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://bank.example/pay", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void doFaceCallsBackTrueForFullParamsFalseForMissing() throws Exception {
        // The first map holds all four fields the face check needs; the second lacks Cst_Nm and
        // carries an mURL, which the check ignores.
        call("doFace", map("ESAFE_KEY", "k", "Cst_ID", "1", "Cst_Nm", "Li", "Crdt_No", "62", "difficulty", 1,
                "voice", true, "count", 3, "CAMERA_FACING", 1), callback);
        call("doFace", map("ESAFE_KEY", "k", "Cst_ID", "1", "Crdt_No", "62", "mURL", "https://face.example",
                "difficulty", 1, "voice", false, "count", 2, "CAMERA_FACING", 0), callback);
        assertEquals(true, calls.get(0).get(0));
        assertEquals(false, calls.get(1).get(0));
        // The failure callback's second argument is the check's message, naming the first empty
        // field.
        assertTrue(calls.get(1).get(1).toString().contains("Cst_Nm"));
    }

    @Test
    public void installApkOpensInstallerOnlyForExistingFile() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        call("installApk", apk.getPath() + ".missing");
        assertNull(shadowOf(app).getNextStartedActivity());
        call("installApk", apk.getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("file://" + apk.getPath(), intent.getDataString());
    }

    @Test
    public void getPhonePayTypeResolvesMaker() throws Exception {
        assertEquals(Build.MANUFACTURER, resolved("getPhonePayType"));
    }

    @Test
    public void getAppVersionResolvesVersionName() throws Exception {
        assertEquals("1.0", resolved("getAppVersion"));
    }

    @Test
    public void getDeviceTypeResolvesPermissions() throws Exception {
        assertEquals("permissions", resolved("getDeviceType"));
    }

    private Object allScreen(int height) throws Exception {
        // Fakes a 1080-wide real display: 2160 tall is a 2:1 ratio, 1920 tall is 16:9.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRealWidth(1080);
        display.setRealHeight(height);
        return resolved("isAllScreenDevice");
    }

    @Test
    public void isAllScreenDeviceTellsRatioAndKeepsFirstAnswer() throws Exception {
        // The module caches its first answer behind this static flag, so it is cleared before each
        // fresh check.
        ReflectionHelpers.setStaticField(PubFunctionModules.class, "mHasCheckAllScreen", false);
        assertEquals(true, allScreen(2160));
        ReflectionHelpers.setStaticField(PubFunctionModules.class, "mHasCheckAllScreen", false);
        assertEquals(false, allScreen(1920));
        // Flag left set: the cached false wins even though the display is 2160 tall again.
        assertEquals(false, allScreen(2160));
    }

    @Test
    public void switchFlashLightSetsTorchOfOpenCamera() throws Exception {
        // With no camera open the call must return quietly; only the later calls change the torch.
        RCTCamera.mCamera = null;
        call("switchFlashLightStatus", true);
        // Robolectric's Camera keeps whatever parameters are set, so the flash mode can be read
        // back.
        RCTCamera.mCamera = Camera.open();
        call("switchFlashLightStatus", true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, RCTCamera.mCamera.getParameters().getFlashMode());
        call("switchFlashLightStatus", false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, RCTCamera.mCamera.getParameters().getFlashMode());
    }

    private void awaitAlipay() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The Alipay worker posts to the main looper; this polls up to 500 times, 10 ms apart,
        // about five seconds, until a message waits.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Fails if nothing arrived in time, then runs the queued message so the callback fires.
        assertFalse(main.isIdle());
        main.idle();
    }

    @Test
    public void alipayUnpaidCallsBackFailureWithStatus() throws Exception {
        call("payMoney", map("orderInfo", "order=1"), "alipay", callback);
        awaitAlipay();
        assertEquals(List.of(List.of("6002", false)), calls);
    }

    /** Test-only: makes Alipay answer paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayPaidCallsBackSuccess() throws Exception {
        call("payMoney", map("orderInfo", "order=1"), "alipay", callback);
        awaitAlipay();
        assertEquals(List.of("", true), calls.get(0));
    }

    @Test
    public void wxpayFillsPayReqAndUnpaidFails() throws Exception {
        call("payMoney", map("appid", "wx1", "partnerid", "p", "prepayid", "pp", "package", "Sign=WXPay",
                "noncestr", "n", "timestamp", "1700000000", "sign", "s"), "wxpay", callback);
        // Each order field lands in the matching PayReq field, with package going to packageValue.
        assertEquals("wx1 p pp Sign=WXPay n 1700000000 s", String.join(" ", module.req.appId, module.req.partnerId,
                module.req.prepayId, module.req.packageValue, module.req.nonceStr, module.req.timeStamp, module.req.sign));
        assertEquals(List.of("", false), calls.get(0));
    }

    @Test
    public void unknownPayTypeOrMissingFieldsFails() throws Exception {
        call("payMoney", map("orderInfo", "order=1"), "unionpay", callback);
        call("payMoney", map("appid", "wx1"), "wxpay", callback);
        call("payMoney", map(), "alipay", callback);
        // An unknown type, a WeChat order missing fields and an Alipay order without orderInfo
        // each fail synchronously with an empty message.
        assertEquals(List.of(List.of("", false), List.of("", false), List.of("", false)), calls);
    }

    @Test
    public void payAnswersGoThroughPayMoneyCallback() throws Exception {
        // payMoney supplies the callback that PayLoad, PayFailure and PaySuccessful later answer
        // through; its own immediate failure is cleared.
        call("payMoney", map(), "none", callback);
        calls.clear();
        module.PayLoad();
        module.PayFailure("declined");
        module.PaySuccessful();
        assertEquals(List.of(List.of("loading", true), List.of("declined", false), List.of("", true)), calls);
    }
}
