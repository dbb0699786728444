package com.ns.dcjh.bean

import com.ns.dcjh.bean.base.AppResponseBean

/**
 * 用来获取极光的id然后向公司后台登录
 */
class RegIdLoginResp : AppResponseBean() {

    /**
     * user_data : {"id":"01412d671a4997c0c7cdfb10","name":"signin"}
     * result : {"access_token":null,"jg_reg_id":"xxxx","nonce":"lpnz349k","signature":"伪代码","timestamp":"te12305"}
     */
    lateinit var result: SignBaseBean

}
