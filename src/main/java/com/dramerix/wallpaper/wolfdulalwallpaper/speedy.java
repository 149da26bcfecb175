/*
 * Shows a prompt screen whose labels and button texts come from the "carrotsleather" preferences,
 * loads ads through AdManager, and offers one of three actions: a rating prompt, an external link,
 * or starting lien. onCreate increments a stored visit counter, uses it to pick the action, and
 * resets the "trades" preference. The click handlers on ok1 and ok act on that choice. On later
 * resumes, onResume reads "trades" back to decide whether to reload an ad or close the screen.
 * onDestroy resets "trades" again.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class speedy extends AppCompatActivity {


    SharedPreferences prefs;
    /**
     * Exactly one of these flags is true once onCreate finishes: each rotation branch sets one,
     * and the ads-disabled override clears the other two.
     */
    boolean showReview, openLink, openLien;
    /**
     * resumeCount counts onResume calls since onCreate. setOrSaveCount is the persisted visit
     * counter. reviewCount holds "madagascar" as read at creation and is not updated when the
     * click handler writes a new value.
     */
    long reviewCount, resumeCount, setOrSaveCount;

    Activity activity;
    String secondaryUnit, visits, tertiaryUnit, abhijaya, mayhem, trivium, primaryUnit, kudoz;
    /**
     * Set only after the review path runs, so the next tap on ok simply finishes the activity.
     */
    boolean finishOnClick =false;


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate, which has already loaded an ad, so only
        // later resumes run this check.
        resumeCount++;
        if (resumeCount > 1) {
            boolean stay;

            SharedPreferences sharedPreferences = getSharedPreferences("carrotsleather", MODE_PRIVATE);
            String trades = sharedPreferences.getString("trades", "");
            // onCreate resets "trades" to visits, while the link and review clicks set it to
            // mayhem. Coming back after either of those clicks finishes the screen instead of
            // loading another ad.
            stay = !trades.equals(trivium) && !trades.equals(kudoz) && !trades.equals(mayhem);
            if (stay) {
                String json = sharedPreferences.getString("syum", "");
                AdConfig config = new Gson().fromJson(json, AdConfig.class);

                AdManager.loadWithFallback(activity, primaryUnit, config.tarik21, secondaryUnit, config.tarik22, tertiaryUnit, config.tarik23, false);
            }
            if (!stay) finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        activity = this;

        prefs = getSharedPreferences("carrotsleather", MODE_PRIVATE);
        secondaryUnit = (prefs.getString("averaged", ""));
        visits = (prefs.getString("visits", ""));
        setOrSaveCount = (prefs.getLong("set_or_save_count", 0));

        tertiaryUnit = (prefs.getString("saakaar", ""));
        abhijaya = (prefs.getString("abhijaya", ""));
        mayhem = (prefs.getString("mayhem", ""));
        trivium = (prefs.getString("trivium", ""));
        reviewCount = (prefs.getLong("madagascar", 0));
        primaryUnit = (prefs.getString("sculptures", ""));
        kudoz = (prefs.getString("kudoz", ""));

        // Example: a stored count of 5 becomes 6 here and is written back, so the next creation
        // starts from 6.
        setOrSaveCount = setOrSaveCount + 1;
        getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putLong("set_or_save_count", setOrSaveCount).apply();
        // Clears any mayhem value left by an earlier visit, which would otherwise make onResume
        // close this new visit on its first return.
        getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putString("trades", visits).apply();
        setContentView(R.layout.completes);


        final Button ok = findViewById(R.id.overly);
        final RatingBar mRatingBar = (RatingBar) findViewById(R.id.fowler);
        mRatingBar.setVisibility(View.GONE);
        final TextView tvList = (TextView) findViewById(R.id.nalin);
        TextView tvList1 = (TextView) findViewById(R.id.guitar);
        tvList.setText(prefs.getString("dismiss", ""));
        tvList1.setText(prefs.getString("rossi", ""));

        // Pick which action this screen offers, rotating with the number of visits
        openLien = showReview = openLink = false;
        // Example for the first branch: a count of 6 gives 6 % 4 = 2 and opens the link, 5 or 7
        // shows the rating prompt, and 8 starts lien. In the else branch, 7 is odd and opens the
        // link, while 8 starts lien.
        if (AdManager.getImpressionCount(speedy.this, abhijaya) < 4 && reviewCount == 0) {
            long sc;

            sc = setOrSaveCount % 4;

            if (sc == 1) showReview = true;
            if (sc == 2) openLink = true;
            if (sc == 3) showReview = true;
            if (sc == 0) openLien = true;

        } else {
            if (setOrSaveCount % 2 == 1) openLink = true;
            else openLien = true;
        }

        // With ads disabled and no review recorded, only the rating path is offered and the ok
        // button is hidden.
        if (!AdManager.adsEnabled && reviewCount == 0) {
            showReview = true;
            openLien = openLink = false;
            ok.setVisibility(View.GONE);
        }

        if (showReview) {
            mRatingBar.setVisibility(View.VISIBLE);
            // From the fifth visit on, the rating prompt has no ok button, so ok1 and back are the
            // only exits.
            if (setOrSaveCount > 4) ok.setVisibility(View.GONE);
        }

        final TextView actionLabel = (TextView) findViewById(R.id.necessity);
        if (openLink) actionLabel.setText(prefs.getString("contra", ""));
        if (openLien) actionLabel.setText(prefs.getString("clancy", ""));
        if (showReview) actionLabel.setText(prefs.getString("shri", ""));

        String json = prefs.getString("syum", "");
        AdConfig config = new Gson().fromJson(json, AdConfig.class);
        AdManager.loadWithFallback(activity, primaryUnit, config.tarik21, secondaryUnit, config.tarik22, tertiaryUnit, config.tarik23, false);


        final Button back = findViewById(R.id.dump);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        ok.setText(prefs.getString("unnat", ""));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finishOnClick)activity.finish();

                else {
                    SharedPreferences sharedPreferences = getSharedPreferences("carrotsleather", MODE_PRIVATE);
                    String json = sharedPreferences.getString("syum", "");
                    AdConfig config = new Gson().fromJson(json, AdConfig.class);

                    // When no ad request was made, the screen closes at once; otherwise it stays
                    // open.
                    boolean adRequested = AdManager.chooseAndShow(activity, primaryUnit, config.tarik21, secondaryUnit,
                            config.tarik22, tertiaryUnit, config.tarik23);

                    if (!adRequested) {
                        activity.finish();
                    }
                }
            }
        });

        final Button ok1 = findViewById(R.id.borne);
        ok1.setText(prefs.getString("reeves", ""));

        ok1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openLink) {
                    // Writing mayhem before leaving makes onResume finish this screen when the
                    // user returns.
                    getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putString("trades", mayhem).apply();

                    String pp = prefs.getString("payroll", "");
                    openPrefixed(pp);

                }
                if (openLien) {
                    Intent returnIntent = new Intent(activity, lien.class);
                    activity.startActivity(returnIntent);
                }

                if (showReview) {

                    getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putString("trades", mayhem).apply();
                    // Persists the count read at creation plus one. Once it is nonzero, later
                    // visits use the two-way rotation and skip the ads-disabled rating override.
                    getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putLong("madagascar", (reviewCount + 1)).apply();

                    final String appPackageName = getPackageName();
                        // Below Lollipop, the in-app review flow is skipped and the store page
                        // opens directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            requestReview(appPackageName);
                        } else openStorePage(activity, appPackageName);
                    // Turns the screen into a single close button: ok is shown even if it was
                    // hidden earlier, and the other controls are removed.
                    ok.setVisibility(View.VISIBLE);
                    ok.setText("BACK");
                    ok.setBackgroundResource(R.drawable.lokajit);
                    mRatingBar.setVisibility(View.GONE);
                    actionLabel.setVisibility(View.GONE);
                    ok1.setVisibility(View.GONE);
                    finishOnClick =true;
                }
            }
        });


    }

    private void openPrefixed(String app) {
        SharedPreferences sharedPreferences = getSharedPreferences("carrotsleather", MODE_PRIVATE);
        String b = "";
        // A digits-only value gets the "peace" prefix and anything else the "skipped" prefix; the
        // joined string is opened as a view URI.
        if (TextUtils.isDigitsOnly(app)) b = sharedPreferences.getString("peace", "") + app;
        else b = sharedPreferences.getString("skipped", "") + app;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b)));

    }

    private void requestReview(String appPackageName) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener((task) ->
        {
            // On success the review flow is launched and its completion ignored. On failure the
            // exception message is shown as a toast and the store page opens instead.
            if (task.isSuccessful()) {
                ReviewInfo p = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(activity, p);
                flow.addOnCompleteListener(task1 ->
                {
                });
            } else {
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openStorePage(activity, appPackageName);
            }
        });


    }

    public void openStorePage(Context context, String s) {
        SharedPreferences sharedPreferences = getSharedPreferences("carrotsleather", MODE_PRIVATE);
        String storePrefix = sharedPreferences.getString("kulik", "");
        String storeMarket = sharedPreferences.getString("faculty", "");
        String storeAppName = sharedPreferences.getString("oma", "");
        boolean found = false;
        // The market URI is resolved first. If a resolving activity belongs to the package named
        // by "oma", the intent is pinned to that component so only that app handles it.
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(storeMarket + s));
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent1, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(storeAppName)) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // The Intent will be the same as before --> ACTION_VIEW and the Uri of the App.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component to the Intent. This way only the App will open.
                intent1.setComponent(componentName);
                context.startActivity(intent1);
                found = true;
                break;
            }
        }
        // If the store app wasn't found --> Open Browser
        if (!found) {
            // Without such a match, the storePrefix URI for the same package is opened and the
            // system picks the handler.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePrefix + s)));
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves "trades" at visits as the screen is destroyed.
        getSharedPreferences("carrotsleather", MODE_PRIVATE).edit().putString("trades", visits).apply();
        super.onDestroy();

    }
}
