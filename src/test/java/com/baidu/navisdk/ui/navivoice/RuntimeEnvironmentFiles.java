package com.baidu.navisdk.ui.navivoice;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Where the engine and the clip loader keep their files in a test. */
final class RuntimeEnvironmentFiles {
    private RuntimeEnvironmentFiles() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A pack's files for a task live in voice/taskId under the app's files dir.
     */
    static File voiceDir(String taskId) {
        return new File(new File(app().getFilesDir(), "voice"), taskId);
    }

    /**
     * Audition clips are cached beneath this dir.
     */
    static File cacheDir() {
        return app().getCacheDir();
    }
}
