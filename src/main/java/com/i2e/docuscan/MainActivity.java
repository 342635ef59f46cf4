/*
 * Runs the home screen of a document scanner. It shows a grid of tags with document counts and the
 * documents of the opened tag, and it handles search, a four-digit PIN lock, ads with an in-app
 * upgrade, image capture that creates new documents, and a launch survey sent as feedback.
 * Database cursors feed tagList and mapOFTagAndCount for the grid, and pojoArray and pojoArrayList
 * for the list. Changes re-run refreshGridData, populateGrid and populateListView in that order.
 * The title text openedTagNametxt doubles as the current tag. Started activities report back
 * through onActivityResult by request code, after the billing helper looks first.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.Settings;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.i2e.docuscan.util.IabHelper;
import com.i2e.docuscan.util.IabResult;
import com.i2e.docuscan.util.Inventory;
import com.i2e.docuscan.util.Purchase;
import com.i2e.docuscan.util.SkuDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This is the main activity showing the Documents Categories Images and Documents Names
 */
public class MainActivity extends Activity implements OnClickListener, AdListener {

    private final String TAG = "MAIN ACTIVITY";
    /**
     * Key under which SavePreferences and LoadPreferences keep one string in the "secure"
     * preferences file; LoadPreferences returns "" when nothing was saved.
     */
    private final String ImgTag = "Image";

    /**
     * Replaced by every populateGrid call, so the delete-mode and lock flags passed to its
     * constructor take effect only after populateGrid runs again; setOpen receives the highlighted
     * grid index as a decimal string, for example "2" for the third tag.
     */
    GridAdapter imgAdapter;
    ProgressBar listViewLoad;
    /**
     * Adapter of the document list. populateListView only notifies it when it already exists,
     * while the search loaders replace it; every version is built over pojoArrayList, so refilling
     * that list in place is what changes the rows on screen.
     */
    FileAdapter fileAdapter;
    GridView gridview;
    ListView fileListView;

    TextView emptyTextView;

    private String mCapturedImagePath = null;

    private Uri picUri;
    /**
     * Day threshold of the launch survey; app_launched adds it directly to the stored first-launch
     * time in milliseconds, so with 0 the time condition already holds on the first launch.
     */
    private static final int DAYS_UNTIL_PROMPT = 0;
    /**
     * Number of counted launches before the survey may appear; with 1 the very first counted
     * launch qualifies.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 1;

    Database dBase;

    /**
     * Document names gathered by retrieveData in database order, alongside the name-to-id pairs in
     * mapOfResult.
     */
    private ArrayList docNames;

    /**
     * Snapshot of the documents last loaded by populateListView, retrirveSearchResult or
     * retrieveData. The search-box filter scans this array rather than the rows on screen, so each
     * keystroke narrows the full set again instead of the previous result.
     */
    FilePojo[] pojoArray;
    Constants constant = new Constants();
    static final String SKU_PURCHASE_APP = "docuscan_lock_adsfree";
    ImageView searchDoc;
    /**
     * Filled by directoryScan with one array of .jpg paths for each folder that qualifies.
     */
    ArrayList<String[]> ImageList = new ArrayList<String[]>();
    /**
     * Tag names in database order; a grid position is used directly as an index into this list, so
     * its order must match the order the grid adapter was built with.
     */
    ArrayList<String> tagList = new ArrayList<String>();
    RelativeLayout searchPanel;
    /**
     * Document count per tag name, rebuilt together with tagList by refreshGridData and handed to
     * each new grid adapter.
     */
    HashMap<String, Integer> mapOFTagAndCount = new HashMap<String, Integer>();
    RelativeLayout tagNamePanel;
    QuickAction quickAction;
    ImageView camera, gallery;
    ImageView addNewTag, deleteTag, secureLock;
    ImageView upgradeButton;
    TextView openedTagNametxt;
    private InterstitialAd interstitial;
    RelativeLayout searchPopupParent, imageSourcePanel;
    /**
     * Lookup built by the search loaders; in retrieveData it maps a document name to its id, with
     * a later document of the same name overwriting an earlier one.
     */
    HashMap<String, String> mapOfResult;
    private AutoCompleteTextView act;
    Context context = this;
    /**
     * True from opening the search panel until it is closed; tag clicks, swipe deletes, returning
     * results and the back key check it so they do not load a tag list over the search results.
     */
    boolean isSearchPopupOpen;
    /**
     * Rows currently shown in the document list; positions from list clicks and swipes index into
     * it, so it must only change together with the adapter built on it.
     */
    ArrayList<FilePojo> pojoArrayList = new ArrayList<FilePojo>();
    ImageView setting;
    String verifyCode = "";
    LinearLayout listViewParent;
    Display display;
    /**
     * "secure" preferences holding the PIN under SecurityLock, the recovery address under
     * recoveryEmail, the camera choice under CustomCamera and the string under the Image key.
     */
    SharedPreferences sharedPreferences;
    EditText verifyCodeEdit;
    ImageView verifySubmit;
    TransparentRelativePanel lockScreen;
    private AdView adView;
    /**
     * True while a PIN is stored and the tags are hidden; onCreate derives it from SecurityLock,
     * and a correct PIN clears it only in memory, so the next start of the activity locks again.
     */
    boolean locked = false;
    /**
     * Short sound played when a different tag is opened; created from a raw resource in onCreate
     * and released in onDestroy.
     */
    MediaPlayer mp;
    AlertDialog alertDialog;
    private ImageView mArrowDown;
    private ImageView mArrowUp;
    ScrollView mScroller;
    /**
     * Button labels loaded once in onCreate from string resources.
     */
    String ok = "";
    String yes = "";
    String cancel = "";
    String no = "";

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    // Camera Related
    private boolean boolUseSystemCamera = false;

    // inapp billing

    IabHelper mHelper;

    /**
     * Whether the inventory query or a finished purchase found the upgrade; determineInapp
     * branches on it, and since it starts false, the free-mode setup is what runs first.
     */
    boolean mSubscribedToInfiniteGas = false;

    /**
     * True only on large-layout screens at medium density, computed once in onCreate and passed to
     * each new grid adapter.
     */
    boolean isLargeMdpi = false;
    /**
     * Cached copy of the "purchased" flag in the "inApp" preferences; when true, the five-scan
     * limit, the banner, the interstitial and the upgrade prompts are skipped.
     */
    boolean inApp = false;
    boolean inappvar;

    SharedPreferences.Editor inAppEditor;
    /**
     * "inApp" preferences holding the purchased flag plus the Age and Gender survey answers that
     * are reported as analytics events with a purchase.
     */
    SharedPreferences inAppSharedPref;
    ImageView backspace;
    Button numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix, numberSeven, numberEight, numberNine, numberZero;
    /**
     * Tag delete mode: while true a grid tap asks to delete that tag, document taps are ignored
     * and the other toolbar buttons are disabled.
     */
    boolean deleteClicked;
    String documentTagId;
    ImageView backToMainScreen;

