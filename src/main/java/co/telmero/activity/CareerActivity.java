/*
 * Lists careers and sends the tapped one to the SDK, reloading when the change succeeds. It closes
 * if the user is not logged in.
 */
package co.telmero.activity;

import android.os.Message;

import app.base.ItemListActivity;
import app.list.ListItem;

import co.telmero.sdk.SDKMessage;

import java.util.List;

public class CareerActivity extends ItemListActivity {

    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kUserModifyCareerOKNotification.ordinal()) {
            reloadItems();
        }
    }

    @Override
    public List loadSections() {
        return buildItems(sdk.GetCareerList());
    }

    @Override
    public void onItemClick(ListItem item) {
        int index = (Integer) item.getLeadingTag();
        // The leading tag is used directly as the career index.
        sdk.ModifyCareer(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!sdk.IsLogin()) finish();
    }

}
