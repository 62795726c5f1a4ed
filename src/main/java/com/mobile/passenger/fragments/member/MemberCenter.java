/*
 * Member center screen: it shows the avatar and handles logout, links to the feedback,
 * frequent-passenger and about pages, and app updates. onCreateView calls check(), which fetches
 * the latest version record, stores it in version, and reveals report_text when that version is
 * newer than the installed one. The update button goes through checkPermissions; only with write
 * and notification permission does checkVersion offer the stored version in an UpgradeDialog.
 * Logout clears the stored session, opens LoginActivity and finishes this activity.
 */
package com.mobile.passenger.fragments.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.BaseAsyncHttpResponseHandler;
import com.mobile.components.commons.CustomControls.CircleImageView;
import com.mobile.components.utils.AndroidVersionUtils;
import com.mobile.components.utils.SharedPreferencesUtil;
import com.mobile.components.utils.UpdateManager;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.activities.LoginActivity;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.dialogs.SettingDialog;
import com.mobile.passenger.dialogs.UpgradeDialog;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.models.Version;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;
import com.mobile.passenger.utils.ImageLoaderUtil;
import com.mobile.passenger.utils.PermissionUtil;
import com.mobile.passenger.utils.ToastUtils;

import java.util.Map;

public class MemberCenter extends NetworkTipFragment{
    @BindView(R.id.member_info)
    RelativeLayout member_info;
    @BindView(R.id.head_icon)
    CircleImageView head_icon;
    @BindView(R.id.login_out)
    LinearLayout login_out;
    @BindView(R.id.report_text)
    TextView report_text;
    private Version version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_member_center, null);
        ButterKnife.bind(this, contentView);
        check();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar reloads on every resume, so a changed avatar appears after returning from
        // another page.
        if (MRWApplication.member != null) {
            ImageLoaderUtil.loadNoBaseUrl(getActivity(), MRWApplication.member.getAvatar(), head_icon);
        }
    }

    @OnClick(R.id.login_out)
    public void onClick(View view) {
        final SettingDialog dialog = new SettingDialog(getActivity(), "你确定要退出登录吗！","返回","确定");
        dialog.setCallback(new SettingDialog.Callback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                // The session is cleared before the login screen starts, and this activity
                // finishes so Back does not return to the member center.
                SharedPreferencesUtil.logout();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("FragmentTitle", "司机登录");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.exchange)
    void feedback(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        // This FragmentName string equals this package's FeebackActivity class name, spelling
        // included.
        intent.putExtra("FragmentName", "FeebackActivity");
        intent.putExtra("FragmentTitle", "意见反馈");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.help)
    void help(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "ContactsActivity");
        intent.putExtra("FragmentTitle", "常用乘客");
        intent.putExtra("CONTACTACTYPE", "0");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.about)
    void about(){
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "AboutUsActivity");
        intent.putExtra("FragmentTitle", "关于我们");
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.check)
    void checkUpdate(){
        checkPermissions();
    }

    private void check() {
        HttpParams params = new HttpParams();
        params.put("Sign", 1);
        params.put("type", 2);
        RxVolley.post("https://www.rideapp.example/api/member/versions", params,
                new BaseAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        if (getActivity() == null) {
                            return;
                        }
                        String content = new String(t);
                        Result result = JSON.parseObject(content, Result.class);
                        if (result.getCode() == 200) {
                            // The response is parsed twice: with fastjson into Result for the
                            // code, then with Gson into ApiMessage<Version> for the data payload.
                            ApiMessage<Version> message = GsonUtil.fromJson(content, new TypeToken<ApiMessage<Version>>() {
                            });
                            version = message.getData();
                            // report_text only becomes visible here; nothing in this class hides
                            // it again.
                            if (AndroidVersionUtils.isNewer(version.getVersion(), AndroidVersionUtils.getVersionName(getActivity()))) {
                                report_text.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            ToastUtils.show(getActivity(), result.getMessage());
                        }
                    }
                });
    }

    private void checkVersion() {
        // version stays null until check() succeeds, so a tap before that, or after a failed
        // check, does nothing.
        if (version == null) {
            return;
        }
        String newVersion = version.getVersion();
        // The dots are removed from the version name, so "1.2.3" becomes 123; a name with
        // non-digit parts makes parseInt throw NumberFormatException.
        final int older=Integer.parseInt(AndroidVersionUtils.getVersionName(getActivity()).replace(".", ""));
        // The comparison runs again here instead of relying on report_text being visible, and a
        // "latest version" toast covers the else case.
        if (AndroidVersionUtils.isNewer(newVersion, AndroidVersionUtils.getVersionName(getActivity()))) {
            final UpgradeDialog dialog = new UpgradeDialog(getActivity(), version.getInfo());
            dialog.setCallback(new UpgradeDialog.Callback() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void confirm() {
                    // Passes the download URL, the flattened installed version number and true to
                    // the shared UpdateManager.
                    UpdateManager.getInstance().update(version.getUrl(), older, true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ToastUtils.show(getActivity(), "已经是最新版本");
        }
    }

    private void checkPermissions() {
        // When this returns false, the tap ends here without a version check.
        if (PermissionUtil.requestWritePermission(getActivity())) {
            if (PermissionUtil.isNotificationEnabled(MRWApplication.context())) {
                checkVersion();
            } else {
                final SettingDialog dialog = new SettingDialog(getActivity(), "下载通知权限未被开启,立即开启！", "返回", "确定");
                dialog.setCallback(new SettingDialog.Callback() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm() {
                        dialog.dismiss();
                        // The dialog closes first, then the request for notification permission is
                        // made; checkVersion does not run in this path.
                        PermissionUtil.requestPermission(getActivity());
                    }
                });
                dialog.show();
            }
        }
    }
}
