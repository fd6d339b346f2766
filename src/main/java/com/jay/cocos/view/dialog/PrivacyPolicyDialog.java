/*
 * A non-cancelable dialog fragment that shows a formatted privacy notice and waits for the user to
 * agree or disagree. Its overrides supply the layout and the cancel flags, and onViewReady binds
 * the views and click handlers. The two text links open CommonWebActivity with a URL tagged with
 * the package name and channel. The disagree button and the checkbox report to the
 * AgreementListener, the checkbox only once and after a short delay.
 */
package com.jay.cocos.view.dialog;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jay.cocos.R;
import com.jay.cocos.web.CommonWebActivity;

import channel.ChannelHelper;
import json.AppContext;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView userAgreementView;
    private TextView privacyPolicyView;
    private ImageView disagreeButton;
    private TextView contentView;
    private ImageView agreeCheckBox;
    private AgreementListener listener;

    public PrivacyPolicyDialog() {
    }

    /**
     * requireView throws unless the fragment view exists, so this runs from onViewReady rather
     * than earlier.
     */
    private void initViews() {
        userAgreementView = requireView().findViewById(R.id.x);
        privacyPolicyView = requireView().findViewById(R.id.v);
        disagreeButton = requireView().findViewById(R.id.t);
        contentView = requireView().findViewById(R.id.s);
        agreeCheckBox = requireView().findViewById(R.id.l);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        // Html.fromHtml turns the br tags into line breaks and applies the colored bold headings.
        contentView.setText(Html.fromHtml("我们依据最新的法律，向您说明《中国象棋大师》的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。" +
                "<br><br><font color='#623412'><strong>我们承诺：</strong></font><br>" +
                "我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您的个人信息；" +
                "如果未经您的授权，我们不会使用您的个人信息用于您未授权的其他途径或目的。您点击“同意”，即表示您已阅读并同意更新后的《服务协议》及《隐私政策》" +
                "<br>《中国象棋大师》稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。" +
                "<br><br><font color='#623412'><strong>重要权限说明：</strong></font>" +
                "<br><br>为了保障软件服务的安全、运营的质量及效率及相关法律的规定，我们会收集您的日志信息。" +
                "<br><br>为了实现对产品运营的风险控制、保障账户安全、进行故障分析以及第三方SDK共享信息需要，我们会收集您的设备信息，包括：设备MAC地址、SIM卡信息（ICCID、IMSI）、唯一设备识别码（IMEI、安卓ID、OAID、设备硬件序列号）、安装软件列表、设备的基本配置信息、系统及软件相关配置信息、WIFI及蜂窝网络信息（WIFI-SSID、WIFI-BSSID）、IP地址信息、传感器列表；" +
                "<br>为了缓存游戏中的关键数据，我们会向您请求授权设备的存储权限。如您拒绝，不影响您使用本产品的其他功能。" +
                "<br><br>为了预防恶意程序，确保运营质量及效率，我们会收集您的软件安装列表信息、设备信息或正在运行的进程信息。"));
        // Starting unselected lets the first checkbox tap pass the selection check in onClick.
        agreeCheckBox.setSelected(false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.d;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "";
    }

    @Override
    public boolean isDialogCancelable() {
        // Neither back nor an outside touch closes the dialog, so the user must act through the
        // buttons.
        return false;
    }

    @Override
    public boolean isOutsideTouchCancelable() {
        return false;
    }

    @Override
    public void onViewReady() {
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Both link branches build the same kind of URL, adding the package name as source and the
        // channel as query parameters.
        if (view.getId() == R.id.x) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("url", "https://app.example/agreement-user-and?source=" + AppContext.getContext().getPackageName() + "&channel=" + ChannelHelper.getChannel());
            startActivity(intent);
        } else if (view.getId() == R.id.v) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("url", "https://app.example/privacy-and?source=" + AppContext.getContext().getPackageName() + "&channel=" + ChannelHelper.getChannel());
            startActivity(intent);
        } else if (view.getId() == R.id.t) {
            // The dialog does not dismiss itself here; the listener decides what happens next.
            if (listener != null) {
                listener.onDisagree();
            }
        } else if (view.getId() == R.id.l) {
            try {
                if (agreeCheckBox != null) {
                    // Once checked, further taps do nothing, so the listener runs once.
                    if (agreeCheckBox.isSelected()) {
                        return;
                    }
                    // The checked image appears at once, while the agree callback waits, so the
                    // user sees the tick first.
                    agreeCheckBox.setImageResource(R.drawable.b);
                    // postDelayed runs the callback on the UI thread 500 ms later; the listener is
                    // checked for null then, not now.
                    agreeCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (listener != null) {
                                    listener.onAgree();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    // Marked as selected right after posting, so a fast second tap cannot post a
                    // second callback.
                    agreeCheckBox.setSelected(true);
                } else {
                    // Without the checkbox view, agreement is reported at once with no delay.
                    if (listener != null) {
                        listener.onAgree();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * May be set before or after showing, since each use checks the listener for null.
     */
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }
}
