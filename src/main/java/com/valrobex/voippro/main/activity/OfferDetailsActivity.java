/*
 * Shows one offer handed over in the launching Intent. onCreate reads a serialized OfferItem
 * stored under the "offer" extra and puts its title and description into the views that
 * ButterKnife binds. It loads the offer's image from its local file path, but only when that file
 * exists. The toolbar's back icon finishes the activity. createIntent builds a bare Intent, so
 * callers must add the "offer" extra themselves before starting the activity.
 */
package com.valrobex.voippro.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrobex.voippro.R;
import com.valrobex.voippro.db.OfferItem;

import java.io.File;

public class OfferDetailsActivity extends AppCompatActivity {
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.image)
    ImageView imageView;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tVTitle;

    public static Intent createIntent(Context context) {
        return new Intent(context, OfferDetailsActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offer_details);
        ButterKnife.bind(this);
        // The launching Intent must carry extras with an OfferItem under "offer"; an Intent
        // straight from createIntent has no extras at all.
        OfferItem offerItem = (OfferItem) getIntent().getExtras().getSerializable("offer");
        this.tVTitle.setText(offerItem.getTitle());
        this.description.setText(offerItem.getDes());
        // A null or empty path, or a path to a file that is not on disk, leaves the image view as
        // the layout defines it.
        if (offerItem.getLocalPath() != null && offerItem.getLocalPath().length() > 0) {
            String localPath = offerItem.getLocalPath();
            File file = new File(localPath);
            if (file.exists()) {
                this.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("Notifications");
        ((ImageView) toolbar.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfferDetailsActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Unbinder from the bind call in onCreate is not kept, so a fresh binding is made here
        // to obtain one; unbind then sets the three view fields to null.
        this.unbinder = ButterKnife.bind(this);
        this.unbinder.unbind();
    }
}
