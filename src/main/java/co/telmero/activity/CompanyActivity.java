/*
 * Shows company details for the IMO number and title passed in the intent, and requests them again
 * on each resume. Tapped rows dial a phone number, open a web page or compose an email, depending
 * on their section.
 */
package co.telmero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import app.base.ItemListActivity;
import app.list.ListItem;
import app.util.DeviceInfo;

import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.SdkItem;
import co.telmero.sdk.type.SdkSectionList;

import java.util.List;

public class CompanyActivity extends ItemListActivity {

    public String imoNumber;
    public String pageTitle;
    public SdkSectionList sectionList;

    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kCompanyOKNotification.ordinal()) {
            reloadItems();
        }
    }

    @Override
    public List loadSections() {
        sectionList = sdk.GetCompanyInfo(imoNumber);
        // The intent's title replaces whatever title the SDK returned; WebActivity also receives
        // this value.
        sectionList.title = pageTitle;
        return buildItems(sectionList);
    }

    @Override
    public void onItemClick(ListItem item) {
        int tag = (Integer) item.getLeadingTag();
        int sec = tag / 1000;
        int idx = tag % 1000;
        // The tag packs section*1000+index. For example, 4001 reads sections[4].items[1] and opens
        // its data as a URL. Sections other than 2, 4 and 5 do nothing.
        SdkItem entry = sectionList.sections[sec].items[idx];
        if (sec == 2) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + entry.data));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sec == 4) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", sectionList.title);
            intent.putExtra("url", entry.data);
            startActivity(intent);
        } else if (sec == 5) {
            DeviceInfo.sendEmail(this, entry.data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imoNumber = intent.getStringExtra("imo");
        pageTitle = intent.getStringExtra("title");
        showAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The kCompanyOKNotification reply rebuilds the list from the new data.
        sdk.RequestCompany(imoNumber);
    }

}
