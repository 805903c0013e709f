/*
 * Stores itself in a static field and the device maker in phonePayType at start, so later code
 * reads both without a context.
 */
package com.quabetia;

import android.app.Application;
import android.os.Build;

public class MainApplication extends Application {

    public static MainApplication mInstance;

    /**
     * The device's maker, which JS reads to choose a payment type.
     */
    public String phonePayType;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        phonePayType = Build.MANUFACTURER;
    }
}
