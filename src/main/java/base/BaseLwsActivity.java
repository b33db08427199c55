/*
 * A screen that calls setContentView(int) gets a vertical LinearLayout with the inflated
 * navigation bar above its own layout, and navigationBar exists only after that call. The bar's
 * title starts from getTitle() and then follows each setTitle through onTitleChanged, which checks
 * for null because it can run before the bar is built. The progress dialog is made on the first
 * showProgressMum, reused after that, and dismissed in onDestroy.
 */
package base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevel.R;

/**
 * Base of the module's screens: setContentView puts a navigation bar (back, title, a right-hand
 * text button) above the layout, and showProgressMum/hideProgressMum show and hide a loading
 * indicator.
 */
public class BaseLwsActivity extends AppCompatActivity {

    protected NavigationBar navigationBar;
    private ProgressDialog progressDialog;

    public static class NavigationBar {
        public final TextView titleTV;
        public final TextView rightTV;

        NavigationBar(View bar) {
            titleTV = bar.findViewById(R.id.tv_title);
            rightTV = bar.findViewById(R.id.tv_right);
        }

        /** No image is given, so the right-hand button shows none: only its text. */
        public void setRightImageDrawable() {
            rightTV.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View bar = getLayoutInflater().inflate(R.layout.layout_navigation_bar, root, false);
        root.addView(bar);
        // Height 0 with weight 1 gives the screen's layout all the height left under the bar.
        root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // Created after super.setContentView, so the bar is already in the window; subclasses can
        // use navigationBar only from here on.
        navigationBar = new NavigationBar(bar);
        navigationBar.titleTV.setText(getTitle());
        bar.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (navigationBar != null) {
            navigationBar.titleTV.setText(title);
        }
    }

    protected void showProgressMum() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        // Skipped while the activity is finishing, when its window is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void hideProgressMum() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not stay attached to a destroyed window.
        hideProgressMum();
        super.onDestroy();
    }
}
