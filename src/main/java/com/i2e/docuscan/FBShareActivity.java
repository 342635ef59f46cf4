package com.i2e.docuscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import java.util.List;

/**
 * Screen for sharing a status update to Facebook, which returns the outcome to the caller as a
 * "shared" boolean extra with RESULT_OK, or RESULT_CANCELED when login fails.
 */
public class FBShareActivity extends Activity {

	boolean pendingRequest;
	Typeface tf, alertTf, boldTf;
	String messageFb;
	static final String appId = "YOUR_FACEBOOK_APP_ID";
	Session session;

	// Facebook share icon code
	private static final String PERMISSION = "publish_actions";
	/**
	 * Anonymous subclass whose instance initializer sets the coordinates, so the constant is ready
	 * when the class loads.
	 */
	private static final Location SEATTLE_LOCATION = new Location("") {
		{
			setLatitude(47.6097);
			setLongitude(-122.3331);
		}
	};
	/**
	 * Key under which pendingAction's enum name is saved, so a pending post survives recreation of
	 * the activity.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	private Button postStatusUpdateButton;
	private ViewGroup controlsContainer;
	TextView title;
	private UiLifecycleHelper uiHelper;
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Set before a post that still needs a session or permission, and cleared to NONE once the
	 * post is attempted.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	boolean postSucessfull =false;
	/**
	 * Routes every session state change seen by uiHelper into onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	EditText msgEdit;
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	/**
	 * Called when the activity is first created. This is where you should do
	 * all of your normal static set up: create views, bind data to lists, and
	 * so on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The helper must be built and given onCreate before the session is used, so it tracks
		// lifecycle and state changes.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		//Setting typefaces to appropriate attributes.
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/" + getResources().getString(R.string.font));
		alertTf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/" + getResources().getString(R.string.alertFont));
		boldTf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/" + getResources().getString(R.string.fontBold));
		
		if (savedInstanceState != null) {
			// This is only non-null when onSaveInstanceState ran, and that method always writes
			// the key, so valueOf gets a valid name.
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}
		setContentView(R.layout.fb_share_layout);
		
		title = (TextView) findViewById(R.id.fbShare);
		msgEdit = (EditText) findViewById(R.id.fbSHareText);
		title.setTypeface(alertTf);
		
		//Getting reference to the fb share button and seting typeface
		postStatusUpdateButton = (Button) findViewById(R.id.postStatusUpdateButton);
		postStatusUpdateButton.setTypeface(boldTf);
		
		//Post the status update when the button is clicked
		postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickPostStatusUpdate();
			}
		});

		// Reuses the active session unless it is missing or closed, so a login from earlier in the
		// app is kept.
		session = createSession();
		
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		
		// If there is no open session, the user is sent to log in; the profile is fetched later in
		// onActivityResult.
		if (!session.isOpened()) {
			showLog("Session is not opened " + session.isOpened());
			Session.StatusCallback statusCallback = new Session.StatusCallback() {
				
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (exception != null) {
						postSucessfull = false;
						showLog("session inside statuscallback "+ session.isOpened());
						
						// Only a failure that leaves the session closed is shown; the dialog ends
						// the activity with RESULT_CANCELED.
						if(!session.isOpened()){
							showLog(postSucessfull + " Exception occured while login "+ exception.getMessage());
							new AlertDialog.Builder(FBShareActivity.this).setTitle(R.string.login_failed_dialog_title).setMessage(exception.getMessage()).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									setResult(RESULT_CANCELED);
									finish();
								}
							}).show();
							// The failed session is closed, so a fresh one replaces it as the
							// active session before any retry.
							FBShareActivity.this.session = createSession();
						}
					}
				}
			};
			
			// Marks a login in progress, so onActivityResult knows to fetch the user once the
			// login completes.
			pendingRequest = true;
			session.openForRead(new Session.OpenRequest(FBShareActivity.this).setCallback(statusCallback));
		} else {
			showLog("on create session is open");
			Request me = Request.newMeRequest(session,new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							// Ignores the result if the active session was replaced while the
							// request was in flight.
							if (session == Session.getActiveSession() && user != null) {
								
								//Keep the user for posting
								showLog("oncreaate user id " + user.getFirstName());
								FBShareActivity.this.user = user;
								handlePendingAction();
							}
						}
					});
			Request.executeBatchAsync(me);
			updateUI();
			handlePendingAction();
		}

		/** Check whether the native Facebook share dialog can be shown **/
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		showLog("On Create canPresentShareDialog" + canPresentShareDialog);
		
	}

	
	/**
	 * Called when the activity will start interacting with the user. At this
	 * point your activity is at the top of the activity stack, with user input
	 * going to it. Always followed by onPause().
	 */
	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		updateUI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/**
	 * Called to retrieve per-instance state from an activity before being
	 * killed so that the state can be restored in onCreate(Bundle) or
	 * onRestoreInstanceState(Bundle) (the Bundle populated by this method will
	 * be passed to both).
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	/**
	 * Creating the session object of facebook.
	 * 
	 */
	private Session createSession() {
		Session session = Session.getActiveSession();
		
		if (session == null || session.getState().isClosed()) {
			session = new Session.Builder(FBShareActivity.this).setApplicationId(appId).build();
			Session.setActiveSession(session);
			showLog("create Session");
		}
		return session;
	}

	/**
	 * To receive the result back from the sub activity and handle the
	 * scenario.
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fetches the user only when the result belonged to the session, a login was pending and
		// the session is now open.
		if(session.onActivityResult(this, requestCode, resultCode, data) && pendingRequest && session.getState().isOpened()){
			showLog("On Activity Result User Sucessfully logined . Session is open");
			Request me = Request.newMeRequest(session,new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (session == Session.getActiveSession() && user != null) {
								
								//Keep the user for posting
								FBShareActivity.this.user = user;
								handlePendingAction();
							}
						}
					});
			Request.executeBatchAsync(me);
		}
		
		// The result is also given to uiHelper, so share-dialog results are delivered; both
		// outcomes retry the pending action.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,Exception error, Bundle data) {
						Log.e("Activity", String.format("Error: %s", error.toString()));
						updateUI();
						handlePendingAction();
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall,Bundle data) {
						Log.i("Activity", "Success!");
						updateUI();
						handlePendingAction();
					}
				});
	}

	
	private void onClickPostStatusUpdate() {
		showLog("On click post status update "+ canPresentShareDialog);
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	/** Handles changes of the Facebook session state **/
	private void onSessionStateChange(Session session, SessionState state,Exception exception) {
		// A cancelled or refused login or permission request during a pending post ends the screen
		// with shared=false.
		if (pendingAction != PendingAction.NONE&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			postSucessfull = false;
			showLog("User have cancelled post share " + postSucessfull);
			pendingAction = PendingAction.NONE;
			showLog("Befor exit");
			Intent returnIntent = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("shared", postSucessfull);
			returnIntent.putExtras(b);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI();
	}

	/**
	 * Clears pendingAction first and posts only if a post was pending; postStatusUpdate sets it
	 * back to POST_STATUS_UPDATE if user or permission is still missing.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;
		if (previouslyPendingAction == PendingAction.POST_STATUS_UPDATE)
			postStatusUpdate();
	}

	/**
	 * Updating the UI of the facebook share icon.
	 * 
	 */
	private void updateUI() {
		boolean enableButtons = false;
		Session session = Session.getActiveSession();

		// Condition to check the active session from the facebook to start interaction.
		if (session != null && session.isOpened()) {
			enableButtons = true;
		}
		showLog("Update ui enableButtons=" + enableButtons);
		// The button stays enabled without a session when the native share dialog can be shown.
		postStatusUpdateButton.setEnabled(enableButtons || canPresentShareDialog);
	}

	/**
	 * Action to perform when user click on the post status share link.
	 * 
	 */
	// Post text through code and also included the link.
	private void postStatusUpdate() {
		showLog("Post status Update " + canPresentShareDialog);
		// Both the fetched user and publish_actions are needed; otherwise the post is left pending
		// for a later callback.
		if (user != null && hasPublishPermission()) {
			showLog("Post status update inside eles if");

			String message = getString(R.string.status_update);
			
			// A blank or whitespace-only message is replaced by the default share text; anything
			// else is sent untrimmed.
			if(msgEdit.getText().toString().trim().equals("")){
				messageFb = getString(R.string.FBShareDefaultText);
			}else{
				messageFb = msgEdit.getText().toString();
			}

			Bundle postParams = new Bundle();
			postParams.putString("name", "Docu Scan");
			postParams.putString("caption", "Scan Secure & Share");
			postParams.putString("description", messageFb);
			postParams.putString("link", "https://play.google.com/store/apps/details?id=com.i2e.docuscan");

			Request request = new Request(session, "me/feed", postParams, HttpMethod.POST,new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							showLog("Status supdate completed "+ postSucessfull);
							// Always finishes the activity, whether the post succeeded or failed.
							showPublishResult(message, response.getGraphObject(),response.getError());
						}
					});
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		} else {
			showLog("Post status update inside else");
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	private GraphUser user;
	private GraphPlace place;
	private List<GraphUser> tags;
	private boolean canPresentShareDialog;

	/**
	 * Builds the native Facebook share dialog.
	 * 
	 */
	private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		return new FacebookDialog.ShareDialogBuilder(this)
				.setName("Docu Scan")
				.setDescription("Document Sharing App")
				.setCaption("Scan Secure & Share")
				.setLink("https://play.google.com/store/apps/details?id=com.i2e.docuscan"); 
	}

	/**
	 * To check if it has permission to publish to facebook
	 * 
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains(PERMISSION);
	}

	
	/**
	 * Returns the result of the publish to facebook to the caller
	 */
	private void showPublishResult(String message, GraphObject result,FacebookRequestError error) {
		if (error == null) {
			// On success the result is a graph object carrying the new post's id.
			String id = result.cast(GraphObjectWithId.class).getId();
			showLog(getString(R.string.successfully_posted_post, message, id));
			postSucessfull = true;
			showLog("Post submited succesfully " + postSucessfull);
		} else {
			postSucessfull = false;
			showLog("Post is not submitted " + postSucessfull);
		}

		// Success and failure both return RESULT_OK; the caller must read the "shared" extra to
		// tell them apart.
		Intent returnIntent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean("shared", postSucessfull);
		returnIntent.putExtras(b);
		setResult(RESULT_OK, returnIntent);
		finish();

	}

	/**
	 * Performs publishing of the information.
	 * 
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
		Session session = Session.getActiveSession();

		showLog("inside perform publish " + allowNoSession);
		showLog("has publish permission " + hasPublishPermission());
		// With publish permission the post runs now; with an open session lacking it, permission
		// is requested and the post resumes on OPENED_TOKEN_UPDATED.
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			} else if (session.isOpened()) {
				// We need to get new permissions, then complete the action when we get called back.
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
				return;
			}
		}

		// Reached with no session, or with a session that is not open; the post is tried only when
		// the share dialog can be shown.
		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	
	private void showLog(String msg) {
		Log.d("SampleApp", msg);
	}
	
	/**
	 * Typed view of a graph object for reading the "id" field.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

}
