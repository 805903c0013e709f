// Stand-in for React Native's Promise: a JS promise that native code resolves.
package com.facebook.react.bridge;

/**
 * React Native's also declares reject methods.
 */
public interface Promise {
    void resolve(Object value);
}
