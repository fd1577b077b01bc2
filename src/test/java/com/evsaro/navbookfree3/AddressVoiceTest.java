/*
 * Robolectric tests that drive AddressVoice through its list, dialogs, menu and buttons. They
 * check the intents it starts, the EditUI, ItemUI and ListUI screens built from those intents, and
 * the rows read back through a second Addresses1DB. setUp inserts two rows and launches the
 * activity, and each test expects those two rows to be the only data. PlaceLookupTest shares the
 * static helpers listed, click and open.
 */
package com.evsaro.navbookfree3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressVoiceTest {

	// AddressVoice's menu ids: Menu.FIRST and on
	private static final int SEARCH = 1, SORT_NAME = 2, SORT_TAGS = 3, SHARE_APP = 4, CHANGE_BACKGROUND = 5;

	/**
	 * Seeds rows before launch and reads back what the screens saved.
	 */
	private Addresses1DB mDatabaseAdapter;
	/**
	 * By name this row sorts second, so the tests reach it at list position 1.
	 */
	private long mZoeRow;
	private ActivityController<AddressVoice> mController;
	private AddressVoice mActivity;

	@Before
	public void setUp() {
		mDatabaseAdapter = new Addresses1DB(RuntimeEnvironment.getApplication()).open();
		mZoeRow = mDatabaseAdapter.createNote("Zoe's Diner", "food", "12 Elm St Syracuse NY", "3155550100", "open late", "zoe@example.com", "zoe.example.com");
		mDatabaseAdapter.createNote("Ann Smith", "work", "4 Oak Ave Albany NY", "5185550199", "boss", "ann@example.com", "");
		launch();
	}

	private void launch() {
		// setup takes the activity through create, start and resume, as a first launch would.
		mController = Robolectric.buildActivity(AddressVoice.class).setup();
		mActivity = mController.get();
	}

	/**
	 * The adapter count includes header views, so the loop starts after them. A textId of 0 reads
	 * each item's own text, as for a dialog's string items. Otherwise it builds the row's view and
	 * reads the TextView with that id.
	 */
	static List<String> listed(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			texts.add(textId == 0 ? list.getAdapter().getItem(i).toString() : ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the click's posted work, such as dismissing the dialog or
		// starting the next screen, before the test asserts. The dialog returned is the one
		// clicked, not any dialog the click opened.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private Intent started() {
		// Returns null when nothing was started; each call consumes the intent it returns.
		return shadowOf(mActivity).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
		// Checking the target first keeps the wrong screen from being built, and building with the
		// intent hands its extras to the activity.
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	private AlertDialog tapAddress(int position) {
		shadowOf(mActivity.getListView()).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void chooseAction(int item) {
		// The tap dialog's view is a list of actions, and item indexes into it: 0 for Navigate up
		// to 3 for Edit.
		shadowOf((ListView) shadowOf(tapAddress(1)).getView()).performItemClick(item);
	}

	private Intent sent() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing is expected to wrap an ACTION_SEND inside a chooser, so the inner intent is
		// unwrapped here.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	private void search(String terms) {
		shadowOf(mActivity).clickMenuItem(SEARCH);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(terms);
		click(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void launchListsAddressesByNameAndUpgradeOpensStore() {
		assertEquals("Displaying 2 addresses", ((TextView) mActivity.findViewById(R.id.header_text)).getText().toString());
		assertEquals(Arrays.asList("Ann Smith", "Zoe's Diner"), listed(mActivity.getListView(), R.id.text1));
		assertEquals(R.drawable.map2, shadowOf(mActivity.findViewById(R.id.relative_layout).getBackground()).getCreatedFromResId());

		// A dialog is expected to be showing right after launch, and its positive button should
		// open the store page.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent store = started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.evsaro.navbook3", store.getDataString());
	}

	@Test
	public void addSavesSevenFieldsAsNewAddress() {
		mActivity.findViewById(R.id.btn_add_contact).performClick();
		// The add button starts EditUI with no extras, so every field should start empty.
		EditUI edit = open(EditUI.class, started());
		int[] ids = {R.id.name, R.id.tags, R.id.postal, R.id.phone, R.id.notes, R.id.email, R.id.website};
		String[] values = {"Bob Jones", "friend", "7 Pine Rd Utica NY", "3155550111", "cousin", "bob@example.com", "bob.example.com"};
		for (int i = 0; i < ids.length; i++) {
			EditText field = (EditText) edit.findViewById(ids[i]);
			assertEquals("", field.getText().toString());
			field.setText(values[i]);
		}
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());

		// The test expects pausing and resuming to make the list show the new row.
		mController.pause().resume();
		assertEquals(Arrays.asList("Ann Smith", "Bob Jones", "Zoe's Diner"), listed(mActivity.getListView(), R.id.text1));
		Cursor bob = mDatabaseAdapter.fetchAllNotes();
		// By name the new row falls between the two seeded ones, at position 1, and its columns 1
		// to 7 match values in order.
		bob.moveToPosition(1);
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], bob.getString(i + 1));
		}
	}

	@Test
	public void tapShowsActionsAndViewInfoOpensItem() {
		AlertDialog dialog = tapAddress(1);
		assertEquals("Zoe's Diner", shadowOf(dialog).getTitle().toString());
		assertEquals(Arrays.asList("Navigate", "Map", "Share", "Edit"), listed((ListView) shadowOf(dialog).getView(), 0));

		click(DialogInterface.BUTTON_POSITIVE);
		ItemUI item = open(ItemUI.class, started());
		// ItemUI's content view is a bare TextView, so it is the first child of the content frame.
		String info = ((TextView) ((ViewGroup) item.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertEquals("Name: Zoe's Diner\nTags: food\nAddress: 12 Elm St Syracuse NY\nPhone: 3155550100\n"
				+ "Notes: open late\nEmail: zoe@example.com\nWebsite: zoe.example.com\n", info);
	}

	@Test
	public void dialogNavigatesMapsSharesAndEdits() {
		// Both the navigation intent and the map intent carry the row's postal text as the query.
		String[] expected = {"google.navigation:q=12 Elm St Syracuse NY", "geo:0,0?q=12 Elm St Syracuse NY"};
		for (int i = 0; i < expected.length; i++) {
			chooseAction(i);
			Intent view = started();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(expected[i], view.getDataString());
		}
		chooseAction(2);
		assertEquals("Zoe's Diner 12 Elm St Syracuse NY", sent().getStringExtra(Intent.EXTRA_TEXT));

		chooseAction(3);
		// Edit passes the row id as the ROW_ID extra that EditUI reads; a value of -1 would mean
		// the extra was missing.
		assertEquals(mZoeRow, started().getLongExtra("ROW_ID", -1));
	}

	@Test
	public void editShowsFieldsAndSavesToSameRow() {
		chooseAction(3);
		EditUI edit = open(EditUI.class, started());
		assertEquals("Zoe's Diner", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		assertEquals("zoe.example.com", ((EditText) edit.findViewById(R.id.website)).getText().toString());
		((EditText) edit.findViewById(R.id.phone)).setText("3155550999");
		edit.findViewById(R.id.btn_save).performClick();

		// The count staying at two shows that the save updated the row instead of inserting one;
		// column 4 is phone.
		assertEquals(2, mDatabaseAdapter.fetchAllNotes().getCount());
		Cursor zoe = mDatabaseAdapter.fetchNote(mZoeRow);
		assertEquals("Zoe's Diner", zoe.getString(1));
		assertEquals("3155550999", zoe.getString(4));
	}

	@Test
	public void longPressMenuDeletesAddress() {
		mActivity.getListView().getChildAt(1).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The long-press menu has five items, so index 4 is Delete.
		assertEquals(Arrays.asList("View", "Map", "Share", "Edit", "Delete"), listed(menu.getListView(), 0));
		shadowOf(menu).clickOnItem(4);

		assertEquals(Arrays.asList("Ann Smith"), listed(mActivity.getListView(), R.id.text1));
		assertEquals("Displaying 1 address", ((TextView) mActivity.findViewById(R.id.header_text)).getText().toString());
		assertEquals(1, mDatabaseAdapter.fetchAllNotes().getCount());
	}

	@Test
	public void searchListsAddressesHoldingEveryTermInAnyField() {
		search("NY food");
		Intent found = started();
		// Two terms times seven field patterns gives 14 arguments.
		assertEquals(14, found.getStringArrayExtra("MSEARCH").length);
		ListUI list = open(ListUI.class, found);
		assertEquals(Arrays.asList("Zoe's Diner"), listed(list.getListView(), R.id.text1));
		// Adapter position 0 is the header that shows the typed terms.
		assertEquals("Search: NY food", ((TextView) list.getListView().getAdapter().getView(0, null, list.getListView())).getText().toString());

		// Lower-case albany still finds the row holding Albany, since SQLite's LIKE ignores ASCII
		// case.
		search("albany");
		assertEquals(Arrays.asList("Ann Smith"), listed(open(ListUI.class, started()).getListView(), R.id.text1));
	}

	@Test
	public void searchRefusesEmptyEntryAndMoreThanSevenTerms() {
		search("");
		assertEquals("You didn't type anything. To try again, hit Menu -> Search", ShadowToast.getTextOfLatestToast());
		search("a b c d e f g h");
		assertEquals("Limit to 7 search terms", ShadowToast.getTextOfLatestToast());
		assertNull(started());
	}

	@Test
	public void sortsByTagsThenByName() {
		shadowOf(mActivity).clickMenuItem(SORT_TAGS);
		// Sorting by tags switches to the row layout that has tags_text1 for the name and
		// tags_text2 for the tags, and food sorts before work.
		assertEquals(Arrays.asList("Zoe's Diner", "Ann Smith"), listed(mActivity.getListView(), R.id.tags_text1));
		assertEquals(Arrays.asList("food", "work"), listed(mActivity.getListView(), R.id.tags_text2));
		shadowOf(mActivity).clickMenuItem(SORT_NAME);
		assertEquals(Arrays.asList("Ann Smith", "Zoe's Diner"), listed(mActivity.getListView(), R.id.text1));
	}

	@Test
	public void shareAppSendsChooser() {
		shadowOf(mActivity).clickMenuItem(SHARE_APP);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out the travel app"));
	}

	@Test
	public void changedBackgroundSurvivesRelaunch() {
		shadowOf(mActivity).clickMenuItem(CHANGE_BACKGROUND);
		// Tearing the activity down fully and launching a new one checks that the chosen
		// background is kept.
		mController.pause().stop().destroy();
		launch();
		assertEquals(R.drawable.bg, shadowOf(mActivity.findViewById(R.id.relative_layout).getBackground()).getCreatedFromResId());

		// A second change is expected to switch back to map2.
		shadowOf(mActivity).clickMenuItem(CHANGE_BACKGROUND);
		assertEquals(R.drawable.map2, shadowOf(mActivity.findViewById(R.id.relative_layout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void migrateWritesFileAndWarnsWhenPressedAgain() throws Exception {
		File contacts = new File(Environment.getExternalStorageDirectory(), "contactsFile.txt");
		// Each address gives one line, in name order. Every field is followed by a space and a
		// colon except the last, which is followed by a space only, so the empty website leaves ":
		// " at the end.
		List<String> lines = Arrays.asList("Ann Smith :work :4 Oak Ave Albany NY :5185550199 :boss :ann@example.com : ",
				"Zoe's Diner :food :12 Elm St Syracuse NY :3155550100 :open late :zoe@example.com :zoe.example.com ");
		mActivity.findViewById(R.id.btn_migrate_data).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(lines, Files.readAllLines(contacts.toPath()));

		mActivity.findViewById(R.id.btn_migrate_data).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		// A second press, once confirmed, brings up a warning. Its negative button is expected to
		// leave no file, and a third press confirmed through both dialogs writes the file again.
		AlertDialog warning = click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("It looks like you have already used the Migrate Data button."));
		assertTrue(!contacts.exists());

		mActivity.findViewById(R.id.btn_migrate_data).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(lines, Files.readAllLines(contacts.toPath()));
	}
}
