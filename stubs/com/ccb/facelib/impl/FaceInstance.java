// Stand-in for CCB's face SDK (a camera and a bank's server): no face is taken; startDetect passes
// when the esafe key and the customer's id, name and card number are all given.
package com.ccb.facelib.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ccb.facelib.bean.ParamsBean;
import com.tendyron.liveness.impl.OnCompareResultListener;

public class FaceInstance implements FaceInterface {

    private static final FaceInstance INSTANCE = new FaceInstance();

    private String esafeKey;
    private ParamsBean params;

    public static FaceInterface getInstance() {
        return INSTANCE;
    }

    @Override
    public void setEsafeKey(String esafeKey) {
        this.esafeKey = esafeKey;
    }

    @Override
    public void setmURL(String url) {
    }

    @Override
    public void setParams(ParamsBean params) {
        this.params = params;
    }

    @Override
    public int[] getSequences(int count) {
        return new int[count];
    }

    @Override
    public void startDetect(Context context, int difficulty, boolean voice, int[] sequences, int cameraFacing,
                            OnCompareResultListener listener) {
        String missing = TextUtils.isEmpty(esafeKey) ? "ESAFE_KEY" : TextUtils.isEmpty(params.Cst_ID) ? "Cst_ID"
                : TextUtils.isEmpty(params.Cst_Nm) ? "Cst_Nm" : TextUtils.isEmpty(params.Crdt_No) ? "Crdt_No" : null;
        if (missing == null) {
            listener.onCompareResult("000000", "compared in " + sequences.length + " steps");
        } else {
            listener.onCompareResult("100001", missing + " is missing");
        }
    }
}
