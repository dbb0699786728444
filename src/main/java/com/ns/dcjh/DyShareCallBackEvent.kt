/*
 * Holds one Share.Response from the bytedance open SDK, so it can be passed around as a single
 * object.
 */
package com.ns.dcjh

import com.bytedance.sdk.open.aweme.share.Share

class DyShareCallBackEvent(val response: Share.Response)
