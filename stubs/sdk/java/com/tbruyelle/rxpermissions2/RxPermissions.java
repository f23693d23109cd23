// Stand-in for the RxPermissions library (not served): asks the system for runtime permissions
// through a headless framework fragment, which hears the answer without the activity's help.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * One Permission per name, in the given order: granted ones at once, the others after the
     * system answers one request for all of them.
     */
    public Observable<Permission> requestEach(String... names) {
        List<Observable<Permission>> answers = new ArrayList<>();
        Asker asker = new Asker();
        for (String name : names) {
            if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(name, true, false)));
            } else {
                AsyncSubject<Permission> answer = AsyncSubject.create();
                asker.pending.put(name, answer);
                answers.add(answer);
            }
        }
        if (!asker.pending.isEmpty()) {
            activity.getFragmentManager().beginTransaction().add(asker, "RxPermissions").commitNow();
            asker.requestPermissions(asker.pending.keySet().toArray(new String[0]), Asker.REQUEST_CODE);
        }
        return Observable.concat(answers);
    }

    /** Headless fragment: makes the request and receives the system's answer. */
    public static class Asker extends Fragment {
        static final int REQUEST_CODE = 42;
        final Map<String, AsyncSubject<Permission>> pending = new LinkedHashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> answered = Arrays.asList(permissions);
            for (Map.Entry<String, AsyncSubject<Permission>> entry : pending.entrySet()) {
                String name = entry.getKey();
                int i = answered.indexOf(name);
                // A name missing from the answer (a cancelled request) counts as its current state.
                boolean granted = i >= 0 ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                        : getActivity().checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                entry.getValue().onNext(new Permission(name, granted,
                        !granted && shouldShowRequestPermissionRationale(name)));
                entry.getValue().onComplete();
            }
        }
    }
}
