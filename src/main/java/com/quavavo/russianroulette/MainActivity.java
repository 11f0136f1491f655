/*
 * Hosts the game in a full-screen landscape activity: a MySurfaceView sits in a RelativeLayout
 * with an AdMob banner over its bottom-right corner. onCreate refreshes ad consent, builds and
 * loads a consent form, and calls loadBannerAd either at once when a status is stored or when the
 * form closes. The banner starts invisible; showBannerAd and hideBannerAd toggle it for any
 * MyAdListener caller. Back asks for confirmation, and both quitting and leaving the app stop
 * mView's draw thread. A muted music stream is raised to full volume.
 */
package com.quavavo.russianroulette;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends Activity implements MyAdListener{

    private MySurfaceView mView;
    AdView adView;
    AdSize adSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        // Both callbacks are empty, so nothing waits for this update before the form is built and
        // the stored status is read below.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
        URL privacyUrl = null;
        // If parsing fails, privacyUrl stays null and is still passed to the form builder.
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Offers both personalized and non-personalized ads; closing the form is how a first
        // launch reaches loadBannerAd.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only until the user has chosen; the SDK keeps the choice.
                        if (consentInformation.getConsentStatus() == ConsentStatus.UNKNOWN) form.show();
                        Log.d("SplashScreen", "Consent form Loaded ");
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d("SplashScreen", "Consent form opened ");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("SplashScreen", "Consent form Closed ");
                        // Requests an ad using the user's choice; the banner still stays invisible
                        // until showBannerAd.
                        loadBannerAd(consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("SplashScreen", "Consent form error " + errorDescription);
                    }

                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();


        form.load();

        mView = new MySurfaceView(this);
        adSize = AdSize.BANNER;
        // The banner is created hidden and transparent, then added last to the layout so it draws
        // over mView in the bottom-right corner.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(adSize);
        adView.setVisibility(View.INVISIBLE);
        adView.setBackgroundColor(Color.TRANSPARENT);
        // An ad is requested only once the user has chosen, here on a later launch or when the form closes.
        if (consentInformation.getConsentStatus() != ConsentStatus.UNKNOWN)
            loadBannerAd(consentInformation.getConsentStatus());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  // Set the Orientation
        // requestWindowFeature has to run before setContentView, which is why the content is set
        // at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the Title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // Full Screen mode
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);

        // set view to relativeLayout
        relativeLayout.addView(mView);
        relativeLayout.addView(adView, layout);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 1.0 targets full volume: with a maximum of 15 the stream is set to 15, and only when it
        // was at 0.
        float percent = 1.0f;

        int targetVolume = (int) (maxVolume * percent);

        if (curVolume == 0)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    targetVolume, 0);

        //*******ADS********/
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        setContentView(relativeLayout);
    }

    /**
     * Shared between onCreate, which builds and loads it, and the loaded callback, which shows it.
     */
    ConsentForm form;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Регистрация нажатия на кнопку НАЗАД.
     */
    @Override
    public void onBackPressed() {
        openQuitDialog();
    }

    /**
     * Необходимо синхронизировать состояние потока до выхода из программы
     * то есть делаем паузу
     */
    protected void onUserLeaveHint() {
        // Runs when the user leaves the activity, for example with the Home button, and stops
        // mView's draw thread.
        mView.drawThread.setRunning(false);
        super.onUserLeaveHint();
    }

    /**
     * Реализация диалогового окна "Назад"
     */
    private void openQuitDialog() {
        AlertDialog.Builder quitDialog = new AlertDialog.Builder(
                MainActivity.this);
        quitDialog.setTitle(R.string.back_btn1);

        quitDialog.setPositiveButton(R.string.back_btn_yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Stops the draw thread before finishing, as the leave path does.
                mView.drawThread.setRunning(false);
                finish();
            }
        });

        quitDialog.setNegativeButton(R.string.back_btn_no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes on its own, and the game keeps running.
                return;
            }
        });

        quitDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private void loadBannerAd(ConsentStatus consentStatus) {
        Bundle extras = new Bundle();
        // NON_PERSONALIZED adds npa=1 to the AdMob extras to request non-personalized ads; any
        // other status sends an empty extras bundle.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);
    }

    @Override
    public void showBannerAd() {
        // runOnUiThread lets callers on other threads change the banner, since Android allows view
        // changes only on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBannerAd() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
