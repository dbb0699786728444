/*
 * Open response base carrying a user_data block whose only modelled field is a nullable name;
 * LocationSuccessResp extends it.
 */
package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

open class LocationResp : AppResponseBean() {
    /**
     * user_data : {"id":"0","name":"location","description":""}
     */

    lateinit var user_data: UserDataLocal

    inner class UserDataLocal {
        /**
         * id : 0
         * name : location
         * description :
         */
        var name: String? = ""
    }

}
