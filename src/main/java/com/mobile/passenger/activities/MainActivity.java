/*
 * Hosts three tabs in a ViewPager driven by a RadioGroup, where each checked button maps to pager
 * position 0, 1 or 2. The order and member tabs go through checkLogin, which needs
 * MRWApplication.member to be set and otherwise falls back to the index tab and opens the login
 * screen. On creation, a missing LOGIN_CODE extra triggers either a background re-login with the
 * stored member or a jump to login. Picker results in onActivityResult are forwarded to the index
 * fragment through GetValueable, and a delete result goes to the orders fragment.
 */
package com.mobile.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.adapters.MyFragmentPagerAdapter;
import com.mobile.passenger.fragments.Order.OrderCenterFragment;
import com.mobile.passenger.fragments.index.IndexFrament;
import com.mobile.passenger.fragments.member.MemberCenter;
import com.mobile.passenger.models.CityModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.GetValueable;
import com.mobile.passenger.support.NetworkTipFragmentActivity;
import com.mobile.passenger.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends NetworkTipFragmentActivity implements View.OnClickListener {
    private Activity activity;

    @BindView(R.id.rg_main_tab)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_tab_index)
    RadioButton rb_tab_index;
    @BindView(R.id.rb_tab_order)
    RadioButton rb_tab_order;
    @BindView(R.id.rb_tab_center)
    RadioButton rb_tab_center;
    @BindView(R.id.title_tetx)
    RelativeLayout title_tetx;
    @BindView(R.id.app_name)
    TextView app_name;
    @BindView(R.id.top_style)
    TextView top_style;
    /**
     * Extra passed by the launching screen; when it is present, onCreate skips both the re-login
     * and the redirect.
     */
    private String loginCode;
    private ViewPager mviewPager;


    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Pager page chosen by the tab listener; it persists between changes, so an unmatched id
     * reuses the last page.
     */
    private int mCurrentPosition;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;
    public static MainActivity instance = null;
    public MemberCenter memberCenter = null;

    /**
     * Points at the index fragment (set in initPager), which receives every picker result.
     */
    private GetValueable getValueable;
    /**
     * False only below KitKat, where top_style is hidden in onCreate and stays hidden when the
     * order and member tabs open.
     */
    private boolean translucentStatus = true;
    private OrderCenterFragment orderCenterFragment;
    private IndexFrament indexFragment;
    /**
     * Guards the one-time getData call on the first visit to the orders tab.
     */
    private boolean ordersLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_main);

        ButterKnife.bind(this);
        instance = this;
        //判断是否支持状态栏透明化
        //透明化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translucentStatus = true;
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            //不支持
            translucentStatus = false;
            top_style.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        initPager();

        //判断是否登陆了
        loginCode = getIntent().getStringExtra("LOGIN_CODE");
        // Three cases: a stored member and no LOGIN_CODE re-authenticates in the background; no
        // member and no LOGIN_CODE goes to login; any LOGIN_CODE value leaves the activity as it
        // is.
        if (MRWApplication.member != null && loginCode == null) {
            login();
        } else if (loginCode == null) {
            toLoginActivity();
        }
    }

    private void initPager() {
        mviewPager = findViewById(R.id.main_viewpager);
        List<Fragment> pageData = new ArrayList<>();
        orderCenterFragment = new OrderCenterFragment();
        memberCenter = new MemberCenter();
        indexFragment = new IndexFrament();
        // The list order fixes the pager positions (index 0, orders 1, member center 2), which the
        // mCurrentPosition values in the tab listener rely on.
        pageData.add(indexFragment);
        pageData.add(orderCenterFragment);
        pageData.add(memberCenter);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), pageData);
        mviewPager.setAdapter(myFragmentPagerAdapter);
        mviewPager.setOffscreenPageLimit(1);
        // This assignment compiles only because IndexFrament implements GetValueable.
        getValueable= indexFragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Whatever value is left in MAIN_SHOW_INDEX, it is reset to -100 each time the activity
        // starts.
        if (MRWApplication.MAIN_SHOW_INDEX != -100) {
            MRWApplication.MAIN_SHOW_INDEX = -100;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the back key's down event is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10,000 ms with exitTime 0 shows the hint and stores 10,000. A
            // second press at 11,500 ms is 1,500 apart, so it finishes and ends the process, while
            // a press at 12,500 ms shows the hint again. The "display" preference is stored as
            // true on each hint.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                ToastUtils.show(getApplicationContext(), "再按一次退出程序");
                SharedPreferencesUtil.store("display",true);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        // Returning true for handled back presses stops the default back action from closing the
        // activity on the first press.
        return ret;
    }

    /**
     * 不保存实例状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // no call to super
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checking a button from code also fires this listener, which is how checkLogin's
            // fallback to rb_tab_index lands back in the first case.
            switch (checkedId) {
                case R.id.rb_tab_index:
                    top_style.setVisibility(View.GONE);
                    title_tetx.setVisibility(View.GONE);
                    mCurrentPosition = 0;
                    break;
                case R.id.rb_tab_order:
                    // On failure, checkLogin has already switched back to the index tab. Returning
                    // here skips the pager move below.
                    if (!checkLogin()) {
                        return;
                    }
                    if (translucentStatus) {
                        top_style.setVisibility(View.VISIBLE);
                    }
                    if (!ordersLoaded) {
                        orderCenterFragment.getData();
                        ordersLoaded=true;
                    }
                    app_name.setText("我的订单");
                    title_tetx.setVisibility(View.VISIBLE);
                    mCurrentPosition = 1;
                    break;
                case R.id.rb_tab_center:
                    if (!checkLogin()) {
                        return;
                    }
                    if (translucentStatus) {
                        top_style.setVisibility(View.VISIBLE);
                    }
                    app_name.setText("我的");
                    title_tetx.setVisibility(View.VISIBLE);
                    mCurrentPosition = 2;
                    break;
                default:
                    break;
            }

            // Jumps without a scroll animation. A default id leaves mCurrentPosition unchanged, so
            // the pager stays on its current page.
            mviewPager.setCurrentItem(mCurrentPosition, false);
        }
    };

    /**
     * activity传递参数
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is by resultCode, not requestCode; each branch reads one extra key and skips
        // the forward when that extra is null.
        if (resultCode == Constants.data_select) {
            String content = data.getStringExtra("order_day");
            if (content != null) {
                getValueable.getValue(content);
            }
        } else if (resultCode == Constants.place_one) {
            CityModel cityModel = (CityModel) data.getSerializableExtra("begain_place");
            if (cityModel != null) {
                getValueable.setOneValue(cityModel);
            }
        } else if (resultCode == Constants.place_two) {
            CityModel cityModel = (CityModel) data.getSerializableExtra("end_place");
            if (cityModel != null) {
                getValueable.setTwoValue(cityModel);
            }
        }
        // Checked separately from the chain above, so the orders fragment is told to delete
        // whenever this code arrives.
        if (resultCode == Constants.delete_order) {
            orderCenterFragment.del();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onStop() {
        super.onStop();

//This method is called once the activity is no longer visible;

    }

    /**
     * 判断是否登陆
     */
    private boolean checkLogin() {
        // Checking rb_tab_index re-enters the tab listener with the index id and moves the pager
        // to page 0; then this returns false and the caller abandons its own branch.
        if (MRWApplication.member == null) {
            rb_tab_index.setChecked(true);
            rb_tab_center.setChecked(false);
            rb_tab_center.setChecked(false);
            ToastUtils.show(MainActivity.this, "请先进行登陆");
            toLoginActivity();
            return false;
        }
        return true;
    }

    /**
     * 未登录,跳转登陆
     */
    private void toLoginActivity() {
        // Finishing after opening login means back from the login screen does not return here.
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        finish();
    }

    /**
     * 用户登陆
     */

    private void login() {
        // Sends the stored member's mobile and password; the handler is given the text to show
        // while the request runs.
        HttpParams params = new HttpParams();
        params.put("mobile", MRWApplication.member.getMobile());
        params.put("password", MRWApplication.member.getPassword());
        RxVolley.post("https://www.passenger-service.example/api/login/login", params, new AutoDialogAsyncHttpResponseHandler(MainActivity.this, "登录中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                // The body is decoded with the platform default charset and parsed into a Result.
                // Only code 200 counts as success, and it records the sign-in with the analytics
                // agent under the member's mobile.
                String content = new String(t);
                Result result = JSON.parseObject(content, Result.class);
                if (result.getCode() == 200) {
                    MobclickAgent.onProfileSignIn(MRWApplication.member.getMobile());
                } else {
                    toLoginActivity();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A network failure is treated the same as a rejected login.
                toLoginActivity();
            }
        });
    }
}
