/*
 * Builds share content for the Umeng social SDK and sends it to the WEIXIN or WEIXIN_CIRCLE
 * platform. The content can be a web link, a plain image or a mini program. Each method first
 * chooses an image, using the bundled ic_logo resource when no Bitmap is given. It then wraps the
 * image in a UMWeb, UMImage or UMMin and hands that to a ShareAction along with the caller's
 * UMShareListener. The methods return nothing, so the outcome arrives only through that listener.
 */
package com.ns.psy.utils

import android.app.Activity
import android.graphics.Bitmap

import com.ns.dcjh.R
import com.ns.psy.config.AppConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

object ShareUtils {
    /**
     * 分享网址链接
     */
    fun shareWxLinkToUser(activity: Activity,
                     title: String,
                     content: String,
                     url: String,
                     image: Bitmap?,
                     shareListener: UMShareListener) {
        // A null image falls back to the app logo, so the link card always carries a thumbnail.
        val urlImage = if (image == null) {
            UMImage(activity, R.mipmap.ic_logo)
        } else {
            UMImage(activity, image)
        }
        // The url becomes the link target, while title and content fill the card's heading and
        // description.
        val web = UMWeb(url)
        web.title = title
        web.description = content
        web.setThumb(urlImage)
        // shareWxLinkToCircle below is identical except that it targets WEIXIN_CIRCLE.
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                .setCallback(shareListener)
                .share()
    }

    /**
     * 分享网址到朋友圈
     */
    fun shareWxLinkToCircle(activity: Activity,
                     title: String,
                     content: String,
                     url: String,
                     image: Bitmap?,
                     shareListener: UMShareListener){
        val urlImage = if (image == null) {
            UMImage(activity, R.mipmap.ic_logo)
        } else {
            UMImage(activity, image)
        }
        val web = UMWeb(url)
        web.title = title
        web.description = content
        web.setThumb(urlImage)
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(shareListener)
                .share()
    }

    /**
     * 分享到朋友
     */
    fun shareWxImageToUser(activity: Activity,
                           image: Bitmap?,
                           shareListener: UMShareListener) {
        val shareImage = if (image == null) {
            UMImage(activity, R.mipmap.ic_logo)
        } else {
            UMImage(activity, image)
        }
        // Here the image itself is the shared media, with no link or text attached.
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(shareImage)
                .setCallback(shareListener)
                .share()
    }

    /**
     * 分享到朋友圈
     */
    fun shareWxImageToCircle(activity: Activity,
                           image: Bitmap?,
                           shareListener: UMShareListener) {
        val shareImage = if (image == null) {
            UMImage(activity, R.mipmap.ic_logo)
        } else {
            UMImage(activity, image)
        }
        ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(shareImage)
                .setCallback(shareListener)
                .share()
    }

    /**
     * 分享小程序
     *
     * @param title 随便写
     * @param userName 小程序id 获取不到就空着，自动使用 AppConfig 中的
     * @param link     小程序加载地址，即小程序pages下的首页路径，如：pages/index/index
     * @param image      封面图
     */
    fun shareMini(activity: Activity, title: String, userName: String,
                  link: String, image: Bitmap?, shareListener: UMShareListener) {
        val shareImage = if (image == null) {
            UMImage(activity, R.mipmap.ic_logo)
        } else {
            UMImage(activity, image)
        }

        // UMMin takes AppConfig.lowUrl as its constructor URL, and the title is reused as the
        // description.
        val umMini = UMMin(AppConfig.lowUrl)
        umMini.setThumb(shareImage)
        umMini.title = title
        umMini.description = title
        // link is the page path inside the mini program, for example pages/index/index.
        umMini.setPath(link)
        // An empty userName falls back to AppConfig.miniProgramId; any non-empty value is used as
        // given.
        if (userName.isEmpty()) {
            umMini.userName = AppConfig.miniProgramId
        } else {
            umMini.userName = userName
        }
        ShareAction(activity).withMedia(umMini)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share()
    }
}
