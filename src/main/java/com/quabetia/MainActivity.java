/*
 * Hosts React Native and supplies one package, PubFunctionPackage, through which JS reaches the
 * PubFunctions native module.
 */
package com.quabetia;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The React Native screen.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new PubFunctionPackage());
    }
}
