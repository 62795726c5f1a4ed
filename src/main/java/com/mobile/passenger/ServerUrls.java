/*
 * Endpoint URL constants, each built once by string concatenation when the interface is first
 * used; as interface fields, they are implicitly public, static and final.
 */
package com.mobile.passenger;

/**
 * 网络请求地址
 */
public interface ServerUrls {
    /**
     * Every derived URL except article starts with this, so changing it moves all of them.
     */
    String BASE_URL = "https://www.passenger-api.example";

    /**
     * get_distance is the one URL built directly on BASE_URL with its own path instead of this
     * prefix.
     */
    String API_BASE_URL = BASE_URL + "/api";

    // 注册短信
    String reg_send_sms = API_BASE_URL+"/register/reg_send_sms/";

    // 首页
    String classes = API_BASE_URL + "/index/classes";
    String classes_info = API_BASE_URL + "/index/classes_info";

    // 注册
    String register = API_BASE_URL + "/register/register";

    // 登录短信
    String login_send_sms = API_BASE_URL + "/login/login_send_sms";

    // 登录
    String memberLogin = API_BASE_URL + "/login/login";

    // 忘记密码
    String forgot_password=API_BASE_URL + "/login/forgot_password";

    // 忘记密码短信
    String forgot_send_sms = API_BASE_URL + "/login/forgot_send_sms";

    //查询分站点到分站点之间的距离
    String get_distance = BASE_URL + "/index.php/api/baidu/searchRouteMatrix";

    String get_city = API_BASE_URL + "/index/get_city";

    String get_via = API_BASE_URL + "/index/get_via";
    String versions = API_BASE_URL + "/member/versions";
    //删除联系人
    String del_passenger = API_BASE_URL + "/member/del_passenger";
    //编辑联系人
    String edit_passenger = API_BASE_URL + "/member/edit_passenger";
    //查询联系人
    String passenger = API_BASE_URL + "/member/passenger";

    //意见反馈
    String feedback = API_BASE_URL + "/member/feedback";

    /**
     * A class nested in an interface is implicitly public and static, so these names are reached
     * as ServerUrls.UrlParams without any instance.
     */
    class UrlParams{

        public static final String RONGLI_AUTHENTICATION = "rongli_authentication";

        public static final String RONGLI_UUID = "rongli_uuid";
    }

    //创建订单
    String create_order= API_BASE_URL + "/order/create_order";

    //订单详情
    String order_detail = API_BASE_URL + "/order/order_detail";

    //获取支付信息
    String get_pay = API_BASE_URL + "/pay/get_pay";

    //历史订单
    String lists = API_BASE_URL + "/order/lists";

    // 退款
    String refund = API_BASE_URL + "/order/refund";

    //订单状态修改接口
    String updata_status = API_BASE_URL + "/order/updata_status";

    //协议文章接口
    String article = "https://bus.article-host.example/index.php/api/index/article";

}
