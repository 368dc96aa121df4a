/*
 * Runs an in-app update as a state machine hosted by an activity. The intent's ACTION extra picks
 * an APK update or a resource update, and a confirmation dialog starts the run. From there
 * switchToState sets mState and updateState calls the step for that state. Each step starts work
 * on the shared UpdateManager, and the listener methods here move the run to the next state.
 * Downloads prefer a patch and fall back to the full file when the patch fails to download, parse,
 * verify or apply. An APK run ends by opening the system installer; a resource run unzips or
 * patches, moves files into place with a new manifest, cleans up, and most paths leave through
 * returnToGame.
 */
package com.velmenex.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.velmenex.mobile.duweiupdate.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * Acts as the UpdateManager's listener and hosts one progress dialog; all run state sits in
 * instance fields shared by the steps and the callbacks.
 */
public class UpdateActivity extends Activity implements UpdateManager.UpdateListener {

    private String TAG = "UpdateActivity";
    /**
     * One dialog is reused for the whole run; each step rewrites its message, max and progress
     * rather than opening a new one.
     */
    private ProgressDialog mProgressDialog;

    private UpdateManager mUpdateManager;
    /**
     * Current step, one of the State constants; it starts at INITIAL, so the first updateState
     * call from a confirmation dialog shows the progress dialog and begins the run.
     */
    private int mState = 0;
    /**
     * Read by returnToGame: a resource update whose result is anything but SUCCESS does not
     * relaunch the caller, while an APK update relaunches it whatever the result.
     */
    private int mResult = Result.SUCCESS;

    /**
     * Full update file chosen by download(): the first APK entry for an APK update, or the first
     * package entry for a resource update.
     */
    private UpdateManager.UpdateFile mUpdateFile;
    /**
     * First patch entry in the file list, or null when there is none; when present it is tried
     * before mUpdateFile.
     */
    private UpdateManager.UpdateFile mPatchFile;
    /**
     * File whose download was started last; verify compares it with mUpdateFile and onMovePrepared
     * compares it with mPatchFile to learn which kind of file came back.
     */
    private UpdateManager.UpdateFile mCurFile;
    /**
     * Set only once verify has parsed a patch; onChecksumFinished and onMovePrepared read it
     * later.
     */
    private SolarPatch mPatch;
    /**
     * Local file from the last successful download, used by verify, apply and onChecksumFinished.
     */
    private File mFile;
    /**
     * Paths produced by unzipping or patching, handed to optimizeMove by moveFiles.
     */
    private ArrayList<String> mFiles;

    /**
     * Used only to post the delayed quit from the FINISHED state; it handles no messages of its
     * own.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Extra key for the requested UpdateManager action, read in onCreate and written into the
     * intent that relaunches the caller.
     */
    public static final String ACTION = "com.velmenex.sdk.update.action";
    /**
     * Extra key that tags the relaunch intent with the value "updateClient".
     */
    public static final String FROM = "com.velmenex.sdk.update.from";

    /**
     * Outcome codes stored in mResult.
     */
    class Result {

        public static final int SUCCESS = 0;

        public static final int ERROR = 1;

        public static final int CANCELED = 2;
    }

    /**
     * Step codes for mState; updateState maps each one to the method that carries it out.
     */
    class State {

        public static final int INITIAL = 0;

        public static final int CHECK_STORAGE = 1;

        public static final int VERIFYING = 2;

        public static final int DOWNLOADING = 3;

        public static final int VERIFYING_FILES = 4;

        public static final int APPLYING = 5;

        public static final int CLEANUP = 6;

        public static final int FINISHED = 7;

        public static final int QUIT = 8;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");
        // Window features have to be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Zero animation resources mean the switch into this activity shows no transition.
        overridePendingTransition(0, 0);

        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(Color.GRAY);

        // Per-run fields start empty; apply() treats a null mUpdateFile or mFile as nothing
        // downloaded.
        mUpdateFile = null;
        mFile = null;
        mFiles = null;
        // The manager reports back through the listener methods of this activity, so it is
        // registered as listener at once.
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.setListener(this);

