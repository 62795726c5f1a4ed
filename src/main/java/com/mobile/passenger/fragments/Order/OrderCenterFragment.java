/*
 * Builds a six-tab order list. onCreateView inflates the layout and binds the tab strip and pager.
 * After that, getData creates one OrderPage per title, hands them to a pager adapter on the child
 * fragment manager and links the tab strip to the pager. del forwards to orderPage, an OrderPage
 * created with new in getData and kept apart from the pages in mFragments.
 */
package com.mobile.passenger.fragments.Order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.support.NetworkTipFragment;

import java.util.ArrayList;

public class OrderCenterFragment extends NetworkTipFragment implements OnTabSelectListener {
    private MyPagerAdapter mAdapter;
    @BindView(R.id.tl_top)
    SlidingTabLayout tl_top;
    @BindView(R.id.order_page)
    ViewPager order_page;
    OrderPage orderPage;
    /**
     * getPageTitle indexes this array while getCount uses mFragments, so the two must hold the
     * same number of entries.
     */
    private String[] mTitles = {"全部", "已出行", "未出行", "待支付", "已退款", "已失效"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_order_frament, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Needs the views bound in onCreateView. mFragments is never cleared, so a second call makes
     * getCount 12 against 6 titles.
     */
    public void getData(){
        orderPage=new OrderPage();
        for (int i = 0; i < mTitles.length; i++) {
            // Each page gets its tab index, 0 to 5, so page i lines up with mTitles[i].
            mFragments.add(OrderPage.getInstance(i));
        }
        mAdapter=new MyPagerAdapter(getChildFragmentManager());
        order_page.setAdapter(mAdapter);
        // ViewPager raises limits below 1 to its default of 1, so one page on each side of the
        // current one is still kept.
        order_page.setOffscreenPageLimit(0);
        // Set after setAdapter so the tab strip can take its titles from the adapter.
        tl_top.setViewPager(order_page);
        tl_top.setOnTabSelectListener(this);
    }

    /**
     * getData must have run first, because orderPage is only assigned there.
     */
    public void del(){
        orderPage.del();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
