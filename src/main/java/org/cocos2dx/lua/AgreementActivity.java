/*
 * Shows a one-time consent screen before the game activity starts. onCreate checks a private
 * preferences flag. When the flag is unset, it builds the notice text with two clickable link
 * ranges and wires up the agree and decline buttons; when it is set, it goes straight to
 * AppActivity. Agreeing stores the flag and launches the game, while declining only closes the
 * screen, so the notice returns on the next launch. The two inner span classes open the agreement
 * or privacy web page through a VIEW intent.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

public class AgreementActivity extends Activity {
    /**
     * Holds the notice TextView; it is assigned only on the not-yet-agreed path, so it stays null
     * when the flag is already set.
     */
    private TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement screen is shown until the user has accepted it once
        SharedPreferences mSp = getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data shows the screen.
        boolean isAgreed = mSp.getBoolean("is_show_agreement_activity", false);
        if (!isAgreed) {
            setContentView(R.layout.activity_agreement);
            tv1 = findViewById(R.id.agreement_text);
            String topStr = "感谢您选择本游戏，我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，请在享受我们的服务前，仔细阅读";
            String throughAgreementStr = topStr + "《用户协议》";
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    topStr + "《用户协议》含儿童游戏服务协议，" + "《隐私政策》含儿童隐私保护政策的各项条款，如您已详细阅读并同意全部条款后请点击“同意”开始我们的服务。");
            // The first link covers exactly the six characters of the bracketed agreement title:
            // it starts at topStr.length() and ends six later, since throughAgreementStr is topStr
            // with that title appended. Four spans share this range: click handling, normal style,
            // underline and link colour.
            builder.setSpan(new AgreementURLSpan(), topStr.length(), throughAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.NORMAL), topStr.length(), throughAgreementStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), topStr.length(), throughAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Read once here and reused for the colour spans of both links.
            int color_link = getResources().getColor(R.color.agreement_link);
            builder.setSpan(new ForegroundColorSpan(color_link), topStr.length(), throughAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // beforePrivacyStr must repeat the builder's text exactly up to the second link. If the
            // literals passed to the builder change, this string and topStr must change the same
            // way, or the spans land on the wrong characters.
            String beforePrivacyStr = topStr + "《用户协议》" + "含儿童游戏服务协议，";
            // The second range starts 16 characters after topStr (6 for the first title plus 10
            // for the text between the titles) and ends 6 later, at topStr.length() + 22.
            builder.setSpan(new PrivacyURLSpan(), beforePrivacyStr.length(), (beforePrivacyStr + "《隐私政策》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.NORMAL), beforePrivacyStr.length(), (beforePrivacyStr + "《隐私政策》").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), beforePrivacyStr.length(), (beforePrivacyStr + "《隐私政策》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color_link), beforePrivacyStr.length(), (beforePrivacyStr + "《隐私政策》").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv1.setText(builder);
            // Without LinkMovementMethod the TextView does not deliver touches to
            // ClickableSpan.onClick, so neither link would open.
            tv1.setMovementMethod(LinkMovementMethod.getInstance());

            Button btn = findViewById(R.id.agreement_agree);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences mSp = getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mSp.edit();
                    // The file name and key must match those read at the top of onCreate, or the
                    // screen would reappear on every launch; commit() writes synchronously, so the
                    // flag is stored before the game activity is started.
                    editor.putBoolean("is_show_agreement_activity", true);
                    editor.commit(); //提交
                    GoToGameActivity();
                }
            });
            Button btn_can = findViewById(R.id.agreement_decline);
            btn_can.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without saving the flag, so the notice is shown again on the next
                    // launch.
                    finish();
                }
            });
        } else {
            // Already accepted: no layout is set, and this activity just hands off to the game.
            GoToGameActivity();
        }
    }

    private void GoToGameActivity() {
        Intent intent1 = new Intent(AgreementActivity.this, AppActivity.class);
        startActivity(intent1);
        // Finishing after starting the game removes this screen from the back stack, so Back from
        // the game does not return here.
        finish();
    }

    class PrivacyURLSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.agreement_link));
            ds.setUnderlineText(false);    // this remove the underline
        }

        /**
         * Sends an ACTION_VIEW intent for the privacy page so the system picks a handler such as a
         * browser; startActivity throws ActivityNotFoundException if no app can handle it.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://h5.gamesite.example/static/statement/privacy.html");
            intent.setData(uri);
            startActivity(intent);
        }
    }

    class AgreementURLSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.agreement_link));
            ds.setUnderlineText(false);    // this remove the underline
        }

        /**
         * Same as the privacy span but for the agreement page; both spans reach startActivity and
         * getResources through the enclosing activity.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("https://h5.gamesite.example/static/statement/agreement.html");
            intent.setData(uri);
            startActivity(intent);
        }
    }
}
