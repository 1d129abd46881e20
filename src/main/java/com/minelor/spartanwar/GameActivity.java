/*
 * Hosts the game: it prepares storage and game data, shows a splash, then starts the native
 * engines and keeps them in step with the Android lifecycle. onCreate calls initGame and then
 * checkStorageReady. If the data is already unzipped the splash shows at once; otherwise
 * mainHandler messages drive an unzip progress dialog and then either the splash or a fatal error
 * dialog. The splash posts startGame after 1.5 seconds, which starts the engines, the
 * accelerometer and the screen-off receiver. onStop and screen-off call suspendSession, onResume
 * calls restoreSession, and onDestroy tears everything down through releaseData before calling
 * CommonUtils.killProcess.
 */
package com.minelor.spartanwar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.flurry.android.FlurryAgent;
import com.minelor.spartanwar.thirdparty.sdk.BuglySdkUtils;
import com.minelor.spartanwar.thirdparty.sdk.SdkFactory;
import com.minelor.spartanwar.utils.audio.AudioEngine;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GL2JNIView;
import com.minelor.spartanwar.utils.input.TextInput;
import com.minelor.spartanwar.utils.network.ExtHttpConnection;
import com.minelor.spartanwar.utils.network.NetUtils;
import com.minelor.spartanwar.utils.notification.NotificationUtils;
import com.minelor.spartanwar.utils.resources.ResourceUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;
import com.minelor.spartanwar.utils.video.VideoEngine;
import com.minelor.spartanwar.utils.view.MyRelativeLayout;
import com.fenberix.im.sdk.lib.event.MessageEvent;
import com.fenberix.im.sdk.lib.event.MessageEventListener;
import com.fenberix.im.sdk.lib.event.MessageEventSource;

import java.io.File;

public class GameActivity extends Activity implements MessageEventListener
{
    /**
     * Loads the native library spartanwar once, when the class is first initialized and before any
     * activity instance exists.
     */
    static
    {
        System.loadLibrary("spartanwar");
    }

    /**
     * A non-null value marks a running game view; the pause, resume, suspend and release paths
     * skip engine work while it is null. This class only reads it.
     */
    public GL2JNIView glView = null;

    private MyRelativeLayout rootLayout = null;
    /**
     * The background image is decoded at full resource size, and scaledBackground is its
     * display-sized copy. Both are recycled before a new background is decoded, and again when
     * startGame drops the splash.
     */
    private Bitmap backgroundBitmap = null;
    private Bitmap scaledBackground = null;
    private ProgressDialog progressDialog = null;

    // Acceleration sensor
    private boolean accelerometerEnabled;
    /**
     * Set only in startGame, so the accelerometer methods below must not run before the game has
     * started.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SensorEventListener sensorListener;

    // system power manager: wake lock for preventing device go to sleep
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Tracks whether the game wants the wake lock. onPause releases the lock but leaves this true,
     * so onResume can take it again.
     */
    private boolean wakeLockHeld = false;

    // ad page
    private ActivityAdPage adPage;

    // Analytics
    private ActivityAnalytics analytics;

    /**
     * Guards suspendSession and restoreSession so each runs once per stop; onStop and the
     * screen-off receiver can both try to suspend.
     */
    public boolean stopped = false;

