/*
 * Shows a password change form of three edit rows and a submit button, labelled from SDK strings.
 * Submit passes the old password, the new one and its repeat to sdk.ModifyPassword. The screen
 * closes when the SDK posts kUserModifyPwdOKNotification, or on resume whenever no user is logged
 * in.
 */
package co.telmero.activity;

import android.os.Message;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;

import java.util.ArrayList;
import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

public class ModifyPwdActivity extends ItemListActivity {

   @Override
   public void onMessage(Message msg) {
      if (msg.what == SDKMessage.kUserModifyPwdOKNotification.ordinal()) {
         finish();
      }
   }

   @Override
   public List loadSections() {
      setListTitle(SDKInterface.GetString("COMMON_MODIFY_PWD"));
      List items = new ArrayList();
      ListItem curPwd = ListItem.createEdit(SDKInterface.GetString("COMMON_MODIFY_PWD_OLD_PWD"), "").setChecked(true);
      ListItem newPwd = ListItem.createEdit(SDKInterface.GetString("COMMON_REG_PWD"), "").setChecked(true);
      ListItem newPwd2 = ListItem.createEdit(SDKInterface.GetString("COMMON_REG_PWD2"), "").setChecked(true);
      ListItem submit = ListItem.createButton(SDKInterface.GetString("COMMON_SUBMIT")).setLeadingTag("submit");

      items.add(ListItem.createDivider());
      items.add(curPwd);
      items.add(newPwd);
      items.add(newPwd2);
      items.add(ListItem.createDivider());
      items.add(submit);
      return items;
   }

   @Override
   public void onItemClick(ListItem item) {
      String tag = (String) item.getLeadingTag();
      // Only the submit button carries a tag; the edit rows have none, so the null check lets taps
      // on them do nothing.
      if (tag != null && tag.equals("submit")) {
         // Indices 1 to 3 skip the divider at 0, so the row order in loadSections must stay in
         // step with these reads.
         sdk.ModifyPassword(getItem(1).getValue(), getItem(2).getValue(), getItem(3).getValue());
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      if (!sdk.IsLogin()) {
         this.finish();
      }
   }
}
