/*
 * App-wide constants: string keys (mostly equal to the constant's own name), distinct integer
 * codes from 1000 to 1009, preference keys, image file paths and screen identifiers. Nothing here
 * is computed at runtime except IMGURL, which is built once when the class loads.
 */
package com.mobile.passenger;

import android.os.Environment;

public class Constants {

    public static final String FRAGMENT_NAME = "FragmentName";
    public static final String FRAGMENT_TITLE = "FragmentTitle";
    public static final String FRAGMENT_DATA_ID = "FragmentDataId";

    public static final String ACTIVITY_TYPE = "ActivityType";


    /**
     * Lowercase keys, except that IF_UPDATE's value is "if_update" and LOGIN_CODE keeps its
     * upper-case name.
     */
    public static final String jump = "jump";         //是否跳转到选择条件页面
    public static final String begain_place = "begain_place";  //出发城市
    public static final String end_place = "end_place";  //目的城市
    public static final String peopleNum = "peopleNum";  //出行人数
    public static final String place_type = "place_type";  //出行类型
    public static final String IF_UPDATE = "if_update";  //是否修改联系人
    public static final String LOGIN_CODE = "LOGIN_CODE";  //是否登录来源

    /**
     * Each of these ten codes is unique; keep any new code distinct from all of them so
     * comparisons never collide.
     */
    public static final int data_select = 1000;
    public static final int place_one = 1001;
    public static final int place_two = 1002;
    public static final int contact_list = 1003;
    public static final int contact_one = 1004;
    public static final int via_one = 1005;
    public static final int via_two = 1006;
    public static final int delete_order = 1007;
    public static final int edit_contact = 1008;
    public static final int siteCode = 1009;
    public static final String DATA_ID = "DATA_ID";
    public static final String ISSENT = "ISSENT";
    public static final String STARTSEAT = "STARTSEAT";
    public static final String mobile = "mobile";
    public static final String GESTUREPD = "GESTUREPD";
    public static final String SiteList = "SiteList";
    public static final String ViaList = "ViaList";
    public static final String ViaEntity = "ViaEntity";
    public static final String ViaModel = "ViaModel";
    public static final String IS_FROM_ORDER = "is_from_order";
    public static final String ORDER_DAY = "order_day";

    /**
     * The key text is "lastest_version_code", not the constant's spelling; anything matching on
     * the raw string must use that text.
     */
    public static final String LATEST_VERSION_CODE = "lastest_version_code";
    public static final String LATEST_APK_URL = "latest_apk_url";

    public static final String AUTH_CODE_FLAG = "auth_code";
    /**
     * SharedPreferencesUtil.getLoginMember reads the member JSON from the default preferences
     * under this key.
     */
    public static final String LOGIN_MEMBER_FLAG = "login_member";
    /**
     * Evaluated once from the external storage directory and ends with a slash, so a file name
     * such as IMAGE_FILE_NAME can be appended directly.
     */
    public static final String IMGURL = Environment.getExternalStorageDirectory() + "/Android/data/com.hang.dialog/";
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "temp_faceImage.jpg";

    /**
     * An action string in reverse-domain form; any Intent or filter using it must match this exact
     * text.
     */
    public static final String ACTION_CLOSE = "com.mobile.mrwapp.action.CLOSE";


    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * From here on, most values equal their constant names; MemberLogin is the exception.
     */
    public static final String ImageActivity = "ImageActivity";

    public static final String ImageList = "ImageList";//所有的图片列表页

    public static final String ContactList = "ContactList";//所有的联系人列表

    public static final String ContactModel = "ContactModel";//联系人级别

    public static final String ContactsActivity = "ContactsActivity";
    public static final String EditeContactActivity = "EditeContactActivity";
    public static final String ForgetRegisterActivity = "ForgetRegisterActivity";
    public static final String CodeActivity = "CodeActivity";
    /**
     * The value is "Memberlogain", which differs from the constant name, so compare against the
     * constant rather than a retyped string.
     */
    public static final String MemberLogin = "Memberlogain";

    public static final String CalendarSelectorActivity = "CalendarSelectorActivity";
    public static final String MapActivity = "MapActivity";//城市选择地图
    public static final String SiteDetailsActivity = "SiteDetailsActivity";//站点详情
    public static final String ShiftDetailsActivity = "ShiftDetailsActivity";//班次选择详情
    public static final String WebViewFragment = "WebViewFragment";          //webView界面
    public static final String ShiftActivity = "ShiftActivity";//班次页的操作界面
    public static final String FeebackActivity = "FeebackActivity";//意见反馈界面
    public static final String AboutUsActivity = "AboutUsActivity";//关于我们界面
    public static final String AddressActivity = "AddressActivity";//城市选择界面
    public static final String SeatTableActivity = "SeatTableActivity";//选座界面
    public static final String SiteListActivity = "SiteListActivity";//站点集合界面
    public static final String SiteNum = "SiteNum";
    public static final String CONTACTACTYPE = "CONTACTACTYPE";//联系人页跳入的界面标识，区别具体跳入界面
    public static final String OrderDetailsActivity = "OrderDetailsActivity";//订单详情页
    public static final String OrderPaySettle = "OrderPaySettle";//选择支付方式

}