    /**
     * Builds the whole screen: resources, analytics, billing, lock state, every listener and the
     * storage folders, then the launch survey check, and last the grid and list fill, which needs
     * the database, views and listeners set up earlier in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws; this
        // removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Hardware volume keys adjust the music stream while this screen is in front, which is the
        // stream that carries the tag-open sound.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mGaInstance = GoogleAnalytics.getInstance(this);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.help_ani);
        ok = getApplicationContext().getResources().getString(R.string.ok);
        yes = getApplicationContext().getResources().getString(R.string.yes);
        cancel = getApplicationContext().getResources().getString(R.string.cancel);
        no = getApplicationContext().getResources().getString(R.string.no);
        // Log the key hash of the signing certificate
        try {
            Log.d("Splash ", "Inside try");
            // Digests every signing certificate with SHA and logs the result in Base64; a missing
            // package or algorithm is only printed, so startup continues either way.
            PackageInfo info = getPackageManager().getPackageInfo("com.i2e.docuscan", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("exception " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("exception " + e.toString());
        }

        adView = (AdView) this.findViewById(R.id.adView);

        showLog("Analytics id " + getResources().getString(R.string.analyticsId));
        // The tracker id comes from string resources and the tracker becomes the default one;
        // queued analytics hits are dispatched every 10 seconds.
        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.analyticsId));
        mGaInstance.setDefaultTracker(mGaTracker);
        GAServiceManager.getInstance().setDispatchPeriod(10);

        isLargeMdpi = detemineDeviceType();
        // Three fonts from the assets folder, used for list text, dialog text and dialog buttons;
        // app_launched loads them again.
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getResources().getString(R.string.font));
        alertTf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getResources().getString(R.string.alertFont));
        boldTf = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getResources().getString(R.string.fontBold));
        sharedPreferences = getSharedPreferences("secure", Context.MODE_MULTI_PROCESS);

        // The purchased flag decides below whether billing setup runs at all; a user already
        // marked as purchased never queries the store on start.
        inAppSharedPref = getSharedPreferences("inApp", Context.MODE_PRIVATE);
        inApp = inAppSharedPref.getBoolean("purchased", false);
        display = getWindowManager().getDefaultDisplay();
        camera = (ImageView) findViewById(R.id.camera);
        gallery = (ImageView) findViewById(R.id.albums);
        secureLock = (ImageView) findViewById(R.id.locks);
        addNewTag = (ImageView) findViewById(R.id.mainAddNewTag);
        deleteTag = (ImageView) findViewById(R.id.deleteTag);
        searchDoc = (ImageView) findViewById(R.id.search);
        setting = (ImageView) findViewById(R.id.setting);
        upgradeButton = (ImageView) findViewById(R.id.upgrade);
        listViewParent = (LinearLayout) findViewById(R.id.tagList);
        tagNamePanel = (RelativeLayout) findViewById(R.id.tagNamePanel);
        searchPanel = (RelativeLayout) findViewById(R.id.searchPanel);
        imageSourcePanel = (RelativeLayout) findViewById(R.id.imageSourcePanel);
        openedTagNametxt = (TextView) findViewById(R.id.openTagName);

        drawerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up_anim);
        drawerAnim.setAnimationListener(drawerOpenAnim);
        // Camera and gallery clicks go to this activity's onClick. That method has no branch for
        // the lock button's id, so the lock button does nothing until determineInapp or the
        // purchased branch below replaces its listener.
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        secureLock.setOnClickListener(this);

        fileListView = (ListView) findViewById(R.id.fileList);
        emptyTextView = (TextView) findViewById(R.id.emptyTxt);
        emptyTextView.setTypeface(tf);
        // The list shows emptyTextView whenever its adapter has no rows; its text switches between
        // the normal message and the locked message as the lock state changes.
        fileListView.setEmptyView(emptyTextView);
        // ------IN-APP PURCHASE -------------------

        String base64EncodedPublicKey = constant.base64InAppStr;

        Log.d(TAG, "Creating IAB helper.");
        // Billing helper built with the public key from Constants; it receives activity results
        // first and is disposed in onDestroy.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set
        // this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");

        // Free users start billing setup, which finishes asynchronously. determineInapp is still
        // called right away with mSubscribedToInfiniteGas false, so ads and upgrade prompts appear
        // at once, and the inventory callback switches to paid mode later if the upgrade turns out
        // to be owned.
        if (!inApp) {

            if (mHelper != null) {
                try {
                    // Setup exceptions are swallowed, so a device without billing still opens the
                    // screen in free mode.
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {

                            Log.d(TAG, "Setup finished.");

                            // On a setup failure nothing more happens and the free mode installed
                            // by determineInapp stays in place.
                            if (!result.isSuccess()) {
                                showLog("Problem setting up in-app billing: " + result);

                                return;
                            }

                            // IAB is fully set up. Now, let's get an inventory
                            // of stuff we own.
                            Log.d(TAG, "Setup successful. Querying inventory.");
                            // Only the upgrade SKU is queried, with details, so
                            // mGotInventoryListener can cache its price and title for later log
                            // lines.
                            ArrayList<String> skuList = new ArrayList<String>();
                            skuList.add(SKU_PURCHASE_APP);

                            mHelper.queryInventoryAsync(true, skuList, mGotInventoryListener);
                        }
                    });
                } catch (Exception e) {

                }

            }
            determineInapp();
        } else {

            // Purchased users never get the banner loaded here; the upgrade button is hidden and
            // the lock button opens the PIN flow directly.
            upgradeButton.setVisibility(View.GONE);
            secureLock.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    disableSearchPanel();
                    setSecurityLock();
                }
            });
        }

        // Set Lock option for application

        String storedLock = sharedPreferences.getString("SecurityLock", "");
        // An absent or empty SecurityLock means no PIN, so add and delete stay visible. Any stored
        // value starts the screen locked, with add and delete hidden and the locked message used
        // as the empty-list text.
        if (storedLock == null || storedLock.equals("")) {
            secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_lock));
            locked = false;
            addNewTag.setVisibility(View.VISIBLE);
            deleteTag.setVisibility(View.VISIBLE);
            emptyTextView.setText(getResources().getString(R.string.emptyTxt));
        } else {
            secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_key));
            locked = true;
            addNewTag.setVisibility(View.INVISIBLE);
            deleteTag.setVisibility(View.INVISIBLE);
            emptyTextView.setText(getResources().getString(R.string.lockAppTxt));
        }

        // Database for tags, documents, thumbnails and scan counts, opened on the application
        // context and closed when back leaves the screen.
        dBase = new Database(getApplicationContext());
        String path = constant.path + "/Tag";

        openedTagNametxt.setTypeface(tf);
        gridview = (GridView) findViewById(R.id.grid);
        // Two columns with a margin: on a display 720 px wide each column is 720 / 2 - 20 = 340
        // px.
        gridview.setColumnWidth(display.getWidth() / 2 - 20);
        listViewLoad = (ProgressBar) findViewById(R.id.listLoadProgress);
        quickAction = new QuickAction(MainActivity.this, 1);

        act = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        ImageView close = (ImageView) findViewById(R.id.cancelPopup);
        searchPopupParent = (RelativeLayout) findViewById(R.id.parentRelAdd);

        // scroller inside
        mScroller = (ScrollView) findViewById(R.id.scroller);

        // 2 arrow views
        mArrowDown = (ImageView) findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) findViewById(R.id.arrow_up);

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSearchPanel();
            }
        });
        // Live filter while the search panel is open; each edit rebuilds the list adapter from
        // pojoArray, which searchDoc's click filled through retrieveData beforehand.
        act.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String name = act.getText().toString();
                int length = name.length();
                pojoArrayList.clear();
                for (int i = 0; i < pojoArray.length; i++) {
                    // Case-insensitive substring match on the trimmed query, but the length test
                    // uses the untrimmed text: "ab " has length 3, so a document named "ab" is
                    // skipped while "Tab1" matches. An empty query keeps every document.
                    if ((length <= pojoArray[i].getFileName().length()) && pojoArray[i].getFileName().toLowerCase().contains(name.toLowerCase().trim())) {
                        pojoArrayList.add(pojoArray[i]);
                    }
                }
                fileAdapter = new FileAdapter(getApplicationContext(), R.layout.file_row, pojoArrayList);
                fileListView.setAdapter(fileAdapter);
                showLog("Adater set to listview");
                fileListView.requestLayout();
            }
        });

        searchDoc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Search is blocked while locked; showSearchPanel displays the popup, then
                // retrieveData loads every document so the filter has the full pojoArray to work
                // on.
                if (!locked) {

                    showSearchPanel(arg0);
                    retrieveData();
                    isSearchPopupOpen = true;
                }
            }
        });

        // Long press renames any tag except the default one. It first resets the list to the
        // default tag through disableSearchPanel, and it does so even while locked.
        gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                disableSearchPanel();
                if (!locked) {
                    String tag = tagList.get(arg2);
                    if (!tag.equalsIgnoreCase(context.getResources().getString(R.string.defaultS))) {
                        showLog("grid item long click listener");
                        mGaTracker.sendEvent("ui_action", "Gridview_item_long_click", "edit_tag", null);
                        editTag(tag);
                    }
                }
                return false;
            }
        });

        // A tag tap asks to delete the tag in delete mode, except for the default tag. Otherwise
        // it closes an open search, asks for the PIN when locked, or opens the tag.
        gridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // tagList and the grid adapter share one order, so the tapped position names the
                // tag.
                final String tag = tagList.get(position);
                if (deleteClicked) {
                    if (!tag.equalsIgnoreCase(context.getResources().getString(R.string.defaultS))) {
                        // custom dialog
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_delete_tag);
                        TextView tv = (TextView) dialog.findViewById(R.id.msgDeleteTag);
                        tv.setTypeface(alertTf);
                        String deletConfirmation = getResources().getString(R.string.deleteTagConfirmation);
                        tv.setText(deletConfirmation);
                        tv.setTextColor(getResources().getColor(R.color.coboltStart));
                        Button yesB = (Button) dialog.findViewById(R.id.yesDeleteTag);
                        yesB.setTypeface(boldTf);
                        Button cancelB = (Button) dialog.findViewById(R.id.noDeleteTag);
                        cancelB.setTypeface(boldTf);
                        yesB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Yes deletes every document of the tag and then the tag itself;
                                // deleteTag also leaves delete mode and stops the shake.
                                dialog.cancel();

                                deleteTag(tag);
                                mGaTracker.sendEvent("ui_action", "Gridview_item_click_delete", "delete_tag", null);
                            }
                        });
                        cancelB.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel leaves delete mode as well, stops the shake and rebuilds
                                // the grid so the tiles lose their delete look.
                                dialog.cancel();
                                deleteClicked = false;
                                enablDisableONDelete(true);
                                deleteTag.clearAnimation();
                                populateGrid();
                            }
                        });

                        dialog.show();

                    }
                } else {
                    if (isSearchPopupOpen) {
                        isSearchPopupOpen = false;
                        searchPopupParent.setVisibility(View.INVISIBLE);
                    }
                    if (locked) {
                        // The PIN dialog unlocks and then opens the tag of this tile.
                        enableSecurityDialogControl(position);
                    } else {
                        if (searchPopupParent.getVisibility() == View.VISIBLE) {
                            act.setText("");
                            searchPopupParent.setVisibility(View.INVISIBLE);
                            openedTagNametxt.setVisibility(View.VISIBLE);
                        }

                        // Tapping the tag that is already shown is ignored, so the sound and the
                        // reload happen only when the tag changes.
                        if (!openedTagNametxt.getText().toString().equalsIgnoreCase(tag)) {

                            mp.start();
                            imgAdapter.setOpen(position + "");
                            imgAdapter.notifyDataSetChanged();
                            populateListView(tag);

                            mGaTracker.sendEvent("ui_action", "drawer_click_show", "show_doc_inside_tag", null);
                        }
                    }
                }

            }
        });

        final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss aaa");

        // A document tap opens it in EditDocument with request code 5. The list is disabled first
        // so a second tap cannot start a second editor; onActivityResult re-enables it for every
        // result, whatever the outcome.
        fileListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showLog("Item CLicked " + arg2);
                if (!deleteClicked) {
                    fileListView.setEnabled(false);
                    // List positions match pojoArrayList indexes because the adapter is built on
                    // that list.
                    FilePojo pojo = pojoArrayList.get(arg2);
                    String tags = "";
                    Cursor bookCursor = dBase.getAllTableBook(Integer.parseInt(pojo.getFileid()));
                    showLog("book cursor size " + bookCursor.getCount());
                    String defaultPaperSize = "";
                    // If several rows come back, the tag ids and paper size of the last row are
                    // the ones used.
                    if (bookCursor.getCount() > 0) {
                        while (bookCursor.moveToNext()) {
                            tags = bookCursor.getString(bookCursor.getColumnIndex("TAG_ID"));
                            defaultPaperSize = bookCursor.getString(bookCursor.getColumnIndex("PDF_FORMAT"));
                            showLog("inside while " + pojo.getFileName() + "  --  " + tags);
                        }
                    }
                    bookCursor.close();
                    // Resolve the tag ids of the document to tag names
                    showLog("Book name " + pojo.getFileName() + " tags " + tags);
                    String tagNamesFromDB = "";
                    // Tag ids are stored wrapped in commas: ",3,5," splits into "", "3" and "5"
                    // (trailing empties are dropped), the empty entry is skipped and each id is
                    // resolved to its name, giving a string such as "Work,Home,".
                    String[] tagsFromDb = tags.split(",");
                    for (int i = 0; i < tagsFromDb.length; i++) {
                        if (!(tagsFromDb[i].equals(""))) {
                            Cursor tagCur = dBase.getTagNameFromTagId(tagsFromDb[i]);
                            while (tagCur.moveToNext()) {
                                tagNamesFromDB = tagNamesFromDB + tagCur.getString(tagCur.getColumnIndex("TAG_NAME")) + ",";
                            }
                            tagCur.close();

                        }
                    }
                    mGaTracker.sendEvent("ui_action", "DocList_item_click", "opne_EditDocument_Activity", null);
                    Intent reorderIntent = new Intent(MainActivity.this, EditDocument.class);
                    Bundle b = new Bundle();
                    b.putString("fromALreadySave", "yes");
                    b.putString("book_name", pojo.getFileName());
                    b.putInt("position", arg2);
                    b.putString("tags", tagNamesFromDB);
                    // The editor receives the tag currently shown in the title, so it knows which
                    // folder the document was opened from.
                    b.putString("tagFolder", openedTagNametxt.getText().toString());
                    b.putString("doc_pdf_size", defaultPaperSize);
                    showLog("Book id --------->" + pojo.getFileid());
                    b.putInt("book_id", Integer.parseInt(pojo.getFileid()));
                    reorderIntent.putExtras(b);
                    startActivityForResult(reorderIntent, 5);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                }
            }
        });

        // Add-tag dialog: the input filter cuts names at 15 characters, and a name that is blank
        // after trimming leaves the dialog open with nothing done.
        addNewTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                disableSearchPanel();
                // custom dialog
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Shows the keyboard together with the dialog and pans the window so the name
                // field stays visible above it.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                dialog.setContentView(R.layout.dialog_add_tag);
                final EditText input = (EditText) dialog.findViewById(R.id.tagNm);
                TextView tv = (TextView) dialog.findViewById(R.id.msgAddTag);
                tv.setTypeface(alertTf);
                tv.setTextColor(getResources().getColor(R.color.coboltStart));
                input.setTypeface(alertTf);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(15) });
                Button yesB = (Button) dialog.findViewById(R.id.yesAdd);
                yesB.setTypeface(boldTf);
                Button cancelB = (Button) dialog.findViewById(R.id.noAdd);
                cancelB.setTypeface(boldTf);
                yesB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String tag = input.getText().toString();
                        if (!tag.trim().equals("")) {
                            dialog.cancel();
                            insertNewTag(tag);
                            mGaTracker.sendEvent("ui_action", "button_click", "add_new_tag", null);
                        }
                    }
                });
                cancelB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        // Makes sure the Images, PDF and Capture folders exist before anything writes into them.
        createDirectory();

        // Swipe to delete a document: the row leaves the adapter at once and a dialog asks for
        // confirmation. Yes deletes it from the database, and Cancel reloads the tag list so the
        // row comes back. Swipes are ignored while search is open.
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(fileListView, new SwipeDismissListViewTouchListener.OnDismissCallback() {
            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                // Positions arrive highest first, so removing one row does not shift the positions
                // still to be handled in this loop.
                for (int position : reverseSortedPositions) {
                    if (!isSearchPopupOpen) {
                        // The document is read before its row is removed, so the dialog still
                        // knows which id to delete.
                        final FilePojo pojo = pojoArrayList.get(position);
                        fileAdapter.remove(fileAdapter.getItem(position));
                        String deletDocConfirmation = getResources().getString(R.string.deleteDocConfirmation);
                        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_delete_doc);
                        TextView tv = (TextView) dialog.findViewById(R.id.msgDeleteDoc);
                        tv.setTypeface(alertTf);
                        tv.setText(deletDocConfirmation);
                        tv.setTextColor(getResources().getColor(R.color.coboltStart));
                        Button yesB = (Button) dialog.findViewById(R.id.yesDeleteDoc);
                        yesB.setTypeface(boldTf);
                        Button cancelB = (Button) dialog.findViewById(R.id.noDeleteDoc);
                        cancelB.setTypeface(boldTf);
                        yesB.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                mGaTracker.sendEvent("ui_action", "Doc_list_swipe", "document_delete", null);
                                dialog.cancel();
                                deleteDocument(pojo.getFileid());
                            }
                        });
                        cancelB.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                populateListView(openedTagNametxt.getText().toString());
                            }
                        });

                        dialog.show();
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        fileListView.setOnTouchListener(touchListener);

        // Toggles tag delete mode. Entering disables the other toolbar buttons and shakes this
        // button endlessly, and leaving undoes both. populateGrid runs either way because the flag
        // only reaches the tiles through a newly built adapter.
        deleteTag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                disableSearchPanel();
                if (!deleteClicked) {
                    deleteClicked = true;
                    enablDisableONDelete(false);
                    arg0.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_infinite));
                    populateGrid();

                } else {
                    enablDisableONDelete(true);
                    deleteClicked = false;
                    arg0.clearAnimation();
                    populateGrid();

                }
            }
        });

        // Settings returns with request code 8, where a removed PIN unlocks the screen and an open
        // search is reloaded.
        setting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(MainActivity.this, Setting.class);
                startActivityForResult(helpIntent, 8);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            }
        });

        // app_launched counts this launch and may show the survey; AppRater.app_launched is a
        // separate rating check.
        app_launched();
        AppRater.app_launched(this);

        // Initial fill: tags first, then the grid, then the list. If the title still holds the TAG
        // placeholder text, the first tag is opened, but only when one exists, since
        // populateListView("") reads tagList.get(0).
        refreshGridData();
        populateGrid();

        openedTagNametxt.setVisibility(View.VISIBLE);
        if (!openedTagNametxt.getText().toString().equals(getResources().getString(R.string.TAG))) {
            populateListView(openedTagNametxt.getText().toString());
        } else {
            if (tagList.size() > 0)
                populateListView("");
        }

    }

    /**
     * Enables or disables the toolbar buttons together; the delete-tag button itself is left alone
     * so delete mode can still be left again.
     */
    public void enablDisableONDelete(boolean enabled) {
        camera.setEnabled(enabled);
        gallery.setEnabled(enabled);
        addNewTag.setEnabled(enabled);
        searchDoc.setEnabled(enabled);
        secureLock.setEnabled(enabled);
        setting.setEnabled(enabled);
    }

    /**
     * Starts activity tracking and reports a view of the home screen on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
        mGaTracker.sendView("/HomeScreen");

    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * Releases the sound player, the banner and the billing helper before the activity goes away;
     * mHelper is nulled after its disposal.
     */
    @Override
    protected void onDestroy() {
        mp.release();
        if (adView != null) {
            adView.destroy();
        }
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;

        super.onDestroy();
    }

    /**
     * Clears the query, hides the search popup and reloads the default tag's documents under a
     * visible title; isSearchPopupOpen is left as it was.
     */
    private void disableSearchPanel() {
        act.setText("");
        searchPopupParent.setVisibility(View.INVISIBLE);
        populateListView(getResources().getString(R.string.defaultS));
        openedTagNametxt.setVisibility(View.VISIBLE);
    }

    // Hides the search panel and shows the opened tag's documents again
    private void closeSearchPanel() {
        isSearchPopupOpen = false;
        searchPopupParent.setVisibility(View.INVISIBLE);
        openedTagNametxt.setVisibility(View.VISIBLE);
        populateListView(openedTagNametxt.getText().toString());
    }

    /**
     * Places the search popup's arrow relative to the anchor button. The visible effects are a
     * shorter scroller when space is short, the up arrow's left margin, and showing the popup in
     * place of the title.
     */
    private void showSearchPanel(View anchor) {
        // Obtain the necessary measurements and variables
        // to do the relative positioning
        int xPos = 0;
        int arrowPos;
        int yPos;
        boolean onTop = false;
        int rootHeight = 0;
        int rootWidth = 0;

        // Getting on-screen coordinates of the anchor view
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Creating Rect with boundaries of the anchor view
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measure the view to get it's height and width
        searchPopupParent.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Measured with WRAP_CONTENT before it is shown, giving the popup's natural size;
        // rootWidth is still 0 at this point, so the width always comes from the measurement.
        rootHeight = searchPopupParent.getMeasuredHeight();
        if (rootWidth == 0)
            rootWidth = searchPopupParent.getMeasuredWidth();

        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Calculating the x coordinate for popup
        if ((anchorRect.left + rootWidth) > screenWidth) {
            // Example: anchor left 600, anchor width 80, popup width 300, screen 720. Since 600 +
            // 300 > 720, xPos = 600 - (300 - 80) = 380, clamped at 0, and arrowPos = anchor centre
            // 640 - 380 = 260.
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
            xPos = xPos < 0 ? 0 : xPos;

            arrowPos = anchorRect.centerX() - xPos;

        } else {
            // When the popup fits, it is centred under an anchor wider than itself and otherwise
            // left-aligned with it; arrowPos is again the anchor centre measured from xPos.
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }

            arrowPos = anchorRect.centerX() - xPos;

        }
        // TOP
        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // The popup goes on whichever side of the anchor has more room; equal room counts as
        // below.
        onTop = (dyTop > dyBottom) ? true : false;

        if (onTop) {
            // When the popup is taller than the room above, the scroller is shortened to that room
            // minus the anchor height.
            if (rootHeight > dyTop) {
                LayoutParams l = (LayoutParams) mScroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            yPos = anchorRect.bottom;

            // Below the anchor, the scroller height is capped to the room left under it.
            if (rootHeight > dyBottom) {
                LayoutParams l = (LayoutParams) mScroller.getLayoutParams();
                l.height = dyBottom;
            }
        }

        // The up arrow is always shown, the down arrow hidden
        ImageView showArrow = mArrowUp;
        ImageView hideArrow = mArrowDown;

        int arrowWidth = mArrowUp.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        // Centres the arrow on arrowPos: with arrowPos 260 and an arrow 24 px wide the left margin
        // becomes 248.
        param.leftMargin = arrowPos - (arrowWidth / 2);

        hideArrow.setVisibility(View.INVISIBLE);

        searchPopupParent.setVisibility(View.VISIBLE);
        openedTagNametxt.setVisibility(View.INVISIBLE);

    }

