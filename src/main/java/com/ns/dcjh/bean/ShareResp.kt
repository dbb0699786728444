/*
 * Response that models only user_data, reusing UserData with its name, page fields and page query;
 * reading it before assignment throws UninitializedPropertyAccessException.
 */
package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

class ShareResp: AppResponseBean() {
    /**
     * user_data : {"id":"0","name":"share","description":"分享","data":"http://example.com/xx.html","params":{"img_path":"https://img02.sogoucdn.com/app/a/1405/8200.jpg","img_content":"","title":"标题,比如核心关键字"},"video":""}
     * img_path : https://img02.sogoucdn.com/app/a/1405/8200.jpg
     * img_content : ""
     * title :  "标题,比如核心关键字",
     * share_link: "http://example.com/xx.html"
     * share_content://分享说明description
     */

    lateinit var user_data: UserData
}
