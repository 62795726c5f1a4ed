/*
 * Hosts one of many screens in a single activity: the "FragmentName" extra of the starting intent
 * picks the fragment that fills the frame, and "FragmentTitle" sets the header text. Header
 * buttons stay hidden unless the chosen fragment needs them. Their clicks read data from the
 * hosted fragment, and several of them open another PageActivity with new extras. Results returned
 * to this page are routed by result code to the hosted fragment through the SetValueable or
 * getContnactValue reference kept at load time. A close broadcast, the back key or the back button
 * end the page, and stopping it asks site-detail or map fragments to stop their threads.
 */
package com.mobile.passenger.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.fragments.Order.OrderDetailsActivity;
import com.mobile.passenger.fragments.Order.OrderPaySettle;
import com.mobile.passenger.fragments.index.AddressActivity;
import com.mobile.passenger.fragments.index.CalendarSelectorActivity;
import com.mobile.passenger.fragments.index.CodeActivity;
import com.mobile.passenger.fragments.index.ImageActivity;
import com.mobile.passenger.fragments.index.MapActivity;
import com.mobile.passenger.fragments.index.SeatTableActivity;
import com.mobile.passenger.fragments.index.ShiftActivity;
import com.mobile.passenger.fragments.index.ShiftDetailsActivity;
import com.mobile.passenger.fragments.index.SiteDetailsActivity;
import com.mobile.passenger.fragments.index.SiteListActivity;
import com.mobile.passenger.fragments.index.WebViewFragment;
import com.mobile.passenger.fragments.member.AboutUsActivity;
import com.mobile.passenger.fragments.member.ContactsActivity;
import com.mobile.passenger.fragments.member.EditeContactActivity;
import com.mobile.passenger.fragments.member.FeebackActivity;
import com.mobile.passenger.fragments.member.ForgetRegisterActivity;
import com.mobile.passenger.models.ContactModel;
import com.mobile.passenger.models.Order;
import com.mobile.passenger.models.ViaModel;
import com.mobile.passenger.support.NetworkTipFragmentActivity;
import com.mobile.passenger.support.SetValueable;
import com.mobile.passenger.support.getContnactValue;
import com.mobile.passenger.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageActivity extends NetworkTipFragmentActivity implements View.OnClickListener {

    private ImageView site_details,site_map,site_update;
    private RelativeLayout back;
    /**
     * Static, so every instance shares it; each onCreate overwrites it, and hideCode therefore
     * acts on the view of the most recently created page.
     */
    private static ImageView zxing;
    private TextView title,sure_seat;
    private Fragment fragment;
    /**
     * Set only when ShiftActivity is hosted; it is the receiver of data_select results in
     * onActivityResult.
     */
    private SetValueable setValueable;
    /**
     * Set only when ShiftDetailsActivity is hosted; it receives the contact, via and site-code
     * results.
     */
    private getContnactValue contactValue;
    
    /**
     * Finishes this page when the close action registered in onCreate arrives, so one broadcast of
     * that action closes every PageActivity alive at the time.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断是否是4.4版本以上的版本，设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            // Without the translucent flag the status bar does not overlap the layout, so the view
            // kept for it is hidden.
            TextView statusBar = findViewById(R.id.top_style);
            statusBar.setVisibility(View.GONE);
        }
        site_details = findViewById(R.id.site_details);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        zxing = findViewById(R.id.zxing);
        site_map = findViewById(R.id.site_map);
        sure_seat = findViewById(R.id.sure_seat);
        site_update = findViewById(R.id.site_update);
        
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver is not left registered after the page is gone.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mobile.mrwapp.action.CLOSE");
        registerReceiver(broadcastReceiver, intentFilter);
        // Runs after every findViewById above, because it sets the title and makes header buttons
        // visible.
        loadViews();
        back.setOnClickListener(this);
        site_details.setOnClickListener(this);
        zxing.setOnClickListener(this);
        site_map.setOnClickListener(this);
        sure_seat.setOnClickListener(this);
        site_update.setOnClickListener(this);
    }

    /**
     * Chooses the fragment by comparing the "FragmentName" extra against fixed names; a missing or
     * unknown name adds nothing, leaving the frame empty and the header buttons hidden. The branch
     * also wires setValueable or contactValue and shows only the buttons whose click handlers
     * expect that fragment type.
     */
    private void loadViews() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("FragmentName");
        String fragmentTitle = intent.getStringExtra("FragmentTitle");
        // A missing "FragmentTitle" extra leaves the title empty.
        title.setText(fragmentTitle);
        if ("ForgetRegisterActivity".equals(fragmentName)) {
            ForgetRegisterActivity forgetPassword = new ForgetRegisterActivity();
            ft.replace(R.id.frameLayout, forgetPassword);
        } else if ("CalendarSelectorActivity".equals(fragmentName)) {
            CalendarSelectorActivity calendarSelectorActivity = new CalendarSelectorActivity();
            ft.replace(R.id.frameLayout, calendarSelectorActivity);
        } else if ("AddressActivity".equals(fragmentName)) {
            AddressActivity addressActivity = new AddressActivity();
            ft.replace(R.id.frameLayout, addressActivity);
        } else if ("ShiftActivity".equals(fragmentName)) {
            ShiftActivity shiftActivity = new ShiftActivity();
            ft.replace(R.id.frameLayout, shiftActivity);
            setValueable = shiftActivity;
        } else if ("FeebackActivity".equals(fragmentName)) {
            FeebackActivity feebackActivity = new FeebackActivity();
            ft.replace(R.id.frameLayout, feebackActivity);
        } else if ("AboutUsActivity".equals(fragmentName)) {
            AboutUsActivity aboutUsActivity = new AboutUsActivity();
            ft.replace(R.id.frameLayout, aboutUsActivity);
        }
        else if ("ShiftDetailsActivity".equals(fragmentName)) {
            ShiftDetailsActivity shiftDetailsActivity = new ShiftDetailsActivity();
            ft.replace(R.id.frameLayout, shiftDetailsActivity);
            contactValue = shiftDetailsActivity;
            site_details.setVisibility(View.VISIBLE);
        }
        else if ("ContactsActivity".equals(fragmentName)) {
            ContactsActivity contactsActivity = new ContactsActivity();
            ft.replace(R.id.frameLayout, contactsActivity);
        }
        else if ("SiteListActivity".equals(fragmentName)) {
            SiteListActivity siteListActivity = new SiteListActivity();
            ft.replace(R.id.frameLayout, siteListActivity);
        }
        else if ("OrderPaySettle".equals(fragmentName)) {
            OrderPaySettle orderPaySettle = new OrderPaySettle();
            ft.replace(R.id.frameLayout, orderPaySettle);
        }
        else if ("SiteDetailsActivity".equals(fragmentName)) {
            SiteDetailsActivity siteDetailsActivity = new SiteDetailsActivity();
            ft.replace(R.id.frameLayout, siteDetailsActivity);
            site_map.setVisibility(View.VISIBLE);
            site_update.setVisibility(View.VISIBLE);
        }
        else if ("OrderDetailsActivity".equals(fragmentName)) {
            OrderDetailsActivity orderDetailsActivity = new OrderDetailsActivity();
            ft.replace(R.id.frameLayout, orderDetailsActivity);
            zxing.setVisibility(View.VISIBLE);
            site_details.setVisibility(View.VISIBLE);
        }
        else if ("ImageActivity".equals(fragmentName)) {
            ImageActivity imageActivity = new ImageActivity();
            ft.replace(R.id.frameLayout, imageActivity);
        }
        else if ("EditeContactActivity".equals(fragmentName)) {
            EditeContactActivity editeContactActivity = new EditeContactActivity();
            ft.replace(R.id.frameLayout, editeContactActivity);
        }
        else if ("CodeActivity".equals(fragmentName)) {
            CodeActivity codeActivity = new CodeActivity();
            ft.replace(R.id.frameLayout, codeActivity);
        }
        else if ("MapActivity".equals(fragmentName)) {
            MapActivity mapActivity = new MapActivity();
            ft.replace(R.id.frameLayout, mapActivity);
        }
        else if ("WebViewFragment".equals(fragmentName)) {
            WebViewFragment webViewFragment = new WebViewFragment();
            ft.replace(R.id.frameLayout, webViewFragment);
        }
        else if ("SeatTableActivity".equals(fragmentName)) {
            SeatTableActivity seatTableActivity = new SeatTableActivity();
            ft.replace(R.id.frameLayout, seatTableActivity);
            sure_seat.setVisibility(View.VISIBLE);
        }
        // 提交事务; a recreated page keeps the fragment restored with its state instead
        Fragment restored = fm.findFragmentById(R.id.frameLayout);
        // On first creation the frame is empty and the new fragment is committed; after recreation
        // the fragment manager has already restored the old one, and committing would add a second
        // copy.
        if (restored == null) {
            ft.commit();
        } else if (setValueable != null) {
            // The freshly built fragment is never attached, so the interface reference is moved to
            // the restored instance; at most one of the two references is non-null because the
            // name branches are exclusive.
            setValueable = (SetValueable) restored;
        } else if (contactValue != null) {
            contactValue = (getContnactValue) restored;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch uses resultCode, not requestCode, so any page started from here that returns
        // one of these codes is handled the same way. data_select goes to setValueable; every
        // other code goes to contactValue.
        if(resultCode == Constants.data_select){
            String content = data.getStringExtra("order_day");
            if(content != null){
                setValueable.getValue(content);
            }
        }else if(resultCode == Constants.contact_list){//从联系人列表获取联系人信息
            @SuppressWarnings("unchecked")
            List<ContactModel>listObj = (List<ContactModel>) data.getSerializableExtra("ContactList");
            if(listObj != null){
                contactValue.getList(listObj);
            }
        }else if(resultCode == Constants.contact_one){//从联系人编辑页获取联系人信息
            ContactModel contactModel = (ContactModel) data.getSerializableExtra("ContactModel");
            if(contactModel!=null){
                contactValue.getOne(contactModel);
            }
        }else if(resultCode == Constants.via_one){
            ViaModel v = (ViaModel) data.getSerializableExtra("ViaModel");
            if(v != null){
                contactValue.getUpSite(v);
            }
        }else if(resultCode == Constants.via_two){
            ViaModel v = (ViaModel) data.getSerializableExtra("ViaModel");
            if(v != null){
                contactValue.getDownSite(v);
            }
        }else if(resultCode == Constants.siteCode){
            String content = data.getStringExtra("SiteList");
            if(content != null){
                contactValue.getValue(content);
            }
        }
    }

    /**
     * Returning false leaves touches that reach the activity unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called, so the default back handling is skipped and
        // finishActivity alone decides how the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lets a hosted OrderPaySettle handle closing through its own finish method; any other
     * fragment simply finishes the activity.
     */
    private void finishActivity() {
        fragment = this.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof OrderPaySettle) {// 支付订单
            OrderPaySettle orderPaySettle = (OrderPaySettle) fragment;
            orderPaySettle.finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Looked up on each click, because after recreation the hosted fragment is the restored
        // instance, not the one built in loadViews.
        fragment = this.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Each target is another PageActivity; the "FragmentName" extra chooses the fragment it
        // will host.
        Intent intent = new Intent(this,PageActivity.class);
        switch(v.getId()){
        case R.id.back:
            finishActivity();
            break;
        case R.id.site_details://站点详情
            intent.putExtra("FragmentName", "SiteDetailsActivity");
            intent.putExtra("FragmentTitle", "站点详情");
            // site_details is made visible only for OrderDetailsActivity and ShiftDetailsActivity,
            // so the else branch's cast always meets a ShiftDetailsActivity.
            if(fragment instanceof OrderDetailsActivity){
                OrderDetailsActivity orderDetails = (OrderDetailsActivity) fragment;
                Order order = orderDetails.getOrder();
                // Breaking here skips startActivity, so nothing opens until the order has loaded.
                if(order == null){//订单未加载
                    break;
                }
                intent.putExtra("DATA_ID", order.getClasses_id());
                intent.putExtra("STARTSEAT", order.getStart_site());
            }else{
                ShiftDetailsActivity shiftDetailsActivity = (ShiftDetailsActivity) fragment;
                String id = shiftDetailsActivity.getShiftId();
                intent.putExtra("DATA_ID", id);
            }
            startActivity(intent);
            break;
        case R.id.site_map://站点地图  
            List<ViaModel> list = new ArrayList<ViaModel>(); 
            // site_map is shown only while SiteDetailsActivity is hosted, so this cast matches
            // what loadViews added.
            SiteDetailsActivity siteDetailsActivity = (SiteDetailsActivity) fragment;
            list = siteDetailsActivity.getData();
            String mobile = siteDetailsActivity.getMobile();
            intent.putExtra("FragmentName", "MapActivity");
            intent.putExtra("FragmentTitle", "站点地图");
            // The list travels as a Serializable extra under "ViaEntity" together with the mobile
            // value for the map page.
            intent.putExtra("ViaEntity", (Serializable) list);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
            break;
        case R.id.site_update://站点更新
            SiteDetailsActivity siteDetails = (SiteDetailsActivity) fragment;
            // Refreshes the site data in place without opening another page.
            siteDetails.setData();
            break;
        case R.id.zxing://二维码
            // zxing becomes visible only with OrderDetailsActivity, and the same loaded-order
            // check as site_details guards it.
            OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) fragment;
            if(orderDetailsActivity.getOrder() == null){//订单未加载
                break;
            }
            String no = orderDetailsActivity.getNo();
            intent.putExtra("FragmentName", "CodeActivity");
            intent.putExtra("FragmentTitle", "订单二维码");
            intent.putExtra("DATA_ID", no);
            startActivity(intent);
            break;
        case R.id.sure_seat://确认做为个数
            // sure_seat is shown only with SeatTableActivity; a null seat count keeps the page
            // open with a toast instead of returning a result.
            SeatTableActivity seatTableActivity = (SeatTableActivity) fragment;
            String seatNum = seatTableActivity.getSeat();
            if(seatNum == null){
                ToastUtils.show(this, "选择座位数不符");
            }else{
                Intent mIntent = new Intent();
                mIntent.putExtra("SiteList",seatNum);
                // The opener receives 1009 and passes seatNum on through
                // contactValue.getValue.
                setResult(Constants.siteCode,mIntent);
                finish();
            }
            break;
        }
    }
    
    /**
     * Static, so it needs no instance and works on the shared zxing view of the latest page.
     */
    public static void hideCode(){
        zxing.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Threads are stopped as soon as the page is no longer visible, and stopthread runs again
        // in onDestroy.
        stopthread();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPause(this);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
        stopthread();
    }
    
    /**
     * Only SiteDetailsActivity and MapActivity fragments are asked to stop a thread; any other
     * hosted fragment is left alone.
     */
    private void stopthread(){
        fragment = this.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment instanceof SiteDetailsActivity) {
            SiteDetailsActivity siteDetailsActivity = (SiteDetailsActivity) fragment;
            siteDetailsActivity.stopThread();
        }else if(fragment instanceof MapActivity){
            MapActivity mapActivity = (MapActivity) fragment;
            mapActivity.stopThread();
        }
    }
}