    // Show Alert to edit the tag Name
    public void editTag(String tagName) {

        // Rename dialog for a tag, prefilled with its current name and limited to 15 characters.
        // Yes renames only when the text differs ignoring case, is not empty and matches no
        // existing tag ignoring case; in every case the grid and list are rebuilt and the dialog
        // closes.
        int tagID = 0;
        // When several rows match, the last TAG_ID wins; no match leaves 0.
        Cursor tagCur = dBase.getTagIdFromTagName(tagName);
        while (tagCur.moveToNext()) {
            tagID = tagCur.getInt(tagCur.getColumnIndex("TAG_ID"));

        }
        tagCur.close();
        final int finalTagID = tagID;
        final String tagN = tagName;
        // custom dialog
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_RESIZE shrinks the dialog window to fit above the keyboard, unlike the panning
        // used by the add dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_edit_tag);
        final EditText input = (EditText) dialog.findViewById(R.id.tagNmEdit);
        TextView tv = (TextView) dialog.findViewById(R.id.msgEditTag);
        tv.setTypeface(alertTf);
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        input.setTypeface(alertTf);
        input.setText(tagName);
        input.setFilters(new InputFilter[] { new LengthFilter(15) });
        Button yesB = (Button) dialog.findViewById(R.id.yesEdit);
        yesB.setTypeface(boldTf);
        Button cancelB = (Button) dialog.findViewById(R.id.noEdit);
        cancelB.setTypeface(boldTf);
        yesB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A change only in letter case, such as "work" to "Work", counts as no change and
                // is not saved.
                if (!(tagN.equalsIgnoreCase(input.getText().toString()))) {
                    boolean duplicate = false;
                    if (!input.getText().toString().equals("")) {
                        // CHECK FOR DUPLICATE
                        Cursor allTags = dBase.getAllTags();
                        if (allTags.getCount() > 0) {
                            while (allTags.moveToNext()) {
                                String tagNAme = allTags.getString(allTags.getColumnIndex("TAG_NAME"));

                                // The typed name is compared untrimmed against the stored names; a
                                // hit shows a toast and keeps the old name.
                                if (input.getText().toString().equalsIgnoreCase(tagNAme)) {
                                    duplicate = true;
                                    break;
                                }
                            }
                        }
                        allTags.close();
                        // END OF DUPLICATE
                        if (!duplicate) {
                            dBase.updateTagName(finalTagID, input.getText().toString());
                            // The title is the current tag, so it takes the new name before the
                            // list reload below reads it.
                            openedTagNametxt.setText(input.getText().toString());
                        } else {
                            Toast.makeText(context, "Tag Name Is Already In Use. Please Choose Different Name", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                refreshGridData();
                populateGrid();
                populateListView(openedTagNametxt.getText().toString());
                dialog.cancel();
            }
        });
        cancelB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Inserts the new Tag for the Document
     * 
     * @param tag
     */
    public void insertNewTag(String tag) {
        // Stored names are trimmed before the case-insensitive compare but the new name is not:
        // "work" against a stored "Work " is a duplicate, while " Work" against a stored "Work" is
        // inserted.
        boolean duplicate = false;
        if (!(tag.equals(""))) {
            // CHECK FOR DUPLICATE
            Cursor allTags = dBase.getAllTags();
            if (allTags.getCount() > 0) {
                while (allTags.moveToNext()) {
                    String tagNAme = allTags.getString(allTags.getColumnIndex("TAG_NAME"));

                    // if its equals, its a duplicate
                    if (tagNAme.trim().equalsIgnoreCase(tag))
                    {
                        duplicate = true;
                        break;
                    }
                }
            }
            allTags.close();
            // END OF DUPLICATE
            if (!duplicate) {
                dBase.insertTag(tag); // this is a single record in the TAG
                                      // table
            } else {
                // A duplicate only shows a toast; the grid and list below are refreshed either
                // way.
                Toast.makeText(context, getResources().getString(R.string.tagNerror), Toast.LENGTH_SHORT).show();
            }
            refreshGridData();
            populateGrid();
            // After an insert the list reloads the opened tag, or the first tag when the title
            // still shows the TAG placeholder.
            if (!openedTagNametxt.getText().toString().equals(getResources().getString(R.string.TAG))) {
                populateListView(openedTagNametxt.getText().toString());
            } else {
                populateListView("");
            }
        } else {
            // Reached only for an exactly empty string, because the add dialog already drops names
            // that are blank after trimming.
            Toast.makeText(context, "Please Write Name of The TAG", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on every return to the screen: reports the install through the Facebook SDK, rereads
     * the camera choice and sizes the list from the display height.
     */
    @Override
    public void onResume() {
        super.onResume();

        Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));

        // When the CustomCamera preference is true, which is the default, the camera button uses
        // the system capture intent; false opens the CustomCamera activity instead.
        boolUseSystemCamera = sharedPreferences.getBoolean("CustomCamera", true);
        Log.d("on Resume ", "boolUseSystemCamera " + boolUseSystemCamera);

        RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) listViewParent.getLayoutParams();
        int height = display.getHeight();

        // For a display 1280 px tall the container gets (int)(1280 / 2.3) = 556 px and the list
        // (int)(1280 / 3) = 426 px.
        listLp.height = (int) (height / 2.3);
        listViewParent.setLayoutParams(listLp);
        LinearLayout.LayoutParams listP = (LinearLayout.LayoutParams) fileListView.getLayoutParams();
        listP.height = (int) (((float) height) / 3);
        fileListView.setLayoutParams(listP);

    }

    /**
     * Treats its argument as a dp value and returns pixels, truncated: at density 2.0 an input of
     * 15 gives 30, and at 1.5 it gives 22.
     */
    public int pxToDp(int px) {
        Resources r = getResources();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
        return (int) dp;
    }

    // DIRECTORY SCANNER

    private void directoryScan(String path) {

        // Walks a folder tree and collects .jpg paths per folder into ImageList. A folder's array
        // is added only when its last listed entry is a file, and fpath is emptied whenever a
        // subfolder is met, so files listed before a subfolder do not reach the array.
        File file = new File(path);
        List<String> fpath = new ArrayList<String>();
        boolean directory = false;

        for (File f : file.listFiles()) {
            if (f.isDirectory()) {
                fpath.clear();
                showLog("file is directory " + f.getAbsolutePath());

                directoryScan(f.getAbsolutePath());

                directory = true;
            } else {
                directory = false;
                String pah = f.getAbsolutePath();
                // Test for .jpg extension only
                int lastDot = pah.lastIndexOf(".");
                // lastIndexOf gives -1 for a path without a dot, so the whole path is compared;
                // "scan.JPG" matches because case is ignored, while "scan.jpeg" does not.
                if (pah.substring(lastDot + 1, pah.length()).equalsIgnoreCase("jpg")) {
                    showLog("jpg found");
                    fpath.add(pah);
                } else {
                    showLog("jpg not found");
                }
            }
        }
        if (directory == false) {
            String[] filePaths = new String[fpath.size()];
            Iterator<String> i = fpath.iterator();
            int count = 0;
            while (i.hasNext()) {
                filePaths[count] = i.next();
                showLog("File path " + filePaths[count]);
                count++;
            }

            ImageList.add(filePaths);
        }
    }

    /**
     * Creates the Images, PDF and Capture folders under constant.path, with any missing parents,
     * only when a folder does not exist yet.
     */
    private void createDirectory() {

        File file = new File(constant.path + "/Images");
        if (!file.exists()) {
            file.mkdirs();
            showLog("Folder created images " + file.getAbsolutePath());
        }
        file = new File(constant.path + "/PDF");
        if (!file.exists()) {
            file.mkdirs();
            showLog("Folder created pdf " + file.getAbsolutePath());
        }
        file = new File(constant.path + "/Capture");
        if (!file.exists()) {
            file.mkdirs();
            showLog("Folder created Capture " + file.getAbsolutePath());
        }
    }

    /**
     * Delete all Files from PDF and Image Folder
     */

    public void deleteFiles() {

        // Removes the files directly inside Images and PDF, leaving Capture untouched; subfolders
        // are not entered. The back key calls this after closing the database.
        File f = new File(constant.path + "/Images");
        String[] flist = f.list();
        int i;
        for (i = 0; i < flist.length; i++) {

            File temp = new File(f.getAbsolutePath() + "/" + flist[i]);
            temp.delete();

        }
        f = new File(constant.path + "/PDF");
        flist = f.list();
        for (i = 0; i < flist.length; i++) {

            File temp = new File(f.getAbsolutePath() + "/" + flist[i]);
            temp.delete();

        }
    }

    /**
     * Click Listener for Camera as well as Gallery
     */

    @Override
    public void onClick(View v) {

        // Free users are stopped once the stored scan total equals 5, and checkResetScans picks
        // the purchase dialog or the share offer. Example: with 4 scans the capture proceeds,
        // performCrop raises the total to 5, and the next tap is blocked.
        if (v.getId() == R.id.camera) {
            try {
                // The analytics event is sent for every camera tap, including blocked ones.
                mGaTracker.sendEvent("ui_action", "camera_button_click", "add_new_image_from_camera", null);

                int totalScans = dBase.getTotalScans();
                if (!inApp) {
                    if (totalScans == 5) {
                        boolean checkReset = dBase.checkResetScans();
                        if (checkReset) {
                            showAlert();
                        } else {
                            showFbSharePopup();
                        }
                    } else {

                        if (boolUseSystemCamera) {
                            try {
                                Intent captureIntent;
                                // Free space on the data partition in MiB is available blocks ×
                                // block size / 1048576. With 4096-byte blocks and 2000 free blocks
                                // that is about 7.8, under the 10 MiB floor, so only "Low Memory"
                                // is logged and no camera opens.
                                StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                                float Total = (((float) statFs.getBlockCount()) * statFs.getBlockSize()) / 1048576;
                                float Free = (((float) statFs.getAvailableBlocks()) * statFs.getBlockSize()) / 1048576;
                                showLog("Bloc kSize " + Total + " available " + Free);
                                if (Free > 10) {
                                    captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String fileName = System.currentTimeMillis() + ".jpg";
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Images.Media.TITLE, fileName);
                                    // A MediaStore row is inserted first so the camera writes into
                                    // it; the Uri is kept in picUri because onActivityResult hands
                                    // that field, not the returned data, to performCrop for the
                                    // system camera.
                                    picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    showLog("picuri to be captured " + picUri);

                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                                    startActivityForResult(captureIntent, 1337);
                                } else {
                                    showLog("Low Memory");
                                }
                            } catch (Exception e) {
                                // Any failure while preparing or starting the system camera ends
                                // here with a toast, and nothing else is started.
                                showLog("Exception in camera intent");
                                Toast.makeText(this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The custom camera returns the saved file's path in the "data" extra,
                            // which onActivityResult turns into picUri.
                            Intent captureIntent = new Intent(this, CustomCamera.class);
                            startActivityForResult(captureIntent, 1337);
                        }
                    }

                } else {
                    // Purchased users take the same camera paths without the scan limit.
                    if (boolUseSystemCamera) {
                        try {
                            Intent captureIntent;
                            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                            float Total = (((float) statFs.getBlockCount()) * statFs.getBlockSize()) / 1048576;
                            float Free = (((float) statFs.getAvailableBlocks()) * statFs.getBlockSize()) / 1048576;
                            showLog("Bloc kSize " + Total + " available " + Free);
                            if (Free > 10) {
                                captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String fileName = System.currentTimeMillis() + ".jpg";
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, fileName);
                                picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                showLog("picuri to be captured " + picUri);

                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                                startActivityForResult(captureIntent, 1337);
                            } else {
                                showLog("Low Memory");
                            }
                        } catch (Exception e) {
                            showLog("Exception in camera intent");
                            Toast.makeText(this, "Whoops - your device doesn't support capturing images!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent captureIntent = new Intent(this, CustomCamera.class);
                        startActivityForResult(captureIntent, 1337);
                    }
                }

            } catch (ActivityNotFoundException anfe) {
                // display an error message
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                // Reached when a capture activity cannot be found outside the inner try, which is
                // the CustomCamera path; the system camera path has its own catch.
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }

        } else if (v.getId() == R.id.albums) {
            // The gallery follows the same five-scan rule; the picked image comes back under
            // request code 3 with its Uri as the result data.
            try {
                // Free users are limited in the number of scans
                int totalScans = dBase.getTotalScans();

                if (!inApp) {
                    if (totalScans == 5) {
                        boolean checkReset = dBase.checkResetScans();
                        if (checkReset) {
                            showAlert();
                        } else {
                            showFbSharePopup();
                        }
                    } else {
                        mGaTracker.sendEvent("ui_action", "gallery_button_click", "add_new_image_from_gallery", null);
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 3);
                    }

                } else {
                    mGaTracker.sendEvent("ui_action", "gallery_button_click", "add_new_image_from_gallery", null);
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 3);
                }

            } catch (ActivityNotFoundException anfe) {
                // display an error message
                String errorMessage = "Whoops - your device doesn't have gallery!";
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Fonts shared by every dialog; set in onCreate and set again by app_launched.
     */
    Typeface tf, alertTf, boldTf;

    /**
     * Recursively enables or disables every leaf view under vg; the view groups themselves keep
     * their own state.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    /**
     * Go to Folder if Folder has Password It will Ask for the Password
     * 
     * @param position
     *            Takes the position of the item
     */

    public void enableSecurityDialogControl(final int position) {
        // The forgot-password link appears only when a recovery address is stored.
        final String recoverEmail = sharedPreferences.getString("recoveryEmail", null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setContentView(R.layout.dialog_unlock_password);

        final EditText input = (EditText) dialog.findViewById(R.id.passwordUnlock);
        TextView tv = (TextView) dialog.findViewById(R.id.msgUnlock);
        tv.setTypeface(alertTf);
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        input.setTypeface(alertTf);
        // Digits only, at most four, masked while typed, matching the PIN format that
        // setSecurityLock stores.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[] { new LengthFilter(4) });
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Button yesB = (Button) dialog.findViewById(R.id.yesUnlcok);
        yesB.setTypeface(boldTf);

        Button cancelB = (Button) dialog.findViewById(R.id.noUnlcok);
        cancelB.setTypeface(boldTf);
        TextView forgetPwd = (TextView) dialog.findViewById(R.id.ForgetPassword);
        forgetPwd.setPaintFlags(forgetPwd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgetPwd.setTypeface(alertTf);
        if (recoverEmail == null || recoverEmail.equals("")) {
            forgetPwd.setVisibility(View.GONE);
        }
        yesB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String code = input.getText().toString();
                String stored = sharedPreferences.getString("SecurityLock", "");
                // An empty stored PIN never matches, so this dialog cannot unlock when no PIN is
                // set. Success unlocks in memory only: the PIN stays stored, and the next onCreate
                // starts locked again.
                if (!stored.equals("") && stored.equals(code)) {
                    dialog.dismiss();
                    locked = false;
                    populateGrid();
                    // After unlocking, the tapped tile is highlighted and its documents listed;
                    // setSecurityLock passes position 0, so that path opens the first tag.
                    imgAdapter.setOpen(position + "");
                    imgAdapter.notifyDataSetChanged();
                    gridview.requestLayout();
                    populateListView(tagList.get(position));
                    addNewTag.setVisibility(View.VISIBLE);
                    deleteTag.setVisibility(View.VISIBLE);
                    secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_lock));
                    emptyTextView.setText(getResources().getString(R.string.emptyTxt));
                } else {
                    showToast("Password is incorrect");
                    input.setText("");
                }
            }
        });
        cancelB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Closes the PIN dialog first, then offers to mail the PIN to the recovery
                // address.
                showPasswordResetConfirmationAlert();

            }
        });

