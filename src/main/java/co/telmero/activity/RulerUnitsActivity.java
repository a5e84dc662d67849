/*
 * Lists the SDK's ruler units, applies a tapped one as a speed or distance unit, then rebuilds the
 * list.
 */
package co.telmero.activity;

import android.os.Bundle;

import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

public class RulerUnitsActivity extends ItemListActivity {

   @Override
   public List loadSections() {
      return buildItems(sdk.GetRulerUnits());
   }

   @Override
   public void onItemClick(ListItem item) {
      // tag encodes kind * 1000 + unit id
      int tag = (Integer) item.getLeadingTag();
      // For example, tag 1003 gives kind 1 and id 3, a distance unit change; kinds other than 0
      // and 1 only reload.
      int kind = tag / 1000;
      int id = tag % 1000;
      if (kind == 0) {
         sdk.RulerChangeSpeedUnit(id);
      } else if (kind == 1) {
         sdk.RulerChangeDistUnit(id);
      }
      reloadItems();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      showAd();
   }
}
