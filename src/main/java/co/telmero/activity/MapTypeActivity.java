/*
 * Lists the SDK's map types. Picking one stores its leading tag, as a string, in MAP_TYPE and
 * rebuilds the list from the SDK.
 */
package co.telmero.activity;

import android.os.Bundle;

import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

public class MapTypeActivity extends ItemListActivity {

   @Override
   public List loadSections() {
      return buildItems(sdk.GetMapTypes());
   }

   @Override
   public void onItemClick(ListItem item) {
      sdk.SetParam("MAP_TYPE", "" + item.getLeadingTag());
      reloadItems();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
