/*
 * Robolectric tests of the voice lookup path. A recognized phrase is fed to AddressVoice's
 * onActivityResult, the confirmation dialog is accepted, and the places come from a local
 * HttpServer that SearchServer builds over places.txt. Depending on the matches, the test expects
 * a prefilled EditUI, a PlacesList to pick from, a No Matches dialog that asks for speech again,
 * or a toast carrying the fetch error.
 */
package com.evsaro.navbookfree3;

import static com.evsaro.navbookfree3.AddressVoiceTest.click;
import static com.evsaro.navbookfree3.AddressVoiceTest.listed;
import static com.evsaro.navbookfree3.AddressVoiceTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;

import localsearch.SearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceLookupTest {

	private HttpServer mServer;
	private AddressVoice mActivity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		mServer = SearchServer.start(0);
		// The search URL is stored in the activity's preferences before the activity is created,
		// pointing it at this server.
		RuntimeEnvironment.getApplication().getSharedPreferences(AddressVoice.PREFS_NAME, 0).edit()
				.putString("searchURL", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/search?site=local&q=").commit();
		// the fetch runs in the test's thread, so that its result is there at the next idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		mActivity = Robolectric.setupActivity(AddressVoice.class);
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees the port for the next test.
		mServer.stop(0);
	}

	private static Intent recognized(String words) {
		// Shaped like a recognizer result: a one-item list under EXTRA_RESULTS.
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
	}

	private void confirmSearch(String words) {
		assertEquals("Ok, so you want me to search for " + words + "?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
	}

	private void lookUp(String words) {
		// Delivers the result directly, as if the recognizer had returned it.
		mActivity.onActivityResult(1234, Activity.RESULT_OK, recognized(words));
		confirmSearch(words);
	}

	/**
	 * Checks only the three fields that EditUI prefills from plain extras.
	 */
	private static void assertFilledIn(Intent edit, String name, String postal, String phone) {
		EditUI form = open(EditUI.class, edit);
		assertEquals(name, ((EditText) form.findViewById(R.id.name)).getText().toString());
		assertEquals(postal, ((EditText) form.findViewById(R.id.postal)).getText().toString());
		assertEquals(phone, ((EditText) form.findViewById(R.id.phone)).getText().toString());
	}

	@Test
	public void onePlaceOpensEditUIFilledIn() {
		lookUp("soleil");
		// A single match skips the list and goes straight to the form.
		assertFilledIn(shadowOf(mActivity).getNextStartedActivity(), "Cafe du Soleil", "2723 Broadway New York NY", "2123160123");
	}

	@Test
	public void severalPlacesAreListedAndTapOpensEditUI() {
		lookUp("pizza syracuse");
		// The clicked dialog is the one that offers a list or a retry, and its positive button is
		// expected to open PlacesList.
		assertEquals("I found more than one match. Would you like to see a list or try again?",
				shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage().toString());
		PlacesList places = open(PlacesList.class, shadowOf(mActivity).getNextStartedActivity());
		assertEquals(Arrays.asList("Joe's Pizza & Subs", "Pizza Roma"), listed(places.getListView(), R.id.tags_text1));
		assertEquals(Arrays.asList("115 Walton St Syracuse NY", "412 Westcott St Syracuse NY"), listed(places.getListView(), R.id.tags_text2));
		// Position 1 is the second place, and its phone comes from column 3 of the places table.
		shadowOf(places.getListView()).performItemClick(1);
		assertFilledIn(shadowOf(places).getNextStartedActivity(), "Pizza Roma", "412 Westcott St Syracuse NY", "3155550178");
	}

	@Test
	public void placesWithoutPhoneOrAddressKeepTheirOwnFields() {
		lookUp("westcott");
		click(DialogInterface.BUTTON_POSITIVE);
		PlacesList places = open(PlacesList.class, shadowOf(mActivity).getNextStartedActivity());
		// A place without an address shows an empty postal. The first place has no phone, so the
		// phone field stays empty.
		assertEquals(Arrays.asList("430 Westcott St Syracuse NY", "412 Westcott St Syracuse NY", ""), listed(places.getListView(), R.id.tags_text2));
		shadowOf(places.getListView()).performItemClick(0);
		assertFilledIn(shadowOf(places).getNextStartedActivity(), "Westcott Book Nook", "430 Westcott St Syracuse NY", "");
	}

	@Test
	public void noMatchAsksVoiceAgainAndSearchesWhatIsHeard() {
		lookUp("zzz");
		assertEquals("No Matches", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getTitle().toString());
		// Confirming the No Matches dialog is expected to start speech recognition for a result.
		Intent voice = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

		// Answers that request with a new phrase, which goes through the same confirmation.
		shadowOf(mActivity).receiveResult(voice, Activity.RESULT_OK, recognized("pizza"));
		confirmSearch("pizza");
		assertEquals("I found more than one match. Would you like to see a list or try again?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failedFetchShowsItsError() {
		// With the server stopped the fetch cannot connect, and the test expects the exception's
		// message as the toast.
		mServer.stop(0);
		lookUp("pizza");
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
	}
}
