// Stand-in for the Facebook Audience Network SDK, which no registry here serves: an ad service
// that is not rebuilt. Every load answers "no fill" through the error callback, on the main
// thread after the call returns, and nothing is shown.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
