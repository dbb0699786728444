/*
 * Carries a single nullable extra string as one event object.
 */
package com.ns.dcjh

class NotificationEvent(val extra:String?)
