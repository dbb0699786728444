/*
 * Subclasses the push SDK's common service without adding any behaviour.
 */
package com.ns.dcjh.service

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService() {

}
