/*
 * Shows a section list handed over through appState.cache, picked by the intent's tag extra, and
 * shows an ad.
 */
package co.telmero.activity;

import android.os.Bundle;

import co.telmero.sdk.type.SdkSectionList;

import java.util.ArrayList;
import java.util.List;

import app.base.ItemListActivity;

public class SectionListActivity extends ItemListActivity {

   public SdkSectionList sectionList;

   @Override
   public List loadSections() {
      // A cache entry that is null or missing gives an empty list rather than a failure.
      if (sectionList == null) {
         return new ArrayList();
      }
      return buildItems(sectionList);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The "tag" extra indexes appState.cache and defaults to 0 when absent.
      int tag = getIntent().getIntExtra("tag", 0);
      sectionList = (SdkSectionList) appState.cache.get(tag);

      showAd();
   }
}
