/*
 * Manages interstitial ads from AdMob, Facebook Audience Network and Unity Ads as one static
 * mediation layer whose settings live in the carrotsleather preference file. loadConfigResource
 * fills that file from a packaged resource. start then runs initAds to seed per-unit caps, makes
 * sure a versioned config JSON is stored, applies it, and when online compares its version with
 * the one in Firebase Realtime Database to upload or download. Applying a config picks the first
 * of three placement tiers still under today's impression and click caps and loads it through
 * loadAd; chooseAndShow later shows that ad if it is ready and isThrottled allows, or starts a
 * load. All state sits in static fields shared with the SDK callbacks: loadInProgress and
 * showInProgress stop overlapping loads and shows, and daily counters are kept in preferences
 * under a prefix, the date and a placement id.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class AdManager {

    /**
     * Tier picked by the latest chooseAndShow or loadWithFallback; loadWithFallback also copies
     * its pick here before loading.
     */
    private static working selectedConfig;
    /**
     * Config of the ad most recently passed to loadAd. When showWhenLoaded is set, the load
     * callbacks read its skipFirst, showInterval and maxShows, so it must stay in step with
     * currentPlacementId.
     */
    private static working currentConfig;

    /**
     * Version number of the config JSON stored under syum, read from trojan; start compares it
     * with the number held in Firebase to decide whether to download.
     */
    private static Long localChapters;
    /**
     * Parsed in initAds from the showtimes preference, the same value that bounds the random
     * per-unit caps; it is the version written when a local config is saved or uploaded.
     */
    private static long chapterCount;
    /**
     * Value read from the chapters child in Firebase; it is null until the read returns and is
     * replaced by chapterCount when the database has none.
     */
    private static Long remoteChapterCount;
    public static InterstitialAd admobInterstitial;

    private static FirebaseDatabase database;
    /**
     * Network type strings read from preferences in initAds. Each config's type is matched against
     * these three to pick the SDK branch in loadAd, isReady and showAd, and a type that matches
     * none falls through to the debug toast.
     */
    private static String admobType;
    private static String unityType;
    private static String facebookType;
    /**
     * Type and unit id of the last requested load. isReady only reports an ad as ready when the
     * requested pair equals these, and loadWithFallback sets both to null when no tier qualifies.
     */
    private static String currentType;
    private static String currentUnitId;
    private static SharedPreferences prefs;
    /**
     * Set only by the AdMob and Unity load success callbacks and cleared at the start of each
     * loadAd, so an ad from an earlier load never counts as ready.
     */
    private static boolean admobLoaded;
    private static boolean unityLoaded;
    private static boolean debug;
    /**
     * Reset to 0 by initAds and raised by every loadAd call that passes the guard; isReady treats
     * 0 as nothing loaded yet.
     */
    private static int loadAttempts;
    private static String errorSuffix;
    public static boolean adsEnabled;

    private static AdRequest adRequest;
    /**
     * True from the start of loadAd until a load success or failure callback clears it. While it
     * is true, further loadAd calls return without doing anything, so a pending request drops
     * newer ones.
     */
    private static boolean loadInProgress;

    private static long handouts;
    private static int paintsValue;
    private static String diggsValue;
    private static String currentPlacementId;
    private static Activity mainActivity;
    private static Activity hostActivity;
    private static String defaultValue;
    private static String pickedId;
    /**
     * Placement passed to the latest showAd; the click callbacks use it to charge the click to the
     * placement that was actually shown.
     */
    private static String shownPlacementId;

    private static com.facebook.ads.InterstitialAd facebookInterstitial;

    private static working internalConfig;
    private static String pickedIdInternal;
    private static Activity loadActivity;

    /**
     * Tiers saved by loadWithFallback so the load failure callbacks can rerun the same three-tier
     * choice without the caller.
     */
    private static String primaryId;
    private static String secondaryId;
    private static String tertiaryId;

    private static String primaryConfigText;
    private static String secondaryConfigText;
    private static String tertiaryConfigText;
    /**
     * Whether a load that succeeds goes straight to showAd, after isThrottled; chooseAndShow
     * passes true, and start passes its own argument through startupShow.
     */
    private static boolean showWhenLoaded;
    private static boolean startupShow;

    private static String separator;
    /**
     * Set by showAd before it calls the SDK. While it is true, later showAd calls return early;
     * each network's display, dismiss, click or failure callback clears it.
     */
    private static boolean showInProgress;
    private static Context appContext;

    private static IUnityAdsShowListener unityShowListener;
    private static Context toastContext;
    /**
     * Halves of a Unity unit id of the form gameId#placementId, split in loadAd; showAd passes
     * unityPlacementId to UnityAds.show.
     */
    private static String unityGameId = "";
    private static String unityPlacementId = "";
    private static boolean adFlag;
    private static Activity lastActivity;

    /**
     * Starts the AdMob and Audience Network SDKs, resets the in-memory flags and the per-unit
     * random caps, loads the three network type strings, and makes sure a local config JSON
     * exists. start calls it first, and later preference reads use the defaultValue it sets.
     */
    public static void initAds(Activity activity) {


        // The completion listener is empty, so later loads do not wait for initialization to
        // finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);

        // Fallback for every later preference read in this class; the field is null until this
        // line runs.
        defaultValue = "";
        separator = "-";

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        diggsValue = prefs.getString("diggs", defaultValue);
        // showTimes and chapterCount are parsed from the same showtimes entry. If that entry is
        // absent, the value stored under diggs is parsed instead, and a non-number throws
        // NumberFormatException, which aborts initAds.
        int showTimes = Integer.parseInt(prefs.getString("showtimes", diggsValue));
        chapterCount = Long.parseLong(prefs.getString("showtimes", diggsValue));


        // Eighteen unit identifiers; each one names a per-unit cap key written below.
        String unit0 = prefs.getString("belly", defaultValue);
        String unit1 = prefs.getString("anuttam", defaultValue);
        String unit2 = prefs.getString("sorts", defaultValue);
        String unit3 = prefs.getString("shriyans", defaultValue);
        String unit4 = prefs.getString("sculptures", defaultValue);
        String unit5 = prefs.getString("freezers", defaultValue);
        String unit6 = prefs.getString("orman", defaultValue);
        String unit7 = prefs.getString("corporate", defaultValue);
        String unit8 = prefs.getString("inspection", defaultValue);
        String unit9 = prefs.getString("averaged", defaultValue);
        String unit10 = prefs.getString("sliced", defaultValue);
        String unit11 = prefs.getString("rangers", defaultValue);
        String unit12 = prefs.getString("kyle", defaultValue);
        String unit13 = prefs.getString("amitabhaamitav", defaultValue);
        String unit14 = prefs.getString("crashed", defaultValue);
        String unit15 = prefs.getString("renowned", defaultValue);
        String unit16 = prefs.getString("saakaar", defaultValue);
        String unit17 = prefs.getString("dancing", defaultValue);

        loadInProgress = false;
        showInProgress = false;
        debug = false;
        adsEnabled = true;

        SharedPreferences.Editor editor = prefs.edit();
        // These three counters are reset to zero on every initAds call, which runs at each start.
        editor.putLong("jaidev", 0L);
        editor.putLong("keen", 0L);
        editor.putLong("mistakes", 0L);

        // Each unit gets its own cap drawn uniformly from 1 to showTimes: with showtimes 5,
        // nextInt(5) gives 0 to 4, so the stored value is 1 to 5. isThrottled skips a placement
        // once this value is at least its maxShows, so with maxShows 3 the placement is blocked
        // for the session on 3 of the 5 outcomes. showTimes must be positive, or nextInt throws
        // IllegalArgumentException.
        long randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit17, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit16, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit5, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit14, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit0, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit11, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit10, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit15, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit12, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit2, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit8, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit7, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit9, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit1, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit3, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit4, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit13, (randomLimit));

        randomLimit = new Random().nextInt(showTimes) + 1;
        editor.putLong("indraneel" + unit6, (randomLimit));
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the reads below and in isThrottled see the new values.
        editor.apply();



        loadAttempts = 0;
        // Appended to messages logged under the dirt tag.
        errorSuffix = prefs.getString("kathryn", defaultValue);
        diggsValue = prefs.getString("diggs", defaultValue);
        // Parsed with the same diggs fallback as showtimes.
        paintsValue = Integer.parseInt(prefs.getString("paints", diggsValue));

        // These are the type values that every config's type is compared with.
        admobType = prefs.getString("importing", defaultValue);
        facebookType = prefs.getString("ambien", defaultValue);
        unityType = prefs.getString("vaidyanaath", defaultValue);
        localChapters = 0L;

        // A stored config JSON under syum means trojan holds its version. Without one, the version
        // stays 0, which forces saveLocalConfig to write a fresh config versioned chapterCount.
        if (!(prefs.getString("syum", defaultValue).equals(defaultValue))) {
            localChapters = prefs.getLong("trojan", 0L);
        }
        // This also covers a stored config whose version is 0: it is rebuilt from the individual
        // preferences, and localChapters becomes chapterCount.
        if (localChapters == 0) {
            saveLocalConfig(activity);
            localChapters = chapterCount;
        }
    }

    /**
     * Builds a config from the individual preferences, wraps it with chapterCount as its version,
     * and writes it to the Firebase path formed by joining the snorkeling and soldiers
     * preferences. It is only called from start's listener, after start has set database; before
     * that, database is null. The four Long.parseLong fields throw NumberFormatException on a
     * missing or non-numeric value.
     */
    private static void uploadRemoteConfig(Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        AdConfig config = new AdConfig();

        config.tarik12 = prefs.getString("paintball12", "");
        config.tarik33 = prefs.getString("paintball33", "");
        config.tarik35 = prefs.getString("paintball35", "");
        config.onsite = Long.parseLong(prefs.getString("tuesday", defaultValue));
        config.relation = Long.parseLong(prefs.getString("sdram", defaultValue));
        config.tarik21 = prefs.getString("paintball21", "");
        config.tarik23 = prefs.getString("paintball23", "");
        config.tarik32 = prefs.getString("paintball32", "");
        config.tarik26 = prefs.getString("paintball26", "");
        config.tarik11 = prefs.getString("paintball11", "");
        config.tarik14 = prefs.getString("paintball14", "");
        config.gain = prefs.getString("spoilers", defaultValue);
        config.having = Long.parseLong(prefs.getString("wondering", defaultValue));
        config.varindra = prefs.getString("nitish", defaultValue);
        config.greek = prefs.getString("payroll", defaultValue);
        // saturated is always written as 0 here, as it is in saveLocalConfig.
        config.saturated = 0L;
        config.tarik13 = prefs.getString("paintball13", "");
        config.tarik34 = prefs.getString("paintball34", "");
        config.tarik25 = prefs.getString("paintball25", "");
        config.haarith = prefs.getString("countries", defaultValue);
        config.tarik31 = prefs.getString("paintball31", "");
        config.tarik36 = prefs.getString("paintball36", "");
        config.tarik16 = prefs.getString("paintball16", "");
        config.tarik22 = prefs.getString("paintball22", "");
        config.tarik24 = prefs.getString("paintball24", "");
        config.kavi = Long.parseLong(prefs.getString("prabhakar", defaultValue));
        config.tarik15 = prefs.getString("paintball15", "");

        RemoteAdConfig configWrapper = new RemoteAdConfig();
        // chapters is the version key that start reads back, so the child name queried there must
        // match this field.
        configWrapper.chapters = chapterCount;
        configWrapper.thakur = config;

        String path = prefs.getString("snorkeling", defaultValue);
        DatabaseReference myRef = database.getReference(path + (prefs.getString("soldiers", defaultValue)));
        // setValue replaces the whole node at this path, including any config already stored
        // there.
        myRef.setValue(configWrapper);
    }

    /**
     * Fills the preference file from raw resource davis. The whole resource is read, hex-decoded
     * and XOR-ed with a derived key, and then each line's quoted key and value are stored as a
     * string preference. An IOException is logged, and any earlier-written preferences stay as
     * they were.
     */
    public static void loadConfigResource(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try {
            InputStream stream = activity.getResources().openRawResource(R.raw.davis);
            reader = new BufferedReader(new InputStreamReader(stream));
            // Characters are read into a buffer sized by the byte count from available(), which
            // gives one character per byte for ASCII hex text.
            char[] buffer = new char[stream.available()];
            reader.read(buffer);
            reader.close();

            // the raw resource is hex encoded and XOR-ed with a key derived from the package name
            String decoded = xorDecode(new String(buffer),
                    xorEncode("com.dramerix.wallpaper.wolfdulalwallpapergoogle", "repapllawlaludflow.repapllaw.flow.moc"));

            // Entries go through one editor and are applied together after the loop.
            SharedPreferences.Editor editor = prefs.edit();
            String[] lines = decoded.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // each line holds a quoted key and a quoted value
                String[] parts = lines[i].split("\"");
                // A line like "k":"v" splits on quotes into "", k, : and v, so parts[1] is the key
                // and parts[3] the value. Lines with fewer than four parts, such as blank ones,
                // are skipped, and a value containing a quote is cut at that quote.
                if (parts.length > 3) {
                    editor.putString(parts[1], parts[3]);
                }
            }
            editor.apply();
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            // The try already closed the reader on success; this second close covers the path
            // where reading threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Every two hex digits become one byte, which is XOR-ed with the key character at the same
     * position. The key is doubled until it has at least one character per byte. Example: the pair
     * 0f is 15 and key character 'A' is 65, so 65 ^ 15 = 78, giving 'N'. An odd-length input makes
     * the last substring run past the end and throw StringIndexOutOfBoundsException, and non-hex
     * digits throw NumberFormatException.
     */
    private static String xorDecode(String hex, String key) {
        StringBuilder builder = new StringBuilder();

        // Doubling example: a key of length 3 for 8 bytes grows to 6, then 12.
        while (key.length() < hex.length() / 2) {
            key += key;
        }

        for (int i = 0; i < hex.length(); i += 2) {
            int code = Integer.parseInt(hex.substring(i, i + 2), 16);
            builder.append(Character.toString((char) (key.charAt(i / 2) ^ code)));
        }
        return builder.toString();
    }

    /**
     * Entry point: initializes the SDKs and config, applies the stored config (which may start a
     * load), then, when online, syncs the config version with Firebase. showWhenLoaded is kept in
     * startupShow, so a config reapplied later by downloadRemoteConfig uses the same choice.
     */
    public static void start(Activity activity, boolean showWhenLoaded) {

        initAds(activity);
        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

        // mainActivity is the activity the Firebase callbacks below and in downloadRemoteConfig
        // use, since they run after this method returns.
        mainActivity = activity;
        startupShow = showWhenLoaded;

        Gson gson = new Gson();

        // This repeats the version check from initAds, so localChapters again reflects the stored
        // config.
        String json = prefs.getString("syum", defaultValue);
        localChapters = 0L;

        if (!(json.equals(defaultValue))) {
            localChapters = prefs.getLong("trojan", 0L);
        }

        if (localChapters == 0) {
            saveLocalConfig(activity);
            localChapters = chapterCount;
        }

        // The locally stored config is applied before any network work, so ads can load offline; a
        // newer remote config is applied again later.
        applyRemoteConfig(activity);


        // fetch the ad configuration from Firebase if an internet connection is available

        if (!isNetworkAvailable(activity)) {
            // When offline, the local config stays in use and Firebase is never touched, so
            // database stays null.
            return;
        }

        try {

            remoteChapterCount = null;
            // initializeApp runs on every start. Exceptions from Firebase setup are caught below
            // and only shown as a toast in debug mode.
            FirebaseApp.initializeApp(activity);
            database = FirebaseDatabase.getInstance();
            String path = prefs.getString("snorkeling", defaultValue);
            DatabaseReference myRef = database.getReference(path + (prefs.getString("soldiers", defaultValue)));

            // Only the chapters version number is read, not the whole config, so the full download
            // happens only when the remote version is higher.
            myRef.child("chapters").addListenerForSingleValueEvent(new ValueEventListener() {

                public void onDataChange(DataSnapshot dataSnapshot) {

                    remoteChapterCount = dataSnapshot.getValue(Long.class);

                    // With no version in the database, the local config is pushed up and treated
                    // as current, so the comparison below is false and nothing is downloaded.
                    if (remoteChapterCount == null) {
                        uploadRemoteConfig(mainActivity);
                        remoteChapterCount = chapterCount;
                    }

                    // Example: a stored version of 3 and a remote version of 4 triggers a
                    // download; a remote version of 3 or lower keeps the local config. The
                    // comparison unboxes both Longs.
                    if (remoteChapterCount > localChapters) {
                        downloadRemoteConfig(mainActivity);
                    }
                }

                public void onCancelled(DatabaseError databaseError) {
                    if (debug) Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception ce) {
            if (debug) Toast.makeText(activity, ce.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Counts one request for placementId on each call and returns true when the show should be
     * skipped. That happens within the first skipFirst calls, on calls not aligned with
     * showInterval after that, or when the stored cap has reached maxShows. Example with skipFirst
     * 2 and showInterval 3: calls 1 and 2 skip; call 3 gives skipCount 0 and may show; calls 4 and
     * 5 give 1 and 2 and skip; call 6 gives 3 and may show. A showInterval of 0 makes the modulo
     * throw ArithmeticException.
     */
    private static Boolean isThrottled(Activity activity, String placementId, Long skipFirst, Long showInterval, Long maxShows) {

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        String keyUnit = "jeemutbahan" + placementId;
        long keyUnitValue = prefs.getLong(keyUnit, 0L);
        keyUnitValue++;
        // The counter is stored even when the call ends up throttled, so every request moves the
        // interval forward.
        editor.putLong(keyUnit, keyUnitValue);
        editor.apply();

        prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        // indraneel values are the random caps seeded by initAds; this method reads them but does
        // not change them.
        Long showThrottleCount = prefs.getLong("indraneel" + placementId, 0L);

        // skipCount numbers the calls after the skipped ones from 0, so the first call past
        // skipFirst always passes the interval test.
        Long skipCount = keyUnitValue - skipFirst - 1;

        boolean resultFlag = false;

        if (keyUnitValue <= skipFirst) {
            resultFlag = true;
        } else if ((skipCount % showInterval) != 0) {
            resultFlag = true;
        } else if (showThrottleCount >= maxShows) {
            resultFlag = true;
        }

        return resultFlag;
    }

    /**
     * Reads the whole node at the same Firebase path, stores its thakur part as JSON under syum
     * and its chapters value as the local version under trojan, then applies the config again. It
     * relies on the database set by start, and a missing node yields null, which leaves everything
     * unchanged. Unlike the read in start, a cancelled read always shows a toast, not only in
     * debug mode.
     */
    private static void downloadRemoteConfig(final Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        String path = prefs.getString("snorkeling", defaultValue);
        DatabaseReference myRef = database.getReference(path + (prefs.getString("soldiers", defaultValue)));

        myRef.addListenerForSingleValueEvent(new ValueEventListener() {

            public void onDataChange(DataSnapshot dataSnapshot) {

                RemoteAdConfig configWrapper = dataSnapshot.getValue(RemoteAdConfig.class);
                if (configWrapper != null) {
                    // syum and trojan are written together so that the stored JSON and its version
                    // stay in step for the next start's comparison.
                    SharedPreferences.Editor editor = mainActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE).edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(configWrapper.thakur);

                    editor.putString("syum", json);
                    editor.putLong("trojan", configWrapper.chapters);
                    editor.apply();

                    // Reapplying rolls adsEnabled and debug again and calls loadWithFallback. If
                    // the load started from start is still pending, loadAd's guard drops this one,
                    // so the new tiers take effect on a later load.
                    applyRemoteConfig(mainActivity);
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns today's show count for unitId, stored under samsung followed by the date digits and
     * the unit id. java.sql.Date.toString gives yyyy-mm-dd in the default time zone, so removing
     * the dashes leaves yyyymmdd. Because the key changes with the local date, counts restart each
     * day, and keys from earlier days stay in the file.
     */
    public static long getImpressionCount(Activity activity, String unitId) {
        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        String today = new Date(System.currentTimeMillis()).toString();

        if (today == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date date = new java.util.Date();
            today = formatter.format(date);
        }

        today = today.replace("-", "");
        // showAd increments keys of this same pattern, and the load failure callbacks write 9999
        // to them to rule a placement out for the rest of the day.
        String adsDateEventString = "samsung" + today + unitId;

        return prefs.getLong(adsDateEventString, 0L);
    }

    /**
     * Same scheme as getImpressionCount but with the exclusion prefix; the ad click callbacks
     * increment these keys.
     */
    private static long getClickCount(Activity activity, String unitId) {
        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        String today = new Date(System.currentTimeMillis()).toString();

        if (today == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            java.util.Date date = new java.util.Date();
            today = formatter.format(date);
        }

        today = today.replace("-", "");
        String adsDateEventString = "exclusion" + today + unitId;

        return prefs.getLong(adsDateEventString, 0L);
    }


    /**
     * Picks the first of three tiers whose unit string is not empty and whose counts for today are
     * below its maxImpressions cap and its maxClicks cap. If that ad is not loaded, it
     * starts a load that shows on arrival. If it is loaded, it shows it unless isThrottled says
     * no. Returns true when a load was requested or a show ran without throwing, so true does not
     * mean an ad appeared.
     */
    public static boolean chooseAndShow(Activity activity, String primaryId, String primaryConfigString, String secondaryId, String secondaryConfigString, String tertiaryId, String tertiaryConfigString) {
        long impressionCount;
        boolean result = false;

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        hostActivity = activity;

        // Null config strings become empty before parsing, so the constructor never receives null.
        if (primaryConfigString == null)
            primaryConfigString = "";
        working primaryConfig = new working(primaryConfigString);

        if (secondaryConfigString == null)
            secondaryConfigString = "";
        working secondaryConfig = new working(secondaryConfigString);

        if (tertiaryConfigString == null)
            tertiaryConfigString = "";
        working tertiaryConfig = new working(tertiaryConfigString);

        long dailyImpressionCount;
        dailyImpressionCount = prefs.getLong("madagascar", 0L);

        // With ads disabled by applyRemoteConfig's roll, nothing loads or shows, and false is
        // returned.
        if (!adsEnabled)
            return result;


        // Tiers are tried in order: primary, then secondary, then tertiary. A tier qualifies when
        // its unit id is non-empty and today's impression and click counts for its placement id
        // are both below its caps. Example: a primary with maxImpressions 5 that has been shown 5
        // times today falls through to the secondary.
        impressionCount = getImpressionCount(activity, primaryId);
        long primaryClicks = getClickCount(activity, primaryId);
        selectedConfig = null;
        pickedId = " ";

        if ((!(primaryConfig.unitId.equals(""))) && (impressionCount < primaryConfig.maxImpressions) && (primaryClicks < primaryConfig.maxClicks)) {
            selectedConfig = primaryConfig;
            pickedId = primaryId;
        } else {

            impressionCount = getImpressionCount(activity, secondaryId);
            long secondaryClicks = getClickCount(activity, secondaryId);
            if ((!(secondaryConfig.unitId.equals(""))) && (impressionCount < secondaryConfig.maxImpressions) && (secondaryClicks < secondaryConfig.maxClicks)) {
                selectedConfig = secondaryConfig;
                pickedId = secondaryId;
            } else {

                impressionCount = getImpressionCount(activity, tertiaryId);
                long tertiaryClicks = getClickCount(activity, tertiaryId);

                if ((!(tertiaryConfig.unitId.equals(""))) && (impressionCount < tertiaryConfig.maxImpressions) && (tertiaryClicks < tertiaryConfig.maxClicks)) {
                    selectedConfig = tertiaryConfig;
                    pickedId = tertiaryId;
                }
            }
        }


        if (selectedConfig != null) {
            // Not ready means the loaded ad is for another type or unit, nothing has loaded yet,
            // or the SDK object is gone. In that case a load with showWhenLoaded set to true
            // starts, so the ad shows on arrival if isThrottled allows.
            if (!(isReady(activity, selectedConfig.type, selectedConfig.unitId))) {
                loadAd(selectedConfig, activity, pickedId, true);
                result = true;
            } else {
                // isThrottled is only consulted here when an ad is ready; for requests that start
                // a load, the load callback calls it once when the ad arrives.
                if (!(isThrottled(activity, pickedId, selectedConfig.skipFirst, selectedConfig.showInterval, selectedConfig.maxShows))) {
                    try {
                        lastActivity = activity;
                        // toastContext is the context used by the debug toasts in isReady and
                        // showAd.
                        toastContext = activity.getApplicationContext();
                        // showAd catches exceptions from the SDK calls itself, so result true only
                        // means the call returned.
                        showAd(activity, selectedConfig.type, pickedId);

                        result = true;
                    } catch (Exception se) {
                        Log.e("dirt", se.getMessage() + errorSuffix);
                        if (debug) Toast.makeText(toastContext, se.getMessage(), Toast.LENGTH_LONG).show();
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Placement id of the latest showAd call, or null before any show.
     */
    public static String getShownPlacementId() {
        return shownPlacementId;
    }

    /**
     * Reports whether an ad of the given type and unit id is loaded and can be shown. The
     * requested pair must equal the one from the last loadAd, and a load must have run since
     * initAds. For AdMob it reads admobLoaded, for Audience Network it asks the SDK object, and
     * for Unity it needs both the show listener and unityLoaded. AdMob clears its ad once shown
     * and Audience Network clears its ad on dismiss or click, so those report not ready afterwards
     * and the next chooseAndShow loads a fresh ad.
     */
    private static boolean isReady(Activity activity, String type, String unitId) {

        hostActivity = activity;
        boolean isAdLoaded = false;

        if (currentType == null)
            return false;

        if (!(currentType.equals(type)))
            return false;

        if (!(currentUnitId.equals(unitId)))
            return false;

        if (loadActivity == null)
            return false;

        if (activity == null)
            return false;

        try {
            // loadAttempts is 0 only between initAds and the first load, so SDK objects left in
            // the static fields from before a repeated start are not treated as ready.
            if (loadAttempts == 0) {
                isAdLoaded = false;
            } else {
                if (type.equals(admobType)) {

                    if (admobInterstitial == null)
                        return false;

                    isAdLoaded = admobLoaded;
                } else if (type.equals(facebookType)) {

                    if (facebookInterstitial == null)
                        return false;

                    isAdLoaded = facebookInterstitial.isAdLoaded();
                } else if (type.equals(unityType)) {
                    if (unityShowListener == null)
                        return (false);

                    if (!unityLoaded)
                        return (false);
                    isAdLoaded = true;
                } else {
                    isAdLoaded = false;
                }
            }
        } catch (Exception se) {
            Log.e("dirt", se.getMessage() + errorSuffix);
            if (debug) Toast.makeText(toastContext, se.getMessage(), Toast.LENGTH_LONG).show();
        }
        return isAdLoaded;
    }

    /**
     * Shows the loaded ad for type and records the show. In each network branch it copies kudoz to
     * trades and refuses to run while another show is in progress. It then increments two of
     * today's impression counters: one for currentPlacementId, set by the last loadAd, and one for
     * the id stored under abhijaya, which every show in any branch bumps. Counting happens before
     * the SDK call, so a show that fails afterwards still counts against maxImpressions.
     */
    private static void showAd(Activity activity, String type, String unitId) {

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        // Recorded before any check, so it changes even when the show is refused below.
        shownPlacementId = unitId;

        try {
            String key = "kudoz";
            String value = prefs.getString(key, defaultValue);

            if (type.equals(admobType)) {
                if (admobInterstitial != null) {
                    prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                    String keyUnit = "abhijaya";
                    String homepage = prefs.getString(keyUnit, defaultValue);

                    prefs.edit().putString("trades", value).apply();
                    prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                    // The trades write above happens before this check, so it runs even when the
                    // show is refused.
                    if (showInProgress)
                        return;
                    // Set before counting and showing; only the SDK callbacks registered in loadAd
                    // clear it.
                    showInProgress = true;
                    SharedPreferences.Editor editor = prefs.edit();

                    String adDate = new Date(System.currentTimeMillis()).toString();
                    if (adDate == null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date date = new java.util.Date();
                        adDate = formatter.format(date);
                    }
                    String adEvent = "samsung";
                    adEvent = adEvent + adDate.replace("-", "");
                    // Keyed by currentPlacementId from the last loadAd, not by the unitId
                    // argument.
                    adEvent = adEvent + currentPlacementId;
                    long impressionCount = prefs.getLong(adEvent, 0L);
                    impressionCount++;
                    editor.putLong(adEvent, impressionCount);

                    adEvent = "samsung";
                    adEvent = adEvent + adDate.replace("-", "");
                    adEvent = adEvent + homepage;
                    impressionCount = prefs.getLong(adEvent, 0L);
                    impressionCount++;
                    editor.putLong(adEvent, impressionCount);
                    editor.apply();
                    // onAdShowedFullScreenContent sets admobInterstitial to null, so the same ad
                    // object is not shown twice.
                    admobInterstitial.show(activity);
                }
            } else if (type.equals(facebookType)) {
                if (facebookInterstitial != null) {
                    prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                    String keyUnit = "abhijaya";
                    String homepage = prefs.getString(keyUnit, defaultValue);


                    prefs.edit().putString("trades", value).apply();
                    prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                    if (showInProgress)
                        return;
                    showInProgress = true;
                    SharedPreferences.Editor editor = prefs.edit();

                    String adDate = new Date(System.currentTimeMillis()).toString();
                    if (adDate == null) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date date = new java.util.Date();
                        adDate = formatter.format(date);
                    }
                    String adEvent = "samsung";
                    adEvent = adEvent + adDate.replace("-", "");
                    adEvent = adEvent + currentPlacementId;
                    long impressionCount = prefs.getLong(adEvent, 0L);
                    impressionCount++;
                    editor.putLong(adEvent, impressionCount);
                    adEvent = "samsung";
                    adEvent = adEvent + adDate.replace("-", "");
                    adEvent = adEvent + homepage;
                    impressionCount = prefs.getLong(adEvent, 0L);
                    impressionCount++;
                    editor.putLong(adEvent, impressionCount);
                    editor.apply();

                    // No activity is passed to show here; the ad was bound to loadActivity when it
                    // was created in loadAd.
                    facebookInterstitial.show();
                }
            } else if (type.equals(unityType)) {
                prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                String keyUnit = "abhijaya";
                String homepage = prefs.getString(keyUnit, defaultValue);


                prefs.edit().putString("trades", value).apply();
                prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                if (showInProgress)
                    return;
                showInProgress = true;
                SharedPreferences.Editor editor = prefs.edit();

                String adDate = new Date(System.currentTimeMillis()).toString();
                if (adDate == null) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    java.util.Date date = new java.util.Date();
                    adDate = formatter.format(date);
                }
                String adEvent = "samsung";
                adEvent = adEvent + adDate.replace("-", "");
                adEvent = adEvent + currentPlacementId;
                long impressionCount = prefs.getLong(adEvent, 0L);
                impressionCount++;
                editor.putLong(adEvent, impressionCount);
                adEvent = "samsung";
                adEvent = adEvent + adDate.replace("-", "");
                adEvent = adEvent + homepage;
                impressionCount = prefs.getLong(adEvent, 0L);
                impressionCount++;
                editor.putLong(adEvent, impressionCount);
                editor.apply();
                UnityAds.show(activity,
                        unityPlacementId,
                        new UnityAdsShowOptions(), unityShowListener);
            } else {
                // An unknown type shows the piercing message in debug mode and records nothing.
                if (debug) Toast.makeText(toastContext, prefs.getString("piercing", defaultValue), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.e("dirt", e.getMessage());
            if (debug) Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Starts loading the config's ad for the network named by config.type and records it as the
     * current ad, returning at once while another load is pending. It first clears every network's
     * ad object and loaded flag, so isReady can only succeed for this load. Success callbacks
     * clear loadInProgress and, when playOnLoad is set, show the ad through isThrottled. AdMob and
     * Audience Network failures with the listed codes mark the placement as used up for today and
     * retry through loadWithFallback.
     */
    private static void loadAd(working config, Activity activity, String unitId, boolean playOnLoad) {
        if (loadInProgress)
            return;

        loadInProgress = true;
        prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        handouts = config.handouts;
        hostActivity = activity;
        loadActivity = activity;
        currentPlacementId = unitId;
        currentType = config.type;
        currentConfig = config;
        showWhenLoaded = playOnLoad;

        // Each accepted load is counted, so isReady sees a non-zero value once any load has begun.
        loadAttempts++;
        currentUnitId = config.unitId;
        appContext = activity.getApplicationContext();

        try {
            admobInterstitial = null;
            unityShowListener = null;
            unityLoaded = false;
            facebookInterstitial = null;
            admobLoaded = false;
            adFlag = false;

            if (currentType.equals(admobType)) {

                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("your device id should go here")).build());
                adRequest = new AdRequest.Builder().build();

                final FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown, so isReady reports not ready and the next
                                // request loads a new ad.
                                admobInterstitial = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Both flags are reset so that a new load and a new show can
                                // begin.
                                loadInProgress = false;
                                showInProgress = false;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadInProgress = false;
                                showInProgress = false;
                            }

                            @Override
                            public void onAdClicked() {
                                // Click counting mirrors the impression counters in showAd but
                                // uses the exclusion prefix: one key for shownPlacementId and one
                                // for the abhijaya id. getClickCount checks these against
                                // maxClicks; with maxClicks 1, one click today makes that tier
                                // fail selection for the rest of the day.
                                SharedPreferences prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();

                                String adDate = new Date(System.currentTimeMillis()).toString();
                                if (adDate == null) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    java.util.Date date = new java.util.Date();
                                    adDate = formatter.format(date);
                                }

                                String adEvent = "exclusion";
                                adEvent = adEvent + adDate.replace("-", "");
                                adEvent = adEvent + shownPlacementId;
                                long impressionCount = prefs.getLong(adEvent, 0L);
                                impressionCount++;
                                editor.putLong(adEvent, impressionCount);

                                adEvent = "exclusion";
                                adEvent = adEvent + adDate.replace("-", "");
                                adEvent = adEvent + prefs.getString("abhijaya", defaultValue);

                                impressionCount = prefs.getLong(adEvent, 0L);
                                impressionCount++;
                                editor.putLong(adEvent, impressionCount);

                                editor.apply();
                                showInProgress = false;
                            }
                        };

                InterstitialAdLoadCallback interstitialAdLoadCallback =
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // loadInProgress is cleared before the retry below, so the loadAd
                                // inside loadWithFallback is not dropped by its own guard.
                                admobInterstitial = null;
                                Log.i("AdLoad", loadAdError.getMessage());
                                loadInProgress = false;

                                // Codes 3 and 1 are AdMob's no-fill and invalid-request codes.
                                // Writing 9999 as today's impression count makes this placement
                                // fail the impressions check for the rest of the day whenever its
                                // cap is at most 9999, so the retry picks the next tier. Once all
                                // three tiers are marked, loadWithFallback finds none and stops.
                                // Other codes leave the placement as it is and do not retry.
                                if ((loadAdError.getCode() == 3) || (loadAdError.getCode() == 1)) {
                                    SharedPreferences prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String adDate = new Date(System.currentTimeMillis()).toString();

                                    if (adDate == null) {
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        java.util.Date date = new java.util.Date();
                                        adDate = formatter.format(date);
                                    }

                                    String adEvent = "samsung";
                                    adEvent = adEvent + adDate.replace("-", "");
                                    adEvent = adEvent + currentPlacementId;

                                    editor.putLong(adEvent, 9999L);
                                    editor.apply();

                                    // The stored tiers are reused with the current showWhenLoaded,
                                    // so a show requested before the failure still happens if a
                                    // later tier loads.
                                    loadWithFallback(hostActivity, primaryId, primaryConfigText, secondaryId, secondaryConfigText, tertiaryId, tertiaryConfigText, showWhenLoaded);
                                }
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The content callback is attached before any show, so shown,
                                // dismissed and clicked events update the flags and counters.
                                admobLoaded = true;
                                admobInterstitial = interstitialAd;
                                loadInProgress = false;
                                admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);

                                // The arrival goes through isThrottled, so a load started by
                                // chooseAndShow counts as one request at this point.
                                if (showWhenLoaded) {
                                    prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                                    if (!(isThrottled(hostActivity, currentPlacementId, currentConfig.skipFirst, currentConfig.showInterval, currentConfig.maxShows))) {
                                        showAd(hostActivity, currentConfig.type, currentPlacementId);
                                    }
                                }
                            }
                        };

                // The callbacks read the static fields set above, not this method's arguments,
                // when they run later.
                InterstitialAd.load(loadActivity, currentUnitId, adRequest, interstitialAdLoadCallback);


            } else if (currentType.equals(facebookType)) {

                // The object is created here, before the load finishes, so isReady can query
                // isAdLoaded on it.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, currentUnitId);

                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Display, impression logging, dismissal, click and error each clear
                        // showInProgress.
                        showInProgress = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        showInProgress = false;
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        showInProgress = false;
                        loadInProgress = false;
                        // Clearing both flags and the ad object makes isReady report not ready for
                        // this placement.
                        facebookInterstitial = null;

                        System.out.println(adError.getErrorMessage());
                        if (debug) Toast.makeText(hostActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                        int errorCode = adError.getErrorCode();

                        // These Audience Network error codes get the same treatment as AdMob's
                        // no-fill: the placement's count for today is set to 9999, and the next
                        // tier is loaded.
                        if ((errorCode == 1001) || (errorCode == 1002) || (errorCode == 1011) || (errorCode == 1012) || (errorCode == 1203)) {
                            SharedPreferences prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

                            SharedPreferences.Editor editor = prefs.edit();
                            String adDate = new Date(System.currentTimeMillis()).toString();

                            if (adDate == null) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                java.util.Date date = new java.util.Date();
                                adDate = formatter.format(date);
                            }

                            String adEvent = "samsung";
                            adEvent = adEvent + adDate.replace("-", "");
                            adEvent = adEvent + currentPlacementId;

                            editor.putLong(adEvent, 9999L);
                            editor.apply();
                            loadWithFallback(hostActivity, primaryId, primaryConfigText, secondaryId, secondaryConfigText, tertiaryId, tertiaryConfigText, showWhenLoaded);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        // No loaded flag is kept for this network; isReady asks
                        // facebookInterstitial.isAdLoaded() instead.
                        loadInProgress = false;

                        if (showWhenLoaded) {
                            prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                            if (!(isThrottled(hostActivity, currentPlacementId, currentConfig.skipFirst, currentConfig.showInterval, currentConfig.maxShows))) {
                                showAd(hostActivity, currentConfig.type, currentPlacementId);
                            }
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        String adDate = new Date(System.currentTimeMillis()).toString();
                        if (adDate == null) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            java.util.Date date = new java.util.Date();
                            adDate = formatter.format(date);
                        }

                        String adEvent = "exclusion";
                        adEvent = adEvent + adDate.replace("-", "");
                        adEvent = adEvent + shownPlacementId;
                        long impressionCount = prefs.getLong(adEvent, 0L);
                        impressionCount++;
                        editor.putLong(adEvent, impressionCount);

                        adEvent = "exclusion";
                        adEvent = adEvent + adDate.replace("-", "");
                        adEvent = adEvent + prefs.getString("abhijaya", defaultValue);

                        impressionCount = prefs.getLong(adEvent, 0L);
                        impressionCount++;
                        editor.putLong(adEvent, impressionCount);

                        editor.apply();

                        // Dropping the ad after a click means the next request loads a new one.
                        facebookInterstitial = null;
                        showInProgress = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        showInProgress = false;
                    }
                };

                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

            } else if (currentType.equals(unityType)) {

                // unit id holds "gameId#placementId"
                String[] ids = currentUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // Example: g#p gives game id g and placement p. An id with no # or with more than
                // one gives a length other than 2, and the load ends at once with nothing loaded.
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];

                    // The show listener is created before loading, because isReady needs it to be
                    // non-null for Unity.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            showInProgress = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            // Clicks clear showInProgress and are counted under the exclusion
                            // keys, as with the other networks.
                            showInProgress = false;
                            SharedPreferences prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            String adDate = new Date(System.currentTimeMillis()).toString();
                            if (adDate == null) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                java.util.Date date = new java.util.Date();
                                adDate = formatter.format(date);
                            }

                            String adEvent = "exclusion";
                            adEvent = adEvent + adDate.replace("-", "");
                            adEvent = adEvent + shownPlacementId;
                            long impressionCount = prefs.getLong(adEvent, 0L);
                            impressionCount++;
                            editor.putLong(adEvent, impressionCount);

                            adEvent = "exclusion";
                            adEvent = adEvent + adDate.replace("-", "");
                            adEvent = adEvent + prefs.getString("abhijaya", defaultValue);

                            impressionCount = prefs.getLong(adEvent, 0L);
                            impressionCount++;
                            editor.putLong(adEvent, impressionCount);

                            editor.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            showInProgress = false;
                        }
                    };

                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            // A load failure only logs and clears the guard; unlike the other
                            // networks, Unity failures neither mark the placement nor retry other
                            // tiers.
                            loadInProgress = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // unityLoaded is the flag isReady checks for Unity.
                            unityLoaded = true;
                            loadInProgress = false;

                            if (showWhenLoaded) {
                                prefs = hostActivity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
                                if (!(isThrottled(hostActivity, currentPlacementId, currentConfig.skipFirst, currentConfig.showInterval, currentConfig.maxShows))) {
                                    showAd(hostActivity, currentConfig.type, currentPlacementId);
                                }
                            }
                        }};

                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            // UnityAds.load runs only after initialization completes, so the order
                            // is initialize, then load, then show.
                            UnityAds.load(unityPlacementId, unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error,
                                                           String message) {
                            loadInProgress = false;
                        }
                    };
                    // The third argument, false, turns Unity test mode off.
                    UnityAds.initialize(loadActivity, unityGameId, false, unityAdsInitializationListener);
                } else {
                    // For a malformed Unity id the guard is released, so the next loadAd can run.
                    loadInProgress = false;
                }
            } else {
                // An unknown type only gets a debug toast; no SDK load is started.
                if (debug) Toast.makeText(appContext, prefs.getString("piercing", defaultValue), Toast.LENGTH_LONG).show();

            }
        } catch (Exception se) {
            System.out.println(se.getMessage());
            Log.e("dirt", se.getMessage() + errorSuffix);
            if (debug) Toast.makeText(appContext, se.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; start uses it to skip
     * Firebase when offline.
     */
    private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * XORs each character of value with the key character at the same position and appends the
     * result as hex, padding single digits with a leading 0. The key is repeated by doubling until
     * it is at least as long as value. Example: 'a' (0x61) XOR 'b' (0x62) is 0x03; toHexString
     * gives 3, which is padded to 03. Characters whose XOR exceeds 0xFF give more than two digits.
     */
    private static String xorEncode(String valueArg, String keyArg) {
        String key = keyArg;
        String value = valueArg;

        while (key.length() < value.length()) {
            key += key;
        }

        String t;
        Integer codeInt;
        Integer keyInt;
        Integer resultInt;
        String result = "";

        for (int i = 0; i < value.length(); i++) {

            codeInt = (Integer) ((int) value.charAt(i));
            keyInt = (Integer) ((int) key.charAt(i));
            resultInt = codeInt ^ keyInt;

            t = Integer.toHexString(resultInt);
            if (t.length() < 2) t = "0" + t;

            if (i == 0)
                result = t;
            else
                result = result + t;
        }


        return result;
    }

    /**
     * Parses the config JSON stored under syum and applies it: it rolls adsEnabled, sets debug,
     * and loads the first eligible of three tiers. The JSON is present whenever start calls this,
     * because start saves a local config when none is stored. The unit ids come from the dancing,
     * crashed and corporate preferences, and their configs come from tarik11, tarik12 and tarik13.
     */
    private static void applyRemoteConfig(Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

        String json = prefs.getString("syum", defaultValue);
        Gson gson = new Gson();
        AdConfig config = gson.fromJson(json, AdConfig.class);

        String debugMarker = prefs.getString("albums", defaultValue);

        Random r = new Random();
        // roll is 1 to 100, and ads stay on when it does not exceed kavi: kavi 30 enables ads on
        // 30 of 100 rolls, 100 always, and 0 never. The roll is repeated on each call, so a config
        // download can flip it.
        int roll = r.nextInt(100) + 1;

        if (roll > config.kavi) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }

        // debug turns on the error toasts throughout the class when haarith equals the albums
        // preference.
        if (config.haarith.equals(debugMarker)) {
            debug = true;
        } else {
            debug = false;
        }


        String secondaryUnit = prefs.getString("crashed", defaultValue);
        String primaryUnit = prefs.getString("dancing", defaultValue);
        String tertiaryUnit = prefs.getString("corporate", defaultValue);

        // startupShow, saved by start, decides whether the loaded ad shows on arrival.
        loadWithFallback(activity, primaryUnit, config.tarik11, secondaryUnit, config.tarik12, tertiaryUnit, config.tarik13, startupShow);
    }

    /**
     * Builds a config from the individual preferences, using the same fields uploadRemoteConfig
     * sends, and stores it as JSON under syum with chapterCount as its version under trojan. The
     * four Long.parseLong fields throw NumberFormatException when their preference is missing or
     * not a number.
     */
    private static void saveLocalConfig(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

        AdConfig config = new AdConfig();
        config.varindra = prefs.getString("nitish", defaultValue);
        config.tarik31 = prefs.getString("paintball31", "");
        config.onsite = Long.parseLong(prefs.getString("tuesday", defaultValue));
        config.greek = prefs.getString("payroll", defaultValue);
        config.tarik33 = prefs.getString("paintball33", "");
        config.haarith = prefs.getString("countries", defaultValue);
        config.having = Long.parseLong(prefs.getString("wondering", defaultValue));
        config.tarik24 = prefs.getString("paintball24", "");
        config.tarik16 = prefs.getString("paintball16", "");
        config.tarik22 = prefs.getString("paintball22", "");
        config.tarik12 = prefs.getString("paintball12", "");
        config.tarik36 = prefs.getString("paintball36", "");
        config.saturated = 0L;
        config.tarik25 = prefs.getString("paintball25", "");
        config.kavi = Long.parseLong(prefs.getString("prabhakar", defaultValue));
        config.relation = Long.parseLong(prefs.getString("sdram", defaultValue));
        config.tarik35 = prefs.getString("paintball35", "");
        config.tarik13 = prefs.getString("paintball13", "");
        config.tarik14 = prefs.getString("paintball14", "");
        config.tarik23 = prefs.getString("paintball23", "");
        config.gain = prefs.getString("spoilers", defaultValue);
        config.tarik34 = prefs.getString("paintball34", "");
        config.tarik26 = prefs.getString("paintball26", "");
        config.tarik32 = prefs.getString("paintball32", "");
        config.tarik21 = prefs.getString("paintball21", "");
        config.tarik11 = prefs.getString("paintball11", "");
        config.tarik15 = prefs.getString("paintball15", "");

        Gson gson = new Gson();
        String json = gson.toJson(config);

        SharedPreferences.Editor editor = prefs.edit();
        // The version and JSON are saved together so they stay paired for start's comparison.
        editor.putLong("trojan", chapterCount);
        editor.putString("syum", json);
        editor.apply();
    }


    /**
     * Uses the same tier choice as chooseAndShow but always loads rather than shows, passing
     * playOnLoad through. It saves the three tiers in static fields first, so the load failure
     * callbacks can call it again with the same arguments. Returns true when a tier qualified and
     * loadAd was called, although loadAd may still return early if another load is pending.
     */
    public static boolean loadWithFallback(Activity activity, String primaryId, String primaryConfigString, String secondaryId, String secondaryConfigString, String tertiaryId, String tertiaryConfigString, boolean playOnLoad) {

        boolean result = false;

        SharedPreferences prefs = activity.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

        AdManager.tertiaryId = tertiaryId;
        AdManager.primaryConfigText = primaryConfigString;
        AdManager.tertiaryConfigText = tertiaryConfigString;
        AdManager.secondaryId = secondaryId;
        AdManager.primaryId = primaryId;
        AdManager.secondaryConfigText = secondaryConfigString;

        // The null checks apply to the static copies, so the stored tier texts are never null when
        // the failure callbacks pass them back.
        if (primaryConfigText == null)
            primaryConfigText = "";
        working primaryConfig = new working(primaryConfigText);

        if (secondaryConfigText == null)
            secondaryConfigText = "";
        working secondaryConfig = new working(secondaryConfigText);

        if (tertiaryConfigText == null)
            tertiaryConfigText = "";
        working tertiaryConfig = new working(tertiaryConfigText);

        long dailyImpressionCount;
        dailyImpressionCount = prefs.getLong("madagascar", 0L);

        // This returns before touching the current ad, so with ads disabled the previous
        // currentType and currentUnitId remain.
        if (!adsEnabled)
            return result;


        long impressionCount;

        // Same order and caps as chooseAndShow; a placement marked 9999 by a failure callback
        // fails here, and selection moves on to the next tier.
        impressionCount = getImpressionCount(activity, primaryId);
        long primaryClicks = getClickCount(activity, primaryId);
        internalConfig = null;
        pickedIdInternal = " ";

        if ((!(primaryConfig.unitId.equals(""))) && (impressionCount < primaryConfig.maxImpressions) && (primaryClicks < primaryConfig.maxClicks)) {
            internalConfig = primaryConfig;
            pickedIdInternal = primaryId;
        } else {

            impressionCount = getImpressionCount(activity, secondaryId);
            long secondaryClicks = getClickCount(activity, secondaryId);
            if ((!(secondaryConfig.unitId.equals(""))) && (impressionCount < secondaryConfig.maxImpressions) && (secondaryClicks < secondaryConfig.maxClicks)) {
                internalConfig = secondaryConfig;
                pickedIdInternal = secondaryId;
            } else {

                impressionCount = getImpressionCount(activity, tertiaryId);
                long tertiaryClicks = getClickCount(activity, tertiaryId);

                if ((!(tertiaryConfig.unitId.equals(""))) && (impressionCount < tertiaryConfig.maxImpressions) && (tertiaryClicks < tertiaryConfig.maxClicks)) {
                    internalConfig = tertiaryConfig;
                    pickedIdInternal = tertiaryId;
                }
            }
        }

        if (internalConfig != null) {
            // selectedConfig is updated as well, so both pickers agree on the current tier.
            selectedConfig = internalConfig;
            loadAd(internalConfig, activity, pickedIdInternal, playOnLoad);
            result = true;
        } else {
            // When no tier qualifies, the current type and unit are cleared, so isReady returns
            // false until a later load; this also ends any chain of failure retries.
            currentType = null;
            currentUnitId = null;
        }

        return result;
    }


}
