/*
 * Screen of five switches, each bound by bindTopic to one notification topic. Every change is
 * written at once to the shared preferences file "com.nortanex.Settings" under the topic name, so
 * nothing needs saving when the screen closes.
 */
package com.nortanex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

/**
 * Notification topics: each switch stores "checked" or "unchecked" in "com.nortanex.Settings",
 * which LogInForm reads when it subscribes to the topics.
 */
public class Settings extends AppCompatActivity {

    private void bindTopic(int switchId, final String topic) {
        // The file name must stay as it is, because the sign-in screen reads the same file and
        // keys to pick topics.
        final SharedPreferences preferences = getSharedPreferences("com.nortanex.Settings", MODE_PRIVATE);
        SwitchCompat topicSwitch = findViewById(switchId);
        // A topic that was never set counts as on, so a fresh install starts with every switch
        // checked.
        topicSwitch.setChecked(preferences.getString(topic, "checked").equals("checked"));
        topicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // apply() writes in the background, and the value is kept whether or not the
                // screen stays open.
                preferences.edit().putString(topic, isChecked ? "checked" : "unchecked").apply();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindTopic(R.id.switch_trending, "trending");
        bindTopic(R.id.switch_featured, "featured");
        bindTopic(R.id.switch_notice, "notice");
        bindTopic(R.id.switch_recommendation, "recommendation");
        bindTopic(R.id.switch_news, "news");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever started it.
        finish();
        return true;
    }
}
