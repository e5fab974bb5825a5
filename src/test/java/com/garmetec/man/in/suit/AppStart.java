/*
 * Replays a real start of the app under Robolectric. It resolves the launcher from the package
 * manager, builds it, answers its photo picker with the file named by the photo system property,
 * then builds whatever activity the launcher started next. The editor is only reached through the
 * intents the app itself produced, so the printout shows the real hand-off. It ends by printing
 * the screen, photo and preview sizes, the tool button labels and the banner view's class.
 */
package com.garmetec.man.in.suit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Runs the app as Android would, with the photo named by -Dphoto as the picker's answer, and prints
 * what the editor shows. Started by the README's command, not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is found from the manifest, so a change of launcher class needs no change
        // here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs the lifecycle through resume, during which the launcher starts its picker
        // for result.
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();

        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        System.out.println("picker: " + picker.intent.getAction() + " " + picker.intent.getType());
        // The photo property must be set on the command line. Without it, getProperty returns null
        // and new File(null) throws a NullPointerException.
        File photo = new File(System.getProperty("photo"));
        // The file is made absolute so the Uri names it by a full path whatever the working
        // directory is.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo.getAbsoluteFile())));

        Intent edit = shadowOf(launcher).getNextStartedActivity();
        // ImageUri carries the photo as a string extra, which the editor reads on creation.
        System.out.println("started: " + edit.getComponent().getClassName() + " ImageUri=" + edit.getStringExtra("ImageUri"));
        @SuppressWarnings("unchecked")
        Class<Activity> editorClass = (Class<Activity>) Class.forName(edit.getComponent().getClassName());
        // Building from the launcher's own intent gives the editor the extras it would get on a
        // device.
        Activity editor = Robolectric.buildActivity(editorClass, edit).setup().get();

        View screen = editor.getWindow().getDecorView();
        View preview = editor.findViewById(R.id.MainLayout);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable()).getBitmap();
        System.out.println("screen: " + screen.getWidth() + "x" + screen.getHeight());
        System.out.println("photo: " + shown.getWidth() + "x" + shown.getHeight());
        System.out.println("preview: " + preview.getWidth() + "x" + preview.getHeight());
        StringBuilder tools = new StringBuilder("tools:");
        // The labels are printed in toolbar order. Each id must be a Button, or the cast fails.
        for (int id : new int[]{R.id.btn_filter, R.id.btn_flip, R.id.btn_frame, R.id.btn_sticker, R.id.btn_text, R.id.btn_save}) {
            tools.append(" [").append(((Button) editor.findViewById(id)).getText()).append("]");
        }
        System.out.println(tools);
        // Printing the class shows which view implementation the layout inflated for the banner.
        System.out.println("banner: " + editor.findViewById(R.id.adView).getClass().getName());
    }
}
