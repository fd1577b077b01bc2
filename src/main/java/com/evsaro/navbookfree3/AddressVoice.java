/*
 * Shows the saved addresses as a list sorted by name or tags, and lets the user act on a row
 * (navigate, map, share, edit, view, delete) by starting other activities with that row's id. A
 * voice lookup runs in this order: the recognizer result is confirmed, GrabURL fetches a search
 * page off the UI thread, processURLSource scrapes up to ten place entries into the SourceDB
 * table, and then either EditUI opens prefilled with the single match or PlacesList is offered.
 * The scraper and its callers share mIndex, mCounter, hasUniqueLocation and the mCommand fields.
 * The background choice, search URL prefix and export flag live in the "MyPrefsFile" shared
 * preferences.
 */
package com.evsaro.navbookfree3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements LocationListener so the activity itself can be handed to requestLocationUpdates;
 * onLocationChanged keeps the latest fix in mLatitude and mLongitude.
 */
public class AddressVoice extends ListActivity implements LocationListener{

	/**
	 * Cursor behind the visible list; fillData and fillTagsData close the previous one before
	 * replacing it.
	 */
	private Cursor mAddressesCursor;
	/**
	 * Reused by mapAddress and getNavigation; each call replaces it with a fresh single-row
	 * cursor.
	 */
	private Cursor mMapCursor;
	private Cursor mDirectionsCursor;
	private Cursor mMigrateCursor;
	private Cursor mShareCursor;
	private Cursor mNearMeCursor;


	
	/**
	 * Options-menu ids run from Menu.FIRST to Menu.FIRST + 4, while the context-menu ids below
	 * start at Menu.FIRST + 9, so the two sets never share a value.
	 */
	private static final int SEARCH_ID = Menu.FIRST;
	private static final int SORT_NAME_ID = Menu.FIRST + 1;
	private static final int SORT_TAGS_ID = Menu.FIRST + 2;
	private static final int SHARE_APP_ID = Menu.FIRST + 3;
	private static final int CHANGE_BACKGROUND_ID = Menu.FIRST + 4;
	private static final int VIEW_ID = Menu.FIRST + 9;
	private static final int MAP_ID = Menu.FIRST + 10;
	private static final int SHARE_ID = Menu.FIRST + 11;
	private static final int EDIT_ID = Menu.FIRST + 12;
	private static final int DELETE_ID = Menu.FIRST + 13;
	
	public static final String MIGRATE_NAV_ADDRESSES_BROADCAST = "com.evsaro.action.MIGRATE_NAV_ADDRESSES_BROADCAST";
	
