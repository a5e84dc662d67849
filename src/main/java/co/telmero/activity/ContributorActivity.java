/*
 * Builds a fixed page from SDK strings: a description and a contact button that opens an email
 * form. In each string, "!" stands for a line break.
 */
package co.telmero.activity;

import app.base.ItemListActivity;
import app.list.ListItem;
import app.util.DeviceInfo;

import co.telmero.sdk.SDKInterface;

import java.util.ArrayList;
import java.util.List;

public class ContributorActivity extends ItemListActivity {

    @Override
    public List loadSections() {
        setListTitle(SDKInterface.GetString("CONTRIBUTE"));

        List list = new ArrayList();

        ListItem description = ListItem.createValue(SDKInterface.GetString("CONTRIBUTE_DESC").replaceAll("!", "\n"));
        // Its string tag "contact" is what onItemClick matches on.
        ListItem contactButton = ListItem.createButton(SDKInterface.GetString("CONTRIBUTE_CONTACT")).setLeadingTag("contact");

        list.add(ListItem.createDivider());
        list.add(description);
        list.add(ListItem.createDivider());
        list.add(contactButton);

        return list;
    }

    @Override
    public void onItemClick(ListItem item) {
        String tag = (String) item.getLeadingTag();
        if (tag.equals("contact")) {
            // Both the subject and the body come from SDK strings, and the body gets the same "!"
            // to newline replacement as the description.
            DeviceInfo.sendEmailFull(this, "contact@support.example", SDKInterface.GetString("CONTRIBUTE"),
                    SDKInterface.GetString("CONTRIBUTE_FORM").replaceAll("!", "\n"));
        }
    }

}
