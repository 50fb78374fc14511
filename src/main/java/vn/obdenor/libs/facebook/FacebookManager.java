/*
 * Connects the game's native code, reached through the JNI methods declared here, to the Facebook
 * Android SDK. It handles login, publish permissions, Open Graph achievement and score posts, the
 * share dialog and opening a fan page. All state lives in static fields set by initManager, which
 * must run first because the other methods read mActivity, mGLSurfaceView and uiLifecycleHelper.
 * Results go back to native code as Runnables queued on mGLSurfaceView, so native callbacks run on
 * the GL thread rather than on the SDK callback thread. Permission requests that leave the app
 * return through onActivityResult, which the host activity must forward; request codes there
 * decide whether to report a login or retry a pending achievement or score.
 */
package vn.obdenor.libs.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {

	/**
	 * Compile-time switch for FBLogD and FBLogE; when false, both helpers log nothing.
	 */
	private static final boolean managerDebug = true;

	/**
	 * Shared state set by initManager and read by the other methods; mGLSurfaceView is the queue
	 * through which every native callback is delivered.
	 */
	static GLSurfaceView mGLSurfaceView = null;
	static Activity mActivity = null;
	static UiLifecycleHelper uiLifecycleHelper = null;

	/**
	 * Codes passed to nativeShareDialogComplete: 0 when a post was made, 1 when the user cancelled
	 * or closed the dialog without a post, 2 when an error occurred.
	 */
	private final static int DIALOG_SUCCESS = 0;
	private final static int DIALOG_CANCEL = 1;
	private final static int DIALOG_ERROR = 2;
	
	/**
	 * Result codes for nativeLoginCallback; PUBLISH_PERMISSION_WITH_LOGIN is instead an activity
	 * request code that onActivityResult matches to report the login outcome after the
	 * publish-permission step.
	 */
	private static final int LOGIN_SUCESS_CODE = 0;
	private static final int LOGIN_ERROR_CODE = -1;
	private static final int PUBLISH_PERMISSION_WITH_LOGIN = 10003;
	
	/**
	 * Codes sent to nativeAchievementCallback and nativeScoreCallback once the Open Graph post
	 * request completes.
	 */
	private static final int ACHIEVEMENT_SUCCESS = 1001;
	private static final int ACHIEVEMENT_ERROR = 1002;
	private static final int SCORE_SUCCESS = 1003;
	private static final int SCORE_ERROR = 1004;
		
	/**
	 * Request codes set on permission requests from postAchievement and postScore, so
	 * onActivityResult can tell which post to retry.
	 */
	private static final int REAUTH_POST_ACHIEVEMENT_CODE = 10001;
	private static final int REAUTH_POST_SCORE_CODE = 10002;
		
	/**
	 * Pending values held while a publish-permission request is out, and read by onActivityResult
	 * for the retry; only one of each is held, so a second request before the first returns
	 * overwrites it.
	 */
	private static String achievementURL = null;
	private static int score;
	/**
	 * Read inside loginFacebook's session callback to decide whether to ask for publish
	 * permissions after login; cleared before each request so it acts once.
	 */
	static boolean publishPemissionRequired = false; 
	
	private static boolean publishPemissionWithLogin = false;
	
	private static String share_Link = null;
	private static String share_Name = null;
	private static String share_Caption = null;
	private static String share_Desciption = null;
	private static String share_Image = null;
	
	/**
	 * Implemented on the native side; every call to them in this class is wrapped in a Runnable
	 * queued on mGLSurfaceView.
	 */
	private native static void  nativeAchievementCallback(int achievementCode);
	private native static void  nativeScoreCallback(int scoreCode);
	static native void  		nativeLoginCallback(final int loginCode);
	static native void  		nativeShareDialogComplete(int responsecode,String postId);	
	
	/**
	 * Both entries must be granted for the permission checks to pass, because they use
	 * containsAll.
	 */
	private static final String[] PERMISSION_ARRAY_PUBLISH = new String[]{"publish_actions", "publish_stream"};
	
	/**
	 * Must be called before any other method, since the others dereference mActivity,
	 * mGLSurfaceView and uiLifecycleHelper. The helper's status callback fetches the user id on
	 * each session change that has no exception.
	 */
	public static void initManager(Activity activity , GLSurfaceView gameGLSurfaceView, Bundle savedInstanceState)  {
		
		mActivity = activity;
		mGLSurfaceView = gameGLSurfaceView;
		
		// Creating UILifeCycleHelper.
		uiLifecycleHelper = new UiLifecycleHelper(mActivity, new Session.StatusCallback() {
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// This callback only logs and fetches the id; login results reach native code from
				// loginFacebook and onActivityResult instead.
				if (exception != null) {
					FBLogE(exception.toString());
				} else {
					FBLogD("create UiLifecycleHelper ok");
					requestUserID();
				}
			}
		});
    	
		// Initializing life cycle helper.
    	uiLifecycleHelper.onCreate(savedInstanceState);
	}

	/**
	 * Opens a session with login UI when none is open and reports the outcome through
	 * nativeLoginCallback. When requestPublishPermission is true and publish permissions are
	 * missing, no success is sent here: a request tagged PUBLISH_PERMISSION_WITH_LOGIN starts, and
	 * onActivityResult reports success or error from its result code.
	 */
	private static void loginFacebook(boolean requestPublishPermission) {
		publishPemissionRequired = requestPublishPermission;
		// With a session already open, no login callback is sent; only a missing publish
		// permission starts a request.
		if (!isSessionActive()) {
			Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
				
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					// Only whether the token is empty is logged, never the token itself.
					FBLogD("Access token = " + (session.getAccessToken().length() == 0 ? "<empty>" : "<hidden>"));
					if (session.getAccessToken().length() == 0) {
						FBLogE("Access token is removed. Needs to relogin.");
					}
					FBLogD("Session = " + session);
					FBLogD("State = " + state);
					FBLogD("exception = " + exception);
					FBLogD("Session State = " + state);
					if (exception != null) {
						FBLogE("Got exception while logining = " + exception.getLocalizedMessage());
						exception.printStackTrace();
						String message = exception.getMessage();
						// The SDK's text is matched to swap in a clearer log message; the native
						// result is LOGIN_ERROR_CODE either way.
						if (exception.getLocalizedMessage().contains("The user denied the app")) {
							message = "User has disallow to use his facebook account to be used by your app/game.";
						}
						FBLogE(message);
						// After an error, this callback is detached, so later state changes on the
						// session no longer report to native code.
						session.removeCallback(this);
						mGLSurfaceView.queueEvent(new Runnable() {
							@Override
							public void run() {
								nativeLoginCallback(LOGIN_ERROR_CODE);						
							}
						});
					}else if (session.isOpened()) {
						// This login is answered, so a later token update on the session does not
						// report it again.
						session.removeCallback(this);
						// Reset before use so a later login without the flag does not inherit it.
						if(publishPemissionRequired){
							publishPemissionRequired = false;
							if(!isPublishPermission())
								requestPublishPermission(true, true);
							else{
								// Publish permission is already present, so this path finishes
								// like a plain login.
								requestUserID();
								mGLSurfaceView.queueEvent(new Runnable() {
									
									@Override
									public void run() {
										nativeLoginCallback(LOGIN_SUCESS_CODE);
									}
								});
							}
						}else{
							requestUserID();
							mGLSurfaceView.queueEvent(new Runnable() {
								
								@Override
								public void run() {
									nativeLoginCallback(LOGIN_SUCESS_CODE);
								}
							});
						}
					}
				}
			});
		}else{
			// Same reset-then-request step as in the callback, for a session that was already
			// open.
			if(publishPemissionRequired){
				publishPemissionRequired = false;
				if(!isPublishPermission()){
					FBLogD("aaaaa");
					requestPublishPermission(true, true);
				}
			}
		}
	}
	
	/**
	 * Requests both publish permissions with a friends audience on the UI thread, where the SDK
	 * can start its permission activity. With withlogin set, the request code makes
	 * onActivityResult report the result as a login outcome. An active session is required,
	 * because getActiveSession() is dereferenced inside the Runnable.
	 */
	static void requestPublishPermission(boolean withlogin,boolean loginWithPublish) {
		List<String> permissions = Arrays.asList(PERMISSION_ARRAY_PUBLISH);
		final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, permissions).setDefaultAudience(SessionDefaultAudience.FRIENDS);
		if(withlogin)
			newPermissionsRequest.setRequestCode(PUBLISH_PERMISSION_WITH_LOGIN);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
			}
		});
	}
	
	/**
	 * Runs an asynchronous Graph request on "me" that asks only for the id field; the id is
	 * logged, not stored or passed to native code. Without an open session nothing is sent.
	 */
	static void requestUserID() {
		// If the session is open, make an API call to get user data and define a
		// new callback to handle the response.
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened())
		{
			Bundle params = new Bundle();
			String graphPath = "me";
			params.putString("fields", "id");
			Request request = Request.newGraphPathRequest(session, graphPath, new Request.Callback() {
				@Override
				public void onCompleted(Response response)
				{
					String userID = "";
					FacebookRequestError error = response.getError();
					// On a request error or a missing graph object, the logged id stays the empty
					// string.
					if (error == null)
					{
						GraphObject graphObject = response.getGraphObject();
						if (graphObject != null)
						{
							userID = (String) graphObject.getProperty("id");
						}
					} else {
						String errorMessage = "Got error while fetching userID for the user.";
						FBLogE(errorMessage);
					}
					FBLogD("userID = " + userID);
				}
			});
			request.executeAsync();
		}
	}
	
	/**
	 * True only when mActivity is set and the active session exists and is open. With mActivity
	 * cleared by release(), it returns false whatever the session state, so postAchievement and
	 * postScore then do nothing.
	 */
	private static boolean isSessionActive(){
		boolean isActive = false;
		Session session = Session.getActiveSession();
		if(mActivity == null){
			FBLogE("Session is not active. Please ask user to login via Facebook.");
		} else {
			if(session != null && (session.isOpened())){
				isActive = true;
			}
		}
		return isActive;
	}
	
	/**
	 * True only when the session is active and its granted permissions include both entries of
	 * PERMISSION_ARRAY_PUBLISH; holding one of the two gives false.
	 */
	static boolean isPublishPermission(){
		boolean isPublish = false;
		if(isSessionActive()){
			List<String> permissions = Arrays.asList(PERMISSION_ARRAY_PUBLISH); 
			Session session = Session.getActiveSession();
			if(session.getPermissions().containsAll(permissions)){
				isPublish = true;
			}
		}
		return isPublish;
	}
	
	/**
	 * With checkPublishCondition true, posts only if both publish permissions are held; otherwise
	 * it stores the URL and requests them under REAUTH_POST_ACHIEVEMENT_CODE, and onActivityResult
	 * calls back here on RESULT_OK. With false it posts at once. Without an active session it does
	 * nothing and sends no native callback.
	 */
	private static void postAchievement(final String achievementURL, boolean checkPublishCondition){
		FBLogD("achievements: " + achievementURL);
		if(isSessionActive()){
			if(checkPublishCondition){
				List<String> permissions = Arrays.asList(PERMISSION_ARRAY_PUBLISH); 
				Session session = Session.getActiveSession();
				if(session.getPermissions().containsAll(permissions)){
					// The recursive call passes false, since the permission check has just passed.
					postAchievement(achievementURL, false);
				}else{
					final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, permissions).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(REAUTH_POST_ACHIEVEMENT_CODE);
					FacebookManager.achievementURL = achievementURL;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
						}
					});
					FBLogD("Publish Permission Requested. Return Back. Will publish achievement if we get publish permission.");
				}
			}else{
				// Builds an "achievements" action whose achievement property is the given URL; the
				// completion callback maps a response error to ACHIEVEMENT_ERROR and anything else
				// to ACHIEVEMENT_SUCCESS.
				OpenGraphAction action = OpenGraphAction.Factory.createForPost("achievements");
				action.setProperty("achievement", achievementURL);
				final Request actionRequest = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), action, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if(error != null)
						{
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeAchievementCallback(ACHIEVEMENT_ERROR);
								}
							});
							FBLogE("post achievement err: "  + error.getErrorMessage());
						}
						else
						{
							FBLogD("post achievement ok");	
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeAchievementCallback(ACHIEVEMENT_SUCCESS);
								}
							});
			            }
					}
				});
				// The batch is started from the UI thread; its completion callback then moves the
				// result to the GL thread with queueEvent.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Request.executeBatchAsync(actionRequest);
					}
				});
			}
		}
	}
	/**
	 * Method for show share dialog via Facebook Application.
	 * If facebook application is not installed then Web dialog will be used for Sharing information with Facebook
	 * @param link Link about which information to be shared.
	 * @param name Name (caption) for the item (E.g. Epic war of the games.)
	 * @param caption Tag (Caption for the item. E.g: PLAY NOW)
	 * @param description Description about the game for sharing.
	 * @param pictureLink URL link for any picture/visual information to be shared while sharing information.
	 */
	public static void showShareDialog(final String link, final String name,final String caption, final String description, final String pictureLink){
		
	        // Without an open session, it opens one with login UI and calls itself again once the
	        // session opens, so the dialog appears after login. A login error is only logged; no
	        // nativeShareDialogComplete is sent in that case.
	        if(!isSessionActive())
	        {
	            // Clears the flag read by loginFacebook's session callback.
	            publishPemissionRequired = false;
	            Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
	                
	                @Override
	                public void call(Session session, SessionState state, Exception exception) {
	                    FBLogD("Access token = " + (session.getAccessToken().length() == 0 ? "<empty>" : "<hidden>"));
	                    if (session.getAccessToken().length() == 0) {
	                        FBLogE("Access token is removed. Needs to relogin.");
	                    }
	                    FBLogD("Session = " + session);
	                    FBLogD("State = " + state);
	                    FBLogD("exception = " + exception);
	                    FBLogD("Session State = " + state);
	                    if (exception != null) {
	                        FBLogE("Got exception while logining = " + exception.getLocalizedMessage());
	                        exception.printStackTrace();
	                        String message = exception.getMessage();
	                        if (exception.getLocalizedMessage().contains("The user denied the app")) {
	                            message = "User has disallow to use his facebook account to be used by your app/game.";
	                        }
	                        FBLogE(message);
	                        session.removeCallback(this);
	                    }else if (session.isOpened()) {
	                        // Shares once: a later token update on this session does not share again.
	                        session.removeCallback(this);
	                        showShareDialog(link, name, caption, description, pictureLink);
	                    }
	                }
	            });
	        } else{
	            // Both dialogs are built and shown on the UI thread.
	            mActivity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    // The native share dialog is used when the installed app supports it; its
	                    // result comes back through the FacebookDialog.Callback in
	                    // onActivityResult, which is why the pending call is tracked by
	                    // uiLifecycleHelper.
	                    if (FacebookDialog.canPresentShareDialog(mActivity, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)){
	                        
	                        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(mActivity)
	                        .setLink(link)
	                        .setDescription(description)
	                        .setCaption(caption)
	                        .setPicture(pictureLink)
	                        .setName(name).build();
	                        
	                        uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
	                        
	                    } else {
	                        // Fallback feed web dialog with the same five fields; its result is
	                        // handled directly by the listener below.
	                        Bundle feedParams = new Bundle();
	                        feedParams.putString("name", name);
	                        feedParams.putString("caption", caption);
	                        feedParams.putString("description", description);
	                        feedParams.putString("link", link);
	                        feedParams.putString("picture", pictureLink);
	                        
	                        
	                        WebDialog feedDialog = new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), feedParams)
	                         .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	                            @Override
	                            public void onComplete(Bundle values,FacebookException error) { 
	                                // Mapping: no error with a post_id gives DIALOG_SUCCESS with
	                                // that id; no error and no post_id, as when the dialog is
	                                // closed, gives DIALOG_CANCEL with null; a
	                                // FacebookOperationCanceledException gives DIALOG_CANCEL; any
	                                // other error gives DIALOG_ERROR with null.
	                                int returnCode = DIALOG_ERROR;
	                                String story = null;
	                                if (error == null) {
	                                    story = values.getString("post_id");
	                                    if (story != null) {
	                                        returnCode = DIALOG_SUCCESS;
	                                    } else {
	                                        returnCode = DIALOG_CANCEL;
	                                    }
	                                } else if (error instanceof FacebookOperationCanceledException) {
	                                    returnCode = DIALOG_CANCEL;
	                                } else {
	                                    returnCode = DIALOG_ERROR;
	                                }
	                                
	                                // Final copies so the Runnable below can capture the values.
	                                final int fCode = returnCode;
	                                final String fStory = story;
	                             
	                                mGLSurfaceView.queueEvent(new Runnable() {
	                                    @Override
	                                    public void run() {
	                                        nativeShareDialogComplete(fCode,fStory);
	                                    }
	                                });
	                            }
	                         })
	                         .build();
	                        feedDialog.show();
	                    }
	                }
	            });
	        }
	    
	}
	
	/**
	 * Same flow as postAchievement, keyed by REAUTH_POST_SCORE_CODE: with the check on and
	 * permissions missing, the score is stored and permissions requested; onActivityResult retries
	 * on RESULT_OK. Nothing happens without an active session.
	 */
	public static void postScore(final int score, boolean checkPublishCondition){
		FBLogD("score: " + score);
		if(isSessionActive()){
			if(checkPublishCondition){
				List<String> permissions = Arrays.asList(PERMISSION_ARRAY_PUBLISH); 
				Session session = Session.getActiveSession();
				if(session.getPermissions().containsAll(permissions)){
					postScore(score, false);
				}else{
					final Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(mActivity, permissions).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(REAUTH_POST_SCORE_CODE);
					FacebookManager.score = score;
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
						}
					});
					FBLogD("Publish Permission Requested. Return Back. Will publish achievement if we get publish permission.");
				}
			}else{
				OpenGraphAction action = OpenGraphAction.Factory.createForPost("scores");
				// The score is sent as a decimal string, so 1500 becomes "1500", and the action is
				// marked as explicitly shared.
				action.setProperty("score", Integer.toString(score));
				action.setExplicitlyShared(true);
				final Request actionRequest = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), action, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if(error != null)  {
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									FacebookManager.nativeScoreCallback(SCORE_ERROR);
								}
							});
							FBLogE("post score err: "  + error.getErrorMessage());
						} else {
							FBLogD("post score ok");	
							mGLSurfaceView.queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeScoreCallback(SCORE_SUCCESS);
								}
							});
			            }
					}
				});
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Request.executeBatchAsync(actionRequest);
					}
				});
			}
		}
	}
	

	/**
	 * Only clears mActivity; isSessionActive then returns false, showFanpage does nothing and
	 * onActivityResult skips passing results to the session. mGLSurfaceView and uiLifecycleHelper
	 * stay set.
	 */
	public static void release() {
		mActivity = null;
	}

	/**
	 * These lifecycle forwards must be called from the host activity's matching callbacks, and
	 * only after initManager, because uiLifecycleHelper is null before it.
	 */
	public static void onResume() {
		uiLifecycleHelper.onResume();
	}

	/**
	 * Every activity result must be forwarded here. The helper first resolves a tracked share
	 * dialog through the callback below, then the active session receives the result, then the
	 * request code routes it to a login report or a post retry.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				// A failed native share dialog is reported as DIALOG_ERROR with no post id.
				String errorMessage = error.toString();
				FBLogE(errorMessage);
				
				mGLSurfaceView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeShareDialogComplete(DIALOG_ERROR,null);
					}
				});
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				String postId=null;
				int responsecode = DIALOG_CANCEL;
				String message = "User has cancelled posting message via share dialog";
				// When the dialog did not complete, the code stays DIALOG_CANCEL and the post id
				// stays null.
				if (FacebookDialog.getNativeDialogDidComplete(data)) {
					responsecode = DIALOG_SUCCESS;
					message = "Message posted successfully";
					postId = FacebookDialog.getNativeDialogPostId(data);
				}
				FBLogD(message);

				final int fCode = responsecode;
				final String fStoryID = postId;
				mGLSurfaceView.queueEvent(new Runnable(){
					@Override
					public void run() {
						nativeShareDialogComplete(fCode,fStoryID);						
					}
				});
			}
		});
		//Using for login with publish permission
		if (mActivity != null) {
			// The session takes in the result here, so newly granted permissions are known to it
			// before the retries below check them again.
			Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
		}
		
		// Matches requests started by requestPublishPermission with withlogin; the login report
		// depends only on resultCode.
		if(requestCode == PUBLISH_PERMISSION_WITH_LOGIN){
			FBLogD("PUBLISH_PERMISSION_WITH_LOGIN");
			if(resultCode == Activity.RESULT_OK){
			    mGLSurfaceView.queueEvent(new Runnable() {
                    
                    @Override
                    public void run() {
                        nativeLoginCallback(LOGIN_SUCESS_CODE); 
                    }
                });
			}else{
			    FBLogD("request publish permission deny");
			    mGLSurfaceView.queueEvent(new Runnable() {
                    
                    @Override
                    public void run() {
                        nativeLoginCallback(LOGIN_ERROR_CODE); 
                    }
                });
			}
			
		}
		
		// On RESULT_OK, postAchievement is re-entered with the check on, so it posts only if the
		// session now holds both permissions and otherwise requests them again. Any other result
		// sends a failure code to native code.
		if (requestCode == REAUTH_POST_ACHIEVEMENT_CODE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                postAchievement(achievementURL, true);            
            }
            else
            {
            	FBLogD("User denied using publish actions for publishing achievement.");
            	mGLSurfaceView.queueEvent(new Runnable() {
            		@Override
            		public void run() {
            			nativeAchievementCallback(102);
            		}
            	});
            }
        }
		// The score counterpart, retrying with the score stored by postScore.
		if(requestCode == REAUTH_POST_SCORE_CODE){
			if (resultCode == Activity.RESULT_OK)
            {
				postScore(score, true);            
            }
            else
            {
            	FBLogD("User denied using publish actions for publishing achievement.");
            	mGLSurfaceView.queueEvent(new Runnable() {
            		@Override
            		public void run() {
            			nativeScoreCallback(102);
            		}
            	});
            }
		}
	}
	
	public static void showFanpage(final String pageID){
	    if(mActivity != null){
	        mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is not
                        // installed, which leads to the browser branch in the catch.
                        ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                        if(info!=null){
                            String uri = "fb://page/"+pageID;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            mActivity.startActivity(intent);
                        }else{
                            String uri = "https://www.facebook.com/"+pageID;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            mActivity.startActivity(intent);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Facebook app is not installed, open the page in the browser.
                        String uri = "https://www.facebook.com/"+pageID;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        mActivity.startActivity(intent);
                    }           
                }
            });
	    }
	}

	public static void onPause() {
		uiLifecycleHelper.onPause();
	}

	public static void onDestroy() {
		uiLifecycleHelper.onDestroy();
	}

	public static void onSaveInstanceState(Bundle outState) {
		uiLifecycleHelper.onSaveInstanceState(outState);
	}
	

	/**
	 * Both helpers log under the tag "Facebook Manager"; FBLogD at debug level, FBLogE at error
	 * level.
	 */
	static void FBLogD(String message) {
		if (managerDebug) {
			Log.d("Facebook Manager", message);
		}
	}
	
	static void FBLogE(String message) {
		if (managerDebug) {
			Log.e("Facebook Manager", message);
		}
	}
}
