/*
 * Holds a name, a page name, page data and a lateinit PageQuery; because PageQuery is an inner
 * class, each instance needs an enclosing UserData.
 */
package com.ns.dcjh.bean

class UserData {

    /**
     * id : 0
     * name : location
     * description :
     * data : http://example.com
     */

    var name: String = ""

    var page_name: String = ""
    var page_data: String = ""


    lateinit var page_query: PageQuery

    inner class PageQuery {
        var name: String = ""
    }
}
