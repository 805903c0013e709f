// Stand-in for React Native's ReactApplicationContext. It also plays the bridge: callNativeModule
// runs a @ReactMethod by name as a JS call does, and JS events are kept in order in jsEvents.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {

    public final Map<String, NativeModule> modules = new HashMap<>();
    public final List<Object[]> jsEvents = new ArrayList<>();
    public Activity currentActivity;

    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    jsEvents.add(new Object[]{eventName, data});
                }
            };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> T getJSModule(Class<T> type) {
        // Any type gets the event recorder, so other types fail the cast; React Native proxies
        // each JS module.
        return type.cast(emitter);
    }

    public Object callNativeModule(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = modules.get(moduleName);
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.setAccessible(true);
                // Runs at once on the caller's thread, not React Native's native-modules thread.
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
