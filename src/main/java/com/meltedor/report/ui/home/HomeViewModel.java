/*
 * Holds one string as LiveData, set to a fixed message on construction. setmyText uses setValue,
 * so it must be called on the main thread, and getText and getmyText both return the same
 * LiveData.
 */
package com.meltedor.report.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<String> mText;

    public HomeViewModel() {
        if(mText==null)mText = new MutableLiveData<>();
        mText.setValue("This is HomeViewModel fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }

    public void setmyText(String str_value) {
        mText.setValue(str_value);
    }
    public LiveData<String> getmyText() {
        return mText;
    }
}
