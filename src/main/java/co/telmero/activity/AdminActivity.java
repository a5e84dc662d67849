/*
 * Shows admin sections kept in appState.cache by tag. Section 0 is the top-level list, and tapping
 * a row opens SectionListActivity for a tag that is present in the cache.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.base.ItemListActivity;
import app.list.ListItem;

import co.telmero.sdk.SDKMessage;
import co.telmero.sdk.type.SdkSectionList;

import java.util.ArrayList;
import java.util.List;

public class AdminActivity extends ItemListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == SDKMessage.kAdminInfoOKNotification.ordinal()) {
            reloadItems();
        }
    }

    @Override
    public List loadSections() {
        // Cleared first so sections from an earlier response don't linger; a duplicate tag keeps
        // the last section put.
        appState.cache.clear();
        for (SdkSectionList sectionList : sdk.GetAdminInfo()) {
            appState.cache.put(sectionList.tag, sectionList);
        }
        SdkSectionList section = (SdkSectionList) appState.cache.get(0);
        // An empty list is shown until a section tagged 0 arrives.
        if (section == null) {
            return new ArrayList();
        } else {
            return buildItems(section);
        }
    }

    @Override
    public void onItemClick(ListItem item) {
        int tag = (Integer) item.getLeadingTag();
        SdkSectionList section = (SdkSectionList) appState.cache.get(tag);
        // Tags with no cached section are ignored.
        if (section == null) return;

        Intent intent = new Intent(this, SectionListActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume; the kAdminInfoOKNotification reply reloads the list.
        sdk.RequestAdminInfo();
    }

}
