/*
 * Builds the map layer settings list from the SDK's section list. Each row tag packs its section
 * and field indexes, which onItemClick and onItemCheckedChanged decode to open sub-screens, show a
 * font size slider or write on/off parameters through SetParam.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import co.telmero.sdk.type.SdkSectionList;
import co.telmero.sdk.type.SdkShipFontConf;

import java.util.List;

import app.base.ItemListActivity;

import app.list.SeekBarDialogs;
import app.list.SeekBarCallback;
import app.list.ListItem;

public class LayerActivity extends ItemListActivity {

    /**
     * Kept from loadSections so onItemClick can count the rows in section 0.
     */
    public SdkSectionList sectionList;

    @Override
    public List loadSections() {
        sectionList = sdk.GetLayerSettings();
        return buildItems(sectionList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showAd();
    }

    @Override
    public void onItemClick(ListItem item) {
        int tag = (Integer)item.getLeadingTag();

        // Tags encode section × 1000 + field. For example, tag 2001 gives section 2 and field 1,
        // which onItemCheckedChanged maps to MAP_SHOW_NOAA.
        int sectionIdx = tag / 1000;
        int fieldsIdx = tag % 1000;

        if (sectionIdx==0) {
            int count = sectionList.sections[sectionIdx].items.length;

            // In section 0 the first row opens the filter screen. The font and units rows are
            // counted from the end, so with 5 rows field 3 opens the font size dialog and field 4
            // opens units.
            if (fieldsIdx == 0) {
                startActivity(new Intent(this, ShipFilterActivity.class));
            } else if (count - fieldsIdx == 2) {
                showFontSizeDialog();
            } else if (count - fieldsIdx ==1) {
                startActivity(new Intent(this, ShipUnitsActivity.class));
            }
        }
    }

    @Override
        public void onItemCheckedChanged(ListItem item) {
        int tag = (Integer)item.getLeadingTag();
        int sectionIdx = tag / 1000;
        int fieldsIdx = tag % 1000;

        String checked = item.isChecked() ?  "1" : "0";

        if (sectionIdx == 0) {
            if (fieldsIdx == 1) {
                sdk.SetParam("SHIP_SHOW_LABEL", checked);
            }
        } else if (sectionIdx == 1) {
            // Every switch in section 1 writes the same ECA_SHOW parameter, whatever its field
            // index.
            sdk.SetParam("ECA_SHOW", checked);
        } else
        if (sectionIdx == 2) {
            if (fieldsIdx == 0) {
                sdk.SetParam("MAP_SHOW_SEAMARK", checked);
            } else if (fieldsIdx == 1) {
                sdk.SetParam("MAP_SHOW_NOAA", checked);
            } else if (fieldsIdx == 2) {
                sdk.SetParam("MAP_SHOW_MILEMARKER", checked);
            }
        }
    }

    /**
     * The slider runs from the SDK's minimum to maximum font size and starts at the current one.
     * Its label follows the slider's position. Confirm writes SHIP_FONT_SIZE and reloads, and
     * cancel changes nothing.
     */
    public final void showFontSizeDialog() {
        SdkShipFontConf shipFontConf = sdk.GetShipFontConf();

        SeekBarCallback callback = new SeekBarCallback() {
            @Override
            public void onProgressChanged(int progress, TextView textView) {
                textView.setText(sdk.GetShipFontDesc(progress));
            }

            @Override
            public void onConfirm(int progress) {
                sdk.SetParam("SHIP_FONT_SIZE", "" + progress);
                reloadItems();
            }

            @Override
            public void onCancel() {

            }
        };

        SeekBarDialogs.showSeekBarDialog(this, sdk.GetShipFontDesc(shipFontConf.shipFont),
                shipFontConf.shipMinFont, shipFontConf.shipMaxFont, shipFontConf.shipFont, callback);
    }
}
