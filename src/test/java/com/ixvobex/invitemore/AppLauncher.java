package com.ixvobex.invitemore;

import static com.ixvobex.invitemore.AppTestSupport.texts;
import static com.ixvobex.invitemore.AppTestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, under Robolectric: the list server from stubs/ with
 * stubs/sample-list.json, a validated network, then the launcher activity. Prints the rows of
 * the online tab and writes target/main-screen.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startListServer("18443", "stubs/sample-list.json");
        AppTestSupport.online();
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.carddemo_list_base1);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);

        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + ": " + String.join(" | ", texts(list.getChildAt(i))));
        }
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 800, 1400);
        Bitmap bitmap = Bitmap.createBitmap(800, 1400, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main-screen.png");
    }
}
