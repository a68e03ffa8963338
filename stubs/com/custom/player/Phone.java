// Stand-in, not part of the app: the start, with Robolectric as the phone.
package com.custom.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands for the phone. Starts the app through its launcher intent on the
 * videos under -Dvideos (default stubs/videos), taps Allow on the permission request, prints the
 * folder names the screen shows and saves the screen as target/phone.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FolderMediaStore.install(new File(System.getProperty("videos", "stubs/videos")).getAbsoluteFile());
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Every permission the activity last asked for is granted at once with no dialog, whereas
        // on a phone the user sees a prompt and may deny it.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result always carries request code 111, whereas Android passes back the code the
        // activity gave when it asked.
        activity.onRequestPermissionsResult(111, asked, granted);
        shadowOf(activity.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.video_recycler);
        System.out.println("Folders shown:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.folder_name)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/phone.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }
}
