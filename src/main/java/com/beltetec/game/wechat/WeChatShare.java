/*
 * Decodes a readable picture file into a bitmap and wraps it, with a 120-pixel square thumbnail,
 * into a WeChat image message. The message is sent through an API object that the constructor
 * creates and registers once. A file that cannot be read or decoded is logged as an error, and
 * nothing is sent for it.
 */
package com.beltetec.game.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import com.beltetec.game.common.IShare;
import com.beltetec.game.common.ROFLUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture file that the game saved as a WeChat image message. The type is the WeChat
 * scene: 0 chat, 1 moments, 2 favourites.
 */
public class WeChatShare implements IShare {
    private static final int THUMB_SIZE = 120;

    private final IWXAPI mApi;

    public WeChatShare(Context context, String appId) {
        mApi = WXAPIFactory.createWXAPI(context, appId, false);
        mApi.registerApp(appId);
    }

    @Override
    public void sharePicture(String pic, int type) {
        // canRead is checked first, and decodeFile also gives null for a file that is not an
        // image, so both cases end in the error log.
        Bitmap picture = new File(pic).canRead() ? BitmapFactory.decodeFile(pic) : null;
        if (picture == null) {
            ROFLUtils.errorLog("cannot read the picture to share [" + pic + "]");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(picture));
        // The thumbnail is squashed to 120 by 120 whatever the picture's shape; a 300 by 200
        // picture loses its aspect ratio.
        message.setThumbImage(Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction string.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = type;
        mApi.sendReq(req);
    }
}
