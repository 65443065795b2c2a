/*
 * Requests Android runtime permissions and reports the outcome as a single Boolean through an
 * RxJava Observable. When every permission is already held, the answer comes back at once and
 * nothing is shown to the user. Otherwise a headless RequestFragment is attached to the activity
 * synchronously and asks the system. When the system answers, the fragment removes itself, pushes
 * one true or false into its ReplaySubject and completes it.
 */
package com.chat.base.utils.rxpermissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.ReplaySubject;

/**
 * Asks for runtime permissions; the Observable gives true once every one of them is granted,
 * false when any is denied.
 */
public class PermissionRequester {
    /**
     * Host for the live permission checks and for the fragment transaction; a RequestFragment also
     * builds a throwaway instance on it to reuse allGranted.
     */
    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * With an empty array, allGranted returns true, so the caller gets true at once.
     */
    public Observable<Boolean> request(String... permissions) {
        // The live check runs first, so permissions that are already held never trigger a system
        // dialog or a fragment.
        if (allGranted(permissions, null)) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        // Kept for the caller: the system answers a request at once while another is pending.
        fragment.result = ReplaySubject.create();
        // commitNow attaches the fragment before the next line runs; a Fragment that is not
        // attached throws when it requests permissions.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // The request code is fixed at 1 and is not checked on return, because each fragment
        // serves exactly one request.
        fragment.requestPermissions(permissions, 1);
        // A ReplaySubject keeps the one answer and its completion, so a subscriber that arrives
        // after the system has answered still receives them.
        return fragment.result;
    }

    /**
     * Reads live grant state when results is null, otherwise the matching entry of results, which
     * must be at least as long as permissions; stops at the first non-granted entry, for example
     * results {GRANTED, DENIED} gives false.
     */
    private boolean allGranted(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            int state = results == null ? ContextCompat.checkSelfPermission(activity, permissions[i]) : results[i];
            if (state != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Receives the system's answer, hands it on and removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * This is null on any instance not created by request, such as one the framework
         * recreates; that instance then drops the answer and only removes itself.
         */
        ReplaySubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            FragmentActivity activity = requireActivity();
            // commitAllowingStateLoss lets the removal go through even when the answer arrives
            // after the activity has saved its state.
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (result != null) {
                // An interrupted request comes back with no results and counts as denied.
                result.onNext(grantResults.length > 0 && grantResults.length == permissions.length
                        && new PermissionRequester(activity).allGranted(permissions, grantResults));
                result.onComplete();
            }
        }
    }
}
