/*
 * MainActivity returns this package, and the host calls createNativeModules while building its
 * React context, receiving one PubFunctionModules bound to that context.
 */
package com.quabetia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Registers PubFunctionModules with React Native.
 */
public class PubFunctionPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new PubFunctionModules(reactContext));
    }
}
