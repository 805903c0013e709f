// Stand-in for Tendyron's liveness listener: receives the face check's code and message.
package com.tendyron.liveness.impl;

public interface OnCompareResultListener {
    void onCompareResult(String code, String msg);
}
