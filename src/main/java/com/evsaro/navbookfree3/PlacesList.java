/*
 * Lists every place saved by SourceDB with its name and postal text. A tap opens EditUI as a new
 * address, prefilled with that place's name, postal and phone.
 */
package com.evsaro.navbookfree3;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class PlacesList extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SourceDB sourceDBAdapter = new SourceDB(this);
		sourceDBAdapter.open();
		Cursor places = sourceDBAdapter.fetchAllNotes();
		startManagingCursor(places);

		setListAdapter(new SimpleCursorAdapter(this, R.layout.addresses_tags_row, places,
				new String[]{"name", "postal"}, new int[]{R.id.tags_text1, R.id.tags_text2}));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter returns its cursor moved to the tapped row; with no header, position maps
		// straight to the row.
		Cursor place = (Cursor) getListAdapter().getItem(position);

		Intent i = new Intent(this, EditUI.class);
		Bundle bundle = new Bundle();
		// These indexes follow the places table, where postal and phone come before tags, unlike
		// the addresses table.
		bundle.putString("name", place.getString(1));
		bundle.putString("postal", place.getString(2));
		bundle.putString("phone", place.getString(3));
		i.putExtras(bundle);
		startActivity(i);
	}
}
