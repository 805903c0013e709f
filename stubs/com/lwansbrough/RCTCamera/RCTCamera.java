// Stand-in for react-native-camera's RCTCamera (needs React Native): the camera it has open.
package com.lwansbrough.RCTCamera;

import android.hardware.Camera;

public class RCTCamera {
    public static Camera mCamera;
}