        dialog.show();
    }

    /**
     * Confirmation for mailing the PIN; without a recovery address it shows an error text and Yes
     * only closes the dialog.
     */
    private void showPasswordResetConfirmationAlert() {
        final String recoverEmail = sharedPreferences.getString("recoveryEmail", null);
        final String password = sharedPreferences.getString("SecurityLock", null);
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reset_password_confirmation);
        TextView tv = (TextView) dialog.findViewById(R.id.msgPasswordResetConfirmation);
        tv.setTypeface(alertTf);
        if (recoverEmail == null || recoverEmail.equals("")) {
            tv.setText(getResources().getString(R.string.resetPasswordError));
        } else {
            tv.setText(getResources().getString(R.string.resetPasswordConfirmation, recoverEmail));
        }
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        Button yesB = (Button) dialog.findViewById(R.id.yesPasswordConfirmation);
        yesB.setTypeface(boldTf);
        Button noB = (Button) dialog.findViewById(R.id.NoPasswordConfirmation);
        noB.setTypeface(boldTf);
        yesB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mGaTracker.sendEvent("ui_action", "Doc_list_swipe", "document_delete", null);
                dialog.cancel();
                if (!(recoverEmail == null || recoverEmail.equals(""))) {

                    // Send the password to the recovery address in the background
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Mail goes out on a worker thread because Android refuses network
                                // access on the main thread; the sender account comes from
                                // Constants.
                                Mail m = new Mail(constant.emailAdd, constant.pwd);
                                String[] toArr = { recoverEmail };

                                m.setTo(toArr);
                                m.setFrom(constant.emailAdd);
                                m.setSubject("This is an email sent using DocuScan App from an Android device.");
                                m.setBody("Your Password is " + password);
                                if (m.send()) {
                                    showLog(getResources().getString(R.string.resetPasswordSuccess, recoverEmail));
                                    // Toasts are posted back with runOnUiThread because they need
                                    // the main thread; a false return from send is only logged,
                                    // while an exception shows the failure toast.
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            showToast(getResources().getString(R.string.resetPasswordSuccess, recoverEmail));

                                        }
                                    });
                                } else {
                                    showLog("Mail Sending failed");
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        showToast("Mail Sending failed");
                                    }
                                });
                            }

                        }
                    });
                    thread.start();
                }

            }
        });
        noB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets a new password, or locks or asks to unlock the tags when a password
     * is already stored
     */

    public void setSecurityLock() {
        // storedLock is read once here and captured by the dialog listeners, so they act on the
        // state from when the lock button was pressed.
        final String storedLock = sharedPreferences.getString("SecurityLock", null);
        final String recEml = sharedPreferences.getString("recoveryEmail", "");
        System.out.println("sharep val set " + (storedLock != null && !storedLock.equals("")));
        // With no PIN, a two-page dialog asks for the PIN twice and then for a recovery address,
        // and Yes stores both and locks the screen.
        if (storedLock == null || storedLock.equals("")) {
            // SET DIALOG TO ENTER PASSWORD
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.setContentView(R.layout.dialog_lock_password);

            // The flipper holds the PIN page and the recovery page; Next and Back move between
            // them, and Next is enabled by the same rule as Yes.
            final ViewFlipper vf = (ViewFlipper) dialog.findViewById(R.id.lock_dialog_flip);
            final EditText input = (EditText) dialog.findViewById(R.id.passwordlock);
            TextView tv = (TextView) dialog.findViewById(R.id.msglock);

            final EditText input2 = (EditText) dialog.findViewById(R.id.passwordlockAgain);
            TextView tv2 = (TextView) dialog.findViewById(R.id.msglockAgain);

            final TextView tv3 = (TextView) dialog.findViewById(R.id.error);
            final TextView tvEmailError = (TextView) dialog.findViewById(R.id.errorEmail);
            final EditText input3 = (EditText) dialog.findViewById(R.id.recoveryEmail);
            TextView tv4 = (TextView) dialog.findViewById(R.id.msgRecovery);
            tv.setTypeface(alertTf);
            tv.setTextColor(getResources().getColor(R.color.coboltStart));
            tv2.setTypeface(alertTf);
            tv2.setTextColor(getResources().getColor(R.color.coboltStart));
            tv3.setTypeface(alertTf);
            tv4.setTypeface(alertTf);
            tv4.setTextColor(getResources().getColor(R.color.coboltStart));
            input.setTypeface(alertTf);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setFilters(new InputFilter[] { new LengthFilter(4) });
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());

            input2.setTypeface(alertTf);
            input2.setInputType(InputType.TYPE_CLASS_NUMBER);
            input2.setFilters(new InputFilter[] { new LengthFilter(4) });
            input2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The stored address is filled in before the watcher is attached, so the prefill is
            // not checked until the user edits the field.
            input3.setText(recEml);
            input3.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An address passes when it is not empty and matches the pattern; otherwise
                    // tvEmailError gets the invalid-email text, which keeps Yes from locking.
                    if (input3.getText().toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") && s.length() > 0) {
                        tvEmailError.setText("");
                    } else {
                        tvEmailError.setText(getResources().getString(R.string.invalidEmail));
                    }

                }
            });
            final Button nextB = (Button) dialog.findViewById(R.id.nextLock);
            Button cancelB = (Button) dialog.findViewById(R.id.cancelLock);
            final Button yesB = (Button) dialog.findViewById(R.id.yeslcok);
            yesB.setTypeface(boldTf);
            // Yes and Next start disabled until both PIN fields agree on four digits.
            yesB.setEnabled(false);
            nextB.setEnabled(false);
            Button backB = (Button) dialog.findViewById(R.id.nolcok);
            backB.setTypeface(boldTf);
            cancelB.setTypeface(boldTf);
            nextB.setTypeface(boldTf);
            nextB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vf.showNext();
                }
            });

            backB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vf.showPrevious();
                }
            });
            // Both PIN fields share this check, which runs only once the confirmation field has
            // text. "1234" against "1235" shows the mismatch text, "12" twice shows nothing but
            // keeps the buttons off, and "1234" twice enables them; the length filter caps input
            // at four, so shorter means incomplete.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String code = input.getText().toString();
                    String codeAgain = input2.getText().toString();
                    if (!codeAgain.equals("")) {
                        if (!code.equals(codeAgain)) {
                            tv3.setText(getResources().getString(R.string.passwordNotMatch));
                            yesB.setEnabled(false);
                            nextB.setEnabled(false);
                        } else {
                            if (code.equals("")) {
                                yesB.setEnabled(false);
                                nextB.setEnabled(false);
                                tv3.setText(getResources().getString(R.string.passwordBlankSpace));
                            } else {
                                if (code.length() < 4) {
                                    yesB.setEnabled(false);
                                    nextB.setEnabled(false);
                                    tv3.setText("");
                                } else {
                                    tv3.setText("");
                                    yesB.setEnabled(true);
                                    nextB.setEnabled(true);
                                }

                            }
                        }

                    }

                }
            });
            // Same rule as the first field's watcher, so typing in either field updates the error
            // text and buttons.
            input2.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String code = input.getText().toString();
                    String codeAgain = input2.getText().toString();

                    if (!codeAgain.equals("")) {
                        if (!code.equals(codeAgain)) {
                            tv3.setText(getResources().getString(R.string.passwordNotMatch));
                            yesB.setEnabled(false);
                            nextB.setEnabled(false);
                        } else {
                            if (code.equals("")) {
                                yesB.setEnabled(false);
                                nextB.setEnabled(false);
                                tv3.setText(getResources().getString(R.string.passwordBlankSpace));
                            } else {
                                if (code.length() < 4) {
                                    yesB.setEnabled(false);
                                    nextB.setEnabled(false);
                                    tv3.setText("");
                                } else {
                                    tv3.setText("");
                                    yesB.setEnabled(true);
                                    nextB.setEnabled(true);
                                }

                            }
                        }

                    }
                }
            });
            yesB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String code = input.getText().toString();
                    showLog("inside  alert dialog");
                    if (storedLock == null || storedLock.equals("")) {
                        showLog("inside else of alert dialog");
                        // Locks only when there is no PIN error, a PIN was typed and the email
                        // error is empty; then the PIN and address are committed and the add and
                        // delete buttons are hidden.
                        if (tv3.getText().toString().equals("") && !code.equals("") && tvEmailError.getText().toString().equals("")) {
                            mGaTracker.sendEvent("ui_action", "lock_tags", "lock_tags", null);
                            showLog("inside else/if of alert dialog locked true");
                            locked = true;
                            editor.putString("SecurityLock", code);
                            editor.putString("recoveryEmail", input3.getText().toString());
                            editor.commit();
                            dialog.cancel();

                            addNewTag.setVisibility(View.INVISIBLE);
                            deleteTag.setVisibility(View.INVISIBLE);
                            secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_key));
                            populateGrid();
                            populateListView("");

                        } else {
                            if (code.equals("")) {
                                showLog("inside else/else if of alert dialog locked false");
                            }

                        }

                    } else {
                        if (tv3.getText().toString().equals("") && !code.equals("")) {
                            mGaTracker.sendEvent("ui_action", "unlock_tags", "unlock_tags", null);
                            editor.putString("SecurityLock", "");
                            editor.commit();
                            dialog.cancel();
                            locked = false;
                            addNewTag.setVisibility(View.VISIBLE);
                            deleteTag.setVisibility(View.VISIBLE);
                            secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_lock));
                            populateGrid();
                            populateListView("");
                        }
                    }
                }
            });
            cancelB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {
            // A PIN already exists: when locked, the unlock dialog runs with position 0; when
            // unlocked, the screen locks at once without a dialog.
            if (locked) {
                enableSecurityDialogControl(0);
            } else {

                // LOCK
                addNewTag.setVisibility(View.INVISIBLE);
                deleteTag.setVisibility(View.INVISIBLE);

                secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_key));
                locked = true;
                emptyTextView.setText(getResources().getString(R.string.lockAppTxt));
                populateGrid();
                populateListView("");

            }
        }
    }

    /**
     * Check the Network Connection
     */
    public boolean isOnline() {
        // A network that is still connecting counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Handles the results of the started activities
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees every result first and returns true only for its own purchase
        // request; other results reach the branches below by request code either way.
        showLog("Result Code " + requestCode + " request code " + requestCode);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }

        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
        // Undoes the disable done when a document was tapped, whatever the result.
        fileListView.setEnabled(true);
        if (resultCode == RESULT_OK) {
            // A completed share sets the scan total to 0 and resets the scan state before thanking
            // the user, so free users can scan again.
            if (requestCode == 9) {
                boolean shared = data.getExtras().getBoolean("shared");
                if (shared) {
                    dBase.insertInTotalScan(0);
                    dBase.resetTotalScan();
                    succesfullShareFB();

                }

            }

            if (requestCode == 1337) {

                // Reread here to pick the parsing: when false, the custom camera's file path in
                // the "data" extra becomes picUri; otherwise picUri still holds the row inserted
                // before the capture.
                boolUseSystemCamera = sharedPreferences.getBoolean("CustomCamera", true);
                Log.d("on activity result ", "boolUseSystemCamera " + boolUseSystemCamera);
                if (!boolUseSystemCamera) {
                    String fPath = data.getExtras().getString("data");
                    showLog("file path " + fPath);
                    File imgFile = new File(fPath);
                    picUri = Uri.fromFile(imgFile);
                }

                if (picUri != null) {

                    performCrop(requestCode);
                }

            } else if (requestCode == 3) {
                // The gallery returns the picked image's Uri as the result data; a null Uri is
                // only logged.
                picUri = data.getData();

                if (picUri != null) {

                    performCrop(requestCode);
                } else {
                    showLog("Pic uri is null ");
                }
            } else if (requestCode == 2) {
                // nothing to do for the crop result
            } else if (requestCode == 5) {

                // Back from the editor: counts may have changed, so the grid is rebuilt; with
                // search open the search results are reloaded instead of a tag list.
                refreshGridData();
                populateGrid();
                if (!isSearchPopupOpen) {
                    openedTagNametxt.setVisibility(View.VISIBLE);
                } else {
                    retrieveData();
                }
                if (!openedTagNametxt.getText().toString().equals(getResources().getString(R.string.TAG))) {
                    if (!isSearchPopupOpen) {
                        populateListView(openedTagNametxt.getText().toString());

                    }
                } else {
                    if (tagList.size() > 0)
                        if (!isSearchPopupOpen) {
                            populateListView("");
                        }
                }

            } else if (requestCode == 8) {
                // Leaving settings: if the PIN key is now absent (null, not merely empty) while
                // the screen is locked, it unlocks and lists the first tag.
                String stored = sharedPreferences.getString("SecurityLock", null);
                showLog("on help activity result " + (stored != null) + " locked " + locked);
                if (locked && stored == null) {
                    addNewTag.setVisibility(View.VISIBLE);
                    deleteTag.setVisibility(View.VISIBLE);
                    secureLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_lock));
                    locked = false;
                    emptyTextView.setText(getResources().getString(R.string.emptyTxt));
                    populateGrid();
                    populateListView("");
                }
                if (isSearchPopupOpen) {
                    retrieveData();
                }

            }

            // After any successful result, a free user who is online gets an interstitial loaded;
            // onReceiveAd shows it when it arrives.
            inApp = inAppSharedPref.getBoolean("purchased", false);
            interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
            if (!inApp) {
                if (isOnline()) {
                    AdRequest adRequest = new AdRequest();
                    // Start loading the ad in the background.

                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(this);
                }
            }

        } else if (requestCode == 5 && resultCode != RESULT_OK) {
            // An editor that returns without RESULT_OK hands back the id of a document to discard;
            // a missing book_id reads as 0.
            if (data != null && data.getExtras() != null) {
                int book_id = data.getExtras().getInt("book_id");
                showLog("document to be deleted " + book_id);
                deleteDocument(book_id + "");
            }
        }

    }

    /**
     * Copies the file at path from into folder to under the same name, then returns its media Uri:
     * the existing MediaStore row for the new path, else a newly inserted row, else null. Example:
     * "/a/b/x.jpg" into "/c" writes "/c/x.jpg". An exception returns whatever url was set so far.
     */
    public Uri copyFile(String from, String to) {
        Uri url = null;

        try {

            int lastSlash = from.toString().lastIndexOf("/");
            String destinationParent = from.toString().substring(0, lastSlash);
            String fileName = from.toString().substring(lastSlash + 1, from.length());

            String destinationNew = to;

            File source = new File(destinationParent, fileName);

            File toDestination = new File(destinationNew, fileName);

            if (source.exists()) {

                FileChannel src = new FileInputStream(source).getChannel();

                FileChannel dst = new FileOutputStream(toDestination).getChannel();

                // transferFrom copies src.size() bytes into the new file starting at offset 0.
                dst.transferFrom(src, 0, src.size());

                src.close();

                dst.close();
            }

            int id = 0;
            String filePath = toDestination.getAbsolutePath();
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                url = Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (toDestination.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    url = getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                } else {
                    url = null;
                }
            }

        } catch (Exception e) {

        }
        return url;
    }

    /**
     * Refresh the Grid Set the new Tag in the DB and Display Numbers
     */
    protected void refreshGridData() {
        // Each row of the count cursor appends the tag, so one row per tag keeps names unique, and
        // a tag with no rows gets 0. Both collections are cleared first because populateGrid hands
        // these same objects to the grid adapter.
        Cursor cur = dBase.getAllTags();
        int count = cur.getCount();
        mapOFTagAndCount.clear();
        tagList.clear();

        if (count > 0) {
            while (cur.moveToNext()) {
                String nm = cur.getString(cur.getColumnIndex("TAG_NAME"));

                Cursor bookCountCursor = dBase.getBookCountsForTag(nm);
                if (bookCountCursor.getCount() > 0) {
                    while (bookCountCursor.moveToNext()) {
                        mapOFTagAndCount.put(nm, bookCountCursor.getInt(0));
                        tagList.add(nm);
                        showLog("From db TAG Name " + nm + " Count " + bookCountCursor.getInt(0));
                    }
                } else {
                    mapOFTagAndCount.put(nm, 0);
                    tagList.add(nm);
                    showLog("From db TAG Name " + nm + " Count 0");
                }
                bookCountCursor.close();
            }
        }
        cur.close();
    }

    /**
     * Populate the GridView with Numbers and Names of The Tags
     */
    protected void populateGrid() {

        // A new adapter each time, so the current delete mode, lock state and collections take
        // effect. The highlight goes to index 0 when the title is empty or not a tag name,
        // otherwise to the title's index.
        imgAdapter = new GridAdapter(MainActivity.this, R.layout.custom_gridview, tagList, mapOFTagAndCount, deleteClicked, locked);
        imgAdapter.setLargeMDPI(isLargeMdpi);
        gridview.setAdapter(imgAdapter);
        if (openedTagNametxt.getText().equals("") || !(tagList.contains(openedTagNametxt.getText().toString()))) {
            imgAdapter.setOpen(0 + "");
        } else {
            if (tagList.contains(openedTagNametxt.getText())) {

                imgAdapter.setOpen(tagList.indexOf(openedTagNametxt.getText()) + "");
            }
        }
        imgAdapter.notifyDataSetChanged();
        gridview.requestLayout();

    }

    /**
     * List View Containing Titles Dates,Pages and Thumbnails
     * 
     * @param tagname
     */

    protected void populateListView(String tagname) {
        // An empty or null name means the first tag, so tagList must not be empty. While locked
        // the query uses an empty tag name and the title is hidden; otherwise the title becomes
        // the tag and serves as the current tag for other methods.
        String firstTag;
        if (tagname == null || tagname.equals("")) {
            firstTag = tagList.get(0);
        } else {
            firstTag = tagname;
        }
        if (locked) {
            firstTag = "";
            openedTagNametxt.setVisibility(View.INVISIBLE);
        } else {
            openedTagNametxt.setVisibility(View.VISIBLE);
            openedTagNametxt.setText(firstTag);
        }

        // Each document becomes a FilePojo with its page count, first thumbnail and last-modified
        // text.
        Cursor cursorBookData = dBase.getBookTableFromTagName(firstTag);
        showLog("No Of books in tag " + firstTag + " are " + cursorBookData.getCount());
        pojoArrayList.clear();
        if (cursorBookData.getCount() > 0) {
            pojoArray = new FilePojo[cursorBookData.getCount()];
            int i = 0;
            byte[] imgArr = null;
            while (cursorBookData.moveToNext()) {
                String book_id = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_ID"));
                String book_name = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_NAME"));

                String lastModified = cursorBookData.getString(cursorBookData.getColumnIndex("LAST_MODIFIED"));
                int total = 0;
                Cursor thumnailCursor = dBase.getCountOfImagesInDoc(book_id);
                if (thumnailCursor.getCount() > 0) {
                    while (thumnailCursor.moveToNext()) {
                        total = thumnailCursor.getInt(0);
                    }
                }
                thumnailCursor.close();
                thumnailCursor = dBase.getFirstThumbnailsForPreview(book_id);
                if (thumnailCursor != null) {
                    showLog("Thumbnail count===" + thumnailCursor.getCount());
                    if (thumnailCursor.getCount() > 0 && thumnailCursor.moveToNext()) {
                        imgArr = thumnailCursor.getBlob(thumnailCursor.getColumnIndex("THUMBNAIL"));
                    }
                    thumnailCursor.close();
                }
                showLog("Doc " + book_name + " modified date " + lastModified);
                pojoArray[i] = new FilePojo(book_id, book_name, imgArr, lastModified, firstTag, total);
                pojoArrayList.add(pojoArray[i]);
                // Reset per row, so a document without a thumbnail does not reuse the previous
                // one's image.
                imgArr = null;
                i++;
            }
        } else {
            pojoArray = new FilePojo[0];
        }
        cursorBookData.close();

        // Any existing adapter works on pojoArrayList, which was refilled above, so a notify is
        // enough when one exists.
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        } else {
            fileAdapter = new FileAdapter(getApplicationContext(), R.layout.file_row, pojoArrayList);
            fileListView.setAdapter(fileAdapter);
        }

        // Rows animate in on the next layout pass.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.liset_anim);
        fileListView.setLayoutAnimation(controller);
        showLog("Adater set to listview");

    }

    /**
     * Retrive Search Text and show the result by matching documents
     * 
     * @param name
     *            Takes input from the Autocomplete TextView
     */
    public void retrirveSearchResult(String name) {
        // Loads documents matched by getDocNameForSearch with every thumbnail as an ImagePojo
        // named document name plus index, so "Doc12" gives "Doc120", "Doc121". The FilePojo image
        // is the last page's thumbnail, and mapOfResult keeps only the last id under the query
        // text. The title becomes "Search", which populateGrid treats as no tag.
        Cursor cursorBookData = dBase.getDocNameForSearch(name);

        ArrayList search = new ArrayList();
        mapOfResult = new HashMap<String, String>();

        openedTagNametxt.setText("Search");
        pojoArray = new FilePojo[cursorBookData.getCount()];
        pojoArrayList.clear();
        if (cursorBookData.getCount() > 0) {
            int i = 0;

            while (cursorBookData.moveToNext()) {
                ArrayList<ImagePojo> imagebyteList = new ArrayList<ImagePojo>();
                String book_id = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_ID"));
                String book_name = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_NAME"));

                String lastModified = cursorBookData.getString(cursorBookData.getColumnIndex("LAST_MODIFIED"));
                byte[] imgArr = null;
                Cursor thumnailCursor = dBase.getAllThumbnailsFromBookId(book_id);

                showLog("Thumbnail count===" + thumnailCursor.getCount());
                int j = 0;
                if (thumnailCursor.getCount() > 0) {
                    while (thumnailCursor.moveToNext()) {
                        imgArr = thumnailCursor.getBlob(thumnailCursor.getColumnIndex("THUMBNAIL"));
                        String deviceId = thumnailCursor.getString(thumnailCursor.getColumnIndex("INFO"));
                        int copyright = thumnailCursor.getInt(thumnailCursor.getColumnIndex("COPYRIGHT"));
                        showLog("From db  book id " + book_id + " device id " + deviceId + " copyright " + copyright);
                        imagebyteList.add(new ImagePojo(imgArr, imagebyteList.size(), (book_name + j), thumnailCursor.getInt(thumnailCursor.getColumnIndex("THUMBNAIL_ID")), deviceId, copyright));
                        showLog("" + i + " while imgArr size " + imgArr.length + " thumbnail id " + thumnailCursor.getInt(thumnailCursor.getColumnIndex("THUMBNAIL_ID")));
                        j++;
                    }
                }
                thumnailCursor.close();
                showLog("Doc " + book_name + " modified date " + lastModified);
                pojoArray[i] = new FilePojo(book_id, book_name, imgArr, lastModified, "search", imagebyteList);
                pojoArrayList.add(pojoArray[i]);

                search.add(book_name);
                mapOfResult.put(name, book_id);

                i++;

            }
        } else {
            pojoArray = new FilePojo[0];
        }
        cursorBookData.close();

        fileAdapter = new FileAdapter(getApplicationContext(), R.layout.file_row, pojoArrayList);
        fileListView.setAdapter(fileAdapter);
        showLog("Adater set to listview");
        fileListView.requestLayout();

    }

    /**
     * Search through All the Documents complete name and display the result
     */

    public void retrieveData() {
        // Loads all documents with their first thumbnail into pojoArray and a fresh adapter,
        // giving the live filter its full set; docNames and mapOfResult collect names and
        // name-to-id pairs, and focus moves to the search box.
        Cursor cursorBookData = dBase.getAllDocuments();
        docNames = new ArrayList();
        mapOfResult = new HashMap<String, String>();
        int i = 0;
        pojoArray = new FilePojo[cursorBookData.getCount()];
        pojoArrayList.clear();
        if (cursorBookData.getCount() > 0) {

            while (cursorBookData.moveToNext()) {
                String book_id = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_ID"));
                String book_name = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_NAME"));

                String lastModified = cursorBookData.getString(cursorBookData.getColumnIndex("LAST_MODIFIED"));
                byte[] imgArr = null;
                Cursor thumnailCursor = dBase.getAllThumbnailsFromBookId(book_id);

                showLog("Thumbnail count===" + thumnailCursor.getCount());
                if (thumnailCursor.getCount() > 0 && thumnailCursor.moveToNext()) {
                    imgArr = thumnailCursor.getBlob(thumnailCursor.getColumnIndex("THUMBNAIL"));
                }
                thumnailCursor.close();
                showLog("Doc " + book_name + " modified date " + lastModified);
                pojoArray[i] = new FilePojo(book_id, book_name, imgArr, lastModified, "search", thumnailCursor.getCount());
                pojoArrayList.add(pojoArray[i]);

                docNames.add(book_name);
                mapOfResult.put(book_name, book_id);

                i++;

            }
        } else {
            pojoArray = new FilePojo[0];
        }

        cursorBookData.close();
        fileAdapter = new FileAdapter(getApplicationContext(), R.layout.file_row, pojoArrayList);
        fileListView.setAdapter(fileAdapter);
        showLog("Adater set to listview");
        fileListView.requestLayout();
        act.requestFocus();

    }

    /**
     * Handle the Deletion of the unwanted Tag from the Database
     * 
     * @param tagname
     *            Tag to be deleted
     */

    protected void deleteTag(String tagname) {
        // An empty name means the first tag. The title is set to the tag first because
        // deleteDocument reads the title to find the tag id and, in its finally block, reloads the
        // grid and list once per document.
        String firstTag;
        if (tagname == null || tagname.equals("")) {
            firstTag = tagList.get(0);
        } else {
            firstTag = tagname;
        }
        openedTagNametxt.setText(firstTag);
        Cursor cursorBookData = dBase.getBookTableFromTagName(firstTag);
        showLog("No Of books in tag " + firstTag + " are " + cursorBookData.getCount());
        pojoArray = new FilePojo[cursorBookData.getCount()];

        pojoArrayList.clear();
        if (cursorBookData.getCount() > 0) {

            while (cursorBookData.moveToNext()) {
                String book_id = cursorBookData.getString(cursorBookData.getColumnIndex("BOOK_ID"));

                deleteDocument(book_id);
            }

        }
        // delete all usages with this tag
        dBase.deleteTag(firstTag);

        cursorBookData.close();
        // Leaves delete mode, stops the shake and shows the default tag afterwards.
        deleteClicked = false;
        enablDisableONDelete(true);
        deleteTag.clearAnimation();
        refreshGridData();
        populateGrid();
        populateListView(getResources().getString(R.string.defaultS));

    }

    /**
     * Delete the Particular Document by passing Document ID
     * 
     * @param doc_id
     *            Document to be deleted
     */
    public void deleteDocument(String doc_id) {

        // Refreshes grid and list in finally, even after a logged error; a non-numeric id throws
        // NumberFormatException, which is caught and logged before any row is deleted.
        try {

            String tags = "";
            String newTags = ",";
            String tagId = "";
            Cursor cursorBookData = dBase.getTagIdFromTagName(openedTagNametxt.getText().toString().trim());
            if (cursorBookData.getCount() > 0) {
                while (cursorBookData.moveToNext()) {

                    tagId = cursorBookData.getString(cursorBookData.getColumnIndex("TAG_ID"));

                }
            }
            cursorBookData.close();

            Cursor allDocInfo = dBase.getAllTableBook(Integer.parseInt(doc_id));

            if (allDocInfo.getCount() > 0) {
                while (allDocInfo.moveToNext()) {
                    tags = allDocInfo.getString(allDocInfo.getColumnIndex("TAG_ID"));

                }
            }
            allDocInfo.close();
            showLog("Original tags " + tags);
            // Builds the document's tag ids without the opened tag: ",3,5," with tag id 3 splits
            // into "", "3" and "5" and yields ",5,". The rows below are deleted by id whatever
            // tags the document carries.
            if (!tags.equalsIgnoreCase("") && tags.indexOf(",") != -1) {
                ArrayList arrayTags = new ArrayList((Arrays.asList(tags.split(","))));

                Iterator itr = arrayTags.iterator();
                while (itr.hasNext()) {
                    String text = (String) itr.next();
                    if (text.equalsIgnoreCase(tagId)) {
                        itr.remove();
                    } else {
                        if (!text.equals(""))
                            newTags = newTags + text + ",";
                    }

                }
            }
            // Removes the book row and all thumbnails of the document by its numeric id.
            dBase.deleteTableBook(Integer.parseInt(doc_id));
            dBase.deleteTableThumbnail(Integer.parseInt(doc_id));
            showLog("doc Deleted ");
            showLog("new Tags " + newTags);

        } catch (Exception e) {
            showLog(e.toString());
        } finally {
            refreshGridData();
            populateGrid();
            populateListView(openedTagNametxt.getText().toString());
        }

    }

    /**
     * Creates a new document for the picked image and opens it for editing
     * 
     * @param opt
     *            Takes the Integer to decide which option(Camera,Gallery) has
     *            been used
     */
    private void performCrop(int opt) {
        // take care of exceptions

        try {
            // Each new document counts as a scan here; this counter drives the five-scan limit
            // checked by the camera and gallery buttons.
            int totalScans = dBase.getTotalScans();
            int incTotalScans = totalScans + 1;
            dBase.insertInTotalScan(incTotalScans);

            // create an instance to create document name
            SimpleDateFormat sdfDate = new SimpleDateFormat("mmddyyHHmmss");
            // create an instance to be saved
            SimpleDateFormat createdDateFormat = new SimpleDateFormat("dd MMM yy, hh:mm a");
            // The timestamp name is provisional: after the insert it is replaced by "Doc" plus the
            // new id, so id 42 gives "Doc42".
            Date lastmodified = new Date();
            String lastModifiedDateSTring = createdDateFormat.format(lastmodified);
            // Create time and date as part of docu name
            String nameAppend = sdfDate.format(lastmodified);
            // create document name
            String docNameString = "Doc" + nameAppend;
            String tname;
            // The new document goes into the tag shown in the title, or into the default tag when
            // the title is empty.
            if (!openedTagNametxt.getText().toString().equals("")) {
                tname = openedTagNametxt.getText().toString();

            } else {
                tname = getResources().getString(R.string.defaultS);

            }
            // get the id of the tagname
            String bk_id = ",1,";
            // Tag ids are stored wrapped in commas, so id 7 becomes ",7,"; an unknown tag falls
            // back to ",1,".
            Cursor cursorBookData = dBase.getTagIdFromTagName(tname);
            if (cursorBookData.getCount() > 0) {
                while (cursorBookData.moveToNext()) {
                    bk_id = cursorBookData.getString(cursorBookData.getColumnIndex("TAG_ID"));
                }

                bk_id = "," + bk_id + ",";

            }
            cursorBookData.close();

            // default document size of a new document
            String defaultPaperSize = getResources().getString(R.string.a4);

            // insert the basics into the book table
            int bookID = dBase.insertTableBook(docNameString, bk_id, lastModifiedDateSTring, lastModifiedDateSTring, defaultPaperSize);
            showLog("Book Id is " + bookID + " bk_id " + bk_id);
            docNameString = "Doc" + bookID;

            // Writes the final name, tag ids and paper size back under the new id.
            dBase.updateDocument(bookID, bk_id, docNameString, defaultPaperSize);

            // Starts EditDocument, not a crop action; request code 5 makes onActivityResult
            // refresh the lists, or delete the document on a non-OK result.
            Intent cropIntent = new Intent(this, EditDocument.class);
            Bundle b = new Bundle();
            b.putParcelable("URI", picUri);

            b.putInt("book_id", bookID);
            // NewDoc and opt tell the editor this is a fresh document and whether it came from the
            // camera (1337) or the gallery (3).
            b.putBoolean("NewDoc", true);
            b.putString("tags", "," + tname + ",");
            b.putString("tagFolder", tname);
            b.putString("book_name", docNameString);
            b.putInt("opt", opt);
            b.putString("doc_pdf_size", defaultPaperSize);
            cropIntent.putExtras(b);
            startActivityForResult(cropIntent, 5);

        } catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void SavePreferences(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ImgTag, value);
        editor.commit();
    }

    private String LoadPreferences() {

        String storedImage = sharedPreferences.getString(ImgTag, "");
        return storedImage;
    }

    private void showLog(String args) {
        Log.d(TAG, args);
    }

    private void showToast(String args) {
        Toast.makeText(getApplicationContext(), args, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search popup and panel without calling super, so the activity stays.
        // Otherwise the database is closed, the Images and PDF files are deleted, result 6 is set
        // and super performs the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearchPopupOpen) {
                quickAction.dissmissPopup();
                closeSearchPanel();
            } else {

                dBase.close();
                deleteFiles();

                setResult(6);
                return super.onKeyDown(KeyEvent.KEYCODE_BACK, event);

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after the search branch; false reports the key as not handled by this
        // method.
        return false;
    }

    public boolean detemineDeviceType() {
        // True only for a large screen layout at exactly medium density (160 dpi); a normal-size
        // screen or any other density gives false.
        boolean isLarge = false;
        boolean isMDPI = false;

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isLarge = true;
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            int screenLayout = getResources().getConfiguration().screenLayout;
        }

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int density = metrics.densityDpi;
        if (density != DisplayMetrics.DENSITY_HIGH && density == DisplayMetrics.DENSITY_MEDIUM) {
            isMDPI = true;
        }

        return (isLarge && isMDPI);
    }

    // --IN-APP PURCHASE--

    Animation drawerAnim;

    // Refreshes the grid once the drawer animation has finished
    private Animation.AnimationListener drawerOpenAnim = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // imgAdapter must already exist, which holds once populateGrid has run in onCreate.
            imgAdapter.notifyDataSetChanged();
            gridview.requestLayout();
        }
    };

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A failure leaves the free mode set up in onCreate. Success caches the SKU details
            // for the purchase log lines and, when the upgrade is owned, switches to paid mode
            // through determineInapp, which also saves the purchased flag.
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                showLog("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            sku_details = inventory.getSkuDetails(SKU_PURCHASE_APP);
            // Do we have the upgrade?
            Purchase infiniteGasPurchase = inventory.getPurchase(SKU_PURCHASE_APP);
            mSubscribedToInfiniteGas = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
            Log.d(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE") + " infinite gas subscription.");

            if (mSubscribedToInfiniteGas) {
                determineInapp();
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    SkuDetails sku_details;

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // A successful consume clears the upgrade flag in memory only; determineInapp is not
            // called here, so the screen and the saved flag stay as they are.
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                mSubscribedToInfiniteGas = false;
            } else {
                showLog("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Failures and failed payload checks stop here with a log line. A successful upgrade
            // purchase reports the stored age and gender, records a transaction, sets the flag and
            // switches to paid mode.
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                showLog("Error purchasing: " + result);
                return;
            } else if (!verifyDeveloperPayload(purchase)) {
                showLog("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(SKU_PURCHASE_APP)) {
                Log.d(TAG, "Infinite gas subscription purchased.");

                // Demographic Info
                String age = inAppSharedPref.getString("Age", "");
                String Gender = inAppSharedPref.getString("Gender", "");
                if (!age.equals("")) {
                    mGaTracker.sendEvent("Paid User Type (IAP)", "Age", age, null);
                }
                if (!Gender.equals("")) {
                    mGaTracker.sendEvent("Paid User Type (IAP)", "Gender", Gender, null);
                }
                // demo info end
                Transaction.Item.Builder builder = new Transaction.Item.Builder(purchase.getSku(), "Docu Scan Upgrade", 990000L, 1L);
                // Amounts are in micro-units: 990000 is 0.99 for one item, and the tax of 297000
                // is 0.297.
                Transaction myTrans = new Transaction.Builder(purchase.getOrderId(), 990000L).setAffiliation("In-App Purchase").setTotalTaxInMicros(297000L).setShippingCostInMicros(0L).build();
                showLog("Ecommerec Order Id " + purchase.getOrderId());
                showLog("");
                myTrans.addItem(builder.build());
                Tracker myTracker = EasyTracker.getTracker();
                myTracker.sendTransaction(myTrans);
                mSubscribedToInfiniteGas = true;

                mGaTracker.sendEvent("inApp", "inapp", "succesfull", null);

                determineInapp();
                showLog("Order id -->" + purchase.getOrderId());
                // sku_details is set only by a successful inventory query; these log lines read
                // its price, title, SKU and description.
                showLog("Price -->" + sku_details.getPrice());
                showLog("Item Type-->" + purchase.getItemType());
                showLog("Title--> " + sku_details.getTitle());
                showLog("SKU-->" + sku_details.getSku());
                showLog("Description -->" + sku_details.getDescription());

            }
        }
    };

    /**
     * Request code given to launchPurchaseFlow; the helper recognises it in handleActivityResult
     * and routes the result to mPurchaseFinishedListener.
     */
    static final int RC_REQUEST = 10001;

    /** Verifies the developer payload of a purchase; every purchase is accepted. */
    boolean verifyDeveloperPayload(Purchase p) {
        @SuppressWarnings("unused")
		String payload = p.getDeveloperPayload();

        return true;
    }

    /**
     * Free mode: the lock and upgrade buttons open the purchase dialog, the banner loads, and the
     * "inApp" preferences are cleared entirely, which also removes saved Age and Gender. Paid
     * mode: the flag is saved, demographics reported, banner and upgrade button hidden, and the
     * lock button opens the PIN flow.
     */
    public void determineInapp() { inAppEditor = inAppSharedPref.edit();
        if (!mSubscribedToInfiniteGas) {
            secureLock.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showAlert();
                }
            });
            upgradeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlert();

                }
            });
            AdRequest adRequest = new AdRequest();
            adView.loadAd(adRequest);

            inAppEditor.remove("purchased");
            inAppEditor.clear();
            inAppEditor.commit();

        } else {
            inApp = true;
            inAppEditor.putBoolean("purchased", true);
            inAppEditor.commit();
            String age = inAppSharedPref.getString("Age", "");
            String Gender = inAppSharedPref.getString("Gender", "");
            if (!age.equals("")) {
                mGaTracker.sendEvent("Paid User Type (IAP)", "Age", age, null);
            }
            if (!Gender.equals("")) {
                mGaTracker.sendEvent("Paid User Type (IAP)", "Gender", Gender, null);
            }
            adView.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);

            secureLock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableSearchPanel();
                    setSecurityLock();
                }
            });
        }

    }

    /**
     * Thank-you dialog with a single button that closes it.
     */
    void alert(String message) {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_thank_you_purchase);
        TextView tv = (TextView) dialog.findViewById(R.id.msgThankYouInApp);
        tv.setTypeface(alertTf);
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        Button buyB = (Button) dialog.findViewById(R.id.okThanksButton);
        buyB.setTypeface(boldTf);
        buyB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shown after a share returned with shared set to true; the scan total was already reset in
     * onActivityResult.
     */
    void succesfullShareFB() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_succesfull_share);
        TextView tv = (TextView) dialog.findViewById(R.id.msgThankYouInApp);
        tv.setTypeface(alertTf);
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        Button buyB = (Button) dialog.findViewById(R.id.okThanksButton);
        buyB.setTypeface(boldTf);
        buyB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Upgrade dialog. Buy starts the purchase flow only when the helper reports subscription
     * support and otherwise logs and leaves the dialog open; the outcome arrives in
     * mPurchaseFinishedListener via onActivityResult.
     */
    public void showAlert() {
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_in_app);
        TextView tv = (TextView) dialog.findViewById(R.id.msgInApp);
        tv.setTypeface(alertTf);
        tv.setTextColor(getResources().getColor(R.color.coboltStart));
        Button buyB = (Button) dialog.findViewById(R.id.buyButton);
        Button cancelInAppB = (Button) dialog.findViewById(R.id.cancelInAppButton);
        buyB.setTypeface(boldTf);
        cancelInAppB.setTypeface(boldTf);
        buyB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Log.i("Buy", "Clicked");

                if (!mHelper.subscriptionsSupported()) {
                    showLog("Subscriptions not supported on your device yet. Sorry!");
                    return;
                } else {
                    showLog("User have purchase the app");
                    mGaTracker.sendEvent("ui_action", "inapp", "bye clicked", null);
                    mHelper.launchPurchaseFlow(MainActivity.this, SKU_PURCHASE_APP, RC_REQUEST, mPurchaseFinishedListener);
                    dialog.dismiss();
                }
            }
		});
		
        cancelInAppB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
        
    }
    
      // app Launched
    public void app_launched()
	{
		 			// Reloads the fonts, clears the survey answers and, unless dontshowagain is
		 			// set, counts the launch in "onlaunch" and records the first launch time. With
		 			// thresholds 1 and 0 the survey shows on every launch until Done or No thanks
		 			// sets dontshowagain: the first launch gives count 1 ≥ 1 and now ≥ first + 0.
		 			tf= Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.font));
			alertTf = Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.alertFont));
            boldTf = Typeface.createFromAsset(getAssets(), "fonts/" + getResources().getString(R.string.fontBold));
		 			// The answers are static, so without this they would carry over from an
		 			// earlier instance of the activity.
		 			strAns = "";
		 			strAns1 = "";
		 			strAns2 = "";
		 			strAns3 = "";
					
		 			SharedPreferences prefs = getSharedPreferences("onlaunch", Context.MODE_PRIVATE);
		 			System.out.println(prefs.getBoolean("dontshowagain", false) + " prefs");
		 			if (!prefs.getBoolean("dontshowagain", false))
		 			{
		 				SharedPreferences.Editor editor = prefs.edit();
		 				// Increment launch counter
		 				long launch_count = prefs.getLong("launch_count", 0) + 1;
		 				editor.putLong("launch_count", launch_count);
		 				
		 				// Get date of first launch
		 				Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		 				if (date_firstLaunch == 0)
		 				{
		 					date_firstLaunch = System.currentTimeMillis();
		 					editor.putLong("date_firstlaunch", date_firstLaunch);
		 				}
		 				System.out.println(date_firstLaunch + " **********************  1");
		 				// Wait at least n days before opening
		 				if (launch_count >= LAUNCHES_UNTIL_PROMPT)
		 				{
		 					System.out.println("current time " + System.currentTimeMillis());
		 					System.out.println("date_first_launched " + date_firstLaunch + DAYS_UNTIL_PROMPT);
		 					if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT)
		 					{
		 						showSurveyDialog(editor);
		 					}
		 				}
		 				// Commits the count and first-launch time; the survey keeps the same
		 				// editor and commits its own changes later.
		 				editor.commit();
		 			}
		 		}
    
 
    /**
     * Callbacks for the interstitial created in onActivityResult: dismissal, failure and leaving
     * the app stop loading, and a received ad is shown only when it is that interstitial.
     */
    @Override
    public void onDismissScreen(Ad arg0) {
		interstitial.stopLoading();	
    }

    @Override
    public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.d("Splash Screen", "Failed to load add");
		interstitial.stopLoading();
		
    }

    @Override
    public void onLeaveApplication(Ad arg0) {
		if (interstitial != null)
			interstitial.stopLoading();		
    }

    @Override
    public void onPresentScreen(Ad arg0) {
    }

    @Override
    public void onReceiveAd(Ad arg0) {
		Log.d("Splash Screen ", "On Receive Ads");
		if (arg0 == interstitial) {
			interstitial.show();
		}
    }
    //Rating 
	  private static final String APP_TITLE = "Docu Scan";
	    private static final String APP_PNAME = "org.i2e.sos";
	   
	    // Launch survey
	    TextView ans1;
	    TextView ans2;
	    TextView ans3;
	    static  boolean isDialogOpen=false;
	    /**
	     * Encoded survey answers, "#n." plus the chosen text: strAns says where the app was found,
	     * strAns1 the purpose, strAns2 the age group and strAns3 the gender. They are cleared in
	     * app_launched and passed to sendEmail by Done.
	     */
	    static String strAns="";
		static String strAns1="";
		static String strAns2="";
		static String strAns3="";
	    /**
	     * The open survey dialog; showOnCancelDialog closes it from its own buttons.
	     */
	    Dialog mainDialog;
	
	
	public void showSurveyDialog(final SharedPreferences.Editor editor)
		{
		// Non-cancelable survey. The three answer rows open sub-dialogs that fill them, the gender
		// buttons set strAns3 directly, and Done stays disabled until the terms box is checked.
		// Done mails the answers and sets dontshowagain, and Cancel asks whether to remind later.
		mainDialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
		mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mainDialog.setCancelable(false);
				mainDialog.setContentView(R.layout.on_launch_survey);
				inAppSharedPref = getSharedPreferences("inApp", Context.MODE_PRIVATE);
				// Reread so sendEmail's user-type flag reflects the saved purchase state.
				inApp = inAppSharedPref.getBoolean("purchased", false);
				TextView tv = (TextView) mainDialog.findViewById(R.id.questionOne);
				TextView q2 = (TextView) mainDialog.findViewById(R.id.question2);
				TextView q3 = (TextView) mainDialog.findViewById(R.id.question3);
				TextView q4 = (TextView) mainDialog.findViewById(R.id.question4);
				TextView tv3 = (TextView) mainDialog.findViewById(R.id.surveyConfirmationTxt);
				final CheckBox chk = (CheckBox) mainDialog.findViewById(R.id.userTermChk);
				final Button done = (Button) mainDialog.findViewById(R.id.done);
				Button cancel = (Button) mainDialog.findViewById(R.id.SecondPageCancel);
				final Button maleB=(Button)mainDialog.findViewById(R.id.maleB);
				final Button femaleB=(Button)mainDialog.findViewById(R.id.femaleB);
				done.setTypeface(boldTf);
				cancel.setTypeface(boldTf);
				maleB.setTypeface(boldTf);
				femaleB.setTypeface(boldTf);
				done.setEnabled(false);
				ans1= (TextView) mainDialog.findViewById(R.id.answerOne);
				ans2= (TextView) mainDialog.findViewById(R.id.answerTwo);
				ans3= (TextView) mainDialog.findViewById(R.id.answerThree);
				ans1.setOnClickListener(new OnClickListener()
					{

							@Override
							public void onClick(View v)
					{
							showQuestionDialog(editor);

							}
					});
						ans2.setOnClickListener(new OnClickListener()
							{

									@Override
									public void onClick(View v)
							{
									showPurposeDialog(editor);

									}
							});

							ans3.setOnClickListener(new OnClickListener()
									{

											@Override
											public void onClick(View v)
									{
											showAgeDialog(editor);

											}
									});
							maleB.setOnClickListener(new OnClickListener()
									{

											@Override
											public void onClick(View v)
									{
											// Gender codes: "#1." for male and "#2." for female,
											// followed by the localized word.
											strAns3="#1."+getResources().getString(R.string.male);

											}
									});
							femaleB.setOnClickListener(new OnClickListener()
									{

											@Override
											public void onClick(View v)
									{
											strAns3="#2."+getResources().getString(R.string.female);

											}
									});

							chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
									{
											@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
									{
    if (isChecked)
											{
											done.setEnabled(true);
											}
											else
											{
											done.setEnabled(false);
											}
											}       
									});
									tv.setTypeface(alertTf);
											q2.setTypeface(alertTf);
											tv3.setTypeface(alertTf);
											q3.setTypeface(alertTf);
											q4.setTypeface(alertTf);
											ans1.setTypeface(alertTf);
											ans2.setTypeface(alertTf);
											ans3.setTypeface(alertTf);
											chk.setTypeface(alertTf);
											tv.setTextColor(getResources().getColor(R.color.coboltStart));
											q2.setTextColor(getResources().getColor(R.color.coboltStart));
											q3.setTextColor(getResources().getColor(R.color.coboltStart));
											q4.setTextColor(getResources().getColor(R.color.coboltStart));
											done.setOnClickListener(new View.OnClickListener()
											{
         @Override
        public void onClick(View v)
											{
											String strq1=ans1.getText().toString();
											String strq2=ans2.getText().toString();
        						// Done also commits dontshowagain, so the survey does not return
        						// once it is sent.
        						sendEmail(strAns,strAns1,strAns2,strAns3);
										if (editor != null)
										{
        						editor.putBoolean("dontshowagain", true);
     						editor.commit();
     								}
     								mainDialog.dismiss();

    							}
 							});

    cancel.setOnClickListener(new View.OnClickListener()
											{
											@Override
    public void onClick(View v)
											{
											showOnCancelDialog(editor);
    								}
										});

					// Called from onCreate on the main thread, where runOnUiThread runs the show
					// immediately.
					runOnUiThread(new Runnable()
											{
											@Override
											public void run()
											{
											mainDialog.show();
											}
										});
											
		}
		/**
		 * Age picker: rows 0 to 3 set strAns2 to "#" + (row + 1) + "." plus the bracket text, so
		 * row 2 gives "#3." plus the Threeto60 string, and show the bracket in ans3. Any tap
		 * closes the dialog.
		 */
		public void showAgeDialog(final SharedPreferences.Editor editor)
		{


 				final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.dialog_survey_question_age);
				ListView primartLst=(ListView)dialog.findViewById(R.id.purposeAns);
				primartLst.setOnItemClickListener(new OnItemClickListener() 
								{
								public void onItemClick(AdapterView<?> parent, View view, int position,long id)
									{
									switch(position)
										{
										case 0: strAns2="#1."+getResources().getString(R.string.lt18);
												
												ans3.setText(getResources().getString(R.string.lt18));
												break;
												case 1: strAns2="#2."+getResources().getString(R.string.oneNineto30);
												
												ans3.setText(getResources().getString(R.string.oneNineto30));
												break;
												case 2: strAns2="#3."+getResources().getString(R.string.Threeto60);
												
												ans3.setText(getResources().getString(R.string.Threeto60));
												break;
										case 3: strAns2="#4."+getResources().getString(R.string.gt60);
										
										ans3.setText(getResources().getString(R.string.gt60));
										break;

										default:
										break;

									}
    dialog.dismiss();
									}
									});

