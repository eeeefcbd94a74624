/*
 * Hosts a Cocos2d-x game. On create it logs the signing-key hash and sets up the Lua bridge. When
 * the stored version differs from the app version, it deletes the downloaded resource zip, and it
 * then sets up the account and help tools. Activity lifecycle, result, new-intent and back-press
 * callbacks are all forwarded to XwSDK. The activity also re-enters immersive mode whenever it
 * regains focus, and holds a screen-bright wake lock from each resume to the next pause.
 */
package com.bw.xhm.tallerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.raldanex.dh.LuaJavaBridge.LuaJavaBridge;
import com.lorvetor.sdk.api.XwSDK;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.help.FileHelp;
import org.cocos2dx.help.HelpTool;
import org.cocos2dx.help.TallerelAccount;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds "versionCode", the app version for which downloaded resources were last cleared.
     */
    private static final String PREFS_NAME = "MyPrefsFile";

    private Cocos2dxGLSurfaceView glSurfaceView;// 声明一个GLSurfaceView类的对象
    private LuaJavaBridge mLuaJavaBridge = null;
    private TallerelAccount mTallerelAccount = null;
    private HelpTool mHelpTool = null;
    /**
     * A new lock is created on every onResume and released by the following onPause.
     */
    private PowerManager.WakeLock wakeLock = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XwSDK.onCreate(this);
        initApp();
    }

    /**
     * Returns the Base64 form of the SHA-1 of the signing certificate, or null if the lookup
     * fails. SHA-1 is 20 bytes, which gives 28 Base64 characters; Base64.DEFAULT also appends a newline.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            // getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            // Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            // With several signers, every hash is logged but only the last one is returned; an
            // empty signature array leaves key null.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }

        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time focus returns, so immersive mode comes back after dialogs or app
        // switches.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    public TallerelAccount getTallerelAccount(){ return mTallerelAccount;}

    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The UI options currently enabled are represented by a bitfield.mGLSurfaceView.setSystemUiVisibility(int)
            // takes a bitfield as a parameter. One or more bits in the bitfield can be set to adjust the UI options for
            // your application. Immersive mode was introduced with API Level 19 (Android 4.4 / KitKat).
            mGLSurfaceView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // Keep immersive mode after the bars are revealed by a swipe
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    private void initApp(){
        // The returned hash is ignored; the call is made only for its log output.
        printKeyHash(this);

        mLuaJavaBridge = new LuaJavaBridge();
        mLuaJavaBridge.init(this);

        // Restore preferences
        SharedPreferences settings =  getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if(settings != null){
            String strVersionCode = settings.getString("versionCode","");
            // A missing entry reads as an empty string and is compared like any other stored
            // version.
            if(!strVersionCode.equals(LuaJavaBridge.getAppVersion())){
                // 需要删除下载的资源文件
                AssetManager assets = getAssets();
                try {
                    // AssetManager.open throws when dh_all.zip is absent. The catch below logs it
                    // and leaves the stored version unchanged, so the same check runs again on the
                    // next launch.
                    InputStream in = assets.open("dh_all.zip");
                    // 判断这个文件是否存在
                    if(in != null){
                        String strPathZip = Cocos2dxHelper.getObbDirZip();
                        // Once the downloaded resources are gone the version is stored, so they are
                        // cleared once per new version; startup continues either way.
                        if(FileHelp.DeleteFile(strPathZip)){
                            // When DeleteFile returns false, no version is saved and the deletion
                            // is tried again on the next start.
                            settings.edit().putString("versionCode",LuaJavaBridge.getAppVersion()).commit();
                        }
                        // The stream is only opened to probe that the asset exists and is never
                        // read.
                        in.close();
                    }else
                    {
                        // 不需要执行删除操作
                        SharedPreferences.Editor editor = settings.edit();
                        if(editor != null){
                            editor.putString("versionCode",LuaJavaBridge.getAppVersion());
                            editor.commit();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whatever the resource check did, because its IOException is caught above.
        mTallerelAccount = new TallerelAccount();
        mTallerelAccount.init(this);

        mHelpTool = new HelpTool();
        mHelpTool.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen fully lit while the game is in front, and
        // ON_AFTER_RELEASE keeps it on briefly after the release in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyLock");
        wakeLock.acquire();
        XwSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that arrives before any resume has created the lock.
        if (wakeLock != null) {
            wakeLock.release();
        }
        XwSDK.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XwSDK.onStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        XwSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XwSDK.onRestart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XwSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XwSDK.onDestroy(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Neither super nor setIntent is called, so getIntent() keeps returning the launch intent.
        XwSDK.onNewIntent(this, intent);
    }
    @Override
    public void onBackPressed(){
        // super is not called, so the default finish on back never runs and XwSDK alone decides
        // what back does.
        XwSDK.onBackPressed(this);
    }

    private void onUnknowError() {
        // Shown as a modal alert, unlike the toast used for try-again-later.
        getDialog(R.string.billing_unknow_error).show();
    }

    private void onNotSupport(){

    }

    private void onTryAgainLater() {
        Toast.makeText(this, getString(R.string.billing_try_later), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Builds a dialog with a fixed title and a single button; its null listener means a tap only
     * dismisses it.
     */
    private Dialog getDialog(int strRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setNegativeButton(R.string.alert_btn, null);
        builder.setMessage(getString(strRes));
        return builder.create();
    }

    private void onPurchaseSuccess() {

        // Posted to the UI thread so the toast is shown from the main thread, whichever thread
        // reports the purchase.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getContext(), getString(R.string.billing_success), Toast.LENGTH_LONG)
                        .show();
            }
        });

    }
}
