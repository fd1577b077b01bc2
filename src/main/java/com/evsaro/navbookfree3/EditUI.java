/*
 * Activity form for one address. It fills seven EditTexts from an existing row when started with
 * ROW_ID, or prefills name, postal and phone from plain extras. On save it writes all seven fields
 * back and then finishes.
 */
package com.evsaro.navbookfree3;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class EditUI extends Activity {

	// name, tags, postal, phone, notes, email, website: the order of Addresses1DB's columns 1 to 7
	private static final int[] FIELD_IDS = {R.id.name, R.id.tags, R.id.postal, R.id.phone, R.id.notes, R.id.email, R.id.website};

	private Addresses1DB mDatabaseAdapter;
	private EditText[] mFields = new EditText[FIELD_IDS.length];
	/**
	 * Stays null until a row exists, and saveState uses it to choose between insert and update.
	 */
	private Long mRowId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_ui);

		mDatabaseAdapter = new Addresses1DB(this);
		mDatabaseAdapter.open();

		for (int i = 0; i < FIELD_IDS.length; i++) {
			mFields[i] = (EditText) findViewById(FIELD_IDS[i]);
		}

		Bundle extras = getIntent().getExtras();
		// containsKey is needed because getLong returns 0 for a missing key instead of signalling
		// that the key is absent.
		if (extras != null && extras.containsKey("ROW_ID")) {
			mRowId = extras.getLong("ROW_ID");
			Cursor note = mDatabaseAdapter.fetchNote(mRowId);
			startManagingCursor(note);
			for (int i = 0; i < mFields.length; i++) {
				// Field i sits in cursor column i + 1, since column 0 is _id.
				mFields[i].setText(note.getString(i + 1));
			}
		} else if (extras != null) {
			mFields[0].setText(extras.getString("name"));
			mFields[2].setText(extras.getString("postal"));
			mFields[3].setText(extras.getString("phone"));
		}

		Button saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveState();
				finish();
			}

		});
	}

	private void saveState() {
		String[] f = new String[mFields.length];
		for (int i = 0; i < mFields.length; i++) {
			// Blank fields are stored as empty strings, not as nulls.
			f[i] = mFields[i].getText().toString();
		}
		if (mRowId == null) {
			// Keeps the new id, so a later save from this activity updates that row instead of
			// inserting a second one.
			mRowId = mDatabaseAdapter.createNote(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
		} else {
			mDatabaseAdapter.updateNote(mRowId, f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
		}
	}
}
