/*
 * Click handler that cancels and closes the given activity, whatever the mode. The caller gets
 * RESULT_CANCELED with no data.
 */
package listeners;

import android.app.Activity;
import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public NavigationClickListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                // The back arrow leaves the scan without a result.
                activity.setResult(Activity.RESULT_CANCELED);
                // setResult comes before finish so the cancel is what the caller receives.
                activity.finish();
                return;
        }
    }
}
