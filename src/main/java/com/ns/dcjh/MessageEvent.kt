/*
 * Bundles a message's title, content, content type and extra text; any field may be null.
 */
package com.ns.dcjh

class MessageEvent(
    val title: String?,
    val content : String?,
    val contentType : String?,
    val extra : String?
)
