/*
 * Shows a login form with account and password rows, a login button and a forgot-password link.
 * Static fields keep the last typed credentials so a rebuilt list can refill them, and onDestroy
 * clears them. The screen closes when the SDK reports a login or when it resumes already logged
 * in.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.SdkURLConf;

import java.util.ArrayList;
import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

import app.util.DeviceInfo;

public class LoginActivity extends ItemListActivity {

    /**
     * Static, so the values are shared by every instance until onDestroy resets both to empty
     * strings.
     */
    public static String account;
    public static String password;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView register = getActionText();
        register.setVisibility(View.VISIBLE);
        register.setText(SDKInterface.GetString("COMMON_REG"));
        register.setOnClickListener(this::onRegisterClicked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        password = "";
        account = "";
    }

    private void onRegisterClicked(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kUserLoginOKNotification.ordinal()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (sdk.IsLogin()) {
            finish();
        }
    }


    @Override
    public List loadSections() {
        setListTitle(SDKInterface.GetString("ACCOUNT_MY"));

        List items = new ArrayList();
        String userName = sdk.GetUserAccount();
        // When the SDK already has a stored account, that account is shown with a blank password.
        // Otherwise the last typed values from the static fields are used.
        ListItem item = ListItem.createEdit(SDKInterface.GetString("EMAIL_USERNAME"), userName.isEmpty() ? account : userName).setLeadingTag("account");
        ListItem pwd = ListItem.createEdit(SDKInterface.GetString("PASSWORD"), userName.isEmpty() ? password : "").setChecked(true).setLeadingTag("pwd");

        // The row order matters: onItemClick reads the account from position 1 and the password
        // from position 2, after the divider at position 0.
        items.add(ListItem.createDivider());
        items.add(item);
        items.add(pwd);
        items.add(ListItem.createDivider());
        items.add(ListItem.createButton(SDKInterface.GetString("COMMON_LOGIN")).setLeadingTag("login"));
        items.add(ListItem.createText(SDKInterface.GetString("COMMON_FIND_PWD")).setLeadingTag("forgot"));

        return items;
    }



    @Override
    public void onItemClick(ListItem item) {
        String key = (String) item.getLeadingTag();
        // Only the login and forgot tags act, and taps on the edit rows fall through the switch.
        // Forgot composes an email using the SDK's recipient and subject, with an empty body.
        switch (key) {
            case "login":
                account = getItem(1).getValue();
                password = getItem(2).getValue();
                sdk.Login(account, password);
                break;
            case "forgot":
                SdkURLConf conf = sdk.GetURLConf();
                DeviceInfo.sendEmailFull(this, conf.sendTo, conf.findPwdSubject, "");
                break;
        }

    }

}