        // Built here but first shown from the INITIAL state, after the user has confirmed.
        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.TextUpdateProcessTitle);
        mProgressDialog.setMessage(getResources().getText(R.string.TextUpdateProcessMsg));
        mProgressDialog.setIndeterminate(false);
        // Back can't dismiss it; the Cancel button is the only way out, and it marks the run
        // CANCELED.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getText(
                R.string.TextCancel), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // For a resource update CANCELED keeps returnToGame from relaunching the caller;
                // an APK update is relaunched anyway.
                mResult = Result.CANCELED;
                returnToGame();
            }
        });
        // A max of zero and an empty number format leave the bar blank until a step sets real
        // values.
        mProgressDialog.setMax(0);
        setProgressNumberFormat("");

        // Consumes every key except volume up and down, so those still change volume; Home closes
        // the activity.
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean bRet = true;
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    bRet = false;
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    finish();
                }

                return bRet;
            }
        });

        // Falls back to an APK update when the intent has no extras or no ACTION value.
        int action = UpdateManager.Action.UPDATE_APK;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            action = bundle.getInt(ACTION, action);
        }

        Log.i(TAG, "Action: " + action);

        // Each known action sets the manager's mode and asks the user first; the run itself starts
        // only from that dialog's OK button.
        if (action == UpdateManager.Action.UPDATE_APK) {
            mUpdateManager.setAction(action);
            askForUpdate();
        } else if (action == UpdateManager.Action.UPDATE_RESOURCE) {
            mUpdateManager.setAction(action);
            mProgressDialog.setTitle(R.string.TextResUpdateProcessTitle);
            askForDownloadResources();
        } else {
            // Unknown action: leave at once, relaunching the caller if the intent names one.
            returnToGame();
        }

    }

    /**
     * Sets the text shown beside the bar's numbers; an empty format shows none. Before Honeycomb
     * the setter doesn't exist, so the private field is written by reflection, and a missing field
     * is only logged.
     */
    private void setProgressNumberFormat(String format) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mProgressDialog.setProgressNumberFormat(format);
        } else {
            // Older platforms don't expose the setter, so set the field directly.
            Field field = null;
            try {
                field = mProgressDialog.getClass().getDeclaredField("mProgressNumberFormat");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (field != null) {
                field.setAccessible(true);
                try {
                    field.set(mProgressDialog, format);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "Couldn't set the progress number format .");
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        // Asks the manager to cancel its current work each time the activity is paused.
        mUpdateManager.cancel();

        super.onPause();
    }

    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        // Applies the empty number format again each time the activity comes back to the front.
        setProgressNumberFormat("");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();

        setProgressNumberFormat("");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");

        // Dismissing here keeps the dialog from staying attached to a window that is being
        // destroyed.
        mProgressDialog.dismiss();

        if (mUpdateManager != null) {
            // The listener is cleared before the manager is torn down, so this activity is no
            // longer the registered receiver.
            mUpdateManager.setListener(null);
            mUpdateManager.onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Looks up a string resource by id; every progress and dialog message goes through it.
     */
    public String __(int id) {
        return getResources().getString(id);
    }

    /**
     * Opens the file with the APK MIME type through a file Uri; NEW_TASK starts the installer in
     * its own task.
     */
    public void installPackage(File fullPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(fullPath), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public void installPackage(String path) {
        File fullPath = new File(path);
        installPackage(fullPath);
    }

    @Override
    public void onNewVersionAvailable() {
        // A newer version exists: choose files and start downloading.
        switchToState(State.DOWNLOADING);
    }

    @Override
    public void onNoVersionAvailable() {
        Log.i(TAG, "No update available, quiting...");
        mProgressDialog.setMessage(__(R.string.TextNoUpdateAvailable));
        // Shows the message, and FINISHED then quits after its delay with mResult still SUCCESS,
        // so the caller is relaunched.
        switchToState(State.FINISHED);
    }

    /**
     * Before the installer opens the file, it and its directories get world-readable modes (0644
     * for the file, 0755 for directories); each chmod failure is only logged. The activity then
     * finishes.
     */
    private void install(File file) {
        try {
            mUpdateManager.chmod(file, 0644);
        } catch (Exception e) {
            e.printStackTrace();
        }

        File updateDir = mUpdateManager.getUpdateDir();
        try {
            mUpdateManager.chmod(updateDir, 0755);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a file under the update directory, walks up its parents, chmodding each, and stops
        // after the first one whose path doesn't start with the update directory's path. With root
        // /d/u and file /d/u/x/a.apk it touches /d/u/x, /d/u and /d.
        String root = updateDir.getAbsolutePath();
        if (file.getAbsolutePath().startsWith(root)) {
            File parentDir = file;
            do {
                parentDir = parentDir.getParentFile();
                if (parentDir == null) {
                    break;
                }
                try {
                    mUpdateManager.chmod(parentDir, 0755);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (parentDir.getAbsolutePath().startsWith(root));
        }
        installPackage(file);
        finish();
    }

    @Override
    public void onDownloadSuccess(UpdateManager.UpdateFile uf, File file) {
        Log.i(TAG, "Download finished: " + uf.mUrl);
        mFile = file;

        int action = mUpdateManager.getAction();
        // A full APK goes straight to the installer; a patch, or any resource download, is
        // verified first.
        if (action == UpdateManager.Action.UPDATE_APK) {
            if (uf == mUpdateFile) {
                install(file);
            } else {
                switchToState(State.VERIFYING_FILES);
            }
        } else {
            switchToState(State.VERIFYING_FILES);
        }
    }

    @Override
    public void onDownloadError(UpdateManager.UpdateFile uf, File file) {
        Log.i(TAG, "Download error: " + uf.mUrl);
        // A failed patch falls back to the full file; a failed full file, or a full file that
        // can't be started, ends the run.
        if (uf == mPatchFile) {
            // full update
            if (!downloadUpdateFile(mUpdateFile)) {
                downloadError();
            }
        } else {
            downloadError();
        }
    }

    @Override
    public void onDownloadProgress(UpdateManager.UpdateFile uf, long count) {
        // Bytes received so far, against the file's declared size as the bar's max.
        updateDownloadProgress(count, uf.mSize);
    }

    public void verifyUpdate() {
        // The run continues in onNewVersionAvailable or onNoVersionAvailable.
        mUpdateManager.checkForNewVersion();
        mProgressDialog.setMessage(__(R.string.TextVerifyingUpdate));
    }

    public void checkResources() {
        // The run continues in onQueryResourcesSuccessed or onQueryResourcesFailed.
        mUpdateManager.askForNewResources();
        mProgressDialog.setMessage(__(R.string.TextVerifyingUpdate));
    }

    /**
     * For an APK update the run ends with the result unchanged, so the caller is still relaunched;
     * for resources it ends as ERROR, which stops the relaunch.
     */
    public void noFileToDownload() {
        mProgressDialog.setMessage(__(R.string.TextUpdateNoFileToDownload));

        int action = mUpdateManager.getAction();
        if (action == UpdateManager.Action.UPDATE_APK) {
            switchToState(State.FINISHED);
        } else {
            mResult = Result.ERROR;
            switchToState(State.FINISHED);
        }
    }

    /**
     * Same outcome and message as noFileToDownload.
     */
    public void downloadError() {
        mProgressDialog.setMessage(__(R.string.TextUpdateNoFileToDownload));

        int action = mUpdateManager.getAction();
        if (action == UpdateManager.Action.UPDATE_APK) {
            switchToState(State.FINISHED);
        } else {
            mResult = Result.ERROR;
            switchToState(State.FINISHED);
        }
    }

    @SuppressWarnings("deprecation")
    public static long getFreeSpace(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Block count and block size are both ints, so the product is formed in double to avoid
        // int overflow: 1,000,000 blocks of 4096 bytes give 4,096,000,000, beyond the int range.
        return (long) ((double) stat.getAvailableBlocks() * stat.getBlockSize());
    }

    /**
     * Picks from the manager's list the first full file matching the action and the first patch of
     * any action. It then checks free space and starts the downloads.
     */
    public void download() {
        Log.i(TAG, "downloading...");
        // Cleared so files from a previous pass can't be mistaken for this one's.
        mUpdateFile = null;
        mPatchFile = null;
        mFile = null;

        ArrayList<UpdateManager.UpdateFile> files = mUpdateManager.getFileList();
        if (files == null || files.isEmpty()) {
            Log.i(TAG, "No file to download.");
            noFileToDownload();
            return;
        }

        int action = mUpdateManager.getAction();
        UpdateManager.UpdateFile fullUpdateFile = null;
        UpdateManager.UpdateFile patchFile = null;
        for (UpdateManager.UpdateFile uf : files) {
            Log.i(TAG, "Found file: " + uf.mName);
            if (fullUpdateFile == null
                    && ((action == UpdateManager.Action.UPDATE_APK && uf.mType == UpdateManager.UpdateFile.TYPE_APK) || (action == UpdateManager.Action.UPDATE_RESOURCE && uf.mType == UpdateManager.UpdateFile.TYPE_PACKAGE))) {
                fullUpdateFile = uf;
            }
            if (patchFile == null && (uf.mType == UpdateManager.UpdateFile.TYPE_PATCH)) {
                patchFile = uf;
            }
            // Once both are found, the rest of the list is skipped.
            if (fullUpdateFile != null && patchFile != null) {
                break;
            }
        }

        // A patch alone isn't enough: the full file is the fallback for every patch failure.
        if (fullUpdateFile == null) {
            Log.i(TAG, "No file to download.");
            noFileToDownload();
            return;
        }

        mUpdateFile = fullUpdateFile;
        mPatchFile = patchFile;

        File dir = mUpdateManager.getExternalFilesDir();
        // Needs twice the full file's size free even if only the patch will be fetched; for
        // example a 40 MB package needs 80 MB. A null directory counts as no space.
        if (dir != null && getFreeSpace(dir) >= 2 * fullUpdateFile.mSize) {
            if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_RESOURCE) {
                // For resources, the chosen external directory's path is recorded with the manager
                // before downloading.
                mUpdateManager.setLastExternalFilesDirectory(dir.getAbsolutePath());
            }
            downloadUpdateFiles();
        } else {
            outOfFreeSpace();
        }
    }

    private void downloadUpdateFiles() {
        // Tries the patch first. If there is no patch or starting it throws, the full file is
        // started, and only when that also throws is an error shown. The empty branch means a
        // download is under way.
        if ((mPatchFile != null && downloadUpdateFile(mPatchFile)) || downloadUpdateFile(mUpdateFile)) {
        } else {
            downloadError();
        }
    }

    /**
     * Returns true when downloadFile returned without throwing, and false on any swallowed
     * exception; success or failure of the transfer itself is reported through onDownloadSuccess
     * or onDownloadError.
     */
    private boolean downloadUpdateFile(UpdateManager.UpdateFile updateFile) {
        boolean bRet = false;
        try {
            mProgressDialog.setMessage(__(R.string.TextUpdateDownloading));
            // Set before the call, so the callbacks that follow can tell which file this was.
            mCurFile = updateFile;
            mUpdateManager.downloadFile(updateFile);
            bRet = true;
        } catch (Exception ex) {
        }
        return bRet;
    }

    /**
     * Sets the step and runs it at once; a step that switches again nests the calls inside this
     * one.
     */
    private void switchToState(int state) {
        mState = state;
        updateState();
    }

    /**
     * Unzips a downloaded full resource package; the run continues in onUnzipSuccessed or
     * onUnzipFailed, with onUnzipProgress updating the bar.
     */
    private void apply() {
        Log.i(TAG, "Applying");

        if (mUpdateFile == null || mFile == null) {
            // should never happen...
            switchToState(State.FINISHED);
            return;
        }
        mFiles = null;
        try {
            mProgressDialog.setMessage(__(R.string.TextUpdateExtractingFiles));

            long uncompressedSize = mUpdateManager.getZipUncompressedSize(mFile);
            // Needs 1.2 times the uncompressed size free in the update directory, so 100 MB
            // unzipped needs 120 MB; a size that isn't positive skips the check.
            if (uncompressedSize > 0 && !checkFreeSpace((long) (uncompressedSize * 1.2))) {
                outOfFreeSpace();
                return;
            }

            mUpdateManager.unzipFile(mUpdateFile, mFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while sizing or starting the unzip ends the run as ERROR.
            mResult = Result.ERROR;
            switchToState(State.FINISHED);
        }
    }

    private void quit() {
        Log.i(TAG, "Quiting..");

        // Reaches returnToGame through the QUIT state, with no delay.
        switchToState(State.QUIT);
    }

    /**
     * Shown once the user has confirmed; the number format is set again after show.
     */
    private void showProgressDialog() {
        mProgressDialog.show();
        mProgressDialog.getWindow().setType(2004);

        setProgressNumberFormat("");
    }

    private void fullUpdate() {
        // Refetches the full file. mState is set directly instead of through switchToState, so
        // download() isn't rerun; rerunning it would clear mUpdateFile and mPatchFile.
        mState = State.DOWNLOADING;
        if (!downloadUpdateFile(mUpdateFile)) {
            downloadError();
        }
    }

    /**
     * Reached after any download not installed directly. A full resource package goes on to
     * APPLYING; otherwise the patch is parsed and checked, and a parse failure or failed check
     * falls back to fullUpdate.
     */
    private void verify() {
        // For a full update, don't do verification.
        if (mCurFile == mUpdateFile) {
            switchToState(State.APPLYING);
            return;
        }

        SolarPatch patch = new SolarPatch();
        try {
            patch.parse(mFile);
            mPatch = patch;
        } catch (Exception e1) {
            e1.printStackTrace();

            // bad patch, do full update.
            fullUpdate();
            return;
        }

        // An APK patch is applied only if the installed APK's MD5 matches the patch record; that
        // comparison happens in onChecksumFinished.
        if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_APK) {
            // Only a patch changing exactly one file is supported.
            ArrayList<SolarPatch.Record> files = mPatch.getChangedFiles();
            if (files == null || files.size() != 1) {
                Log.i(TAG, "Patch is invalid." + files);
                fullUpdate();
                return;
            }

            SolarPatch.Record record = files.get(0);
            if (record.mMd5 == null) {
                Log.i(TAG, "MD5 isn't available in patch.");
                fullUpdate();
                return;
            }

            mProgressDialog.setMessage(__(R.string.TextVerifyingUpdate));
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);
            // sourceDir is the path of the installed APK file.
            ApplicationInfo appInfo = getApplicationInfo();
            mUpdateManager.checksum(new File(appInfo.sourceDir));
        } else {
            // Resources are patched from the external files directory into the stage directory,
            // and onPatchSuccessed then moves the results into place.
            File baseDir = mUpdateManager.getExternalFilesDir();
            File outputDir = mUpdateManager.getStageDir();

            mProgressDialog.setMessage(__(R.string.TextVerifyingUpdate));
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(0);
            long patchFileSize = mFile.length();
            // Needs twice the patch size free in the update directory, so a 10 MB patch needs 20
            // MB; a length of zero skips the check.
            if (patchFileSize <= 0 || checkFreeSpace(patchFileSize * 2)) {
                mUpdateManager.applyPatch(mFile, mPatch, null, baseDir, outputDir);
            } else {
                outOfFreeSpace();
            }
        }
    }

    /**
     * Fails only when neither the shared nor the external files directory can be obtained.
     */
    private void checkStorage() {
        // Checks if we are running out of storage.
        File shared = mUpdateManager.getExternalFilesDir(false);
        File external = mUpdateManager.getExternalFilesDir(true);
        if (shared == null && external == null) {
            outOfFreeSpace();
        } else {
            switchToState(State.VERIFYING);
        }
    }

    /**
     * True when the update directory has at least requiredSpace bytes free; a null directory gives
     * false.
     */
    boolean checkFreeSpace(long requiredSpace) {
        boolean bRet = false;
        File dir = mUpdateManager.getUpdateDir();
        if (dir != null) {
            bRet = (getFreeSpace(dir) >= requiredSpace);
        }
        return bRet;
    }

    /**
     * For an APK update OK finishes with the result unchanged, so the caller is still relaunched;
     * for resources Quit marks ERROR first. Both go through the delayed FINISHED state.
     */
    void outOfFreeSpace() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
        builder.setTitle(R.string.TextUpdateNoFreeSpaceTitle).setMessage(R.string.TextUpdateNoFreeSpaceMessage);
        if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_APK) {
            builder.setPositiveButton((String) getResources().getText(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.dismiss();
                                switchToState(State.FINISHED);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            builder.setNegativeButton((String) getResources().getText(R.string.TextQuit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.dismiss();
                                mResult = Result.ERROR;
                                switchToState(State.FINISHED);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        AlertDialog alert = builder.create();
        // Not cancelable, so the button is the only way to close it.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Quit here marks ERROR and leaves at once, skipping the FINISHED delay.
     */
    private void showUpdateErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
        builder.setTitle(R.string.TextUpdateErrorTitle).setMessage(R.string.TextUpdateErrorMessage);
        builder.setNegativeButton((String) getResources().getText(R.string.TextQuit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            dialog.dismiss();
                            mResult = Result.ERROR;
                            quit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Calls the step for mState. A step that starts manager work returns, and the matching
     * listener method switches to the next state.
     */
    private void updateState() {
        int action = mUpdateManager.getAction();

        switch (mState) {
            case State.INITIAL:
                // APK updates check storage next; resource updates ask the manager to check for
                // new resources, and the run continues in onResourcesOutdated or
                // onResourcesUpdated.
                showProgressDialog();
                if (action == UpdateManager.Action.UPDATE_APK) {
                    switchToState(State.CHECK_STORAGE);
                } else {
                    mUpdateManager.checkForNewResources();
                }
                break;
            case State.CHECK_STORAGE:
                checkStorage();
                break;
            case State.VERIFYING:
                if (action == UpdateManager.Action.UPDATE_APK) {
                    verifyUpdate();
                } else {
                    checkResources();
                }
                break;
            case State.DOWNLOADING:
                download();
                break;
            case State.VERIFYING_FILES:
                verify();
                break;
            case State.APPLYING:
                apply();
                break;
            case State.CLEANUP:
                cleanup();
                break;
            case State.FINISHED:
                // The last message stays on screen for three seconds before quit runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quit();
                    }
                }, 3000);
                break;
            case State.QUIT:
                returnToGame();
                break;
            default:
                break;
        }
    }

    /**
     * The max is reset only when the size changes; both values are cast to int for the dialog.
     */
    public void updateDownloadProgress(long cur, long max) {
        if (mProgressDialog.getMax() != max) {
            mProgressDialog.setMax((int) max);
        }
        mProgressDialog.setProgress((int) cur);

    }

    /**
     * Closes the activity without relaunching the caller.
     */
    public void downloadOver() {
        finish();
    }

    /**
     * Error dialog whose Cancel closes the activity without relaunching the caller.
     */
    public void onDownloadError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this);
        builder.setTitle(getText(R.string.TextUpdateProcessErrorMsg));
        builder.setNegativeButton(getText(R.string.TextCancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Closes the updater and, unless a resource update ended without SUCCESS, starts the component
     * stored in the "name" extra. The "extras" bundle is copied over and FROM and ACTION are
     * added. So an APK update the user declined still relaunches, while a resource update marked
     * ERROR or CANCELED does not.
     */
    public void returnToGame() {
        mProgressDialog.dismiss();

        finish();

        boolean bRet = true;
        int action = mUpdateManager.getAction();
        if (action == UpdateManager.Action.UPDATE_RESOURCE && mResult != Result.SUCCESS) {
            bRet = false;
        }

        if (bRet) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Without a name extra there is nothing to relaunch.
                ComponentName name = bundle.getParcelable("name");
                if (name != null) {
                    Bundle extras = bundle.getBundle("extras");
                    Intent intent = new Intent();
                    intent.setComponent(name);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    intent.putExtra(FROM, "updateClient");
                    intent.putExtra(ACTION, mUpdateManager.getAction());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Log.i(TAG, String.format("Starting %s...", intent));
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the prompt from the manager's last version name and size, both optional: an empty
     * name or a size that isn't positive selects the plain string instead of the formatted one.
     */
    public void askForUpdate() {
        // Get update manifest and query user.
        String title;
        String versionName = mUpdateManager.getLastVersionName();
        if (TextUtils.isEmpty(versionName)) {
            title = getResources().getString(R.string.TextHasUpdateTitle);
        } else {
            title = String.format(getResources().getString(R.string.TextHasUpdateTitleWithName), versionName);
        }

        long size = mUpdateManager.getLastVersionSize();
        String sizeString = "";
        if (size > 0) {
            sizeString = UpdateManager.FileSizeFormatter.formatFileSize(size);
        }

        String message;
        if (TextUtils.isEmpty(sizeString)) {
            message = getResources().getString(R.string.TextHasUpdateMessage);
        } else {
            message = String.format(getResources().getString(R.string.TextHasUpdateMessageWithSize), sizeString);
        }

        AlertDialog alertDialog = new AlertDialog.Builder(UpdateActivity.this).setTitle(title).setMessage(message)
                .setPositiveButton((String) getResources().getText(android.R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    // mState is still INITIAL here, so this starts the run.
                                    updateState();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If starting the run throws, the activity leaves through
                                    // returnToGame.
                                    returnToGame();
                                }
                            }
                        }).setNegativeButton((String) getResources().getText(R.string.TextCancel),

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            // Declining leaves with SUCCESS, so the caller is still relaunched.
                            returnToGame();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Resource version of askForUpdate. Quit and start failures call finish directly, so unlike
     * the APK prompt the caller isn't relaunched.
     */
    public void askForDownloadResources() {
        AlertDialog alertDialog = new AlertDialog.Builder(UpdateActivity.this)
                .setTitle(R.string.TextResHasUpdateTitle)
                .setMessage(R.string.TextResHasUpdateMessage)
                .setPositiveButton((String) getResources().getText(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    updateState();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        })
                .setNegativeButton((String) getResources().getText(R.string.TextQuit),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The button reads Quit only for a resource update already marked ERROR; either way pressing
     * it leaves at once through QUIT.
     */
    public void networkError() {
        String buttonText = __(android.R.string.ok);
        if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_RESOURCE && mResult == Result.ERROR) {
            buttonText = __(R.string.TextQuit);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateActivity.this)
                .setTitle(R.string.TextUpdateNetworkErrorTitle).setMessage(R.string.TextUpdateNetworkErrorMessage)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchToState(State.QUIT);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void onResourcesOutdated() {
        // Resources are out of date: go on to ask which files are needed.
        mProgressDialog.setMessage(__(R.string.TextUpdateNewVersionAvailable));
        switchToState(State.VERIFYING);
    }

    @Override
    public void onResourcesUpdated() {
        mProgressDialog.setMessage(__(R.string.TextNoUpdateAvailable));
        switchToState(State.FINISHED);
    }

    @Override
    public void onQueryResourcesSuccessed() {
        switchToState(State.DOWNLOADING);
    }

    @Override
    public void onQueryResourcesFailed() {
        // ERROR is set before networkError so the dialog's button reads Quit and returnToGame
        // won't relaunch the caller.
        mResult = Result.ERROR;
        networkError();
    }

    @Override
    public void onUnzipSuccessed(UpdateManager.UnzipState us) {
        // The unzipped paths become the input of the move step.
        mFiles = us.mFiles;
        moveFiles();
    }

    @Override
    public void onUnzipFailed(UpdateManager.UnzipState us) {
        // Ends the run as ERROR after the FINISHED delay.
        mResult = Result.ERROR;
        switchToState(State.FINISHED);
    }

    @Override
    public void onUnzipProgress(UpdateManager.UnzipState us, int progress) {
        // Ten progress units per file, so 25 files give a max of 250.
        mProgressDialog.setMax((int) us.mTotalFiles * 10);
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onMoveSuccessed() {
        // All files are in place; next the stage and download directories are removed.
        switchToState(State.CLEANUP);
    }

    @Override
    public void onMoveFailed() {
        // Reached from the listener, from a manifest generation error and from a missing external
        // directory; the error dialog is what ends the run.
        mProgressDialog.setMessage(__(R.string.TextUpdateMoveFilesError));
        mResult = Result.ERROR;
        showUpdateErrorDialog();
    }

    @Override
    public void onMoveProgress(UpdateManager.MoveState ms, int progress) {
        // Progress counts files moved, out of the move state's file total.
        mProgressDialog.setMax(ms.mFiles.size());
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onMovePrepareProgress(UpdateManager.MovePrepareState ps, int progress) {
        mProgressDialog.setMax(ps.mFiles.size());
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onMovePrepared(UpdateManager.MovePrepareState ps) {
        // Cancel is disabled once moving starts, so the move can't be interrupted from the dialog.
        Button btn = mProgressDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btn != null) {
            btn.setEnabled(false);
        }

        // For a patch download, the old manifest's comma-separated "files" list is carried over,
        // so files the patch left alone stay listed.
        Properties properties = mUpdateManager.parseResourceManifest();
        String manifest = null;
        try {
            // optimizedFiles is the prepared state's own list, so additions below also change
            // ps.mTopLevelFiles.
            ArrayList<String> optimizedFiles = ps.mTopLevelFiles;
            // In case we had a patch, add existing files to new manifest.
            if (mCurFile == mPatchFile) {
                if (properties != null) {
                    String filesString = properties.getProperty("files");
                    if (filesString != null) {
                        // The set skips duplicates while keeping order: old "a,b,c" with new [b,
                        // d] gives [b, d, a, c].
                        String[] fileArray = filesString.split(",");
                        HashSet<String> topLevelSet = new HashSet<String>();
                        for (String file : optimizedFiles) {
                            topLevelSet.add(file);
                        }
                        if (fileArray != null) {
                            for (String file : fileArray) {
                                if (!topLevelSet.contains(file)) {
                                    optimizedFiles.add(file);
                                    topLevelSet.add(file);
                                }
                            }
                        }
                    }
                }
            }
            // A manifest generation error is handled like a failed move.
            manifest = mUpdateManager.generateResourceManifest(optimizedFiles);
        } catch (IOException e) {
            e.printStackTrace();
            onMoveFailed();
            return;
        }

        mProgressDialog.setMessage(__(R.string.TextUpdateRenamingFiles));
        // The new manifest path joins the optimized files, so it is moved with them.
        ps.mOptimizedFiles.add(manifest);

        // delete manifest file.
        File manifestFile = mUpdateManager.getResourceManifestFile();
        // The old manifest file is deleted before moving; its contents were already read above.
        manifestFile.delete();

        // When the patch removed files, two moves run in order. First the removed records,
        // resolved against the output directory, go to a backup folder in the stage directory;
        // then the staged files go to the output directory.
        if (mPatch != null && mPatch.getRemovedFiles().size() > 0) {
            // Move removed files to backup dir, and move optimized files from
            // stage dir to current dir.
            ArrayList<SolarPatch.Record> removedFiles = mPatch.getRemovedFiles();
            UpdateManager.MoveState[] mss = new UpdateManager.MoveState[2];
            mss[0] = mUpdateManager.new MoveState();

            mss[0].mBaseDir = mUpdateManager.getExternalFilesDir();
            File backupDir = new File(mUpdateManager.getStageDir(), "backup");
            mss[0].mOutputDir = backupDir;
            mss[0].mFiles = new ArrayList<String>();
            for (SolarPatch.Record record : removedFiles) {
                File file = new File(ps.mOutputDir, record.mName);
                mss[0].mFiles.add(file.getAbsolutePath());
            }
            mss[1] = mUpdateManager.new MoveState();
            mss[1].mBaseDir = mUpdateManager.getStageDir();
            mss[1].mOutputDir = ps.mOutputDir;

            mss[1].mFiles = ps.mOptimizedFiles;
            mUpdateManager.moveFiles(mss);
        } else {
            // Without removals a single move brings the prepared files into the output directory.
            mUpdateManager.moveFiles(ps.mOptimizedFiles, ps.mOutputDir);
        }
    }

    /**
     * Asks the manager to prepare a move of mFiles into the external files directory;
     * onMovePrepareProgress and onMovePrepared follow.
     */
    public void moveFiles() {
        mProgressDialog.setProgress(0);
        File outputDir = mUpdateManager.getExternalFilesDir();
        if (outputDir == null) {
            mProgressDialog.setMessage(__(R.string.TextApplyUpdateFailed));
            onMoveFailed();
        } else {
            mProgressDialog.setMessage(__(R.string.TextPrepareUpdate));
            mUpdateManager.optimizeMove(mFiles, outputDir);
        }
    }

    /**
     * Fills the bar and finishes with mResult as it stands.
     */
    public void done() {
        mProgressDialog.setMessage(__(R.string.TextUpdateFinished));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgress(100);
        mProgressDialog.setMax(100);

        switchToState(State.FINISHED);
    }

    @Override
    public void onDeleteFinished(UpdateManager.DeleteState[] dss) {
        done();
    }

    /**
     * Deletes the stage and download directories; onDeleteFinished then calls done.
     */
    public void cleanup() {
        mProgressDialog.setMessage(__(R.string.TextUpdateCleanup));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMax(100);
        mUpdateManager.delete(mUpdateManager.getStageDir(), mUpdateManager.getDownloadDir());
    }

    @Override
    public void onPatchProgress(UpdateManager.PatchState ps, int progress) {
    }

    @Override
    public void onPatchSuccessed(UpdateManager.PatchState ps) {
        Log.i(TAG, String.format("Patched %s successfully.", ps.mOutputDir.getAbsolutePath()));
        mProgressDialog.setIndeterminate(false);
        // For an APK, ps.mOutputDir is the rebuilt APK file and goes to the installer; for
        // resources the patched paths go to the move step.
        if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_APK) {
            install(ps.mOutputDir);
        } else {
            mFiles = ps.mFiles;
            moveFiles();
        }
    }

    @Override
    public void onPatchFailed(UpdateManager.PatchState ps) {
        Log.i(TAG, String.format("Couldn't patch %s.", ps.mOutputDir.getAbsolutePath()));
        mProgressDialog.setIndeterminate(false);

        // Do a full update.
        if (mUpdateManager.getAction() == UpdateManager.Action.UPDATE_APK) {
            // For an APK the partial output and the patch file are deleted before the full file is
            // fetched.
            ps.mOutputDir.delete();
            ps.mPatchFile.delete();
            fullUpdate();
        } else {
            fullUpdate();
        }
    }

    @Override
    public void onChecksumProgress(UpdateManager.ChecksumState cs, int progress) {
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onChecksumFinished(UpdateManager.ChecksumState cs) {
        // only applies to apk update, so we don't need to check the action.
        ApplicationInfo appInfo = getApplicationInfo();
        String file = cs.mFile.getAbsolutePath();
        // Only a checksum of the installed APK carries on; any other file is ignored.
        if (file.equals(appInfo.sourceDir)) {
            SolarPatch.Record record = mPatch.getChangedFiles().get(0);
            String md5_record = UpdateManager.hexify(record.mMd5);
            Log.i(TAG, String.format("Checksum: %s vs %s", md5_record, cs.mHexDigest));
            // A match applies the patch to the installed APK, writing into the stage directory
            // under the full update file's name; a mismatch fetches the full APK.
            if (md5_record.equals(cs.mHexDigest)) {
                File outputFile = new File(mUpdateManager.getStageDir(), mUpdateFile.mName);
                try {
                    // Reject names that would land outside the stage directory
                    UpdateManager.checkInside(mUpdateManager.getStageDir().getCanonicalPath(), outputFile,
                            "Invalid file name: " + mUpdateFile.mName);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the check throws, a full download is done instead of patching.
                    fullUpdate();
                    return;
                }
                mProgressDialog.setMessage(__(R.string.TextVerifyingUpdate));
                mProgressDialog.setIndeterminate(true);
                // The run continues in onPatchSuccessed or onPatchFailed.
                mUpdateManager.applyPatch(mFile, mPatch, record, cs.mFile, outputFile);
            } else {
                Log.w(TAG, "The installed apk doesn't match the version in server.");
                fullUpdate();
            }
        }
    }

    @Override
    public void onChecksumCancelled(UpdateManager.ChecksumState cs) {
    }
}
