package com.meltedor.report.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.meltedor.report.R;
import com.meltedor.report.entity.BearConfig;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

/**
 * 指紋登入: 以Keystore的Cipher開啟BiometricPrompt. 已存有登入資料時用解密的Cipher, 否則用加密的;
 * 裝置尚未設定生物辨識時開啟設定頁 (requestCode).
 */
public class BearBiometricLogin {

    private final FragmentActivity mActivity;
    private final Executor mExecutor;
    private final BiometricPrompt.AuthenticationCallback mCallback;
    private final int mRequestCode;

    public BearBiometricLogin(FragmentActivity activity, Executor executor, BiometricPrompt.AuthenticationCallback callback, int requestCode) {
        this.mActivity = activity;
        this.mExecutor = executor;
        this.mCallback = callback;
        this.mRequestCode = requestCode;
    }

    public void authenticate() {
        int canAuthenticate = BiometricManager.from(mActivity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
            enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BiometricManager.Authenticators.BIOMETRIC_STRONG);
            mActivity.startActivityForResult(enrollIntent, mRequestCode);
            return;
        }
        try {
            BearCryptographyManager cryptographyManager = new BearCryptographyManager();
            CiphertextWrapper wrapper = cryptographyManager.getCiphertextWrapperFromSharedPrefs(BearConfig.SharedPrefName, Context.MODE_PRIVATE, BearConfig.SharedPrefKeyBiometric);
            Cipher cipher = (wrapper != null) ? cryptographyManager.getInitializedCipherForDecryption(wrapper.getInitializationVector())
                    : cryptographyManager.getInitializedCipherForEncryption();
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(mActivity.getString(R.string.bear_biometric))
                    .setNegativeButtonText(mActivity.getString(R.string.bear_btn_cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build();
            new BiometricPrompt(mActivity, mExecutor, mCallback).authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        } catch (Exception e) {
            BearFunction.BearLog("BearBiometricLogin", "authenticate: " + e.toString());
            mCallback.onAuthenticationError(BiometricPrompt.ERROR_VENDOR, e.toString());
        }
    }
}