    /**
     * Routes numbered UI requests onto the activity through the static instance. 1004 and 1005
     * take and drop the wake lock, 1000 opens the unzip dialog, and 1002 updates it with arg1 as a
     * percentage. 1001 closes it and shows the unzip-failed dialog; 1003 closes it and shows the
     * splash. Every case dereferences instance, so messages only make sense between initGame and
     * releaseData, which also nulls this handler.
     */
    public static Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {
            switch (msg.what)
            {
            case 1004:
                instance.acquireWakeLock();
                break;

            case 1005:
                instance.releaseWakeLock();
                break;

            case 1000:
                instance.showUnzipDialog();
                break;

            case 1002:
                instance.updateUnzipProgress(msg.arg1);
                break;

            case 1001:
                instance.dismissUnzipDialog();
                instance.showDialog(4);
                break;

            case 1003:
                instance.dismissUnzipDialog();
                instance.showSplash();
                break;

            default:
                super.handleMessage(msg);
                break;
            }
        }
    };

    /**
     * Set first thing in initGame and cleared in releaseData; getChannel, mainHandler and the
     * splash code all depend on it.
     */
    public static GameActivity instance = null;

    private ScreenOffReceiver screenOffReceiver = null;

    /**
     * Used by the exit confirmation and by every storage error dialog. When a third-party SDK is
     * present it runs its own exit; otherwise the activity finishes.
     */
    private DialogInterface.OnClickListener createExitListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                if (SdkFactory.getCurrentSdk() != null)
                {
                    SdkFactory.getCurrentSdk().exit();
                }
                else
                {
                    finish();
                }
            }
        };
    }

    /**
     * errorCode picks the settings screen that the OK button opens: 8 adds an account and 9 opens
     * sync settings. onCreateDialog builds it only with 8 or 9.
     */
    private DialogInterface.OnClickListener createGcmActionListener(final int errorCode)
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                Intent intent = null;
                switch (errorCode)
                {
                case 8:
                    intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                    break;
                case 9:
                    intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                    break;
                }
                startActivity(intent);
            }
        };
    }

    /**
     * The remind-later button only sets a static flag on GCMIntentService and lets the dialog
     * close.
     */
    private DialogInterface.OnClickListener createRemindLaterListener()
    {
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                GCMIntentService.remindLater = true;
            }
        };
    }

    /**
     * Builds the non-cancelable account or authentication error dialog for ids 8 and 9, so the
     * user must pick OK or remind later.
     */
    private AlertDialog createGcmErrorDialog(final int errorCode, final int messageResId)
    {
        final int title = ResourceUtils.getStringId("dialog_title_gcm_error");
        final int buttonOk = ResourceUtils.getStringId("ok");
        final int buttonRemindLater = ResourceUtils.getStringId("remind_me_later");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(messageResId);
        builder.setPositiveButton(buttonOk, createGcmActionListener(errorCode));
        builder.setNegativeButton(buttonRemindLater, createRemindLaterListener());
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * Storage and unzip failures share this dialog. It cannot be cancelled and its only button
     * exits, so these errors end the game.
     */
    private AlertDialog createSdCardErrorDialog(final int messageResId)
    {
        final int title = ResourceUtils.getStringId("sorry");
        final int icon = ResourceUtils.getDrawableId("stat_notify_sdcard_usb");
        final int buttonOk = ResourceUtils.getStringId("ok");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(icon);
        builder.setMessage(messageResId);
        builder.setPositiveButton(buttonOk, createExitListener());
        builder.setCancelable(false);

        return builder.create();
    }

    /**
     * Reads the integer meta-data "channel" from this activity's manifest entry and zero-pads it
     * to six digits, so 123 becomes 000123. A missing key reads as 0 and gives 000000. Any
     * exception, such as the activity having no meta-data bundle, is printed and yields an empty
     * string. Needs instance to be set.
     */
    public static String getChannel()
    {
        String channel = "";
        try
        {
            final ActivityInfo info = instance.getPackageManager().getActivityInfo(instance.getComponentName(), PackageManager.GET_META_DATA);
            channel = String.format("%06d", info.metaData.getInt("channel"));
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Fills the format placeholder of the unzipping message with the percentage; message 1002
     * passes its arg1 here. Does nothing when no unzip dialog is open.
     */
    final void updateUnzipProgress(final int percentage)
    {
        if (progressDialog != null)
        {
            progressDialog.setMessage(String.format(getString(ResourceUtils.getStringId("dialog_msg_unzipping_file")), percentage));
        }
    }

    /**
     * The wakeLockHeld check stops repeated requests from acquiring again; because the lock is not
     * reference-counted, one release undoes it anyway. Before initGame creates the lock this does
     * nothing.
     */
    final void acquireWakeLock()
    {
        if (wakeLock != null)
        {
            if (!wakeLockHeld)
            {
                wakeLock.acquire();
                wakeLockHeld = true;
            }
        }
    }

    final void releaseWakeLock()
    {
        if (wakeLock != null)
        {
            if (wakeLockHeld)
            {
                wakeLock.release();
                wakeLockHeld = false;
            }
        }
    }

    /**
     * Called from onStop and from the screen-off receiver. stopped is set even without a game
     * view, but rendering, the accelerometer and notifications are only paused when glView exists.
     */
    final void suspendSession()
    {
        if (stopped == false)
        {
            stopped = true;

            if (glView != null)
            {
                glView.pauseRendering();
                setAccelerometerActive(false);
                NotificationUtils.suspend();
            }
        }
    }

    /**
     * Reverses suspendSession in this order: notifications, rendering, the Lua resume notice, then
     * the accelerometer. onResume only calls it when glView is non-null, so glView is assumed
     * here.
     */
    private void restoreSession()
    {
        if (stopped)
        {
            stopped = false;
            NotificationUtils.resume();
            glView.resumeRendering();
            CommonUtils.notifyLuaResume();
            setAccelerometerActive(true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never finishes the activity directly; it opens dialog 1, which asks for confirmation or
     * hands off to the SDK's custom exit.
     */
    @Override
    public void onBackPressed()
    {
        showDialog(1);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        Logger.e("GameActivity", "GameActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * ResourceUtils.context must be set before any resource id lookup. initGame must run before
     * checkStorageReady because it sets instance and initializes DataUtils. When data still needs
     * unzipping, the splash is shown later by handler message 1003 instead of here.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        Logger.e("GameActivity", "GameActivity onCreate");
        super.onCreate(savedInstanceState);

        ResourceUtils.context = this;
        setContentView(ResourceUtils.getLayoutId("game_layout"));

        initGame();

        initAnalyticsSdks();

        MessageEventSource.getSingleton().addMessageEventListener(this);

        Logger.d("GameActivity", "OnLoginNotify TxCommonUtils");

        if (checkStorageReady())
        {
            showSplash();
        }
    }

    /**
     * The framework's managed dialogs build each id once: 1 is the exit confirmation, 2 to 4 are
     * fatal storage errors, 7 is the purchase notice, 8 and 9 are account errors, and 10 is a
     * plain spinner.
     */
    @Override
    protected Dialog onCreateDialog(final int id, final Bundle args)
    {
        Dialog dialog = null;
        switch(id)
        {
        case 1:
            // With a custom SDK exit no dialog is returned, so nothing is shown and the SDK
            // handles the exit itself.
            if( SdkFactory.getCurrentSdk() != null && SdkFactory.getCurrentSdk().isCustomExit() ) {
                SdkFactory.getCurrentSdk().sdkCustomExit();
            }
            else {
              final  AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(ResourceUtils.getStringId("dialog_msg_exit_game"));
                builder.setPositiveButton(ResourceUtils.getStringId("yes"), createExitListener());
                builder.setNegativeButton(ResourceUtils.getStringId("no"), null);
                dialog = builder.create();
            }
            break;

            case 7:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(ResourceUtils.getStringId("dialog_msg_payment_purchased"));
                builder.setPositiveButton(ResourceUtils.getStringId("ok"), null);
                builder.setCancelable(false);
                dialog = builder.create();
                break;

        case 2:
            dialog = createSdCardErrorDialog(ResourceUtils.getStringId("dialog_msg_need_mount_sd"));
            break;

        case 3:
            dialog = createSdCardErrorDialog(ResourceUtils.getStringId("dialog_msg_sd_space_not_enough"));
            break;

        case 4:
            dialog = createSdCardErrorDialog(ResourceUtils.getStringId("dialog_msg_unzip_failed"));
            break;

        case 8:
            dialog = createGcmErrorDialog(8, ResourceUtils.getStringId("dialog_msg_gcm_error_account_missing"));
            break;

        case 9:
            dialog = createGcmErrorDialog(9, ResourceUtils.getStringId("dialog_msg_gcm_error_authentication_failed"));
            break;

        case 10:
            dialog = createProgressDialog();
            break;

        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    private Dialog createProgressDialog()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Tears down in order: the ad page, the message listener, the SDK, then releaseData, and
     * finally CommonUtils.killProcess. Nothing after releaseData may rely on instance or
     * mainHandler.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Logger.e("GameActivity", "GameActivity onDestroy");

        Logger.e("GameActivity", "GameActivity releaseData after");
        Logger.e("GameActivity", "GameActivity super.onDestroy after");

        // destroyAd
        adPage.onDestroy();

        MessageEventSource.getSingleton().removeMessageEventListener(this);

        Logger.e("GameActivity", "GameActivity SDK_YIJIE.onDestroy");
        if (SdkFactory.getCurrentSdk() != null)
        {
            SdkFactory.getCurrentSdk().onDestroy();
        }

        releaseData();

        Log.w("OnDestroy", "before killself");
        CommonUtils.killProcess();
        Log.w("OnDestroy", "after killself");
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        Logger.e("GameActivity", "GameActivity onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Video and audio are paused only once the game view exists. The wake lock is released without
     * clearing wakeLockHeld, so onResume knows to acquire it again.
     */
    @Override
    protected void onPause()
    {
        Logger.e("GameActivity", "GameActivity onPause");

        // Pause video and audio
        if (glView != null)
        {
            VideoEngine.pauseMovie();
            AudioEngine.pause();
        }

        if (wakeLockHeld)
        {
            wakeLock.release();
        }
        super.onPause();

        // pause ad sdk activity
        adPage.onPause();

        // pause playing analytics
        analytics.onPause();

        BDGameSDK.onPause(this);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onRestart()
    {
        Logger.e("GameActivity", "GameActivity onRestart");
        super.onRestart();
    }

    /**
     * Takes the wake lock again first if the game still wants it. Then it resumes media and the
     * session when a game view exists, before the framework and SDK resume calls.
     */
    @Override
    protected void onResume()
    {
        Logger.e("GameActivity", "GameActivity onResume");

        // check wake state
        if (wakeLockHeld)
        {
            wakeLock.acquire();
        }

        // resume video and audio
        if (glView != null)
        {
            VideoEngine.resumeMovie();
            AudioEngine.resume();
            restoreSession();
        }

        super.onResume();
        BDGameSDK.onResume(this);

        // resume ad sdk activity
        adPage.onResume();

        // resume playing analytics
        analytics.onResume();

    }

    @Override
    protected void onStart()
    {
        Logger.e("GameActivity", "GameActivity onStart");
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        super.onStart();
    }

    /**
     * Ends the Flurry session started in onStart and suspends the game; the matching restore
     * happens in onResume, not in onStart.
     */
    @Override
    protected void onStop()
    {
        Logger.e("GameActivity", "GameActivity onStop");
        FlurryAgent.onEndSession(this);
        suspendSession();
        super.onStop();
        adPage.onStop();
    }

    /**
     * Replaces the background with a display-sized copy of the given drawable, then schedules
     * startGame 1.5 seconds later on mainHandler. The old bitmaps are recycled and collected
     * before decoding, so two full-screen images never exist at once; startGame later recycles
     * these same bitmaps.
     */
    private void showSplashBackground(final int backgroundId)
    {
        rootLayout.setBackgroundDrawable(null);
        rootLayout.setBackgroundColor(Color.BLACK);

        if (scaledBackground != null)
        {
            scaledBackground.recycle();
            scaledBackground = null;
        }
        if (backgroundBitmap != null)
        {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        System.gc();

        final Display display = GameActivity.instance.getWindowManager().getDefaultDisplay();
        final android.content.res.Resources resources = getResources();

        backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundId);
        // Scaling to the display's exact pixel size, for example 1280x720, stretches the image to
        // fill the layout whatever its aspect ratio.
        scaledBackground = Bitmap.createScaledBitmap(backgroundBitmap, display.getWidth(), display.getHeight(), true);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(resources, scaledBackground));

        // Show the splash for 1.5 seconds before starting the game
        mainHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                startGame();
            }
        }, 1500);
    }

    /**
     * Replaces the field with a new non-cancelable spinner that shows 0 percent;
     * dismissUnzipDialog is the only path that closes it.
     */
    final void showUnzipDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(ResourceUtils.getStringId("dialog_title_unzipping_file"));
        updateUnzipProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void dismissUnzipDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The way into the splash, both from onCreate when data is ready and from handler message 1003
     * after unzipping.
     */
    final void showSplash()
    {
        showSplashBackground(ResourceUtils.getDrawableId("tapenjoy_splash"));
    }

    /**
     * instance must be assigned before the display lookup below, which goes through it. The unzip
     * background shown during extraction is set here, and the screen is kept on until startGame
     * releases the lock.
     */
    private void initGame()
    {
        instance = this;
        rootLayout = (MyRelativeLayout)findViewById(ResourceUtils.getId("gameLayout"));

        // Initialize analytics and ad page activity
        analytics = new ActivityAnalytics(this);
        adPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {

            @Override
            public void onClose() {
                Toast.makeText(getApplicationContext(), "继续游戏",
                        Toast.LENGTH_LONG).show();
            }
        });

        final Display display = GameActivity.instance.getWindowManager().getDefaultDisplay();
        final android.content.res.Resources resources = getResources();

        backgroundBitmap = BitmapFactory.decodeResource(resources, ResourceUtils.getDrawableId("unzip_bg"));
        scaledBackground = Bitmap.createScaledBitmap(backgroundBitmap, display.getWidth(), display.getHeight(), true);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(resources, scaledBackground));

        final PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyWakeTag");
        // Not reference-counted, so any number of acquires is undone by a single release, which
        // matches the boolean bookkeeping in acquireWakeLock and releaseWakeLock.
        wakeLock.setReferenceCounted(false);

        acquireWakeLock();

        DataUtils.initData();
    }

    private void initAnalyticsSdks()
    {
        FlurryAgent.setReportLocation(false);
        BuglySdkUtils.init();
    }

    /**
     * Returns true only when usable storage already holds data unzipped for the current version.
     * Mounted external storage is checked against originalDataDir, otherwise the redirected
     * storageDir. A version change, a missing unzip flag or a missing folder starts extraction and
     * returns false, leaving the splash to handler message 1003. With neither storage available it
     * shows fatal dialog 2 and returns false.
     */
    private boolean checkStorageReady()
    {
        boolean needStartGame = false;
        if (DataUtils.isExternalStorageMounted() || DataUtils.isStorageRedirected())
        {
            needStartGame = true;
            if (DataUtils.isExternalStorageMounted())
            {
                final File dataFolder = new File(DataUtils.originalDataDir);
                if (DataUtils.isVersionUpdated() || !DataUtils.getPreferences().getBoolean("KEY_HAS_UNZIP_DATA", false) || !dataFolder.exists())
                {
                    // If new version, unzip all data again
                    DataUtils.startUnzipGameData();
                    needStartGame = false;
                }
            }
            else if (DataUtils.isStorageRedirected())
            {
                final File dataFolder = new File(DataUtils.storageDir);
                if (DataUtils.isVersionUpdated() || !DataUtils.getPreferences().getBoolean("KEY_HAS_UNZIP_DATA", false) || !dataFolder.exists())
                {
                    // If new version, unzip all data again
                    DataUtils.startUnzipInternalData();
                    needStartGame = false;
                }
            }
        }
        else
        {
            showDialog(2);
        }
        return needStartGame;
    }

    /**
     * Runs from the splash's delayed runnable. It expects the splash bitmaps to be present, since
     * it recycles them without null checks, and it sets up the sensor fields the accelerometer
     * methods need. The wake lock held during unzip and splash is released here.
     */
    final void startGame()
    {
        Logger.log("GameActivity", "startGame");
        initEngines();
        GL2JNILib.createView();

        // Tell android that it should take the volume of music as control
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // get access to the accelerometer
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new AccelerometerListener(this);

        registerScreenOffReceiver();

        releaseWakeLock();

        rootLayout.setBackgroundDrawable(null);
        rootLayout.setBackgroundColor(Color.BLACK);

        scaledBackground.recycle();
        scaledBackground = null;
        backgroundBitmap.recycle();
        backgroundBitmap = null;
        System.gc();

        Logger.log("GameActivity", "startGame 1");

        CommonUtils.notifyLuaResume();
    }

    /**
     * Starts the Java-side engines before the native view is created; releaseData shuts the same
     * set down in a different order.
     */
    private void initEngines()
    {
        SystemInfo.init();

        CommonUtils.initNatives();

        ExtHttpConnection.initialize();

        NotificationUtils.initialize();

        NetUtils.initialize();

        VideoEngine.initialize();

        AudioEngine.initialize();

        TextInput.initialize();
    }

    /**
     * Engine releases run only when a game view exists and share one try block, so an exception in
     * one skips the rest and is only logged. Afterwards instance and mainHandler are null, so
     * nothing may post to the handler or reach the activity through instance after destroy.
     */
    private void releaseData()
    {
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }

        unregisterScreenOffReceiver();

        sensorListener = null;
        sensorManager = null;
        accelerometer = null;

        Logger.e("GameActivity", "GameActivity releaseData release utils");

        if (glView != null)
        {
            try
            {
                Logger.e("GameActivity", "GameActivity releaseData release:ExtHttpConnection");
                ExtHttpConnection.release();
                Logger.e("GameActivity", "GameActivity releaseData release:VideoEngine");
                VideoEngine.release();
                Logger.e("GameActivity", "GameActivity releaseData release:AudioEngine");
                AudioEngine.release();
                Logger.e("GameActivity", "GameActivity releaseData release:TextInput");
                TextInput.cleanup();
                Logger.e("GameActivity", "GameActivity releaseData release:DeviceInfo");
                SystemInfo.release();
                Logger.e("GameActivity", "GameActivity releaseData release:DataUtils");
                DataUtils.clearPreferences();
                Logger.e("GameActivity", "GameActivity releaseData release:CommonUtils");
                CommonUtils.releaseNatives();
                Logger.e("GameActivity", "GameActivity releaseData release:NetUtils");
                NetUtils.release();
                Logger.e("GameActivity", "GameActivity releaseData release:NotificationUtils");
                NotificationUtils.release();
            }
            catch (Exception e)
            {
                Logger.e("GameActivity", "GameActivity try releaseData error");
            }
        }

        instance = null;
        glView = null;
        mainHandler = null;
        rootLayout = null;

        Logger.e("GameActivity", "GameActivity rootView before");

                Logger.e("GameActivity", "GameActivity releaseData release root view");
                // Empties the first child of the window's decor view, dropping its drawing cache
                // and all of its child views.
                ViewGroup rootView = (ViewGroup)((ViewGroup)getWindow().getDecorView()).getChildAt(0);
                Logger.e("GameActivity", "GameActivity releaseData release root view1");
                rootView.destroyDrawingCache();
                Logger.e("GameActivity", "GameActivity releaseData release root view2");
                rootView.removeAllViews();
                Logger.e("GameActivity", "GameActivity releaseData release root view3");
        Logger.e("GameActivity", "GameActivity System.gc before");
        System.gc();
        Logger.e("GameActivity", "GameActivity releaseData release root view4");
        Logger.e("GameActivity", "GameActivity releaseData end");
    }

    /**
     * Registered in startGame and unregistered in releaseData; the null check in
     * unregisterScreenOffReceiver covers a destroy before the game started.
     */
    private void registerScreenOffReceiver()
    {
        screenOffReceiver = new ScreenOffReceiver(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver()
    {
        if (screenOffReceiver != null)
        {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    public MyRelativeLayout getRootLayout()
    {
        return rootLayout;
    }

    /**
     * Always unregisters first, so enabling twice never registers the listener twice, and
     * disabling is just the unregister. Needs sensorManager, which startGame sets.
     */
    protected void setAccelerometerListening(final boolean enabled)
    {
        sensorManager.unregisterListener(sensorListener);
        if (enabled)
        {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Records the game's choice so that suspend and resume can restore it; sensitivity is only
     * logged.
     */
    public void enableAccelerometer(final boolean enable, final float sensitivity)
    {
        Logger.d("GameActivity", "enableAccelerometer " + enable + ": " + sensitivity + " Hz");
        setAccelerometerListening(enable);
        accelerometerEnabled = enable;
    }

    /**
     * Inactive always stops listening but keeps accelerometerEnabled. For example, after
     * enableAccelerometer(true) a suspend stops the readings and restoreSession turns them back
     * on. After enableAccelerometer(false), resuming keeps them off.
     */
    protected void setAccelerometerActive(final boolean active)
    {
        if (active)
        {
            setAccelerometerListening(accelerometerEnabled);
        }
        else
        {
            setAccelerometerListening(false);
        }
    }

    @Override
    public void handleMessageEvent(final MessageEvent event)
    {
    }
}
