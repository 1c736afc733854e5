package com.talnetor.ihs_v02_dev;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): Robolectric plays Android's part, launches the activity that the
 * manifest declares as launcher and prints what its screen shows. Not part of the test run; it
 * runs alone with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> screen =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("== " + launcher.activityInfo.name + " ==");
        System.out.println("Action bar: " + ((AppCompatActivity) main).getSupportActionBar().getTitle());
        EditText name = main.findViewById(R.id.ETProjectName);
        System.out.println("Project name: [" + name.getText() + "] (hint: " + name.getHint() + ")");
        for (String label : Screens.buttons(main)) {
            System.out.println("Button: " + label);
        }
    }
}
