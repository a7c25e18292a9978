package toast;

import android.app.Application;
import android.view.View;

/** How a toast looks and where it sits. */
public interface ToastStyle {
    View createView(Application application);

    int getGravity();

    int getXOffset();

    int getYOffset();

    float getHorizontalMargin();

    float getVerticalMargin();
}
