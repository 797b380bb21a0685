/*
 * STAND-IN for GSYVideoPlayer's player manager (see video/StandardGSYVideoPlayer): the stand-in
 * holds no decoder, so there is nothing to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
