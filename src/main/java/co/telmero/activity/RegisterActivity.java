/*
 * Shows a registration form of email, username and two password rows, and sends them to
 * sdk.RegisterUser on submit. It finishes when kUserRegisterOKNotification arrives. The entered
 * values live in static fields, so a rebuilt list refills the form from them until onDestroy
 * blanks them.
 */
package co.telmero.activity;

import android.os.Message;

import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.SDKMessage;

import java.util.ArrayList;
import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

public class RegisterActivity extends ItemListActivity {

   /**
    * Static, so every instance shares them. They are null before the first submit and empty
    * strings after any instance is destroyed.
    */
   public static String registerEmail;
   public static String registerUsername;
   public static String registerPassword;
   public static String registerPassword2;

   @Override
   public void onMessage(Message msg) {
      if (msg.what == SDKMessage.kUserRegisterOKNotification.ordinal()) {
         finish();
      }
   }

   @Override
   public List loadSections() {
      setListTitle(SDKInterface.GetString("COMMON_REG"));
      List items = new ArrayList();
      ListItem email = ListItem.createEdit(SDKInterface.GetString("EMAIL"), registerEmail).setLeadingTag("email");
      ListItem username = ListItem.createEdit(SDKInterface.GetString("COMMON_REG_USERNAME"), registerUsername).setLeadingTag("userid");
      ListItem password = ListItem.createEdit(SDKInterface.GetString("COMMON_REG_PWD"), registerPassword).setChecked(true).setLeadingTag("pwd");
      ListItem password2 = ListItem.createEdit(SDKInterface.GetString("COMMON_REG_PWD2"), registerPassword2).setChecked(true).setLeadingTag("pwd2");
      ListItem submit = ListItem.createButton(SDKInterface.GetString("COMMON_SUBMIT")).setLeadingTag("submit");

      items.add(ListItem.createDivider());
      items.add(email);
      items.add(username);
      items.add(password);
      items.add(password2);
      items.add(ListItem.createDivider());
      items.add(submit);
      return items;
   }

   @Override
   public void onItemClick(ListItem item) {
      String tag = (String) item.getLeadingTag();
      if (tag.equals("submit")) {
         // Indices 1 to 4 follow the row order in loadSections, where a divider sits at 0.
         registerEmail = getItem(1).getValue();
         registerUsername = getItem(2).getValue();
         registerPassword = getItem(3).getValue();
         registerPassword2 = getItem(4).getValue();
         // RegisterUser takes username before email, the reverse of the form order.
         sdk.RegisterUser(registerUsername, registerEmail, registerPassword, registerPassword2);
      }
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      registerPassword2 = "";
      registerPassword = "";
      registerUsername = "";
      registerEmail = "";
   }
}
