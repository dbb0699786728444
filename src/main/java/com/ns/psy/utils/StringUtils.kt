/*
 * String helpers for Base64, the clipboard, random strings, second timestamps and SHA-1
 * signatures.
 */
package com.ns.psy.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.security.MessageDigest

object StringUtils {

    /**
     * NO_WRAP keeps the output on one line, with no trailing newline.
     */
    fun strToBase64(str: String): String =
        Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun base64toBitmap(base64: String): Bitmap? {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // Bad Base64 throws IllegalArgumentException; bytes that are not an image give null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * 复制到剪贴板
     */
    fun copyText(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun getRandomString(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        // Each position draws independently from lowercase letters and digits; a length of 0 or
        // less gives an empty string.
        return (1..length).map { chars.random() }.joinToString("")
    }

    /**
     * 秒级时间戳
     */
    fun getTimeStamp(): String = (System.currentTimeMillis() / 1000).toString()

    /**
     * 按给定顺序拼接各值后取 SHA-1
     */
    fun createSignature(values: Array<out String?>): String {
        // Null entries count as empty, so ["a", null, "b"] is hashed as "ab".
        val content = values.joinToString("") { it ?: "" }
        val digest = MessageDigest.getInstance("SHA-1").digest(content.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so the result has 40 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }
}
