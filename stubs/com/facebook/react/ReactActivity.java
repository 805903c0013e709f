// Stand-in for React Native's ReactActivity, the host (its JS engine can't run here): makes the
// ReactApplicationContext, creates the packages' native modules and shows an empty root view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactActivity extends Activity {

    private ReactApplicationContext reactContext;

    protected abstract List<ReactPackage> getPackages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplicationContext());
        reactContext.currentActivity = this;
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                // A duplicate name silently replaces the earlier module here; React Native throws
                // unless overriding is allowed.
                reactContext.modules.put(module.getName(), module);
            }
        }
        setContentView(new FrameLayout(this));
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
