/*
 * Gathers the fragment calls used by the permission flow: activity, arguments, lifecycle flags,
 * permission requests and activity results.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentAccess {

    Activity getActivity();

    Bundle getArguments();

    boolean isAdded();

    boolean isRemoving();

    void requestPermissions(String[] permissions, int requestCode);

    void setArguments(Bundle bundle);

    void setRetainInstance(boolean isRetain);

    void startActivityForResult(Intent intent, int requestCode);
}
