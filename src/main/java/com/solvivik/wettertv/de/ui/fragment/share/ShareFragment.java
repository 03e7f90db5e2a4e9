/*
 * Hosts a pager of two shareable weather pages, lets the user pick one of four share targets, and
 * sends an image with a comment to that target. onCreateView binds the views, creates the Facebook
 * callback manager and builds the pager. Selecting a page calls that page's takeScreenShot(), and
 * the share methods take their image from ShareHelper.getBitmapShare(). Tapping a target row dims
 * the other icons and stores socialType, and the share button dispatches on that value. Facebook
 * login results and the tweet composer result both arrive through onActivityResult, which must
 * forward to callbackManager for the login callback to fire.
 */
package com.solvivik.wettertv.de.ui.fragment.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.ShareHelper;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.ui.adapter.HomePagerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShareFragment extends Fragment {

  @BindView(R.id.shareViewPager) ViewPager viewPager;

  @BindView(R.id.ivFacebook) ImageView ivFacebook;
  @BindView(R.id.ivTwitter) ImageView ivTwitter;
  @BindView(R.id.ivWhatsapp) ImageView ivWhatsapp;
  @BindView(R.id.ivMore) ImageView ivMore;
  @BindView(R.id.llShareTypeFacebook) LinearLayout llShareTypeFacebook;
  @BindView(R.id.llShareTypeTwitter) LinearLayout llShareTypeTwitter;
  @BindView(R.id.llShareTypeWhatsapp) LinearLayout llShareTypeWhatsapp;
  @BindView(R.id.llShareTypeMore) LinearLayout llShareTypeMore;

  @BindView(R.id.etComment) EditText etComment;

  @BindView(R.id.fabShare) FloatingActionButton fabShare;

  private CallbackManager callbackManager;
  private LoginManager manager;
  /**
   * Stays 0 until a target row is tapped, then holds 1 for Facebook, 2 for Twitter, 3 for WhatsApp
   * or 4 for other apps; while it is 0 the share button does nothing.
   */
  int socialType = 0;

  private HomePagerAdapter adapter;

  public ShareFragment() {
    // Requires Empty Constructor
  }

  public static ShareFragment getInstance() {
    ShareFragment fragment = new ShareFragment();
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState){
    View rootView = inflater.inflate(R.layout.fragment_share,container,false);
    // Binding must come before setupViewPager, which uses viewPager.
    ButterKnife.bind(this,rootView);

    // The callback manager is created here so that it exists before any login result reaches
    // onActivityResult.
    callbackManager = CallbackManager.Factory.create();
    manager = LoginManager.getInstance();

    setupViewPager();

    return rootView;
  }

  private void setupViewPager(){
    // get day tab titles
    SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
    // Builds seven two-letter weekday labels starting today. With an English locale, "Thu" becomes
    // "Th", and the calendar moves one day forward on each pass.
    String[] sDays = new String[7];
    Calendar c = Calendar.getInstance();
    if (c != null && format != null && c.getTime() != null) {
      for (int day = 0; day < 7; day++) {
        String dayString = format.format(c.getTime());
        String formattedDay = "";
        if (dayString != null) {
          // A one-letter name yields one letter; a null name leaves that slot null and is logged.
          if (dayString.length() > 0) {
            formattedDay += dayString.substring(0, 1).toUpperCase();
          }
          if (dayString.length() > 1) {
            formattedDay += dayString.substring(1, 2).toLowerCase();
          }
          sDays[day] = formattedDay;
        } else {
          Utils.logError("Scrollable tabs error - tab names not set correctly");
        }
        c.add(Calendar.DATE, 1);
      }
    } else {
      Utils.logError("Scrollable tabs error - tab names not set correctly");
    }
    // A negative margin pulls the pages 150 pixels closer together than their width.
    viewPager.setPageMargin(-150);
    adapter = new HomePagerAdapter(getChildFragmentManager());
    // The adapter holds exactly two pages in this order: index 0 is a ShareNowFragment and index 1
    // a ShareDayFragment. The casts in onPageSelected rely on this order.
    adapter.addFrag(ShareNowFragment.newInstance(null),getResources().getString(R.string.radar_seekbar_layer_now));
  adapter.addFrag(ShareDayFragment.newInstance(null,0),getResources().getString(R.string.week_today));

    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float v, int i1) {

      }

      // Every selection, including a return to a page seen before, calls takeScreenShot() on that
      // page's fragment; any position other than 0 is treated as the day page.
      @Override public void onPageSelected(int position) {

        //when the user scrolls, take a screenshot of the selected share page
        if(position==0){
          ShareNowFragment fragment= (ShareNowFragment) adapter.getmFragmentList().get(position);
          fragment.takeScreenShot();
        }else{
          ShareDayFragment fragment= (ShareDayFragment) adapter.getmFragmentList().get(position);
          fragment.takeScreenShot();
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @OnClick({R.id.llShareTypeFacebook, R.id.llShareTypeTwitter, R.id.llShareTypeWhatsapp,
      R.id.llShareTypeMore, R.id.fabShare }) public void shareTypeClick(View v){
    // The target rows only record a choice and update icon opacity, and sharing waits for the
    // share button. Each row passes changeSocialTypeAlpha an index one less than the socialType it
    // stores.
    switch (v.getId()){
      case R.id.llShareTypeFacebook:
        changeSocialTypeAlpha(0);
        socialType = 1;
        break;
      case R.id.llShareTypeTwitter:
        changeSocialTypeAlpha(1);
        socialType = 2;
        break;
      case R.id.llShareTypeWhatsapp:
        changeSocialTypeAlpha(2);
        socialType = 3;
        break;
      case R.id.llShareTypeMore:
        changeSocialTypeAlpha(3);
        socialType = 4;
        break;
      case R.id.fabShare:
        shareConfirmed();
        break;
      case R.id.backButton:
        getActivity().onBackPressed();
    }
  }

  private void shareConfirmed(){
    // Facebook goes through login first when the saved token expiry time, in milliseconds, is
    // earlier than now; otherwise it shares directly.
    switch (socialType){
      case 1:
        if(WetterTvApp.get().getPreferenceHelper().getFacebookTokenExpireTime() < System.currentTimeMillis()) {
          loginAndShareToFacebook();
        } else {
          sharePhotoToFacebook();
        }
        break;
      case 2:
        shareToTwitter();
        break;
      case 3:
        shareToWhatsapp();
        break;
      case 4:
        shareMore();
        break;
    }
  }
  /**
   * The chosen icon is drawn fully opaque and the other three at half opacity; a position outside
   * 0 to 3 changes nothing.
   */
  private void changeSocialTypeAlpha(int position){
    switch (position) {
      case 0:
        ivFacebook.setAlpha(1f);
        ivTwitter.setAlpha(0.5f);
        ivWhatsapp.setAlpha(0.5f);
        ivMore.setAlpha(0.5f);
        break;
      case 1:
        ivFacebook.setAlpha(0.5f);
        ivTwitter.setAlpha(1f);
        ivWhatsapp.setAlpha(0.5f);
        ivMore.setAlpha(0.5f);
        break;
      case 2:
        ivFacebook.setAlpha(0.5f);
        ivTwitter.setAlpha(0.5f);
        ivWhatsapp.setAlpha(1f);
        ivMore.setAlpha(0.5f);
        break;
      case 3:
        ivFacebook.setAlpha(0.5f);
        ivTwitter.setAlpha(0.5f);
        ivWhatsapp.setAlpha(0.5f);
        ivMore.setAlpha(1f);
        break;
    }
  }

  private void loginAndShareToFacebook() {
    // The callback is registered right after login starts, which is in time because the result
    // comes back later through onActivityResult.
    List<String> permissionNeeds = Arrays.asList("publish_actions");
    manager.logInWithPublishPermissions(this, permissionNeeds);

    manager.registerCallback(callbackManager,
        new FacebookCallback<LoginResult>() {
          @Override public void onSuccess(LoginResult loginResult) {
            // Saving the token, user id and expiry lets later shares skip login until that expiry
            // passes.
            WetterTvApp.get().getPreferenceHelper().saveFacebookAccessToken(loginResult.getAccessToken().getToken());
            WetterTvApp.get().getPreferenceHelper().saveFacebookUserId(loginResult.getAccessToken().getUserId());
            WetterTvApp.get().getPreferenceHelper().saveFacebookTokenExpireTime(loginResult.getAccessToken().getExpires().getTime());
            sharePhotoToFacebook();
          }

          @Override public void onCancel() {
            Utils.log( "FacebookCallback.LoginResult onCancel");
          }

          @Override public void onError(FacebookException exception) {
            Utils.logError( "Facebook login error exception:" + exception.toString());
          }
        });
  }

  private void sharePhotoToFacebook() {
    // With no selected home-screen location nothing happens and no message shows. Otherwise a
    // missing image, or a comment that is blank after trimming, each gets its own toast.
    if(WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation()!=null){
      if(ShareHelper.getBitmapShare()==null){
        showToast(R.string.share_no_image_error);
      }else if(etComment.getText().toString().trim().equals("")){
        showToast(R.string.share_no_text_error);
      }else{
        SharePhoto photo = new SharePhoto.Builder()
            .setBitmap(ShareHelper.getBitmapShare())
            .setCaption(etComment.getText().toString().trim())
            .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
            .addPhoto(photo).build();

        // The dialog stays up until the share callback reports success, cancel or error; only
        // success shows a toast and finishes the host activity.
        final ProgressDialog dialog=new ProgressDialog(getContext());
        dialog.setMessage(getResources().getString(R.string.loading));
        dialog.show();

        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
          @Override public void onSuccess(Sharer.Result result) {
            Toast.makeText(getContext(),getString(R.string.share_success,"Facebook"),Toast.LENGTH_LONG).show();
            dialog.dismiss();
            getActivity().finish();
          }

          @Override public void onCancel() {
            dialog.dismiss();
          }

          @Override public void onError(FacebookException error) {
            dialog.dismiss();
            Utils.logError("Facebook share message:"+ error.getMessage());
          }
        });
      }
    }
  }

  private void shareToTwitter(){

    if(WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation()!=null){
      if(ShareHelper.getBitmapShare()==null){
        showToast(R.string.share_no_image_error);
      }else if(etComment.getText().toString().trim().equals("")){
        showToast(R.string.share_no_text_error);
      }else{
        // Errors writing this file are only printed. The Uri used below comes from
        // getURIFromBitmap, which writes the same file and returns null on failure.
        File f = new File(WetterTvApp.getAppCtx().getExternalCacheDir(), "morecast_temp.png" );
        try {
          f.createNewFile();
        //Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ShareHelper.getBitmapShare().compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();
        //write the bytes in file
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);
        fos.flush();
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

        //get URI from Bitmap
        Uri myImageUri = getURIFromBitmap();
        if (myImageUri != null) {
          Intent shareIntent = new TweetComposer.Builder(getContext())
              .text(etComment.getText().toString().trim())
              .image(myImageUri)
              .createIntent();
          // Request code 100 is what onActivityResult checks to detect a completed tweet.
          startActivityForResult(shareIntent, 100);
        }
      }
    }
  }

  /**
   * Writes the current share bitmap as a PNG to morecast_temp.png in the external cache and
   * returns a file Uri for it, or null if creating or writing the file throws an IOException. PNG
   * is lossless, so the quality argument 0 has no effect. Callers check that the bitmap is
   * non-null before calling.
   */
  private Uri getURIFromBitmap(){
    Uri uri=null;
    File f = new File(WetterTvApp.getAppCtx().getExternalCacheDir(), "morecast_temp.png" );
    try {
      f.createNewFile();
      //Convert bitmap to byte array
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      ShareHelper.getBitmapShare().compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
      byte[] bitmapdata = bos.toByteArray();
      //write the bytes in file
      FileOutputStream fos = new FileOutputStream(f);
      try {
        fos.write(bitmapdata);
        fos.flush();
      } finally {
        // Closing in finally releases the file even when the write fails.
        fos.close();
      }
       uri = Uri.fromFile(f);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return uri;
  }

  public void shareToWhatsapp(){

    if(WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation()!=null){
      if(ShareHelper.getBitmapShare()==null){
        showToast(R.string.share_no_image_error);
      }else if(etComment.getText().toString().trim().equals("")){
        showToast(R.string.share_no_text_error);
      }else{
        Uri myImageUri=getURIFromBitmap();
        // A null Uri means the file could not be written, and the share is dropped without a
        // message.
        if(myImageUri!=null) {
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          // Restricting the intent to this package makes startActivity throw
          // ActivityNotFoundException when the app is absent, and the catch below turns that into
          // a toast.
          shareIntent.setPackage("com.whatsapp");
          shareIntent.putExtra(Intent.EXTRA_TEXT, etComment.getText().toString().trim());
          shareIntent.putExtra(Intent.EXTRA_STREAM, myImageUri);
          shareIntent.setType("image/png");
          // The read grant goes to the receiving app along with the image Uri.
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          try {
            startActivity(shareIntent);
          } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }


  }

  /**
   * Unlike the other targets, this one needs neither a selected location nor a comment. The text
   * and subject come from fixed string resources, and the chooser lets the user pick any app that
   * accepts images.
   */
  private void shareMore(){

    if(ShareHelper.getBitmapShare()==null){
      showToast(R.string.share_no_image_error);
    }else{
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ShareHelper.getBitmapShare().compress(Bitmap.CompressFormat.PNG, 100, bytes);
      boolean useOldPath = true;
      Uri fileUri=null;
      try {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
          String image_path = Environment.getExternalStorageDirectory() + File.separator + "wetter_tv.png";
          File cacheImageFile = new File(image_path);
          if (useOldPath){
            throw new IOException("Could not write to External Storage Found");
          }
          cacheImageFile.createNewFile();
          FileOutputStream fo = new FileOutputStream(cacheImageFile);
          fo.write(bytes.toByteArray());
          fo.close();
        }
        else {
          throw new IOException("No External Storage Found");
        }
      }
      catch(Exception e){
        // Any failure in the block above lands here, and the PNG bytes are then written to
        // wetter_tv.png in the activity's files directory. Only this path sets fileUri, so if it
        // also fails, the chooser still opens with the text and subject but no image.
        e.printStackTrace();
        try {
          String cacheImageFileName = "wetter_tv.png";
          File cacheImageFile = new File(getActivity().getFilesDir(), cacheImageFileName);
          OutputStream outputStream = getActivity().openFileOutput(cacheImageFileName, Context.MODE_WORLD_READABLE);
          try {
            outputStream.write(bytes.toByteArray());
          } finally {
            outputStream.close();
          }
          fileUri = Uri.fromFile(cacheImageFile);
        }
        catch(Exception f){
          f.printStackTrace();
        }
      }

      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      if(fileUri!=null){
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
      }
      shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_more_body));
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_more_subject));
      getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.action_share)));
    }

  }

  private void showToast(int resId) {
    Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
  }

  /**
   * Shows how many characters remain out of 80: a 5-character text shows 75, while an empty or
   * null one clears the counter. More than 80 characters gives a negative number.
   */
  private void updateCounter(TextView v, CharSequence s) {
    if (s == null || s.length() == 0) {
      v.setText("");
    } else {
      v.setText("" + (80 - s.length()));
    }
  }

  /**
   * A RESULT_OK for the tweet request (100) shows the Twitter success toast and finishes the
   * activity.
   */
  @Override public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      Toast.makeText(getContext(), getString(R.string.share_success, "Twitter"), Toast.LENGTH_LONG)
          .show();
      hideKeyboard();
      getActivity().finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding to callbackManager is what delivers Facebook login results to the callback
    // registered in loginAndShareToFacebook; it runs for every result, including the tweet
    // request.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  private void hideKeyboard() {
    // Setting the soft input state to hidden asks the window to keep the keyboard closed.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }
  private TextWatcher twShare = new TextWatcher() {
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {
    }
  };

}
