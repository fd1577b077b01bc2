/*
 * Shows one address read-only: it fetches the row named by the ROW_ID extra and makes a single
 * TextView, listing the seven fields under their labels, the whole screen.
 */
package com.evsaro.navbookfree3;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

public class ItemUI extends Activity {

	private static final String[] LABELS = {"Name", "Tags", "Address", "Phone", "Notes", "Email", "Website"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Addresses1DB databaseAdapter = new Addresses1DB(this);
		databaseAdapter.open();
		Cursor note = databaseAdapter.fetchNote(getIntent().getExtras().getLong("ROW_ID"));
		startManagingCursor(note);

		StringBuilder info = new StringBuilder();
		for (int i = 0; i < LABELS.length; i++) {
			// Label i pairs with column i + 1, and a null field prints as the text null.
			info.append(LABELS[i] + ": " + note.getString(i + 1) + "\n");
		}
		TextView infoText = new TextView(this);
		infoText.setText(info);
		setContentView(infoText);
	}
}