dialog.show();



}
	
	/**
	 * Asks where the user found the app. Page 0 of the flipper lists categories, and later pages
	 * hold options. An option sets strAns to "#category.label:index.option" and ans1 to
	 * "label:option", then closes; Facebook under ads gives "#2." + ads + ":1." + fb.
	 */
	public void showQuestionDialog(final SharedPreferences.Editor editor)
		{
			final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(R.layout.dialog_survey_question_one);
				
				TextView topFreeTxt=(TextView)dialog.findViewById(R.id.topFreeTxt);
				TextView topPaidTxt=(TextView)dialog.findViewById(R.id.topPaidTxt);
				TextView topNewFreeTxt=(TextView)dialog.findViewById(R.id.topNewFreeTxt);
				TextView topNewPaidTxt=(TextView)dialog.findViewById(R.id.topNewPaidTxt);
				TextView topGrossingTxt=(TextView)dialog.findViewById(R.id.topGrossingTxt);
				TextView bestsellingTxt=(TextView)dialog.findViewById(R.id.bestSellingTxt);
				TextView trendingTxt=(TextView)dialog.findViewById(R.id.trendingTxt);
				TextView fbTxt=(TextView)dialog.findViewById(R.id.facebookTxt);
				TextView lkTxt=(TextView)dialog.findViewById(R.id.linkedinTxt);
				TextView twTxt=(TextView)dialog.findViewById(R.id.twitterTxt);
				TextView gplusTxt=(TextView)dialog.findViewById(R.id.googlePlusTxt);
				TextView fbTwoTxt=(TextView)dialog.findViewById(R.id.facebookTwoTxt);
				TextView lkTwoTxt=(TextView)dialog.findViewById(R.id.linkedinTwoTxt);
				TextView twTwoTxt=(TextView)dialog.findViewById(R.id.twitterTwoTxt);
				TextView womTxt=(TextView)dialog.findViewById(R.id.womTxt);
				TextView surveyEmailTxt=(TextView)dialog.findViewById(R.id.surveyEmailTxt);
				TextView sosTxt=(TextView)dialog.findViewById(R.id.sosTxt);
				TextView genderGenTxt=(TextView)dialog.findViewById(R.id.genderGenTxt);
				TextView flashTxt=(TextView)dialog.findViewById(R.id.flashlightTxt);
				final EditText firstOther=(EditText)dialog.findViewById(R.id.firstSubAnsTxt);
				final EditText secondOther=(EditText)dialog.findViewById(R.id.secondSubAnsTxt);
		 		final EditText thirdOther=(EditText)dialog.findViewById(R.id.thirdOtherEdit);
		 		final EditText fourOther=(EditText)dialog.findViewById(R.id.fourthOtherEdit);
				final EditText fiveOther=(EditText)dialog.findViewById(R.id.fifthOtherEdit);
				final EditText sixOther=(EditText)dialog.findViewById(R.id.sixthOtherEdit);
				final EditText eightOther=(EditText)dialog.findViewById(R.id.eightOtherEdit);
				final ViewFlipper vf = (ViewFlipper)dialog.findViewById(R.id.surveyFlips);
     			final Button back1=(Button)dialog.findViewById(R.id.firstBack);
     			final Button back2=(Button)dialog.findViewById(R.id.twoBack);
     			final Button back3=(Button)dialog.findViewById(R.id.thirdBack);
				final Button back4=(Button)dialog.findViewById(R.id.fourthBack);
				final Button back5=(Button)dialog.findViewById(R.id.fifthBack);
				final Button back6=(Button)dialog.findViewById(R.id.sixthBack);
				final Button back7=(Button)dialog.findViewById(R.id.seventhBack);
 				final Button back8=(Button)dialog.findViewById(R.id.eightBack);
     			back1.setTypeface(boldTf);
     			back2.setTypeface(boldTf);
     			back3.setTypeface(boldTf);
				back4.setTypeface(boldTf);
				back5.setTypeface(boldTf);
				back6.setTypeface(boldTf);
				back7.setTypeface(boldTf);
				back8.setTypeface(boldTf);
				fbTwoTxt.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) 
					{
 	 				strAns="#2."+ getResources().getString(R.string.ads)+":1."+getResources().getString(R.string.fb);
					ans1.setText(getResources().getString(R.string.ads)+":"+getResources().getString(R.string.fb));
											dialog.dismiss();


											}

								});
					 
		 		lkTwoTxt.setOnClickListener(new OnClickListener(){

						 			@Override
		 			public void onClick(View v) 
								{

 	 								strAns="#2."+ getResources().getString(R.string.ads)+":2."+getResources().getString(R.string.lk);
									ans1.setText(getResources().getString(R.string.ads)+":"+getResources().getString(R.string.lk));
		 	 											dialog.dismiss();
 

		 										}

		 					});


		 		twTwoTxt.setOnClickListener(new OnClickListener(){

						 			@Override
		 			public void onClick(View v) 
								{

 	 								strAns="#2."+ getResources().getString(R.string.ads)+":3."+getResources().getString(R.string.twt);
									ans1.setText(getResources().getString(R.string.ads)+":"+getResources().getString(R.string.twt));
		 	 											dialog.dismiss();


		 										}

		 					});

						// Store list options, category 3, indices 1 to 7; typed text in thirdOther
						// uses index 8.
						topFreeTxt.setOnClickListener(new OnClickListener(){

		 						 			@Override
		 								public void onClick(View v) 
			{

 	strAns="#3."+ getResources().getString(R.string.gplay)+":1."+getResources().getString(R.string.topFree);
	ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.topFree));
 			dialog.dismiss();

			}

  						 											});


			 topPaidTxt.setOnClickListener(new OnClickListener()
		{

						  				@Override
 			public void onClick(View v) 
		{

		strAns="#3."+ getResources().getString(R.string.gplay)+":2."+getResources().getString(R.string.topPaid);
		ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.topPaid));
				dialog.dismiss();


		}

		});

		topNewFreeTxt.setOnClickListener(new OnClickListener()
		{

		@Override
		public void onClick(View v) 
			{

 		strAns="#3."+ getResources().getString(R.string.gplay)+":3."+getResources().getString(R.string.topNewFree);
		ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.topNewFree));
				dialog.dismiss();


	}

		});

 topNewPaidTxt.setOnClickListener(new OnClickListener()
{

		@Override
public void onClick(View v) 
	{

 strAns="#3."+ getResources().getString(R.string.gplay)+":4."+getResources().getString(R.string.topNewPaid);
ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.topNewPaid));
			dialog.dismiss();


									}

		});

