package welmelin.app.GreetingCard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import welmelin.app.instantpurikura.R;

/** The help screen: a short text on the buttons; bt_back closes it. */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
