/*
 * Turns a finished video pick into the one-element Uri array that onSuccess expects.
 */
package com.ns.dcjh

import android.net.Uri
import com.ns.psy.utils.FileTools
import java.io.File

/**
 * @Description 选择视频完毕监听
 */
internal class VideoPickComplete(private val activity: WebActivity,
                                private val onSuccess: (Array<Uri>) -> Unit,
                                private val videoOutPath:String) : (String) -> Unit{

    /**
     * Builds the Uri through FileTools from the videoOutPath given at construction, not from the
     * path passed in.
     */
    override fun invoke(path: String) {

        val list = arrayListOf<Uri>()
        val file = File(videoOutPath)
        list.add(FileTools.getUriFromFile(activity,file))

        onSuccess(list.toTypedArray())
    }
}
