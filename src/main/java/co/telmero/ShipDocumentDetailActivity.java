/*
 * Shows the items of a DocumentDetail handed over through the static documentData, with the
 * detail's title as the screen title. The caller must set documentData before starting this
 * screen. If it is null or not a DocumentDetail, refreshDetail returns at once and the list stays
 * empty.
 */
package co.telmero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.model.document.DocumentDetail;

import java.util.ArrayList;
import java.util.List;

public class ShipDocumentDetailActivity extends Activity {
	private ListView docDetailListView;
	private DocumentDetailAdapter detailAdapter;

	List items;

	private TextView nameView;

	private View.OnClickListener backListener = new DocumentDetailBackListener(this);

	// for passing document detail data
	public static Object documentData = null;

	public static ShipDocumentDetailActivity instance = null;

	private void setupList() {
		items = new ArrayList();

		detailAdapter = new DocumentDetailAdapter(this, this);
		docDetailListView.setAdapter(detailAdapter);
		docDetailListView.setOnItemClickListener(new DocumentDetailItemClickListener(this));
	}

	public void refreshDetail() {
		if (documentData == null)
			return;

		if (documentData instanceof DocumentDetail) {
			DocumentDetail doc = (DocumentDetail) documentData;
			// Replaces the list built in setupList with the detail's own item list.
			this.items = doc.getItems();

			this.nameView.setText(doc.getTitle());
			this.detailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship_doc_detail);

		instance = this;

		findViewById(R.id.back).setOnClickListener(backListener);

		this.nameView = (TextView) findViewById(R.id.VName);

		this.docDetailListView = (ListView) findViewById(R.id.docDetailListView);

		this.setupList();
		this.refreshDetail();
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
