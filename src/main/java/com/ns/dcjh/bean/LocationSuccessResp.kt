/*
 * Adds a result with coordinates, accuracy, an area code and region names on top of the inherited
 * user_data.
 */
package com.ns.dcjh.bean

class LocationSuccessResp : LocationResp() {

    lateinit var result: LocationBean

    inner class LocationBean {
        var latitude: Double = 0.0
        var longitude: Double = 0.0
        var accuracy: Int = 0
        var adCode: String = ""
        var province: String = ""
        var city: String = ""
        var district: String = ""
    }
}