topGrossingTxt.setOnClickListener(new OnClickListener()
		{

		@Override
		public void onClick(View v) 
{

	 strAns="#3."+ getResources().getString(R.string.gplay)+":5."+getResources().getString(R.string.topGrossing);
		ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.topGrossing));
				dialog.dismiss();


			}

			});


				 bestsellingTxt.setOnClickListener(new OnClickListener(){

				 			@Override
   public void onClick(View v) 
{

	 strAns="#3."+ getResources().getString(R.string.gplay)+":6."+getResources().getString(R.string.bestSelling);
	ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.bestSelling));
 dialog.dismiss();


 	}

								});

trendingTxt.setOnClickListener(new OnClickListener()			{

		@Override
		public void onClick(View v) 
 		{

strAns="#3."+ getResources().getString(R.string.gplay)+":7."+getResources().getString(R.string.trending);
ans1.setText(getResources().getString(R.string.gplay)+":"+getResources().getString(R.string.trending));
	dialog.dismiss();


	}

					});

fbTxt.setOnClickListener(new OnClickListener()
				{

		@Override
public void onClick(View v) 
{

// Social media options, category 4, indices 1 to 4; typed text in fourOther uses index 5.
strAns="#4."+ getResources().getString(R.string.smedia)+":1."+getResources().getString(R.string.fb);
ans1.setText(getResources().getString(R.string.smedia)+":"+getResources().getString(R.string.fb));
			dialog.dismiss();


									}

							});
 			lkTxt.setOnClickListener(new OnClickListener()
{

		@Override
public void onClick(View v) 
			{

 strAns="#4."+ getResources().getString(R.string.smedia)+":2."+getResources().getString(R.string.lk);
ans1.setText(getResources().getString(R.string.smedia)+":"+getResources().getString(R.string.lk));
 dialog.dismiss();


									}

				});

 			twTxt.setOnClickListener(new OnClickListener()
{
							@Override
						public void onClick(View v) 
				{

strAns="#4."+ getResources().getString(R.string.smedia)+":3."+getResources().getString(R.string.twt);
ans1.setText(getResources().getString(R.string.smedia)+":"+getResources().getString(R.string.twt));
								dialog.dismiss();


									}

					});
			gplusTxt.setOnClickListener(new OnClickListener()
{
		@Override
						public void onClick(View v) 
{

	strAns="#4."+ getResources().getString(R.string.smedia)+":4."+getResources().getString(R.string.gp);
		ans1.setText(getResources().getString(R.string.smedia)+":"+getResources().getString(R.string.gp));
 								dialog.dismiss();


					}

 	});
	 // Referral options, category 5: word of mouth is 1, survey email is 2, and typed text in
	 // fiveOther is 3.
	 womTxt.setOnClickListener(new OnClickListener(){

								@Override
									 public void onClick(View v) 
									 {

		strAns="#5."+ getResources().getString(R.string.ref)+":1."+getResources().getString(R.string.wordofm);
		ans1.setText(getResources().getString(R.string.ref)+":"+getResources().getString(R.string.wordofm));
								 dialog.dismiss();


								}

							});
						 surveyEmailTxt.setOnClickListener(new OnClickListener(){

								@Override
									 public void onClick(View v) 
									 {

									strAns="#5."+ getResources().getString(R.string.ref)+":2."+getResources().getString(R.string.surveyEmail);
									ans1.setText(getResources().getString(R.string.ref)+":"+getResources().getString(R.string.surveyEmail));
								 dialog.dismiss();


								}

							});
		// Other-app options, category 8, indices 1 to 3.
		sosTxt.setOnClickListener(new OnClickListener(){

								@Override
									 public void onClick(View v) 
									 {

									strAns="#8."+ getResources().getString(R.string.otherApps)+":1."+getResources().getString(R.string.sos);
									ans1.setText(getResources().getString(R.string.otherApps)+":"+getResources().getString(R.string.sos));
								 dialog.dismiss();


								}

							});
		genderGenTxt.setOnClickListener(new OnClickListener(){
								@Override
									 public void onClick(View v) 
									 {

									strAns="#8."+ getResources().getString(R.string.otherApps)+":2."+getResources().getString(R.string.genderGen);
									ans1.setText(getResources().getString(R.string.otherApps)+":"+getResources().getString(R.string.genderGen));
								 dialog.dismiss();


								}

							});
		flashTxt.setOnClickListener(new OnClickListener(){

								@Override
									 public void onClick(View v) 
									 {

									strAns="#8."+ getResources().getString(R.string.otherApps)+":3."+getResources().getString(R.string.flashLiight);
									ans1.setText(getResources().getString(R.string.otherApps)+":"+getResources().getString(R.string.flashLiight));
								 dialog.dismiss();


								}

							});

