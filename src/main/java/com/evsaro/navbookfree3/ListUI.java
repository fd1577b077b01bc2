/*
 * Lists, by name, the addresses that match the MSEARCH patterns, under a header that shows the
 * MTERMS text.
 */
package com.evsaro.navbookfree3;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ListUI extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		Addresses1DB databaseAdapter = new Addresses1DB(this);
		databaseAdapter.open();
		Cursor matches = databaseAdapter.searchNotes(extras.getStringArray("MSEARCH"));
		startManagingCursor(matches);

		TextView termsText = new TextView(this);
		termsText.setText("Search: " + extras.getString("MTERMS"));
		// The header cannot be selected, but list positions still count it, so the first match
		// sits at position 1.
		getListView().addHeaderView(termsText, null, false);

		// SimpleCursorAdapter needs an _id column, and the full-row query supplies it.
		setListAdapter(new SimpleCursorAdapter(this, R.layout.addresses_row, matches, new String[]{"name"}, new int[]{R.id.text1}));
	}
}
