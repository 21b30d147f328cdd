// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
// Loads never fail here, so nothing makes one.
package com.anythink.core.api;

public interface AdError {

    String getFullErrorInfo();
}
