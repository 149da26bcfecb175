/*
 * Shows a screen of text labels and image buttons whose texts and link targets all come from the
 * "carrotsleather" shared preferences file. onCreate copies three store settings into fields,
 * fills each label from a preference key, and wires eight images to openStorePage. openStorePage
 * builds a URL from storeMarket plus an app identifier and opens it directly in storeAppName's
 * activity when that package can handle it, otherwise it opens storePrefix plus the identifier.
 * The "trivium" value is copied into the "trades" key on creation and written again on destroy.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class lien extends AppCompatActivity {
    /**
     * Opened in onCreate and read again by every click listener, so it stays null until onCreate
     * runs.
     */
    SharedPreferences wallpaper;
    /**
     * Package name compared against each resolved activity, read from key "oma"; empty when the
     * key is absent.
     */
    String storeAppName;
    String trades;
    /**
     * Fallback URL prefix used when no activity of storeAppName's package matched.
     */
    String storePrefix;
    /**
     * Prefix of the first URL tried; plain concatenation adds no separator, so "A" plus app "B"
     * gives "AB".
     */
    String storeMarket;
    /**
     * Empty-string default for every preference lookup, set in onCreate before any lookup uses it.
     */
    String discuss;


    // Opens the link in the configured target app if it can handle it, otherwise via the fallback URL prefix.
    public void openStorePage(Context context,String app) {
        String url=storeMarket+app;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final String targetPackage=storeAppName;
        // Records whether a direct launch happened, which decides whether the fallback URL is
        // opened.
        Boolean isOpened=false;
        PackageManager pm = context.getPackageManager();
        // Lists every activity able to handle the VIEW intent; an empty list skips the loop and
        // goes straight to the fallback.
        List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);

        if (infoList.size() >= 1) {
            for (ResolveInfo info : infoList) {
                // Only activities from storeAppName's package count; if storeAppName is empty, no
                // package name matches and the fallback is always taken.
                if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    final ComponentName component = new ComponentName(
                            activityInfo.applicationInfo.packageName, activityInfo.name);

                    // Start the store activity in its own task, reset that task if needed, and
                    // clear activities above the target.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Makes the intent explicit, so the system launches exactly this activity
                    // instead of resolving or offering a chooser.
                    intent.setComponent(component);
                    context.startActivity(intent);
                    isOpened=true;
                    // Stops at the first matching activity, so at most one launch happens here.
                    break;
                }
            }

        }
        if(!isOpened) {
            // Fresh implicit intent with no component or flags; if no app handles this URL,
            // startActivity throws ActivityNotFoundException, which nothing here catches.
            intent=new Intent(Intent.ACTION_VIEW, Uri.parse(storePrefix+app));
            context.startActivity(intent);
        }

    }

    /**
     * Has the single-View signature that the android:onClick layout attribute requires; it only
     * closes the activity.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {


        // Writes trades back under "trades"; since trades is only assigned in onCreate, this
        // repeats the value stored there, and apply queues the write asynchronously.
        SharedPreferences pref = getSharedPreferences("carrotsleather", MODE_PRIVATE);
        pref.edit().putString("trades", trades).apply();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.esteem);

        Button close = (Button) findViewById(R.id.jnanaprakash);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        wallpaper=getSharedPreferences("carrotsleather", MODE_PRIVATE);
        discuss="";
        // trades holds the "trivium" value, or an empty string when that key is absent.
        trades=wallpaper.getString("trivium", "" );
        storePrefix=wallpaper.getString("kulik", discuss);
        storeAppName=wallpaper.getString("oma", discuss);
        storeMarket=wallpaper.getString("faculty", discuss);
        // Same file name as above, so the same preferences are edited; "trivium" is copied into
        // "trades" right away.
        SharedPreferences pref = getSharedPreferences("carrotsleather", MODE_PRIVATE);
        pref.edit().putString("trades",trades).apply();

        TextView textView1 = (TextView) findViewById(R.id.themed);
        textView1.setText(wallpaper.getString("chiang", discuss));
        TextView textView2 = (TextView) findViewById(R.id.alive);
        // Unlike this label, the second label of each later entry always shows the shared
        // "evacuation" value.
        textView2.setText(wallpaper.getString("ahsan", discuss));
        final ImageView imageView1 = (ImageView) findViewById(R.id.raleigh);
        imageView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The identifier is read at click time, so a change to the preference after
                // creation is still used; a missing key sends just the prefix as the URL.
                openStorePage(lien.this, wallpaper.getString("dialing", discuss));
            }
        });
        TextView textView3 = (TextView) findViewById(R.id.debashis);
        textView3.setText(wallpaper.getString("impressed", discuss));
        TextView textView4 = (TextView) findViewById(R.id.abhinanda);
        textView4.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView2 = (ImageView) findViewById(R.id.refusing);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for each image: its own identifier key, passed to openStorePage
                // with this activity as context.
                openStorePage(lien.this, wallpaper.getString("occupation", discuss));
            }
        });
        TextView textView5 = (TextView) findViewById(R.id.timed);
        textView5.setText(wallpaper.getString("follows", discuss));
        TextView textView6 = (TextView) findViewById(R.id.defenses);
        textView6.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView3 = (ImageView) findViewById(R.id.dull);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(lien.this, wallpaper.getString("left", discuss));
            }
        });
        TextView textView7 = (TextView) findViewById(R.id.staring);
        textView7.setText(wallpaper.getString("arabian", discuss));
        TextView textView8 = (TextView) findViewById(R.id.diving);
        textView8.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView4 = (ImageView) findViewById(R.id.friday);
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(lien.this, wallpaper.getString("treasure", discuss));
            }
        });
        TextView textView9 = (TextView) findViewById(R.id.steaks);
        textView9.setText(wallpaper.getString("wallets", discuss));
        TextView textView10 = (TextView) findViewById(R.id.laughs);
        textView10.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView5 = (ImageView) findViewById(R.id.those);
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both URLs are built from this one identifier, so only storeMarket and
                // storePrefix differ between the attempts.
                openStorePage(lien.this, wallpaper.getString("shown", discuss));

            }
        });
        TextView textView11 = (TextView) findViewById(R.id.sediment);
        textView11.setText(wallpaper.getString("tangible", discuss));
        TextView textView12 = (TextView) findViewById(R.id.conf);
        textView12.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView6 = (ImageView) findViewById(R.id.trambak);
        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(lien.this, wallpaper.getString("indicates", discuss));
            }
        });
        TextView textView13 = (TextView) findViewById(R.id.jerking);
        textView13.setText(wallpaper.getString("manager", discuss));
        TextView textView14 = (TextView) findViewById(R.id.illustrate);
        textView14.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView7 = (ImageView) findViewById(R.id.john);
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(lien.this, wallpaper.getString("ardhendu", discuss));
            }
        });
        TextView textView15 = (TextView) findViewById(R.id.pollen);
        textView15.setText(wallpaper.getString("invite", discuss));
        TextView textView16 = (TextView) findViewById(R.id.izhar);
        textView16.setText(wallpaper.getString("evacuation", discuss));
        ImageView imageView8 = (ImageView) findViewById(R.id.mastery);
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(lien.this, wallpaper.getString("respondent", discuss));
            }
        });
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.hercules);
        // Set in code after inflation, so it replaces any background given in the layout.
        rootLayout.setBackgroundColor(Color.BLACK);
    }
}
