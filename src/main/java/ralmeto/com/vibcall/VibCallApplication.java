/*
 * Registers the Font Awesome icon module with Iconify once when the application process starts,
 * before any component is created.
 */
package ralmeto.com.vibcall;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class VibCallApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();

        // Add font awesome support into the application
        Iconify.with(new FontAwesomeModule());
    }
}
