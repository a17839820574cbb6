/*
 * Shows one wrestling item passed in the intent extra "object", with actions to play it through
 * App.openPlayer, send it to a TV connected from MainActivity, download it, and add or remove it
 * as a favourite. Favourites live in DataSave as Gson JSON under the keys WrestlingFavo0,
 * WrestlingFavo1 and so on, a run without gaps that isStored, addtoFavo and removeFromFavo each
 * scan from index 0 to the first missing key. Downloads need write storage permission and start
 * one second after the tap. Back presses share the "ads" counter in DataSave with the series
 * screen and show the interstitial on every third step.
 */
package com.syvarel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.syvarel.R;
import com.syvarel.model.Wrestling;
import com.syvarel.utility.App;
import com.syvarel.utility.DataSave;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetailsWretlingActivity extends AppCompatActivity {


    private ImageView btnBack;
    private AdRequest adRequest;

    /**
     * The item from the intent; initViews and every click handler read it, so getExtra must set it
     * before initViews runs.
     */
    Wrestling wrestling;

    /**
     * Raised when a download tap is accepted and lowered once the delayed task starts the
     * download; the task runs only while isDownloaded is false.
     */
    boolean isDownload = false;
    boolean isDownloaded = false;

    AdView mAdView;

    ImageView mTvImage;
    Button mWatchBtn, mAddtoFavo, mRemoveFromFavo;
    TextView mName, mDescription, mYear;
    ImageView mImage;
    LinearLayout mBannerLayout, mWatchLayout;

    ImageView mDownloadImage;
    /**
     * Request code matched in onRequestPermissionsResult, which only shows a toast for the result.
     */
    private static final int REQUEST_WRITE_STORAGE = 111;
    /**
     * Holds the back-press interstitial until startInterstitialDownload replaces it with the
     * download ad unit; onBackPressed shows whichever one it holds.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_wretling);


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdView mBannerAD = new AdView(getApplicationContext());
        mBannerAD.setAdSize(AdSize.BANNER);
        mBannerAD.setAdUnitId(getString(R.string.banner));
        // DataSave must be initialised before onBackPressed and the favourite methods, which all
        // go through DataSave.getInstance().
        DataSave.init(this);
        startInterstitial(DetailsWretlingActivity.this);

        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DataSave.init(this);

        // initViews fills the views and favourite state from wrestling, so the extra has to be
        // read first.
        getExtra();
        initViews();
    }


    /**
     * Any exception, such as missing extras or an object of another type, is printed and ends the
     * screen with finish().
     */
    private void getExtra() {
        try {
            wrestling = (Wrestling) getIntent().getExtras().getSerializable("object");

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initViews() {
        mName = findViewById(R.id.name);
        mDescription = findViewById(R.id.description);
        mYear = findViewById(R.id.year);
        mImage = findViewById(R.id.image);
        mDownloadImage = findViewById(R.id.download_image);
        mTvImage = findViewById(R.id.tv_btn);
        mWatchBtn = findViewById(R.id.watch_btn);
        mAddtoFavo = findViewById(R.id.add_favo_btn);
        mRemoveFromFavo = findViewById(R.id.remove_favo_btn);
        mWatchLayout = findViewById(R.id.watch_layout);

        mName.setText(wrestling.getName());
        mDescription.setText(wrestling.getDescription());

        // Exactly one of the add and remove buttons is visible; addtoFavo and removeFromFavo swap
        // them after each change.
        if (isStored()) {
            mAddtoFavo.setVisibility(View.GONE);
            mRemoveFromFavo.setVisibility(View.VISIBLE);
        } else {
            mAddtoFavo.setVisibility(View.VISIBLE);
            mRemoveFromFavo.setVisibility(View.GONE);
        }

        Picasso.with(this).load(wrestling.getImage()).resize(200, 300).centerCrop().into(mImage);

        mWatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the item's url in the app's player.
                App.openPlayer(DetailsWretlingActivity.this, wrestling.getUrl());
            }
        });

        mAddtoFavo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the positive button adds; the negative button shares this listener and does
                // nothing.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            addtoFavo();
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                builder.setMessage(getText(R.string.added_question)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                        .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
            }
        });

        mRemoveFromFavo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with adding, only the positive answer changes the stored favourites.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            removeFromFavo();
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(DetailsWretlingActivity.this);
                builder.setMessage(getText(R.string.remove_question)).setPositiveButton(getText(R.string.yes1), dialogClickListener)
                        .setNegativeButton(getText(R.string.no1), dialogClickListener).show();
            }
        });

        mDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWriteStorageAllowed()) {
                    // There is no confirmation dialog here; the download ad is requested and the
                    // download starts 1000 ms later whether or not the ad loaded.
                    startInterstitialDownload(DetailsWretlingActivity.this);
                    isDownload = true;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDownload && !isDownloaded) {
                                App.startDownload(wrestling.getUrl(), wrestling.getName(), DetailsWretlingActivity.this);
                                isDownload = false;
                            }
                        }
                    }, 1000);
                } else {
                    // Nothing restarts the download after the permission is granted; the icon has
                    // to be tapped again.
                    requestStoragePermission();
                }
            }
        });


        mTvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Casting needs the TV session kept in MainActivity: with none, a toast asks to
                // connect from the home screen; with one that is not connected, the tap does
                // nothing.
                if (MainActivity.mTV != null) {
                    if (MainActivity.mTV.isConnected()) {
                        MainActivity.playVideo(wrestling.getUrl(), wrestling.getImage(), DetailsWretlingActivity.this);

                    }

                } else {
                    Toast.makeText(DetailsWretlingActivity.this, getText(R.string.connect_from_home), Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    /**
     * A match is a stored entry with exactly this item's name, so "Raw" does not match an entry for
     * "Raw Special". The scan stops at the first missing index.
     */
    private Boolean isStored() {

        Gson gson = new Gson();
        int i = 0;
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {
            // Each stored entry is parsed back into a Wrestling just to compare names, so a check
            // costs one JSON parse per favourite.
            if (wrestling.getName().equals(gson.fromJson(DataSave.getInstance().getString("WrestlingFavo" + i), Wrestling.class).getName())) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Appends at the first free index, i.e. WrestlingFavo(n) when n entries exist; the same
     * name match as isStored rejects duplicates.
     */
    private void addtoFavo() {
        Gson gson = new Gson();
        String model = gson.toJson(wrestling);
        int i = 0;
        // The scan stops at the first missing key, which is also the key the new entry is written
        // to.
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {
            if (wrestling.getName().equals(gson.fromJson(DataSave.getInstance().getString("WrestlingFavo" + i), Wrestling.class).getName())) {
                // On a duplicate nothing is written and the buttons stay as they are.
                Toast.makeText(DetailsWretlingActivity.this, getText(R.string.added_before), Toast.LENGTH_SHORT).show();
                return;
            }
            i++;
        }
        // The whole Wrestling object is stored as Gson JSON, so later reads rebuild every
        // serialised field, not just the name.
        DataSave.getInstance().saveString("WrestlingFavo" + i, model);

        mAddtoFavo.setVisibility(View.GONE);
        mRemoveFromFavo.setVisibility(View.VISIBLE);
        Toast.makeText(DetailsWretlingActivity.this, getText(R.string.added), Toast.LENGTH_SHORT).show();
    }

    /**
     * Deletes every key in the run and rewrites the kept entries from index 0. For example, with 3
     * entries and the middle one removed, keys 0 and 1 remain and key 2 is gone. Only entries with
     * exactly this name are removed.
     */
    private void removeFromFavo() {
        ArrayList<Wrestling> models = new ArrayList<>();
        Gson gson = new Gson();
        int i = 0;

        // Each entry is parsed to compare names, and kept entries are parsed a second time to
        // build the list.
        while (DataSave.getInstance().isKeyExists("WrestlingFavo" + i)) {
            String m = DataSave.getInstance().getString("WrestlingFavo" + i);
            if (!wrestling.getName().equals(gson.fromJson(m, Wrestling.class).getName())) {
                Wrestling model = gson.fromJson(m, Wrestling.class);
                models.add(model);
            }
            // Deleting every old key matters because fewer entries are written back; old higher
            // keys would otherwise stay and extend the run with stale data.
            DataSave.getInstance().deleteValue("WrestlingFavo" + i);
            i++;
        }
        // store the remaining favourites again without gaps
        i = 0;
        for (Wrestling m : models) {
            String model = gson.toJson(m);
            DataSave.getInstance().saveString("WrestlingFavo" + i, model);
            i++;
        }


        // The buttons swap even when no stored entry matched.
        mAddtoFavo.setVisibility(View.VISIBLE);
        mRemoveFromFavo.setVisibility(View.GONE);
        Toast.makeText(DetailsWretlingActivity.this, getText(R.string.removed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Same three-step cycle as the series screen on the same "ads" key, so presses on both
        // screens count together. Example: key missing, so it is set to 1; then 1 to 2, 2 to 3,
        // and the 3 to 1 step shows mInterstitialAd if it loaded. Values outside 1 to 3 match no
        // branch, so that press does nothing.
        if (DataSave.getInstance().isKeyExists("ads")) {
            if (DataSave.getInstance().getInt("ads") == 1) {
                DataSave.getInstance().saveInt("ads", 2);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                super.onBackPressed();
            } else if (DataSave.getInstance().getInt("ads") == 2) {
                DataSave.getInstance().saveInt("ads", 3);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                super.onBackPressed();
            } else if (DataSave.getInstance().getInt("ads") == 3) {
                DataSave.getInstance().saveInt("ads", 1);
                Log.e("ads", "" + DataSave.getInstance().getInt("ads"));
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                super.onBackPressed();
            }
        } else {
            DataSave.getInstance().saveInt("ads", 1);
            super.onBackPressed();
        }
    }


    /**
     * Loads the popup unit without a listener, so it appears only from onBackPressed once loaded;
     * each load replaces the adRequest field.
     */
    public void startInterstitial(Context context) {

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup));

        // Create ad request.
        adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Replaces mInterstitialAd, dropping the earlier back-press ad; with no listener, this ad is
     * not shown on load and can only appear on a later back press.
     */
    public void startInterstitialDownload(Context context) {

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.popup_download_video));

        // Create ad request.
        adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

    }


    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == REQUEST_WRITE_STORAGE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

}
