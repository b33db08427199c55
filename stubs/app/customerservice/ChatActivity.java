package customerservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the customer-service chat SDK's conversation screen (no registry serves that SDK,
 * and its chat server can't be had here): it only shows whom the chat was opened for.
 */
public class ChatActivity extends Activity {

    public static final String EXTRA_CLIENT = "client";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("客服会话：" + getIntent().getStringExtra(EXTRA_CLIENT));
        setContentView(textView);
    }
}
