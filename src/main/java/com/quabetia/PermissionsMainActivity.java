/*
 * Shows a one-time agreement screen. initView first checks a stored "permissions" flag and, when
 * one has been saved, starts MainActivity and finishes. Otherwise it renders the agreement text
 * with two tappable, blue bracketed titles, each opening a SettingDialog on its own page, plus
 * accept and cancel buttons. Accepting saves the flag so later launches skip the screen, while
 * cancelling leaves it unset. showDialog overlays a second copy of the same layout and hides it
 * after two seconds.
 */
package com.quabetia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyfilm.R;

public class PermissionsMainActivity extends Activity {


    /**
     * Opened in initView and later written by the accept button's listener, so initView must run
     * before any click can happen.
     */
    private SharedPreferences sharedPreferences;

    public PermissionsMainActivity() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);
        // Must follow setContentView, because initView looks up tv_info, bt_sure and bt_cancle in
        // that layout.
        initView();

    }
    /**
     * Kept as a field so the delayed Runnable in showDialog can reach the overlay it has to hide.
     */
    private View mPopupWindowView;
    /**
     * Inflates the permissions layout again without attaching it to a parent, adds it over the
     * current content at full size, then uses a Handler on the calling thread's looper to hide it
     * after 2000 ms.
     */
    private void showDialog() {
        LayoutInflater inflater = getLayoutInflater();
        mPopupWindowView = inflater.inflate(R.layout.permissions, null,false);
        // 自定义要弹出的对话框窗口
        // 设置对话框的窗口大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addContentView(mPopupWindowView, layoutParams);
        // 两秒后隐藏弹出视图
        new Handler().postDelayed(new Runnable(){
            public void run(){
                mPopupWindowView.setVisibility(View.GONE);
            }},2000);
    }
    /**
     * Single-method callback that carries one message string on success.
     */
    public interface CallBackListen {
        void onSuccess(String msg);
    }
    private void initView(){
        sharedPreferences = this.getSharedPreferences("permissions", MODE_PRIVATE);
        // The preference is read with an empty default, so the branch is taken only once the
        // accept button has saved a value; finish() does not return, so the rest of the method
        // still runs.
        if(sharedPreferences.getString("permissions", "") != ""){
            Intent intent = new Intent(PermissionsMainActivity.this, MainActivity.class);
            this.startActivity(intent);
            finish();
        }

        TextView tvInfo = findViewById(R.id.tv_info);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // All span ranges below are computed from this exact string, so editing the text moves the
        // clickable regions with it.
        String agreement = "　　您好，感谢信任并使用星河影视！我们我们依据最新法律法规、监管政策要求及业务实际情况,更新了《星河影视用户协议》、《星河影视隐私协议》特此向您推送 本提示。\n" +
                " 　　请您务必仔细阅读并透彻理解相关条款内容,在确认充分理解并同意后使用 星河影视相关产品或服务。点击同意即代表您已阅读并同意这些协议,如果您不同意,将可能影响使用星河的产品和服务。\n" +
                "　　我们将按法律法规要求,采取相应安全保护措施,尽力保护您的个人信息安全可控。";

        spannable.append(agreement);

        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SettingDialog settingDialog = new SettingDialog(PermissionsMainActivity.this, "https://article.movieapp.example/zb_users/upload/html/29.html");
                settingDialog.show();
            }
        };

        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SettingDialog settingDialog = new SettingDialog(PermissionsMainActivity.this, "https://article.movieapp.example/zb_users/upload/html/412.html");
                settingDialog.show();
            }
        };

        // 设置部分文字点击事件
        int click1Start = agreement.indexOf("《");
        // The spans assume agreement holds exactly two 《…》 titles: the first pair is the user agreement
        // and the last pair is the privacy agreement. Adding a bracket pair in between shifts
        // these ranges. The ends add the bracket length so that the closing 》 is included.
        int click1End = agreement.indexOf("》") + "》".length();

        // Worked example on a short string "a《b》c《d》": the first span covers 1 to 4 and the second
        // covers 5 to 8, each including both brackets.
        int click2Start = agreement.lastIndexOf("《");
        int click2End = agreement.lastIndexOf("》") + "》".length();
        
        System.out.println(click1Start);
        System.out.println(click1End);

        System.out.println(click2Start);
        System.out.println(click2End);

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannable.setSpan(click1, click1Start, click1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(click2, click2Start, click2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInfo.setText(spannable);


        // Set color
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("blue"));
        // parseColor accepts the named color "blue"; each range gets its own span object, because
        // one span instance can only be attached once.
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("blue"));

        spannable.setSpan(colorSpan, click1Start, click1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(colorSpan2, click2Start, click2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the titles would not react.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(spannable);

        //两个按钮
        Button btSure = findViewById(R.id.bt_sure);
        Button btCancle = findViewById(R.id.bt_cancle);
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so the flag is stored before MainActivity starts
                // and the next launch skips this screen.
                sharedPreferences.edit().putString("permissions", "permissions").commit();
                Intent intent = new Intent(PermissionsMainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving the flag, so the agreement is shown again on
                // the next launch.
                finish();
            }
        });
    }
}