	/**
	 * Scan offset into the fetched page; each entry block in processURLSource moves it forward,
	 * and it is set back to 0 at the end so the next page is read from the start.
	 */
	private int mIndex;
	private Addresses1DB mDatabaseAdapter;
	private SourceDB mSourceDBAdapter;
    private Button mAddButton;
    private Button mMigrateButton;
    private TextView mHeaderText;
	private long mUniqueRowId;
	private double mLatitude;
	private double mLongitude;
	private long mViewRowId;
	private String mSearchFieldText;
	private String mFinalMatches;
	private String mNewMatches;
	private String mURLString;
	/**
	 * Number of scraped entries stored in SourceDB by the last processURLSource run; returnList
	 * opens the list only when it is above zero.
	 */
	private int mCounter;
	StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * Scratch buffer for building multi-word search patterns; searchAddresses empties it after
	 * each use so patterns don't pile up across searches.
	 */
	private StringBuilder mSb = new StringBuilder();
	String[] mAddressesArray;
	private boolean closeAlertDialogBool = false;
	private String mHeaderString;
	private String mCommandName;
	private String mCommandAddress;
	private String mCommandPhone;
	private double mTestDouble;
	private boolean mGpsRunning;
	/**
	 * Labels for the row dialog; their positions 0 to 3 must match the switch cases in
	 * onClickDialog.
	 */
	private String[] lv_arr= {"Navigate", "Map", "Share", "Edit"};
	/**
	 * Set true at the start of each scrape and false once a second "title=" is found on the page;
	 * onPostExecute uses it to choose between saveAddress and multipleMatchesDialog.
	 */
	private boolean hasUniqueLocation;
	/**
	 * Keys kept in this preferences file: "setBackground", "searchURL" and "firstRun".
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private int mBackgroundInt;
	private int mTotalUses;
    
    private LocationManager lm;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only the
     * recognizer's result is handled there.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        mGpsRunning = false;
        mIndex = 0;
        mCounter = 0;
        hasUniqueLocation = true;
        
        // Background 1 selects the map drawable and any other stored value selects the bg
        // drawable; when no value is stored, 1 is used.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        mBackgroundInt = settings.getInt("setBackground", 1);
        // Prefix that voiceInputDialog puts in front of the "+"-joined spoken words to build the
        // fetch URL.
        mURLString = settings.getString("searchURL", "http://www.google.com/xhtml/search?site=local&q=");
        checkBackground();
        mAddButton = (Button) findViewById(R.id.btn_add_contact);
        mMigrateButton = (Button) findViewById(R.id.btn_migrate_data);
        mHeaderText = (TextView) findViewById(R.id.header_text);
        
        getPackageManager();
        
        // Both adapters are opened before fillData, because fillData and the scraping code query
        // them.
        mDatabaseAdapter = new Addresses1DB(this);
        mDatabaseAdapter.open();
        
        mSourceDBAdapter = new SourceDB(this);
        mSourceDBAdapter.open();
        
        fillData();
        // Lets a long press on a row call onCreateContextMenu.
        registerForContextMenu(getListView());
        
        // The upgrade prompt is shown on each onCreate, including recreation after a configuration
        // change.
        startDialog();
        
        mAddButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				goToEditUI();
				
			}
        	
        });
        
        mMigrateButton.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				   File myFile = new File(Environment
                       .getExternalStorageDirectory(), "contactsFile.txt");
					myFile.delete();
				migrateDialog();
				
			}
        	
        });
        
        	

    }
    
    
    

 
    
    
    /**
     * Writes each row of fetchAllNotes as one line to contactsFile.txt in the external storage
     * root, with columns 1 to 7 joined by " :" and a trailing " \n"; column 0 is not written. A
     * row with name "Cafe", tags "food" and the other five columns empty becomes "Cafe :food : : :
     * : : \n", and a null column prints as "null". Returns true after the writer is closed, or
     * false after showing the IOException message as a toast.
     */
    private boolean migrateData2(){
		

		try {
            File writeFile = new File(Environment
                    .getExternalStorageDirectory(), "contactsFile.txt");
			
			// FileWriter without the append flag replaces any existing file, so each export holds
			// only the current rows.
			FileWriter myFileWriter = new FileWriter(writeFile);
			
			BufferedWriter out = new BufferedWriter(myFileWriter);
			
			Cursor cursor1 = mDatabaseAdapter.fetchAllNotes();
			startManagingCursor(cursor1);
	        // Moves to the first row and then steps once per counted row; an empty table runs zero
	        // passes and leaves an empty file.
	        cursor1.moveToFirst();

	       for(int i = 0; i < cursor1.getCount(); i++){ 
	        
	        String name = cursor1.getString(1);
	        String tags = cursor1.getString(2);
	        String postal = cursor1.getString(3);
	        String phone =cursor1.getString(4);
	        String notes = cursor1.getString(5);
	        String email = cursor1.getString(6);
	        String website = cursor1.getString(7);

			out.write(name+" :"+tags+" :"+postal+" :"+phone+" :"+notes+" :"+email+" :"+website+" \n");
	        cursor1.moveToNext();
	        }
			out.close();
	       	
			return true;
			} catch (IOException e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		return false;
		}


    
    

	/**
	 * Shows every address in fetchAllNotes order with only the name bound, and updates the header
	 * count. For example, 0 rows gives "Displaying 0 addresses" and 1 row gives "Displaying 1
	 * address".
	 */
	private void fillData() {
		
		
		// Stops managing the old cursor before closing it, so the activity no longer tracks a
		// closed cursor when its lifecycle would requery it.
		if(mAddressesCursor != null){
			stopManagingCursor(mAddressesCursor);
			mAddressesCursor.close();
		}
		mAddressesCursor = mDatabaseAdapter.fetchAllNotes();
        startManagingCursor(mAddressesCursor);

        int totalAddresses = mAddressesCursor.getCount();
        if(totalAddresses != 1){
        	mHeaderString = "Displaying "+totalAddresses +" addresses";
        }else{
        	 mHeaderString = "Displaying "+totalAddresses +" address";
        }
        mHeaderText.setText(mHeaderString);

        // Create an array to specify the fields we want to display in the list (only the name)
        String[] from = new String[]{"name"};

        // and an array of the fields we want to bind those fields to (in this case just text1)
        int[] to = new int[]{R.id.text1};

        // Now create a simple cursor adapter and set it to display
        SimpleCursorAdapter allLocations = 
            new SimpleCursorAdapter(this, R.layout.addresses_row, mAddressesCursor, from, to);
        // Replacing the adapter makes the list show the new cursor at once.
        setListAdapter(allLocations);
        
	}
	
	/**
	 * Same replacement as fillData, but with fetchAllByTags and a two-field row layout. The header
	 * is not touched here, so it keeps the count text from the last fillData.
	 */
	public void fillTagsData() {
		
		if(mAddressesCursor != null){
			stopManagingCursor(mAddressesCursor);
			mAddressesCursor.close();
		}
		mAddressesCursor = mDatabaseAdapter.fetchAllByTags();
        startManagingCursor(mAddressesCursor);

        // Create an array to specify the fields we want to display in the list (name and tags)
        String[] from = new String[]{"name", "tags"};

        // and an array of the views we want to bind those fields to
        int[] to = new int[]{R.id.tags_text1, R.id.tags_text2};

        // Now create a simple cursor adapter and set it to display
        SimpleCursorAdapter allLocations = 
            new SimpleCursorAdapter(this, R.layout.addresses_tags_row, mAddressesCursor, from, to);
        setListAdapter(allLocations);
        
	}

	
	
	
	/**
	 * Confirmation step before shareApp; Cancel only closes the dialog.
	 */
	public void shareAppDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setMessage("Do you know someone else who might find this app useful? Share it with them.")
		       .setCancelable(true)
		       .setPositiveButton("Share", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                shareApp();
		           }
		       })
		       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		 
		 builder.show();
	}
	
	/**
	 * Sends a fixed plain-text message through the system chooser, so the user picks which app
	 * gets it.
	 */
	public void shareApp(){
		String shareAppString = "Check out the travel app 'Google Maps Voice Address Book' on the Android Market.";
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareAppString);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Select an action"));
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, SEARCH_ID, 0, "Search");
		menu.add(0, SORT_NAME_ID, 0,R.string.sort_by_name);
		menu.add(0, SORT_TAGS_ID, 0, R.string.sort_by_tags);
		menu.add(0, SHARE_APP_ID, 0, R.string.share_app);
		menu.add(0, CHANGE_BACKGROUND_ID, 0, "Change Background");

		return true;

	}
	
	/**
	 * Each handled id returns true to consume the click; any other id goes to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case SEARCH_ID:
			getKeyboardDialog();
			return true;
		case SORT_NAME_ID:
			fillData();
			return true;
			
		case SORT_TAGS_ID:
			fillTagsData();
			return true;
		case SHARE_APP_ID:
			shareAppDialog();
			return true;
			
		case CHANGE_BACKGROUND_ID:
			changeBackground();
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}



	/**
	 * Flips the in-memory choice between 1 and 2. The load methods also save the new value, so the
	 * choice survives a restart.
	 */
	private void changeBackground(){
		  Context context = getApplicationContext();
		  CharSequence text = "More backgrounds will be added soon!";
		  int duration = Toast.LENGTH_SHORT;

		  Toast toast = Toast.makeText(context, text, duration);
		  toast.show();
		  
		  if(mBackgroundInt == 1){
			  mBackgroundInt = 2;
			  loadGreenBackground();
		  }else{
			  mBackgroundInt = 1;
			  loadMapBackground();
		  }
	}
	
	/**
	 * Reads the saved value again instead of using mBackgroundInt, so it works from the
	 * preferences alone.
	 */
	private void checkBackground(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
       int backgroundInt = settings.getInt("setBackground", 1);
    	  
    	  
    	  if(backgroundInt == 1){
    		  loadMapBackground();
		  }else{
			  loadGreenBackground();
		  }
      }
	
	/**
	 * Besides drawing the map background, stores 1 so checkBackground picks this one next time.
	 */
	private void loadMapBackground(){
		RelativeLayout RL = (RelativeLayout) findViewById(R.id.relative_layout);
		RL.setBackgroundDrawable(getResources().getDrawable(R.drawable.map2));
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("setBackground", 1);
		editor.commit();
	}
	
	
	/**
	 * Besides drawing the bg background, stores 2 so checkBackground picks this one next time.
	 */
	private void loadGreenBackground(){
		RelativeLayout RL = (RelativeLayout) findViewById(R.id.relative_layout);
		
		RL.setBackgroundColor(Color.LTGRAY);
		RL.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("setBackground", 2);
		editor.commit();
	}




	/**
	 * Starts EditUI without a ROW_ID extra, unlike editAddress, which passes the row to edit.
	 */
	private void goToEditUI(){
		Intent i = new Intent(this , EditUI.class);
		startActivity(i);
	}
	
	
	 /**
	  * With a SimpleCursorAdapter, id is the row's "_id" value rather than its list position, so
	  * it can go straight to fetchNote.
	  */
	 @Override 
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	    	  
	    	super.onListItemClick(l, v, position, id);
	        
	        onClickDialog(id);
	    }


	 @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	        super.onCreateContextMenu(menu, v, menuInfo);
	    	menu.add(0, VIEW_ID, 0, R.string.view);
	    	menu.add(0, MAP_ID, 0, R.string.map);
	        menu.add(0, SHARE_ID, 0, R.string.share);
	        menu.add(0, EDIT_ID, 0, R.string.edit);
	        menu.add(0, DELETE_ID, 0, R.string.delete);

	        
	    }
	 
	 /**
	  * info.id is the database row id of the long-pressed item, passed to each action.
	  */
	 @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        switch(item.getItemId()) {
	    	case VIEW_ID:
                viewAddress(info.id);
	            return true;
	    	case MAP_ID:
                mapAddress(info.id);
	            return true;
	        case SHARE_ID:
                shareAddress(info.id);
	            return true;
	        case EDIT_ID:
                editAddress(info.id);
	            return true;
	        case DELETE_ID:
                deleteAddress(info.id);
	            return true;
	        }
	        return super.onContextItemSelected(item);
	    }
	 
	 
	 
	 /**
	  * ItemUI receives the row as the long extra "ROW_ID".
	  */
	 private void viewAddress(long row){
		 Intent i = new Intent(this, ItemUI.class);
		 Bundle bundle = new Bundle();
	     bundle.putLong("ROW_ID", row);
	     i.putExtras(bundle);
		 startActivity(i);
		 
	 }
	 
	 
	 /**
	  * Reads column 3 straight away without moving the cursor, so fetchNote must return a cursor
	  * already positioned on the row. The address goes into a geo query URI such as "geo:0,0?q=12
	  * Main St", which a maps app resolves.
	  */
	 private void mapAddress(long row){
         mMapCursor = mDatabaseAdapter.fetchNote(row);
         startManagingCursor(mMapCursor);
         String address = mMapCursor.getString(3);
         
         String uri = "geo:0,0?q=" +address;
         startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
         Uri.parse(uri)));
	 }
	 
	 
	 /**
	  * Shares "name address" from columns 1 and 3 as plain text through the chooser; like
	  * mapAddress, it relies on fetchNote positioning the cursor.
	  */
	 private void shareAddress(long row){

               mShareCursor = mDatabaseAdapter.fetchNote(row);
               startManagingCursor(mShareCursor);
               String name = mShareCursor.getString(1);
               String address = mShareCursor.getString(3);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, name+" "+address);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Select an action"));

	 }
	 
	 
	 private void editAddress(long row){
		 Intent i = new Intent(this, EditUI.class);
		 Bundle bundle = new Bundle();
	     bundle.putLong("ROW_ID", row);
	     i.putExtras(bundle);
		 startActivity(i);
	 }
	 
	 
	 /**
	  * Refills with fillData after deleting, so the list goes back to name order even if the tags
	  * view was showing.
	  */
	 private void deleteAddress(long row){
         mDatabaseAdapter.deleteNote(row);
         fillData();	 
	 }
	 
	 /**
	  * Turns the typed text into percent-wrapped patterns, seven copies per word, and hands them
	  * to ListUI as "MSEARCH", along with the raw text as "MTERMS". For example, "cafe" becomes
	  * seven "%cafe%" entries, and "cafe soho" becomes seven "%cafe%" followed by seven "%soho%".
	  */
	 private void searchAddresses(String address){

		 mSearchFieldText = address;
		 // Empty text shows the full list instead of starting a search.
		 if(mSearchFieldText.length()<=0){
			 //Display all notes
			 fillData();
		 }else{
			 if(mSearchFieldText.contains(" ")){
                  String[] searchArray = mSearchFieldText.split(" ");
     			  // More than seven words only shows a toast; nothing is searched.
     			  if(searchArray.length > 7){
     				  Context context = getApplicationContext();
     				  CharSequence text = "Limit to 7 search terms";
     				  int duration = Toast.LENGTH_SHORT;

     				  Toast toast = Toast.makeText(context, text, duration);
     				  toast.show();
     			  }else{
     				  
     			 int len = searchArray.length;
     		        // Each word adds seven patterns, each followed by a space, so splitting on
     		        // spaces below yields 7 × words entries (Java's split drops the trailing empty
     		        // string). Two spaces in a row give an empty word, which becomes "%%".
     		        for (int i = 0; i < len; ++i) {
     		                	mSb.append("%"+searchArray[i] + "% " +  "%"+searchArray[i] + "% " + "%"+searchArray[i] + "% " +
     		                					"%"+searchArray[i] + "% " +  "%"+searchArray[i] + "% " +  "%"+searchArray[i] +   "% "
     		                					+  "%"+searchArray[i]  +    "% ");	
     		        }
     		        
      		       String searchString = mSb.toString();
                    String[] finalSearchArray = searchString.split(" ");
     		        
        			// Clears the shared buffer; without this, the next multi-word search would
        			// include the previous patterns.
        			mSb.delete(0, mSb.length());
        			
        			Intent i = new Intent(this, ListUI.class);
         			Bundle bundle = new Bundle();
         	        bundle.putStringArray("MSEARCH", finalSearchArray);
         	        bundle.putString("MTERMS", mSearchFieldText);
         	        i.putExtras(bundle);
                    startActivity(i);
                    
     			}
                
                
			 }else{
				 
				 // The last copy has no trailing space, so splitting gives exactly seven entries.
				 String searchArray = "%"+mSearchFieldText+ "% " +  "%"+mSearchFieldText + "% " + "%"+mSearchFieldText + "% " +
							"%"+mSearchFieldText + "% " +  "%"+mSearchFieldText + "% " +  "%"+mSearchFieldText +   "% "
							+  "%"+mSearchFieldText  +    "%";
				
             String[] finalSearchArray = searchArray.split(" ");

                
                Intent i = new Intent(this, ListUI.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("MSEARCH", finalSearchArray);
                bundle.putString("MTERMS", mSearchFieldText);
                i.putExtras(bundle);
                startActivity(i);
			 }
			 
		 }
		 
	 }
	 
    
    
    private void getGPS(){
 		mGpsRunning = true;
 		 lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 

         lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
         
         if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER) == false){
 			 Context context = getApplicationContext();
 			  CharSequence text = "GPS not enabled.";
 			  int duration = Toast.LENGTH_SHORT;

 			  Toast toast = Toast.makeText(context, text, duration);
 			  toast.show();
 		 }
    }
    
 
    /**
     * Asks for search terms in an input dialog. Empty input shows a toast instead of calling
     * searchAddresses, so searchAddresses gets text only from here.
     */
    private void getKeyboardDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Search");
        alert.setMessage("Enter search terms. Unlike the standard Android application search, keywords will be cross-referenced with not only names, but all fields (address, tags, notes, etc).");

        // Set an EditText view to get user input 
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          String value = input.getText().toString();
          if(value.length()<1){
        	  Toast.makeText(AddressVoice.this, "You didn't type anything. To try again, hit Menu -> Search", Toast.LENGTH_LONG).show();
          }else{
          searchAddresses(value);
          }
        }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            // Canceled.
          }
        });

        alert.show();
    }
    
    
    
    /**
     * Rebuilds the list each time the screen returns, so changes made in EditUI or ItemUI show up;
     * it also resets the order to name.
     */
    @Override
    public void onResume(){
    	fillData();
    	super.onResume();
    }
    
    
    @Override
    public void onLocationChanged(Location location) {
            
         mLatitude = location.getLatitude();
         mLongitude = location.getLongitude();        
         
         
    }


    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onProviderEnabled(String provider) {
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
  
        
    
    
    /**
     * Starts free-form speech recognition; the result comes back to onActivityResult under
     * VOICE_RECOGNITION_REQUEST_CODE.
     */
    private void initVoiceRecognizer() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say name, city and state or country\n\nEx: 'cafe du soleil new york new york'" );
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

    /**
	 * Handle the results from the voice recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled recognitions fall through to the superclass without
		// any dialog.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		
			
			// Takes only the first hypothesis, which the recognizer ranks as most likely.
			mFinalMatches = matches.get(0);
			// Joins the words with "+" for the query string; for example, "cafe du soleil" becomes
			// "cafe+du+soleil".
			mNewMatches = mFinalMatches.replaceAll(" ", "+");

			voiceInputDialog();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

    
    
    /**
     * Confirms the recognized text before any network call. Yes empties the SourceDB table and
     * fetches mURLString plus the joined words; Try Again restarts recognition.
     */
    private void voiceInputDialog(){
		 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String askString = "Ok, so you want me to search for "+mFinalMatches+"?";
		builder.setMessage(askString)
		       .setCancelable(true)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) { 

		        	   clearCursor();
		        	   String finalURL = mURLString + mNewMatches;
		   			  Context context = getApplicationContext();
		   			  CharSequence text = finalURL;
		   			  int duration = Toast.LENGTH_SHORT;

		   			  Toast toast = Toast.makeText(context, text, duration);
                      
		   			  grabURL(finalURL);

		           }
		       })
		       .setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   initVoiceRecognizer();  
		           }
		       });
		 
		 builder.show();
	}
    
    
    
    /**
     * Creates a new task for each call, because an AsyncTask instance can be executed only once.
     */
    public void grabURL(String url) {
        new GrabURL().execute(url);
      }

      /**
       * Content and Error are written on the worker thread in doInBackground and read on the UI
       * thread in onPostExecute. The HTTP client is used for a single request per task.
       */
      private class GrabURL extends AsyncTask<String, Void, Void> {
		private final HttpClient Client = new DefaultHttpClient();
		private String Content;
		private String Error = null;
		/**
		 * Built when the task is constructed, which happens in grabURL on the UI thread.
		 */
		private ProgressDialog Dialog = new ProgressDialog(AddressVoice.this);

		// can use UI thread here
		protected void onPreExecute() {
			Dialog.setMessage("Let me see what I can find..");
			Dialog.show();
		}

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(String... urls) {
            try {
            	
            	HttpGet httpget = new HttpGet(urls[0]);
    		    ResponseHandler<String> responseHandler = new BasicResponseHandler();
    		    Content = Client.execute(httpget, responseHandler);

            } catch (ClientProtocolException e) {
            	Error = e.getMessage();
            } catch (IOException e) {
            	Error = e.getMessage();
            }
            // Shuts down the connection manager whether or not the request failed, since the
            // client is not used again.
            Client.getConnectionManager().shutdown();
            return null;
        }

        /**
         * Runs on the UI thread after the fetch. A set Error is shown as a toast. Otherwise a page
         * of 5000 characters or fewer counts as having no results; for example, a 4800-character
         * page goes to trySearchAgainDialog without being scraped.
         */
        protected void onPostExecute(Void unused) {
        	Dialog.dismiss();

			if (Error != null) {

				Toast.makeText(AddressVoice.this, Error, Toast.LENGTH_LONG).show();

			} else {
				
			clearCursor();
			  if(Content.length()>5000){
				  
				  // The scrape sets hasUniqueLocation, which this branch reads right after.
				  processURLSource(Content);
				  if(hasUniqueLocation){
					  saveAddress();
				  }else{
					  multipleMatchesDialog();
				  }
			  }else{
				  trySearchAgainDialog();
			  }
				

			}
		}
      }
      
      
      /**
       * Opens EditUI prefilled with the first scraped entry's name, address and phone as "name",
       * "postal" and "phone" extras. It then clears hasUniqueLocation; processURLSource sets it
       * again on the next scrape.
       */
      private void saveAddress(){
    	  Intent i = new Intent(this , EditUI.class);
          Bundle bundle = new Bundle();
          bundle.putString("name", mCommandName);
  		  bundle.putString("postal", mCommandAddress);
  		  bundle.putString("phone", mCommandPhone);
 		  i.putExtras(bundle);
		  startActivity(i);
		  hasUniqueLocation = false;
      }

      
      private void trySearchAgainDialog(){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

	        alert.setTitle("No Matches");
	        alert.setMessage("Sorry, I couldn't find anything that matched what you are looking for. Please press Try Again to run voice input, or press Cancel.");

	        final ListView input = new ListView(this);
	        alert.setView(input);
	        alert.setPositiveButton("Try Again", new DialogInterface.OnClickListener() { 
	        public void onClick(DialogInterface dialog, int whichButton) {
	          initVoiceRecognizer();
	        }
	        });

	        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	            // Canceled.
	          }
	        });

	        alert.show();
		 }
      
     /**
      * Deletes every SourceDB row by the id in column 0, so each voice search starts with an empty
      * results table. An empty table skips the loop.
      */
     private void clearCursor(){
         Cursor cursor = mSourceDBAdapter.fetchAllNotes();
         startManagingCursor(cursor);
         cursor.moveToFirst();
         if(cursor.getCount() > 0){
      	  for(int i = 0; i < cursor.getCount(); i++){ 
              mSourceDBAdapter.deleteNote(cursor.getInt(0));
              cursor.moveToNext();
              
      	  }
         }
      }
     
      
      // Scrapes the place results out of the search page and stores them in the source table
      private void processURLSource(String Content){
    	  // The first entry is read without checking for "title=", so it is always parsed. mIndex
    	  // is 0 here, either from onCreate or from the reset at the end of the previous call. The
    	  // title is the text between the ">" after "/m/place" and the next "</a>", with bold tags
    	  // and two entities removed; for example, "<b>Cafe</b> &amp; Bar" becomes "Cafe & Bar".
    	  hasUniqueLocation = true;
    	  mCounter = 0;
    		clearCursor();
    		
    	  	  	int titleIndex = Content.indexOf("/m/place", mIndex);
				int endLink = Content.indexOf(">", titleIndex);
				int endTitle = Content.indexOf("</a>", endLink);
				String title = Content.substring(endLink + 1, endTitle);

			  String finalTitle = title.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
			  
			  // This entry ends at the next "/m/place", or at the page end when there is none. The
			  // phone and address are accepted only if found before that point, so a later entry's
			  // fields are not given to this one.
			  int endPlace = Content.indexOf("/m/place", endTitle);
			  if(endPlace == -1) endPlace = Content.length();
			  int phoneIndex = Content.indexOf("wtai", mIndex);
			  // The phone is the ten characters starting 13 past "wtai"; for example, "wtai" at
			  // 1000 gives characters 1013 to 1022.
			  String prePhone = phoneIndex != -1 && phoneIndex < endPlace ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
			  
			  int addressIndex = Content.indexOf("</a> <br/><span>", mIndex);
			  int endAddress = Content.indexOf("</span>", addressIndex);
				// The address follows the 16-character marker "</a> <br/><span>" and runs up to
				// the next "</span>".
				String Address = addressIndex != -1 && addressIndex < endPlace ? Content.substring(addressIndex + 16, endAddress) : "";
	
				// Moves the scan past the phone (for example, from 1000 to 1023) when one was
				// found, or else to the end of this entry.
				mIndex = prePhone.length() > 0 ? phoneIndex + 23 : endPlace;
				// Kept for saveAddress whether or not the entry passes the length check below.
				mCommandName = finalTitle;
				mCommandPhone = prePhone;
				mCommandAddress = Address;

			// An address of 60 or more characters is not stored and does not count toward
			// mCounter.
			if(Address.length() < 60){
				mUniqueRowId = mSourceDBAdapter.createNote(finalTitle, Address, prePhone, "", "", "", "",  0.00, 0.00);
    	  	  	mCounter++;
			}
				
				// A further "title=" past mIndex means more than one place, so hasUniqueLocation
				// becomes false. Entry 2 repeats the first entry's steps, but finds the address
				// after the shorter 10-character marker "br/><span>".
				int secondAddressIndex = Content.indexOf("title=", mIndex);
				if(secondAddressIndex != -1){
					hasUniqueLocation = false;
					int  titleIndex2 = Content.indexOf("/m/place", mIndex);
					int endLink2 = Content.indexOf(">", titleIndex2);
					int endTitle2 = Content.indexOf("</a>", endLink2);
					String title2 = Content.substring(endLink2 + 1, endTitle2);

				  String finalTitle2 = title2.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace2 = Content.indexOf("/m/place", endTitle2);
				  if(endPlace2 == -1) endPlace2 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone2 = phoneIndex != -1 && phoneIndex < endPlace2 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex2 = Content.indexOf("br/><span>", mIndex);
				  
				  int endAddress2 = Content.indexOf("</span>", addressIndex2);
					String Address2 = addressIndex2 != -1 && addressIndex2 < endPlace2 ? Content.substring(addressIndex2 +10, endAddress2) : "";
		
					mIndex = prePhone2.length() > 0 ? phoneIndex + 23 : endPlace2;
	
					if(Address2.length() < 60){
						mSourceDBAdapter.createNote(finalTitle2, Address2, prePhone2, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 3, read the same way. If the check above failed, mIndex did not move, so
				// this and every later check also fail and the chain stops.
				int secondAddressIndex3 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex3 != -1){

					int  titleIndex3 = Content.indexOf("/m/place", mIndex);
					int endLink3 = Content.indexOf(">", titleIndex3);
					int endTitle3 = Content.indexOf("</a>", endLink3);
					String title3 = Content.substring(endLink3 + 1, endTitle3);

				  String finalTitle3 = title3.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace3 = Content.indexOf("/m/place", endTitle3);
				  if(endPlace3 == -1) endPlace3 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone3 = phoneIndex != -1 && phoneIndex < endPlace3 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex3 = Content.indexOf("br/><span>", mIndex);
				  
				  int endAddress3 = Content.indexOf("</span>", addressIndex3);
					String Address3 = addressIndex3 != -1 && addressIndex3 < endPlace3 ? Content.substring(addressIndex3 +10, endAddress3) : "";
		
					mIndex = prePhone3.length() > 0 ? phoneIndex + 23 : endPlace3;
	
					if(Address3.length() < 60){
						mSourceDBAdapter.createNote(finalTitle3, Address3, prePhone3, "", "", "", "",   0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 4, read the same way, only when another "title=" lies past the point where
				// entry 3 ended.
				int secondAddressIndex4 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex4 != -1){
					
					int  titleIndex4 = Content.indexOf("/m/place", mIndex);
					int endLink4 = Content.indexOf(">", titleIndex4);
					int endTitle4 = Content.indexOf("</a>", endLink4);
					String title4 = Content.substring(endLink4 + 1, endTitle4);

				  String finalTitle4 = title4.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace4 = Content.indexOf("/m/place", endTitle4);
				  if(endPlace4 == -1) endPlace4 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone4 = phoneIndex != -1 && phoneIndex < endPlace4 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex4 = Content.indexOf("br/><span>", mIndex);
				  int endAddress4 = Content.indexOf("</span>", addressIndex4);
					String Address4 = addressIndex4 != -1 && addressIndex4 < endPlace4 ? Content.substring(addressIndex4 +10, endAddress4) : "";
		
					mIndex = prePhone4.length() > 0 ? phoneIndex + 23 : endPlace4;
	
					if(Address4.length() < 60){
						mSourceDBAdapter.createNote(finalTitle4, Address4, prePhone4, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 5, read the same way; each entry stored here adds one to mCounter.
				int secondAddressIndex5 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex5 != -1){
					
					int  titleIndex5 = Content.indexOf("/m/place", mIndex);
					int endLink5 = Content.indexOf(">", titleIndex5);
					int endTitle5 = Content.indexOf("</a>", endLink5);
					String title5 = Content.substring(endLink5 + 1, endTitle5);

				  String finalTitle5 = title5.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace5 = Content.indexOf("/m/place", endTitle5);
				  if(endPlace5 == -1) endPlace5 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone5 = phoneIndex != -1 && phoneIndex < endPlace5 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex5 = Content.indexOf("br/><span>", mIndex);
				  int endAddress5 = Content.indexOf("</span>", addressIndex5);
					String Address5 = addressIndex5 != -1 && addressIndex5 < endPlace5 ? Content.substring(addressIndex5 +10, endAddress5) : "";
		
					mIndex = prePhone5.length() > 0 ? phoneIndex + 23 : endPlace5;
	
					if(Address5.length() < 60){
						mSourceDBAdapter.createNote(finalTitle5, Address5, prePhone5, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 6, read the same way.
				int secondAddressIndex6 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex6 != -1){
					
					int  titleIndex6 = Content.indexOf("/m/place", mIndex);
					int endLink6 = Content.indexOf(">", titleIndex6);
					int endTitle6 = Content.indexOf("</a>", endLink6);
					String title6 = Content.substring(endLink6 + 1, endTitle6);

				  String finalTitle6 = title6.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace6 = Content.indexOf("/m/place", endTitle6);
				  if(endPlace6 == -1) endPlace6 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone6 = phoneIndex != -1 && phoneIndex < endPlace6 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex6 = Content.indexOf("br/><span>", mIndex);
				  int endAddress6 = Content.indexOf("</span>", addressIndex6);
					String Address6 = addressIndex6 != -1 && addressIndex6 < endPlace6 ? Content.substring(addressIndex6 +10, endAddress6) : "";
		
					mIndex = prePhone6.length() > 0 ? phoneIndex + 23 : endPlace6;
	
					if(Address6.length() < 60){
						mSourceDBAdapter.createNote(finalTitle6, Address6, prePhone6, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 7, read the same way.
				int secondAddressIndex7 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex7 != -1){
					
					int  titleIndex7 = Content.indexOf("/m/place", mIndex);
					int endLink7 = Content.indexOf(">", titleIndex7);
					int endTitle7 = Content.indexOf("</a>", endLink7);
					String title7 = Content.substring(endLink7 + 1, endTitle7);

				  String finalTitle7 = title7.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace7 = Content.indexOf("/m/place", endTitle7);
				  if(endPlace7 == -1) endPlace7 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone7 = phoneIndex != -1 && phoneIndex < endPlace7 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex7 = Content.indexOf("br/><span>", mIndex);
				  int endAddress7 = Content.indexOf("</span>", addressIndex7);
					String Address7 = addressIndex7 != -1 && addressIndex7 < endPlace7 ? Content.substring(addressIndex7 +10, endAddress7) : "";
		
					mIndex = prePhone7.length() > 0 ? phoneIndex + 23 : endPlace7;
	
					if(Address7.length() < 60){
						mSourceDBAdapter.createNote(finalTitle7, Address7, prePhone7, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 8, read the same way.
				int secondAddressIndex8 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex8 != -1){
					
					int  titleIndex8 = Content.indexOf("/m/place", mIndex);
					int endLink8 = Content.indexOf(">", titleIndex8);
					int endTitle8 = Content.indexOf("</a>", endLink8);
					String title8 = Content.substring(endLink8 + 1, endTitle8);

				  String finalTitle8 = title8.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace8 = Content.indexOf("/m/place", endTitle8);
				  if(endPlace8 == -1) endPlace8 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone8 = phoneIndex != -1 && phoneIndex < endPlace8 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex8 = Content.indexOf("br/><span>", mIndex);
				  int endAddress8 = Content.indexOf("</span>", addressIndex8);
					String Address8 = addressIndex8 != -1 && addressIndex8 < endPlace8 ? Content.substring(addressIndex8 +10, endAddress8) : "";
		
					mIndex = prePhone8.length() > 0 ? phoneIndex + 23 : endPlace8;
	
					
					if(Address8.length() < 60){
						mSourceDBAdapter.createNote(finalTitle8, Address8, prePhone8, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

					
				}
				
				// Entry 9, read the same way.
				int secondAddressIndex9 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex9 != -1){
					
					int  titleIndex9 = Content.indexOf("/m/place", mIndex);
					int endLink9 = Content.indexOf(">", titleIndex9);
					int endTitle9 = Content.indexOf("</a>", endLink9);
					String title9 = Content.substring(endLink9 + 1, endTitle9);

				  String finalTitle9 = title9.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace9 = Content.indexOf("/m/place", endTitle9);
				  if(endPlace9 == -1) endPlace9 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone9 = phoneIndex != -1 && phoneIndex < endPlace9 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex9 = Content.indexOf("br/><span>", mIndex);
				  int endAddress9 = Content.indexOf("</span>", addressIndex9);
					String Address9 = addressIndex9 != -1 && addressIndex9 < endPlace9 ? Content.substring(addressIndex9 +10, endAddress9) : "";
		
					mIndex = prePhone9.length() > 0 ? phoneIndex + 23 : endPlace9;
	
					if(Address9.length() < 60){
						mSourceDBAdapter.createNote(finalTitle9, Address9, prePhone9, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				
				// Entry 10 is the last one read, so a page is turned into at most ten stored
				// places.
				int secondAddressIndex10 = Content.indexOf("title=", mIndex);
				if(secondAddressIndex10 != -1){
					
					int  titleIndex10 = Content.indexOf("/m/place", mIndex);
					int endLink10 = Content.indexOf(">", titleIndex10);
					int endTitle10 = Content.indexOf("</a>", endLink10);
					String title10 = Content.substring(endLink10 + 1, endTitle10);

				  String finalTitle10 = title10.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("&amp;", "&").replaceAll("&#39;", "'");
				  
				  int endPlace10 = Content.indexOf("/m/place", endTitle10);
				  if(endPlace10 == -1) endPlace10 = Content.length();
				    phoneIndex = Content.indexOf("wtai", mIndex);
				  String prePhone10 = phoneIndex != -1 && phoneIndex < endPlace10 ? Content.substring(phoneIndex+13, phoneIndex+23) : "";
				  
				  
				  int addressIndex10 = Content.indexOf("br/><span>", mIndex);
				  int endAddress10 = Content.indexOf("</span>", addressIndex10);
					String Address10 = addressIndex10 != -1 && addressIndex10 < endPlace10 ? Content.substring(addressIndex10 +10, endAddress10) : "";
		
					mIndex = prePhone10.length() > 0 ? phoneIndex + 23 : endPlace10;
	
					if(Address10.length() < 60){
						mSourceDBAdapter.createNote(finalTitle10, Address10, prePhone10, "", "", "", "",  0.00000, 0.00000);
			    	  	 mCounter++;
					}

				
					
				}
				 
				 // Resets the scan offset so the next page is read from its start.
				 mIndex = 0;
				
				
				
				
	}
      
      
      
      /**
       * Opens PlacesList, which takes no extras here, only if at least one entry was stored;
       * otherwise offers another voice attempt.
       */
      private void returnList(){
    	  if(mCounter>0){
    		  Intent i = new Intent(this , PlacesList.class);
  			  startActivity(i);
    	  }else{
    		  trySearchAgainDialog();
    	  }
    	  
      }
      
      
      /**
       * Shown when the page had more than one place; See List goes through returnList and Try
       * Again restarts recognition.
       */
      private void multipleMatchesDialog(){
			 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String askString = "I found more than one match. Would you like to see a list or try again?";
			builder.setMessage(askString)
			       .setCancelable(true)
			       .setPositiveButton("See List", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							returnList();
							
						}
					})
			       .setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   initVoiceRecognizer();  
			           }
			       });
			 
			 builder.show();
		}
      
      
      
      /**
       * firstRun is read when the dialog is built. On confirm, the first export stores firstRun as
       * the opposite of the export's result. A successful export sets it to false, so the next
       * press shows secondMigrateDialog; a failed export leaves it true, so the next try gets no
       * warning.
       */
      private void migrateDialog(){
			 
			  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		      final boolean firstRun = settings.getBoolean("firstRun", true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Migrate Data to paid version");
			String askString = "This will migrate data from this version to the paid version. Only use it once, or all of your locations will be saved a second time.\n\nAfter you have used this, be sure to only use the paid version. Thanks for upgrading! \n\nIf you don't have the paid version, please press 'Cancel'.";
			builder.setMessage(askString)
			       .setCancelable(true)
			       .setPositiveButton("Migrate Data", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							if(firstRun){
								boolean migrated = migrateData2();
								SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();

								editor.putBoolean("firstRun", !migrated);
								editor.commit();
								
								
							}else{
								secondMigrateDialog();
							}
							
							
						}
					})
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   
			           }
			       });
			 
			 builder.show();
		}
      
      
      /**
       * Asks again, then exports without changing the firstRun flag.
       */
      private void secondMigrateDialog(){
    	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	      final boolean firstRun = settings.getBoolean("firstRun", true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Migrate Data to paid version");
			
			String askString = "It looks like you have already used the Migrate Data button. Are you sure you want to contine? If you have already migrated your locations to the paid version, then you might have doubles.";
			builder.setMessage(askString)
			       .setCancelable(true)
			       .setPositiveButton("Migrate Data", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							migrateData2();
							
						}
					})
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   
			           }
			       });
			 
			 builder.show();
			
      }
      
      /**
       * Opens a dialog for one row, titled with column 1 (the name), with a list whose positions
       * follow lv_arr. Choosing a list item starts the action but leaves the dialog open.
       */
      private void onClickDialog(long rowId){

      	

		  AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  final long id = rowId;
		  
		  // Inside the View Info listener, the parameter named id hides the captured row id, so
		  // the row is read from this field instead.
		  mViewRowId = id;

		     Cursor mapCursor = mDatabaseAdapter.fetchNote(rowId);
			 startManagingCursor(mapCursor);

			 String name = mapCursor.getString(1);
			 
			 
		  alert.setTitle(name);
		  alert.setIcon(R.drawable.icon);
		  
		  final ListView input = new ListView(this);
		  input.setAdapter(new ArrayAdapter<String>(this, R.layout.categories_list, lv_arr));
		  input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    
		        public void onItemClick(AdapterView<?> parent, View view, int position,
		                        long itemId) {

		                switch (position) {
		                case 0:
		                        getNavigation(id);
		                        break;
		                        
		                case 1:
		                	mapAddress(id);
	                	        break;
		                case 2:
		                        shareAddress(id);
		                        break;
		                case 3:
                                editAddress(id);
                                break;
		                default: 
		                        break;
		                }
		        }
		});

		  alert.setView(input);
		  alert.setCancelable(true)
		  .setPositiveButton("View Info", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {

		    	  
		    	  viewInfo(mViewRowId);

		      }
		  })
		  .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) {

		      }
		  });
		  alert.show();
      }
      
      
      
  private void onClickDialog2(long rowId){
      	

	  	final ImageView mImage;
    	 mImage = (ImageView) findViewById(R.id.imageview); 
        mImage.setImageResource(R.drawable.icon);

		final Dialog alert = new Dialog(this);
		  final long id = rowId;
		     Cursor mapCursor = mDatabaseAdapter.fetchNote(rowId);
			 startManagingCursor(mapCursor);

			 String name = mapCursor.getString(1);
			 
			 
		  alert.setTitle(name);
		  
		  
		  final ListView input = new ListView(this);
		  input.setAdapter(new ArrayAdapter<String>(this, R.layout.categories_list, lv_arr));
		  input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    
		        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		        	
		        	
		                switch (position) {
		                case 0:
		                        getNavigation(id);
		                        alert.dismiss();
		                        break;
		                case 1:
		                    viewInfo(id);
		                    alert.dismiss();
		                    break;
		                		                        
		                case 2:
		                	mapAddress(id);
		                	alert.dismiss();
	                	        break;
		                case 3:
                                editAddress(id);
                                alert.dismiss();
                                break;
		                default: 
		                        break;
		                }
		        }
		});
		  
		  
		  alert.setContentView(R.layout.dialog_ui);
		  alert.show();
}
      
      /**
       * Same ItemUI launch as viewAddress, with the row as "ROW_ID".
       */
      private void viewInfo(long id){
    		 Intent i = new Intent(this, ItemUI.class);
    		 Bundle bundle = new Bundle();
    	     bundle.putLong("ROW_ID", id);
    	     i.putExtras(bundle);
    		 startActivity(i);     
    		   
      }
      
      /**
       * Sends the column-3 address to a turn-by-turn navigation URI; like mapAddress, it relies on
       * fetchNote positioning the cursor.
       */
      private void getNavigation(long id){

		   
	           mMapCursor = mDatabaseAdapter.fetchNote(id);
	           startManagingCursor(mMapCursor);
                String address = mMapCursor.getString(3);
	           
               Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
             		   Uri.parse("google.navigation:q="+address)); 
               startActivity(intent);
		   
      }

      private void getDirections(long id){

		   
	           mDirectionsCursor = mDatabaseAdapter.fetchNote(id);
	           startManagingCursor(mDirectionsCursor);
               String address = mDirectionsCursor.getString(3);

               Uri uri = Uri.parse("http://maps.google.com/maps? saddr=Syracuse ny &daddr="+address);
               Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
               startActivity(intent);
		   
      }
      
      
      /**
       * Upgrade prompt; Upgrade opens the store listing and Cancel only closes it.
       */
      private void startDialog(){
    	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.icon);
			String askString = "To save locations directly from Google Map, upgrade to the full version for $3.99\n\nUpgrade also includes ability to get:\n\n*Backup all contacts\n\n*Driving directions\n*Walking directions\n*Biking directions\n*Public Transit directions";
			builder.setMessage(askString)
			       .setCancelable(true)
			       .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							upgradeFromMarket();
 
							
						}
					})
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {

			           }
			       });
			 
			 builder.show();
      }
      
      /**
       * A market: URI opens the store app's page for the package named in it.
       */
      private void upgradeFromMarket(){

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.evsaro.navbook3"));
			startActivity(intent);
		}


 
}