// Each back button clears the answer text and returns the flipper to page 0.
back1.setOnClickListener(new OnClickListener()
{
				@Override
		public void onClick(View v)
		{
		ans1.setText("");
				 vf.setDisplayedChild(0);
				vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

				}
			});
			back2.setOnClickListener(new OnClickListener()
				{
									@Override
				public void onClick(View v)
										{
										ans1.setText("");
												 vf.setDisplayedChild(0);
										vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
										vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

					}
					});
				back3.setOnClickListener(new OnClickListener()
									{
												@Override
									public void onClick(View v)
								{
												ans1.setText("");
												 vf.setDisplayedChild(0);
											vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
											vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

										}
									});
								back4.setOnClickListener(new OnClickListener()
							{
								@Override
										public void onClick(View v)
								{
											ans1.setText("");
												 vf.setDisplayedChild(0);
											vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
											vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

									}
							});
										back5.setOnClickListener(new OnClickListener()
								{
										@Override
										public void onClick(View v)
											{
										ans1.setText("");
												 vf.setDisplayedChild(0);
										vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
										vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

											}
									});
									back6.setOnClickListener(new OnClickListener()
										{
												@Override
										public void onClick(View v)
										{
												ans1.setText("");
												 vf.setDisplayedChild(0);
										vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
										vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

										}
											});
											back7.setOnClickListener(new OnClickListener()
										{
														@Override
										public void onClick(View v)
															{
											ans1.setText("");
												 vf.setDisplayedChild(0);
											vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
											vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

												}
										});
 												back8.setOnClickListener(new OnClickListener()
										{
																		@Override
										public void onClick(View v)
												{
																		ans1.setText("");
												 vf.setDisplayedChild(0);
											vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
											vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));

												}
										});



 										// Typed answers: Done on the keyboard with non-empty
 										// trimmed text stores the answer with a fixed index and
 										// closes, while blank input leaves the dialog open.
 										// Returning false lets the keyboard's default Done
 										// handling run as well.
 										firstOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

										{

												@Override
										public boolean onEditorAction(TextView v, int actionId,
												KeyEvent event)
										{
												if (actionId == EditorInfo.IME_ACTION_DONE)
										{
											String txt=firstOther.getText().toString().trim();
											if(!txt.equals(""))
										{
											strAns="#1."+ getResources().getString(R.string.web)+":1."+txt;
										ans1.setText(getResources().getString(R.string.web)+":"+txt);
											dialog.dismiss();
										}
										}

										return false;
										}
										});



		secondOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

											{

																@Override
							public boolean onEditorAction(TextView v, int actionId,
															KeyEvent event)
												{
												if (actionId == EditorInfo.IME_ACTION_DONE)
													{
														String txt=secondOther.getText().toString().trim();
														if(!txt.equals(""))
															{
															strAns="#2."+ getResources().getString(R.string.ads)+":4."+txt;
														ans1.setText(getResources().getString(R.string.ads)+":"+txt);
															dialog.dismiss();
														}
													}

												return false;
												}
												});



 			thirdOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

										{

												@Override
													public boolean onEditorAction(TextView v, int actionId,
																KeyEvent event)
												{
												if (actionId == EditorInfo.IME_ACTION_DONE)
														{
													String txt=thirdOther.getText().toString().trim();
																			if(!txt.equals(""))
																			{
																strAns="#3."+ getResources().getString(R.string.gplay)+":8."+txt;
																ans1.setText(getResources().getString(R.string.gplay)+":"+txt);
																														dialog.dismiss();
																			}
																	}

															return false;
														}
															});

 										fourOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

															{

														@Override
														public boolean onEditorAction(TextView v, int actionId,
																				KeyEvent event)
														{
														if (actionId == EditorInfo.IME_ACTION_DONE)
																	{
														String txt=fourOther.getText().toString().trim();
														if(!txt.equals(""))
																{
		strAns="#4."+ getResources().getString(R.string.smedia)+":5."+txt;
																	ans1.setText(getResources().getString(R.string.smedia)+":"+txt);
															dialog.dismiss();
																		}
																	 				}

																	return false;
																	}
																		});

 										fiveOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

																{

																		@Override
													public boolean onEditorAction(TextView v, int actionId,
														KeyEvent event)
														{
														if (actionId == EditorInfo.IME_ACTION_DONE)
																		{
														String txt=fiveOther.getText().toString().trim();
														if(!txt.equals(""))
														{
														strAns="#5."+ getResources().getString(R.string.ref)+":3."+txt;
																 ans1.setText(getResources().getString(R.string.ref)+":"+txt);
															dialog.dismiss();
														}
														}

														return false;
													}
														});

											 sixOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

														{

										 @Override
													public boolean onEditorAction(TextView v, int actionId,
														KeyEvent event)
																		{
														if (actionId == EditorInfo.IME_ACTION_DONE)
															{
														String txt=sixOther.getText().toString().trim();
														if(!txt.equals(""))
														{
														strAns="#6."+ getResources().getString(R.string.others)+":1."+txt;
														 ans1.setText(getResources().getString(R.string.others)+":"+txt);
														 dialog.dismiss();
											  }
					 										}

										return false;
											}
														});

											 eightOther.setOnEditorActionListener(new TextView.OnEditorActionListener()

														{

										 @Override
													public boolean onEditorAction(TextView v, int actionId,
														KeyEvent event)
																		{
														if (actionId == EditorInfo.IME_ACTION_DONE)
															{
														String txt=eightOther.getText().toString().trim();
														if(!txt.equals(""))
														{
														strAns="#9."+ getResources().getString(R.string.others)+":1."+txt;
														 ans1.setText(getResources().getString(R.string.others)+":"+txt);
														 dialog.dismiss();
											  }
					 										}

										return false;
											}
														});

				// Category list: row 6 answers directly with "#7."; rows below 6 open page row + 1
				// and rows above open page row, so row 0 shows page 1 and row 7 shows page 7,
				// because row 6 has no page of its own.
				ListView primartLst=(ListView)dialog.findViewById(R.id.primaryQuestions);
				primartLst.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Log.d("Position ", "" + position);
						// Item 6 is answered directly, the others open a sub page
						if (position != 6)
						{
							if (position > 6)
							{
								vf.setDisplayedChild(position);
							}
							else
							{
								vf.setDisplayedChild(position + 1);
							}
							vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));
							vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
						}
						else if (position == 6)
						{
							strAns="#7."+ getResources().getString(R.string.emailLetter);
							ans1.setText(getResources().getString(R.string.emailLetter));
							dialog.dismiss();
						}
					}
				});

				dialog.show();
		}

	/**
	 * Purpose picker: rows 0 to 4 set strAns1 to "#1." through "#5." plus the text and show it in
	 * ans2; typed text gives "#6." plus the text, shown with an "others:" prefix.
	 */
	public void showPurposeDialog(final SharedPreferences.Editor editor)
		{
			final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_survey_question_purpose);
			ListView primartLst=(ListView)dialog.findViewById(R.id.purposeAns);
			final EditText firstOther=(EditText)dialog.findViewById(R.id.formTwoOtherEdit);
			firstOther.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						String txt=firstOther.getText().toString().trim();
						if(!txt.equals(""))
						{
							strAns1="#6."+txt;
							ans2.setText(getResources().getString(R.string.others)+":"+txt);
							dialog.dismiss();
						}
					}

					return false;
				}
			});
			primartLst.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					switch(position)
					{
					case 0: strAns1="#1."+getResources().getString(R.string.mainDoc);
						ans2.setText(getResources().getString(R.string.mainDoc));
						break;
					case 1: strAns1="#2."+getResources().getString(R.string.shareDoc);
						ans2.setText(getResources().getString(R.string.shareDoc));
						break;
					case 2: strAns1="#3."+getResources().getString(R.string.editDoc);
						ans2.setText(getResources().getString(R.string.editDoc));
						break;
					case 3: strAns1="#4."+getResources().getString(R.string.offUse);
						ans2.setText(getResources().getString(R.string.offUse));
						break;
					case 4: strAns1="#5."+getResources().getString(R.string.persUse);
						ans2.setText(getResources().getString(R.string.persUse));
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			});

			dialog.show();
		}

	/**
	 * Asked when the survey is cancelled. Remind later sets launch_count to 0, which with a
	 * threshold of 1 still shows the survey on the next launch after counting; No thanks sets
	 * dontshowagain. Both close the survey.
	 */
	public void showOnCancelDialog(final SharedPreferences.Editor editor)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Docu Scan").setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.remind), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						if (editor != null)
						{
							editor.putLong("launch_count", 0);
							editor.commit();
						}
						if (mainDialog.isShowing())
						{
							mainDialog.dismiss();
						}
					}
				}).setNegativeButton(getResources().getString(R.string.nothnx), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						dialog.dismiss();
						if (editor != null)
						{
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						if (mainDialog.isShowing())
						{
							mainDialog.dismiss();
						}
					}
				});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	/**
	 * Builds the feedback text from the answers and opens a chooser for a mail app; the mail body
	 * is html1, the plain-text version. Non-empty age and gender answers are also saved in the
	 * "inApp" preferences, from which purchases later report them as analytics events.
	 */
	public void sendEmail(String ans1, String ans2, String ans3, String ans4)
		{
			inAppEditor = inAppSharedPref.edit();
			String html = "<!DOCTYPE html><html><body>";
			if (!ans1.equals(""))
			{
				html = html + "<p>Q1." + getResources().getString(R.string.question1) + "</p><p>A1." + ans1 + ".</p>";
			}
			if (!ans2.equals(""))
			{
				html = html + "<p>Q2." + getResources().getString(R.string.question2) + "</p><p>A2." + ans2 + ".</p>";
			}
			String html1 = "";
			if (!ans1.equals(""))
			{
				html1 = html1 + "\nQ1." + getResources().getString(R.string.question1) + "\nA1." + ans1 + ".";
			}
			if (!ans2.equals(""))
			{
				html1 = html1 + "\n\nQ2." + getResources().getString(R.string.question2) + "\nA2." + ans2 + ".";
			}
			if (!ans3.equals(""))
			{
				html1 = html1 + "\n\nQ3." + getResources().getString(R.string.question3) + "\nA3." + ans3 + ".";
				inAppEditor.putString("Age", ans3);
			}
			if (!ans4.equals(""))
			{
				html1 = html1 + "\n\nQ4." + getResources().getString(R.string.question4) + "\nA4." + ans4 + ".";
				inAppEditor.putString("Gender", ans4);
			}
			inAppEditor.commit();
			// UT is 1 for a purchased user and 0 otherwise.
			int i = 0;
			if (inApp)
			{
				i = 1;
			}
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The country comes from the network ISO code in upper case; without a network it can
			// be empty.
			String cn = manager.getNetworkCountryIso();
			cn = cn.toUpperCase();
			html = html + "<p>Docu Scan V1.4 UT: " + i + " Android Version" + Build.VERSION.RELEASE + " DT: Android Mobile   CC: "
					+ Locale.getDefault().getCountry() + " LN: " + Locale.getDefault().getLanguage() + "</p></body></html>";
			html1 = html1 + "\n\nDocu Scan V1.4 UT: " + i + " Android Version " + Build.VERSION.RELEASE + " DT: Android "
					+ Build.MANUFACTURER + " " + Build.MODEL + " CC: " + cn + " LN: " + Locale.getDefault().getLanguage() + ".";
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type steers the chooser toward mail apps.
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Docu Scan User Feedback");
			emailIntent.putExtra(Intent.EXTRA_TEXT, html1);
			startActivity(Intent.createChooser(emailIntent, "Send Feedback using..."));
		}

	public void showFbSharePopup()
		{
			// Limit dialog for free users. Share starts FBShareActivity with request code 9, whose
			// OK result with shared set to true resets the scan total; Buy follows the same rule
			// as in showAlert.
			final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_fbshare_buy);
			TextView tv = (TextView) dialog.findViewById(R.id.msgInApp);
			tv.setTypeface(alertTf);
			tv.setTextColor(getResources().getColor(R.color.coboltStart));
			Button buyB = (Button) dialog.findViewById(R.id.buyButton);
			Button shareFB = (Button) dialog.findViewById(R.id.shareButton);
			Button cancelInAppB = (Button) dialog.findViewById(R.id.cancelInAppButton);
			buyB.setTypeface(boldTf);
			cancelInAppB.setTypeface(boldTf);
			shareFB.setTypeface(boldTf);
			shareFB.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent shareIntent = new Intent(MainActivity.this, FBShareActivity.class);
					startActivityForResult(shareIntent, 9);
					dialog.dismiss();
				}
			});
			buyB.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Log.i("Buy", "Clicked");

					if (!mHelper.subscriptionsSupported())
					{
						showLog("Subscriptions not supported on your device yet. Sorry!");
						return;
					}
					else
					{
						showLog("User have purchase the app");
						mGaTracker.sendEvent("ui_action", "inapp", "bye clicked", null);
						mHelper.launchPurchaseFlow(MainActivity.this, SKU_PURCHASE_APP, RC_REQUEST, mPurchaseFinishedListener);
						dialog.dismiss();
					}
				}
			});
			cancelInAppB.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
}
