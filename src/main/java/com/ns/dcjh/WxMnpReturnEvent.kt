/*
 * Immutable holder of one nullable string, exposed as extraData.
 */
package com.ns.dcjh

class WxMnpReturnEvent(val extraData: String?)
