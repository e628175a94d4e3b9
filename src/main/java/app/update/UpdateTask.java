/*
 * Runs one of several background jobs, chosen by kind, on whatever thread executes it, reusing the
 * three Object fields as different types for each kind. Kind 0 hands a transport event to a named
 * backend and reports the outcome to a ScheduleCallback. Kind 1 starts an emoji font metadata load
 * on an executor. Kind 2 passes an intent to a handler and then completes a CompletionSource. Kind
 * 3 logs a personalization assignment at most once per key and choice. Kind 4 restores a reading
 * position, kinds 5 and 6 fetch remote site-update JSON into shared preferences and post UI work,
 * and every other kind syncs one display flag.
 */
package app.update;

import analytics.DefaultEventLogger;
import analytics.EventLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.emoji2.text.h;
import androidx.emoji2.text.j_2;
import androidx.emoji2.text.l_2;
import androidx.emoji2.text.p_2;

import app.bible.BibleData;
import app.bible.ChapterFragment;
import app.bible.ExceptionToast;
import app.bible.JsonErrorToast;
import app.bible.MainFragment;
import app.bible.ReaderInitTask;

import backend.Backend;

import backendimpl.DefaultBackend;

import base.HostActivity;

import callback.ScheduleCallback;

import com.google.android.gms.internal.ads.yu;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.b2_2;

import common.ErrorDialogTask;
import common.Personalization;

import completion.CompletionSource;

import config.ConfigListener;

import configstore.ConfigContainer;

import emoji.BackgroundLoader;

import inject.LazyProvider;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import messaging.IntentHandler;

import org.json.JSONException;
import org.json.JSONObject;

import store.EventStore;

import sync.SyncGuard;

import tasks.RefreshTask;

import transport.EventRecord;
import transport.TransportTarget;

import ui.UiTask;

/**
 * run() casts owner, payload and callback to the types its kind expects, so a constructor call
 * that pairs a kind with the wrong objects fails with a ClassCastException only when the task
 * runs.
 */
public final class UpdateTask implements Runnable {
   // selects which task run() performs
   public final int kind;
   /**
    * Holds the ItemClickListener (kind 0), BackgroundLoader (1), IntentHandler (2), ConfigListener
    * (3), ChapterFragment (4), or MainFragment (5, 6 and default).
    */
   public final Object owner;
   /**
    * Holds the TransportTarget (0), loader callback (1), Intent (2), config key (3), HostActivity
    * (4), SharedPreferences (5 and default), or the date string saved by kind 6.
    */
   public final Object payload;
   /**
    * Holds the EventRecord (0), ThreadPoolExecutor (1), CompletionSource (2), ConfigContainer (3),
    * ReaderInitTask (4), HostActivity (5, 6), or a one-element boolean array that the default
    * branch sets.
    */
   public final Object callback;
   // told of kind 0's outcome: null once the event is scheduled, else the failure
   private ScheduleCallback scheduleCallback;

   /**
    * This constructor fixes kind at 0 and keeps the listener, target, event and ScheduleCallback.
    */
   public UpdateTask(ItemClickListener owner, TransportTarget payload, ScheduleCallback scheduleCallback, EventRecord callback) {
      this.kind = 0;
      this.owner = owner;
      this.payload = payload;
      this.callback = callback;
      this.scheduleCallback = scheduleCallback;
   }

