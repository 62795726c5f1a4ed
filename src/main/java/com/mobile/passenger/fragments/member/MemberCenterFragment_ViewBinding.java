/*
 * Connects MemberCenterFragment to its inflated layout. The constructor finds each required view
 * in source, stores the typed view in the fragment's fields, and attaches debounced click
 * listeners that forward to the fragment's handlers: login_out to onClick, submit_registion to
 * feedback, rider to help, phone to call, about_us to about, and exchange to checkUpdate. Each
 * clickable view is also kept in its own field so unbind can detach its listener. unbind nulls the
 * fragment's fields and the kept views, and throws if called a second time.
 */
package com.mobile.passenger.fragments.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.components.commons.CustomControls.CircleImageView;
import com.mobile.oftenhome.passenger.R;

public class MemberCenterFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
     */
    private MemberCenterFragment target;

    /**
     * The login_out view, kept only so unbind can remove its listener. The five fields below do
     * the same for submit_registion, rider, phone, about_us and exchange, in that order.
     */
    private View view2131099769;

    private View view2131099880;

    private View view2131099833;

    private View view2131099804;

    private View view2131099669;

    private View view2131099720;

    @UiThread
    public MemberCenterFragment_ViewBinding(final MemberCenterFragment target, View source) {
        this.target = target;

        // A missing id or wrong view type fails right away with an exception whose text names the
        // field.
        target.member_info = Utils.findRequiredViewAsType(source, R.id.member_info, "field 'member_info'", RelativeLayout.class);
        // login_out is both a field and a click target, so the view is looked up once, then cast
        // for the field and given the listener.
        View view = Utils.findRequiredView(source, R.id.login_out, "field 'login_out' and method 'onClick'");
        target.login_out = Utils.castView(view, R.id.login_out, "field 'login_out'", LinearLayout.class);
        view2131099769 = view;
        // DebouncingOnClickListener lets a rapid double tap reach the handler only once. The view
        // is passed through to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", CircleImageView.class);
        target.report_text = Utils.findRequiredViewAsType(source, R.id.report_text, "field 'report_text'", TextView.class);
        // submit_registion has only a method binding, so no fragment field is set. The same holds
        // for rider, phone, about_us and exchange.
        view = Utils.findRequiredView(source, R.id.submit_registion, "method 'feedback'");
        view2131099880 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.rider, "method 'help'");
        view2131099833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.help();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone, "method 'call'");
        view2131099804 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us, "method 'about'");
        view2131099669 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.exchange, "method 'checkUpdate'");
        view2131099720 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUpdate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCenterFragment target = this.target;
        // The target is copied to a local and the field cleared first, so a second unbind reaches
        // the throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.member_info = null;
        target.login_out = null;
        target.head_icon = null;
        target.report_text = null;

        // Removing each listener drops the anonymous listener's reference to the fragment held by
        // the view.
        view2131099769.setOnClickListener(null);
        view2131099769 = null;
        view2131099880.setOnClickListener(null);
        view2131099880 = null;
        view2131099833.setOnClickListener(null);
        view2131099833 = null;
        view2131099804.setOnClickListener(null);
        view2131099804 = null;
        view2131099669.setOnClickListener(null);
        view2131099669 = null;
        view2131099720.setOnClickListener(null);
        view2131099720 = null;
    }
}
