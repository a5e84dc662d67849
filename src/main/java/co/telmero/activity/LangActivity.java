/*
 * Lists the SDK's languages and, on a tap, stores that row's tag as the LANG parameter, then
 * reloads so the list shows the change.
 */
package co.telmero.activity;

import android.os.Bundle;

import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

public class LangActivity extends ItemListActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public List loadSections() {
        return buildItems(sdk.GetLangTypes());
    }

    @Override
    public void onItemClick(ListItem item) {

        sdk.SetParam("LANG", "" + item.getLeadingTag());
        reloadItems();
    }
}