   /**
    * Fetches the latest update dates, compares each with the date saved in preferences, and stores
    * any that differ. It then hands three booleans to a UiTask. Every failure is reported through
    * a toast or dialog and leaves the matching flags false, so the UI step still runs with
    * whatever was found.
    */
   private final void checkForSiteUpdates() {
      final MainFragment owner = (MainFragment) this.owner;

      boolean musicSiteUpdated = false;
      boolean articlesSiteUpdated = false;
      boolean helpAndSupportSiteUpdated = false;
      try {
         // A malformed URL or a failure in openConnection lands in the outer catch, which shows
         // toast variant 3 rather than 2.
         URL url = new URL("https://updates.example/latestupdatedsites.json");
         HttpURLConnection connection = null;
         try {
            connection = (HttpURLConnection) url.openConnection();
            // The User-Agent comes from a string resource, so it can change without touching this
            // code.
            connection.setRequestProperty("User-Agent", owner.getString(2131886398));
            connection.setRequestMethod("GET");
            connection.connect();
            // A non-200 reply parses nothing, so all three flags stay false, but the result is
            // still built and the UI task still posted below.
            if (connection.getResponseCode() != 200) {
               HostActivity hostActivity = owner.getHostActivity();
               if (hostActivity != null) {
                  hostActivity.runOnUiThread(new androidx.activity.d(hostActivity, 1));
               }
            } else {
               String response;
               // try-with-resources closes the buffered stream even when reading the body throws.
               try (BufferedInputStream stream = new BufferedInputStream(connection.getInputStream())) {
                  response = yu.a(stream);
               }
               try {
                  JSONObject object = new JSONObject(response);
                  // All three remote dates are read before any comparison, so one missing key
                  // throws JSONException before any preference is written.
                  String remoteArticlesDate = object.getString(owner.getString(2131886127));
                  String remoteMusicDate = object.getString(owner.getString(2131886332));
                  String remoteHelpDate = object.getString(owner.getString(2131886202));
                  // A missing saved date falls back to a fixed default, so on a first run any
                  // remote date that differs from it counts as an update.
                  String savedArticlesDate = MainFragment.preferences.getString("lastUpdatedArticlesSites", "2019-07-01");
                  String savedMusicDate = MainFragment.preferences.getString("lastUpdatedMusicSite", "2019-07-01");
                  MainFragment.preferences.getString("lastUpdatedLyricsSite", "2019-07-01");
                  String savedHelpDate = MainFragment.preferences.getString("lastUpdatedHelpAndSupportSite", "2019-07-01");

                  // Plain string equality, not date order: saved "2020-01-01" against remote
                  // "2019-12-31" still counts as an update and overwrites the saved date.
                  if (!remoteArticlesDate.equals(savedArticlesDate)) {
                     articlesSiteUpdated = true;
                     // apply() after each put writes the change asynchronously. Later reads
                     // through the same preferences see it even before it reaches disk.
                     owner.editor.putString("lastUpdatedArticlesSites", remoteArticlesDate);
                     owner.editor.apply();
                  }

                  if (!remoteMusicDate.equals(savedMusicDate)) {
                     musicSiteUpdated = true;
                     owner.editor.putString("lastUpdatedMusicSite", remoteMusicDate);
                     owner.editor.apply();
                  }

                  if (!remoteHelpDate.equals(savedHelpDate)) {
                     owner.editor.putString("lastUpdatedHelpAndSupportSite", remoteHelpDate);
                     owner.editor.apply();
                     helpAndSupportSiteUpdated = true;
                  }
               } catch (JSONException con) {
                  System.out.println("Error: " + con.getMessage());
                  con.printStackTrace();
                  Activity activity = owner.getHostActivity();
                  if (activity != null) {
                     activity.runOnUiThread(new ErrorDialogTask(activity, 20, con));
                  }
               }
            }
         } catch (Exception was) {
            System.out.println("Error conectando: " + was.getMessage());
            was.printStackTrace();
            HostActivity hostActivity = owner.getHostActivity();
            if (hostActivity != null) {
               hostActivity.runOnUiThread(new ExceptionToast(hostActivity, was, 2));
            }
         } finally {
            // Disconnects in finally so the connection is released on success, non-200 and every
            // exception alike.
            if (connection != null) {
               connection.disconnect();
            }
         }
      } catch (Exception was) {
         System.out.println("Error: " + was.getMessage());
         was.printStackTrace();
         HostActivity hostActivity = owner.getHostActivity();
         if (hostActivity != null) {
            hostActivity.runOnUiThread(new ExceptionToast(hostActivity, was, 3));
         }
      }

      // Built even after failures, so the UiTask always gets all three keys, false where no update
      // was detected.
      JSONObject result = new JSONObject();

      try {
         result.put("musicsiteupdated", musicSiteUpdated);
         result.put("articlessiteupdated", articlesSiteUpdated);
         result.put("helpandsupportsiteupdated", helpAndSupportSiteUpdated);
      } catch (JSONException e) {
         e.printStackTrace();
         HostActivity hostActivity = owner.getHostActivity();
         if (hostActivity != null) {
            hostActivity.runOnUiThread(new JsonErrorToast(hostActivity, e, 1));
         }
      }

      // Without a host activity nothing is saved or posted. The payload date is stored only when
      // the UI step can actually run.
      Activity activity = owner.getHostActivity();
      if (activity != null) {
         owner.editor.putString("lastSavedDateUpdatedSitesString", (String) this.payload);
         owner.editor.apply();
         activity.runOnUiThread(new UiTask(owner, result, (HostActivity) this.callback, 24, false));
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            // Looks the backend up by the target's name. Lookup, prepareEvent and runLocked
            // failures all go to the catch below rather than escaping run().
            TransportTarget target = (TransportTarget) this.payload;
            String backendName = target.backendName;
            EventRecord event = (EventRecord) this.callback;
            ItemClickListener scheduler = (ItemClickListener) this.owner;
            Logger logger = ItemClickListener.LOGGER;
            try {
               Backend backend = scheduler.backendRegistry.get(backendName);
               // An unregistered backend logs a warning and drops the event; the callback gets the
               // failure and nothing is thrown.
               if (backend == null) {
                  String message = "Transport backend '" + backendName + "' is not registered";
                  logger.warning(message);
                  this.scheduleCallback.onSchedule(new IllegalArgumentException(message));
               } else {
                  // The prepared event, not the original, is scheduled through ScheduleTask under
                  // the guard's lock. The callback hears null only after runLocked returns.
                  EventRecord preparedEvent = ((DefaultBackend) backend).prepareEvent(event);
                  SyncGuard guard = scheduler.guard;
                  ScheduleTask task = new ScheduleTask(scheduler, target, preparedEvent, 0);
                  ((EventStore) guard).runLocked(task);
                  this.scheduleCallback.onSchedule(null);
               }
            } catch (Exception e) {
               // Any exception is logged and passed to the callback as the result, so callers
               // learn of failure only through onSchedule.
               logger.warning("Error scheduling event " + e.getMessage());
               this.scheduleCallback.onSchedule(e);
            }
            return;
         }
         case 1: {
            BackgroundLoader loader = (BackgroundLoader) this.owner;
            b2_2 loaderCallback = (b2_2) this.payload;
            ThreadPoolExecutor executor = (ThreadPoolExecutor) this.callback;
            try {
               // A null config means no font provider exists; the RuntimeException thrown here is
               // caught below and sent to the loader callback.
               h config = H1_2.h((Context) loader.context);
               if (config == null) {
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               p_2 metadataLoader = (p_2) config.b;
               // The executor is stored while holding the loader's lock object, so code that reads
               // it under the same lock sees it.
               synchronized (metadataLoader.x) {
                  metadataLoader.z = executor;
               }
               ((j_2) config.b).e(new l_2(loaderCallback, executor));
            } catch (Throwable e) {
               loaderCallback.q(e);
               executor.shutdown();
            }
            return;
         }
         case 2: {
            // The result is set in finally, so anyone waiting on the completion is released even
            // when handle throws. That exception still propagates out of run().
            Intent intent = (Intent) this.payload;
            CompletionSource completion = (CompletionSource) this.callback;
            IntentHandler handler = (IntentHandler) this.owner;
            try {
               handler.handle(intent);
            } finally {
               completion.setResult(null);
            }
            return;
         }
         case 3: {
            ConfigListener listener = (ConfigListener) this.owner;
            String key = (String) this.payload;
            ConfigContainer container = (ConfigContainer) this.callback;
            // Logging needs an available logger, non-empty metadata and configs, a metadata entry
            // for the key, and a non-empty choiceId. If any is missing, nothing is logged or
            // recorded.
            Personalization personalization = listener.personalization;
            EventLogger eventLogger = (EventLogger) ((LazyProvider) personalization.analyticsProvider).get();
            if (eventLogger != null) {
               JSONObject metadata = container.personalizationMetadata;
               if (metadata.length() >= 1) {
                  JSONObject configs = container.configs;
                  if (configs.length() >= 1) {
                     JSONObject choice = metadata.optJSONObject(key);
                     if (choice != null) {
                        String choiceId = choice.optString("choiceId");
                        if (!choiceId.isEmpty()) {
                           Map loggedChoiceIds = (Map) personalization.loggedChoiceIds;
                           // The check and the put happen under one lock. Concurrent runs for the
                           // same key and choice therefore log once, e.g. key "k" with "c1"
                           // already stored returns early, while "c2" replaces it and logs.
                           synchronized (loggedChoiceIds) {
                              // each choice is logged only once per key
                              if (choiceId.equals(loggedChoiceIds.get(key))) {
                                 return;
                              }
                              loggedChoiceIds.put(key, choiceId);
                           }
                           Bundle bundle = new Bundle();
                           bundle.putString("arm_key", key);
                           // optString yields an empty string for a key missing from configs. A
                           // missing armIndex is sent as -1.
                           bundle.putString("arm_value", configs.optString(key));
                           bundle.putString("personalization_id", choice.optString("personalizationId"));
                           bundle.putInt("arm_index", choice.optInt("armIndex", -1));
                           bundle.putString("group", choice.optString("group"));
                           DefaultEventLogger logger = (DefaultEventLogger) eventLogger;
                           // Two events go out: the full assignment details, then a second
                           // carrying only the choice id.
                           logger.logEvent("fp", bundle, "personalization_assignment");
                           Bundle idBundle = new Bundle();
                           idBundle.putString("_fpid", choiceId);
                           logger.logEvent("fp", idBundle, "_fpc");
                        }
                     }
                  }
               }
            }
            return;
         }
         case 4: {
            ChapterFragment fragment = (ChapterFragment) this.owner;
            // Reads from the application's default preferences, falling back to book 0 and chapter
            // 1 when nothing is saved.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(((HostActivity) this.payload).getApplicationContext());
            fragment.book = preferences.getInt("book", 0);
            fragment.chapter = preferences.getInt("chapter", 1);
            // Only a negative book is corrected, and it resets both values to the start. A chapter
            // out of range is left as stored.
            if (fragment.book < 0) {
               fragment.book = 0;
               fragment.chapter = 1;
            }

            // Stays true only if both book and chapter match the fragment's current position, e.g.
            // saved 3:5 against a current 3:6 gives false.
            fragment.positionUnchanged = true;
            int book = fragment.book;
            BibleData position = fragment.position;
            if (book != position.book || fragment.chapter != position.chapter) {
               fragment.positionUnchanged = false;
            }

            // Posted after book, chapter and the flag are set, so the init task sees the restored
            // values.
            fragment.handler.post((ReaderInitTask) this.callback);
            return;
         }
         case 5: {
            SharedPreferences preferences = (SharedPreferences) this.payload;
            HostActivity hostActivity = (HostActivity) this.callback;
            MainFragment owner = (MainFragment) this.owner;
            try {
               URL url;
               // The mirror is the default when the preference is absent. Test mode selects the
               // "-test" file from either base.
               if (preferences.getBoolean("downloadJSONFileFromMirrorSite", true)) {
                  url = new URL(owner.getString(2131886219) + "latestsiteupdates" + owner.getString(2131886127)
                        + (owner.testMode ? "-test.json" : ".json"));
                  Log.d("fromWhere", "fromMirrorSite" + url);
               } else {
                  url = new URL(owner.getString(2131886129)
                        + (owner.testMode ? "latestsiteupdates-test.json" : "latestsiteupdates.json"));
                  Log.d("fromWhere", "fromNormalSite" + url);
               }

               HttpURLConnection connection = null;
               try {
                  connection = (HttpURLConnection) url.openConnection();
                  connection.setRequestProperty("User-Agent", owner.getString(2131886398));
                  connection.setRequestMethod("GET");
                  connection.connect();
                  // A non-200 reply is only logged: no preference changes and no refresh, though
                  // the fetch time below is still recorded.
                  if (connection.getResponseCode() != 200) {
                     Log.v("Some error", "Some error");
                  } else {
                     String response;
                     try (BufferedInputStream stream = new BufferedInputStream(connection.getInputStream())) {
                        response = yu.a(stream);
                     }
                     try {
                        // A one-element array, so the task run below can flip the flag from
                        // inside its own Runnable. It runs on this thread, before the flag is read.
                        boolean[] updated = new boolean[]{false};
                        JSONObject object = new JSONObject(response);
                        // Titles and links are saved before any date checks. A missing key throws
                        // JSONException, skips every later step and shows JSON toast variant 0.
                        JSONObject titles = object.getJSONObject("articlesofthedaytitles");
                        JSONObject links = object.getJSONObject("articlesofthedaylinks");
                        owner.editor.putString("articlesOfTheDaysTitles", titles.toString());
                        owner.editor.putString("articlesOfTheDaysLinks", links.toString());
                        owner.editor.apply();
                        Activity activity = owner.getHostActivity();
                        if (activity != null) {
                           // Kind 7 reaches the default branch and runs synchronously on this
                           // thread. It sets updated[0] if the remote article-of-the-day flag
                           // differed.
                           new UpdateTask(owner, preferences, updated, 7).run();
                        }

                        // Each changed date is stored with an unread marker, and a difference in
                        // either direction counts as a change.
                        String articlesDate = object.getJSONObject(owner.getString(2131886127)).getString("date");
                        if (!articlesDate.equals(MainFragment.preferences.getString("lastUpdatedArticlesSites", "2019-07-01"))) {
                           owner.editor.putString("lastUpdatedArticlesSites", articlesDate);
                           owner.editor.putBoolean("articlesSiteUnread", true);
                           owner.editor.apply();
                           updated[0] = true;
                        }

                        // With the remote-config flag on (the default), title and link are
                        // rewritten on every fetch and updated is forced true, so a refresh is
                        // posted each time.
                        if (preferences.getBoolean("displayArticlesSiteLastPostTitleFromRemoteConfig", true)) {
                           JSONObject articlesSite = object.getJSONObject(owner.getString(2131886127));
                           owner.editor.putString("articlesSiteLastPostTitle", articlesSite.getString("title"));
                           owner.editor.putString("articlesSiteLastPostLink", articlesSite.getString("link"));
                           owner.editor.apply();
                           updated[0] = true;
                        }

                        String musicDate = object.getJSONObject(owner.getString(2131886332)).getString("date");
                        if (!musicDate.equals(MainFragment.preferences.getString("lastUpdatedMusicSite", "2019-07-01"))) {
                           owner.editor.putString("lastUpdatedMusicSite", musicDate);
                           owner.editor.putBoolean("musicSiteUnread", true);
                           owner.editor.apply();
                           updated[0] = true;
                        }

                        if (preferences.getBoolean("displayMusicSiteLastPostTitleFromRemoteConfig", true)) {
                           JSONObject musicSite = object.getJSONObject(owner.getString(2131886332));
                           owner.editor.putString("musicSiteLastPostTitle", musicSite.getString("title"));
                           owner.editor.putString("musicSiteLastPostLink", musicSite.getString("link"));
                           owner.editor.apply();
                           updated[0] = true;
                        }

                        // The help section's unread marker is set the same way, by a string
                        // comparison against the saved date.
                        String helpDate = object.getJSONObject(owner.getString(2131886202)).getString("date");
                        if (!helpDate.equals(MainFragment.preferences.getString("lastUpdatedHelpAndSupportSite", "2019-07-01"))) {
                           owner.editor.putString("lastUpdatedHelpAndSupportSite", helpDate);
                           owner.editor.putBoolean("helpAndSupportSiteUnread", true);
                           owner.editor.apply();
                           updated[0] = true;
                        }

                        // The refresh is posted only when something changed and a host activity
                        // exists.
                        if (updated[0] && activity != null) {
                           activity.runOnUiThread(new RefreshTask(13, owner));
                        }
                     } catch (JSONException e) {
                        System.out.println("Error: " + e.getMessage());
                        e.printStackTrace();
                        hostActivity.runOnUiThread(new JsonErrorToast(hostActivity, e, 0));
                     }
                  }
               } catch (Exception e) {
                  System.out.println("Error conectando: " + e.getMessage());
                  e.printStackTrace();
                  hostActivity.runOnUiThread(new ExceptionToast(hostActivity, e, 0));
               } finally {
                  if (connection != null) {
                     connection.disconnect();
                  }
               }
            } catch (Exception e) {
               System.out.println("Error: " + e.getMessage());
               e.printStackTrace();
               hostActivity.runOnUiThread(new ExceptionToast(hostActivity, e, 1));
            }

            // Recorded on every path, including failures, so a failed fetch still counts as the
            // latest fetch time.
            long currentTimeMillis = System.currentTimeMillis();
            owner.editor.putLong("lastFetchedUpdatedSitesFromServerLongDate", currentTimeMillis);
            owner.editor.apply();
            return;
         }
         case 6:
            this.checkForSiteUpdates();
            return;
         // Copies the remote-config value into the display flag only when they differ, e.g. local
         // true and remote false writes false and sets the array's flag.
         default: {
            MainFragment owner = (MainFragment) this.owner;
            SharedPreferences preferences = (SharedPreferences) this.payload;
            if (preferences.getBoolean("displayArticleOfTheDayTitle", true)
                  != preferences.getBoolean("displayArticleOfTheDayTitleFromRemoteConfig", true)) {
               owner.editor.putBoolean("displayArticleOfTheDayTitle",
                     preferences.getBoolean("displayArticleOfTheDayTitleFromRemoteConfig", true));
               owner.editor.apply();
               ((boolean[]) this.callback)[0] = true;
            }
            return;
         }
      }
   }

   /**
    * General constructor for every kind except 0. It leaves scheduleCallback unset, and kind 0's
    * branch calls that callback, so kind 0 needs the other constructor.
    */
   public UpdateTask(Object owner, Object payload, Object callback, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.payload = payload;
      this.callback = callback;
   }
}
