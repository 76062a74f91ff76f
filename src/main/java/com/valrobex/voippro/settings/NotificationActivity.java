/*
 * Notification preferences screen: the sound and vibration switches are loaded from ZemSettings in
 * onCreate, and each click writes the new value back and saves it. The banner switch only logs its
 * state and the battery entry does nothing, so neither changes stored settings. Clicks reach these
 * methods through NotificationActivity_ViewBinding, which ButterKnife.bind installs in onCreate.
 */
package com.valrobex.voippro.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.ZemSettings;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Created in onCreate after binding; the click handlers rely on it being set, which holds
     * because clicks cannot arrive before onCreate finishes.
     */
    ZemSettings settings;
    @BindView(R.id.sound)
    Switch sound;
    @BindView(R.id.vibration)
    Switch vibration;
    @BindView(R.id.battery_optimaization)
    TextView battery;
    @BindView(R.id.banner)
    Switch banner;

    @OnClick(R.id.sound)
    public void soundOnOff(){
        // The switch has already toggled when the click fires, so isChecked gives the new value,
        // and save stores it at once.
        settings.setIsSoundOn(sound.isChecked());
        settings.save();
    }

    @OnClick(R.id.vibration)
    public void vibrationOnOff(){
        settings.setIsVibrationOn(vibration.isChecked());
        settings.save();
    }

    @OnClick(R.id.banner)
    public void bannerOnOff(){
        Log.e("-----switch pressed",banner.isChecked()?"banner on":"banner off");
    }

    @OnClick(R.id.battery_optimaization)
    public void battery(){

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);

        final Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Notifications");
        ImageView back=toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationActivity.this.finish();
            }
        });
        // Binding comes after the toolbar setup but before the switches are read, because sound
        // and vibration are null until bound. setChecked does not fire the click listeners, so
        // setting the switches below does not write the settings back.
        ButterKnife.bind(this);
        settings=new ZemSettings(this);
        if(settings.getIsSoundOn()){
            sound.setChecked(true);
        }
       else{
            sound.setChecked(false);
        }

        if(settings.getIsVibrationOn()){
            vibration.setChecked(true);
        }
        else{
            vibration.setChecked(false);
        }



    }
}
