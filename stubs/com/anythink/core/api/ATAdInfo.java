// Stand-in for the TopOn ad SDK (an ad service, not rebuilt here): only the members the app calls.
package com.anythink.core.api;

public class ATAdInfo {
}
