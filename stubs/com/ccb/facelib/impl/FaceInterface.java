// Stand-in for CCB's face SDK (a camera and a bank's server).
package com.ccb.facelib.impl;

import android.content.Context;

import com.ccb.facelib.bean.ParamsBean;
import com.tendyron.liveness.impl.OnCompareResultListener;

public interface FaceInterface {
    void setEsafeKey(String esafeKey);

    void setmURL(String url);

    void setParams(ParamsBean params);

    int[] getSequences(int count);

    void startDetect(Context context, int difficulty, boolean voice, int[] sequences, int cameraFacing,
                     OnCompareResultListener listener);
}
