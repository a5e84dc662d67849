/*
 * Builds the settings list from the SDK, turns taps into navigation and turns check changes into
 * map parameters. Both handlers decode the same section * 1000 + row tag, so a row's tag must
 * agree in both places. Depending on section and row, a tap opens map type, contributors, feedback
 * mail, terms, language, login or account, admin, or a store link.
 */
package co.telmero.activity;

import android.content.Intent;
import android.os.Bundle;

import co.telmero.sdk.type.SdkURLConf;

import java.util.List;

import app.base.ItemListActivity;

import app.list.ListItem;

import app.util.DeviceInfo;

public class SettingsActivity extends ItemListActivity {

    @Override
    public List loadSections() {
        return buildItems(sdk.GetSettings());
    }

    @Override
    public void onItemClick(ListItem item) {
        // The URL config is fetched on every tap, even when the tapped row does not use it.
        SdkURLConf conf = sdk.GetURLConf();
        // tag encodes section * 1000 + row
        int tag = (Integer) item.getLeadingTag();
        // For example, tag 3001 is section 3, row 1, which opens AdminActivity.
        int section = tag / 1000;
        int row = tag % 1000;
        // Rows 1 to 3 of this section are toggles handled in onItemCheckedChanged; only row 0
        // opens a screen here.
        if (section == 0) { // MAP
            if (row == 0) {
                Intent intent = new Intent(this, MapTypeActivity.class);
                startActivity(intent);
            }
        } else if (section == 1) { // ABOUT
            if (row == 0) {
                Intent intent = new Intent(this, ContributorActivity.class);
                startActivity(intent);
            } else if (row == 1) { // Feedback
                DeviceInfo.sendEmailWithSubject(this, conf.sendTo, conf.feedbackSubject);
            } else if (row == 2) { // terms
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", conf.termsURL);
                intent.putExtra("title", conf.termsTitle);
                startActivity(intent);
            }
        } else if (section == 2) { // LANGUAGE
            // Any row in this section opens the same screen.
            Intent intent = new Intent(this, LangActivity.class);
            startActivity(intent);
        } else if (section == 3) { // PROFILE
            if (row == 0) {
                // Row 0 opens login when no user is logged in and the account screen otherwise.
                if (!sdk.IsLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AccountActivity.class);
                    startActivity(intent);
                }
            } else if (row == 1) {
                Intent intent = new Intent(this, AdminActivity.class);
                startActivity(intent);
            }
        } else if (section == 4) {
            if (row == 0) {
                DeviceInfo.openLink(this, conf.appstoreURL2);
            }
        }
    }

    @Override
    public void onItemCheckedChanged(ListItem item) {
        // Only section 0, rows 1 to 3, write params, as "1" or "0" from the new checked state. For
        // example, tag 2 unchecked sets MAP_SHOW_GRID to "0"; other tags are ignored.
        int tag = (Integer) item.getLeadingTag();
        int section = tag / 1000;
        int row = tag % 1000;
        if (section == 0) { // MAP
            if (row == 1) {
                sdk.SetParam("MAP_SHOW_SCALE", item.isChecked() ? "1" : "0");
            } else if (row == 2) {
                sdk.SetParam("MAP_SHOW_GRID", item.isChecked() ? "1" : "0");
            } else if (row == 3) {
                sdk.SetParam("MAP_SHOW_TIP", item.isChecked() ? "1" : "0");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showAd();
    }
}
