/*
 * Shares a picture given by file path; type picks the target, such as the WeChat scene.
 */
package com.beltetec.game.common;

public interface IShare {
    void sharePicture(String pic, int type);
}
