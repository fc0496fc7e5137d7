package com.norrinix.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as its host does it: run with `mvn -B test -Dtest=StartApp`. Starts the stand-in
 * API server, launches Splash, opens the MainActivity it starts, tells the map's web view that its
 * page has finished, prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.newProcess();
        MainActivity main = AppHost.startHome().get();
        WebView map = main.findViewById(R.id.webViewMapLocal);
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        AppHost.waitFor(() -> {
            AppHost.clock(500);
            return !main.isLoadingVisible();
        });

        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        RecyclerView picker = main.findViewById(R.id.picker);
        for (int i = 0; i < picker.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder day = picker.getAdapter().createViewHolder(picker, 0);
            picker.getAdapter().bindViewHolder(day, i);
            System.out.println("Day " + (i + 1) + ": " + ((TextView) day.itemView.findViewById(R.id.textPickerTop)).getText()
                    + " - " + ((TextView) day.itemView.findViewById(R.id.textPickerBottom)).getText());
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/home.png");
    }
}
