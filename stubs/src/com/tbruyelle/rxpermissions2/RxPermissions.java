// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served): asks Android's permission API through a
// headless fragment and emits one Permission a permission, on RxJava 2.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks on subscription; emits each permission's answer as it comes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> fragment().request(permissions));
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
