/*
 * Shows the logged-in user's info as a list and refreshes it on each resume. A user-info
 * notification from the SDK triggers a rebuild, and a logged-out user closes the screen.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Message;

import app.base.ItemListActivity;
import app.list.ListItem;

import co.telmero.sdk.SDKMessage;

import java.util.List;

public class AccountActivity extends ItemListActivity {

    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kUserInfoOKNotification.ordinal()) {
            reloadItems();
        }
    }

    @Override
    public List loadSections() {
        return buildItems(sdk.GetUserInfo());
    }

    @Override
    public void onItemClick(ListItem item) {
        int tag = (Integer) item.getLeadingTag();
        // The tag packs section*1000+index. For example, 2003 gives sec 2 and idx 3, which opens
        // the logout dialog.
        int sec = tag / 1000;
        int idx = tag % 1000;
        if (sec == 0) {
            if (idx == 2) {
                startActivity(new Intent(this, CareerActivity.class));
            }
        } else if (sec == 1) {
            startActivity(new Intent(this, ModifyPwdActivity.class));
        } else if (sec == 2) {
            appState.showLogoutDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request's answer comes back as kUserInfoOKNotification, which onMessage turns into a
        // reload.
        if (sdk.IsLogin()) {
            sdk.RequestUserInfo();
        } else
            finish();
    }

}
