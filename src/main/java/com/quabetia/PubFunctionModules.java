/*
 * Native module exposed to React Native JavaScript under the name "PubFunctions". It launches
 * activities, runs face detection and reports the outcome through a callback, installs an APK,
 * answers version and device queries, detects tall screens, switches the camera torch and starts
 * payments. Payment results go back through a callback stored in a field: payMoney saves it, and
 * PaySuccessful, PayFailure and PayLoad invoke it, so payMoney must run first. isAllScreenDevice
 * caches its answer in static fields after the first call.
 */
package com.quabetia;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ccb.facelib.bean.ParamsBean;
import com.ccb.facelib.impl.FaceInstance;
import com.ccb.facelib.impl.FaceInterface;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lwansbrough.RCTCamera.RCTCamera;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendyron.liveness.impl.OnCompareResultListener;
import com.quabetia.common.PayUtil;
import com.quabetia.common.alipay.PayResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class PubFunctionModules extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext; //获取上下文信息

    /**
     * Only the callback from the latest payMoney call is kept. Its arguments are ordered (message,
     * success flag), which is the reverse of the order doFace uses.
     */
    private Callback callback; //支付结果回调

    /**
     * Created once in the constructor with a null app id and passed on every payMoney call,
     * together with req.
     */
    private IWXAPI msgApi;
    /**
     * The same request object is reused across all payMoney calls rather than built anew each
     * time.
     */
    PayReq req = new PayReq();


    public PubFunctionModules(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        msgApi = WXAPIFactory.createWXAPI(reactContext, null);
    }

    // 发送事件至rn js
    public void sendEventToRn(String eventName, @Nullable Object params) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }else {
            System.out.println("reactContext为空");
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // Returns an empty map, so the module exports no constants to JavaScript.
        return new HashMap<>();
    }

    @ReactMethod
    public void initPush(){
    }

    @ReactMethod
    public void ccb(String url){

        try {
            Intent intent = new Intent(reactContext, com.direct.MainActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void doFace(ReadableMap map , final Callback callback) {
        // Building数据

        FaceInterface faceInterface = FaceInstance.getInstance();
        faceInterface.setEsafeKey(map.getString("ESAFE_KEY"));
        if (map.hasKey("mURL")){
            faceInterface.setmURL(map.getString("mURL"));
        }
        ParamsBean params = new ParamsBean();
        params.Comm_Auth_Fields = map.getString("Comm_Auth_Fields");
        params.Stm_Chnl_ID = map.getString("Stm_Chnl_ID");
        params.Stm_Chnl_Txn_CD = map.getString("Stm_Chnl_Txn_CD");
        params.Rmrk_1_Rcrd_Cntnt = map.getString("Rmrk_1_Rcrd_Cntnt");
        params.txCode = map.getString("txCode");
        params.Cst_ID = map.getString("Cst_ID");
        params.Cst_Nm = map.getString("Cst_Nm");
        params.Crdt_No = map.getString("Crdt_No");
        faceInterface.setParams(params);

        faceInterface.startDetect(getCurrentActivity(),  //上下文
                map.getInt("difficulty"), //检测难度
                map.getBoolean("voice"), //是否播放提示语
                faceInterface.getSequences(map.getInt("count")), //检测流程
                map.getInt("CAMERA_FACING"), //前后置摄像头
                new OnCompareResultListener() {
                    @Override
                    public void onCompareResult(final String code, final String msg) {
                        // Result code "000000" maps to callback(true, msg) and any other code maps
                        // to callback(false, msg).
                        if ("000000".equals(code)) {


                            callback.invoke(true,  msg);

                        }else {
                            callback.invoke(false, msg);
                        }
                        System.out.println(code + ":::::" + msg);
                    }
                });
    }

    @ReactMethod
    private void installApk(String filePath) {
        File apkFile = new File(filePath);
        // A missing file makes the call return silently, without any reply to JavaScript.
        if (!apkFile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        reactContext.startActivity(i);
    }

    @ReactMethod
    public void getPhonePayType(Promise promise) {
        // Passes on whatever value the MainApplication singleton holds in phonePayType.
        promise.resolve(MainApplication.mInstance.phonePayType);
    }

    @ReactMethod
    public void getAppVersion(Promise promise) {
        try {
            PackageInfo packageInfo = reactContext.getPackageManager().getPackageInfo(reactContext.getPackageName(), 0);
            // Flags 0 requests only basic package info, which is enough for versionName.
            promise.resolve(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // Resolves with a fallback text instead of rejecting, so JavaScript always receives a
            // string.
            promise.resolve("版本名称无法获取");
        }
    }

    @ReactMethod
    public void getDeviceType(Promise promise) {
        promise.resolve("permissions");
    }

        /**
         * Once true, later calls return the cached mIsAllScreenDevice without measuring again.
         */
        private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    @ReactMethod
    public void isAllScreenDevice(Promise promise) {
        promise.resolve(isAllScreenDevice(reactContext));
    }

    /**
     * 判断是否是全面屏
     *
     * @param context 上下文
     * @return true 全面屏
     */
    public static boolean isAllScreenDevice(Context context) {
        // The checked flag is set before measuring, so a device below API 21 also caches false on
        // its first call.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Sorting the two sides makes the ratio independent of rotation. For example,
            // 2340x1080 gives 2340/1080 ≈ 2.17 ≥ 1.97, so true, while 1920x1080 gives ≈ 1.78, so
            // false.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    private  boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Records the last torch state that was applied; it changes only after setParameters succeeds.
     */
    private Boolean isLightOn = false;//闪光灯的状态
    //打开/关闭闪光灯
    @RequiresApi(api = Build.VERSION_CODES.M)
    @ReactMethod
    public void switchFlashLightStatus(boolean status){
        try{
            if(RCTCamera.mCamera == null)
                return;

            // Sets the torch to the requested status.
            if(status){ //打开闪光灯
                Camera.Parameters parameters = RCTCamera.mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); //开启
                RCTCamera.mCamera.setParameters(parameters);
                isLightOn = true;

            }else{ //关闭闪光灯
                Camera.Parameters parameters = RCTCamera.mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); //关闭
                RCTCamera.mCamera.setParameters(parameters);
                isLightOn = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void payMoney(ReadableMap map,String payType, Callback callback) {
        this.callback = callback;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // Only what == 1 with status "9000" reports success. Any other status reports
                // failure with the status as its message.
                if (msg.what == 1) {
                    // 获取交易状态码，并根据状态码进行逻辑处理
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (resultStatus != null && resultStatus.contentEquals("9000")) {
                        PaySuccessful();
                    } else {
                        PayFailure(resultStatus);
                    }

                }
            }
        };
        boolean isSuccess = PayUtil.integrationPay(payType, new Gson().toJson(map.toHashMap()), getCurrentActivity(), handler, req, msgApi);

        if (!isSuccess) {
            // Reports failure with an empty message when integrationPay returns false.
            PayFailure("");
        }
    }
    public void PayFailure(String msg) {
        System.out.println("PayFailure");
        // Invokes the stored callback as (message, false); this works only after payMoney has set
        // callback.
        callback.invoke(msg,  false);

    }

    public void PaySuccessful() {
        System.out.println("PaySuccessful");

        // Invokes the stored callback as ("", true).
        callback.invoke("",  true);

    }
    public void PayLoad( ) {
        System.out.println("PaySuccessful");

        // Invokes the stored callback with "loading" and true.
        callback.invoke("loading",  true);

    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks up this module by this name under NativeModules.
        return "PubFunctions";
    }



}
