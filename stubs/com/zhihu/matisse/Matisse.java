/*
 * Stand-in for the Matisse image picker (not served): from(activity).choose(..)...forResult(code) opens a small
 * picker screen (ui.MatisseActivity) over the pictures folder; obtainPathResult reads the chosen file paths back
 * from the result Intent.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /** The chosen paths in the order they were chosen; empty when there is none. */
    public static List<String> obtainPathResult(Intent data) {
        // Null Intent or missing extra gives an empty list here; Matisse returns the extra as it
        // is.
        List<String> paths = data == null ? null : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
